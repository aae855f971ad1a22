/*
 * Shows either the returnable items of one order or the return history of that order, picking the
 * mode from the launch intent extras. onCreate checks the network and the login flag, reads
 * orderId, and calls requestReturnData, which runs init to look up the views and sends one
 * ApiRequestTask named "getReturnOrderList" or "trackReturn" with the order id and display width.
 * The response handlers parse the JSON string and fill the RecyclerView through a
 * ReturnListAdapter. removeItem stores the row index in position, and addReturnListResponse later
 * removes that same index. The "returnItems" preference in "customerData" holds the count that
 * updateReturnBadge draws on the toolbar icon.
 */
package quateren.opencart.doduae.returnoder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.invoice.ReturnItemDialog;
import app.network.ApiRequestTask;
import app.returnorder.AnimatorEndListener;
import app.returnorder.ReturnListAdapter;
import app.returnorder.ReturnOrdersActivity;
import app.ui.AppUtils;
import app.ui.MainActivity2;

import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import animation.FlyAnimationBuilder;
import theme.ThemeColors;

import java.util.HashMap;
import java.util.List;

public class MyReturnOrderListActivity extends ReturnOrdersActivity implements ReturnItemDialog.ReturnItemListener {
    public RecyclerView recyclerView;
    public TextView emptyText;
    public LinearLayoutManager layoutManager;
    public ReturnListAdapter adapter;
    public ProgressBar progressBar;
    public String orderId;
    /**
     * Set when the "ReturnOdrer" extra is present, which is checked before "TrackReturn", so the
     * two flags are never both true; with neither flag set, requestReturnData sends no request.
     */
    public boolean returnOrderMode = false;
    public boolean trackReturnMode = false;
    /**
     * Index last passed to removeItem, read again by addReturnListResponse when the server
     * confirms, so it must still point at the same row by then.
     */
    public int position;
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The cast relies on init or trackReturnResponse having given the RecyclerView a
                // LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last_index = layoutManager.findLastVisibleItemPosition();

            }

    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Color.parseColor throws IllegalArgumentException if the theme string is not a valid
        // color.
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        updateNetworkStatus();
        // When offline, only the dialog is shown and no content view is set, so none of the view
        // fields are assigned.
        if (!MainActivity2.networkAvailable) {

            DialogButtonListener dialogClickListener = new DialogButtonListener();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            String message = this.getResources().getString(R.string.intenet_unavailable);

            builder.setMessage(message);

            builder.setNegativeButton(this.getResources().getString(android.R.string.cancel), dialogClickListener);
            builder.setPositiveButton(this.getResources().getString(android.R.string.ok), dialogClickListener);
            builder.show();


        } else {

            setContentView(R.layout.activity_my_return_order_list);
            // toolbar, customerPrefs, requestJson, jsonData and returnOrderItem are inherited
            // fields, not declared here.
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            new HashMap<>();
            customerPrefs = this.getSharedPreferences("customerData", MODE_PRIVATE);
            final boolean isLoggenIn = customerPrefs.getBoolean("isLoggedIn", false);
            // finish() does not end this method, so onCreate returns right after the
            // login screen is started.
            if (!isLoggenIn) {
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                startActivity(intent);
                finish();
                return;
            }
            // Without an "orderId" extra no request is made, and onResume also skips its reload
            // because orderId stays null.
            if (getIntent() != null && getIntent().getExtras().containsKey("orderId")) {
                orderId = getIntent().getExtras().getString("orderId");
                try {
                    // requestReturnData writes these same two keys again on the same object, so
                    // these values are overwritten before anything is sent.
                    requestJson.put("order_id", orderId);
                    requestJson.put("width", getDisplayWidth());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (getIntent().getExtras().containsKey("ReturnOdrer")) {
                    returnOrderMode = true;
                } else {
                    if (getIntent().getExtras().containsKey("TrackReturn")) {
                        trackReturnMode = true;
                    }
                }
                // On a first start, onResume follows onCreate, and it requests the data again
                // because orderId is now set.
                requestReturnData();
            }

        }
        }

        /**
         * Forwards the raw response as the "aboutUsData" extra of a local broadcast with action
         * "aboutUsReceiver"; only receivers registered through LocalBroadcastManager in this app
         * receive it.
         */
        public void getInformationResponse (String response){
            Intent intent = new Intent("aboutUsReceiver");

            intent.putExtra("aboutUsData", response);

            //send broadcast
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            Log.i("GetServicesData", response.toString());
        }

        @Override
        public final void removeItem ( int position ) {
            this.position = position;

            View view = recyclerView.getLayoutManager().findViewByPosition(this.position);
            if (view.findViewById(R.id.product_img) != null) {
                ImageView productImage = (ImageView) view.findViewById(R.id.product_img);

                // the return-order icon in the toolbar is the target of the animation
                ActionMenuItemView targetView = null;
                // Walks the toolbar's ActionMenuView children to find the view for
                // action_return_order; if none has that id, targetView stays null and no animation
                // runs.
                for (int i = 0; i < toolbar.getChildCount(); i++) {
                    View childAt = toolbar.getChildAt(i);
                    if (childAt instanceof ActionMenuView) {
                        ViewGroup group = (ActionMenuView) childAt;
                        for (int j = 0; j < group.getChildCount(); j++) {
                            if (group.getChildAt(j).getId() == R.id.action_return_order) {
                                targetView = (ActionMenuItemView) group.getChildAt(j);
                            }
                        }
                    }
                }

                if (targetView != null) {
                    FlyAnimationBuilder builder = new FlyAnimationBuilder();
                    builder.attachActivity(this);
                    builder.setSourceView(productImage);
                    builder.duration = 500;
                    builder.setTargetView(targetView);
                    builder.listener = new AnimatorEndListener(this);
                    builder.start();
                }
            }
        }

        @Override
        public final boolean onPrepareOptionsMenu (Menu menu){
            final MenuItem menuItem = menu.findItem(R.id.action_return_order);
            // In track mode the return-order icon is hidden; this runs before the menu is shown,
            // so the icon never appears in that mode.
            if (trackReturnMode) {
                menuItem.setVisible(false);
            }
            return super.onPrepareOptionsMenu(menu);
        }

        @Override
        public final void onResume () {
            super.onResume();
            // An empty or missing orderId means there is nothing to query; the badge is refreshed
            // either way.
            if (orderId != null && !orderId.equalsIgnoreCase("")) {
                requestReturnData();
            }
            updateReturnBadge();
        }

        public void shakeView (View view){
            shakeAnimation(view);
        }

        /**
         * Handles the server reply after a return item is submitted. Only an "error" value of "0"
         * (case-insensitive) counts as success; any other value, or a missing key, shows the
         * generic error toast and keeps the row.
         */
        public void addReturnListResponse (String response){

            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(response);
                MainActivity2.dismissLoadingDialog();

                if (jsonObj.has("error") && jsonObj.getString("error").equalsIgnoreCase("0")) {
                    List items = adapter.retrunItems;
                    // Removes the row at the stored position from the adapter's list. The range
                    // notify then rebinds the rows that shifted up: with 3 items and position 1,
                    // the list drops to 2 and rows 1..2 are refreshed.
                    items.remove(position);
                    adapter.notifyItemRemoved(position);
                    adapter.notifyItemRangeChanged(position, items.size());

                    try {
                        String message = jsonObj.getString("message");
                        // If "message" or "count_return" is missing, the inner catch keeps the row
                        // removed but skips the saved count, the empty-state switch and the toast.
                        String count_return_cart = jsonObj.getString("count_return");
                        SharedPreferences.Editor editor = this.getSharedPreferences("customerData", MODE_PRIVATE).edit();
                        // Stored as a string under "returnItems", which is what updateReturnBadge
                        // reads.
                        editor.putString("returnItems", count_return_cart);
                        editor.apply();

                        String count = String.valueOf(adapter.getItemCount());
                        if (adapter.getItemCount() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            findViewById(R.id.main_layout).setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.GONE);
                            findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                        }
                        showCustomToast(getResources().getString(R.string.success), message);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showCustomToast(getResources().getString(R.string.error), getResources().getString(R.string.something_went_wrong_please_try_again_later));

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * Any "error" value other than "1" counts as success here, unlike addReturnListResponse,
         * which needs "0". On success with a missing or empty returnListData, the layout stays
         * visible and any earlier adapter is kept.
         */
        public void getReturnOrderListResponse (String response){

            try {
                jsonData = new JSONObject(response);
                if (jsonData.has("error") && !jsonData.getString("error").equals("1")) {
                    findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                    String return_path_id = "";
                    if (jsonData.has("return_path_id")) {
                        return_path_id = jsonData.getString("return_path_id");
                    }
                    if (jsonData.has("returnListData") && jsonData.getJSONArray("returnListData").length() > 0) {
                        String carItemsVal = String.valueOf(jsonData.getJSONArray("returnListData").length());
                        JSONArray returnListJsonArray = jsonData.getJSONArray("returnListData");


                        // A missing "reasonGroups" throws into the catch, which also skips hiding
                        // the progress bar.
                        JSONArray reasonGroup = jsonData.getJSONArray("reasonGroups");

                        // viewType 0 marks the adapter as the returnable-items list;
                        // trackReturnResponse uses 1 for the history rows.
                        adapter = new ReturnListAdapter(this, orderId, ReturnOrdersActivity.parseOrderProducts(returnListJsonArray), reasonGroup);
                        adapter.viewType = 0;
                        // Uses the LinearLayoutManager that init created just before the request.
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    emptyText.setVisibility(View.VISIBLE);
                    findViewById(R.id.main_layout).setVisibility(View.GONE);
                    if (jsonData.has("message") && !jsonData.getString("message").equalsIgnoreCase("")) {
                        emptyText.setText(jsonData.getString("message"));
                    }

                }
                progressBar.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Fills the list with the return history parsed from "returned_products". A success with
         * no products changes nothing but the progress bar.
         */
        public void trackReturnResponse (String response){


            try {
                jsonData = new JSONObject(response);
                if (jsonData.has("error") && !jsonData.getString("error").equalsIgnoreCase("1")) {
                    if (jsonData.has("returned_products") && (jsonData.getJSONArray("returned_products").length()) > 0) {
                        JSONArray returnListJsonArray = jsonData.getJSONArray("returned_products");
                        String orderProductCount = String.valueOf(ReturnOrdersActivity.parseOrderProducts(returnListJsonArray));
                        recyclerView.setHasFixedSize(true);
                        adapter = new ReturnListAdapter(this, ReturnOrdersActivity.parseReturnHistory(returnListJsonArray));
                        adapter.viewType = 1;
                        // Replaces the manager that init created, so the layoutManager field
                        // follows the RecyclerView.
                        layoutManager = new LinearLayoutManager(this);
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);
                    }
                } else {
                    // This local variable hides the emptyText field, so the view is looked up
                    // again here.
                    TextView emptyText = (TextView) findViewById(R.id.empty_text);
                    emptyText.setVisibility(View.VISIBLE);
                    if (jsonData.has("message") && !jsonData.getString("message").equalsIgnoreCase("")) {
                        emptyText.setText(jsonData.getString("message"));
                    }
                    findViewById(R.id.main_layout).setVisibility(View.GONE);
                }
                progressBar.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        public final void requestReturnData () {
            // requestReturn is the same object as requestJson, not a copy, so these puts change
            // the shared request body.
            JSONObject requestReturn = requestJson;
            // Runs before sending so that recyclerView, emptyText and progressBar exist when a
            // response handler uses them; this also resets layoutManager on every reload.
            init();
            try {
                requestReturn.put("order_id", orderId);
                requestReturn.put("width", getDisplayWidth());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (returnOrderMode == true) {

                // The first array element names the API action and the second is the JSON body as
                // a string.
                new ApiRequestTask(MyReturnOrderListActivity.this).execute(new String[]{"getReturnOrderList", requestReturn.toString()});
            } else if (trackReturnMode == true) {
                // Only track mode changes the title; return mode keeps the default.
                setTitle(getResources().getString(R.string.track_return));


                new ApiRequestTask(MyReturnOrderListActivity.this).execute(new String[]{"trackReturn", requestReturn.toString()});

            }
        }

        /**
         * Set the return count at the top
         */
        public final void updateReturnBadge () {
            // Does nothing while returnOrderItem is null. Otherwise it shows the stored count, or
            // "0" if none has been saved, on the icon, which must be a LayerDrawable for the cast
            // to succeed.
            if (returnOrderItem != null) {
                SharedPreferences sharedPreferences = getSharedPreferences("customerData", MODE_PRIVATE);
                String cartCount = sharedPreferences.getString("returnItems", "0");
                AppUtils.setLayerBadgeCount(this, ((LayerDrawable) returnOrderItem.getIcon()), cartCount);
            }
        }

        /**
         * Initialize the ViewComponents
         */
        public final void init () {
            // Every call looks the views up again and keeps scrollListener on the RecyclerView only
            // once.
            emptyText = (TextView) findViewById(R.id.empty_text);
            progressBar = (ProgressBar) findViewById(R.id.myorderprogress);
            // MULTIPLY tints the spinner's indeterminate drawable with the theme accent color.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.accentColor), PorterDuff.Mode.MULTIPLY);
            recyclerView = (RecyclerView) findViewById(R.id.returnpr_recyclerview);
            recyclerView.setHasFixedSize(true);
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView.addOnScrollListener(scrollListener);
            // use a linear layout manager
            layoutManager = new LinearLayoutManager(this);
        }

        /**
         * On success, returns RESULT_OK with the launching intent to the caller and closes. On
         * failure, the server message is shown and the screen stays. A missing "message" throws
         * before finish, so the activity stays open.
         */
        public void returnIssueResponse (String response){
            try {
                dismissProgressDialog();
                JSONObject jsonObj = new JSONObject(response);
                if (jsonObj.has("error") && !jsonObj.getString("error").equalsIgnoreCase("1")) {
                    showToast(jsonObj.getString("message"));
                    setResult(RESULT_OK, getIntent());
                    finish();
                } else {
                    showToast(jsonObj.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
