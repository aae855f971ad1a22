/*
 * Shows the details of one product return. onCreate reads the "returnId" extra, hides the content
 * container, tints the progress bar and sends a "getReturnInfo" request with {"return_id": id}.
 * getReturnInfoResponse parses the response text and writes its fields into the layout's text
 * views. Only after every field is read does it hide the progress bar and show the container.
 */
package quateren.opencart.doduae;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;

public class ViewMyReturnActivity extends MainActivity2
{
    public ActionBar actionBar;
    public String returnId;
    public ProgressBar progressBar;
    /**
     * Stays hidden until a response has been read successfully.
     */
    public LinearLayout container;

    /**
     * Every field is read with getString, so any missing key jumps to the catch. The container
     * then stays hidden, the progress bar is hidden and a message is shown.
     */
    public void getReturnInfoResponse(String result)
    {
        try
        {
            // response is not declared in this class; it is assigned here from the response text.
            response = new JSONObject(result);
            // This local variable hides the returnId field. The ids and dates go through
            // Html.fromHtml, so markup and entities become plain text.
            String returnId =  "#"+response.getString("return_id");
            TextView tv_return_id = (TextView)findViewById(R.id.return_id);
            tv_return_id.setText(Html.fromHtml(returnId));

            String dateAdded = response.getString("date_added");
            TextView tv_return_date_added = (TextView)findViewById(R.id.date_added);
            tv_return_date_added.setText(Html.fromHtml(dateAdded));

            String orderID = "#"+response.getString("order_id");
            TextView tv_order_id = (TextView)findViewById(R.id.order_id);
            tv_order_id.setText(Html.fromHtml(orderID));

            String dateOrdered = response.getString("date_ordered");
            TextView tv_date_ordered = (TextView)findViewById(R.id.order_date);
            tv_date_ordered.setText(Html.fromHtml(dateOrdered));

            // Product, model, quantity, reason and opened values are set as raw text, without HTML
            // parsing.
            String product = response.getString("product");
            TextView tv_product = (TextView)findViewById(R.id.product_name);
            tv_product.setText(product);


            String model = response.getString("model");
            TextView tv_model = (TextView)findViewById(R.id.model);
            tv_model.setText(model);

            String quantity = response.getString("quantity");
            TextView tv_quantity = (TextView)findViewById(R.id.quantity);
            tv_quantity.setText(quantity);

            String reason = response.getString("reason");
            TextView tv_reason = (TextView)findViewById(R.id.reasonValue);
            tv_reason.setText(reason);

            String opened = response.getString("opened");
            TextView tv_opened = (TextView)findViewById(R.id.openedValue);
            tv_opened.setText(opened);

            // getString turns a JSON null into the string "null", so a null action is shown as
            // empty text.
            if(!((response.getString("action")).equals("null"))){
                String action = response.getString("action");
                TextView tv_action = (TextView)findViewById(R.id.actionValue);
                tv_action.setText(action);
            }
            else
            {
                TextView tv_action = (TextView)findViewById(R.id.actionValue);
                tv_action.setText("");
            }


            // An empty comment hides the whole comments block instead of showing an empty value.
            if(!((response.getString("comment")).equals("")))
            {
                String comment = response.getString("comment");
                TextView tv_comment = (TextView)findViewById(R.id.return_comments_value);
                tv_comment.setText(comment);
            }
            else
            {
                View return_comments_layput = findViewById(R.id.return_comments_layput);
                return_comments_layput.setVisibility(View.GONE);
            }

            // The bar was tinted in onCreate and is hidden here.
            progressBar = (ProgressBar) findViewById(R.id.signupprogress);
            progressBar.setVisibility(View.GONE);
            // The container is made visible only after every field above was read without error.
            container.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            e.toString();
            // progressBar was assigned in onCreate, so it is non-null here when onCreate ran
            // first.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(ViewMyReturnActivity.this, getResources().getString(R.string.something_went_wrong_please_try_again_later), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_my_return);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.title_activity_view_my_return));
        }

        // The launching intent must carry extras; otherwise getExtras() returns null and this line
        // throws.
        returnId = getIntent().getExtras().getString("returnId");

        container = (LinearLayout)findViewById(R.id.Container);
        // Hidden until getReturnInfoResponse has filled every field.
        container.setVisibility(View.GONE);

        progressBar = (ProgressBar) findViewById(R.id.signupprogress);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);

        JSONObject postDataParams = new JSONObject();
        try
        {
            postDataParams.put("return_id", returnId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The request is sent last, after container and progressBar are assigned, so the response
        // handler can use them.
        new ApiRequestTask(ViewMyReturnActivity.this).execute("getReturnInfo", postDataParams.toString());

    }

}
