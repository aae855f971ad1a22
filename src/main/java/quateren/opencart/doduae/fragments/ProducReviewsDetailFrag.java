/*
 * Shows a product's reviews in a full-height bottom sheet, with an average rating and per-aspect
 * rating bars above a paged list of reviews. onCreate reads the product id and rating strings from
 * the arguments and requests page 1 through DoduaeMakeConnection. Replies arrive as broadcasts
 * that the receiver handles only between onResume and onPause: the first reply builds the adapter,
 * and later pages are appended when scrolling reaches the last loaded row. Liking a review updates
 * its row at once and sends a likeReview SOAP call on the Likes background task, which first
 * obtains a session id when none is stored.
 */
package quateren.opencart.doduae.fragments;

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
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.LoginRegisterActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.Singleton;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.Utils;
import quateren.opencart.doduae.ViewPagerExampleActivity;
import quateren.opencart.doduae.animation.bubble.AnimationBubble;
import quateren.opencart.doduae.connection.DoduaeMakeConnection;
import quateren.opencart.doduae.constants.AppThemeConstants;
import quateren.opencart.doduae.credentials.AppCredentials;
import quateren.opencart.doduae.model.ReviewsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * As a BottomSheetDialogFragment its content is built in setupDialog rather than onCreateView, and
 * dismiss() closes the sheet.
 */
public class ProducReviewsDetailFrag extends BottomSheetDialogFragment {

    /**
     * Argument keys. newInstance fills only the first two; onCreate also reads the three aspect
     * ratings when a caller has put them in the bundle.
     */
    private static final String ARG_PARAM1 = "product_id";
    private static final String ARG_PARAM2 = "average_rating";
    private static final String ARG_PARAM3 = "quality_ratings";
    private static final String ARG_PARAM4 = "size_ratings";
    private static final String ARG_PARAM5 = "delivery_ratings";

    private View reviewLayout;

    /**
     * Parsed from the product_id argument, which may be stored as an Integer or as a numeric
     * string; it stays 0 when there are no arguments. Sent with every review, validate and page
     * request.
     */
    private int product_id;
    /**
     * Kept as the strings received; setAverageRatings parses each non-null one to a float.
     */
    private String average_rating,quality_ratings,size_ratings,delivery_ratings;
    private RatingBar pr_average_ratingBar, quality_ratingBar, size_ratingBar, delivery_ratingBar;
    private  TextView pr_average_rating;

    private RecyclerView recyclerView;
    public SharedPreferences shared,configShared;
    public SharedPreferences.Editor editor;
    public  SharedPreferences customerData;
    Boolean isLoggedIn;
    Object myorderResponse = null;
    public int LAYOUT_ITEM_LIST = 1;
    /**
     * True while a next-page request is in flight, so further scroll events do not send it again;
     * the receiver clears it once the lazy-load page has been appended.
     */
    private boolean loading = false;
    /**
     * Page of the last request. Starts at 1 because callReviewDetailApi fetches page 1; the scroll
     * listener increments it before getJSONData reads it.
     */
    protected int pageNumber = 1;
    /**
     * totalItems counts rows already converted by ReviewsConvertToList across all pages;
     * totalItemCount is the server's total from the first reply. Paging stops once the first
     * reaches the second.
     */
    int totalItems,totalItemCount;
    public Object customerReviewResponse;
    Object reviewResponse = null;
    /**
     * Static, so shared by all instances; URL is reloaded from configShared in each onCreate.
     */
    static String URL,NAMESPACE;
    private JSONArray json_array = null;
    /**
     * responseObject holds the latest review-list reply; likeresponsObj holds the latest
     * likeReview reply and is read again in onPostExecute.
     */
    JSONObject  responseObject,likeresponsObj;
    private String reviewData;
    ReviewAdapter reviewAdapter;
    ProgressBar progress,requestListProgress;
    ImageView closeTab;
    private FloatingActionButton write_review;
    /**
     * Display size in pixels, read in onCreate. The width is sent in requests and sizes review
     * thumbnails; the height sets the sheet height.
     */
    int screen_width,screen_height;


    public ProducReviewsDetailFrag() {
        // Required empty public constructor
    }

