/*
 * Lists the products from a getPurchasedProduct request, each with the user's review state, in a
 * tabbed list that loads more pages as it scrolls, and lets the user write or edit a review.
 * onCreate checks connectivity and login and themes the toolbar and tabs, then reloadReviews sends
 * the first request using buildRequestParams. getPurchasedProductResponse builds the tabs once and
 * installs a fresh ReviewAdapter, while getPurchasedProductResponseLazyLoad appends later pages.
 * Tapping a row's edit button stores that row's fields in activity fields and sends
 * validateReview. validateReviewResponse then opens WriteReviewDialog, and
 * writeProductReviewResponse closes it and either removes the row or reloads the list.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiRequestTask;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.material.tabs.TabLayout;

import theme.ThemeColors;

import app.cart2.WriteReviewDialog;

import image.ImageTransform;

import java.util.ArrayList;
import java.util.List;

import app.model.ProductReview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.AppUtils;
import app.ui.ImageLoader;
import app.ui.MainActivity2;

import util.DisplayUtils;

public class MyReviewsDetailActivity extends MainActivity2  {

    /**
     * Made visible when a first-page response has no error; otherwise it is hidden and the empty
     * container is shown instead.
     */
    public RelativeLayout reviewContainer;

    public TabLayout tabLayout;

    /**
     * Holds the latest validateReview response, which is handed whole, as a string, to the
     * write-review dialog.
     */
    public JSONObject validateResponse;
    public ActionBar actionBar;

    /**
     * Set by reviewActionListener from the tapped row's tag and read later by
     * validateReviewResponse, which parses it to an int for the dialog.
     */
    public String productId;
    public String productTitle;
    public String productImageUrl;
    /**
     * Adapter position of the tapped row, kept as a string; writeProductReviewResponse parses it
     * to remove that row.
     */
    public String selectedPosition;
    /**
     * Holds "true" or "false", copied from the row's approved flag; "false" makes
     * writeProductReviewResponse remove the row, any other value reloads the list.
     */
    public String isDeleteAction;

    /**
     * tab_menu array from the latest response that carried one; buildTabs reads it.
     */
    public JSONArray tabMenu;
    /**
     * Sent as "path" in every list request; onCreate starts it at "1", and selecting a tab
     * replaces it with that tab's path.
     */
    public String selectedTabPath;
    /**
     * Display width in pixels, sent as "width" and used to size the product and review images.
     */
    public int screenWidth;
    public ProgressBar progressBar;

    /**
     * Set true by the scroll listener before it asks for a next page, and set false only by
     * getPurchasedProductResponseLazyLoad; while it is true, no further page is requested.
     */
    public boolean isLoading = false;
    /**
     * 1-based page number; reloadReviews resets it and the scroll listener increments it before
     * building the request.
     */
    public int page = 1;
    /**
     * Taken from productTotals; the scroll listener stops asking for pages once the loaded row
     * count reaches it.
     */
    public int productTotal;


    /**
     * Replaced on each successful first-page response; the lazy-load and write handlers change its
     * reviews list in place.
     */
    public ReviewAdapter adapter;

    /**
     * Each tab's tag is "title/path" as set in buildTabs; the path follows the last "/", so it is
     * sent with the next request even when the title holds a "/". Selecting a tab restarts at page 1.
     */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(final TabLayout.Tab tab) {
            // The lookahead splits only at the last slash, so "Shoes/Bags/2" gives ["Shoes/Bags",
            // "2"]; buildTabs always adds a slash, so there are always two parts.
            String tabVal[] = ((String) tab.getTag()).split("/(?=[^/]*$)");
            String name = tabVal[0];
            String path = tabVal[1];
            selectedTabPath = path;
            // reloadReviews resets page to 1 and sends the request with the new path; the progress
            // dialog is shown after the request is started.
            reloadReviews();
            showProgressDialog();
        }

        @Override
        public void onTabReselected(final TabLayout.Tab tab) {}

        @Override
        public void onTabUnselected(final TabLayout.Tab tab) {}
    };

    /**
     * Fetches the next page when findLastVisibleItemPosition reports the last item and fewer rows
     * than the product total are loaded. isLoading keeps repeated scroll events from sending more than one
     * request at a time.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Index of the last row at least partly on screen, compared below with the last
            // adapter index.
            int pastVisiblesItems = linearLayoutManager.findLastVisibleItemPosition();

            // Request the next page only when the last item is visible and more products exist
            if (pastVisiblesItems == linearLayoutManager.getItemCount() - 1 && linearLayoutManager.getItemCount() < productTotal) {
                if (!isLoading) {
                    isLoading = true;
                    // page goes up before buildRequestParams runs, so the request carries the new
                    // page number.
                    page++;
                    // Footer spinner under the list; response handling hides it again.
                    findViewById(R.id.listReviewRequestBar).setVisibility(View.VISIBLE);
                    ProgressBar pb = findViewById(R.id.listReviewRequestBar);
                    pb.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);
                    new ApiRequestTask(MyReviewsDetailActivity.this).execute(new String[]{"getPurchasedProduct", buildRequestParams().toString()});


                }
            }
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        // networkAvailable is refreshed here because the branch below reads it.
        updateNetworkStatus();

        // Show error if no internet
        if(!networkAvailable) {
            // Both dialog buttons share a listener that does nothing, and setContentView is
            // skipped on this path.
            NoOpDialogClickListener onClickListener = new NoOpDialogClickListener();
            AlertDialog.Builder internetError = new AlertDialog.Builder(MyReviewsDetailActivity.this, R.style.alertDialog);
            // dialog message
            internetError.setMessage(getResources().getString(R.string.intenet_unavailable));
            internetError.setNegativeButton(getResources().getString(android.R.string.cancel), onClickListener);
            internetError.setPositiveButton(getResources().getString(android.R.string.ok), onClickListener);
            internetError.show();
        }
        else {

            setContentView(R.layout.activity_my_reviews_detail);

            // *************SharedPreferences object of customer data*********************************
            customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);
            boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);

            // *************Avoid access to activity without login***********************************
            if (!isLoggedIn) {
                Intent prefIntent = new Intent(this, LoginRegisterActivity.class);
                startActivity(prefIntent);
                finish();
                return;
            }

            // *************Custom toolbar*******************************
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            setSupportActionBar(toolbar);
            actionBar = getSupportActionBar();
            // The action bar exists only after setSupportActionBar, so this must follow it.
            actionBar.setTitle(getResources().getString(R.string.my_review));
            actionBar.setDisplayHomeAsUpEnabled(true);

            tabLayout = ((TabLayout) findViewById(R.id.tabs));
            tabLayout.setSelectedTabIndicatorColor(Color.parseColor(ThemeColors.primaryColor));
            tabLayout.setTabTextColors(getResources().getColor(R.color.light_gray), Color.parseColor(ThemeColors.primaryColor));
            // Default path for the first request, which is sent before any tabs exist.
            selectedTabPath = "1";

            Display display = getWindowManager().getDefaultDisplay();
            // DisplayUtils gives the display size in pixels; only the width (x) is kept.
            Point size = DisplayUtils.getDisplaySize(display);
            screenWidth = size.x;

            reviewContainer = (RelativeLayout) findViewById(R.id.review_container);

            progressBar = findViewById(R.id.progress);
            // Set the color of progressbar to our theme color
            progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);


            // First page request; tabs are built later if the response carries tab_menu.
            reloadReviews();



        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // Hides the cart, bell, search and settings items that the base menu would otherwise show.
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false, R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);

        return true;
    }



    /**
     * Adds one tab per tab_menu entry, with the text rendered from HTML and the tag "name/path".
     * An entry missing name or path is logged and gets no tab. The listener is attached only after
     * the loop, so when the first added tab is selected automatically, no extra reload fires.
     */
    public final void buildTabs() {
        if (!tabMenu.equals("[]") && !(tabMenu.length() == 0)) {
            tabLayout.setVisibility(View.VISIBLE);
            tabMenu.toString();
            for(int i = 0; i < tabMenu.length(); i++){
                try {

                    String tabTitle = tabMenu.getJSONObject(i).getString("name");
                    String path = tabMenu.getJSONObject(i).getString("path");
                    TabLayout.Tab tab = tabLayout.newTab();
                    // The title is shown rendered from HTML, while the tag keeps the raw title.
                    tab.setText(Html.fromHtml(tabTitle));
                    tabLayout.addTab(tab, i);
                    tabLayout.getTabAt(i).setTag(tabTitle + "/" + path);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            tabLayout.setOnTabSelectedListener(tabSelectedListener);
        }
    }

    /**
     * Builds the list request body, e.g. {"page":2,"width":1080,"path":"1"}; "path" is left out
     * only while selectedTabPath is null.
     */
    public final JSONObject buildRequestParams() {
        JSONObject requestParams = new JSONObject();

        try {

            requestParams.put("page", page);

            requestParams.put("width", screenWidth);


            if (selectedTabPath != null)
                requestParams.put("path", selectedTabPath);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return requestParams;
    }

    /**
     * Only page is reset; isLoading and productTotal keep their values until the next response
     * updates them.
     */
    public final void reloadReviews() {

        page = 1;
        new ApiRequestTask(MyReviewsDetailActivity.this).execute(new String[]{"getPurchasedProduct", buildRequestParams().toString()});

    }

    /**
     * Handles a first-page response. Each success replaces the adapter, so items appended by
     * earlier pages are dropped. An exception here is swallowed after the progress dialog is
     * dismissed.
     */
    public void getPurchasedProductResponse(String response){
        // Hides the full-screen spinner that onCreate showed; after the first response it stays
        // gone.
        if( progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.GONE);
        }
        try {
            responseJson = new JSONObject(response);

            // Tabs are built only while the TabLayout is empty, so later responses that also carry
            // tab_menu add no duplicate tabs.
            if (responseJson.has("tab_menu")) {
                tabMenu = responseJson.getJSONArray("tab_menu");

                if(tabLayout.getTabCount() <= 0){
                    buildTabs();
                }
            }

            // Any error value except "1" (case ignored) counts as success; a missing "error" key
            // throws and lands in the catch below.
            if (!responseJson.getString("error").equalsIgnoreCase("1")) {
                String total = responseJson.getString("productTotals");

                // Hides the footer spinner if a next-page request had been started.
                if (isLoading) {
                findViewById(R.id.listReviewRequestBar).setVisibility(View.GONE);
                }
                // getInt also accepts a numeric string, so "25" and 25 both work.
                productTotal = responseJson.getInt("productTotals");

                reviewContainer.setVisibility(View.VISIBLE);
                findViewById(R.id.emtyContainer).setVisibility(View.GONE);
                // Label placed in bold before each store reply; the trailing space separates it
                // from the reply text.
                String reply = getResources().getString(R.string.reply) + " ";

                JSONArray productData = responseJson.getJSONArray("productData");
                RecyclerView recyclerView = findViewById(R.id.my_recycler_view);
                adapter = new ReviewAdapter( parseReviews(productData), reply);
                // A new layout manager goes with each new adapter. Removing before adding keeps
                // just one copy of the scroll listener after repeated responses.
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.removeOnScrollListener(scrollListener);
                recyclerView.addOnScrollListener(scrollListener);
                recyclerView.setAdapter(adapter);

            } else {
                // Empty state: the server's "message" replaces the placeholder text only when the
                // key is present.
                reviewContainer.setVisibility(View.GONE);
                findViewById(R.id.emtyContainer).setVisibility(View.VISIBLE);
                if(responseJson.has("message"))
                {
                    TextView txtMsg = (TextView) findViewById(R.id.emtyContainer_txt);
                    txtMsg.setText(responseJson.getString("message"));
                }

            }
            dismissProgressDialog();

        } catch (Exception e) {
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * Appends the parsed page to the current adapter's list and redraws it, then clears isLoading
     * so scrolling can ask for the next page. If parsing throws, isLoading stays true and the
     * footer spinner may stay visible.
     */
    public void getPurchasedProductResponseLazyLoad(String response){

        try {
            responseJson = new JSONObject(response);

            findViewById(R.id.listReviewRequestBar).setVisibility(View.GONE);

            JSONArray productData = responseJson.getJSONArray("productData");
            ReviewAdapter adapter =  this.adapter;

            // parseReviews returns a new list, so this adds to the adapter's own list instead of
            // replacing it.
            adapter.reviews.addAll(parseReviews(productData));
            adapter.notifyDataSetChanged();

            isLoading = false;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each productData object into a ProductReview. A missing key leaves "" or false. A
     * JSONException, for example from a "reviewed" value that is not boolean, ends the loop, and
     * the reviews parsed so far are returned.
     */
    public final ArrayList<ProductReview> parseReviews(JSONArray productData) {
        ArrayList<ProductReview> productReviews = new ArrayList<>();

        try {
            for (int j = 0; j < productData.length(); j++) {
                JSONObject item = productData.getJSONObject(j);

                String productId = "";
                if(item.has("product_id"))
                    productId = item.getString("product_id");

                String model = "";
                if(item.has("model"))
                    model = item.getString("model");

                String prName = "";
                if(item.has("name"))
                    prName = item.getString("name");

                String price = "";
                // The "points" value fills the price slot of ProductReview.
                if(item.has("points"))
                    price = item.getString("points");

                String prImage = "";
                if(item.has("image"))
                    prImage = item.getString("image");

                boolean approved = false;
                if(item.has("reviewed"))
                    approved = item.getBoolean("reviewed");

                String prReviewDsc = "";
                if(item.has("text"))
                    prReviewDsc = item.getString("text");

                String reply = "";
                if(item.has("reply"))
                    reply = item.getString("reply");

                String rating = "";
                if(item.has("rating"))
                    rating = item.getString("rating");

                String reviewStatus = "";
                if(item.has("current_review_status"))
                    reviewStatus = item.getString("current_review_status");

                String reviewImages = "";
                if(item.has("review_images"))
                {
                    // An empty array "[]" is kept as "", so the adapter hides the images row
                    // instead of parsing an empty array.
                    if (!item.getString("review_images").equalsIgnoreCase("[]"))
                    reviewImages = item.getString("review_images");

                }

                String href = "";
                if(item.has("href"))
                    href = item.getString("href");

                // Argument order follows the ProductReview constructor; model and href are read
                // above but not passed.
                ProductReview reviewItem = new ProductReview(productId, approved, prImage, prName, price, prReviewDsc, reply, rating, reviewImages, reviewStatus);

                productReviews.add(reviewItem);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return productReviews;
    }

    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself both connected and available.
        networkAvailable = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    @Override
    public final void onResume() {
        // Set cart product quantity
        if(cartItem != null) {
            // *************SharedPreferences object of customer data*********************************
            SharedPreferences customerPrefs = getSharedPreferences("customerData", MODE_PRIVATE);

            String cartItems = customerPrefs.getString("cartItems", "0");
            LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
            AppUtils.setLayerBadgeCount(MyReviewsDetailActivity.this, icon, cartItems);
        }
        super.onResume();
    }
    /**
     * Binds ProductReview rows. The reviews list is the same object that the lazy-load and write
     * handlers change, and each change is followed by a notify call. The click listeners read the
     * tags set during bind to find the row.
     */
    public final class ReviewAdapter extends RecyclerView.Adapter {

        public final String reply;
        public final List<ProductReview> reviews;

        @Override
        public long getItemId(int position) {
            // Long.parseLong throws NumberFormatException for an empty or non-numeric product_id.
            return Long.parseLong(reviews.get(position).productId);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is never reused for another
            // position, and the image views and visibility changes made in bind cannot show up on
            // a different row.
            return position;
        }

        public final class ReviewViewHolder extends RecyclerView.ViewHolder {

            public final ImageView productImage;
            public final TextView productTitleText;
            public final RatingBar ratingBar;
            public final TextView detailsText;
            public final LinearLayout detailsLayout;
            public final TextView statusText;
            public final TextView replyText;
            public final LinearLayout imagesLayout;
            public final TextView editButton;

            public ReviewViewHolder(View itemView) {
                super(itemView);
                productImage = (ImageView) itemView.findViewById(R.id.product_img);
                CardView img_bg = (CardView) itemView.findViewById(R.id.img_bg);
                img_bg.setCardBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
                // The product image box is screenWidth/4.3 square, e.g. 1080 / 4.3 gives 251 px.
                productImage.setLayoutParams(new FrameLayout.LayoutParams( (int) (screenWidth/4.3), (int) (screenWidth/4.3)));
                productTitleText = (TextView) itemView.findViewById(R.id.product_title);
                statusText = (TextView) itemView.findViewById(R.id.current_review_status);
                editButton = (TextView) itemView.findViewById(R.id.edit_review);
                applyButtonTheme(editButton, ThemeColors.primaryColor);

                ratingBar = (RatingBar) itemView.findViewById(R.id.ratePoints);
                detailsText = (TextView) itemView.findViewById(R.id.review_details);
                detailsLayout = (LinearLayout) itemView.findViewById(R.id.review_details_layout);
                TextView likes = (TextView) itemView.findViewById(R.id.likes);
                imagesLayout = (LinearLayout) itemView.findViewById(R.id.images_layout);
                replyText = (TextView) itemView.findViewById(R.id.reply_txt);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_reviews_detail, parent, false);

            return new ReviewViewHolder(layoutView);
        }

        public ReviewAdapter(ArrayList<ProductReview> arrayList, String reply) {
            reviews = arrayList;
            this.reply = reply;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            ReviewViewHolder holder = (ReviewViewHolder) viewHolder;
            final ProductReview review = reviews.get(position);

            // The position tag lets productClickListener look up the review at click time.
            holder.productImage.setTag(position);
            holder.productImage.setOnClickListener(productClickListener);

            if (!review.prImage.equalsIgnoreCase("")) {
                ImageTransform transform = new ImageTransform();
                Picasso imageLoader = Picasso.get();
                RequestCreator request = imageLoader.load(review.prImage);
                // For a width of 1080 this requests 308 x 327 px (1080/3.5 and 1080/3.3, cut to
                // ints).
                request.resize((int) (screenWidth/3.5), (int) (screenWidth/3.3));
                request.transform(transform);
                request.into(holder.productImage, null);

            }
            else {
                // Placeholder at the same size as a loaded image, so rows without an image keep
                // the same layout.
                ImageLoader.loadPlaceholder(holder.productImage, (int) (screenWidth/3.5), (int) (screenWidth/3.3));
            }


            boolean isTitleEmpty = review.prName.equalsIgnoreCase("");
            if(!isTitleEmpty) {
                holder.productTitleText.setText(review.prName);
                holder.productTitleText.setTag(position);
                holder.productTitleText.setOnClickListener(productClickListener);

            } else {
                // Hidden rather than set to empty text; since holders are not shared between
                // positions, it never needs to be shown again.
                holder.productTitleText.setVisibility(View.GONE);
            }

            // Tag order is id, name, image URL, position, approved flag; reviewActionListener
            // reads these by index 0 to 4.
            ArrayList<String> data = new ArrayList<>();
            data.add(review.productId);
            data.add(review.prName);
            data.add(review.prImage);
            data.add(String.valueOf(position));
            data.add( review.approved ? "true" : "false" );

            holder.editButton.setTag(data);
            holder.editButton.setOnClickListener(reviewActionListener);



            // approved comes from the "reviewed" key; reviewed rows show rating, text, reply,
            // images and status, and the others only get the write-a-review button.
            if (review.approved) {
                if (!review.rating.equalsIgnoreCase("")) {
                    // A rating string such as "4" becomes 4.0 filled stars.
                    float ratePt = Float.parseFloat(review.rating);
                    holder.ratingBar.setRating(ratePt);

                    //set tint of progress of rating bar
                    LayerDrawable stars = (LayerDrawable) holder.ratingBar.getProgressDrawable();
                    stars.getDrawable(2).setColorFilter(getResources()
                            .getColor(R.color.filter_color_selected), PorterDuff.Mode.SRC_ATOP);

                }
                if (!review.prReviewDsc.equalsIgnoreCase("")) {
                    Spanned htmlAsSpanned = Html.fromHtml(review.prReviewDsc);
                    holder.detailsText.setText(htmlAsSpanned);
                    holder.detailsLayout.setVisibility(View.VISIBLE);

                } else {
                    holder.detailsLayout.setVisibility(View.GONE);
                }
                if (!review.reply.equalsIgnoreCase("")) {
                    holder.replyText.setVisibility(View.VISIBLE);

                    holder.replyText.setText(Html.fromHtml("<b><font color=\"" + "#00000" + "\">" + reply  + "</font></b> " + review.reply ));

                }
                else {
                    holder.replyText.setVisibility(View.GONE);
                }

                if (!review.reviewImages.equalsIgnoreCase("")) {

                    try {
                        // review_images is a JSON array of objects, each with "thumb" and "popup"
                        // URLs.
                        JSONArray jsonArray = new JSONArray(review.reviewImages);
                        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(20, 0, 15, 0);
                        // Clears any previously added thumbnails so a rebind does not add them
                        // twice.
                        holder.imagesLayout.removeAllViews();

                        for(int imageIndex=0; imageIndex<jsonArray.length(); imageIndex++){
                            jsonArray.getJSONObject(imageIndex).getString("thumb");
                            String thumb = jsonArray.getJSONObject(imageIndex).getString("thumb");
                            String popup = jsonArray.getJSONObject(imageIndex).getString("popup");

                            ImageView newImage = new ImageView(holder.imagesLayout.getContext());
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);

                            newImage.setLayoutParams(layoutParams);
                            newImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            newImage.setClickable(true);

                            LinearLayout linearLayout = new LinearLayout(MyReviewsDetailActivity.this);
                            linearLayout.setLayoutParams(params);
                            linearLayout.setBackground(getResources().getDrawable(R.drawable.border_radial_dashed_corners));

                            //Sets the padding between image and stroke
                            linearLayout.setPadding(3,3,3,3);

                            // The tag holds image index, whole array as a string, and popup URL,
                            // in the order imageClickListener reads them.
                            ArrayList<String> imageTag = new ArrayList<>();

                            imageTag.add(String.valueOf(imageIndex));
                            imageTag.add(jsonArray.toString());
                            imageTag.add(popup );

                            newImage.setTag(imageTag);
                            newImage.setOnClickListener(imageClickListener);

                            Picasso imageLoader_ = Picasso.get();
                            RequestCreator request_ = imageLoader_.load(thumb);
                            // Thumbnails are screenWidth/3.9 square, e.g. 276 px at a width of
                            // 1080.
                            request_.resize((int) (screenWidth/3.9), (int) (screenWidth/3.9));
                            request_.transform(new ImageTransform());
                            request_.into(newImage, null);
                            newImage.setHasTransientState(true);
                            
                            linearLayout.addView(newImage);
                            holder.imagesLayout.addView(linearLayout);

                            holder.imagesLayout.setVisibility(View.VISIBLE);
                            

                        }

                    } catch (JSONException ex)
                    {
                        ex.printStackTrace();
                    }

                }
                else {
                    holder.imagesLayout.setVisibility(View.GONE);

                }



                // "0" shows pending with a yellow dot, "1" shows live with a green dot and hides
                // the edit button, "2" shows rejected with a red dot. Each returns early, so any
                // other value falls through and hides the status text.
                if (review.reviewStatus.equalsIgnoreCase("0")) {
                    holder.statusText.setText(getResources().getString(R.string.review_status_pending));
                    holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_yellow_dot, 0, 0, 0);
                    return;

                } else if (review.reviewStatus.equalsIgnoreCase("1")) {
                    holder.statusText.setText(getResources().getString(R.string.review_status_live));
                    holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_dot, 0, 0, 0);
                    holder.editButton.setVisibility(View.GONE);
                    return;

                } else if (review.reviewStatus.equalsIgnoreCase("2")) {
                    holder.statusText.setText(getResources().getString(R.string.review_status_rejected));
                    holder.statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_dot, 0, 0, 0);
                    return;
                }

            } else {
                // Rows not yet reviewed turn the edit button into a write-a-review button and hide
                // the review rows; the status text is hidden below.
                holder.editButton.setText(getResources().getString(R.string.write_a_review));
                holder.editButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_write_review_small, 0, 0, 0);
                holder.imagesLayout.setVisibility(View.GONE);
                holder.replyText.setVisibility(View.GONE);
                holder.detailsLayout.setVisibility(View.GONE);
            }
            holder.statusText.setVisibility(View.GONE);

        }

        public final View.OnClickListener productClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                Intent intent = new Intent(MyReviewsDetailActivity.this, ViewProductSimple.class);
                intent.putExtra("idOfProduct", reviews.get(position).productId);
                intent.putExtra("nameOfProduct", reviews.get(position).prName);
                startActivity(intent);
            }
        };


        public final View.OnClickListener reviewActionListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog shown here is dismissed in validateReviewResponse.
                showProgressDialog();
                try

                {
                    // These are kept in activity fields because validateReviewResponse and
                    // writeProductReviewResponse need them after the request returns; a later tap
                    // overwrites them.
                    productId = ((List) view.getTag()).get(0).toString();
                    productTitle = ((List) view.getTag()).get(1).toString();
                    productImageUrl = ((List) view.getTag()).get(2).toString();
                    selectedPosition = ((List) view.getTag()).get(3).toString();
                    isDeleteAction = ((List) view.getTag()).get(4).toString();

                    String position = selectedPosition;

                    JSONObject requestData = new JSONObject();
                    requestData.put("width", screenWidth);
                    requestData.put("product_id", productId);
                    new ApiRequestTask(MyReviewsDetailActivity.this).execute(new String[]{"validateReview", requestData.toString()});

                } catch(JSONException e){
                    e.printStackTrace();
                }
            }
        };

        public final View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tag holds the image position, the image array and the popup URL
                String position = ((List) view.getTag()).get(0).toString();
                String jsonArray= ((List) view.getTag()).get(1).toString();
                String popupURL = ((List) view.getTag()).get(2).toString();

                Intent intent = new Intent(MyReviewsDetailActivity.this, ViewPagerExampleActivity.class);

                intent.putExtra("imageUrl", popupURL);
                // The viewer gets a fixed title rather than the product name.
                intent.putExtra("productName", "Review Images" );
                intent.putExtra("productImageArr", jsonArray);
                // Index of the tapped thumbnail, so the viewer opens at that image.
                intent.putExtra("imageSelection",Integer.parseInt(position));

                startActivity(intent);

            }
        };

        @Override
        public int getItemCount() {
            return this.reviews.size();
        }


    }
    /**
     * An "error" of "0" opens WriteReviewDialog with the stored product fields. A missing key or
     * any other value shows the server "message" in a toast, and a missing "message" is caught as
     * a JSONException.
     */
    public void validateReviewResponse(String response){

        try {
            dismissProgressDialog();
            validateResponse = new JSONObject(response);

            if(validateResponse.has("error")&& validateResponse.getString("error").equalsIgnoreCase("0"))
            {
                // Create an instance of the dialog fragment and show it
                FragmentManager fm = getSupportFragmentManager();
                WriteReviewDialog dialog = new WriteReviewDialog();
                dialog.setCancelable(true);

                Bundle bundle = new Bundle();
                bundle.putString("product_title", productTitle);

                // The dialog receives the product id as an int, parsed from the stored string.
                bundle.putInt("product_id", Integer.parseInt(productId));

                bundle.putString("prImgUrl", productImageUrl);
                bundle.putString("validateAPIResponse", validateResponse.toString());
                dialog.setArguments(bundle);

                // The tag "WriteReview" is how writeProductReviewResponse finds this dialog to
                // close it.
                dialog.show(fm, "WriteReview");

            }else
            {
                String err = validateResponse.getString("message");
                showColoredToast(getResources().getString(R.string.error), err);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * A response containing "message" counts as success: the dialog closes, the text is shown, and
     * the list is updated. Otherwise the "error" value is shown in a toast.
     */
    public void writeProductReviewResponse(String response){
        try {
            MainActivity2.dismissLoadingDialog();

            responseJson = new JSONObject(response);
            if(responseJson.has("message")) {

                Fragment prevFrag = getSupportFragmentManager().findFragmentByTag("WriteReview");
                if (prevFrag != null){
                    // Dismiss the open write-review dialog
                    DialogFragment df = (DialogFragment) prevFrag;
                    df.dismiss();
                }

                config.AppConfig.reviewRefreshPending = true;

                Toast.makeText(getApplicationContext(),  responseJson.getString("message") + "", Toast.LENGTH_LONG).show();

                // Item not reviewed before: remove it from the list,
                // otherwise reload the list
                if(isDeleteAction.equalsIgnoreCase("false")) {
                    // Example: selectedPosition "3" removes index 3, and the range change rebinds
                    // the rows after it so their position tags match their new indexes.
                    int position = Integer.parseInt(selectedPosition);

                                        List<ProductReview> items = adapter.reviews;
                                        items.remove(position);
                                        adapter.notifyItemRemoved(position);
                                        adapter.notifyItemRangeChanged(position, items.size());

                } else {

                    reloadReviews();

                }

            }else{
                showColoredToast(getResources().getString(R.string.error), responseJson.getString("error"));

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
