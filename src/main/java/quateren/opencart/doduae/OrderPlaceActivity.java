/*
 * Shows the order confirmation screen from the JSON in the launching intent's extras. It fills in
 * the formatted total, order id, date, delivery note and heading, and can offer a self-processing
 * dialog. About three seconds after parsing it starts an in-app review, and it resets the stored
 * cart count to "0". When feedback options are supplied, a radio list lets the user pick one and,
 * if needed, type a comment; submitFeedback sends the choice under the "checkoutFeedback" action,
 * and checkoutFeedbackResponse handles the reply. Self-processing replies are passed on through
 * the "selfProcessingReceiver" local broadcast, and HomeActivity.selfProcessingSuccess is the flag
 * shared with that dialog.
 */
package quateren.opencart.doduae;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import app.cart2.ContactFragment;
import app.cart2.SelfProcessingFragment;
import app.decoration.DividerItemDecoration;
import app.adapters.RadioOptionsAdapter;
import app.invoice.NotificationPermissionHelper;
import app.model.CancelReason;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import inapp.review.InAppReviewHelper;
import androidx.core.content.ContextCompat;
import config.AppConfig;
import theme.ThemeColors;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPlaceActivity extends MainActivity2 {
    /**
     * comment starts as "" and changes only when the comment submit listener copies the typed text
     * into it, so a direct submit from the Next button sends "" or the last typed comment.
     */
    public String comment="",telephone,dateAdded,orderId,totalAmount,headingTitle,deliveryNote,selfProcess;
    public JSONObject orderData,feedbackData;
    /**
     * A single JSON object reused by every feedback submission; each put overwrites the same four
     * keys instead of building a fresh request.
     */
    public JSONObject requestParams = new JSONObject();
    public ActionBar actionBar;
    public InAppReviewHelper autoRedirector;
    public MenuItem needHelpItem;
    public CollapsingToolbarLayout collapsingToolbar;
    public RadioOptionsAdapter feedbackAdapter;
    public TextView nextButton;
    public EditText commentInput;
    /**
     * Set by the Next listener from the chosen option and read later by the comment submit
     * listener, so a comment sent before any option is chosen carries whatever value is left here.
     */
    public String selectedOptionId;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        setContentView(R.layout.activity_order_placed);
        actionBar= getSupportActionBar();
        toolbar=findViewById(R.id.toolbar);
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        autoRedirector=new InAppReviewHelper(OrderPlaceActivity.this);
        collapsingToolbar=findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
        collapsingToolbar.setContentScrimColor(Color.parseColor(ThemeColors.primaryColor));
        collapsingToolbar.setTitle(getResources().getString(R.string.order_placed));
        toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
        setSupportActionBar(toolbar);
        toolbar.setTitle(getResources().getString(R.string.order_placed));
        NotificationPermissionHelper.getInstance().ensureNotificationPermission(OrderPlaceActivity.this, true);
        if(!HomeActivity.checkoutEnabled) {
            findViewById(R.id.steps_layout).setVisibility(View.GONE);
        }
        // "recent_order", "total" and "date_added" are read with getString/getJSONObject, so a
        // missing one throws JSONException and jumps to the catch. The remaining views, the review
        // timer and the feedback setup are then skipped, while the cart reset and the two buttons
        // below still run.
        try {
            if (getIntent().getExtras() != null) {
                orderData=new JSONObject(getIntent().getExtras().getString("sucessResultData"));
                JSONObject jsonObject = orderData.getJSONObject("recent_order");
                String total=jsonObject.getString("total");
                // Formats with two decimals in the device's default locale and appends the
                // currency code, e.g. total "12.5" with currency_code "USD" gives "12.50 USD".
                totalAmount = String.format("%.2f", Double.parseDouble(total))+ " "+getIntent().getExtras().getString("currency_code");
                if (orderData.has("heading_title")) {
                    headingTitle = orderData.getString("heading_title");
                }
                if (orderData.has("text_message")) {
                    String textMessage = orderData.getString("text_message");
                }
                if (orderData.has("delivery_note")) {
                    deliveryNote = orderData.getString("delivery_note");
                }
                if (orderData.has("button_continue")) {
                    String buttonContinue = orderData.getString("button_continue");
                }
                if(jsonObject.has("order_id"))
                orderId = jsonObject.getString("order_id");
                if (jsonObject.has("telephone")){
                    telephone=jsonObject.getString("telephone");
                }
                if(jsonObject.has("self_process")){
                    selfProcess=jsonObject.getString("self_process");
                }
                dateAdded = jsonObject.getString("date_added");
                TextView totalValue = findViewById(R.id.total_amount);
                totalValue.setText(Html.fromHtml(totalAmount));
                // An order id of "0" or "" leaves the order id view unset and unclickable; any
                // other id becomes an underlined link to the order details.
                if(!"0".equals(orderId)&&!"".equals(orderId)) {
                    TextView orderIdTextView = findViewById(R.id.order_id_msg);
                    orderIdTextView.setText(orderId);
                    orderIdTextView.setOnClickListener(viewOrderListener);
                    orderIdTextView.setPaintFlags(orderIdTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                }
                // The server sends the literal text "false" when there is no note, so that value
                // is compared case-insensitively and treated like a missing note.
                if(deliveryNote!=null&&!deliveryNote.equalsIgnoreCase("false") ){
                    findViewById(R.id.delivery_time_msg).setVisibility(View.VISIBLE);
                    TextView delivery_time_msg = findViewById(R.id.delivery_time_msg);
                    delivery_time_msg.setText(Html.fromHtml("<b>" + deliveryNote + "</b>"));
                }
                if(headingTitle!=null&&!headingTitle.equalsIgnoreCase("")) {
                    TextView heading = findViewById(R.id.heading);
                    heading.setText(Html.fromHtml(headingTitle));
                }
                TextView date_msg = findViewById(R.id.order_date_added);
                date_msg.setText(dateAdded);
                // Only a self_process value of "1" (compared case-insensitively) takes this
                // branch; the button's tag carries the order id for selfProcessListener, and the
                // static flag is reset so the dialog opens in its initial state.
                if(selfProcess!=null&&!selfProcess.equalsIgnoreCase("")&&selfProcess.equalsIgnoreCase("1")){
                    HomeActivity.selfProcessingSuccess=false;
                    findViewById(R.id.self_processing_layout).setVisibility(View.GONE);
                    TextView btn=findViewById(R.id.self_prcss_btn);
                    btn.setTag(orderId);
                    btn.setOnClickListener(selfProcessListener);
                    AppConfig.selfProcessing=true;
                    AppConfig.refreshHome=true;
                }
                // Runs for 3000 ms with 1000 ms ticks that do nothing, so the review flow launches
                // once, about three seconds after the screen is built.
                new CountDownTimer(3000, 1000) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() {
                        autoRedirector.launchReviewFlow();
                    }
                }.start();
                // Feedback is set up only when the extra exists and is not an empty string.
                if(getIntent().getExtras().containsKey("orderFeedbackOption")&&!getIntent().getExtras().getString("orderFeedbackOption").equalsIgnoreCase("")) {
                    feedbackData = new JSONObject(getIntent().getExtras().getString("orderFeedbackOption"));
                    String indentedString = feedbackData.toString(3);
                    setupFeedback();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when the extras are missing or parsing failed, so the stored cart count always
        // drops to "0" once this screen opens; apply() writes asynchronously.
        SharedPreferences sharedPreferences = getSharedPreferences("customerData", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("cartItems", "0");
        editor.apply();
        TextView orderDetailBtn = findViewById(R.id.order_detail_btn);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ViewMyOrderActivity in the task and removes
        // the activities above it; this screen stays open, unlike in goToViewOrder.
        orderDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewOrder = new Intent(OrderPlaceActivity.this, ViewMyOrderActivity.class);
                viewOrder.putExtra("orderId",orderId);
                viewOrder.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(viewOrder);
            }
        });
        TextView callAccountBtn = findViewById(R.id.call_account);
        // Returns to the dashboard with the same clear-top flags and finishes this screen so back
        // does not return to the confirmation.
        callAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderPlaceActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }
    /**
     * Same navigation as the order detail button, attached to the underlined order id text.
     */
    public final View.OnClickListener viewOrderListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent viewOrder = new Intent(OrderPlaceActivity.this, ViewMyOrderActivity.class);
            viewOrder.putExtra("orderId",orderId);
            viewOrder.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(viewOrder);
        }
    };
    /**
     * The tag is the order id set in onCreate; only the part before the first "/" is passed on,
     * e.g. "105/2" gives "105", and an id with no slash is used whole. The phone number comes from
     * the order data and is null when "telephone" was absent.
     */
    public final View.OnClickListener selfProcessListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String orderID=(String) v.getTag();
            String data[]=orderID.split("/");
            String id=String.valueOf(data[0]);
            String mobileNumber=telephone;
            FragmentManager fm = getSupportFragmentManager();
            SelfProcessingFragment dialog = new SelfProcessingFragment();
            dialog.setCancelable(true);
            Bundle args = ActivityHelpers.bundleOf("customer_mobile", mobileNumber, "order_id", id);
            args.putBoolean("switchDialoge",HomeActivity.selfProcessingSuccess);
            dialog.setArguments(args);
            dialog.show(fm, "self_processing");
        }
    };
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityHelpers.setMenuItemsVisible(menu,R.id.action_cart, false,R.id.action_bell,false);
        ActivityHelpers.setMenuItemsVisible(menu,R.id.search, false,R.id.action_settings,false);
        getMenuInflater().inflate(R.menu.return_menu,menu);
        this.menu =menu;
        needHelpItem= menu.findItem(R.id.need_help);
        menu.findItem(R.id.action_return_order).setVisible(false);
        return true;
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only need_help is handled here, by opening the contact dialog; every other item,
        // including home-as-up, goes to the superclass.
        switch(item.getItemId()) {
            case R.id.need_help:
                FragmentManager fm = getSupportFragmentManager();
                ContactFragment dialog = new ContactFragment();
                dialog.setCancelable(true);
                dialog.show(fm, "contactSourceFrag");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * An "error" value of "0" marks self-processing as successful, and any other value leaves the
     * flag as it was. The raw reply and the flag are then broadcast to the receiver. A reply
     * without "error" throws, is caught, and sends no broadcast.
     */
    public void selfProcessingResponse(String result) {
        try {
            JSONObject reply=new JSONObject(result);
            if(reply.getString("error").equalsIgnoreCase("0")){
                HomeActivity.selfProcessingSuccess=true;
            }
            Intent intent = new Intent("selfProcessingReceiver");
            intent.putExtra("selfPrResult",result);
            intent.putExtra("switchDialoge",HomeActivity.selfProcessingSuccess);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Clears the success flag before relaying the verification result, and tags the broadcast with
     * this host's name.
     */
    public void selfVerificationResponse(String result) {
        HomeActivity.selfProcessingSuccess = false;
        Intent intent = new Intent("selfProcessingReceiver");
        intent.putExtra("selfVerificationResult", result);
        intent.putExtra("hostClassName", "OrderPlaceActivity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * Takes a View so it can serve as a click handler. It opens the order details with the same
     * clear-top flags and, unlike the other order links, finishes this screen.
     */
    public void goToViewOrder(View view) {
        Intent viewOrder = new Intent(this, ViewMyOrderActivity.class);
        viewOrder.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        viewOrder.putExtra("orderId",orderId);
        startActivity(viewOrder);
        finish();
    }
    /**
     * Turns a JSON array of options into CancelReason items. Any missing key becomes "", and
     * "name" is converted from HTML to plain text. On malformed JSON the exception is caught, and
     * the options parsed before it are returned, which gives an empty list if the array itself
     * fails to parse.
     */
    public static ArrayList parseFeedbackOptions(String jsonResponse) {
        ArrayList list = new ArrayList();
        try {
            JSONArray cancelOptions = new JSONArray(jsonResponse);
            if (cancelOptions.length() > 0) {
                for (int i = 0; i < cancelOptions.length(); i++) {
                    JSONObject optionJson = cancelOptions.getJSONObject(i);
                    String option_id="",option_name="",icon="",comment="";
                    if(optionJson.has("option_id")){
                        option_id=optionJson.getString("option_id");
                    }
                    if(optionJson.has("name")){
                        option_name=String.valueOf(Html.fromHtml(optionJson.getString("name")));
                    }
                    if(optionJson.has("icon")){
                        icon=optionJson.getString("icon");
                    }
                    if(optionJson.has("comment")){
                        comment=optionJson.getString("comment");
                    }
                    CancelReason modal=new CancelReason(option_id,option_name,icon,comment);
                    list.add(modal);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Needs feedbackData to be set. A non-empty "feedback_option" array shows the survey, and an
     * empty one hides the layout if it is visible. A missing "feedback_option" or "feedback_title"
     * throws, is caught, and leaves the layout as it was.
     */
    public final void setupFeedback() {
        try{
            if(!feedbackData.toString().equalsIgnoreCase("")&&feedbackData.getJSONArray("feedback_option").length()>0){
                findViewById(R.id.feedback_layout).setVisibility(View.VISIBLE);
                JSONArray feedbackOptArray=feedbackData.getJSONArray("feedback_option");
                String feedbackTitle=feedbackData.getString("feedback_title");
                TextView question=findViewById(R.id.question);
                question.setText(Html.fromHtml(feedbackTitle));
                RecyclerView recyclerview=findViewById(R.id.reason_recyclerview);
                nextButton= findViewById(R.id.next_btn);
                styleButton(nextButton,AppConfig.THEME_COLOR);
                nextButton.setOnClickListener(nextClickListener);
                TextView skipButton= findViewById(R.id.skip_btn);
                skipButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toggleRatinglayouGone(findViewById(R.id.feedback_layout));
                    }
                });
                commentInput= findViewById(R.id.feedback_cmt);
                MainActivity2.styleEditText(commentInput,AppConfig.THEME_COLOR);
                TextView submitButton= findViewById(R.id.submit_btn);
                styleButton(submitButton,AppConfig.THEME_COLOR);
                submitButton.setOnClickListener(commentSubmitListener);
                TextView cancelCommentButton= findViewById(R.id.cancel_comment_btn);
                // The cancel button shares the submit listener, so pressing it also sends the
                // typed comment with the selected option.
                cancelCommentButton.setOnClickListener(commentSubmitListener);
                Drawable divider_Drawable= ContextCompat.getDrawable(OrderPlaceActivity.this, R.drawable.line_divider);
                DividerItemDecoration itemDecorator = new DividerItemDecoration(divider_Drawable);
                recyclerview.addItemDecoration(itemDecorator);
                recyclerview.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setAutoMeasureEnabled(true);
                recyclerview.setLayoutManager(layoutManager);
                // A selected key equal to "1" labels the button Next, which leads to the comment
                // box; any other key labels it Submit.
                RadioOptionsAdapter.OptionSelectedListener listener = new RadioOptionsAdapter.OptionSelectedListener() {
                    @Override
                    public void onSelected(String selectedKey) {
                        if(!selectedKey.equalsIgnoreCase("")&&selectedKey.equalsIgnoreCase("1")) {
                            nextButton.setText(getResources().getString(R.string.next));
                        }else{
                            nextButton.setText(getResources().getString(R.string.submit));
                        }
                    }
                };
                ArrayList datalist=parseFeedbackOptions(feedbackOptArray.toString());
                feedbackAdapter=new RadioOptionsAdapter(this,datalist,listener);
                recyclerview.setAdapter(feedbackAdapter);
            }else{
                if(findViewById(R.id.feedback_layout).getVisibility()==View.VISIBLE) {
                    findViewById(R.id.feedback_layout).setVisibility(View.GONE);
                }
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
    // Tints the first and third state drawables of the button's selector background.
    public static void styleButton(TextView button, String themeColorCode) {
        // The background must be a StateListDrawable with at least three GradientDrawable states,
        // or the casts or the index of 2 throw. State 0 gets alpha 95 out of 255 and both states
        // get a 10-pixel stroke in the theme color.
        int btnColor= Color.parseColor(themeColorCode);
        StateListDrawable sld = (StateListDrawable) button.getBackground();
        DrawableContainer.DrawableContainerState drawableContainerState =
                (DrawableContainer.DrawableContainerState) sld.getConstantState();
        Drawable[] children = drawableContainerState.getChildren();
        GradientDrawable gradientDrawable1 = (GradientDrawable) children[0];
        gradientDrawable1.setColor(btnColor);
        gradientDrawable1.setAlpha(95);
        gradientDrawable1.setStroke(10, btnColor);
        GradientDrawable gradientDrawable2 = (GradientDrawable) children[2];
        gradientDrawable2.setColor(btnColor);
        gradientDrawable2.setStroke(10, btnColor);
    }
    public final View.OnClickListener nextClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String data=feedbackAdapter.getSelectedKey();
            // An empty key means no option is selected, so a toast asks for one and nothing is
            // sent.
            if(!data.equalsIgnoreCase("")) {
                // The selected key is "label/id/comment": the id is the option id sent to the
                // server, and a comment equal to "1" asks for a free-text comment first. For
                // example, "2/7/1" sets selectedOptionId to "7" and shows the comment box. Both
                // are read from the end, so a label that holds "/" stays whole.
                String optiondata[]=data.split("/", -1);
                String option_id=optiondata[0];
                selectedOptionId=optiondata[optiondata.length - 2];
                if (optiondata[optiondata.length - 1].equalsIgnoreCase("1")) {
                    findViewById(R.id.feedback_text_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.question_layout).setVisibility(View.GONE);
                    findViewById(R.id.help_us_txt).setVisibility(View.GONE);
                }else {
                    // No comment is required, so the current comment field (normally "") is sent
                    // straight away with the option id.
                    submitFeedback(comment, selectedOptionId);
                }
            }else{
                Toast toast=Toast.makeText(getApplicationContext(), getResources().getString(R.string.please_select_option), Toast.LENGTH_LONG);
                toast.show();
            }
        }
    };
    /**
     * Fills the shared request with order_id, option_id, comment and source "1" and runs the
     * "checkoutFeedback" request, e.g. order "105", option "7", comment "" gives
     * {"order_id":"105","option_id":"7","comment":"","source":"1"}. A null option id removes
     * option_id from the JSON rather than sending null, because JSONObject.put drops keys with
     * null values.
     */
    public final void submitFeedback(String comment, String optionId) {
        try {
            String option_id=optionId;
            String order_id=orderId;
            String comt=comment;
            requestParams.put("order_id", order_id);
            requestParams.put("option_id", option_id);
            requestParams.put("comment", comt);
            requestParams.put("source", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestTask feedbackTask = new ApiRequestTask(this);
        feedbackTask.execute(new String[]{"checkoutFeedback", requestParams.toString()});
    }
    public final View.OnClickListener commentSubmitListener =new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The typed text is stored in the field, not kept local, so it is also what any later
            // submit from the Next button sends.
            comment=commentInput.getText().toString();
            submitFeedback(comment,selectedOptionId);
        }
    };
    /**
     * Both "error" and "message" must be present, or JSONException goes to the caller. On success
     * ("0") the message is shown and the feedback layout is closed; on failure only the message is
     * shown, so the survey stays open for another try.
     */
    public void checkoutFeedbackResponse(String result)throws JSONException {
        JSONObject reply=new JSONObject(result);
        if(reply.getString("error").equalsIgnoreCase("0")){
            showToast(reply.getString("message"));
            toggleRatinglayouGone(findViewById(R.id.feedback_layout));
        }else{
            showToast(reply.getString("message"));
        }
    }
}
