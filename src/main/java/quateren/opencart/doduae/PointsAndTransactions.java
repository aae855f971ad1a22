/*
 * Shows either the customer's reward points or their wallet transactions on one screen, chosen by
 * whether the launching intent's extras contain the key "Points". onCreate checks connectivity and
 * login, then sends a page-1 request through ApiRequestTask. The response handlers parse the JSON,
 * fill the header views and build an ActivityAdapter of TransactionItem rows. Scrolling to the
 * last loaded row asks for the next page while fewer rows than the server's total are loaded, and
 * the lazy-load handlers append those rows to the same adapter. The fields response, loadedCount,
 * total, currentPage and loadingMore are shared by all of these paths and must stay in step.
 */
package quateren.opencart.doduae;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.PriceFormatter;
import app.cart2.RedeemPointsDialog;
import app.model.TransactionItem;
import app.network.ApiRequestTask;
import androidx.core.content.res.ResourcesCompat;
import app.ui.AppUtils;
import app.ui.MainActivity2;
import inapp.review.InAppReviewHelper;
import theme.ThemeColors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited fields response, customerPrefs, toolbar, networkAvailable, sessionJson and
 * cartItem, none of which are declared here.
 */
public class PointsAndTransactions extends MainActivity2 {
    /**
     * Kept hidden until a response without error arrives, so an empty or failed load never shows a
     * stale header.
     */
    public RelativeLayout pointsContainer;
    public TextView balanceText, titleText;
    /**
     * Static full-screen spinner, hidden by either first-page handler whether the load succeeds or
     * throws.
     */
    public static ProgressBar progressBar;
    /**
     * Holds the most recently shown redeem dialog so that redeemRewardResponse can dismiss it
     * after a successful redemption.
     */
    public RedeemPointsDialog redeemDialog;
    public ActivityAdapter adapter;