    /**
     * Both values are stored as strings. onCreate parses the product id from its string form, so
     * param1 must be a number such as "42", or parseInt throws NumberFormatException.
     */
    public static ProducReviewsDetailFrag newInstance(String param1, String param2) {
        ProducReviewsDetailFrag fragment = new ProducReviewsDetailFrag();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks for page 1 regardless of pageNumber; later pages are built by getJSONData instead.
     */
    public void callReviewDetailApi(){
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("width", screen_width);
            jsonData.put("page", 1);
            jsonData.put("product_id", product_id);
            new DoduaeMakeConnection(getActivity()).execute(new String[]{"getProductReview", jsonData.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments product_id stays 0 and every rating stays null, so setAverageRatings
        // leaves all bars untouched.
        if (getArguments() != null) {
            Object pid = getArguments().get(ARG_PARAM1);
            // Accepts both bundle forms: an Integer is unboxed, and anything else is trimmed and
            // parsed, so " 42 " becomes 42.
            product_id = pid instanceof Integer ? (Integer) pid : (pid != null ? Integer.parseInt(pid.toString().trim()) : 0);
            average_rating=getArguments().getString(ARG_PARAM2);
            quality_ratings=getArguments().getString(ARG_PARAM3);
            size_ratings=getArguments().getString(ARG_PARAM4);
            delivery_ratings=getArguments().getString(ARG_PARAM5);


        }

        configShared = getActivity().getSharedPreferences("configureView", Context.MODE_PRIVATE);
        customerData = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);
        // Likes reads configShared again on every call, so a URL changed by a failed call is
        // picked up by the next one.
        URL = configShared.getString("URL", "");

        // The display size is taken once here, before any view exists, because setupDialog needs
        // the height.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;
        screen_height=size.y;

        // The receiver that handles the answer is registered later, in onResume. setupDialog,
        // which creates the views the receiver touches, runs between onCreate and onResume.
        callReviewDetailApi();
    }

    @Override
    public void onResume() {
        // Refreshed each time the sheet resumes, for example after returning from
        // LoginRegisterActivity; getlikeOnClick reads this value.
        isLoggedIn = customerData.getBoolean("isLoggedIn", false);
        // Registered with RECEIVER_NOT_EXPORTED. Each registration here is matched by the
        // unregister in onPause, so the receiver is active only while the sheet is resumed.
        ContextCompat.registerReceiver(getActivity(), receiver, new IntentFilter("reviewDataReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must follow a registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Two kinds of broadcast: a reviewsListLazyLoad extra carries a later page that is appended to
     * the existing adapter, and any other broadcast is read as the first reviewsList reply, which
     * builds a new adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // The intent is expected to carry extras, because getExtras() is dereferenced
            // directly.
            if (intent.getExtras().containsKey("reviewsListLazyLoad")) {
                try {
                    String strJson = intent.getStringExtra("reviewsListLazyLoad");
                    responseObject = new JSONObject(strJson);
                    requestListProgress.setVisibility(View.GONE);
                    // The append path needs the reviewAdapter that an earlier first-load reply
                    // created.
                    json_array = responseObject.getJSONArray("reviews");
                    Log.d("json_array_from2",json_array.toString(3));

                    // addAll only appends to the adapter's list, so notifyDataSetChanged is needed
                    // before the new rows show. Clearing loading afterwards lets the scroll
                    // listener request the next page.
                    reviewAdapter.addAll(ReviewsConvertToList(json_array));
                    reviewAdapter.notifyDataSetChanged();
                    loading = false;
                } catch (JSONException e) {
                    Log.d("onPostRewLazyLoad" ,""+  e) ;
                    e.printStackTrace();
                }
            }else {
              try {
                 // Hides the first-load spinner; later pages use requestListProgress instead.
                 if(progress.getVisibility()==View.VISIBLE){
                   progress.setVisibility(View.GONE);
                 }
                 reviewData = intent.getStringExtra("reviewsList");
                 responseObject = new JSONObject(reviewData);
                 Log.d("json_array",responseObject.toString(3));
                  // loadAllReviews builds a fresh adapter from this reply and installs it on the
                  // list.
                  loadAllReviews();
               } catch (JSONException e) { e.printStackTrace();  }}
             }
    };

    /**
     * Example: with a total of 25 and 10 rows loaded, scrolling until row 9 is the last visible
     * one sends page 2. After it arrives totalItems is 20, and row 19 triggers page 3. At 25 the
     * condition fails and paging stops.
     */
    public RecyclerView.OnScrollListener ScroolListener = new RecyclerView.OnScrollListener(){
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast relies on the LinearLayoutManager installed in loadAllReviews.
            int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            Log.d("LastVisibPos", lastVisiblePosition+"     "+totalItems+"    "+totalItemCount);
            // Load the next page once the last loaded item is visible and more items remain
            if ((lastVisiblePosition == totalItems - 1) && totalItems < totalItemCount && !loading) {
                loading = true;
                pageNumber = pageNumber + 1;
                requestListProgress.setVisibility(View.VISIBLE);
                // getJSONData reads the pageNumber incremented just above, so the request asks for
                // the following page.
                new DoduaeMakeConnection(getActivity()).execute(new String[]{"getProductReview",getJSONData().toString()});
            }
        }
    };


    /**
     * Reads total, text_reply and reviews from responseObject. A missing key throws JSONException,
     * which is printed and leaves the list without an adapter.
     */
    public void loadAllReviews(){

        try{

            // The server's total review count, used as the scroll listener's upper bound.
            totalItemCount = responseObject.getInt("total");
            String reply_txt = responseObject.getString("text_reply");
            JSONArray reviews = responseObject.getJSONArray("reviews");

              // ReviewsConvertToList also adds this page's length to totalItems, which the scroll
              // listener compares with the last visible position.
              reviewAdapter = new ReviewAdapter(ReviewsConvertToList(reviews),LAYOUT_ITEM_LIST, reply_txt);
              recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
              recyclerView.addOnScrollListener(ScroolListener);
              recyclerView.setAdapter(reviewAdapter);

        }catch (JSONException ex){ex.printStackTrace();}
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        reviewLayout = View.inflate(getContext(), R.layout.fragment_all_product_reviews, null);
        dialog.setContentView(reviewLayout);
        // The layout params exist only after setContentView has attached the view; setting them
        // makes the content as tall as the display.
        reviewLayout.getLayoutParams().height = screen_height;

        getDialog().getWindow().setGravity(Gravity.BOTTOM);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) reviewLayout.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        // The sheet's frame can be found only once it is laid out, so the state is set from a
        // global layout callback. The listener stays attached, so the sheet is set back to
        // expanded after every layout pass. A peek height of 0 leaves nothing visible in the
        // collapsed state.
        reviewLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                           // design_bottom_sheet is the Material library's id for the sheet
                           // container inside BottomSheetDialog.
                           FrameLayout bottomSheet= (FrameLayout) ((BottomSheetDialog) getDialog()).findViewById(R.id.design_bottom_sheet);
                           BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                           behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                           behavior.setPeekHeight(0);
                    }
                });
        recyclerView = (RecyclerView) reviewLayout.findViewById(R.id.my_recycler_view);

        pr_average_ratingBar = (RatingBar) reviewLayout.findViewById(R.id.pr_average_ratingBar);
        quality_ratingBar = (RatingBar) reviewLayout.findViewById(R.id.quality_rating);
        size_ratingBar = (RatingBar) reviewLayout.findViewById(R.id.size_rating);
        delivery_ratingBar = (RatingBar) reviewLayout.findViewById(R.id.delivery_rating);
        pr_average_rating = (TextView) reviewLayout.findViewById(R.id.pr_average_rating);

        progress = (ProgressBar)reviewLayout.findViewById(R.id.listReviewProgressBar);
        // Tints the spinner with the theme colour string. parseColor throws
        // IllegalArgumentException if the string is not a valid colour such as "#RRGGBB".
        progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppThemeConstants.ProductDetailPageColor), PorterDuff.Mode.MULTIPLY);

        write_review =  (FloatingActionButton)reviewLayout.findViewById(R.id.write_review);
        write_review.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AppThemeConstants.ProductDetailPageColor)));
        write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 openReview();
            }
        });

        // Second spinner, shown only while a next page is loading.
        requestListProgress = (ProgressBar) reviewLayout.findViewById(R.id.listReviewRequestBar);
        requestListProgress.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppThemeConstants.ProductDetailPageColor), PorterDuff.Mode.MULTIPLY);

        closeTab = (ImageView)reviewLayout.findViewById(R.id.close);
        closeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

            // Fills the summary bars from the arguments alone; no request is needed for them.
            setAverageRatings();
    }



    /**
     * Logged-out users are sent to the login screen. Logged-in users trigger a validateReview
     * request with the screen width and product id, sent through DoduaeMakeConnection.
     */
    public void openReview(){

        // Reads the login flag at click time rather than using the isLoggedIn value from onResume.
        shared = getActivity().getSharedPreferences("customerData", Context.MODE_PRIVATE);
        Boolean isLoggedIn = shared.getBoolean("isLoggedIn", false);

        if (!isLoggedIn) {
            Intent i = new Intent(getActivity(), LoginRegisterActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing LoginRegisterActivity on the back stack
            // and clears the activities above it, instead of stacking a new one.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(i);
        } else {
            try {
                JSONObject jsonDataValues = new JSONObject();
                jsonDataValues.put("width", screen_width);
                jsonDataValues.put("product_id", product_id);

                new DoduaeMakeConnection(getActivity()).execute(new String[]{"validateReview", jsonDataValues.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background SOAP call used for likeReview. doInBackground returns the reply JSON as text, or
     * "no" on any failure. onPostExecute reads the shared likeresponsObj field rather than that
     * result.
     */
    private class Likes extends AsyncTask<String, String, Object> {
        /**
         * Set only on the follow-up task created after a fault, so at most one resend happens per
         * like.
         */
        private boolean retried;

        @Override
        protected String doInBackground(String... requestedType) {

            try {
                String functionName = requestedType[0];
                String jsonDatavalue = requestedType[1].toString();

                HttpTransportSE ht;
                // An empty stored URL falls back to AppCredentials.URL.
                if (!configShared.getString("URL", "").equalsIgnoreCase("")) {
                    ht = getHttpTransportSE(configShared.getString("URL", ""));
                    Log.d("url", "" + configShared.getString("URL", ""));
                } else {
                    ht = getHttpTransportSE(AppCredentials.URL);
                    Log.d("url", "" + AppCredentials.URL);
                }

                // "Session_Not_Loggin" marks that no session is stored; in that case a new session
                // id is requested, kept in Singleton and stored in customerData.
                if (customerData.getString("SESSION_ID", "Session_Not_Loggin").equalsIgnoreCase("Session_Not_Loggin")) {
                    editor = customerData.edit();
                    // The session lookup uses the transport chosen above, so it goes to the same
                    // server as the call.
                    String session = SplashScreen.sessionObj.getSessionId(ht);
                    Singleton.getInstance().setSessionId(session);
                    editor.putString("SESSION_ID", session);
                    editor.apply();
                    Log.d("session", "login");
                }

                // The function name becomes the SOAP operation. All data travels as one JSON
                // string in the "attributes" property.
                SoapObject request = new SoapObject(AppCredentials.NAMESPACE, functionName);
                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(request);

                JSONObject jsonData = new JSONObject(jsonDatavalue);
                // The session id is added last, so an id fetched just above is included. A retry
                // rebuilds from this jsonData, and on that run the old session_id is overwritten
                // with the new one.
                jsonData.put("session_id", customerData.getString("SESSION_ID", "Session_Not_Loggin"));
                String attributes = jsonData.toString();
                String valuess = String.valueOf(attributes);

                PropertyInfo info = new PropertyInfo();
                info.setName("attributes");

                info.setValue(valuess);
                info.setType(valuess.getClass());
                request.addProperty(info);

                Log.d("Name", "" + functionName);
                Log.d("JSONData---->", "" + valuess);
                try {
                    // Blocks this background thread for up to the 60000 ms transport timeout.
                    ht.call(AppCredentials.NAMESPACE, envelope);
                } catch (IOException e) {
                    Log.d("Connection_Server_Error", String.valueOf(e));
                    // Use the primary (https) server URL for the next attempt
                    SharedPreferences.Editor editurl = configShared.edit();
                    // Any stored value, including an empty one, becomes the primary; it never
                    // falls back to http. This request is not retried; it returns "no".
                    editurl.putString("URL", AppCredentials.URL).commit();

                    // cancel(true) marks the task cancelled, so AsyncTask calls onCancelled
                    // instead of onPostExecute.
                    this.cancel(true);     // Cancel the ongoing task
                    String errorResponse = "no";
                    e.printStackTrace();
                    return errorResponse;
                }

                // The envelope's response, as text, is expected to be a JSON object. Any other
                // reply throws, and the outer catch returns "no".
                customerReviewResponse = envelope.getResponse();
                String responseText = customerReviewResponse.toString();

                likeresponsObj = new JSONObject(responseText);
                Log.d("Response in Connection", functionName + "-->" + likeresponsObj.toString(4));

                // A "fault" reply is taken as an ended session. The stored id is reset to the
                // not-logged-in marker, and a new Likes task fetches a fresh session before
                // resending the same data once. This task itself returns "no".
                if (likeresponsObj.has("fault")) {
                    Log.d("fault", "fault");
                    editor = customerData.edit();
                    editor.putString("SESSION_ID", "Session_Not_Loggin");
                    editor.apply();
                    this.cancel(true);     // Cancel the ongoing task
                    if (!retried) {
                        Likes reviewValues = new Likes();
                        // retried is set before execute, so a second fault on the follow-up task
                        // skips this resend.
                        reviewValues.retried = true;
                        reviewValues.execute(functionName, jsonData.toString());
                    }

                    String errorResponse = "no";
                    return errorResponse;
                }

                return likeresponsObj.toString();

            } catch (Exception e) {
                String errorResponse = "no";
                Log.d("Exception_like_conn", e.toString());
                return errorResponse;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            try {
                if (likeresponsObj.getString("error").equalsIgnoreCase("0")) {
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Each bar is set only when its argument was given. A non-null string must parse as a float;
     * for example, "4.5" fills four and a half stars.
     */
    public void setAverageRatings(){

          if(average_rating!=null){
            pr_average_ratingBar.setRating(Float.parseFloat(average_rating));
            // The text shows the rating string exactly as received, with no formatting.
            pr_average_rating.setText(average_rating);
            setRatingBarColor(pr_average_ratingBar);
             Log.d("PRrating",average_rating+"rating");
        }
        if(quality_ratings!=null){
            quality_ratingBar.setRating(Float.parseFloat(quality_ratings));
            setRatingBarColor(quality_ratingBar);
        }
        if(size_ratings!=null){
            size_ratingBar.setRating(Float.parseFloat(size_ratings));
            setRatingBarColor(size_ratingBar);
        }
        if(delivery_ratings!=null){
            delivery_ratingBar.setRating(Float.parseFloat(delivery_ratings));
        }

    }


    /**
     * Assumes the progress drawable is a LayerDrawable with at least three layers. Layer 2 of the
     * platform rating bar is the filled-star layer, so only the filled stars take
     * filter_color_selected.
     */
    public void setRatingBarColor(RatingBar ratingBar){
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.filter_color_selected), PorterDuff.Mode.SRC_ATOP);

    }


    /**
     * Converts one page of review objects into models. Missing keys become "" (liked becomes
     * false), and the adapter's emptiness checks then hide those parts of the row. totalItems
     * grows by the full array length before the loop, regardless of how many objects convert; a
     * JSONException stops the loop and returns the rows built so far.
     */
    public List<ReviewsModel> ReviewsConvertToList(JSONArray array){

        List<ReviewsModel> items = new ArrayList<>();
        totalItems += array.length();
        // Every variable is reassigned in both branches for each object, so no value carries over
        // from the previous review.
        String review_id="", product_id="", author_name="", review_dsc="",reply="",rating="" ,date_added="",likes="",images_array="";
        boolean isLiked = false;
        try {
            for (int i = 0; i < array.length(); i++) {

                JSONObject object = array.getJSONObject(i);

                if (object.has("review_id")) {
                    review_id = object.getString("review_id");
                } else {
                    review_id = "";
                }
                if (object.has("product_id")) {
                    product_id = object.getString("product_id");
                } else {
                    product_id = "";
                }
                if (object.has("author")) {
                    author_name = object.getString("author");
                } else {
                    author_name = "";
                }
                if (object.has("text")) {
                    review_dsc = object.getString("text");
                } else {
                    review_dsc = "";
                }
                if (object.has("reply")) {
                    reply = object.getString("reply");
                } else {
                    reply = "";
                }
                if (object.has("date_added")) {
                    date_added = object.getString("date_added");
                } else {
                    date_added = "";
                }
                if (object.has("rating")) {
                    rating = object.getString("rating");
                } else {
                    rating = "";
                }
                if (object.has("likes")) {
                    likes = object.getString("likes");
                } else {
                    likes = "";
                }
                if (object.has("liked")) {
                    isLiked = object.getBoolean("liked");
                } else {
                    isLiked = false;
                }

                if (object.has("images")) {
                    // An images value whose string form is "[]" counts as no images. Any other
                    // value is kept as JSON text for createDynamicImage.
                    if (!object.getString("images").equalsIgnoreCase("[]")) {
                        images_array = object.getString("images");
                    } else {
                        images_array = "";
                    }
                } else {
                    images_array = "";
                }

                Log.d("TransactionsValues", product_id + "    " + author_name + "    " + review_dsc + "    " + reply + "    " + date_added + "    " + likes + "    " + isLiked + "   "+images_array);

                items.add(new ReviewsModel(review_id, product_id, author_name, review_dsc,reply, rating, images_array,date_added, likes,isLiked));
            }
        }catch (JSONException ex){ex.printStackTrace();}
        return items;
    }

    /**
     * Builds a circle, name_letter_bg_size on each side, filled with a colour from
     * Utils.getRandomDarkColor. Each ViewHolder calls this once, so each holder gets its own
     * circle.
     */
    public ShapeDrawable GradientDrawable(){
        Color.parseColor("#03dc13");
        int color = Utils.getRandomDarkColor();
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        int size = (int) getResources().getDimension(R.dimen.name_letter_bg_size);
        oval.setIntrinsicHeight(size);
        oval.setIntrinsicWidth(size);
        oval.getPaint().setColor(color);
        oval.setBounds(new Rect(0, 0, size, size));
        return  oval;
    }

    /**
     * Uses a 60000 ms timeout. debug makes the ksoap2 transport keep request and response dumps.
     */
    private final HttpTransportSE getHttpTransportSE(String URL) {

        HttpTransportSE ht = new HttpTransportSE(URL, 60000);
        ht.debug = true;
        ht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");

        return ht;
    }

    /**
     * Request body for later pages: the current pageNumber, the screen width and the product id.
     * Exceptions are printed, and whatever was put so far is returned.
     */
    private JSONObject getJSONData() {
        JSONObject jsonDataValues = new JSONObject();

        try {
            jsonDataValues.put("page", pageNumber);
            jsonDataValues.put("width", screen_width);
            jsonDataValues.put("product_id", product_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonDataValues;
    }

    /**
     * Builds a SOAP 1.1 envelope with dotNet off and explicit XML Schema and SOAP encoding
     * namespaces, with the request object as its body.
     */
    private final SoapSerializationEnvelope getSoapSerializationEnvelope(SoapObject request) {

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.dotNet = false;
        envelope.xsd = "http://www.w3.org/2001/XMLSchema";
        envelope.enc = "http://schemas.xmlsoap.org/soap/encoding/";
        envelope.setOutputSoapObject(request);

        return envelope;
    }

    /**
     * Renders the review rows. The receiver appends new pages to its list, and the like handler
     * edits models in place and rebinds single rows.
     */
    public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder>{

        List<String> imgDataforLike;
        List<ReviewsModel> parentDataset;
        public Dialog progressdialog;
        public int LAYOUT_ITEM_GRID = 0;
        public int LAYOUT_ITEM_LIST = 1;
        private int viewType;
        private String reply_txt;
        int position,review_position;
        /**
         * The list is stored as given, and all later changes go into that same list.
         */
        public ReviewAdapter(List<ReviewsModel> parentDataset, int viewType, String reply_txt) {
            this.parentDataset = parentDataset;
            this.viewType = viewType;
            this.reply_txt = reply_txt;
        }
        public int getViewType() {
            return viewType;
        }
        public void setType (int viewType) {
            this.viewType = viewType;
        }
        @Override
        public int getItemCount() {
            return parentDataset.size();
        }

        /**
         * Parses the review's product_id as the row id, so the value must be numeric; parseLong
         * throws on "".
         */
        @Override
        public long getItemId(int position) {
            ReviewsModel position1 = parentDataset.get(position);
            position1.getProduct_id();
            long idInit  = Long.parseLong(position1.getProduct_id());
            return idInit;
        }
        @Override
        public ReviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_reviews, parent, false);
            ReviewAdapter.ViewHolder viewHolder = new ReviewAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ReviewAdapter.ViewHolder holder, final int position) {
            // Each optional part is hidden when its model field is "", the default set by
            // ReviewsConvertToList.
            final ReviewsModel model = parentDataset.get(position);

            if (!model.author_name.equalsIgnoreCase("")) {
                holder.reviewed_by.setText(model.author_name);
                // Shows the first character of the author name inside the coloured circle.
                holder.name_letter.setText(String.valueOf(model.author_name.charAt(0)));
            } else {
                holder.reviewed_by.setVisibility(View.GONE);
                holder.name_letter.setVisibility(View.GONE);
            }

            if (!model.rating.equalsIgnoreCase("")) {
                // The rating must parse as a float, for example "4".
                holder.rating.setRating(Float.parseFloat(model.rating));

                setRatingBarColor(holder.rating);

            } else {
                holder.rating.setVisibility(View.GONE);
            }
            if (!model.date_added.equalsIgnoreCase("")) {
                holder.date_added.setText(model.date_added);
            } else {
                holder.date_added.setVisibility(View.GONE);
            }
            if (!model.review_dsc.equalsIgnoreCase("")) {
                // Review text may contain HTML markup, which Html.fromHtml renders.
                holder.review_dsc.setText(Html.fromHtml(model.review_dsc));
            } else {
                holder.review_dsc.setVisibility(View.GONE);
            }
            if (!model.likes.equalsIgnoreCase("")) {
                holder.likes.setText(String.valueOf(model.likes));
            } else {
                holder.likes.setText(String.valueOf(model.getLikes()));
            }

            // Tag format: review_id/new liked state/position
            if(model.isLiked()){
                holder.like_thumbUp.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_thums_up_orange));
                holder.like_thumbUp.setColorFilter(Color.parseColor(AppThemeConstants.ProductDetailPageColor),PorterDuff.Mode.SRC_IN);
                holder.like_thumbUp.setTag(model.getReview_id()+"/"+false+"/"+position);

            }else{
                holder.like_thumbUp.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_thums_up_black));
                holder.like_thumbUp.setTag(model.getReview_id()+"/"+true+"/"+position);
            }
            holder.like_thumbUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                     getlikeOnClick(view);
                }
            });

            // reply_txt is the text_reply label from the first reply, shown in bold before the
            // reply text.
            if (!model.reply.equalsIgnoreCase("")) {
              String htmling = "<b><font color=\"#00000\">"+reply_txt+"</font></b> "+model.reply;
              holder.reply.setVisibility(View.VISIBLE);
              holder.reply.setText(Html.fromHtml(htmling));
            } else {
                holder.reply.setVisibility(View.GONE);
            }

            // images_array holds JSON text for objects that have thumb and popup URLs.
            if (!model.images_array.equalsIgnoreCase("")) {
                Log.d("ImageArray" ,model.images_array);
                createDynamicImage(model.images_array,holder.imagesScroolView);

            } else {
                holder.imagesScroolView.setVisibility(View.GONE);
            }


        }

        /**
         * Adds one square thumbnail per image, a quarter of the screen width on each side (270 px
         * on a 1080 px screen), with 7 px side margins and 10 px top and bottom margins. Each
         * entry must have thumb and popup; a missing key throws JSONException, which stops the
         * loop before the remaining images are added.
         */
        protected void createDynamicImage(String array, LinearLayout llImages) {
            Log.d("ImageArray" ,array);
              try {
              final JSONArray  imagearray = new JSONArray(array);
              LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(screen_width / 4, screen_width / 4);
              imageParams.setMargins(7, 10, 7, 10);
              LoadImagewithPicasso loadImg = LoadImagewithPicasso.getContext(getActivity());

              for (int j = 0; j < imagearray.length(); j++) {
             Log.d("getAllImages", String.valueOf(imagearray.getJSONObject(j).getString("thumb")));
             String thumb = imagearray.getJSONObject(j).getString("thumb");
             String popup = imagearray.getJSONObject(j).getString("popup");
             ImageView images = new ImageView(llImages.getContext());
             images.setScaleType(ImageView.ScaleType.FIT_CENTER);
             images.setClickable(true);

             // Tag holds: image index, full image array JSON, popup URL
             List<String> tag = new ArrayList<>();
             tag.add(String.valueOf(j));
             tag.add(imagearray.toString());
             tag.add(popup);

             images.setTag(tag);
             images.setOnClickListener(getBigImagesOnClick);
             loadImg.loadImageDefault(images,thumb);
             images.setHasTransientState(true);
             llImages.addView(images, imageParams);
             llImages.setVisibility(View.VISIBLE);

          }
        } catch (JSONException e) {
            e.printStackTrace();
               }
          }
          /**
           * Opens the image pager at the tapped image: the index from the tag becomes
           * imageSelection, the whole array is sent as productImageArr and the popup URL as
           * imageUrl.
           */
          public View.OnClickListener getBigImagesOnClick = new View.OnClickListener() {
             @Override
             public void onClick(View v) {
             String pick = ((List) v.getTag()).get(0).toString();
             String jsonarr = ((List) v.getTag()).get(1).toString();
             String popup_img = ((List) v.getTag()).get(2).toString();

             Log.d(" ZoomableImageTagData", pick+"   "+jsonarr+"   "+popup_img);
             Intent intent = new Intent(getActivity(),ViewPagerExampleActivity.class);
             intent.putExtra("imageUrl",popup_img);
             intent.putExtra("productName","Review Images");
             intent.putExtra("productImageArr",jsonarr);
             intent.putExtra("imageSelection",Integer.parseInt(pick));
             startActivity(intent);
            }
         };

         private boolean likeEnable = true;
         /**
          * Applies the like or unlike locally first, then sends likeReview. The view is then
          * disabled for 1000 ms, so taps within that second are ignored.
          */
         protected void getlikeOnClick(View view) {
             // isLoggedIn is the value read in onResume.
             if (isLoggedIn) {

                 Animation animationCart = null;
                 animationCart = AnimationUtils.loadAnimation(getActivity(), R.anim.bubble_animation);
                 animationCart.setInterpolator(new AnimationBubble(0.2, 20));

                 boolean isliked;
                 String[] isliked_comment_id = view.getTag().toString().split("/");
                 String comment_id = String.valueOf(isliked_comment_id[0]);
                 isliked = Boolean.parseBoolean(isliked_comment_id[1]);
                 // The position comes from the tag set at bind time and indexes parentDataset
                 // directly.
                 review_position = Integer.parseInt(isliked_comment_id[2]);

                 Log.d("ReadAllValuesHere", comment_id + "     " + isliked+"    "+review_position);
                 ReviewsModel adapter = parentDataset.get(review_position);
                 if (isliked) {
                     adapter.setLiked(isliked);
                     // likes must be a whole-number string: "5" becomes "6" on a like and "4" on
                     // an unlike.
                     adapter.setLikes(String.valueOf(Integer.parseInt(adapter.getLikes()) + 1));
                     view.startAnimation(animationCart);
                     Log.d("item_modified", parentDataset.get(review_position).getImages_array());
                     // reviewAdapter is the outer field holding this same adapter. Rebinding the
                     // row rewrites its tag with the opposite state.
                     reviewAdapter.notifyItemChanged(review_position);
                 } else {
                     adapter.setLiked(isliked);
                     Log.d("item_modified_unlike", parentDataset.get(review_position).getImages_array());
                     adapter.setLikes(String.valueOf(Integer.parseInt(adapter.getLikes()) - 1));
                     reviewAdapter.notifyItemChanged(review_position);
                 }

                 JSONObject jsonDataValues = new JSONObject();
                 try {
                     // Sends the new state (true for like, false for unlike) with the review id.
                     jsonDataValues.put("liked", isliked);
                     jsonDataValues.put("review_id", comment_id);
                     new Likes().execute(new String[]{"likeReview", jsonDataValues.toString()});
                 } catch (JSONException e) {
                     e.printStackTrace();
                 }

                 view.setEnabled(false); //disable click
                 final View finalView1 = view;
                 new Handler().postDelayed(new Runnable() {    //enable click
                     @Override
                     public void run() {
                         finalView1.setEnabled(true);
                     }
                 }, 1000);          //delay(milli seconds)

             } else {
                 Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 startActivity(intent);

             }
         }

        /**
         * Finds the row's views once. The likes text takes the theme colour, and the letter gets a
         * new random-coloured oval for each holder.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView likes,name_letter,reviewed_by, date_added,reply, review_dsc;
            public RatingBar rating;
            public ImageView images;
            ImageView like_thumbUp;
            public ToggleButton like_dislike;
            public LinearLayout imagesScroolView;

            public ViewHolder(View itemView){
                super(itemView);
                reviewed_by = (TextView) itemView.findViewById(R.id.reviewBy);
                date_added = (TextView) itemView.findViewById(R.id.reviewOn);
                reply = (TextView) itemView.findViewById(R.id.reply_txt);
                rating = (RatingBar) itemView.findViewById(R.id.ratePoints);
                review_dsc = (TextView) itemView.findViewById(R.id.review_details);
                like_thumbUp = (ImageView) itemView.findViewById(R.id.like_thumbup);
                likes = (TextView) itemView.findViewById(R.id.likes);
                likes.setTextColor(Color.parseColor(AppThemeConstants.ProductDetailPageColor));
                imagesScroolView = (LinearLayout) itemView.findViewById(R.id.images_layout);
                name_letter = (TextView) itemView.findViewById(R.id.name_first_letter);
                name_letter.setBackground(GradientDrawable());
            }
        }

        /**
         * Empties the shared list and redraws every row.
         */
        public void resetAll() {
            parentDataset.clear();
            notifyDataSetChanged();
        }

        /**
         * Replaces the list contents in place, so the list stays the one the adapter was built
         * with.
         */
        public void updateData(List<ReviewsModel> modelList) {
            parentDataset.clear();
            parentDataset.addAll(modelList);
            notifyDataSetChanged();
        }
        /**
         * Appends without notifying; the receiver calls notifyDataSetChanged afterwards.
         */
        public void addAll(List<ReviewsModel> modelList){
            parentDataset.addAll(modelList);
        }
        public void modifyItem(int position, ReviewsModel item) {
            parentDataset.set(position, item);
            notifyItemChanged(position);
        }
        /**
         * Returning the position gives each row its own view type. RecyclerView pools holders by
         * view type, so a holder is reused only for the same position. onCreateViewHolder ignores
         * the value.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }

}
