/*
 * Shows the tracking screen for one order. If the network is up and the intent has extras,
 * onCreate reads the numeric "order_status" extra and builds a row of step views: icons, connector
 * lines and labels, with the reached steps highlighted. It then sends a "getOrderTracking" request
 * for the order id and prepares the recycler view. getOrderTrackingResponse takes the response
 * text and either shows the error text or fills the recycler view with HistoryEvent rows built by
 * parseActivities. viewOrderDetail opens the order's detail screen.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.ActivityTimelineAdapter;
import config.AppConfig;
import app.model.HistoryEvent;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import app.util.ViewTinter;

public class TrackOrderActivity extends MainActivity2 {
    public String orderId;
    public String orderStatus;
    /**
     * Holds the last parsed tracking response, replaced on every call to getOrderTrackingResponse.
     */
    public JSONObject trackingResponse;
    public RecyclerView statusRecyclerView;
    public ProgressBar trackOrderProgress;
    /**
     * Passed unchanged to every ActivityTimelineAdapter this screen creates.
     */
    public  final int layoutType = 1;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color.parseColor throws IllegalArgumentException if the configured theme color is not a
        // valid color string.
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        // networkAvailable is read on the next line, so this refresh must come first.
        updateNetworkStatus();
        if (!networkAvailable) {
            // Both dialog buttons share one listener, and no layout is set in this branch, so
            // every findViewById on this screen returns null afterwards.
            DialogDismissListener dialogClickListener = new DialogDismissListener();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener);
            builder.show();
        } else {
            setContentView(R.layout.activity_track_order);
            configPrefs = getSharedPreferences("configureView", MODE_PRIVATE);
            toolbar = (Toolbar)findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // With no extras, nothing below runs: no steps are built, no request is sent, and
            // trackOrderProgress and statusRecyclerView stay null.
            if (getIntent().getExtras()!=null)
            {
                orderId = getIntent().getExtras().getString("orderId");
                // The two-argument getString gives "" when the key is absent, so orderStatus is
                // non-null in the checks below.
                orderStatus = getIntent().getExtras().getString("order_status","");
                LinearLayout orderStepsLayout =(LinearLayout) findViewById(R.id.order_steps_layout);
                // An empty status hides the step row at the else branch below, but the tracking
                // request is still sent.
                if(!orderStatus.equalsIgnoreCase("")) {
                    int orderStatusVal = 0;
                    if(!orderStatus.equalsIgnoreCase("")){
                        // Integer.parseInt throws NumberFormatException for a non-numeric status,
                        // and nothing in onCreate catches it.
                        orderStatusVal = Integer.parseInt(orderStatus);
                    }else {
                        orderStatusVal = 0;
                    }
                    // Only the default case keeps this value, and it leaves both arrays empty, so
                    // no steps are drawn but the row is still made visible.
                    int completedSteps = 4;
                    int iconId[] = new int[0];
                    int labelTxtId[] = new int[0];
                    // pick the step icons, labels and the number of reached steps for the order status
                    switch (orderStatusVal){
                        case  1:
                            completedSteps = 1;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_delivered};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.delivered};
                            break;
                        case  5:
                            completedSteps = 3;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_delivered};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.delivered};
                            break;
                        case  19:
                            completedSteps = 3;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_delivered};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.delivered};
                            break;
                        case  20:
                            completedSteps = 4;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_delivered};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.delivered};
                            break;
                        case  7:
                            completedSteps = 2;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_cancelled};
                            labelTxtId = new int[]{R.string.place_order,R.string.canceled};
                            break;
                        case  21:
                            completedSteps = 2;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_delete_order};
                            labelTxtId = new int[]{R.string.place_order,R.string.deleted};
                            break;
                        case  18:
                            completedSteps = 4;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_delivered};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.delivered};
                            break;
                        case  22:
                            completedSteps = 2;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_delivered};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.delivered};
                            break;
                        case  23:
                            completedSteps = 2;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_delivered};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.delivered};
                            break;
                        case  11:
                            completedSteps = 4;
                            iconId = new int[]{R.drawable.ic_placeorder,R.drawable.ic_processing,R.drawable.ic_handovertocourier,R.drawable.ic_rto};
                            labelTxtId = new int[]{R.string.place_order,R.string.processing,R.string.hand_over_to_courier,R.string.rto};
                            break;
                        default:
                            break;
                    }
                    // Clears views from any earlier build so steps are not added twice.
                    if (orderStepsLayout.getChildCount() > 0) {
                        orderStepsLayout.removeAllViews();
                    }
                    // Each step is a vertical block: a horizontal row with the icon and, for every
                    // step except the last, a connector line, and a label under that row.
                    for (int i = 0; i < iconId.length; i++) {
                        LinearLayout llMainStep = new LinearLayout(this);
                        llMainStep.setOrientation(LinearLayout.VERTICAL);
                        llMainStep.setGravity(Gravity.START);
                        // These margins are in pixels and are used by the icon, not by the step
                        // block.
                        LinearLayout.LayoutParams params_ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params_ll.setMargins(0, 25, 0, 25);
                        params_ll.setMarginStart(10);
                        params_ll.gravity = Gravity.CENTER;
//--------------create ll containing image and spacer items in horizontal manner----
                        LinearLayout lltMiddVa = new LinearLayout(this);
                        LinearLayout.LayoutParams params_ll1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lltMiddVa.setLayoutParams(params_ll1);
                        lltMiddVa.setOrientation(LinearLayout.HORIZONTAL);
                        lltMiddVa.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        //----------------create imageview------------------------------------------
                        ImageView imv = new ImageView(this);
                        imv.setScaleType(ImageView.ScaleType.CENTER);
                        imv.setPadding(20, 20, 20, 20);
                        imv.setImageResource(iconId[i]);
                        imv.setLayoutParams(params_ll);
                        //------------add space in bet----------------------
                        View lineSpace = new View(this);
                        // The connector is 7 pixels high and fills the rest of the row's width
                        // after the icon.
                        LinearLayout.LayoutParams parametersspace = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 7);
                        lineSpace.setLayoutParams(parametersspace);
                        lltMiddVa.addView(imv);
                        LinearLayout.LayoutParams linearQ = null;
                        // In a horizontal parent, the zero widths are shared out by weight. With
                        // four steps the weights sum to 3.75, so each of the first three gets
                        // 1/3.75 of the width and the last step gets 0.75/3.75.
                        if (i < iconId.length - 1) {
                            lltMiddVa.addView(lineSpace);
                            linearQ = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                        } else {
                            linearQ = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 0.75f);
                        }

                        TextView labelTxtV = new TextView(this);
                        labelTxtV.setGravity(Gravity.START);
                        labelTxtV.setTextSize(11.0f);
                        LinearLayout.LayoutParams paramsum = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        labelTxtV.setLayoutParams(paramsum);
                        // Six ems sets the label width, so longer labels wrap.
                        labelTxtV.setEms(6);
                        labelTxtV.setTextColor(getResources().getColor(R.color.text_color_black));
                        labelTxtV.setText(labelTxtId[i]);

                        String iconName = String.valueOf(iconId[i]);

                        // Only the last reached step is highlighted. For status 5, index 2 gets a
                        // green check mark, a bold label and a green connector. Indexes 0 and 1
                        // fall to the else branch, and index 3 keeps its own icon in grey.
                        if (completedSteps>0 && i == completedSteps - 1) {
                            // Status 22 reaches 2 steps, so its highlighted step is index 1, and
                            // it is drawn in amber instead of green. Status 23 reaches the same
                            // step count but stays green.
                            if(orderStatusVal==22 && i == 1){
                                imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_mark));
                                imv.setColorFilter(getResources().getColor(R.color.white));
                                labelTxtV.setTypeface(Typeface.DEFAULT_BOLD);
                                lineSpace.setBackgroundColor(Color.parseColor("#FEC107"));
                                ViewTinter.applyTint(imv, "#FEC107");
                            }else {
                                imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_mark));
                                imv.setColorFilter(getResources().getColor(R.color.white));
                                labelTxtV.setTypeface(Typeface.DEFAULT_BOLD);
                                lineSpace.setBackgroundResource(R.color.whats_app_color);
                                ViewTinter.applyTint(imv, "#4dc247");
                            }
                            // Statuses 7, 11 and 21 reach every step in their track, so the
                            // highlighted step is also the last one. Its check mark is swapped for
                            // a red icon, tinted after the green tint above.
                            if(orderStatusVal == 7){
                                if(i == iconId.length - 1){
                                    imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_cross_only));
                                    ViewTinter.applyTint(imv, "#ea0000");
                                }
                            }
                            if(orderStatusVal == 11){
                                if(i == iconId.length - 1){
                                    imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_resource_return));
                                    ViewTinter.applyTint(imv, "#ea0000");
                                }
                            }
                            if(orderStatusVal == 21){
                                if(i == iconId.length - 1){
                                    imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_trash));
                                    ViewTinter.applyTint(imv, "#ea0000");
                                }
                            }
                        } else {
                            // Earlier reached steps get a check mark but keep the same grey
                            // styling as pending steps.
                            if (completedSteps>0 && i<completedSteps) {
                                imv.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_mark));
                            }

                            ViewTinter.applyTint(imv, "#CCCCCC");
                            lineSpace.setBackgroundColor(getResources().getColor(R.color.light_gray_color1));
                            imv.setColorFilter(getResources().getColor(R.color.gray));
                            labelTxtV.setTypeface(Typeface.DEFAULT);
                        }
                        llMainStep.setLayoutParams(linearQ);
                        llMainStep.addView(lltMiddVa);
                        llMainStep.addView(labelTxtV);
                        orderStepsLayout.addView(llMainStep);
                    }
                    orderStepsLayout.setVisibility(View.VISIBLE);
                }else {
                    orderStepsLayout.setVisibility(View.GONE);
                }

                // The request goes out here, before trackOrderProgress and statusRecyclerView are
                // looked up below.
                callTrackOrderAPi(orderId);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getResources().getString(R.string.track_order));
                trackOrderProgress = (ProgressBar) findViewById(R.id.trackOrderprogress);
                // MULTIPLY blends the theme color into the spinner's drawable.
                trackOrderProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.themeColor), PorterDuff.Mode.MULTIPLY);
                TextView orderIdTxt = (TextView)findViewById(R.id.order_id_txt);
                // String concatenation turns a null orderId into the text " #null".
                orderIdTxt.setText(" #"+orderId);
                statusRecyclerView = (RecyclerView)findViewById(R.id.track_status_recyclerview);
                // Tells the RecyclerView that adapter changes do not change its own size.
                statusRecyclerView.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                // Lets the layout manager measure the list to its content.
                layoutManager.setAutoMeasureEnabled(true);
                statusRecyclerView.setLayoutManager(layoutManager);

            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        ActivityHelpers.setMenuItemsVisible(menu,R.id.action_cart,false,R.id.action_bell,false);
        ActivityHelpers.setMenuItemsVisible(menu,R.id.search,false,R.id.action_settings,false);
        return true;
    }

    /**
     * Builds one HistoryEvent per array element, in array order. A missing "action" or
     * "date_added" becomes "". "action" goes through Html.fromHtml, so {"action":"<b>Shipped</b>"}
     * gives the action text "Shipped" with an empty date. A JSONException stops the loop and
     * returns the events read so far. A null array throws NullPointerException, which this method
     * does not catch.
     */
    public static ArrayList<HistoryEvent> parseActivities(JSONArray activitiesArray) {
        ArrayList<HistoryEvent> events = new ArrayList<>();

        try {
            if(activitiesArray.length() > 0){
                for (int i = 0; i < activitiesArray.length(); i++) {
                    JSONObject activityObj = activitiesArray.getJSONObject(i);
                    String action="";
                    String date_added = "";
                    if (activityObj.has("action")) {
                        action = String.valueOf(Html.fromHtml(activityObj.getString("action")));
                    }
                    if (activityObj.has("date_added")) {
                        date_added = activityObj.getString("date_added");
                    }
                    events.add(new HistoryEvent(action, date_added));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return events;
    }

    /**
     * Sends {"order_id": oid} under the method name "getOrderTracking". Nothing is returned here;
     * getOrderTrackingResponse renders the tracking data once it has the response text.
     */
    public void callTrackOrderAPi(String oid) {
        try {
            JSONObject postDataParams = new JSONObject();
            postDataParams.put("order_id", oid);
            new ApiRequestTask(TrackOrderActivity.this).execute("getOrderTracking", postDataParams.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * An "error" of "1" shows the error text and hides the tracking layout. Anything else fills
     * the list from "activities". Any exception hides the progress bar and shows the error text.
     */
    public void getOrderTrackingResponse(String result) {
        try {
            // Malformed response text throws JSONException here and goes to the catch below.
            trackingResponse = new JSONObject(result);
            // optString returns "" for a missing key, so a response with no "error" is treated as
            // success.
            String error = trackingResponse.optString("error");
            if (error.equalsIgnoreCase("1")) {
                TextView tvError = (TextView)findViewById(R.id.error_tv);
                tvError.setVisibility(View.VISIBLE);
                findViewById(R.id.tracking_main_layout).setVisibility(View.GONE);
            } else {
                TextView tvError = (TextView)findViewById(R.id.error_tv);
                tvError.setVisibility(View.GONE);
                findViewById(R.id.tracking_main_layout).setVisibility(View.VISIBLE);

                // getJSONArray throws if "activities" is missing or is not an array. The catch
                // then shows the error text, but the tracking layout stays visible because it was
                // made visible just above.
                ActivityTimelineAdapter adapter = new ActivityTimelineAdapter(parseActivities(trackingResponse.getJSONArray("activities")), layoutType);
                statusRecyclerView.setAdapter(adapter);
            }
            // The progress bar is hidden on both the error and the success path.
            if (trackOrderProgress.getVisibility() == View.VISIBLE) {
                trackOrderProgress.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // trackOrderProgress is null when onCreate stopped early (no network or no extras).
            // With no content view set, findViewById also returns null, hence both null checks.
            if (trackOrderProgress != null) {
                trackOrderProgress.setVisibility(View.GONE);
            }
            View tvError = findViewById(R.id.error_tv);
            if (tvError != null) {
                tvError.setVisibility(View.VISIBLE);
            }
        }
    }
    public  void viewOrderDetail(View view){
        // Opens the detail screen for the same orderId. CLEAR_TOP with SINGLE_TOP reuses an
        // existing detail screen in the task, clearing the screens above it and passing it this
        // intent, instead of creating a new one.
        Intent intent = new Intent(this, ViewMyOrderActivity.class);
        intent.putExtra("orderId",orderId);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

}