    /**
     * Running count of rows received over all pages, increased by parseEntries. The scroll
     * listener compares it with total and with the last visible position.
     */
    public int loadedCount;
    /**
     * Server-side row count, read from rewardsTotal or transactionsTotal; paging stops once
     * loadedCount reaches it.
     */
    public int total;
    /**
     * Set when a next-page request is sent and cleared by the lazy-load handlers, so fast
     * scrolling cannot send the same page twice.
     */
    public boolean loadingMore = false;
    /**
     * One-based page last requested. It is increased before each next-page request, decreased
     * again if that page fails to parse, and reset to 1 after a redemption.
     */
    public int currentPage = 1;
    /**
     * Its review flow is launched only after a successful redemption.
     */
    public InAppReviewHelper pointsHelper;
    @Override
    public final void updateNetworkStatus() {
        // networkAvailable becomes true only when there is an active network that reports itself
        // both connected and available; no active network gives false.
        ConnectivityManager connectivityManager=(ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo=connectivityManager.getActiveNetworkInfo();
        networkAvailable=activeNetworkInfo!=null && (activeNetworkInfo.isConnected()&&activeNetworkInfo.isAvailable());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        updateNetworkStatus();
        // When offline, only the dialog is shown and no layout is set, so none of the views used
        // later exist in that case.
        if(!networkAvailable){
            new AlertDialog.Builder(PointsAndTransactions.this, R.style.alertDialog)
                    .setMessage(getResources().getString(R.string.intenet_unavailable))
                    .setNegativeButton(getResources().getString(android.R.string.cancel),new DialogClickListener())
                    .setPositiveButton(getResources().getString(android.R.string.ok),new DialogClickListener())
                    .show();
        }else {
            setContentView(R.layout.activity_point_and_transaction);

            pointsContainer=(RelativeLayout)findViewById(R.id.poitsContainer);
            pointsContainer.setVisibility(View.GONE);

            progressBar = (ProgressBar)findViewById(R.id.progress);
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);
            // Login state is read from the same "customerData" preferences that onResume reads for
            // the cart badge.
            customerPrefs=getSharedPreferences("customerData", MODE_PRIVATE);
            Boolean islogin=customerPrefs.getBoolean("isLoggedIn", false);

            // A logged-out user is sent to LoginRegisterActivity and this activity is finished.
            if(!islogin){
                Intent loginIntent = new Intent(PointsAndTransactions.this,LoginRegisterActivity.class);
                startActivity(loginIntent);
                PointsAndTransactions.this.finish();
            }

            // Request body for the first page. The page number is one-based, matching
            // currentPage's starting value.
            final JSONObject getdata = new JSONObject();
            try {
                getdata.put("page", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            pointsHelper = new InAppReviewHelper(this);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            final View view = findViewById(R.id.collapsing_toolbar);
            view.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            titleText = (TextView) findViewById(R.id.title);

            Bundle extra = getIntent().getExtras();
            // Only the presence of the "Points" key matters, not its value. Points mode shows the
            // points and redeemable sections and requests getRewardInfo; otherwise the wallet
            // section is shown and getTransactionInfo is requested.
            if(extra.containsKey("Points")){
                findViewById(R.id.points_heading_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.redeemable_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.wallet_title_layout).setVisibility(View.GONE);

                titleText.setText(getResources().getString(R.string.reward_points));
                Button redeemBtn=(Button)findViewById(R.id.redeem_call_btn);
                MainActivity2.applyButtonTheme(redeemBtn,ThemeColors.primaryColor);
                redeemBtn.setOnClickListener(redeemClickListener);
                new ApiRequestTask(PointsAndTransactions.this).execute("getRewardInfo", getdata.toString());
            }else{
                findViewById(R.id.wallet_title_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.points_heading_layout).setVisibility(View.GONE);
                findViewById(R.id.redeemable_layout).setVisibility(View.GONE);
                findViewById(R.id.points_instruction_layout).setVisibility(View.GONE);
                titleText.setText(getResources().getString(R.string.my_wallet));
                ((TextView) findViewById(R.id.wallet_amount_title)).setTextColor(Color.parseColor(ThemeColors.primaryColor));
                balanceText = (TextView) findViewById(R.id.total_blance);
                balanceText.setTextColor(Color.parseColor(ThemeColors.primaryColor));
                // Fills the wallet amount with the fallback built for an input without a space,
                // before any balance has arrived.
                formatBalance("");
                new ApiRequestTask(PointsAndTransactions.this).execute("getTransactionInfo", getdata.toString());
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Passes false for the cart, bell, search and settings menu items after the inherited menu
        // is built.
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }

    /**
     * Takes a View, so it fits as a layout click handler. It shows the earnInfo text from the last
     * parsed response as an info toast only when that key exists and is not empty.
     */
    public void earnPoints(View v){
        try {
            if(response.has("earnInfo") && !response.getString("earnInfo").equalsIgnoreCase(""))
            {
                showCustomToast(getResources().getString(R.string.Info), response.getString("earnInfo"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a first-page reward reply. An "error" value of "1" shows the empty container with the
     * server's message; otherwise the header, count, conversion rate and reward text are filled
     * and a new adapter replaces the old one. A missing key or a bad JSON string lands in the
     * catch, which also shows the empty container.
     */
    public void getRewardInfoResponse(String data){
        try{
            response = new JSONObject(data);
            if(response.getString("error").equalsIgnoreCase("1")){
                pointsContainer.setVisibility(View.GONE);
                findViewById(R.id.redeemable_layout).setVisibility(View.GONE);
                findViewById(R.id.emtyContainer).setVisibility(View.VISIBLE);
                if (response.has("message")) {
                    ((TextView) findViewById(R.id.emtyContainer_txt)).setText(response.getString("message"));
                }
            }else{
                response.toString(3);

                 if(loadingMore) {
                     findViewById(R.id.listpointsRequestBar).setVisibility(View.GONE);
                 }

                // rewardsTotal is the full count across pages, not this page's size; the scroll
                // listener uses it to decide whether more pages exist.
                total = response.getInt("rewardsTotal");

                pointsContainer.setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.points)).setText(response.getString("totalPoints"));
                ((TextView) findViewById(R.id.reward_count)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.reward_count)).setText(""+total);
                ((TextView) findViewById(R.id.description_txt)).setText(response.getString("conversion_rate"));
                ((TextView) findViewById(R.id.reward_txt)).setText(Html.fromHtml(response.getString("rewardText")));
                // The earn button is enabled only after a good response, because earnPoints reads
                // earnInfo from that same response.
                findViewById(R.id.earn_btn).setEnabled(true);
                        ((TextView) findViewById(R.id.earn_btn)).setTextColor(Color.parseColor(ThemeColors.primaryColor));

                final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.points_activity_recyclerview);
                // parseEntries adds this page's length to loadedCount, so after the first page
                // loadedCount equals the number of rows in the list.
                adapter = new ActivityAdapter(parseEntries(response.getJSONArray("rewardData")),LAYOUT_TYPE);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.addOnScrollListener(scrollListener);
                recyclerView.setAdapter(adapter);
            }
            // Hidden on every path that reaches here, including the error branch.
            if(progressBar.getVisibility()==View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.toString();
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.emtyContainer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sole row view type. Both handlers pass it to the adapter, and onCreateViewHolder inflates a
     * row only for this value.
     */
    public final int LAYOUT_TYPE = 1;

    /**
     * Converts a JSON array of entries into TransactionItem rows. Each missing key becomes an
     * empty string, which the adapter treats as "nothing to show" for that field.
     */
    public final ArrayList parseEntries(JSONArray entries) {
        final ArrayList orderDates = new ArrayList();
        // append to total no. of loaded orders
        loadedCount += entries.length();
        // parse resulting orders
        try {
            for (int i = 0; i < entries.length(); i++) {
                final JSONObject entryJSON = entries.getJSONObject(i);
                String.valueOf(entries.length());

                String order_Id = "";
                String pointText = "";
                String transactionText = "";
                String bgColor = "";
                String description = "";
                String date_added = "";
                String amount = "";

                if (entryJSON.has("order_id"))
                    order_Id = entryJSON.getString("order_id");

                if (entryJSON.has("points"))
                    pointText = entryJSON.getString("points");

                if (entryJSON.has("transaction"))
                    transactionText = entryJSON.getString("transaction");

                if (entryJSON.has("bg_color"))
                    bgColor = entryJSON.getString("bg_color");

                if (entryJSON.has("description"))
                    description = entryJSON.getString("description");

                if (entryJSON.has("date_added"))
                    date_added = entryJSON.getString("date_added");

                if (entryJSON.has("amount"))
                    amount = entryJSON.getString("amount");

                // Argument order is transaction, bg colour, description, date, amount; the adapter
                // reads these back as transaction, bgColor, description, dateAdded and amount.
                TransactionItem pointData = new TransactionItem(transactionText, bgColor, description, date_added, amount);
                orderDates.add(pointData);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return orderDates;
    }

    /**
     * Handles a redeem reply. On error "1" only a toast is shown and the dialog stays open. On
     * success the dialog is closed, paging is reset and page 1 of reward info is fetched again,
     * then the review flow is launched.
     */
    public void redeemRewardResponse(String data){
        JSONObject redeemRest = null;
        try {
            redeemRest = new JSONObject(data);
            MainActivity2.dismissLoadingDialog();
            if (redeemRest.has("error") && redeemRest.getString("error").equalsIgnoreCase("1")){
                showColoredToast(getResources().getString(R.string.opps), redeemRest.getString("message"));
            } else {
                showColoredToast(getResources().getString(R.string.success), redeemRest.getString("message"));
                redeemDialog.dismiss();
                // Reset because the reload's parseEntries adds the new page's length to
                // loadedCount; without this the count would keep the old rows and break the
                // end-of-list check.
                loadedCount = 0;
                currentPage = 1;
                // The inherited sessionJson is reused as the request body with page set to 1.
                sessionJson.put("page", 1);

                new ApiRequestTask(PointsAndTransactions.this).execute("getRewardInfo", sessionJson.toString());
                pointsHelper.launchReviewFlow();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wallet counterpart of getRewardInfoResponse. It reads transactionsTotal and totalBalance and
     * shows transactionText with its HTML tags removed as plain text.
     */
    public void getTransactionInfoResponse(String data){
        try{
            response = new JSONObject(data);
            if(response.getString("error").equalsIgnoreCase("1")){
                pointsContainer.setVisibility(View.GONE);
                findViewById(R.id.emtyContainer).setVisibility(View.VISIBLE);
                if (response.has("message")) {
                    ((TextView) findViewById(R.id.emtyContainer_txt)).setText(response.getString("message"));
                }
            }else{
                String transactionStr = response.getString("transactionText");

                if(loadingMore) {
                    findViewById(R.id.listpointsRequestBar).setVisibility(View.GONE);
                }

                total = response.getInt("transactionsTotal");

                pointsContainer.setVisibility(View.VISIBLE);
                String balance = response.getString("totalBalance");
                // Example: "100.00 AED" splits on the space into a number part and a currency
                // part, and the currency is drawn smaller; see formatBalance.
                balanceText.setText(formatBalance(balance));

                String transactionText = Html.fromHtml(response.getString("transactionText")).toString();
                ((TextView)findViewById(R.id.description_txt)).setText(transactionText);
                final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.points_activity_recyclerview);
                adapter = new ActivityAdapter(parseEntries(response.getJSONArray("transactionData")),LAYOUT_TYPE);
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.addOnScrollListener(scrollListener);
                recyclerView.setAdapter(adapter);
            }
            if(progressBar.getVisibility()==View.VISIBLE){
                progressBar.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.toString();
            progressBar.setVisibility(View.GONE);
            findViewById(R.id.emtyContainer).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits a balance string such as "100.00 AED" or "AED 100.00" at the spaces. The first token
     * is taken as the amount only when it equals PriceFormatter.toNumberString of the whole
     * string; otherwise the second token is the amount. A string without a space, including "",
     * gives amount "0" with currency "AED", so the result is "0AED". The currency is given a fixed
     * 35-pixel size span and joined right after the amount.
     */
    public static CharSequence formatBalance(String balance) {
        String amt = null, currency = null;
        if(balance.contains(" ")) {
            String[] currencysplite = balance.split(" ");
            String currencyuse = PriceFormatter.toNumberString(balance);
            if (currencysplite[0].equalsIgnoreCase(currencyuse)) {
                currency = currencysplite[1];
                amt = currencysplite[0];
            } else {
                currency = currencysplite[0];
                amt = currencysplite[1];
            }
        }else{
            amt = "0";
            currency = "AED";
        }
        SpannableString currencySpan = new SpannableString(currency);
        currencySpan.setSpan(new AbsoluteSizeSpan(35), 0, currency.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return TextUtils.concat(amt, "", currencySpan);
    }

    /**
     * Binds the parsed TransactionItem rows; the list it holds is the one the lazy-load handlers
     * append to before calling notifyDataSetChanged.
     */
    public final class ActivityAdapter extends RecyclerView.Adapter {
        private final List<TransactionItem> items;
        private final int itemViewType;

        ActivityAdapter(List<TransactionItem> data,final int type) {
            items = data;
            itemViewType=type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = null;
            // Any view type other than LAYOUT_TYPE gives a null view. getItemViewType always
            // returns the type passed to the constructor, and both callers pass LAYOUT_TYPE.
            view=(viewType==LAYOUT_TYPE)?LayoutInflater.from(parent.getContext()).inflate(R.layout.points_and_transaction_list, parent, false): null;
            return new ActivityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

            final ActivityViewHolder holder = (ActivityViewHolder) viewHolder;

            String indexString=String.valueOf(position);

            final TransactionItem activityData = items.get(position);

            // The empty case sets "" explicitly because a recycled holder would otherwise keep the
            // previous row's date.
            if (!activityData.dateAdded.equalsIgnoreCase(""))
                holder.dateText.setText(activityData.dateAdded);
            else
                holder.dateText.setText("");

            // The transaction text wins and is shown in the normal typeface. Only when it is empty
            // is the amount shown, in bold; when both are empty the text is cleared for recycled
            // holders.
            if (!activityData.transaction.equalsIgnoreCase("")) {
                holder.transactionText.setText(activityData.transaction);
                holder.transactionText.setTypeface(Typeface.DEFAULT);
            } else if (!activityData.amount.equalsIgnoreCase("")) {
                holder.transactionText.setText(activityData.amount);
                holder.transactionText.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.transactionText.setText("");
            }

            if (!activityData.bgColor.equalsIgnoreCase("")) {

                // bg_color is expected without the leading '#': "4CAF50" becomes "#4CAF50". A
                // value that Color.parseColor rejects throws IllegalArgumentException.
                int col = Color.parseColor("#" + activityData.bgColor + "");

                holder.descriptionText.setTextColor(col);

                String colorVal = activityData.bgColor;

                Resources resources = getResources();
                ResourcesCompat.getDrawable(resources, android.R.drawable.btn_star, null);

                int borderColor = Color.parseColor("#" + colorVal);
                int fillColor = Color.parseColor("#" + colorVal);

                // Filled oval with a 2-pixel border in the same colour, used as the background
                // behind the row's clock icon.
                GradientDrawable gdDefault = new GradientDrawable();
                gdDefault.setColor(fillColor);
                gdDefault.setShape(GradientDrawable.OVAL);
                gdDefault.setStroke(2, borderColor);

                holder.clockIcon.setBackground(gdDefault);
            }
            // Turns the last "#..." token before a '-' into a highlighted, clickable order link.
            // Example: "Order #123-Completed" gives begin "Order ", order part "#123-Completed",
            // split head "#123", tail "-Completed"; "#123" is coloured and the tag becomes "123".
            // If the only '-' comes before the last '#', the split head is the whole tail and the
            // whole tail is coloured.
            if (!activityData.description.equalsIgnoreCase("") && activityData.description.contains("#") && activityData.description.contains("-")) {
                String clrStr = "#1976D2";
                String plainDescription = Html.fromHtml(activityData.description).toString();
                String stringBegig =plainDescription.substring(0, plainDescription.lastIndexOf("#"));
                String orderString =plainDescription.substring(plainDescription.lastIndexOf("#"));
                String[] orderSpliter = orderString.split("-");
                String stringEnd =orderString.substring(orderSpliter[0].length());

                String formatedDescription = stringBegig +
                        "<font color='" + clrStr + "'>" + orderSpliter[0] +
                        "</font>" + stringEnd;
                holder.descriptionText.setText(Html.fromHtml(formatedDescription));
                // The tag keeps any whitespace around the number, and orderClickListener passes it
                // on as "orderId".
                String orderNo = orderSpliter[0].replace("#","");
                holder.descriptionText.setTag(orderNo);
                holder.descriptionText.setOnClickListener(orderClickListener);
                holder.descriptionText.setClickable(true);
            }else {
                holder.descriptionText.setText(activityData.description);
                // Clickable is cleared explicitly so that a recycled holder from a linked row does
                // not stay clickable.
                holder.descriptionText.setClickable(false);
            }
        }

        @Override
        public int getItemViewType(final int position) {
            return itemViewType;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final class ActivityViewHolder extends RecyclerView.ViewHolder {

            /**
             * Looked up once per holder so that binding does not call findViewById for each row.
             */
            public final TextView dateText, descriptionText, transactionText;
            public final ImageView clockIcon;

            ActivityViewHolder(final View view) {
                super(view);
                dateText = (TextView) view.findViewById(R.id.date);
                clockIcon = (ImageView) view.findViewById(R.id.circle_clock_img);
                descriptionText = (TextView) view.findViewById(R.id.description);
                transactionText = (TextView) view.findViewById(R.id.transaction);
            }
        }
    }

    /**
     * Opens ViewMyOrderActivity for the order number stored in the clicked view's tag. CLEAR_TOP
     * with SINGLE_TOP reuses an existing instance of that activity in the task instead of stacking
     * a new copy.
     */
    public final View.OnClickListener orderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            final String orderNo = (String) v.getTag();
            final Intent orderInfoIntent = new Intent(PointsAndTransactions.this, ViewMyOrderActivity.class);
            orderInfoIntent.putExtra("orderId", orderNo);
            orderInfoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | (Intent.FLAG_ACTIVITY_SINGLE_TOP));
            startActivity(orderInfoIntent);
        }
    };

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @SuppressWarnings("ConstantConditions")
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Assumes a LinearLayoutManager, which both first-page handlers install before adding
            // this listener.
            final int lastVisibleItem = ((LinearLayoutManager) recyclerView
                    .getLayoutManager()).findLastVisibleItemPosition();
            // are the last items being displayed, and are there more to load ?
            if (lastVisibleItem == loadedCount - 1 && loadedCount < total && !loadingMore) {
                loadingMore = true;

                // Example: with 10 rows loaded and total 25, showing row 9 requests page 2, and
                // loadedCount becomes 20 once it is appended. When total is 25 and 25 rows are
                // loaded, loadedCount < total fails and no further request is made.
                currentPage++;
                findViewById(R.id.listpointsRequestBar).setVisibility(View.VISIBLE);

                ((ProgressBar) findViewById(R.id.listpointsRequestBar)).getIndeterminateDrawable()
                        .setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);

                Bundle extra = getIntent().getExtras();
                // Chooses the reward or the transaction endpoint by checking the extras for the
                // key held in R.string.points, then sends the incremented page number.
                if(extra.containsKey(getString(R.string.points))){
                    final JSONObject getdata = new JSONObject();
                    try {
                        getdata.put("page", currentPage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(PointsAndTransactions.this).execute("getRewardInfo", getdata.toString());
                }else{
                    final JSONObject dataObj = new JSONObject();
                    try {
                        dataObj.put("page", currentPage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    new ApiRequestTask(PointsAndTransactions.this).execute("getTransactionInfo", dataObj.toString());
                }
            }
        }
    };

    /**
     * Appends a next-page reward reply to the existing adapter. On a JSON error the page counter
     * is moved back, so the next scroll to the end asks for the same page again. loadingMore is
     * cleared on both paths so paging can continue.
     */
    public void getRewardInfoResponseLazyLoad(String data){
        try {
            response = new JSONObject(data);
            findViewById(R.id.listpointsRequestBar).setVisibility(View.GONE);
            final JSONArray newOrders = response.getJSONArray("rewardData");
            // parseEntries also adds the new rows to loadedCount here, keeping it equal to the
            // adapter's size when every entry parses.
            adapter.items.addAll(parseEntries(newOrders));
            adapter.notifyDataSetChanged();
            loadingMore = false;
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
            findViewById(R.id.listpointsRequestBar).setVisibility(View.GONE);
            currentPage--;
            loadingMore = false;
        }
    }

    /**
     * Same as the reward lazy-load handler, but it reads the transactionData array.
     */
    public void getTransactionInfoResponseLazyLoad(String data){

        try {

            response = new JSONObject(data);
            findViewById(R.id.listpointsRequestBar).setVisibility(View.GONE);
            final JSONArray newOrders = response.getJSONArray("transactionData");
            adapter.items.addAll(parseEntries(newOrders));
            adapter.notifyDataSetChanged();
            loadingMore = false;
        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
            findViewById(R.id.listpointsRequestBar).setVisibility(View.GONE);
            currentPage--;
            loadingMore = false;
        }
    }

    /**
     * Builds a new RedeemPointsDialog on each click and passes the last response's rewardText as
     * "redeemable_pt_txt" when present; with no response yet the dialog gets no arguments.
     */
    public final  View.OnClickListener redeemClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            redeemDialog = new RedeemPointsDialog();
            if(response != null) {
                if (response.has("rewardText")) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("redeemable_pt_txt", response.getString("rewardText"));
                        redeemDialog.setArguments(bundle);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            redeemDialog.setCancelable(true);


            // "redeem_pts" is the fragment tag the dialog is added under.
            redeemDialog.show(ft, "redeem_pts");
        }
    };

    /**
     * Does the same as redeemClickListener but takes a View parameter, so it fits a layout click
     * attribute.
     */
    public void redeempoints(View v) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        redeemDialog = new RedeemPointsDialog();
        if(response != null) {
            if (response.has("rewardText")) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("redeemable_pt_txt", response.getString("rewardText"));
                    redeemDialog.setArguments(bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        redeemDialog.setCancelable(true);
        redeemDialog.show(ft, "redeem_pts");
    }

    @Override
    public final void onResume() {

        // Refreshes the cart badge from the stored "cartItems" count, using "0" when nothing is
        // stored, and only once the cart menu item exists.
        if(cartItem != null) {
            SharedPreferences sharedPreferences = getSharedPreferences("customerData", MODE_PRIVATE);
            String cartItems = sharedPreferences.getString("cartItems", "0");
            LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
            AppUtils.setLayerBadgeCount(PointsAndTransactions.this, icon, cartItems);
        }

        super.onResume();
    }
}
