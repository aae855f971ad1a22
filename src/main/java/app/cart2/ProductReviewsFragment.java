/*
 * Shows a product's reviews in a full-height bottom sheet and pages through them from the server.
 * onCreate reads the product id, average rating, review total and rating distribution from the
 * arguments, measures the display, and sends an ApiRequestTask "productReview" request for page 1
 * with 20 items. While the fragment is resumed, reviewReceiver listens for local broadcasts on the
 * "reviewDataReceiver" action: a "reviewsList" payload builds the adapter, and each later
 * "reviewsListLazyLoad" payload appends to it. The scroll listener asks for the next page once the
 * last loaded row is visible, and the shared loading flag stops repeat requests. setupDialog wires
 * the header, the distribution bars and the write-review and close buttons, and LikeReviewTask
 * sends a single SOAP call with session and device details, retrying once on a fault.
 */
package app.cart2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.model.Review;
import app.network.ApiRequestTask;
import app.ui.AppUtils;
import app.ui.SessionManager;
import device.DeviceIdProvider;
import theme.ThemeColors;
import util.DisplayUtils;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.session_id.CreateSessionId;
import quateren.opencart.doduae.ViewPagerExampleActivity;
import quateren.opencart.doduae.custom.ratingbar.stars.RatingReviews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductReviewsFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Sent as "all_products" in every page request. It stays "" unless the arguments contain that
     * key.
     */
    public String allProducts = "";
    /**
     * Page to request next. The scroll listener increments it before each lazy request, so the
     * second request asks for page 2. The first request in onCreate always sends 1.
     */
    public int page = 1;
    public String reviewsJson;
    public Boolean loggedIn;
    /**
     * Review count from the "totalreviews" argument. The scroll listener stops paging once
     * loadedCount reaches it, and the header shows it.
     */
    public int totalReviews = 0;
    public View rootView;
    public SharedPreferences.Editor prefsEditor;
    public JSONObject reviewsObject;
    public SharedPreferences customerPrefs;
    public int productId;
    public String averageRating;
    /**
     * Set true when a next-page request is sent and cleared when its lazy payload arrives. Scroll
     * events in between cannot fire a second request.
     */
    public boolean loading = false;
    public ReviewsAdapter reviewsAdapter;
    public ProgressBar listProgressBar;
    public ProgressBar requestProgressBar;
    public TextView averageRatingText, totalRatingsText;
    public FloatingActionButton writeReviewButton;
    public RatingBar averageRatingBar;
    public RecyclerView reviewsRecycler;
    public RatingReviews ratingReviews;
    public JSONObject responseObject;
    /**
     * Static, so the value read in onCreate is shared by every instance of this fragment.
     */
    public static String baseUrl;
    public SharedPreferences configPrefs;
    /**
     * Raw JSON array of per-star rating groups. setupDialog parses it and passes it to
     * showRatingBars.
     */
    public String reviewRatingArray = null;

    /**
     * Display size from onCreate. width is sent to the server and sizes the review thumbnails, and
     * height sets the sheet's content height.
     */
    public int width, height;
    /**
     * Running number of reviews parsed so far, across the first page and all lazy pages. The
     * scroll listener compares it with the last visible position.
     */
    public int loadedCount;

    /**
     * Raw SOAP response from the last LikeReviewTask run.
     */
    public Object soapResponse;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional. Without them productId stays 0 and averageRating stays null, so
        // setupDialog leaves the rating header empty.
        if (getArguments() != null) {

            productId = getArguments().getInt("product_id");
            averageRating = getArguments().getString("average_rating");
            String qualityRatings = getArguments().getString("quality_ratings");
            String sizeRatings = getArguments().getString("size_ratings");
            String deliveryRatings = getArguments().getString("delivery_ratings");

            // The containsKey check keeps the "" default, because Bundle.getString returns null
            // for a missing key.
            if (getArguments().containsKey("all_products")) {
                allProducts = getArguments().getString("all_products");
            }

            totalReviews = getArguments().getInt("totalreviews");
            reviewRatingArray = getArguments().getString("review_rating_array");
        }

        // Both preference files must be loaded here. onResume reads customerPrefs, and
        // LikeReviewTask reads both of them.
        configPrefs = getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);
        customerPrefs = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);


        try {
            baseUrl = configPrefs.getString("URL", "");


            // The size is measured in onCreate because DialogFragment calls onCreate before
            // setupDialog, which needs height already set.
            Display display = getActivity().getWindowManager().getDefaultDisplay();

            // Display dimensions
            Point inSize = DisplayUtils.getDisplaySize(display);
            width = inSize.x;
            height = inSize.y;

            // First-page request: page 1, limit 20 and review_total 0. getFirstRequestJson
            // rebuilds the same fields later, with the current page.
            JSONObject reviewParamsObject = new JSONObject();
            reviewParamsObject.put("width", width);
            reviewParamsObject.put("page", 1);
            reviewParamsObject.put("product_id", productId);
            reviewParamsObject.put("review_total", 0);
            reviewParamsObject.put("limit", 20);
            reviewParamsObject.put("all_products", allProducts);

            new ApiRequestTask(getActivity()).execute("productReview", reviewParamsObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        //set content
        rootView = View.inflate(getContext(), R.layout.fragment_all_product_reviews, null);
        dialog.setContentView(rootView);


        View contentView = rootView;
        // Setting the height to the full display height lets the expanded sheet cover the screen.
        contentView.getLayoutParams().height = height;

        //get the Window of the dialog and set gravity to bottom
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);

        //layout params of the bottom sheet's parent
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();


        //set callback on the view tree observer of content view
        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        // On each layout pass, this finds the dialog's design_bottom_sheet frame and forces it
        // expanded with a peek height of 0, so the sheet opens fully instead of at a partial peek.
        // The listener stays registered, so every later layout pass re-applies this state.
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //expand the bottom sheet and set its peek height
                BottomSheetBehavior behavior = BottomSheetBehavior.from((FrameLayout) ((com.google.android.material.bottomsheet.BottomSheetDialog) getDialog())
                        .findViewById(R.id.design_bottom_sheet));
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                behavior.setPeekHeight(0);
            }
        });

        reviewsRecycler = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        ratingReviews = (RatingReviews) rootView.findViewById(R.id.rating_reviews);

        averageRatingBar = (RatingBar) rootView.findViewById(R.id.pr_average_ratingBar);
        averageRatingText = (TextView) rootView.findViewById(R.id.pr_average_rating);
        totalRatingsText = (TextView) rootView.findViewById(R.id.total_ratings);
        listProgressBar = (ProgressBar) rootView.findViewById(R.id.listReviewProgressBar);
        // MULTIPLY tints the spinner with the theme accent colour. The second spinner is tinted
        // the same way further down.
        listProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.accentColor), android.graphics.PorterDuff.Mode.MULTIPLY);
        writeReviewButton = (FloatingActionButton) rootView.findViewById(R.id.write_review);
        writeReviewButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(ThemeColors.accentColor)));

        writeReviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag is read from preferences again here, not from the loggedIn field,
                // so a login finished in LoginRegisterActivity counts as soon as the user taps
                // again.
                Boolean loggedIn = Boolean.valueOf(getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false));
                if (!loggedIn) {
                    // CLEAR_TOP with SINGLE_TOP brings back an existing login activity instead of
                    // stacking a new one.
                    Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else {
                    try {
                        // Logged-in users send only width and product_id to "validateReview".
                        // Whatever follows depends on the response to that request.
                        JSONObject reviewParamsObject = new JSONObject();
                        reviewParamsObject.put("width", width);
                        reviewParamsObject.put("product_id", productId);

                        new ApiRequestTask(getActivity()).execute("validateReview", reviewParamsObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });


        requestProgressBar = (ProgressBar) rootView.findViewById(R.id.listReviewRequestBar);
        requestProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.accentColor), android.graphics.PorterDuff.Mode.MULTIPLY);

        ImageView imgClose = (ImageView) rootView.findViewById(R.id.close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The header and the distribution bars are filled only when an average rating was passed.
        // Float.parseFloat throws on text that is not a number, while "4.5" shows four and a half
        // stars.
        if (averageRating != null) {

            averageRatingBar.setRating(Float.parseFloat(averageRating));
            averageRatingText.setText(averageRating);

            // In a RatingBar's layer list, layer 2 is the filled-star progress layer, so only the
            // filled stars get the selected colour.
            LayerDrawable stars = (LayerDrawable) averageRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.filter_color_selected), PorterDuff.Mode.SRC_ATOP);

            // With totalReviews 12, this shows "12 " followed by the localized "ratings" string.
            totalRatingsText.setText(totalReviews + " " + getResources().getString(R.string.ratings));


            /** Show ratings and reviews group in review list */
            if (reviewRatingArray != null) {

                // Unlike the other JSON errors in this class, a malformed rating array is rethrown
                // as an unchecked exception instead of being logged.
                try {
                    JSONArray reviewRatingJsonArray = new JSONArray(reviewRatingArray);
                    showRatingBars(reviewRatingJsonArray);

                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // The receiver is registered only while the fragment is resumed, so review broadcasts sent
        // while it is paused are not received.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reviewReceiver);
    }


    @Override
    public final void onResume() {
        // The login state is refreshed on every resume, before the receiver is registered again.
        loggedIn = customerPrefs.getBoolean("isLoggedIn", false);

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reviewReceiver, new IntentFilter("reviewDataReceiver"));
        super.onResume();
    }


    /**
     * Runs one SOAP call off the main thread. params[0] is the method name and params[1] is a JSON
     * parameter string. It returns the response JSON as a string, or "no" when the call fails or
     * the server reports a fault.
     */
    public final class LikeReviewTask extends AsyncTask<String, String, Object> {

        /**
         * Set only on the copy created for a retry, so a second fault does not start another task.
         */
        private boolean retried;

        @Override
        public final Object doInBackground(String... params) {

            String soapAction = "urn:shop";
            org.ksoap2.serialization.SoapSerializationEnvelope envelope = null;
            org.ksoap2.transport.HttpTransportSE httpTransport = null;
            org.ksoap2.serialization.SoapObject request;

            try {
                String methodName = params[0];
                String parameters = params[1];

                // Uses the address stored under "URL" in the config preferences when it is not
                // empty. Otherwise it uses AppCredentials.URL.
                if (!configPrefs.getString("URL", "").equalsIgnoreCase("")) {

                    String URL = configPrefs.getString("URL", "");
                    httpTransport = new org.ksoap2.transport.HttpTransportSE(URL, 0);
                    httpTransport.debug = true;
                    httpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

                    URL = configPrefs.getString("URL", "");

                } else {
                    String URL = quateren.opencart.doduae.credentials.AppCredentials.URL;
                    httpTransport = new org.ksoap2.transport.HttpTransportSE(URL, 0);
                    httpTransport.debug = true;
                    httpTransport.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

                }


                // The "Session-Not-Loggin" placeholder means no session exists yet. A new one is
                // created over the same transport, stored in SessionManager, and committed
                // synchronously so the getString call below reads the new id.
                String sessionID = "";
                sessionID = customerPrefs.getString("SESSION_ID", "Session-Not-Loggin");

                if (sessionID.equalsIgnoreCase("Session-Not-Loggin")) {
                    prefsEditor = customerPrefs.edit();

                    sessionID = new CreateSessionId(getActivity()).getSessionId(httpTransport);
                    SessionManager.getInstance().setSessionId(sessionID);
                    prefsEditor.putString("SESSION_ID", sessionID);
                    prefsEditor.commit();
                }


                // Builds a SOAP 1.1 envelope whose operation is the given method name in the
                // "urn:shop" namespace.
                request = new org.ksoap2.serialization.SoapObject("urn:shop", methodName);
                envelope = new org.ksoap2.serialization.SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = request;


                org.ksoap2.serialization.PropertyInfo prop;


                // The caller's JSON gets session_id, app_version, platform and ucid added to it.
                // The whole object is then sent as one string property named "attributes".
                JSONObject reviewParamsObject = new JSONObject(parameters);

                reviewParamsObject.put("session_id", customerPrefs.getString("SESSION_ID", "Session-Not-Loggin"));

                String model = Build.MODEL;
                String manufacturer = Build.MANUFACTURER;
                String appVersion = "1.08.25";

                reviewParamsObject.put("app_version", appVersion);
                reviewParamsObject.put("platform", "android");
                reviewParamsObject.put("ucid", DeviceIdProvider.getInstance(getActivity()).getDeviceId());

                String req = reviewParamsObject.toString();

                String debugObj = reviewParamsObject.toString();

                prop = new org.ksoap2.serialization.PropertyInfo();
                prop.setName("attributes");
                prop.value = req;
                prop.type = req.getClass();
                request.addProperty(prop);


                // On an IOException the task stores a fallback address under "URL" in the config
                // preferences, cancels itself, and returns "no" without reading any response.
                try {
                    httpTransport.call(
                            soapAction, envelope);

                } catch (IOException e) {
                    String ex = String.valueOf(e);

                    String defUrl = "https://app.shop.example/api/appserver.php";

                    // fall back to the https endpoint, never to http
                    configPrefs.edit().putString("URL", defUrl).commit();
                    this.cancel(true);
                    e.printStackTrace();
                    return "no";

                }

                // The response text is parsed into the shared responseObject field, which
                // onPostExecute reads.
                soapResponse = envelope.getResponse();

                String respResult = soapResponse.toString();

                responseObject = new JSONObject(respResult);
                String respObj = responseObject.toString(4);

                // A "fault" key resets the stored session to the placeholder, so the retry creates
                // a new session. The retry parses req again, and its put of "session_id" replaces
                // the old id with the new one. This run then falls through and returns "no".
                if (responseObject.has("fault")) {
                    // session expired: reset it and retry the request once
                    prefsEditor = customerPrefs.edit();
                    prefsEditor.putString("SESSION_ID", "Session-Not-Loggin");
                    prefsEditor.apply();

                    this.cancel(true);
                    if (!retried) {
                        LikeReviewTask retryTask = new LikeReviewTask();
                        retryTask.retried = true;
                        retryTask.execute(methodName, req);
                    }

                } else {
                    return responseObject.toString();
                }

            } catch (Exception e) {

                String ex = e.toString();
                e.printStackTrace();

            }
            return "no";
        }


        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);

            try {
                String error = responseObject.getString("error");
                error.equalsIgnoreCase("0");

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }


    /**
     * Reviews Adapter Functions
     **/
    public final class ReviewsAdapter extends RecyclerView.Adapter {

        public int lastPosition;
        /**
         * Reference to the outer fragment, whose width, resources and activity the binding code
         * uses.
         */
        public final ProductReviewsFragment fragment = ProductReviewsFragment.this;

        /**
         * The adapter keeps the list it is given, so reviewReceiver's addAll on items adds to the
         * rows this adapter shows.
         */
        public ReviewsAdapter(ArrayList<Review> itemList) {
            items = itemList;

        }

        public final List<Review> items;

        @Override
        public final long getItemId(int position) {
            // The id is the review's product id parsed as a long. An empty or non-numeric value
            // throws NumberFormatException.
            return Long.parseLong(items.get(position).productId);
        }

        @Override
        public final int getItemViewType(int position) {
            // Each position gets its own view type, so RecyclerView never recycles a holder from
            // one position into another.
            return position;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reviews, parent, false);
            return new ReviewViewHolder(view);
        }


        @Override
        public final int getItemCount() {
            return items.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


            // Each text part is hidden when its field is "", which parseReviews uses for missing
            // keys.
            ReviewViewHolder mHolder = (ReviewViewHolder) holder;
            Review model = items.get(position);

            if (!model.author.equalsIgnoreCase("")) {

                mHolder.reviewByText.setText(model.author);

                /** Letter generator*/

                String firstLetters = String.valueOf(model.author.charAt(0));

                // Shows only the author's first character, for example "S" for "Sam", on the
                // coloured circle.
                mHolder.nameLetterText.setText(firstLetters);
            } else {
                mHolder.reviewByText.setVisibility(View.GONE);
                mHolder.nameLetterText.setVisibility(View.GONE);
            }


            if (!model.rating.equalsIgnoreCase("")) {
                mHolder.ratingBar.setRating(Float.parseFloat(model.rating));

                LayerDrawable stars = (LayerDrawable) mHolder.ratingBar.getProgressDrawable();
                // Tints the filled-star layer the same way as the average rating bar in the
                // header.
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.filter_color_selected), PorterDuff.Mode.SRC_ATOP);

            } else {
                mHolder.ratingBar.setVisibility(View.GONE);
            }

            if (!model.dateAdded.equalsIgnoreCase("")) {
                mHolder.reviewOnText.setText(model.dateAdded);
            } else {
                mHolder.reviewOnText.setVisibility(View.GONE);
            }

            if (!model.text.equalsIgnoreCase("")) {
                // Html.fromHtml renders any markup in the review text instead of showing the tags.
                mHolder.detailsText.setText(Html.fromHtml(model.text));
            } else {
                mHolder.detailsText.setVisibility(View.GONE);
            }

            // Both branches show the same text, so an empty likes value displays as an empty
            // string.
            if (!model.likes.equalsIgnoreCase("")) {
                mHolder.likesText.setText(String.valueOf(model.likes));
            } else {
                mHolder.likesText.setText(String.valueOf(model.likes));
            }

            /** check if review liked already*/

            if (model.liked) {
                mHolder.likeThumb.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_thums_up_orange));
                mHolder.likeThumb.setColorFilter(Color.parseColor(ThemeColors.accentColor), PorterDuff.Mode.SRC_IN);
                // The tag has the form "reviewId/state/position", and the middle part is the
                // opposite of the current liked state. A liked review 42 at row 3 gets
                // "42/false/3" for ReviewLikeClickListener to read.
                mHolder.likeThumb.setTag(model.reviewId + "/" + false + "/" + position);
            } else {
                mHolder.likeThumb.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_thums_up_black));
                mHolder.likeThumb.setTag(model.reviewId + "/" + true + "/" + position);
            }

            // A new listener is created on every bind and given this adapter.
            mHolder.likeThumb.setOnClickListener(new ReviewLikeClickListener(this));

            if (!model.reply.equalsIgnoreCase("")) {
                mHolder.replyText.setVisibility(View.VISIBLE);
                // The reply is shown after a bold, localized "reply" label and rendered as HTML.
                String reply = "<b><font color=\"#00000\">" + getActivity().getResources().getString(R.string.reply) + "</font></b> " + model.reply;
                mHolder.replyText.setText(Html.fromHtml(reply));
            } else {
                mHolder.replyText.setVisibility(View.GONE);
            }

            /** Adding Review Images*/

            if (!model.images.equalsIgnoreCase("")) {

                String reviewImages = model.images;

                JSONArray imagesArr;

                try {
                    String popup = "";
                    String thumb = "";
                    imagesArr = new JSONArray(reviewImages);
                    // Thumbnails are square, each a quarter of the display width. A
                    // 1080-pixel-wide display gives 270 by 270, with 7-pixel side margins and
                    // 10-pixel top and bottom margins.
                    android.widget.LinearLayout.LayoutParams lps = new android.widget.LinearLayout.LayoutParams(
                            width / 4, width / 4);
                    lps.setMargins(7, 10, 7, 10);

                    Context context = getActivity();

                    // Clearing the layout first stops a rebind from adding the thumbnails twice.
                    mHolder.imagesLayout.removeAllViews();
                    for (int i = 0; i < imagesArr.length(); i++) {
                        thumb = imagesArr.getJSONObject(i).getString("thumb");
                        thumb = imagesArr.getJSONObject(i).getString("thumb");
                        popup = imagesArr.getJSONObject(i).getString("popup");


                        // Adding Views to LinearLayout!
                        ImageView imageView = new ImageView(mHolder.imagesLayout.getContext());
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // The tag holds the index, the whole image array as JSON, and the popup
                        // URL, in that order. clickListener reads them back by those three
                        // positions.
                        ArrayList<String> arrayList = new ArrayList<String>();
                        arrayList.add(String.valueOf(i));
                        arrayList.add(imagesArr.toString());
                        arrayList.add(popup);

                        imageView.setClickable(true);
                        imageView.setTag(arrayList);
                        imageView.setOnClickListener(clickListener);

                        //Load Thumb Image
                        RequestCreator request = Picasso.get().load(thumb);
                        // fit() makes Picasso resize the thumbnail to the ImageView's laid-out
                        // size before showing it.
                        request.fit();
                        request.into(imageView, null);
                        imageView.setHasTransientState(true);
                        mHolder.imagesLayout.addView(imageView, lps);

                        // The layout is made visible only inside the loop, so a non-empty JSON
                        // array with zero entries leaves its visibility unchanged.
                        mHolder.imagesLayout.setVisibility(View.VISIBLE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mHolder.imagesLayout.setVisibility(View.GONE);
            }
        }

        public final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {                // Adding Image event click!
                // Reads the three tag entries written in onBindViewHolder. Tapping the second
                // thumbnail passes imageSelection 1, so the gallery opens on that image, with the
                // full array available for swiping.
                String pos = ((List) view.getTag()).get(0).toString();
                String imgArr = ((List) view.getTag()).get(1).toString();
                String popup = ((List) view.getTag()).get(2).toString();

                Intent currentIntent = new Intent(getActivity(), ViewPagerExampleActivity.class);     //pass the images to ViewPagerExampleActivity
                currentIntent.putExtra("imageUrl", popup);
                currentIntent.putExtra("productName", "Review Images");
                currentIntent.putExtra("productImageArr", imgArr);
                currentIntent.putExtra("imageSelection", Integer.parseInt(pos));
                startActivity(currentIntent);
            }
        };


        /**
         * Looks up each row's views once. The likes text gets the theme accent colour and the
         * letter view gets a new coloured circle.
         */
        public final class ReviewViewHolder extends RecyclerView.ViewHolder {
            public final TextView reviewByText, reviewOnText, replyText, likesText, detailsText, nameLetterText;
            public final RatingBar ratingBar;
            public final ImageView likeThumb;
            public final LinearLayout imagesLayout;

            public ReviewViewHolder(View itemView) {

                super(itemView);

                reviewByText = (TextView) itemView.findViewById(R.id.reviewBy);
                reviewOnText = (TextView) itemView.findViewById(R.id.reviewOn);
                replyText = (TextView) itemView.findViewById(R.id.reply_txt);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratePoints);
                detailsText = (TextView) itemView.findViewById(R.id.review_details);
                likeThumb = (ImageView) itemView.findViewById(R.id.like_thumbup);
                likesText = (TextView) itemView.findViewById(R.id.likes);
                likesText.setTextColor(Color.parseColor(ThemeColors.accentColor));
                imagesLayout = (LinearLayout) itemView.findViewById(R.id.images_layout);
                nameLetterText = (TextView) itemView.findViewById(R.id.name_first_letter);
                nameLetterText.setBackground(letter());

            }

            // round background in a random color behind the author's first letter
            final ShapeDrawable letter() {

                int green = Color.parseColor("#03dc13");
                int randomColor = AppUtils.randomColor();

                // The circle is sized from the name_letter_bg_size dimension and filled with
                // AppUtils.randomColor(), so each holder gets its own colour.
                ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                int roundSize = (int) getResources().getDimension(R.dimen.name_letter_bg_size);
                circle.setIntrinsicHeight(roundSize);
                circle.setIntrinsicWidth(roundSize);
                circle.getPaint().setColor(randomColor);
                circle.setBounds(new Rect(0, 0, roundSize, roundSize));
                return circle;
            }

        }
    }

    /**
     * Handles the two kinds of review payload. Lazy-load data is appended to the existing list,
     * and any other payload replaces the list by building a new adapter.
     */
    public final BroadcastReceiver reviewReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                /**
                 for lazy load reviews for scroll
                 */
                if (intent.getExtras().containsKey("reviewsListLazyLoad")) {

                    // This branch needs reviewsAdapter to exist already, which means a
                    // "reviewsList" payload must have come first.
                    reviewsObject = new JSONObject(intent.getStringExtra("reviewsListLazyLoad"));

                    requestProgressBar.setVisibility(View.GONE);

                    JSONArray reviews = reviewsObject.getJSONArray("reviews");

                    reviewsAdapter.items.addAll(parseReviews(reviews));
                    reviewsAdapter.notifyDataSetChanged();


                    // Clearing the flag lets the scroll listener request the following page.
                    loading = false;

                } else {

                    // The list spinner is hidden only once the first page has arrived.
                    if (listProgressBar.getVisibility() == View.VISIBLE)
                        listProgressBar.setVisibility(View.GONE);

                    reviewsJson = intent.getStringExtra("reviewsList");
                    reviewsObject = new JSONObject(reviewsJson);

                    setupReviewsList();
                }


            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    };


    /**
     * Adapter and Load more on scroll
     * configuration
     */

    public final ArrayList<Review> parseReviews(JSONArray reviews) {

        // Builds one Review per array entry. Missing keys become "" and a missing "liked" becomes
        // false. An "images" value of "[]" also becomes "", so the adapter hides the image row.
        ArrayList<Review> reviewsList = new ArrayList<>();

        // loadedCount grows by the full array length before parsing: 20 after a first page of 20,
        // and 40 after the second.
        loadedCount += reviews.length();

        try {
            for (int i = 0; i < reviews.length(); i++) {
                JSONObject review = reviews.getJSONObject(i);
                String review_id = review.has("review_id") ? review.getString("review_id") : "";
                String product_id = review.has("product_id") ? review.getString("product_id") : "";
                String author = review.has("author") ? review.getString("author") : "";
                String text = review.has("text") ? review.getString("text") : "";
                String reply = review.has("reply") ? review.getString("reply") : "";
                String ratings = review.has("rating") ? review.getString("rating") : "";
                String strReviewImages = review.has("images") ? (!review.getString("images").equalsIgnoreCase("[]") ? review.getString("images") : "") : "";
                String date_added = review.has("date_added") ? review.getString("date_added") : "";
                String likes = review.has("likes") ? review.getString("likes") : "";
                boolean liked = review.has("liked") ? review.getBoolean("liked") : false;


                Review reviewsClass = new Review(review_id, product_id, author, text,
                        reply, ratings, strReviewImages, date_added, likes, liked);
                reviewsList.add(reviewsClass);
            }
        } catch (JSONException e) {
            // A bad entry stops the loop, and the reviews parsed before it are still returned.
            e.printStackTrace();
        }

        return reviewsList;
    }

    /**
     * Creates a new adapter from the current reviewsObject, then attaches the layout manager, the
     * scroll listener and the adapter.
     */
    public final void setupReviewsList() {

        JSONArray reviews;
        try {
            reviews = reviewsObject.getJSONArray("reviews");

            reviewsAdapter = new ReviewsAdapter(parseReviews(reviews));
            reviewsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            reviewsRecycler.addOnScrollListener(scrollListener);
            reviewsRecycler.setAdapter(reviewsAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * Requests the next page when the last visible row is exactly the last loaded one. With
     * loadedCount 20, totalReviews 45 and row 19 visible, page 2 is requested. After page 3,
     * loadedCount is 45, which is not below 45, so paging stops.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

            if (lastVisibleItem == loadedCount - 1) {
                if (loadedCount < totalReviews && !loading) {
                    loading = true;
                    page += 1;

                    requestProgressBar.setVisibility(View.VISIBLE);
                    new ApiRequestTask(getActivity()).execute("productReview", getFirstRequestJson().toString());


                }
            }
        }
    };

    /**
     * Same fields as the first request in onCreate, except that "page" takes the current page
     * value.
     */
    private JSONObject getFirstRequestJson() {
        JSONObject reviewParamsObject = new JSONObject();
        try {
            reviewParamsObject.put("page", page);
            reviewParamsObject.put("width", width);
            reviewParamsObject.put("product_id", productId);
            reviewParamsObject.put("review_total", 0);
            reviewParamsObject.put("limit", 20);
            reviewParamsObject.put("all_products", allProducts);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reviewParamsObject;
    }


    /**
     * Each entry provides a "percentage" and a "total", read into two parallel arrays. Entry 0 is
     * drawn against label "5" and entry 4 against label "1", each with the colour at the same
     * index.
     */
    public final void showRatingBars(JSONArray reviewRatingArray) {
        try {
            int[] values = new int[reviewRatingArray.length()];
            int[] counts = new int[reviewRatingArray.length()];
            for (int i = 0; i < reviewRatingArray.length(); i++) {
                values[i] = reviewRatingArray.getJSONObject(i).getInt("percentage");
                counts[i] = reviewRatingArray.getJSONObject(i).getInt("total");
            }
            int[] colors = new int[]{
                    Color.parseColor("#0e9d58"),
                    Color.parseColor("#bfd047"),
                    Color.parseColor("#ffc105"),
                    Color.parseColor("#ef7e14"),
                    Color.parseColor("#d36259")
            };
            ratingReviews.createRatingBars(new String[]{"5", "4", "3", "2", "1"}, colors, values, counts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
