/*
 * Screen that lists the customer's items queued for return, shows the return policy with an
 * acceptance checkbox, and sends the chosen items to the server. onCreate builds and themes the
 * views only when MainActivity2.networkAvailable is set, and starts LoginRegisterActivity when the
 * stored login flag is false. onResume calls loadReturnList, and the methods ending in Response
 * parse JSON reply strings. They rebuild returnAdapter, switch to the empty state and update the
 * count kept under returnItems in the customerData preferences. submitReturnProducts and
 * reportReturnItems read returnAdapter, so they depend on a list reply having been handled first;
 * jsonData, returnPathId and totalRefundValue are shared across these handlers.
 */
package quateren.opencart.doduae.returnoder;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.returnorder.AgreeCheckListener;
import app.returnorder.CartButtonListener;
import app.returnorder.GoToOrdersListener;
import app.returnorder.LinkSpan;
import app.returnorder.ReturnListAdapter;
import app.returnorder.ReturnOrdersActivity;
import app.returnorder.ReturnProduct;

import app.network.ApiRequestTask;

import app.ui.AppUtils;
import app.ui.MainActivity2;
import app.ui.ServiceInfoSheet;

import util.PriceFormatter;
import views.ViewVisibilityHelper;
import config.AppConfig;
import theme.ThemeColors;
import com.facebook.appevents.AppEventsLogger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnCart extends ReturnOrdersActivity {

    public RecyclerView recyclerView;
    public ReturnListAdapter returnAdapter;

    public TextView emptyText;
    public ProgressBar progressBar;
    public LinearLayout policyLayout;
    public ImageView policyInfoIcon;
    public CheckBox termCheckBox;
    /**
     * Gates submitReturnProducts: while false, pressing submit turns the checkbox text red, shakes
     * it and shows a toast instead of sending anything.
     */
    public boolean termsAccepted = false;
    /**
     * Path passed to the terms sheet; it stays at this default unless a non-empty list reply
     * carries return_path_id.
     */
    public String returnPathId = "12";
    /**
     * Set from total_refund in a non-empty list reply and shown in totalRefundText; it is null
     * until then, and an older value survives a reply that omits the key.
     */
    public String totalRefundValue;
    /**
     * Start and end angles of the next arrow rotation; animateArrow swaps them after every run, so
     * calls alternate between 0 to 180 and 180 to 0.
     */
    public int arrowAngle = 0;
    public int arrowTargetAngle = 180;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        // Status bar and toolbar colors come from theme hex strings; Color.parseColor throws
        // IllegalArgumentException if a string is not a valid color.
        window.setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        setupBaseActivity();
        // Without network only an alert is shown: the content view is never set, so none of the
        // view fields below are assigned in that case.
        if (!MainActivity2.networkAvailable) {//network not Available
            String message = getResources().getString(R.string.intenet_unavailable);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.alertDialog);
            alertDialog.setMessage(message);
            // One listener object serves both buttons, and a press does nothing beyond the
            // dialog's own handling.
            NoOpDialogClickListener noOpListener = new NoOpDialogClickListener();
            alertDialog.setNegativeButton(getResources().getString(android.R.string.cancel), noOpListener);
            alertDialog.setPositiveButton(getResources().getString(android.R.string.ok), noOpListener);
            alertDialog.show();
        } else {//network Available
            setContentView(R.layout.activity_return_cart);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            Toolbar tool = (Toolbar) findViewById(R.id.toolbar);
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) tool.getLayoutParams();
            // Clearing the scroll flags keeps the toolbar fixed instead of letting it scroll off
            // with the content inside the AppBarLayout.
            params.setScrollFlags(0);
            setSupportActionBar(tool);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            new HashMap<>();
            customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);

            boolean isLoggedIn = Boolean.valueOf(customerPrefs.getBoolean("isLoggedIn", false));

            // finish only schedules the close, so the view setup after this block still runs once
            // before the login screen takes over.
            if (!isLoggedIn) { //customer not login
                Intent loginIntent = new Intent(this, LoginRegisterActivity.class);
                startActivity(loginIntent);
                finish();
            }
            emptyText=(TextView) findViewById(R.id.empty_text);
            recyclerView = (RecyclerView) findViewById(R.id.return_cart_recyclerview);

            progressBar = findViewById(R.id.myorderprogress);
            // MULTIPLY combines the spinner's pixels with the accent color rather than replacing
            // them outright.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.accentColor), PorterDuff.Mode.MULTIPLY);

            returnCount = (TextView) findViewById(R.id.return_count);
            totalRefundText =(TextView) findViewById(R.id.total_refund_amount);
            cancelReturn =(TextView) findViewById(R.id.cancel_return);
            cancelReturn.setTextColor(Color.parseColor(AppConfig.buttonColor));
            // Cancel only finishes this screen; nothing is sent to the server.
            cancelReturn.setOnClickListener(cancelClickListener);
            Button submitReturnBtn = findViewById(R.id.submit_return_btn);
            MainActivity2.applyButtonTheme(submitReturnBtn,AppConfig.buttonColor);

            policyLayout = findViewById(R.id.policy_layout);
            LinearLayout policyHeading = (LinearLayout) findViewById(R.id.heading_policy);
            // Taps on the policy heading go to CartButtonListener, which is given this activity to
            // act on.
            policyHeading.setOnClickListener(new CartButtonListener(ReturnCart.this));

            TextView policyTxt = (TextView) findViewById(R.id.policy_txt);

         // Policy text is fixed English HTML rendered as styled text, so the &nbsp; entities
         // become non-breaking spaces and the <br> paragraphs become blank lines.
         String   htmlData = "<p><b>1.</b> Make sure you choose the correct reason for return&nbsp;</p>\n" +
                    "<p><b>2.</b> Cash on delivery order amount will refund to your wallet and you can use it for next order&nbsp;</p>\n" +
                    "<p><b>3.</b> Order with online payments will receive refund in the same account from where it paid&nbsp;</p>\n" +
                    "<p><b>4.</b> Cash on delivery and shipping charges are non-refundable&nbsp;</p>\n" +
                    "<p><br></p>\n" +
                    "<p><b>Note:</b> - once your return received in warehouse our warehouse team will inspect the item(s) and compare the reason for which you return, and the amount will release for the exact reason of the item received.&nbsp;</p>\n" +
                    "<p><br></p>";
            policyTxt.setText(Html.fromHtml(htmlData));

            policyInfoIcon = findViewById(R.id.policy_info);
            policyInfoIcon.setOnClickListener(policyInfoClickListener);

            termCheckBox = (CheckBox) findViewById(R.id.term_and_cond_chkBx);
            // Removing the default check mark leaves only the background selector to show the
            // checked and unchecked states.
            termCheckBox.setButtonDrawable(null);

            policyInfoIcon.setColorFilter(Color.parseColor(AppConfig.buttonColor));
            termCheckBox.setBackgroundResource(R.drawable.radio_selection_with_img);
            int color = Color.parseColor(ThemeColors.accentColor);

            // The chain of casts expects radio_selection_with_img to be a state list whose first
            // two children are layer lists holding bitmap layers with ids checke_img and
            // uncheck_img; any other shape throws ClassCastException, and an absent layer id gives
            // a NullPointerException.
            StateListDrawable sld_1 = (StateListDrawable) termCheckBox.getBackground();
            DrawableContainer.DrawableContainerState dcs_1 = (DrawableContainer.DrawableContainerState) sld_1.getConstantState();
            Drawable[] drawableItem_1 = dcs_1.getChildren();
            LayerDrawable layerDrawable_1 = (LayerDrawable) drawableItem_1[0];
            BitmapDrawable bitmapDrawable_1 = (BitmapDrawable) layerDrawable_1.findDrawableByLayerId(R.id.checke_img);
            // SRC_IN paints each bitmap solid in the accent color while keeping its alpha, so only
            // the icon's shape remains.
            bitmapDrawable_1.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
            LayerDrawable layerDrawable_2 = (LayerDrawable) drawableItem_1[1];
            BitmapDrawable bitmapDrawable_2 = (BitmapDrawable) layerDrawable_2.findDrawableByLayerId(R.id.uncheck_img);
            bitmapDrawable_2.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

            termCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor(ThemeColors.accentColor)));

            // Checkbox changes go to AgreeCheckListener, which is constructed with this activity.
            termCheckBox.setOnCheckedChangeListener(
                    new AgreeCheckListener(ReturnCart.this));

            String text = getResources().getString(R.string.accept_retrun_policy);

            SpannableString spannable = new SpannableString(text);

            LinkSpan linkSpan = new LinkSpan(this);

            String wordToClick = getResources().getString(R.string.return_policy_caps);
            // indexOf returns -1 when the localized sentence does not contain the localized
            // phrase, for example when one string is translated differently from the other; no
            // link is added then and the text stays plain.
            int startIndex = text.indexOf(wordToClick);
            String.valueOf(startIndex);
            if (startIndex >= 0) {
                // The end index is exclusive, so a 14-character phrase starting at 9 is spanned
                // over positions 9 through 22; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
                // either edge out of the span.
                spannable.setSpan(linkSpan, startIndex, startIndex + wordToClick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            termCheckBox.setTextSize(12);
            termCheckBox.setText(spannable);
            // LinkMovementMethod lets the TextView dispatch taps to clickable spans in its text;
            // without it no span receives taps.
            termCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the return-orders menu entry while this screen is showing.
        returnOrderItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the screen comes to the foreground, not only
        // on first launch.
        loadReturnList();

    }
    public final void loadReturnList()
    {
        // jsonObject is the same object as sessionJson, not a copy, so the width key is added to
        // the shared session data and stays there for later requests.
        JSONObject jsonObject = sessionJson;
        try{
            int width = getDisplayWidth();
            jsonObject.put("width",width);
        }catch (JSONException e){
            e.printStackTrace();
        }
        // The first array element, getReturnList, names the request; the second is the session
        // JSON including width.
        new ApiRequestTask(this).execute(new String[]{"getReturnList", jsonObject.toString()});
    }

    /**
     * Handles the list reply. A success reply with items builds a fresh adapter and fills the
     * count and refund totals, while a success reply with no items switches to the empty state.
     */
    public void getReturnListResponse(String result) {
        try{
            jsonData = new JSONObject(result);
            // A response without an error key leaves the views untouched; only the progress bar is
            // hidden. An error "1" shows the server's message and keeps the stored count.
            if (jsonData.has("error") && !jsonData.getString("error").equals("1")) {
                // Reached when error exists and is anything but 1, such as 0; the bottom buttons
                // are shown again because an earlier empty reply may have hidden them.
                findViewById(R.id.bottom_btn_layout).setVisibility(View.VISIBLE);
                if (jsonData.has("returnList") && jsonData.getJSONArray("returnList").length() > 0)
                {
                    JSONArray jsonArray = jsonData.getJSONArray("returnList");
                    String.valueOf(ReturnOrdersActivity.parseOrderProducts(jsonArray));

                    // Removing before adding keeps the listener registered once, even though every
                    // reload passes through here.
                    recyclerView.removeOnScrollListener(scrollListener);
                    recyclerView.addOnScrollListener(scrollListener);
                    List<ReturnProduct> returnlist = parseReturnHistory(jsonArray);
                    // A new adapter replaces the old one on each non-empty reload, so
                    // submitReturnProducts and reportReturnItems work on the latest list.
                    returnAdapter = new ReturnListAdapter(ReturnCart.this, returnlist);
                    // View type 2 here versus 1 in trackReturnResponse; ReturnListAdapter decides
                    // what each one shows.
                    returnAdapter.viewType = 2;

                    RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(returnAdapter);

                    if (jsonData.has("return_path_id")) {
                        returnPathId = jsonData.getString("return_path_id");
                    }
                    if (jsonData.has("total_refund")) {
                        totalRefundValue = jsonData.getString("total_refund");
                    }
                    if (jsonData.has("count_return")) {
                        // updateCount stores the server count and may set returnCount, but the
                        // next line overwrites that text with the array length.
                        updateCount(jsonData.getString("count_return"));
                    }
                    // For example, three entries give 3, a space and then the item string.
                    returnCount.setText(String.valueOf(jsonData.getJSONArray("returnList").length()) + " " + getResources().getString(R.string.item));
                    totalRefundText.setText(totalRefundValue);
                } else {
                    // An empty or missing returnList clears the stored count as well as showing
                    // the empty state.
                    showEmptyState();
                    updateCount("0");
                }
            } else if (jsonData.has("error")) {
                showEmptyState();
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        // This sits outside the try, so the spinner is hidden even when the reply is not valid
        // JSON.
        progressBar.setVisibility(View.GONE);
    }

    /** Shows the empty state in place of the list, with the reply's message when it is non-blank. */
    private void showEmptyState() throws JSONException {
        // Declared to throw JSONException, which the calling handler's try block catches.
        emptyText.setVisibility(View.VISIBLE);
        if(jsonData.has("message") && !jsonData.getString("message").equalsIgnoreCase("")) {
            emptyText.setText(jsonData.getString("message"));
        }
        findViewById(R.id.main_layout).setVisibility(View.GONE);
        findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);
    }

    /**
     * Opens the terms sheet for the current returnPathId.
     */
    public final View.OnClickListener policyInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showTermsDialog();
        }
    };

    public final void showTermsDialog() {
        Bundle args = new Bundle();
        // The sheet receives path and title as arguments; path is the value from the latest list
        // reply or the default.
        args.putString("path",  returnPathId);
        args.putString("title",  "Return Terms and Conditions");

        ServiceInfoSheet dialog = new ServiceInfoSheet();
        dialog.setArguments(args);
        dialog.setCancelable(true);
        // The tag serviceFrag identifies this sheet in the fragment manager.
        dialog.show(getSupportFragmentManager(), "serviceFrag");
    }

    public final View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish(); // Close current activity
        }
    };

    /**
     * Handles the reply after an item is removed: on error 0 it stores the new count, reloads the
     * list and shows a success toast, and any other reply is ignored.
     */
    public void removeFromReturnListResponse(String result) {
        try{
            jsonData = new JSONObject(result);
            // getString throws if error is missing; the catch below takes any Exception and drops
            // it, so a bad reply has no visible effect.
            if (jsonData.getString("error").equalsIgnoreCase("0")) {
                String count_return = jsonData.getString("count_return");
                SharedPreferences customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
                SharedPreferences.Editor editor = customerPrefs.edit();
                // The count goes straight into preferences here, so the badge and the returnCount
                // text change only if the reload's reply passes count_return to updateCount.
                editor.putString("returnItems", count_return);
                editor.apply();

                loadReturnList();
                showCustomToast(getResources().getString(R.string.success),jsonData.getString("message"));
                String count = String.valueOf(returnAdapter.getItemCount());
                // When the adapter holds no items, the server message fills the empty text and the
                // bottom buttons are hidden.
                if(returnAdapter.getItemCount() == 0)
                {
                    ((TextView)findViewById(R.id.empty_text)).setText(jsonData.getString("message"));
                    findViewById(R.id.empty_text).setVisibility(View.VISIBLE);
                    findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);
                }
            }
        }catch (Exception e){
            String error = e.toString();
        }
    }

    /**
     * Handles the tracking reply: it lists returned_products with view type 1, or on failure shows
     * the empty state with the server message.
     */
    public void trackReturnResponse(String result) {
        try{
            jsonData = new JSONObject(result);
            // Failure is a missing error key or error 1, so a reply without an error key counts as
            // failure here.
            if (!jsonData.has("error") || jsonData.getString("error").equalsIgnoreCase("1")) {
               emptyText.setVisibility(View.VISIBLE);
                if(jsonData.has("message") && !jsonData.getString("message").equalsIgnoreCase("")) {
                   emptyText.setText(jsonData.getString("message"));
                }
                findViewById(R.id.main_layout).setVisibility(View.GONE);
                // This path hides submit_btn rather than bottom_btn_layout.
                findViewById(R.id.submit_btn).setVisibility(View.GONE);
            }else{
                // A success reply with no returned_products leaves the current list as it is.
                if (jsonData.has("returned_products") && jsonData.getJSONArray("returned_products").length() > 0)
                {
                    JSONArray jsonArray = jsonData.getJSONArray("returned_products");

                    String orderProducts = String.valueOf(ReturnOrdersActivity.parseOrderProducts(jsonArray));

                    // setHasFixedSize tells the RecyclerView that adapter changes do not alter its
                    // own size, so it can skip relayout.
                    recyclerView.setHasFixedSize(true);
                    List<ReturnProduct> returnlist =parseReturnHistory(jsonArray);
                    returnAdapter = new ReturnListAdapter(ReturnCart.this, returnlist);
                    returnAdapter.viewType = 1;

                    // set a LinearLayoutManager with default vertical orientation
                    RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setAdapter(returnAdapter);
                }
            }
            // This sits inside the try, so a reply that is not valid JSON leaves the spinner
            // showing, unlike in getReturnListResponse.
            progressBar.setVisibility(View.GONE);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Assigned in onCreate and updated by the list reply and by updateCount.
     */
    public TextView returnCount;
    public TextView totalRefundText;
    public TextView cancelReturn;

    /**
     * Builds one JSON object per adapter item and sends them together as the return array, but
     * only once the policy checkbox has been accepted.
     */
    public void submitReturnProducts(View view) {
        ReturnListAdapter returnAdapter = this.returnAdapter;
        // Needs a list reply to have set returnAdapter; with zero items an error toast is shown
        // instead.
        if (returnAdapter.getItemCount() > 0) {
            List<ReturnProduct> returnlist = returnAdapter.retrunItems;

            JSONArray jsonArray = new JSONArray();

            for (ReturnProduct returnItem : returnlist) {
                JSONObject obj_productdata = new JSONObject();
                try {
                    obj_productdata.put("product_id", returnItem.productId);
                    obj_productdata.put("order_id", returnItem.orderId);
                    obj_productdata.put("order_product_id", returnItem.orderProductId);
                    // total_amount and comment are left out when empty, so the server sees them as
                    // absent rather than blank.
                    if (!returnItem.totalValue.equalsIgnoreCase("")) {
                        obj_productdata.put("total_amount", returnItem.totalValue);
                    }
                    obj_productdata.put("name", returnItem.productName);
                    obj_productdata.put("model", returnItem.model);
                    obj_productdata.put("quantity", returnItem.quantity);
                    obj_productdata.put("reason_id", returnItem.reasonId);
                    obj_productdata.put("return_quantity", returnItem.returnQuantity);
                    if (!returnItem.comment.equalsIgnoreCase("")) {
                        obj_productdata.put("comment", returnItem.comment);
                    }
                    obj_productdata.put("refund_amount", returnItem.refund);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A JSONException on one field still adds the partly filled object.
                jsonArray.put(obj_productdata);
            }
            // A visible policy section counts as the arrow pointing up.
            boolean arrowUp = policyLayout.getVisibility() == View.VISIBLE;

            // 1. Check if term checkbox is selected or not
            if (!termsAccepted) {

                // On a refused submit, the arrow is rotated only when the policy section is
                // hidden.
                if (!arrowUp) {
                    animateArrow();
                }
                int markClr = getResources().getColor(R.color.red_warning_color);
                termCheckBox.setTextColor(markClr);
                shakeView(termCheckBox);

                showCustomToast("",getResources().getString(R.string.accept_retrun_policy));

            } else {
                // The progress dialog stays up until submitReturnOrderResponse dismisses it.
                showProgressDialog();
            // If the policy section is open, the arrow is rotated back before sending.
            if(arrowUp){

                animateArrow();
            }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("return", jsonArray);
                    // The body is an object whose return key holds the array, sent as the
                    // submitReturnOrder request.
                    new ApiRequestTask(this).execute(new String[]{"submitReturnOrder", jsonObject.toString()});

                    String jsonArrayString = jsonArray.toString(3); // 3 is the indentation level for pretty printing
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            showColoredToast("Error",getResources().getString(R.string.something_went_wrong_please_try_again_later));
        }
    }

    /**
     * Handles the submit reply. The server message is toasted in both cases, and on success the
     * count is reset, the item maps are built and a confirmation dialog is shown.
     */
    public void submitReturnOrderResponse(String result) {
        try {
            // Dismissed before parsing, so the progress dialog goes away even when the reply is
            // not JSON.
            dismissProgressDialog();
            JSONObject jsonData = new JSONObject(result);
            if (!jsonData.has("error") || jsonData.getString("error").equalsIgnoreCase("1")) {
                showToast(jsonData.getString("message"));
            } else {
                showToast(jsonData.getString("message"));
                updateCount("0");
                // Runs while returnAdapter still holds the submitted items, so reportReturnItems
                // reads the same list that was sent.
                reportReturnItems();
                findViewById(R.id.main_layout).setVisibility(View.GONE);
                findViewById(R.id.bottom_btn_layout).setVisibility(View.GONE);

                // The dialog is not cancelable, so back presses and outside taps do nothing, and
                // okBtn with its GoToOrdersListener, given this dialog, is the way onward.
                final Dialog confirmDialog = new Dialog(this);
                confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                confirmDialog.setCancelable(false);
                confirmDialog.setContentView(R.layout.confirm_return_dialog);
                // Set after setContentView so the dialog spans the screen width and wraps its
                // content height.
                confirmDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView okBtn = confirmDialog.findViewById(R.id.okBtn);

                okBtn.setOnClickListener(new GoToOrdersListener(this,confirmDialog));
                confirmDialog.show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each item in returnAdapter into a map and gathers the maps under return_items, then
     * obtains the Facebook and Firebase loggers and the application tracker.
     */
    public final void reportReturnItems() {

        // Retrieve the list of return items
        try {
            List<ReturnProduct> returnItems = returnAdapter.retrunItems;

            List<Map<String, Object>> returnItemsList = new ArrayList<>();
            Map<String, Object> status = new HashMap<>();


            for (ReturnProduct item : returnItems) {
                Map<String, Object> returnProductMap = new HashMap<>();
                String price = PriceFormatter.toNumberString(item.total);
                 price = PriceFormatter.toNumberString(item.price);
                // Amount strings pass through PriceFormatter.toNumberString before parsing.
                // Integer.parseInt and Float.parseFloat throw NumberFormatException, which the
                // JSONException catch does not cover, so a non-numeric quantity or refund reaches
                // the caller.
                String refundedAmount = PriceFormatter.toNumberString(item.refundAmount);
                returnProductMap.put("product_id", item.productId);
                returnProductMap.put("order_id", item.orderId);
                returnProductMap.put("name", item.productName);
                returnProductMap.put("model", item.model);
                returnProductMap.put("image", item.image);
                returnProductMap.put("reason_text", item.reason);
                returnProductMap.put("quantity", Integer.parseInt(item.returnQuantity));
                returnProductMap.put("refund_amount", Float.parseFloat(refundedAmount));

                Map<String, String> optionItems = new HashMap<>();

                // options must be a JSON array of objects with name and value; for example, one
                // object with name Size and value M becomes the entry Size=M, and a repeated name
                // keeps its last value.
                JSONArray itemArray = new JSONArray(item.options);

                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObject = itemArray.getJSONObject(j);

                    String name = itemObject.getString("name");
                    String value = itemObject.getString("value");

                    optionItems.put(name, value);
                }

                returnProductMap.put("options", optionItems);

                returnItemsList.add(returnProductMap);
            }

            status.put("return_items", returnItemsList);

            DoduaeApplication application = app;
            AppEventsLogger.newLogger(this);


            FirebaseAnalytics fAnalytics = FirebaseAnalytics.getInstance(this);
            application.getTracker();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }




    public void returnIssueResponse(String result) {
            try{
                dismissProgressDialog();
                JSONObject jsonData = new JSONObject(result);
              // On success the launching intent is returned with RESULT_OK before finishing, so
              // the calling screen can tell the issue went through.
              if (!jsonData.has("error") || jsonData.getString("error").equalsIgnoreCase("1")) {
                    showToast(jsonData.getString("message"));
                } else {
                    showToast(jsonData.getString("message"));
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast relies on both response handlers installing a LinearLayoutManager.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.findLastVisibleItemPosition();
        }
    };

    public void shakeView(View view){
        // Delegates to the inherited shakeAnimation.
        shakeAnimation(view);
    }

    public final void animateArrow() {
        // A 0.5 pivot relative to itself on both axes turns the arrow about its own center.
        RotateAnimation rotate = new RotateAnimation(
                arrowAngle,
                arrowTargetAngle,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotate.setDuration(500);
        rotate.setInterpolator(new LinearInterpolator());
        // setFillAfter keeps the end angle after the 500 ms run; without it the arrow would snap
        // back to its layout orientation.
        rotate.setFillAfter(true);
        ImageView arrow = findViewById(R.id.arrow);
        arrow.startAnimation(rotate);

        // Toggle the angle for next click
        int temp = arrowAngle;
        // After the first call runs 0 to 180, the swap leaves 180 and 0, so the next call runs
        // back to 0.
        arrowAngle = arrowTargetAngle;
        arrowTargetAngle = temp;

        // A ViewVisibilityHelper is built on policyLayout each time the arrow turns.
        ViewVisibilityHelper helper = new ViewVisibilityHelper(policyLayout);
    }
    /**
     * Puts the raw response into an Intent with action aboutUsReceiver under the extra
     * aboutUsData, and passes it to LocalBroadcastManager.
     */
    public void getInformationResponse(String result) {
        Intent intent = new Intent("aboutUsReceiver");
        intent.putExtra("aboutUsData", result);
        // A local broadcast stays inside this app; receivers registered for aboutUsReceiver get
        // the raw, unparsed reply.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Log.i("GetServicesData", result.toString());
    }


        /*
        Update return item count.
    */
        public void updateCount(String count) {
            // The count is stored even before the menu exists. The badge and the returnCount text
            // change only when returnOrderItem is set, and its icon must be a LayerDrawable. For
            // example, updateCount("0") shows 0 on the badge and 0 followed by the item string.
            SharedPreferences customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
            SharedPreferences.Editor editor = customerPrefs.edit();
            editor.putString("returnItems", count);
            editor.apply();
            MenuItem menuItem = this.returnOrderItem;
            if (menuItem != null) {
                AppUtils.setLayerBadgeCount(this, (LayerDrawable) menuItem.getIcon(), customerPrefs.getString("returnItems", "0"));
                returnCount.setText(customerPrefs.getString("returnItems", "0") + " " + getResources().getString(R.string.item));

            }
        }
}
