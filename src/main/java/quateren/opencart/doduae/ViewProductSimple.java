/*
 * Product detail screen for one store item. It first draws a quick preview from the launch intent
 * extras while a shimmer runs, then fills in the page from a chain of server calls. onCreate sends
 * the product request. productResponse builds prices, stock state, the quantity stepper and the
 * option chips, then calls setOtherProducts; productDetailResponse adds gallery images,
 * attributes, reviews and related categories, then calls loadRelatedProducts for a paged grid.
 * Fields carry state between these steps and the later taps: the static productJson holds the
 * product reply, and optionList, selectedOptions and priceValue connect the option UI to
 * onClickAddToCartBtn. Cart, like, wishlist and review actions each post an ApiRequestTask with an
 * action key and a JSON body, and the public methods ending in Response take the raw reply
 * strings.
 */
package quateren.opencart.doduae;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.adapters.ImageRadioAdapter;
import app.anim.BubbleInterpolator;
import animation.FlyAnimationBuilder;
import views.ViewVisibilityHelper;
import app.home.BannerListBuilder;
import app.ui.AppUtils;
import app.ui.BannerClickListener;
import app.ui.CartUpdateAnimationListener;
import app.ui.DrawableTarget;
import app.ui.ImageClickListener;
import app.ui.ItemResultListener;
import app.ui.MainActivity2;
import app.ui.ProductAdapter;
import app.ui.ProductDetails2;
import app.ui.ProductDialogDismissListener;
import app.ui.ProductImageLoadListener;
import app.ui.ProductNotificationsBinder;
import app.ui.ProductOption;
import app.ui.ScrollAnimator;
import app.ui.SimilarTextViewFactory;
import config.AppConfig;
import theme.ThemeColors;
import decoration.RelatedItemDecoration;
import app.invoice.InvoiceWebViewDialog;
import util.DisplayUtils;
import events.AddToCartEvent;
import util.PriceFormatter;
import app.cart2.ProductOptionsDialog;
import app.cart2.ProductReviewsFragment;
import app.cart2.WriteReviewDialog;
import app.productdetail.LinkClickListeners;
import app.productdetail.ProductImageAdapter;
import app.ui.ImageLoader;
import app.model.RadioOption;
import app.model.PromotionTag;
import app.network.ApiRequestTask;
import inapp.review.InAppReviewHelper;
import inapp.review.NoOpReviewCallback;
import app.analytics.CheckoutTask;
import app.analytics.WishlistAnalytics;
import app.viewmodel.CategoriesViewModel;
import app.widget.DividerView;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;

import quateren.opencart.doduae.custom.AutofitRecyclerView;
import quateren.opencart.doduae.custom.FlowLayout;
import quateren.opencart.doduae.custom.textswitcher.AutoTextSwitcher;
import quateren.opencart.doduae.scrollview.StickyScrollView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the shared MainActivity2 base, which supplies members used here such as app, cartItem,
 * menu, customerPrefs, response, networkAvailable and the progress and loading dialogs.
 * ItemResultListener's onResult lets another component hand back a chosen item, with its quantity
 * and options, so that the cart tracking event is ready before the add-to-cart reply arrives.
 */
public class ViewProductSimple extends MainActivity2 implements ItemResultListener {
    /**
     * Static, so one reply is shared by every instance of this activity and stays after the
     * activity is destroyed. It is replaced at the start of each productResponse. Click handlers
     * such as openOptionsDialog, onClickShippingInfo, onClickSizeGuide, the wishlist actions and
     * the like listener read it directly, so they expect productResponse to have run at least
     * once.
     */
    public static JSONObject productJson;
    public Dialog bottomSheetDialog;
    public String averageRating;
    /**
     * Built in onClickAddToCartBtn just after the addToCart request is posted, or in onResult, and
     * sent by moveToCart only after the server reports error "0". If neither has run before a
     * successful reply, moveToCart has no event to send.
     */
    public AddToCartEvent productTracker;
    /**
     * JSON text of the ratingDetails array from the detail reply, handed unchanged to
     * ProductReviewsFragment in onClickCustomerReview.
     */
    public String reviewRatingArray;
    public ShimmerFrameLayout shimmerContainer;
    /**
     * Total review count from review_total. It can be larger than the number of reviews drawn on
     * the page, which is the length of the reviews array.
     */
    public int totalReviews;
    /**
     * Rotating promotion strip. Its Timer is cancelled and purged in onDestroy so that no further
     * switch task runs after the activity is gone.
     */
    public AutoTextSwitcher promotionSwitcher;
    public String textReplyLabel;
    public TextView tabbyText;
    public FragmentManager fragmentManager;
    /**
     * Kept so that moveToCart can dismiss this dialog once an item has been added from it.
     */
    public ProductOptionsDialog productOptionsDialog;
    public ProductAdapter relatedAdapter;
    /**
     * Display width in pixels from DisplayUtils. It is sent as width in every request and sizes
     * the gallery squares (screenWidth by screenWidth), category icons (a fifth of it) and review
     * thumbnails (a quarter of it).
     */
    public int screenWidth;
    /**
     * Display height in pixels. The related grid is given screenHeight - 335 px, and the shipping
     * sheet screenHeight / 2.5.
     */
    public int screenHeight;
    /**
     * Number of related products now in the adapter. getRelatedResponse sets it to the first
     * page's size and each lazy page adds its own size. relatedScrollListener compares the last
     * visible position with it to detect the end of the list.
     */
    public int relatedLoadedCount;
    /**
     * Copy of the reply's options array. Its entries keep the same index order as optionList, so a
     * chip group listener built for option j can look up productOptions entry j.
     */
    public JSONArray productOptions;
    /**
     * Lets only the first missing required option raise a prompt during one tap: it starts TRUE
     * once the quantity passes and is set to FALSE after the first alert or options dialog.
     */
    public Boolean addToCartEnabled;
    public TextView priceTv;
    public TextView discountText;
    /**
     * Option values sent with addToCart under option, keyed by product_option_id as a string. The
     * value is the product_option_value_id for a chip option and the typed text for date or time
     * options. It is recreated empty at the start of each productResponse but not between taps, so
     * values stored by an earlier tap stay in it.
     */
    public JSONObject selectedOptions;
    /**
     * Only its length is read. setProductImages sizes it to the number of extra product images,
     * and the page callback uses that length to build the counter text.
     */
    public String[] imageUrls;
    /**
     * The configureView preferences. This screen reads the cached product_notifications list,
     * whatsapp_number and isMainCreated from it.
     */
    public SharedPreferences configureViewPrefs;
    public Bundle intentExtras;
    public Toolbar toolbar;
    public ViewPager2 imagePager;
    /**
     * The top, middle and bottom stubs are each inflated at most once. A ViewStub loses its parent
     * when inflated, and productResponse checks getParent() before inflating.
     */
    public ViewStub topStub;
    public LinearLayout detailLayout;
    public ViewStub middleStub;
    public ViewStub bottomStub;
    public boolean liked;
    /**
     * Its notifications LiveData is observed by ProductNotificationsBinder from onCreate. It is
     * fed either with HomeActivity.productNotifications during the preview or with the
     * notification list from the detail reply.
     */
    public CategoriesViewModel notificationViewModel;
    public ImageView likeImage;
    public ProductImageAdapter imageAdapter;
    /**
     * Off-screen copy of the product image. Glide loads the image into it ahead of time, and
     * flyingEffect animates it toward the cart icon.
     */
    public ImageView dummyImage;
    /**
     * Target of the fly-to-cart animation. It is set only by setBottomCartCount, so it stays null
     * until onResume or updateCartCount has run.
     */
    public ImageView cartIcon;
    /**
     * Minimum order quantity as a string, taken from the reply's minimum value, or "1" when that
     * value is blank. setupQuantityButtons parses it with Integer.parseInt.
     */
    public String minQuantity;
    public String productImageUrl;
    public LinearLayout attributesLayout;
    /**
     * Product id used for cart, options, size guide and related requests. It starts as productId
     * from the intent and is replaced by the product_id from the reply, so the two can differ.
     */
    public int currentProductId;
    public String categoryId;
    /**
     * Created only while building an option whose option_id is 11. productDetailResponse then
     * shows or hides it according to size_guide_button.
     */
    public TextView sizeGuideButton;
    public String productName;
    public int productId;
    public RelatedItemDecoration relatedItemDecoration;
    /**
     * Share link from the reply's href with HTML entities decoded. It is set only for a live
     * product that has href.
     */
    public String shareUrl;
    public RecyclerView relatedRecyclerView;
    public FloatingActionButton fabButton;
    /**
     * Product-level discount text. It is set only when the reply has a discount other than
     * "false", and it is passed to each option's ProductDetails2 and to the options dialog.
     */
    public String discountValue;
    /**
     * Reassigned for every option row that is built, so after productResponse it refers to the
     * label of the last option.
     */
    public TextView optionLabel;
    public TextView addToCartTxt;
    public StickyScrollView scrollView;
    public LinearLayout addToCartLayout;
    public LinearLayout appBarLayout;
    public SharedPreferences configurationPrefs;
    public View sizeGuideView;
    /**
     * Also reassigned per chip option. Each option's description box is found again by its Integer
     * tag rather than through this field.
     */
    public TextView optionErrorText;
    public View shippingInfoView;
    /**
     * Maps option name to the chosen value's name for the tracking event. It is replaced by a new
     * empty map at each add-to-cart tap, or set from onResult.
     */
    public LinkedHashMap<String, Object> selectedOption;
    public JSONArray reviewsArray;
    public InAppReviewHelper inAppReviewHelper;
    /**
     * Size origin and class lists from the detail reply. They stay null until then, and the size
     * guide click sends them to SizeGuideActivity only when present.
     */
    public JSONArray sizeOrigins = null;
    public JSONArray sizeClasses = null;
    /**
     * Start and end angles for the detail arrow. They are swapped after every tap so that the next
     * rotation runs back: 0 to 180, then 180 to 0.
     */
    public int arrowAngle = 0;
    public int arrowTargetAngle = 180;
    /**
     * One ProductOption per entry in productOptions, in the same order. It is cleared at the start
     * of each successful productResponse so that a reload does not append duplicates.
     */
    public final ArrayList<ProductOption> optionList = new ArrayList<>();
    /**
     * Price last shown, used for the installment text, the add-to-cart event and view tracking.
     * Some paths store the plain number from PriceFormatter.toNumberString, others the raw reply
     * string, so readers pass it through toNumberString again when they need a number.
     */
    public String priceValue = "0.00";
    /**
     * Refreshed from productJson just before each like or wishlist action, so the analytics calls
     * report the special price when there is one and the regular price otherwise.
     */
    public String specialPriceValue = "";
    /**
     * Guards against overlapping lazy loads. It is set when a page is requested and cleared only
     * by a successful getRelatedResponseLazyLoad.
     */
    public boolean relatedLoading = false;
    public int relatedTotal = 0;
    /**
     * Page number of related products requested last. It starts at 1 because loadRelatedProducts
     * fetches the first page without a page key.
     */
    public int relatedPage = 1;
    /**
     * Outcome of the checks in onClickAddToCartBtn. The request is sent only when it is still TRUE
     * after every option has been checked.
     */
    public Boolean quantityValid = Boolean.TRUE;
    public String quantity = "1";
    /**
     * Like count as a string, from likes in the detail reply or from likeProductResponse. The like
     * listener parses it, so it must stay a whole number.
     */
    public String likeCount = "0";
    public String productModel = "";
    /**
     * Upper bound for the quantity stepper, used as "10" when the reply's maximum is blank.
     */
    public String maxQuantity = "10";
    public String wishlistProductId = null;
    public String productTitle = "";
    /**
     * Tracks whether a discount badge is visible. productResponse and applyPriceDisplay set it
     * together with the discount view.
     */
    public boolean hasDiscount = true;
    public String wishlistTitle = null;
    /**
     * Stock count from the reply's quantity. It caps the quantity stepper and is passed to the
     * options dialog as prQty.
     */
    public int stockQuantity = 0;
    public String originalPrice = "0.00";
    /**
     * Main product image URL. It stays null until a reply has a non-empty image, and it feeds the
     * pager, the options dialog, the review dialog and the fly animation.
     */
    public String productImageLink = null;
    public String categoryName = "";

    /**
     * Drives the floating button and the app bar fade from the scroll position of the product
     * scroll view.
     */
    public final NestedScrollView.OnScrollChangeListener scrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public final void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            // For example, with a 150 px app bar the button appears once scrollY passes 1150 and
            // hides again at or below it.
            if (scrollY > appBarLayout.getHeight() + 1000) {
                fabButton.show();
            } else {
                fabButton.hide();
            }

            // Scrolling down always fades the bar in and shows the product name. Scrolling up
            // fades it out only within the top 1000 px, so higher up the bar stays visible while
            // scrolling up.
            if (scrollY > oldScrollY) {
                setTitle(productName);
                appBarLayout.animate().alpha(1.0f).setInterpolator(new DecelerateInterpolator(1.0f)).start();
            } else if (scrollY < oldScrollY && scrollY <= 1000) {
                appBarLayout.animate().alpha(0.0f).setInterpolator(new AccelerateInterpolator(1.0f)).start();
                setTitle("");
            }
        }
    };

    /**
     * The layout and its text view both use this listener, so a tap on either one runs the same
     * add-to-cart checks.
     */
    public final View.OnClickListener addToCartListener = view -> onClickAddToCartBtn(view);
    public final View.OnClickListener categoryClickListener = view -> onCategoryClicked(view);

    /**
     * Toggles the like on the product for logged-in customers. It updates the icon and snackbar at
     * once, then posts a likeProduct request. Guests see the login dialog instead.
     */
    public final View.OnClickListener likeClickListener = view -> {
        Boolean isLoggedIn = getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);

        if (isLoggedIn) {
            JSONObject req = new JSONObject();
            // likeCount must hold a whole number here, since Integer.parseInt throws on anything
            // else and only JSONException is caught below.
            int likeCountRec = Integer.parseInt(likeCount);

            try {
                // Unlike path: the icon returns to the outline drawable and the wishlist snackbar
                // is shown with false.
                if (liked) {
                    liked = false;

                    if (likeCountRec >= 1) {
                        String likeCountStr = String.valueOf(likeCountRec - 1);
                    }
                    req.put("liked", 0);

                    if (likeImage != null) {
                        likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_like));
                    }

                    showWishlistSnackbar(getApplicationContext(), view, false);

                } else {
                    req.put("liked", 1);

                    // mutate() gives this drawable its own state, so the tint below does not
                    // change other places that use the same resource.
                    Drawable likeDrawable = ContextCompat.getDrawable(ViewProductSimple.this, R.drawable.ic_like_filled).mutate();

                    // Apply color tint to like icon
                    likeDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.SRC_IN));

                    if (likeImage != null) {
                        bubbleAnimation(likeImage);
                        likeImage.setImageDrawable(likeDrawable);
                    }

                    liked = true;
                    showWishlistSnackbar(getApplicationContext(), view, true);
                }

                // This put replaces the 0 or 1 stored above, so the request body carries liked as
                // a boolean together with product_id.
                req.put("liked", liked);
                req.put("product_id", productId);

                ApiRequestTask apiTask = new ApiRequestTask(ViewProductSimple.this);
                apiTask.execute(new String[]{"likeProduct", req.toString()});

                // Get special price or actual price
                if (productJson.has("special") && !productJson.getString("special").equalsIgnoreCase("false")) {
                    specialPriceValue = productJson.getString("special");
                } else if (productJson.has("price")) {
                    specialPriceValue = productJson.getString("price");
                }

                // Track wishlist event
                WishlistAnalytics analytics = new WishlistAnalytics(ViewProductSimple.this, app);
                // Only a new like is tracked; removing a like sends no analytics event.
                if (liked) {
                    analytics.trackAddToWishlist(productTitle, String.valueOf(productId), specialPriceValue);
                }

                // Disable view temporarily
                view.setEnabled(false);
                // The view is disabled for 1000 ms, so further taps during that second are ignored
                // while the request is in flight.
                new Handler().postDelayed(() -> view.setEnabled(true), 1000L);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Show login dialog if user is not logged in
            String loginMsg = getResources().getString(R.string.login_to_like);
            showLoginDialog(loginMsg);
        }
    };

    /**
     * Lazy loading for the related grid: when the last loaded item is visible and more remain on
     * the server, the next page is requested.
     */
    public final RecyclerView.OnScrollListener relatedScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int relatedLastItem = ((GridLayoutManager) relatedRecyclerView.getLayoutManager()).findLastVisibleItemPosition();

            try {
                // For example, with 10 items loaded and relatedTotal 25, the request fires once
                // position 9 is visible. relatedLoading then blocks repeats until that page has
                // been added.
                if (relatedLastItem == relatedLoadedCount - 1 && relatedLoadedCount < relatedTotal && !relatedLoading) {
                    findViewById(R.id.related_item_progress).setVisibility(View.VISIBLE);
                    relatedLoading = true;
                    relatedPage++;
                    // getRelatedProductParams reads relatedPage after the increment, so the first
                    // scroll-triggered request asks for page 2.
                    new ApiRequestTask(ViewProductSimple.this).execute(new String[]{"getRelated", getRelatedProductParams().toString()});
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Keeps the image counter in step with the pager. imageUrls stays null until setProductImages
     * runs, so the preview image alone shows no counter updates.
     */
    public final ViewPager2.OnPageChangeCallback imagePageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public final void onPageSelected(int position) {
            String[] urls = imageUrls;
            if (urls != null) {
                updateImageCounter(urls.length, position);
            }
        }
    };

    /**
     * All setup runs in performCreateTasks, which calls super.onCreate first.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        performCreateTasks(savedInstanceState);
    }

    private void performCreateTasks(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        configureViewPrefs = getSharedPreferences("configureView", Context.MODE_PRIVATE);
        configurationPrefs = getSharedPreferences("configurationPreference", Context.MODE_PRIVATE);
        intentExtras = getIntent().getExtras();
        // The view model is scoped to this activity, so the notification list survives
        // configuration changes.
        notificationViewModel = new ViewModelProvider(this).get(CategoriesViewModel.class);

        if (intentExtras != null) {
            // The id is parsed only when it is present, non-empty and not the text "null";
            // otherwise productId keeps its default of 0. Spaces are removed first, so " 42 "
            // becomes 42. Any other non-digit text makes parseInt throw.
            if (intentExtras.getString("idOfProduct") != null && !intentExtras.getString("idOfProduct").equalsIgnoreCase("") && !intentExtras.getString("idOfProduct").equalsIgnoreCase("null")) {
                String idParam = intentExtras.getString("idOfProduct");
                if (idParam.contains(" ")) idParam = idParam.replace(" ", "");
                productId = Integer.parseInt(idParam);
            }
            currentProductId = productId;

            if (intentExtras.getString("nameOfProduct") == null) {
                setTitle("");
                productName = "";
            } else {
                // Html.fromHtml decodes entities in the passed name, so "A &amp; B" is shown as "A
                // & B".
                productName = String.valueOf(Html.fromHtml(intentExtras.getString("nameOfProduct")));
                setTitle(productName);
            }
        }

        // updateNetworkStatus sets the inherited networkAvailable flag. When it is false the
        // method returns before setContentView, so no views exist and none of the fields below are
        // set for this instance.
        updateNetworkStatus();
        AppEventsLogger.newLogger(ViewProductSimple.this);
        if (!networkAvailable) {
            showRetryDialog(ViewProductSimple.this);
            showRetryDialog(ViewProductSimple.this);
            return;
        }
        setContentView(R.layout.activity_view_simple_product);
        inAppReviewHelper = new InAppReviewHelper(ViewProductSimple.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when an action bar was installed from the toolbar.
        ActionBar appBar = getSupportActionBar();
        if (appBar != null) {
            int white = getResources().getColor(R.color.white);
            // Toolbar starts fully transparent; the app bar fades in on scroll
            toolbar.setBackgroundColor((Math.min(255, Math.max(0, (int) 0.0f)) << 24) + (white & 0xffffff));
            appBar.setDisplayHomeAsUpEnabled(true);
        }

        dummyImage = findViewById(R.id.dummyImage);
        appBarLayout = findViewById(R.id.appbar);
        // The app bar takes the theme color but is faded in and out by scrollChangeListener.
        appBarLayout.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
        scrollView = findViewById(R.id.view_product_scroll_view);
        scrollView.setOnScrollChangeListener(scrollChangeListener);
        topStub = findViewById(R.id.top_view_stub);
        middleStub = findViewById(R.id.middle_view_stub);
        bottomStub = findViewById(R.id.bottom_view_stub);
        ProgressBar imageProgressBar = findViewById(R.id.progrestBarinImage);
        priceTv = findViewById(R.id.product_price);
        imagePager = findViewById(R.id.images_pager);
        // Screen size is read once here. Later layout sizes and request widths all come from these
        // two fields.
        Point size = DisplayUtils.getDisplaySize(getWindowManager().getDefaultDisplay());
        screenWidth = size.x;
        screenHeight = size.y;
        detailLayout = findViewById(R.id.view_product_simple_detail_layout);
        // The detail layout stays hidden unless the preview below applies, and productResponse
        // makes it visible for a live product.
        detailLayout.setVisibility(View.GONE);
        shimmerContainer = findViewById(R.id.shimmer_view_container);

        // Preview path, used only when the launching screen passed a non-empty prImage. It shows
        // the image, name and price at once while the shimmer covers the second half until
        // productDetailResponse makes it visible.
        if (intentExtras != null && intentExtras.containsKey("prImage") && !intentExtras.getString("prImage").equalsIgnoreCase("")) {
            detailLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.top_product_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.second_half_layout).setVisibility(View.GONE);
            shimmerContainer.startShimmer();
            shimmerContainer.setVisibility(View.VISIBLE);

            if (intentExtras.containsKey("prImage") && !intentExtras.getString("prImage").equalsIgnoreCase("")) {
                this.productImageUrl = intentExtras.getString("prImage");
                try {
                    new HashMap<String, String>().put("popup", "extrasImageUrl");
                    JSONObject jsonObject = new JSONObject();
                    // A one-element array in the same popup shape that the product reply uses, so
                    // setupImagePager creates the adapter with this image first. setProductImages
                    // later keeps this first entry and appends the gallery after it.
                    jsonObject.put("popup", productImageUrl);
                    JSONArray jsonArray = new JSONArray();
                    jsonArray.put(jsonObject);

                    setupImagePager(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ((TextView) findViewById(R.id.product_name)).setText(productName);

            String specialPrice, regularPrice;
            // A special price wins when it is neither empty nor "false"; prPrice is then shown
            // struck through beside it. Otherwise prPrice alone is shown, and priceValue takes
            // whichever price was displayed.
            if (intentExtras.containsKey("prSpecialPrice") && !intentExtras.getString("prSpecialPrice").equalsIgnoreCase("") && !intentExtras.getString("prSpecialPrice").equalsIgnoreCase("false")) {
                specialPrice = intentExtras.getString("prSpecialPrice");
                priceTv.setText(PriceFormatter.formatPrice(24, 15, 15, specialPrice));

                if (intentExtras.containsKey("prPrice") && !intentExtras.getString("prPrice").equalsIgnoreCase("")) {
                    ((TextView) findViewById(R.id.special_product_price)).setText(intentExtras.getString("prPrice"));
                    ((TextView) findViewById(R.id.special_product_price)).setPaintFlags(((TextView) findViewById(R.id.product_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    findViewById(R.id.special_product_price).setVisibility(View.VISIBLE);
                }
                priceValue = specialPrice;
            } else if (intentExtras.containsKey("prPrice") && !intentExtras.getString("prPrice").equalsIgnoreCase("") && !intentExtras.getString("prPrice").equalsIgnoreCase("false")) {
                regularPrice = intentExtras.getString("prPrice");
                findViewById(R.id.special_product_price).setVisibility(View.GONE);
                priceTv.setText(PriceFormatter.formatPrice(24, 15, 15, regularPrice));
                priceValue = regularPrice;
            }

            // Notifications kept by HomeActivity are shown during the preview. The detail reply
            // may replace them later.
            JSONArray jsonArray = HomeActivity.productNotifications;
            if (jsonArray != null) {
                notificationViewModel.setNotifications(jsonArray);
            }

        } else {
            // Without a preview image, nothing is drawn until productResponse arrives.
            detailLayout.setVisibility(View.GONE);
        }

        // Setup cart button
        addToCartLayout = findViewById(R.id.addtoCartButtonLayout);
        addToCartTxt = findViewById(R.id.addTocartButton);
        addToCartTxt.setText(getResources().getString(R.string.add_to_cart));
        addToCartLayout.setOnClickListener(addToCartListener);
        addToCartTxt.setOnClickListener(addToCartListener);
        // applyButtonTheme colors the button with the configured theme color. productResponse
        // applies it again after swapping in the orange background for stocked items.
        applyButtonTheme(addToCartLayout, ThemeColors.buttonColor);

        ((TextView) findViewById(R.id.home_txt)).setText(getResources().getString(R.string.home));

        attributesLayout = findViewById(R.id.product_attrbutes_layout);

        ProgressBar progressBar = findViewById(R.id.view_product_progress_bar);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);

        progressBar = findViewById(R.id.related_item_progress);
        progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);

        relatedItemDecoration = new RelatedItemDecoration(ViewProductSimple.this);
        relatedRecyclerView = findViewById(R.id.related_product_recyclerView);
        // The related grid gets a fixed height of screenHeight - 335 px under its heading; for
        // example, 1665 px on a 2000 px screen.
        RelativeLayout.LayoutParams relatedParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight - 335);
        relatedParams.addRule(RelativeLayout.BELOW, R.id.related_product_tv);
        relatedRecyclerView.setLayoutParams(relatedParams);
        relatedRecyclerView.setNestedScrollingEnabled(true);
        relatedRecyclerView.addItemDecoration(relatedItemDecoration);

        LinearLayout linearLayout = findViewById(R.id.notfifications_layout);
        LinkClickListeners clickListeners = new LinkClickListeners(this, app);
        // The observer is tied to this activity's lifecycle, and each list set on the view model
        // is bound into the notifications layout.
        notificationViewModel.notifications.observe(this, new ProductNotificationsBinder(linearLayout, clickListeners));

        tabbyText = findViewById(R.id.tabby_);
        if (AppConfig.tabbyEnabled) {
            tabbyText.setVisibility(View.VISIBLE);
            // At this point priceValue is the preview price from the extras, or "0.00" when there
            // was none. applyPriceDisplay recomputes the text once option prices are known.
            showTabbyInstallments(priceValue);
        } else {
            tabbyText.setVisibility(View.GONE);
        }

        fabButton = findViewById(R.id.floating_action_button);
        fabButton.setOnClickListener(new BannerClickListener(ViewProductSimple.this));

        // The first server call: width, product_id and the stored currency code, which defaults to
        // an empty string. The reply is the input for productResponse.
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("width", screenWidth);
            requestData.put("product_id", productId);
            requestData.put("currency_code", configurationPrefs.getString("currencyCode", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(ViewProductSimple.this).execute(new String[]{"product", requestData.toString()});
    }

    /**
     * Shows a four-part installment amount under the price and makes the text open the
     * installments page in a web dialog.
     */
    public final void showTabbyInstallments(String amount) {
        // Calculate installments
        double installment = Double.parseDouble(PriceFormatter.toNumberString(amount)) / 4.0;
        String tabbyInstallment = String.valueOf(installment);

        tabbyText.setText(Html.fromHtml(
                getResources().getString(R.string.or_four_interest_free_payments_of) + " "
                        + "<b><font color=#000000>"
                        + new BigDecimal(Double.valueOf(tabbyInstallment)).divide(BigDecimal.ONE, 2, RoundingMode.HALF_UP)
                        + "</font></b>"
                        + " " + getResources().getString(R.string.aed_with)
        ));

        // Tap opens the Tabby installments page
        tabbyText.setOnClickListener(v -> {
            FragmentActivity activity = ViewProductSimple.this;
            InvoiceWebViewDialog dialog = new InvoiceWebViewDialog(activity);
            Bundle args = new Bundle();
            args.putString("web_url",
                    "https://checkout.tabby.ai/promos/product-page/installments/en/?price=" + amount + "&currency=AED&source=sdk"
            );
            args.putString("webview_title", "Tabby");
            dialog.setArguments(args);

            dialog.setCancelable(true);
            dialog.show(activity.getSupportFragmentManager(), "tabby_frag");
        });
    }

    /**
     * Takes objects with a popup URL. On the first call it builds the pager adapter from all of
     * them; on later calls it only preloads the first URL through Glide. An empty array hides the
     * whole pager.
     */
    public final void setupImagePager(JSONArray jsonArray) {
        try {
            jsonArray.toString(3);
            ArrayList<String> extractedImageUrls = new ArrayList<>();
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    extractedImageUrls.add(jsonArray.getJSONObject(i).getString("popup"));
                }
                if (imageAdapter == null) {
                    imageAdapter = new ProductImageAdapter(this, currentProductId, productName, extractedImageUrls);
                    // Keeps two pages on each side of the current one built, so nearby images are
                    // ready before they are swiped into view.
                    imagePager.setOffscreenPageLimit(2);
                    imagePager.setAdapter(imageAdapter);
                    imagePager.registerOnPageChangeCallback(imagePageListener);
                } else {
                    String imgUrl = jsonArray.getJSONObject(0).getString("popup");
                    // Glide rejects loads started for a destroyed activity, so the preload is
                    // skipped once this activity is gone.
                    if (!isDestroyed()) {
                        RequestBuilder requestBuilder = Glide.with(this).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .listener(new ProductImageLoadListener(this, imgUrl));
                        requestBuilder.into(new DrawableTarget());
                    }
                }
            } else {
                findViewById(R.id.pagerLayout).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag holds "name/path". For example, "Shoes/20" opens CategoryActivity with ID 20 and
     * CATEGORY_NAME Shoes. A name that contains "/" shifts the parts, and a path that contains "/"
     * is cut at its first slash.
     */
    private void onCategoryClicked(View v) {
        String[] keyData = ((String) v.getTag()).split("/");
        Intent iCatItem = new Intent(ViewProductSimple.this, CategoryActivity.class);
        iCatItem.putExtra("ID", keyData[1]);
        iCatItem.putExtra("CATEGORY_NAME", keyData[0]);
        iCatItem.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(iCatItem);
    }

    /**
     * Handles the addToWishlist reply. Error "0" with a message counts as a success and is tracked
     * with the title, id and price stored before the request. Any other error value shows an Error
     * title, and the dialog text comes from info when present, otherwise from message.
     */
    public void addToWishlistResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            dismissProgressDialog();
            dismissLoadingDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            if (json.getString("error").equalsIgnoreCase("0")) {
                if (json.has("message")) {
                    builder.setTitle(getResources().getString(R.string.Success));
                    AnimationUtils.loadAnimation(this, R.anim.bubble_animation).setInterpolator(new BubbleInterpolator());
                    // wishlistTitle, wishlistProductId and specialPriceValue are filled by the
                    // menu item or onClickAddToWishListTV just before the request is posted.
                    new WishlistAnalytics(this, app).trackAddToWishlist(wishlistTitle, wishlistProductId, specialPriceValue);
                }
            } else {
                builder.setTitle(getResources().getString(R.string.Error));
            }
            builder.setNegativeButton(getResources().getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());
            builder.setMessage(json.has("info") ? Html.fromHtml(json.getString("info"))
                    : Html.fromHtml(json.getString("message")));
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the quantity and every option in optionList, collecting choices into selectedOptions
     * and selectedOption. Only when everything passes does it post addToCart and prepare the
     * tracking event and the fly image.
     */
    public void onClickAddToCartBtn(View view) {
        try {
            quantity = ((TextView) findViewById(R.id.product_qty)).getText().toString();
            alphaAnim(addToCartTxt);
            selectedOption = new LinkedHashMap<>();
            // A quantity of 0 or less blocks the request. Text that is not a whole number throws,
            // and the catch below also blocks.
            if (Integer.parseInt(quantity) < 1) {
                quantityValid = addToCartEnabled = Boolean.FALSE;
            } else {
                quantityValid = addToCartEnabled = Boolean.TRUE;

                for (int i = 0; i < optionList.size(); i++) {
                    // Date and time options are read from an EditText found by the option's
                    // viewId. An empty value fails only when the option is required.
                    if (optionList.get(i).type.equals("time") || optionList.get(i).type.equals("date")) {
                        EditText et = findViewById(optionList.get(i).viewId);
                        // No field is drawn for date/time options (viewId stays 0), so et may be null.
                        if (et != null && !et.getText().toString().isEmpty()) {
                            if (optionList.get(i).type.equals("date")) {
                                selectedOptions.put("" + optionList.get(i).productOptionId, et.getText().toString());
                            } else {
                                selectedOptions.put("" + optionList.get(i).productOptionId, et.getText().toString());
                            }
                        } else if (optionList.get(i).required == 1) {
                            quantityValid = Boolean.FALSE;
                            if (addToCartEnabled) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductSimple.this);
                                builder.setMessage(Html.fromHtml(getResources().getString(R.string.field_) + "<b>" + optionList.get(i).name + "</b>."));
                                builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                builder.setCancelable(true);
                                builder.create().show();
                                addToCartEnabled = Boolean.FALSE;
                            }
                        }
                    }

                    if (optionList.get(i).type.equals("radio")) {
                        ChipGroup radioButtonGroup = findViewById(optionList.get(i).viewId);
                        // With no chip checked, getCheckedChipId returns View.NO_ID, findViewById
                        // returns null and indexOfChild(null) is -1, so the code falls to the
                        // required check.
                        Chip radioButton = findViewById(radioButtonGroup.getCheckedChipId());

                        // The checked chip's tag is the option value JSON set in productResponse,
                        // and it supplies both the value id for the server and the name for
                        // analytics.
                        if (radioButtonGroup.indexOfChild(radioButton) != -1) {
                            JSONObject jsObject = (JSONObject) radioButton.getTag();
                            int productOptionValueId = jsObject.getInt("product_option_value_id");
                            String optionListName = jsObject.getString("name");
                            optionLabel.setTextColor(getResources().getColor(R.color.black));

                            selectedOptions.put("" + optionList.get(i).productOptionId, "" + productOptionValueId);
                            selectedOption.put(optionList.get(i).name, optionListName);
                            if (optionList.get(i).optionId != 5) {
                            }
                        } else if (optionList.get(i).required == 1) {
                            quantityValid = Boolean.FALSE;
                            if (addToCartEnabled) {
                                // A required chip option with nothing chosen opens the options
                                // dialog, once per tap, instead of an alert.
                                openOptionsDialog();
                                addToCartEnabled = Boolean.FALSE;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String msg = e.getMessage();
            quantityValid = Boolean.FALSE;
        }
        if (quantityValid) {
            int itemId = this.currentProductId;
            String quantity = ViewProductSimple.this.quantity;
            JSONObject options = selectedOptions;
            getApplicationContext();
            // The progress dialog shown here is dismissed at the end of moveToCart.
            showProgressDialog();
            JSONObject req = new JSONObject();
            try {
                req.put("product_id", itemId);
                req.put("quantity", quantity);
                // The option map is the JSONObject itself, nested inside the request.
                req.put("option", options);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestTask apiRequestTask = new ApiRequestTask(ViewProductSimple.this);
            apiRequestTask.execute(new String[]{"addToCart", req.toString()});

            // The event is only built here; moveToCart sends it once the server confirms the add.
            AddToCartEvent.Builder eventBuilder = new AddToCartEvent.Builder();
            eventBuilder.productId = String.valueOf(this.currentProductId);
            eventBuilder.productName = productTitle;
            eventBuilder.category = categoryName;
            eventBuilder.quantity = this.quantity;
            eventBuilder.price = priceValue;
            eventBuilder.originalPrice = this.originalPrice;
            eventBuilder.setOptions(selectedOption);
            productTracker = new AddToCartEvent(eventBuilder);

            // The image is loaded into dummyImage ahead of time, with spaces turned into %20, so
            // flyingEffect can animate it as soon as the reply arrives.
            String productImage = this.productImageLink;
            if (dummyImage != null && productImage != null) {
                ImageLoader.context = ViewProductSimple.this;
                String imgUrl = productImage.replace(" ", "%20");
                Glide.with(ImageLoader.context)
                        .load(imgUrl)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .into(dummyImage);
            }
        }
    }

    /**
     * Opens the reviews fragment with the product id, rating summary and the product's
     * all_products ids joined by commas. A malformed all_products array is rethrown as a
     * RuntimeException.
     */
    public void onClickCustomerReview(View view) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        ProductReviewsFragment reviewsFragment = new ProductReviewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("product_id", productId);
        bundle.putString("average_rating", averageRating);
        bundle.putInt("totalreviews", totalReviews);
        bundle.putString("review_rating_array", reviewRatingArray);
        try {
            if (productJson.has("all_products")) {
                bundle.putString("all_products", joinJsonArray(productJson.getJSONArray("all_products")));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        reviewsFragment.setArguments(bundle);
        reviewsFragment.setCancelable(true);
        reviewsFragment.show(transaction, "AllReviews");
    }

    /**
     * Opens the options sheet with prices and limits from productJson and the fields set by
     * productResponse. A missing price or special key throws JSONException, and then the sheet is
     * not shown.
     */
    public final void openOptionsDialog() {
        try {
            fragmentManager = getSupportFragmentManager();
            productOptionsDialog = new ProductOptionsDialog(this);
            String special = "";
            // A price stored as "false" is passed as an empty string.
            String price = !productJson.getString("price").equalsIgnoreCase("false") ? productJson.getString("price") : "";
            if (!productJson.getString("special").equalsIgnoreCase("") && !productJson.getString("special").equalsIgnoreCase("false")) {
                special = productJson.getString("special");
            } else if (!productJson.getString("special").equalsIgnoreCase("") && !productJson.getString("special").equalsIgnoreCase("false") && !productJson.getString("special").contains("AED")) {
                special = priceValue + " AED";
            }
            Bundle bundle = new Bundle();
            bundle.putString("product_title", productName);
            bundle.putInt("product_id", currentProductId);
            bundle.putString("prImgUrl", productImageLink);
            bundle.putString("price", price);
            bundle.putString("special", special);
            bundle.putString("discount", discountValue);
            bundle.putString("prQty", String.valueOf(stockQuantity));
            bundle.putString("minimum", minQuantity);
            bundle.putString("maximum", maxQuantity);
            bundle.putBoolean("productDetailPage", false);
            bundle.putString("model", productModel);
            productOptionsDialog.setArguments(bundle);
            productOptionsDialog.show(fragmentManager, "productOptions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the + and - buttons around the quantity field. The field starts at the minimum, and
     * the buttons keep it between the minimum and the smaller of stock and maximum.
     */
    public final void setupQuantityButtons(TextView increase, TextView subtract, TextView etQuantity, String quantity, String min, String max) {

        int minQty = Integer.parseInt(min);
        int maxQty = Integer.parseInt(max);
        int stockAvailable = Integer.parseInt(quantity);
        // limitQty is one below the effective cap, because + is allowed while the value is at most
        // limitQty. For example, stock 4 and max 10 give a limit of 3, so the field can reach 4;
        // stock 20 and max 10 give a limit of 9, so it stops at 10.
        final int limitQty = (stockAvailable <= maxQty) ? stockAvailable - 1 : maxQty - 1;

        etQuantity.setText(min);

        // Increase quantity
        increase.setOnClickListener(v -> {
            try {
                String value = etQuantity.getText().toString();
                if (Integer.parseInt(value) <= limitQty) {
                    etQuantity.setText("" + (Integer.parseInt(value) + 1));
                } else {
                    Toast.makeText(ViewProductSimple.this.getApplicationContext(), "Maximum limit reached!", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Decrease quantity
        subtract.setOnClickListener(v -> {
            String value = etQuantity.getText().toString();
            // - is allowed only if the result is still at least the minimum. With a minimum of 1,
            // 2 goes to 1, and at 1 a toast shows the minimum.
            if (Integer.parseInt(value) - 1 >= minQty) {
                etQuantity.setText("" + (Integer.parseInt(value) - 1));
            } else {
                Toast.makeText(ViewProductSimple.this.getApplicationContext(),
                        getResources().getString(R.string.minimum_quantity) + " " + minQty + " " + getResources().getString(R.string.required),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies cartCount from the product reply into the customerData preferences and refreshes both
     * cart badges from that copy. apply() updates the in-memory preferences at once, so the read
     * right after it already sees the new value.
     */
    public final void updateCartCount() {
        try {
            if (productJson.has("cartCount")) {
                SharedPreferences.Editor cparams = getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
                cparams.putString("cartItems", productJson.getString("cartCount"));
                cparams.apply();
                SharedPreferences prefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
                setBottomCartCount(prefs.getString("cartItems", "0"));
                if (cartItem != null) {
                    AppUtils.setBadgeCount(this, (LayerDrawable) cartItem.getIcon(), prefs.getString("cartItems", "0"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the first page of related products. No page key is sent, and the progress bar shown
     * here is hidden again in getRelatedResponse.
     */
    public final void loadRelatedProducts() {
        findViewById(R.id.related_item_progress).setVisibility(View.VISIBLE);
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("product_id", currentProductId);
            requestData.put("width", screenWidth);
            new ApiRequestTask(ViewProductSimple.this).execute(new String[]{"getRelated", requestData.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback from ItemResultListener. discount must not be null. It builds the tracking
     * event that moveToCart sends after the server confirms.
     */
    @Override
    public final void onResult(int itemId, String name, String imageUrl, String detail, String price, String originalPrice,
            String discount, String quantity, LinkedHashMap selectedOptions, int position) {
        // The quantity and options are stored so that later readers of these fields use what the
        // caller chose, not what is shown on this page.
        this.quantity = quantity;
        this.selectedOption = selectedOptions;
        AddToCartEvent.Builder eventBuilder = new AddToCartEvent.Builder();
        eventBuilder.productId = String.valueOf(itemId);
        eventBuilder.productName = name;
        // No category is known for an item passed in here, so the event gets an empty category.
        eventBuilder.category = "";
        eventBuilder.quantity = quantity;
        eventBuilder.price = price;
        if (!discount.equalsIgnoreCase("")) {
            discount.equalsIgnoreCase("false");
        }
        eventBuilder.originalPrice = originalPrice;
        eventBuilder.setOptions(selectedOptions);
        productTracker = new AddToCartEvent(eventBuilder);
        // imageUrl must not be null here, because replace is called on it directly.
        if (dummyImage != null) {
            ImageLoader.context = ViewProductSimple.this;
            String imgUrl = imageUrl.replace(" ", "%20");
            Glide.with(ImageLoader.context)
                    .load(imgUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(dummyImage);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (promotionSwitcher != null) {
            if (promotionSwitcher.items != null) {
                Timer timer = promotionSwitcher.timer;
                if (timer != null) {
                    timer.cancel();
                    promotionSwitcher.timer.purge();
                    promotionSwitcher.timer = null;
                    promotionSwitcher.animationTask = null;
                }
            }
        }
    }

    /**
     * Handles a successful or failed add to cart. On error "0" it plays the fly animation, may ask
     * for an in-app review, sends the prepared tracking event and closes the options sheet.
     * Otherwise it shows the first server message. The progress and loading dialogs are dismissed
     * in every case.
     */
    public void moveToCart(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("error").equalsIgnoreCase("0")) {
                String totalItems = json.getString("total");
                // total must contain a space, and the text before the first space must be a whole
                // number. For example, "3 item(s)" gives "3".
                totalItems = totalItems.substring(0, totalItems.indexOf(" "));
                flyingEffect(productImageLink, totalItems);

                int totalItemsInt = Integer.parseInt(totalItems);
                // Only when the cart holds 3 or 4 items is the review flow tried, 2 seconds after
                // the add. The tick callback is empty, so only the finish matters.
                if (totalItemsInt >= 3 && totalItemsInt < 5) {
                    new CountDownTimer(2000L, 1000L) {
                        @Override
                        public final void onFinish() {
                            InAppReviewHelper iar = inAppReviewHelper;
                            ReviewInfo reviewInfo = iar.reviewInfo;
                            // The review flow starts only if InAppReviewHelper has already fetched
                            // a ReviewInfo; otherwise nothing is shown.
                            if (reviewInfo != null) {
                                Task<Void> flow = iar.reviewManager.launchReviewFlow((Activity) iar.context, reviewInfo);
                                NoOpReviewCallback onComplete = new NoOpReviewCallback();
                                flow.addOnCompleteListener(onComplete);
                            }
                        }

                        @Override
                        public final void onTick(long millisUntilFinished) {
                        }
                    }.start();
                }
                productTracker.track(ViewProductSimple.this, app);

                // The options sheet is looked up by its productOptions tag, so it is closed
                // whether it was opened from this screen or elsewhere.
                if (getSupportFragmentManager().findFragmentByTag("productOptions") != null) {
                    DialogFragment optionsDialog = productOptionsDialog;
                    if (optionsDialog != null) {
                        optionsDialog.dismiss();
                    }
                    if (getSupportFragmentManager().findFragmentByTag("productOptions").isVisible()) {
                        ProductOptionsDialog productDetailsBottomSheet = (ProductOptionsDialog) getSupportFragmentManager().findFragmentByTag("productOptions");
                        productDetailsBottomSheet.dismiss();
                    }
                }
            } else {
                // On failure the server's message is an array, and only its first entry is shown.
                String msgString = json.getJSONArray("message").getString(0);
                Toast.makeText(getApplicationContext(), msgString, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            String msg = e.toString();
            e.printStackTrace();
        }
        dismissProgressDialog();
        dismissLoadingDialog();
    }

    /**
     * Builds the related products grid from the first page. It sets heading style, background and
     * span count from the reply, records relatedTotal for paging, and attaches the lazy-load
     * listener. An empty or missing related list hides the section.
     */
    public void getRelatedResponse(String response) {
        try {
            relatedLoadedCount = 0;
            JSONObject json = new JSONObject(response);

            // The list counts as empty when its text form is exactly "[]".
            if (json.has("related") && !json.getString("related").equalsIgnoreCase("[]")) {
                findViewById(R.id.related_product_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.similerItemCard).setVisibility(View.VISIBLE);

                TextView related_product_tv = findViewById(R.id.related_product_tv);
                int headingSize = json.optInt("heading_size");
                String headingStr = json.optString("heading");
                String headingColor = json.optString("heading_color");
                String layoutBg = json.optString("bg_color");
                json.optString("tag_color");
                int itemsperpage = json.optInt("itemsperpage");

                // A non-zero heading_size is applied in sp; otherwise the medium_big_text_size
                // dimension is applied in pixels.
                if (headingSize != 0) {
                    related_product_tv.setTextSize(headingSize);
                } else {
                    related_product_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.medium_big_text_size));
                }

                if (!headingStr.equalsIgnoreCase("")) {
                    related_product_tv.setText(headingStr);
                }

                // Colors are applied only if PriceFormatter.isColor accepts them, so a missing or
                // malformed value keeps the layout's defaults.
                if (PriceFormatter.isColor(headingColor)) {
                    related_product_tv.setTextColor(Color.parseColor(headingColor));
                }

                if (PriceFormatter.isColor(layoutBg)) {
                    findViewById(R.id.related_product_layout).setBackgroundColor(Color.parseColor(layoutBg));
                }

                if (json.has("total")) {
                    relatedTotal = json.getInt("total");
                }

                // itemsperpage becomes the grid's span count. GridLayoutManager rejects a span
                // count below 1, so a reply without a positive itemsperpage throws here.
                GridLayoutManager glm = new GridLayoutManager((Context) this, itemsperpage);
                relatedRecyclerView.setLayoutManager(glm);
                relatedRecyclerView.setHasFixedSize(true);

                JSONArray relatedArray = json.getJSONArray("related");
                relatedLoadedCount += relatedArray.length();

                // A new adapter replaces any earlier one, and later pages are appended to it by
                // getRelatedResponseLazyLoad.
                relatedAdapter = new ProductAdapter(ViewProductSimple.this, parseProducts(relatedArray),
                        ThemeColors.listTheme, true, "1", app, new NoOpCheckListener(), false);

                relatedRecyclerView.setAdapter(relatedAdapter);
                relatedRecyclerView.addOnScrollListener(relatedScrollListener);

            } else {
                findViewById(R.id.related_product_layout).setVisibility(View.GONE);
            }

            findViewById(R.id.related_item_progress).setVisibility(View.GONE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one more page of related products to the existing adapter. It needs
     * getRelatedResponse to have created relatedAdapter first.
     */
    public void getRelatedResponseLazyLoad(String response) {
        try {
            JSONObject json = new JSONObject(response);
            findViewById(R.id.related_item_progress).setVisibility(View.GONE);

            JSONArray relatedArray = json.getJSONArray("related");
            relatedLoadedCount += relatedArray.length();

            relatedAdapter.addProducts(parseProducts(relatedArray));
            relatedAdapter.notifyDataSetChanged();

            // relatedLoading is cleared only after a page parses, so a malformed page reply leaves
            // it set and stops further lazy loads.
            relatedLoading = false;
        } catch (JSONException e) {
            String msg = e.toString();
            e.printStackTrace();
        }
    }

    /**
     * Second stage of the page, reached through setOtherProducts. It adds gallery images, size
     * data, the like state, notifications, the product note, promotions, attributes, reviews and
     * related categories, then asks for related products. A JSONException from a required key is
     * rethrown as a RuntimeException.
     */
    public void productDetailResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            findViewById(R.id.second_half_layout).setVisibility(View.VISIBLE);

            if (json.has("product_images") && (json.getJSONArray("product_images").length() > 0)) {

                JSONArray imagesArray = json.getJSONArray("product_images");
                // The same images also extend the pager, after the first image that is already
                // there.
                setProductImages(imagesArray);

                // Each gallery image is a screenWidth square; for example, 1080 by 1080 px with a
                // 15 px top margin.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
                layoutParams.setMargins(0, 15, 0, 0);
                JSONArray thumb = new JSONArray();
                ImageView imageView;

                for (int i = 0; i < imagesArray.length(); i++) {
                    String image = imagesArray.optString(i);
                    imageView = new ImageView(ViewProductSimple.this);
                    // The tag is the image's index, which the click handler uses to read the URL
                    // back from imagesArray.
                    imageView.setTag(i);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setLayoutParams(layoutParams);

                    RequestCreator loader = Picasso.get().load(image);
                    loader.fit();
                    loader.into(imageView, null);

                    JSONObject thumbImage = new JSONObject();
                    thumbImage.put("popup", image);
                    thumbImage.put("thumb", image);
                    // thumb is the same array object that the click handlers read, and they call
                    // toString only when clicked, so each handler sees every image from the reply.
                    thumb.put(thumbImage);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            try {
                                String pImage = imagesArray.getString((Integer) v.getTag());
                                ImageView imgView = (ImageView) v;
                                new ImageClickListener(ViewProductSimple.this, pImage, productName, thumb.toString(), imgView).onClick(imgView);
                            } catch (JSONException e) {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                    ((LinearLayout) findViewById(R.id.product_images)).addView(imageView);
                }
            }

            // Sent to SizeGuideActivity, and "0" when the reply has no category_id.
            categoryId = json.optString("category_id", "0");
            sizeOrigins = json.optJSONArray("sizeOrigins");
            sizeClasses = json.optJSONArray("sizeClasses");

            boolean showSizeGuideButton = json.optBoolean("size_guide_button", false);
            // The button exists only if productResponse built an option with option_id 11.
            if (this.sizeGuideButton != null) {
                if (showSizeGuideButton) {
                    this.sizeGuideButton.setVisibility(View.VISIBLE);
                } else {
                    this.sizeGuideButton.setVisibility(View.GONE);
                }
            }

            if (json.has("liked")) {
                // likeImage was assigned in the live branch of productResponse, which is the only
                // path that leads to this reply.
                liked = json.getBoolean("liked");
                if (liked) {
                    Drawable likeDrawable = ContextCompat.getDrawable(ViewProductSimple.this, R.drawable.ic_like_filled).mutate();
                    likeDrawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.SRC_IN));
                    likeImage.setImageDrawable(likeDrawable);
                } else {
                    likeImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_like));
                }
            }
            // The like listener is attached only now, so taps before the detail reply do nothing.
            likeImage.setClickable(true);
            likeImage.setOnClickListener(likeClickListener);
            if (json.has("likes")) {
                likeCount = json.getString("likes");
            }
            if (json.has("notification") && json.getJSONArray("notification").length() > 0) {
                JSONArray notificationArray = json.getJSONArray("notification");
                // The last notification list is stored in configureViewPrefs. It is applied when first
                // seen, when it differs from the stored copy, or when the layout has no children
                // yet.
                if (!configureViewPrefs.contains("product_notifications")) {
                    SharedPreferences.Editor editor = configureViewPrefs.edit();
                    editor.putString("product_notifications", notificationArray.toString());
                    // commit writes synchronously, so the stored copy is already current when it
                    // is compared against the next reply.
                    editor.commit();
                    notificationViewModel.setNotifications(notificationArray);
                } else if (!configureViewPrefs.getString("product_notifications", "").equalsIgnoreCase("")
                        && !configureViewPrefs.getString("product_notifications", "").equals(notificationArray.toString())) {
                    SharedPreferences.Editor editor = configureViewPrefs.edit();
                    editor.putString("product_notifications", notificationArray.toString());
                    editor.commit();
                    notificationViewModel.setNotifications(notificationArray);
                } else if (((LinearLayout) findViewById(R.id.notfifications_layout)).getChildCount() == 0) {
                    notificationViewModel.setNotifications(notificationArray);
                }
            }

            // An empty or missing product_note hides the services box; otherwise the note's HTML
            // is rendered by createHtmlWebView into note_layout.
            if (!json.has("product_note") || json.getString("product_note").equalsIgnoreCase("")) {
                findViewById(R.id.ServicesOptionLLOuter).setVisibility(View.GONE);
            } else {
                try {
                    String productNote = json.getString("product_note");

                    RelativeLayout rl = findViewById(R.id.note_layout);
                    rl.addView(createHtmlWebView(this, productNote));
                    findViewById(R.id.ServicesOptionLLOuter).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            promotionSwitcher = findViewById(R.id.promotionTagLL);
            if (json.has("product_messages") && (json.getJSONArray("product_messages").length() > 0)) {
                ArrayList<PromotionTag> alOptions = new ArrayList<>();
                JSONArray messagesArray = json.getJSONArray("product_messages");

                if (messagesArray.length() > 0) {
                    for (int i = 0; i < messagesArray.length(); i++) {
                        JSONObject message = messagesArray.getJSONObject(i);
                        String text = message.optString("text");
                        String icon = message.optString("icon");
                        String color = message.optString("color");
                        String bg_color = message.optString("bg_color");

                        // Each message becomes a PromotionTag of text, color, background color and
                        // icon, in that argument order.
                        alOptions.add(new PromotionTag(text, color, bg_color, icon));
                    }
                    promotionSwitcher.setFactory(new SimilarTextViewFactory(ViewProductSimple.this));
                    promotionSwitcher.start(ViewProductSimple.this, alOptions, 35);
                }
                promotionSwitcher.setVisibility(View.VISIBLE);
            } else {
                promotionSwitcher.setVisibility(View.GONE);
            }

            // Attribute tables from an earlier reply are removed first, so a repeated reply does
            // not duplicate them.
            if (attributesLayout.getChildCount() > 0) {
                attributesLayout.removeAllViews();
            }

            if (json.has("attribute_groups") && (json.getJSONArray("attribute_groups").length() != 0)) {
                findViewById(R.id.product_attr_card).setVisibility(View.VISIBLE);

                for (int a = 0; a < json.getJSONArray("attribute_groups").length(); a++) {
                    JSONObject attributeGroup = json.getJSONArray("attribute_groups").getJSONObject(a);
                    String heading = attributeGroup.getString("name");

                    // One TableLayout per attribute group: a bold heading, a divider line before
                    // the first row, one inflated row per attribute and a divider after the last
                    // row.
                    TableLayout tableLayout = new TableLayout(this);
                    tableLayout.setPadding(17, 17, 17, 17);
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 10, 10, 25);

                    TextView textView = new TextView(ViewProductSimple.this);
                    textView.setLayoutParams(params);
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    textView.setTextColor(getResources().getColor(R.color.text_color_black));
                    textView.setText(heading);
                    tableLayout.addView(textView);

                    tableLayout.setLayoutParams(params);
                    for (int b = 0; b < attributeGroup.getJSONArray("attribute").length(); b++) {
                        JSONObject attribute = attributeGroup.getJSONArray("attribute").getJSONObject(b);
                        if (b == 0) {
                            View view = new View(ViewProductSimple.this);
                            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            view.setBackgroundColor(Color.parseColor("#BBBBBB"));
                            tableLayout.addView(view);
                        }

                        String name = attribute.getString("name");
                        String text = attribute.getString("text");

                        LayoutInflater inflater = getLayoutInflater();
                        View tableRow = inflater.inflate(R.layout.table_row_layout, null);
                        TextView tableData1 = tableRow.findViewById(R.id.tableData1);
                        tableData1.setText(name);

                        TextView tableData2 = tableRow.findViewById(R.id.tableData2);
                        tableData2.setText(Html.fromHtml(text));

                        tableLayout.addView(tableRow);

                        // Row shading: when a group has more than one attribute, the odd rows (1,
                        // 3, …) are gray; when it has only one, that single row 0 is gray. For
                        // example, a group of 3 shades only row 1.
                        if ((attributeGroup.getJSONArray("attribute").length() > 1) && ((b % 2) != 0)) {

                            tableData1.setBackgroundColor(getResources().getColor(R.color.light_gray_color));
                            tableData2.setBackgroundColor(getResources().getColor(R.color.light_gray_color));

                        } else if (attributeGroup.getJSONArray("attribute").length() <= 1 && ((b % 2) == 0)) {

                            tableData1.setBackgroundColor(getResources().getColor(R.color.light_gray_color));
                            tableData2.setBackgroundColor(getResources().getColor(R.color.light_gray_color));
                        }

                        if (b == attributeGroup.getJSONArray("attribute").length() - 1) {
                            View view = new View(ViewProductSimple.this);
                            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            view.setBackgroundColor(Color.parseColor("#BBBBBB"));
                            tableLayout.addView(view);
                        }
                    }
                    attributesLayout.addView(tableLayout);
                }
            } else {
                findViewById(R.id.product_attr_card).setVisibility(View.GONE);
            }

            // Reviews are shown only when review_status is "1" and the reviews array is not empty.
            // A review_status other than "1" hides the whole reviews card.
            if (json.getString("review_status").equalsIgnoreCase("1")) {
                String reviews = json.getJSONArray("reviews").toString();
                json.getJSONArray("reviews").toString(3);
                if (!reviews.equals("[]")) {
                    findViewById(R.id.review_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.rating_review_container).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_all_review).setVisibility(View.VISIBLE);
                    reviewsArray = new JSONArray(reviews);
                    int reviewCount = reviewsArray.length();

                    TextView lbl = findViewById(R.id.pr_average_rating);
                    TextView noOfReviewTV = findViewById(R.id.noOfReviewTV);
                    TextView totalReviewsTV = findViewById(R.id.total_reviews);
                    RatingBar ratingBar = findViewById(R.id.productRating);
                    RatingBar averageRatingBar = findViewById(R.id.pr_average_ratingBar);

                    if (json.has("rating")) {
                        averageRating = String.valueOf(json.get("rating"));
                        totalReviews = json.getInt("review_total");
                        // ratingDetails must be present whenever rating is, since toString is
                        // called on the result of optJSONArray directly.
                        reviewRatingArray = json.optJSONArray("ratingDetails").toString();
                        noOfReviewTV.setText("(" + totalReviews + ")");
                        totalReviewsTV.setText(getResources().getString(R.string.based_on) + " " + totalReviews + " " + getResources().getString(R.string.review));
                        ratingBar.setRating(Float.parseFloat(averageRating));
                        averageRatingBar.setRating(Float.parseFloat(averageRating));
                        lbl.setText(averageRating + " ");
                        LayerDrawable stars = (LayerDrawable) averageRatingBar.getProgressDrawable();
                        // Layer 2 of a RatingBar's LayerDrawable is the filled-star layer, so only
                        // the filled stars take the highlight color.
                        stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.filter_color_selected), PorterDuff.Mode.SRC_ATOP);
                    }

                    if (json.has("text_reply")) {
                        // Label printed in bold before each reply that buildReviews draws.
                        textReplyLabel = json.getString("text_reply");
                    }

                    LinearLayout reviewLayout = findViewById(R.id.reviews_layout);
                    // Any review cards from an earlier reply are removed before rebuilding.
                    if (reviewLayout.getChildCount() > 0) {
                        reviewLayout.removeAllViews();
                    }

                    buildReviews(reviewCount, reviewLayout);

                } else {
                    findViewById(R.id.review_layout).setVisibility(View.GONE);
                    findViewById(R.id.rating_review_container).setVisibility(View.GONE);
                    findViewById(R.id.view_all_review).setVisibility(View.GONE);
                }
            } else {
                findViewById(R.id.review_layout).setVisibility(View.GONE);
                findViewById(R.id.customer_reviews_card).setVisibility(View.GONE);
            }

            // Each related category becomes an icon and a name in a flow layout. Both carry a
            // "name/path" tag that onCategoryClicked splits.
            if (json.has("related_categories") && (json.getJSONArray("related_categories").length() != 0)) {
                findViewById(R.id.related_categories_layout).setVisibility(View.VISIBLE);
                FlowLayout categoriesWrapper = findViewById(R.id.categories_flow_layout);
                if (categoriesWrapper.getChildCount() > 0) {
                    categoriesWrapper.removeAllViews();
                }

                FlowLayout.LayoutParams relatedCategoriesParams = new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                relatedCategoriesParams.horizontalSpacing = 30;
                relatedCategoriesParams.verticalSpacing = 30;

                for (int k = 0; k < json.getJSONArray("related_categories").length(); k++) {
                    String categoryName = json.getJSONArray("related_categories").getJSONObject(k).getString("name");
                    String catKey = json.getJSONArray("related_categories").getJSONObject(k).getString("path");
                    String catImage = json.getJSONArray("related_categories").getJSONObject(k).getString("icon");
                    LayoutInflater inflater = getLayoutInflater();
                    View v = inflater.inflate(R.layout.item_flowlayout, null);
                    v.setLayoutParams(relatedCategoriesParams);

                    CircleImageView imageView = v.findViewById(R.id.related_imageV);
                    imageView.setClickable(true);
                    imageView.setTag(categoryName + "/" + catKey);
                    imageView.setOnClickListener(categoryClickListener);

                    if (!catImage.equalsIgnoreCase("")) {
                        // Icons are a fifth of the screen width on each side; for example, 216 by
                        // 216 px on a 1080 px screen. An empty icon URL gets the placeholder at
                        // the same size.
                        int w = screenWidth / 5;
                        int h = screenWidth / 5;
                        ImageLoader.loadImage(imageView, catImage, w, h);
                    } else {
                        int w = screenWidth / 5;
                        int h = screenWidth / 5;
                        ImageLoader.loadPlaceholder(imageView, w, h);
                    }

                    TextView categoryNameTV = v.findViewById(R.id.related_category_txt);
                    categoryNameTV.setText(Html.fromHtml(categoryName));
                    categoryNameTV.setTag(categoryName + "/" + catKey);
                    categoryNameTV.setPadding(25, 10, 52, 10);
                    categoryNameTV.setGravity(4);
                    categoryNameTV.setClickable(true);
                    categoryNameTV.setOnClickListener(categoryClickListener);
                    categoriesWrapper.addView(v);
                }

            } else {
                findViewById(R.id.related_categories_layout).setVisibility(View.GONE);
            }

            // Related products are requested only after the detail reply has been applied.
            loadRelatedProducts();

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * First-stage reply handler. On error it shows the error message. For a product that is not
     * live it shows the paused card and loads related items directly. For a live product it builds
     * the full purchase UI and calls setOtherProducts. View tracking, hiding the shimmer and
     * dismissing the loading dialog run after any of these outcomes.
     */
    public void productResponse(String response) {
        // The option map is reset before parsing, so earlier choices are not sent for the reloaded
        // product.
        selectedOptions = new JSONObject();
        try {
            productJson = new JSONObject(response);
            // Chips and chip groups are created through this themed context so they take the
            // MyChipGroupTheme style.
            androidx.appcompat.view.ContextThemeWrapper contextThemeWrapper = new androidx.appcompat.view.ContextThemeWrapper(ViewProductSimple.this, R.style.MyChipGroupTheme);
            if (productJson.has("error")) {
                findViewById(R.id.error_message).setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);

            } else {

                if (optionList.size() > 0) {
                    optionList.clear();
                }

                if (productJson.has("product_id")) {
                    // The server's product_id replaces the intent id for all later requests.
                    this.currentProductId = Integer.parseInt(productJson.getString("product_id"));
                }

                if (productJson.has("model")) {
                    this.productModel = productJson.getString("model");
                }

                if (productJson.has("quantity")) {
                    this.stockQuantity = Integer.parseInt(productJson.getString("quantity"));
                }

                if (productJson.has("image") && !productJson.getString("image").equalsIgnoreCase("")) {
                    productImageLink = productJson.getString("image");
                }

                JSONObject imageJson = new JSONObject();
                imageJson.put("popup", productImageLink);
                JSONArray imageArray = new JSONArray();
                imageArray.put(imageJson);
                // Creates the pager with this image on the first reply, or only preloads it when
                // the preview already created the adapter.
                setupImagePager(imageArray);

                TextView stockMsg_tv = findViewById(R.id.stoctMsg_tv);
                // Tapping the stock message runs the same add-to-cart checks as the button.
                stockMsg_tv.setOnClickListener(addToCartListener);
                TextView stockMsg_atQty_tv = findViewById(R.id.stoctMsg_at_qty_tv);
                if (productJson.has("stock_message")) {
                    JSONObject stockMsg = productJson.optJSONObject("stock_message");
                    // stock_message must carry text, because getString throws without it. The icon
                    // is optional. The message is shown only when the text or the icon is
                    // non-empty.
                    String stockMessageTxt = stockMsg.getString("text");
                    String stockMessageIcon = stockMsg.optString("icon");
                    if (!stockMessageIcon.equalsIgnoreCase("") || !stockMessageTxt.equalsIgnoreCase("")) {
                        stockMsg_tv.setText(stockMessageTxt);
                        stockMsg_atQty_tv.setText(stockMessageTxt);
                        AppUtils.setIconFromUrl(ViewProductSimple.this, stockMsg_tv, stockMessageIcon, 30);
                        AppUtils.setIconFromUrl(ViewProductSimple.this, stockMsg_atQty_tv, stockMessageIcon, 35);
                        stockMsg_tv.setVisibility(View.VISIBLE);
                        stockMsg_atQty_tv.setVisibility(View.VISIBLE);
                    }
                } else {
                    stockMsg_tv.setVisibility(View.GONE);
                    stockMsg_atQty_tv.setVisibility(View.GONE);
                }

                if (productJson.has("content")) {

                    JSONObject contentObject = productJson.optJSONObject("content");
                    if (contentObject.has("top")) {
                        // A section is inflated only if its array is non-empty and the stub is
                        // still in the hierarchy, so repeated replies never inflate it twice. A
                        // missing key hides the stub.
                        if (contentObject.getJSONArray("top").length() > 0 && topStub.getParent() != null) {
                            View topView = topStub.inflate();
                            topStub.setVisibility(View.VISIBLE);
                            JSONArray topArray = contentObject.optJSONArray("top");
                            topArray.toString(3);
                            BannerListBuilder.populate(ViewProductSimple.this, (RecyclerView) topView.findViewById(R.id.notif_recyclerView), topArray, app);
                        }
                    } else {
                        topStub.setVisibility(View.GONE);
                    }
                    if (contentObject.has("middle")) {
                        if (contentObject.getJSONArray("middle").length() > 0 && middleStub.getParent() != null) {
                            View middleView = middleStub.inflate();
                            middleStub.setVisibility(View.VISIBLE);
                            JSONArray middleArray = contentObject.optJSONArray("middle");
                            middleArray.toString(3);
                            BannerListBuilder.populate(ViewProductSimple.this, (RecyclerView) middleView.findViewById(R.id.notif_recyclerView), middleArray, app);
                        }
                    } else {
                        middleStub.setVisibility(View.GONE);
                    }
                    if (contentObject.has("bottom")) {
                        if (contentObject.getJSONArray("bottom").length() > 0 && bottomStub.getParent() != null) {
                            View bottomView = bottomStub.inflate();
                            bottomStub.setVisibility(View.VISIBLE);
                            JSONArray bottomArray = contentObject.optJSONArray("bottom");
                            bottomArray.toString(3);
                            BannerListBuilder.populate(ViewProductSimple.this, (RecyclerView) bottomView.findViewById(R.id.notif_recyclerView), bottomArray, app);
                        }
                    } else {
                        bottomStub.setVisibility(View.GONE);
                    }
                }
                // A missing product_status is treated like any value other than "live": the
                // purchase UI is hidden and the paused card is shown.
                if (!productJson.has("product_status") || !productJson.getString("product_status").equalsIgnoreCase("live")) {
                    LinearLayout productStoppedLL = findViewById(R.id.pause_product_main_layout);
                    productStoppedLL.setVisibility(View.VISIBLE);
                    if (detailLayout.getVisibility() == View.VISIBLE) {
                        detailLayout.setVisibility(View.GONE);
                    }
                    findViewById(R.id.add_to_cart_LL).setVisibility(View.GONE);

                    relatedRecyclerView.addOnScrollListener(relatedScrollListener);
                    ImageView pauseProductImageView = findViewById(R.id.pause_product_image);
                    // The paused image is a square of screenWidth / 3.2, truncated to an int; for
                    // example, 337 px on a 1080 px screen.
                    LinearLayout.LayoutParams pImageParams = new LinearLayout.LayoutParams((int) (screenWidth / 3.2), (int) (screenWidth / 3.2));
                    pImageParams.gravity = Gravity.CENTER_HORIZONTAL;
                    pauseProductImageView.setLayoutParams(pImageParams);
                    TextView pauseProductName = findViewById(R.id.pause_product_name);
                    TextView pauseProductStockNoteTv = findViewById(R.id.pause_product_stock_note);
                    TextView pauseProductSpecialPriceTv = findViewById(R.id.pause_product_sp_price);
                    TextView pauseProductPriceTv = findViewById(R.id.pause_product_price);

                    if (productJson.has("image") && !productJson.getString("image").equalsIgnoreCase("")) {
                        String pImage = productJson.getString("image");
                        int w = (int) (screenWidth / 3.2);
                        ImageLoader.loadImage(pauseProductImageView, pImage, w, w);
                    } else {
                        int w = (int) (screenWidth / 3.2);
                        ImageLoader.loadPlaceholder(pauseProductImageView, w, w);
                    }
                    if (productJson.has("text_stock")) {
                        pauseProductStockNoteTv.setText(productJson.getString("text_stock"));
                    }
                    if (productJson.has("name")) {
                        pauseProductName.setText(productJson.getString("name"));
                    }
                    // A special price shows the regular price struck through beside it, and
                    // priceValue is then the numeric form of the special price.
                    if (!productJson.getString("special").equalsIgnoreCase("false") && !productJson.getString("special").equalsIgnoreCase("")) {
                        pauseProductPriceTv.setText(productJson.getString("price"));
                        pauseProductPriceTv.setPaintFlags(((TextView) findViewById(R.id.product_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        pauseProductPriceTv.setVisibility(View.VISIBLE);
                        pauseProductSpecialPriceTv.setText(PriceFormatter.formatPrice(24, 15, 15, productJson.getString("special")));
                        priceValue = PriceFormatter.toNumberString(productJson.optString("special"));
                        originalPrice = productJson.getString("price");

                    } else if (!productJson.getString("price").equalsIgnoreCase("false")) {
                        pauseProductPriceTv.setVisibility(View.GONE);
                        pauseProductSpecialPriceTv.setText(PriceFormatter.formatPrice(24, 15, 15, productJson.getString("price")));
                        priceValue = PriceFormatter.toNumberString(productJson.getString("price"));
                    } else {
                        pauseProductPriceTv.setVisibility(View.GONE);
                        pauseProductSpecialPriceTv.setVisibility(View.GONE);
                    }
                    // The paused path never calls setOtherProducts, so related products are
                    // requested here instead of from productDetailResponse.
                    if (productStoppedLL.getVisibility() == View.VISIBLE) {
                        loadRelatedProducts();
                    }
                } else {
                    // Brings the banner into view when it is not visible on screen.
                    scrollToView(scrollView, findViewById(R.id.banner_image));
                    findViewById(R.id.add_to_cart_LL).setVisibility(View.VISIBLE);
                    updateCartCount();

                    // When the minimum key is absent, minQuantity stays null and
                    // setupQuantityButtons throws on parsing it. The outer catch then ends the
                    // build at that point.
                    if (productJson.has("minimum")) {
                        if (!productJson.getString("minimum").equalsIgnoreCase("")) {
                            this.minQuantity = productJson.getString("minimum");
                        } else {
                            this.minQuantity = "1";
                        }
                    }
                    if (productJson.has("maximum")) {
                        if (!productJson.getString("maximum").equalsIgnoreCase("")) {
                            this.maxQuantity = productJson.getString("maximum");
                        } else {
                            this.maxQuantity = "10";
                        }
                    }

                    TextView qty = findViewById(R.id.product_qty);
                    setupQuantityButtons(findViewById(R.id.add_qty), findViewById(R.id.subtract_qty), qty, String.valueOf(stockQuantity), minQuantity, maxQuantity);

                    TextView productTitleTV = findViewById(R.id.product_name);
                    // likeImage is first assigned here; productDetailResponse and the like
                    // listener both depend on it.
                    likeImage = findViewById(R.id.like_image);
                    TextView model = findViewById(R.id.product_code);
                    discountText = findViewById(R.id.discount_percentage);
                    productTitleTV.setText(Html.fromHtml(productJson.getString("name")));
                    productName = String.valueOf(Html.fromHtml(productJson.getString("name")));
                    TextView optionDescriptionTv = findViewById(R.id.options_description);

                    TextView soldByTitle = findViewById(R.id.sold_by_title);
                    // The seller row appears when the vendor has a name or an icon. The name opens
                    // CategoryActivity filtered by seller only when a vendor_market_id is given.
                    if (productJson.has("vendor_market")) {
                        String soldByName = productJson.optJSONObject("vendor_market").optString("name", "");
                        String soldByImage = productJson.optJSONObject("vendor_market").optString("icon", "");
                        String vendorId = productJson.optJSONObject("vendor_market").optString("vendor_market_id", "");

                        if (!soldByName.equalsIgnoreCase("") || !soldByImage.equalsIgnoreCase("")) {
                            soldByTitle.setText(Html.fromHtml(soldByName));

                            if (!soldByImage.equalsIgnoreCase("")) {
                                AppUtils.setIconFromUrl(this, soldByTitle, soldByImage, 40);
                            }
                            if (!vendorId.equalsIgnoreCase("")) {
                                soldByTitle.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        Intent i = new Intent(ViewProductSimple.this, CategoryActivity.class);
                                        i.putExtra("seller_id", vendorId);
                                        i.putExtra("seller_name", soldByName);
                                        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        ViewProductSimple.this.startActivity(i);
                                    }
                                });
                            }

                            findViewById(R.id.sold_by_label).setVisibility(View.VISIBLE);
                            soldByTitle.setVisibility(View.VISIBLE);
                        } else {
                            soldByTitle.setVisibility(View.GONE);
                            findViewById(R.id.sold_by_label).setVisibility(View.GONE);
                        }
                    }

                    if (productJson.has("href")) {
                        shareUrl = Html.fromHtml(productJson.getString("href")).toString();
                    }

                    model.setText(getResources().getString(R.string.product_code_) + productJson.getString("model"));

                    // The size guide card is shown for any size_guide_status other than "0". It is
                    // never hidden here.
                    if (productJson.has("size_guide_status") && !productJson.getString("size_guide_status").equalsIgnoreCase("0")) {
                        findViewById(R.id.size_guid_card_btn).setVisibility(View.VISIBLE);
                    }

                    // Stock above 0 enables the add-to-cart button with the theme color; otherwise
                    // it is disabled, grayed and labeled out of stock.
                    if (Integer.parseInt(productJson.getString("quantity")) > 0) {
                        if (findViewById(R.id.outOfStockProducts).getVisibility() == View.VISIBLE) {
                            findViewById(R.id.outOfStockProducts).setVisibility(View.GONE);
                        }
                        addToCartTxt.setEnabled(true);
                        addToCartTxt.setText(getResources().getString(R.string.add_to_cart));
                        addToCartLayout.setEnabled(true);

                        Drawable dr = ContextCompat.getDrawable(this, R.drawable.mybutton_orange_circuler);
                        addToCartLayout.setBackground(dr);
                        applyButtonTheme(addToCartLayout, ThemeColors.buttonColor);

                    } else {
                        findViewById(R.id.outOfStockProducts).setVisibility(View.VISIBLE);
                        addToCartTxt.setEnabled(false);
                        addToCartTxt.setText(getResources().getString(R.string.this_product_is_out_of_stock));
                        addToCartLayout.setEnabled(false);
                        Drawable dr = ContextCompat.getDrawable(this, R.drawable.mybutton_gray_circular);
                        addToCartLayout.setBackground(dr);
                    }

                    // For setting discount percentage
                    if (productJson.has("discount") && !productJson.getString("discount").equalsIgnoreCase("false")) {
                        discountValue = productJson.getString("discount");
                        discountText.setVisibility(View.VISIBLE);
                        discountText.setText("-" + discountValue);
                        hasDiscount = true;
                    } else {
                        discountText.setVisibility(View.GONE);
                        hasDiscount = false;
                    }

                    if (productJson.has("vat_note") && !productJson.getString("vat_note").equals("")) {
                        findViewById(R.id.vat_note).setVisibility(View.VISIBLE);
                        ((TextView) findViewById(R.id.vat_note)).setText(productJson.getString("vat_note"));
                    } else {
                        findViewById(R.id.vat_note).setVisibility(View.GONE);
                    }

                    // Check the special price and set it to the price tv if it's not false and not blank
                    if (!productJson.optString("special").equalsIgnoreCase("false") && !productJson.optString("special").equalsIgnoreCase("")) {
                        String specialPrice = productJson.getString("special");
                        ((TextView) findViewById(R.id.special_product_price)).setText(productJson.getString("price"));
                        ((TextView) findViewById(R.id.special_product_price)).setPaintFlags(((TextView) findViewById(R.id.product_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        findViewById(R.id.special_product_price).setVisibility(View.VISIBLE);
                        priceTv.setText(PriceFormatter.formatPrice(24, 15, 15, productJson.getString("special")));
                        priceValue = specialPrice;
                        originalPrice = productJson.getString("price");
                    } else if (!productJson.getString("price").equalsIgnoreCase("false") && !productJson.getString("price").equalsIgnoreCase("")) {
                        findViewById(R.id.special_product_price).setVisibility(View.GONE);
                        findViewById(R.id.special_product_price_save).setVisibility(View.GONE);
                        priceTv.setText(PriceFormatter.formatPrice(24, 15, 15, productJson.getString("price")));
                        priceValue = productJson.getString("price");
                    } else {
                        findViewById(R.id.special_product_price).setVisibility(View.GONE);
                        findViewById(R.id.special_product_price_save).setVisibility(View.GONE);
                        priceTv.setVisibility(View.GONE);
                    }

                    if (productJson.has("name")) {
                        // The raw name, without HTML decoding, is what analytics and the wishlist
                        // title report.
                        productTitle = productJson.getString("name");
                    }

                    wishlistTitle = productTitle;

                    if (productJson.has("description") && !productJson.getString("description").equalsIgnoreCase("")) {
                        showDescription();
                        View v = findViewById(R.id.product_desc);
                        v.setVisibility(View.VISIBLE);

                    } else {
                        findViewById(R.id.product_desc).setVisibility(View.GONE);
                    }

                    // The chat card appears only if a chat number is stored in the configureView
                    // preferences.
                    if (configureViewPrefs.contains("whatsapp_number") && !configureViewPrefs.getString("whatsapp_number", "").equalsIgnoreCase("")) {
                        View v = findViewById(R.id.whtsapp_card);
                        v.setVisibility(View.VISIBLE);

                    } else {
                        findViewById(R.id.whtsapp_card).setVisibility(View.GONE);
                    }

                    LinearLayout customOptionLayout = findViewById(R.id.customOptionLL);
                    // Option rows from an earlier reply are removed before building new ones.
                    if (customOptionLayout.getChildCount() > 0) {
                        customOptionLayout.removeAllViews();
                    }
                    if (productJson.has("options") && productJson.getJSONArray("options").length() != 0) {
                        if (productJson.getJSONArray("options").length() != 0) {
                            productJson.getJSONArray("options").toString(3);
                            productOptions = new JSONArray(productJson.getJSONArray("options").toString());
                            for (int j = 0; j < productOptions.length(); j++) {
                                int productOptionId = productOptions.getJSONObject(j).getInt("product_option_id");
                                int optionId = productOptions.getJSONObject(j).getInt("option_id");
                                // Each option is recorded before its views are built, so
                                // optionList entry j matches productOptions entry j.
                                optionList.add(new ProductOption(productOptions.getJSONObject(j).getString("name"), productOptions.getJSONObject(j).getString("type"), productOptions.getJSONObject(j).getInt("required"), Double.valueOf(0.0), optionId, productOptionId));
                                String label = getResources().getString(R.string.select) + this.optionList.get(j).getName();
                                optionLabel = new TextView(ViewProductSimple.this);
                                optionLabel.setTextSize(15);
                                optionLabel.setTypeface(Typeface.DEFAULT_BOLD);
                                optionLabel.setTextColor(getResources().getColor(R.color.black));

                                LinearLayout.LayoutParams optionLabelParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                                optionLabelParams.setMargins(0, 5, 0, 8);

                                if (this.optionList.get(j).getRequired() == 1) {
                                    // Required options get a red asterisk after "Select" and the
                                    // option name.
                                    label = label + "<font color=\"#FF2107\">*</font></small></i>";
                                }

                                double valuePrice = this.optionList.get(j).getPrice();
                                optionLabel.setText(Html.fromHtml(label));
                                optionLabel.setPadding(0, 5, 0, 10);
                                optionLabel.setLayoutParams(optionLabelParams);

                                LinearLayout optionsLayout = new LinearLayout(this);
                                optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
                                optionsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                optionsLayout.addView(optionLabel);

                                // Only an option whose option_id is 11 gets the size guide button
                                // beside its label, and its label gains size_origin_name in
                                // brackets when one is given.
                                if (optionId == 11) {

                                    if (!productJson.optString("size_origin_name", "").equalsIgnoreCase("")) {
                                        optionLabel.setText(Html.fromHtml(label.replace("*", "") + "(" + productJson.optString("size_origin_name", "") + ")" + "<font color=\"#FF2107\">*</font></small></i>"));
                                    }
                                    // size guide button

                                    sizeGuideButton = new TextView(ViewProductSimple.this);
                                    sizeGuideButton.setText(getResources().getString(R.string.size_guide_));
                                    sizeGuideButton.setTextSize(12);
                                    sizeGuideButton.setTextColor(getResources().getColor(R.color.colorPrimary_blue));
                                    sizeGuideButton.setBackground(getResources().getDrawable(R.drawable.mybutton_blue_border));
                                    sizeGuideButton.setPadding(10, 0, 12, 0);
                                    LinearLayout.LayoutParams sizeBtnLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    sizeGuideButton.setLayoutParams(sizeBtnLP);
                                    sizeGuideButton.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                                    Drawable scaleIcon = getResources().getDrawable(R.drawable.ic_scale);
                                    scaleIcon.setColorFilter(getResources().getColor(R.color.colorPrimary_blue), PorterDuff.Mode.SRC_IN);

                                    // Set bounds of the tinted drawable
                                    int newWidth = scaleIcon.getIntrinsicWidth();
                                    int newHeight = scaleIcon.getIntrinsicHeight();
                                    scaleIcon.setBounds(0, 0, newWidth, newHeight);
                                    sizeGuideButton.setCompoundDrawables(scaleIcon, null, null, null);

                                    sizeGuideButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public final void onClick(View view) {
                                            try {
                                                Intent i = new Intent(ViewProductSimple.this, SizeGuideActivity.class);
                                                i.putExtra("product_id", currentProductId);
                                                i.putExtra("category_id", categoryId);
                                                String sizeOriginId;
                                                // The size origin id is the product's own
                                                // size_origin_id when it is set and not "0", else
                                                // the first entry of sizeOrigins, else "0".
                                                if (productJson.has("size_origin_id") && !productJson.optString("size_origin_id", "0").equalsIgnoreCase("0")) {
                                                    sizeOriginId = productJson.optString("size_origin_id");
                                                } else {
                                                    if (sizeOrigins == null || sizeOrigins.length() <= 0) {
                                                        sizeOriginId = "0";
                                                    } else {
                                                        JSONObject firstOrigin = sizeOrigins.getJSONObject(0);
                                                        sizeOriginId = firstOrigin.optString("size_origin_id");
                                                    }
                                                }
                                                if (sizeOrigins != null) {
                                                    i.putExtra("origin_array", sizeOrigins.toString());
                                                }
                                                if (sizeClasses != null) {
                                                    i.putExtra("size_class_array", sizeClasses.toString());
                                                }
                                                i.putExtra("size_origin_id", sizeOriginId);
                                                i.putExtra("size_class_id", productJson.optString("size_class_id", "0"));
                                                startActivity(i);
                                            } catch (JSONException e) {
                                                throw new RuntimeException(e);
                                            }
                                        }
                                    });

                                    optionsLayout.addView(sizeGuideButton);
                                }

                                customOptionLayout.addView(optionsLayout);

                                // Only radio options are drawn, as a ChipGroup of values with a
                                // description box and a divider.
                                if (this.optionList.get(j).getType().equals("radio")) {

                                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    param.topMargin = 0;
                                    param.bottomMargin = 0;
                                    param.setMargins(10, 0, 10, 0);

                                    JSONArray product_option_value = productOptions.getJSONObject(j).getJSONArray("product_option_value");

                                    // other_products must be present, because length() is called
                                    // on the result of optJSONArray directly. When it is
                                    // non-empty, a 4-column image grid of those products is shown
                                    // and the chip group is hidden.
                                    int otherProductsLength = productOptions.getJSONObject(j).optJSONArray("other_products").length();
                                    if (otherProductsLength > 0) {
                                        JSONArray otherProducts = productOptions.getJSONObject(j).getJSONArray("other_products");
                                        String otherOptionSelectedProductId = productOptions.getJSONObject(j).getString("product_id");

                                        View otherProductView = getLayoutInflater().inflate(R.layout.item_product_options, null);
                                        AutofitRecyclerView ac = otherProductView.findViewById(R.id.color_opt_recyclerview);
                                        ac.setHasFixedSize(true);
                                        ac.setNestedScrollingEnabled(false);
                                        ac.setLayoutParams(param);
                                        ac.setLayoutManager(new GridLayoutManager((Context) this, 4));
                                        ArrayList<RadioOption> otherProductsArrList = parseOtherProducts(otherProducts);
                                        ImageRadioAdapter imagesRadioAdapter = new ImageRadioAdapter(ViewProductSimple.this, otherProductsArrList, otherOptionSelectedProductId);
                                        ac.setAdapter(imagesRadioAdapter);

                                        customOptionLayout.addView(otherProductView);
                                    }

                                    // The generated id lets onClickAddToCartBtn find this group
                                    // again through the option's viewId.
                                    int groupId = View.generateViewId();
                                    ChipGroup chipGroup = new ChipGroup(contextThemeWrapper);
                                    chipGroup.setId(groupId);
                                    chipGroup.setSingleSelection(true);
                                    // Single selection with selection required means that once a
                                    // chip is chosen the group always holds exactly one checked
                                    // chip.
                                    chipGroup.setSelectionRequired(true);
                                    customOptionLayout.addView(chipGroup);
                                    if (otherProductsLength > 0) {
                                        chipGroup.setVisibility(View.GONE);
                                    } else {
                                        chipGroup.setVisibility(View.VISIBLE);
                                    }

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(0, 20, 0, 0);

                                    // Description box for the chosen value, found again by this tag
                                    optionErrorText = new TextView(ViewProductSimple.this);
                                    optionErrorText.setTextSize(14);
                                    // The tag is the sum of the group id and the
                                    // product_option_id, for example 12345 + 227 = 12572, boxed as
                                    // an Integer so that findViewWithTag matches it by equals.
                                    optionErrorText.setTag(Integer.valueOf(groupId + productOptionId));
                                    optionErrorText.setLayoutParams(params);
                                    optionErrorText.setPadding(5, 15, 5, 15);
                                    optionErrorText.setGravity(Gravity.CENTER);
                                    optionErrorText.setTextColor(getResources().getColor(R.color.gray));
                                    optionErrorText.setBackground(getResources().getDrawable(R.drawable.border_gray_with_gray_bg));
                                    optionErrorText.setVisibility(View.GONE);
                                    customOptionLayout.addView(optionErrorText);

                                    // setViewId links the option to this group for the add-to-cart
                                    // check.
                                    optionList.get(j).setViewId(groupId);
                                    ArrayList<ProductDetails2> optionDetails = new ArrayList<>();
                                    optionDetails.add(new ProductDetails2(-1));

                                    int[] optionValueIds = new int[productOptions.length()];
                                    for (int k = 0; k < product_option_value.length(); k++) {
                                        JSONObject obj = product_option_value.getJSONObject(k);
                                        obj.getInt("product_option_value_id");

                                        String optionName = "" + obj.getString("name");
                                        String imgUrl = obj.getString("image");
                                        obj.getString("price");
                                        String optionOriginName = obj.optString("origin_name", "");
                                        String option_price = obj.getString("option_price");
                                        String option_special = obj.getString("option_special");
                                        String option_discount = obj.getString("option_discount");
                                        String optionDesc;
                                        if (obj.has("description") && !obj.getString("description").equalsIgnoreCase("")) {
                                            optionDesc = obj.getString("description");
                                        } else {
                                            optionDesc = "not available";
                                        }
                                        // A value with an origin_name is labeled "name(origin)";
                                        // otherwise the name alone is used.
                                        String options_txt = optionOriginName != null && !optionOriginName.equalsIgnoreCase("")
                                                ? optionName + "(" + optionOriginName + ")" : optionName;

                                        Chip txt = new Chip(contextThemeWrapper);

                                        txt.setCheckable(true);
                                        txt.setClickable(true);
                                        txt.setCheckedIcon(null);
                                        txt.setChipCornerRadius(80);
                                        txt.setTextSize(14);
                                        txt.setChipIconVisible(false);
                                        txt.setChipEndPadding(25);
                                        txt.setChipStartPadding(25);
                                        txt.setChipMinHeight(100);

                                        boolean enabled;
                                        // Values with quantity 0 or less, or no quantity, get a
                                        // gray, disabled chip that cannot be chosen.
                                        if (obj.optInt("quantity") <= 0) {
                                            obj.getInt("quantity");
                                            txt.setBackgroundDrawable(getResources().getDrawable(R.drawable.radio_disable_state));
                                            txt.setTextColor(getResources().getColor(R.color.light_gray));
                                            txt.setChipStrokeColorResource(R.color.light_gray_color1);
                                            txt.setChipBackgroundColorResource(R.color.light_border_color);
                                            txt.setChipStrokeWidth(2);
                                            enabled = false;
                                        } else {
                                            txt.setTextColor(getResources().getColor(R.color.text_color_black));
                                            txt.setChipStrokeWidth(4);
                                            txt.setChipBackgroundColorResource(R.color.white);
                                            txt.setChipStrokeColor(chipStrokeColors(ThemeColors.primaryColor));
                                            enabled = true;
                                        }
                                        txt.setEnabled(enabled);

                                        optionDetails.add(new ProductDetails2(optionName, imgUrl, optionDesc, option_price, option_special, discountValue));

                                        // The chip's tag is the value JSON that
                                        // onClickAddToCartBtn, toggleOptionDescription and the
                                        // group listener read.
                                        txt.setTag(obj);
                                        txt.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View v) {
                                                Integer descriptionTag = groupId + productOptionId;
                                                TextView textView = (TextView) customOptionLayout.findViewWithTag(descriptionTag);
                                                toggleOptionDescription(v, textView);
                                            }
                                        });
                                        txt.setText(options_txt);
                                        chipGroup.addView(txt, param);

                                        // When an option has exactly one value and it is in stock,
                                        // that chip is checked at once and its prices are applied
                                        // directly, because the group listener is attached only
                                        // after this loop.
                                        if (product_option_value.length() == 1 && enabled) {
                                            applyPriceDisplay(option_special, option_price, option_discount);

                                            txt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                @Override
                                                public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                                    if (b) {
                                                        Integer descriptionTag = groupId + productOptionId;
                                                        TextView textView = (TextView) customOptionLayout.findViewWithTag(descriptionTag);
                                                        toggleOptionDescription(compoundButton, textView);
                                                    }
                                                }
                                            });

                                            txt.setChecked(true);
                                        }
                                    }

                                    final int optionIndex = j;
                                    // Choosing a chip shows that value's special, price and
                                    // discount through applyPriceDisplay.
                                    chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
                                        @Override
                                        public final void onCheckedChanged(ChipGroup group, int checkedId) {
                                            int i = optionIndex;
                                            try {
                                                JSONObject selectedObject = (JSONObject) findViewById(checkedId).getTag();

                                                selectedObject.getInt("product_option_value_id");
                                                selectedObject.getString("name");
                                                String optionPrice = selectedObject.getString("option_price");
                                                applyPriceDisplay(selectedObject.getString("option_special"), optionPrice, selectedObject.getString("option_discount"));
                                                if (productOptions.getJSONObject(i).getInt("option_id") != 5) {
                                                    productOptions.getJSONObject(i).getInt("option_id");
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    // A thin divider closes each chip option's block.
                                    customOptionLayout.addView(createDivider());
                                }
                            }
                        }
                    } else {
                        // With no options, the whole options section is hidden.
                        findViewById(R.id.customOptionLLOuter).setVisibility(View.GONE);
                    }

                    if (findViewById(R.id.error_message).getVisibility() == View.VISIBLE) {
                        findViewById(R.id.error_message).setVisibility(View.GONE);
                    }

                    detailLayout.setVisibility(View.VISIBLE);
                    if (detailLayout.getVisibility() == View.VISIBLE) {
                        findViewById(R.id.top_product_layout).setVisibility(View.VISIBLE);
                    }

                    // all_products must be present, because getJSONArray throws otherwise and the
                    // outer catch then skips the detail request.
                    setOtherProducts(productJson.getJSONArray("all_products"));
                }
            }
            // View tracking runs after the error, paused and live branches alike, using whatever
            // title and price were set above.
            try {
                if (findViewById(R.id.view_product_progress_bar).getVisibility() == View.VISIBLE) {
                    findViewById(R.id.view_product_progress_bar).setVisibility(View.GONE);
                }

                if (productJson.has("category")) {
                    this.categoryName = productJson.getString("category");
                }

                CheckoutTask task = new CheckoutTask(ViewProductSimple.this, app);
                String title = productTitle;
                String category = String.valueOf(Html.fromHtml(categoryName));
                productJson.optString("category_id", "0");
                productJson.optString("category_parent_id", "0");
                task.trackViewItem(title, category, String.valueOf(currentProductId), priceValue);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shimmer and loading dialog are cleared even when parsing failed.
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
        dismissLoadingDialog();
    }

    /**
     * Shows an option's prices and discount in the main price area and refreshes the installment
     * text. For example, special "80.00", price "100.00" and discount "20%" show 80.00, a
     * struck-through 100.00 and "-20%". priceValue then becomes "80.00".
     */
    public final void applyPriceDisplay(String special, String price, String discount) {
        if (!special.equalsIgnoreCase("false") && !special.equalsIgnoreCase("")) {
            ((TextView) findViewById(R.id.special_product_price)).setText(price);
            ((TextView) findViewById(R.id.special_product_price)).setPaintFlags(((TextView) findViewById(R.id.product_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            findViewById(R.id.special_product_price).setVisibility(View.VISIBLE);
            priceTv.setText(PriceFormatter.formatPrice(24, 15, 15, special));
            priceValue = PriceFormatter.toNumberString(special);
            // originalPrice is replaced only when the price has a numeric part.
            if (!PriceFormatter.toNumberString(price).equalsIgnoreCase("")) {
                this.originalPrice = price;
            }
        } else if (!price.equalsIgnoreCase("false") && !price.equalsIgnoreCase("")) {
            findViewById(R.id.special_product_price).setVisibility(View.GONE);
            findViewById(R.id.special_product_price_save).setVisibility(View.GONE);
            priceTv.setText(PriceFormatter.formatPrice(24, 15, 15, price));
            priceValue = PriceFormatter.toNumberString(price);
        } else {
            findViewById(R.id.special_product_price).setVisibility(View.GONE);
            findViewById(R.id.special_product_price_save).setVisibility(View.GONE);
            priceTv.setVisibility(View.GONE);
        }
        if (!discount.equalsIgnoreCase("false") && !discount.equalsIgnoreCase("")) {
            discountText.setVisibility(View.VISIBLE);
            discountText.setText("-".concat(discount));
            hasDiscount = true;
        } else {
            discountText.setVisibility(View.GONE);
            hasDiscount = false;
        }
        // The installment text is refreshed even when tabbyText is hidden.
        showTabbyInstallments(priceValue);
    }

    /**
     * One-pixel, full-width divider with 30 px above and 10 px below.
     */
    public final View createDivider() {
        View dividerView = new DividerView(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        dividerParams.setMargins(0, 30, 0, 10);
        dividerView.setLayoutParams(dividerParams);
        return dividerView;
    }

    /**
     * Oval background for a reviewer's initial. Its color comes from AppUtils.avatarColor, and its
     * size from the name_letter_bg_size dimension in both directions.
     */
    public final ShapeDrawable createLetterBackground() {
        Color.parseColor("#03dc13");
        int color = AppUtils.avatarColor();
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        int size = (int) getResources().getDimension(R.dimen.name_letter_bg_size);
        drawable.setIntrinsicHeight(size);
        drawable.setIntrinsicWidth(size);
        drawable.getPaint().setColor(color);
        drawable.setBounds(new Rect(0, 0, size, size));
        return drawable;
    }

    /**
     * Turns other_products entries into RadioOption items. product_id is required; name, quantity
     * and image default to empty strings. On a parse error the list holds the entries read before
     * it.
     */
    public static ArrayList parseOtherProducts(JSONArray otherData) {
        ArrayList<RadioOption> otherProducts = new ArrayList<>();
        try {
            for (int i = 0; i < otherData.length(); i++) {
                JSONObject jsonObject = otherData.getJSONObject(i);
                String product_id = jsonObject.getString("product_id");
                String name = jsonObject.has("name") ? jsonObject.getString("name") : "";
                String quantity = jsonObject.has("quantity") ? jsonObject.getString("quantity") : "";
                String image = "";
                if (jsonObject.has("image")) {
                    image = jsonObject.getString("image");
                }
                otherProducts.add(new RadioOption(product_id, name, image, quantity));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return otherProducts;
    }

    /**
     * Draws one card per review from reviewsArray: initial badge, stars, verified label, date,
     * text, image thumbnails and an optional reply. The first review that fails to parse stops the
     * loop, so the reviews before it stay on screen.
     */
    public final void buildReviews(int reviewCount, LinearLayout reviewLayout) {

        for (int i = 0; i < reviewCount; i++) {
            try {
                JSONObject singleReview = reviewsArray.getJSONObject(i);

                TextView authFirstCharTxt = new TextView(this);
                TextView verifiedTxt = new TextView(this);
                TextView reviewTxt = new TextView(this);
                TextView authorName = new TextView(this);
                TextView reviewDate = new TextView(this);
                TextView reply = new TextView(this);
                RatingBar rb = new RatingBar(this, null, android.R.attr.ratingBarStyleSmall);
                LayerDrawable stars = (LayerDrawable) rb.getProgressDrawable();
                // Tints only the filled-star layer, as for the average rating bar.
                stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.filter_color_selected), PorterDuff.Mode.SRC_ATOP);
                CardView cardContainer = new CardView(getApplicationContext(), null);

                ViewGroup.MarginLayoutParams containerParams = new ActionBar.LayoutParams(-1);
                containerParams.setMargins(20, 30, 20, 0);

                cardContainer.setLayoutParams(containerParams);
                cardContainer.setRadius(10);
                cardContainer.setContentPadding(18, 18, 18, 18);
                cardContainer.setCardBackgroundColor(Color.parseColor("#FFFFFF"));
                cardContainer.setMaxCardElevation(6);
                cardContainer.setCardElevation(3);
                RelativeLayout rl = new RelativeLayout(this);
                rl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rl.setPadding(0, 0, 5, 0);

                // Round badge with the author's first letter
                RelativeLayout.LayoutParams firstCharParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The initial badge is added only for a non-empty author, using the author's first
                // character shown in capitals.
                if (!singleReview.getString("author").equalsIgnoreCase("")) {
                    authFirstCharTxt.setText(String.valueOf(singleReview.getString("author").charAt(0)));
                    authFirstCharTxt.setAllCaps(true);
                    authFirstCharTxt.setLayoutParams(firstCharParams);
                    authFirstCharTxt.setTextSize(15);
                    authFirstCharTxt.setPadding(3, 3, 3, 3);
                    authFirstCharTxt.setGravity(Gravity.CENTER);
                    authFirstCharTxt.setTextColor(getResources().getColor(R.color.white_text_color));
                    authFirstCharTxt.setTypeface(null, Typeface.BOLD);
                    authFirstCharTxt.setBackground(createLetterBackground());
                    authFirstCharTxt.setId(View.generateViewId());
                    rl.addView(authFirstCharTxt);
                }

                LinearLayout innnerContainer = new LinearLayout(this);
                innnerContainer.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams innerContainerParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The text column sits to the right of the badge's generated id.
                innerContainerParams.addRule(RelativeLayout.RIGHT_OF, authFirstCharTxt.getId());
                innerContainerParams.setMargins(30, 0, 0, 10);
                innnerContainer.setLayoutParams(innerContainerParams);

                ViewGroup.MarginLayoutParams rbparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rbparams.setMargins(0, 0, 0, 10);
                rb.setLayoutParams(rbparams);
                // rating must parse as a float, or this review and every later one are skipped.
                rb.setRating(Float.parseFloat(singleReview.getString("rating")));

                RelativeLayout rlVerifyName = new RelativeLayout(this);
                rlVerifyName.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                rlVerifyName.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams authLPs = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                authLPs.gravity = Gravity.LEFT;
                authLPs.setMargins(0, 15, 0, 3);
                authorName.setLayoutParams(authLPs);
                authorName.setSingleLine(true);
                authorName.setId(View.generateViewId());
                authorName.setText(singleReview.getString("author"));
                authorName.setTextSize(14);
                authorName.setTextColor(getResources().getColor(R.color.dark_gray));
                authorName.setTypeface(null, Typeface.BOLD);

                RelativeLayout.LayoutParams verifyTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                verifyTxtParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                verifyTxtParams.setMargins(0, 15, 0, 3);
                verifiedTxt.setText(getResources().getString(R.string.verified_purchase));
                verifiedTxt.setLayoutParams(verifyTxtParams);
                verifiedTxt.setCompoundDrawablePadding(10);
                verifiedTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tick_success,
                        0, 0, 0);
                verifiedTxt.setTextSize(12);
                verifiedTxt.setSingleLine(true);
                verifiedTxt.setTextColor(getResources().getColor(R.color.gray));
                verifiedTxt.setTypeface(null, Typeface.BOLD);

                rlVerifyName.addView(rb);
                rlVerifyName.addView(verifiedTxt);

                reviewDate.setText(singleReview.getString("date_added"));
                LinearLayout.LayoutParams reviewDateParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                reviewDateParams.setMargins(0, 0, 0, 45);

                reviewDate.setLayoutParams(reviewDateParams);
                reviewDate.setTextSize(10);
                reviewDate.setTextColor(getResources().getColor(R.color.light_gray));
                ViewGroup.MarginLayoutParams reviewTxtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                reviewTxt.setLayoutParams(reviewTxtParams);
                reviewTxt.setTextSize(14);
                reviewTxt.setTextColor(getResources().getColor(R.color.text_color_black));
                reviewTxt.setText(Html.fromHtml(singleReview.getString("text")));

                innnerContainer.addView(authorName);
                innnerContainer.addView(rlVerifyName);
                innnerContainer.addView(reviewDate);
                innnerContainer.addView(reviewTxt);

                HorizontalScrollView horizontalScrollView = new HorizontalScrollView(this);
                horizontalScrollView.setHorizontalScrollBarEnabled(false);

                LinearLayout llf = new LinearLayout(this);
                llf.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams.setMargins(0, 35, 0, 10);

                llf.setLayoutParams(lParams);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams((screenWidth / 4), screenWidth / 4);
                imgParams.setMargins(2, 0, 2, 0);

                if (!(singleReview.getJSONArray("images").equals("[]"))) {
                    for (int j = 0; j < singleReview.getJSONArray("images").length(); j++) {

                        String image = singleReview.getJSONArray("images").getJSONObject(j).getString("thumb");
                        ImageView imgView = new ImageView(this);
                        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        imgView.setTag(j);
                        imgView.setPadding(6, 5, 6, 5);

                        RequestCreator loader = Picasso.get().load(image);
                        loader.fit();
                        loader.into(imgView, null);

                        String popupImgUrl = singleReview.getJSONArray("images").getJSONObject(j).getString("popup");
                        String imagesArrayStr = singleReview.getJSONArray("images").toString();
                        // Each thumbnail opens the popup image together with the review's full
                        // images JSON, so the viewer can move between that review's images.
                        imgView.setOnClickListener(new ImageClickListener(this, popupImgUrl, "Review Images", imagesArrayStr, imgView));
                        imgView.setLayoutParams(imgParams);
                        llf.addView(imgView);
                    }
                    horizontalScrollView.addView(llf);

                    innnerContainer.addView(horizontalScrollView);
                    rl.addView(innnerContainer);
                    cardContainer.addView(rl);
                }
                // A non-empty reply is added under the review, prefixed by textReplyLabel in bold
                // gray.
                if (singleReview.has("reply") && !singleReview.getString("reply").equalsIgnoreCase("")) {

                    LinearLayout.LayoutParams replyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    replyParams.setMargins(0, 10, 0, 0);

                    reply.setLayoutParams(replyParams);
                    reply.setTextSize(12);
                    reply.setText(Html.fromHtml("<b><font color=\"#626262\">" + textReplyLabel + "</font></b> " + singleReview.getString("reply")));
                    innnerContainer.addView(reply);
                }

                reviewLayout.addView(cardContainer);

            } catch (Exception e) {
                String msg = e.toString();
                break;
            }
        }
    }

    /**
     * Loads the product image into dummyImage, makes it visible and flies it over 500 ms toward
     * cartIcon. CartUpdateAnimationListener receives the new item total. Nothing happens if
     * dummyImage is null.
     */
    private void flyingEffect(String productImage, String totalItems) {
        if (dummyImage != null) {
            ImageLoader.context = ViewProductSimple.this;
            // A null image URL is passed to Glide as null, so the placeholder set here is drawn.
            String imgUrl = productImage == null ? null : productImage.replace(" ", "%20");
            Glide.with(ImageLoader.context)
                    .load(imgUrl)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(dummyImage);

            if (dummyImage.getVisibility() == View.INVISIBLE) {
                dummyImage.setVisibility(View.VISIBLE);
            }

            FlyAnimationBuilder flyAnimation = new FlyAnimationBuilder();
            flyAnimation.attachActivity(ViewProductSimple.this);
            flyAnimation.setSourceView(dummyImage);
            flyAnimation.duration = 500;
            flyAnimation.setTargetView(cartIcon);
            flyAnimation.listener = new CartUpdateAnimationListener(ViewProductSimple.this, totalItems);
            flyAnimation.start();
        }
    }

    /**
     * Replaces the pager list with the existing first image followed by the given URLs. It needs
     * imageAdapter to exist already and to hold at least one image, which setupImagePager
     * provides.
     */
    public final void setProductImages(JSONArray toJsonArray) {
        try {
            ArrayList<String> newImageUrls = new ArrayList<>();
            for (int i = 0; i < toJsonArray.length(); i++) {
                newImageUrls.add(toJsonArray.getString(i));
            }
            // Keep the first pager image and append the product images after it
            ProductImageAdapter adapter = this.imageAdapter;
            String title = this.productName;
            adapter.productId = currentProductId;
            ArrayList<String> combined = new ArrayList<>();
            List<String> images = adapter.imageUrls;
            // The first image loaded by setupImagePager stays in front, and the gallery images
            // follow it.
            combined.add(0, images.get(0));
            combined.addAll(newImageUrls);
            images.clear();
            adapter.title = title;
            images.addAll(combined);
            adapter.notifyDataSetChanged();
            // Update counter
            int len = toJsonArray.length();
            // imageUrls is sized to the extra images only; for example, 3 gallery URLs give length
            // 3 and a pager of 4.
            this.imageUrls = new String[len];
            updateImageCounter(len, 0);

            // The pager jumps back to the first image without animation after its list is
            // replaced.
            imagePager.setCurrentItem(0, false);

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * ColorStateList picks the first state set that matches: the unchecked set gives light gray,
     * the checked set gives the theme color.
     */
    public final ColorStateList chipStrokeColors(String color) {
        int activeColor = Color.parseColor(color);
        return new ColorStateList(
                new int[][]{
                        new int[]{
                                -android.R.attr.state_checked
                        },
                        new int[]{
                                android.R.attr.state_checked
                        },
                },
                new int[]{
                        getResources().getColor(R.color.light_gray),
                        activeColor
                }
        );
    }

    /**
     * total counts only the gallery images added after the first pager image, hence the +1. For
     * example, with 3 gallery images page index 2 shows "3/4".
     */
    public final void updateImageCounter(int total, int position) {
        ((TextView) findViewById(R.id.image_counter)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.image_counter)).setText((position + 1) + "/" + (total + 1));
    }

    /**
     * Logged-in customers trigger a validateReview request; guests see the login dialog instead.
     */
    public void openReview(View view) {
        Boolean isLoggedIn = customerPrefs.getBoolean("isLoggedIn", false);
        if (!isLoggedIn) {
            showLoginDialog(getResources().getString(R.string.login_to_review));
        } else {
            getApplicationContext();
            showProgressDialog();
            try {
                JSONObject reqObj = new JSONObject();
                reqObj.put("width", screenWidth);
                reqObj.put("product_id", productId);
                ApiRequestTask apiRequestTask = new ApiRequestTask(ViewProductSimple.this);
                apiRequestTask.execute(new String[]{"validateReview", reqObj.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Error "0" opens the write-review dialog with the whole validation reply; any other result
     * shows the server message. The progress dialog from openReview is dismissed either way.
     */
    public void validateReviewResponse(String result) {
        try {
            response = new JSONObject(result);
            if (response.has("error") && response.getString("error").equalsIgnoreCase("0")) {

                FragmentManager fm = ViewProductSimple.this.getSupportFragmentManager();
                WriteReviewDialog wr = new WriteReviewDialog();
                wr.setCancelable(true);
                Bundle bundle = new Bundle();
                bundle.putString("product_title", productName);
                bundle.putInt("product_id", productId);
                bundle.putString("prImgUrl", productImageLink);
                bundle.putString("validateAPIResponse", response.toString());
                wr.setArguments(bundle);
                wr.show(fm, "WriteReview");
            } else {
                showCustomToast(getResources().getString(R.string.Info), response.getString("message"));
            }
            this.dismissProgressDialog();
        } catch (JSONException e) {
            e.printStackTrace();
            this.dismissProgressDialog();
        }
    }

    /**
     * Scrolls the sticky scroll view to put childTop near the top, but only when childTop is not
     * visible at all. The position is computed in a posted runnable, after the pending layout
     * pass.
     */
    public final void scrollToView(View container, View childTop) {
        childTop.requestFocus();
        Rect hitRect = new Rect();
        container.getHitRect(hitRect);
        if (!childTop.getLocalVisibleRect(hitRect)) {
            Handler handler = new Handler();
            StickyScrollView stickyScrollView = (StickyScrollView) container;
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    ViewProductSimple mainActivity = ViewProductSimple.this;
                    // The third argument of ScrollAnimator is the distance from the current scroll
                    // to 40 px above the child. For example, a child at 2000, a scroll view at 200
                    // and a scroll of 300 give 1800 - 40 - 300 = 1460.
                    int relativeTop = mainActivity.absoluteTop(childTop) - mainActivity.absoluteTop(stickyScrollView);
                    int scrollY = stickyScrollView.getScrollY();
                    long startTime = System.currentTimeMillis();
                    stickyScrollView.post(new ScrollAnimator(startTime, scrollY, relativeTop - 40 - scrollY, stickyScrollView));
                }
            });
        }
    }

    /**
     * Adds up getTop along the parent chain until the view whose parent is the root view. For
     * example, a child at 50 inside a layout at 300 gives 350.
     */
    public final int absoluteTop(View v) {
        if (v.getParent() == v.getRootView()) {
            return v.getTop();
        }
        int top = v.getTop();
        return absoluteTop((View) v.getParent()) + top;
    }

    /**
     * The add-to-cart reply is handled entirely by moveToCart.
     */
    public void addToCartResponse(String result) {
        moveToCart(result);
    }

    /**
     * Passes the raw reviews reply to any local receiver registered for reviewDataReceiver, under
     * reviewsList.
     */
    public void productReviewResponse(String result) {
        Intent intent = new Intent("reviewDataReceiver");
        intent.putExtra("reviewsList", result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Same action, but under reviewsListLazyLoad, so a receiver can tell a further page apart from
     * the first.
     */
    public void productReviewResponseLazyLoad(String result) {
        Intent intent = new Intent("reviewDataReceiver");
        intent.putExtra("reviewsListLazyLoad", result);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * A reply with message is treated as success: the write-review dialog is closed,
     * AppConfig.reviewRefreshPending is set and the message is toasted. Otherwise the error text
     * is shown.
     */
    public void writeProductReviewResponse(String result) {
        try {
            dismissLoadingDialog();
            dismissProgressDialog();
            response = new JSONObject(result);
            if (response.has("message")) {
                Fragment prev = getSupportFragmentManager().findFragmentByTag("WriteReview");
                if (prev != null) {
                    ((DialogFragment) prev).dismiss();
                }

                AppConfig.reviewRefreshPending = true;
                Toast.makeText(getApplicationContext(), "" + response.getString("message"), Toast.LENGTH_LONG).show();
            } else {
                showCustomToast(getResources().getString(R.string.error), response.getString("error"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is parsed first only to reject invalid JSON; the broadcast carries the original
     * string.
     */
    public void getInformationResponse(String result) {
        try {
            new JSONObject(result);
            Intent intent = new Intent("aboutUsReceiver");
            intent.putExtra("aboutUsData", result);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores the cart image as cartIcon, which becomes the target of the fly animation.
     */
    public void setBottomCartCount(String totalItems) {
        ImageView cart = findViewById(R.id.cart);
        cartIcon = cart;
        if (cart != null) {
            AppUtils.setBadgeCount(this, (LayerDrawable) cart.getDrawable(), totalItems);
        }
    }

    /**
     * Two-button dialog: the login button closes it and opens LoginRegisterActivity, clearing
     * activities above any existing instance; cancel only closes it.
     */
    public final void showLoginDialog(String errorMsg) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.custome_exit_dialoge);
        TextView text = dialog.findViewById(R.id.dialoge_message);
        text.setText(Html.fromHtml(errorMsg));
        Button dialogButtonOk = dialog.findViewById(R.id.btnYes);
        dialogButtonOk.setText(getResources().getString(R.string.login_action_title));
        dialogButtonOk.setTextColor(getResources().getColor(R.color.green_notification_txt_clr));
        dialogButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dialog.dismiss();
                Intent myIntent = new Intent(ViewProductSimple.this.getApplicationContext(), LoginRegisterActivity.class);
                myIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ViewProductSimple.this.startActivity(myIntent);
            }
        });
        Button dialogButtonCancel = dialog.findViewById(R.id.btnNo);
        dialogButtonCancel.setText(getResources().getString(R.string.cancel));
        dialogButtonCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {

        // The inherited cart menu item is hidden, but its badge is still updated, and only share
        // stays visible.
        SharedPreferences prefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
        cartItem.setVisible(false);
        AppUtils.setBadgeCount(this, icon, prefs.getString("cartItems", "0"));
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_add_towishlist).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.action_bell).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);

        // The wishlist item is hidden above but still gets the same wishlist flow as
        // onClickAddToWishListTV.
        menu.findItem(R.id.action_add_towishlist).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                Boolean isLoggedIn = ViewProductSimple.this.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);
                if (String.valueOf(productId) != null) {
                    wishlistProductId = String.valueOf(productId);

                    try {
                        if (productJson.has("special") && !productJson.getString("special").equalsIgnoreCase("false")) {
                            specialPriceValue = productJson.getString("special");
                        } else {
                            specialPriceValue = productJson.getString("price");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (isLoggedIn) {
                        ViewProductSimple.this.getApplicationContext();
                        ViewProductSimple.this.showProgressDialog();
                        JSONObject req = new JSONObject();
                        try {
                            req.put("product_id", productId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ApiRequestTask apiRequestTask = new ApiRequestTask(ViewProductSimple.this);
                        apiRequestTask.execute(new String[]{"addToWishlist", req.toString()});
                    } else {
                        ViewProductSimple.this.showLoginDialog(ViewProductSimple.this.getResources().getString(R.string.wishlist_msg));
                    }
                }
                return true;
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The settings item only switches account entries on or off based on login state before
        // returning.
        int id = item.getItemId();
        Boolean isLoggedIn = this.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);
        MenuItem loginItem = menu.findItem(R.id.login);
        MenuItem signupItem = menu.findItem(R.id.signup);
        if (id == R.id.action_settings) {

            if (isLoggedIn) {
                menu.findItem(R.id.accountinfo).setVisible(true);
                menu.findItem(R.id.addrbook).setVisible(true);
                menu.findItem(R.id.myorders).setVisible(true);
                menu.findItem(R.id.newslettersubs).setVisible(true);
                menu.findItem(R.id.mywishlist).setVisible(true);
                menu.findItem(R.id.dashboard).setVisible(true);
                loginItem.setVisible(false);
                signupItem.setVisible(false);
            } else {
                loginItem.setTitle(this.getResources().getString(R.string.login_title));
                loginItem.setVisible(true);
                signupItem.setVisible(true);
            }

            return true;
        }
        // Shares shareUrl with the product name appended as product_title, with spaces encoded as
        // %20, through a chooser.
        if (id == R.id.action_share) {

            int applicationNameId = this.getApplicationInfo().labelRes;
            this.getPackageName();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(applicationNameId));

            try {
                String productName = "";
                if (productJson != null && productJson.has("name") && !productJson.getString("name").equalsIgnoreCase("")) {
                    productName = productJson.getString("name").replaceAll(" ", "%20");
                }

                String linkToBeShared = shareUrl + "&product_title=" + productName;
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Install this cool application:  " + linkToBeShared);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(Intent.createChooser(shareIntent, "Share link:"));

            return true;
        }
        // Up goes to a fresh HomeActivity when isMainCreated is false; otherwise it behaves like
        // back.
        if (id == android.R.id.home) {
            configureViewPrefs = this.getSharedPreferences("configureView", Context.MODE_PRIVATE);
            if (!configureViewPrefs.getBoolean("isMainCreated", false)) {
                Intent intent = new Intent(ViewProductSimple.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Fragments on the back stack are popped first. Only with an empty stack does back leave
        // the screen, reopening HomeActivity first when the screen was opened with the
        // isNotification extra.
        int i = this.getSupportFragmentManager().getBackStackEntryCount();
        if (i > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (i == 0) {
            if (intentExtras != null && intentExtras.containsKey("isNotification")) {
                Intent intent = new Intent(ViewProductSimple.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            super.onBackPressed();
        }
    }

    /**
     * Stores the id and price used later by addToWishlistResponse's tracking, then posts
     * addToWishlist for logged-in customers or shows the login dialog for guests.
     */
    public void onClickAddToWishListTV(View view) {
        Boolean isLoggedIn = this.getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false);
        if (String.valueOf(productId) != null) {
            wishlistProductId = String.valueOf(productId);

            try {
                if (productJson.has("special") && !productJson.getString("special").equalsIgnoreCase("false")) {
                    specialPriceValue = productJson.getString("special");
                } else {
                    specialPriceValue = productJson.getString("price");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (isLoggedIn) {
                this.getApplicationContext();
                this.showProgressDialog();
                JSONObject req = new JSONObject();
                try {
                    req.put("product_id", productId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ApiRequestTask apiRequestTask = new ApiRequestTask(ViewProductSimple.this);
                apiRequestTask.execute(new String[]{"addToWishlist", req.toString()});
            } else {
                this.showLoginDialog(this.getResources().getString(R.string.wishlist_msg));
            }
        }
    }

    /**
     * Only a reply with error "0" updates likeCount.
     */
    public void likeProductResponse(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.has("error") && json.getString("error").equalsIgnoreCase("0")) {
                likeCount = json.getString("likes");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    public void changeProductsLargeImage(View v) {
        View parentView = (View) v.getParent().getParent();
        ((Integer) parentView.getTag()).intValue();
        // Always ends in a NullPointerException
        throw null;
    }

    @Override
    public final void onResume() {
        // Refreshes both cart badges from the stored count each time the screen returns, before
        // super.onResume. Badge failures on the menu icon are ignored.
        SharedPreferences prefs = this.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        setBottomCartCount(prefs.getString("cartItems", "0"));
        if (cartItem != null) {
            try {
                AppUtils.setBadgeCount(this, (LayerDrawable) cartItem.getIcon(), prefs.getString("cartItems", "0"));
            } catch (Exception e) {
            }
        }
        super.onResume();
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String.valueOf(savedInstanceState);
    }

    public void gotoHome(View view) {
        Intent intent = new Intent(ViewProductSimple.this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        // Finishes this screen after opening HomeActivity, so back from home does not return here.
        ViewProductSimple.this.finish();
    }

    public void goToCart(View view) {
        Intent intent = new Intent(ViewProductSimple.this, Cart.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Fills the description section: description_title as plain text and description as HTML.
     */
    public final void showDescription() {
        String description = productJson.optString("description");
        String title = productJson.optString("description_title");

        ((TextView) findViewById(R.id.pr_desc_txt_title)).setText(title);
        ((TextView) findViewById(R.id.pr_descritpion)).setText(Html.fromHtml(description));
    }

    /**
     * Shows the given view as a full-width dialog of the given height. A gravity of 0 keeps the
     * dialog's default placement. The view must contain close_dialogbox, whose click gets a
     * ProductDialogDismissListener.
     */
    public final void showBottomSheet(View dialogueContainer, int height, int gravity) {
        bottomSheetDialog = new Dialog(ViewProductSimple.this, R.style.MaterialDialogSheet);
        bottomSheetDialog.setContentView(dialogueContainer);
        bottomSheetDialog.setCancelable(true);

        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        if (gravity != 0) {
            bottomSheetDialog.getWindow().setGravity(gravity);
        }

        dialogueContainer.findViewById(R.id.close_dialogbox).setOnClickListener(new ProductDialogDismissListener(ViewProductSimple.this));
        bottomSheetDialog.show();
    }

    public void onClickProductDetail(View view) {
        final LinearLayout layout = findViewById(R.id.popup_window_product_detail_layout);
        // Rotates the arrow about its center from arrowAngle to arrowTargetAngle over 500 ms and
        // holds the end angle.
        RotateAnimation rotate = new RotateAnimation(arrowAngle, arrowTargetAngle, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setInterpolator(new LinearInterpolator());
        rotate.setFillAfter(true);
        findViewById(R.id.pr_detail_arrow).startAnimation(rotate);
        int oldAngle = arrowAngle;
        arrowAngle = arrowTargetAngle;
        arrowTargetAngle = oldAngle;
        new ViewVisibilityHelper(layout);
    }

    public void startWhatsappChat(View view) {
        openWhatsapp();
    }

    /**
     * Shows the reply's shipping HTML in a bottom sheet of screenHeight / 2.5; for example, 800 px
     * on a 2000 px screen. The other two sections of the shared layout are hidden.
     */
    public void onClickShippingInfo(View view) {
        try {
            String shippingData = productJson.getString("shipping");
            shippingInfoView = getLayoutInflater().inflate(R.layout.product_detail_info_dialog, null);
            LinearLayout shippingInfoLayout = shippingInfoView.findViewById(R.id.popup_window_shipping_info_layout);
            shippingInfoView.findViewById(R.id.popup_window_layout).setVisibility(View.GONE);
            shippingInfoView.findViewById(R.id.popup_window_customer_reviews_layout).setVisibility(View.GONE);
            ((TextView) shippingInfoView.findViewById(R.id.heading)).setText(getResources().getString(R.string.shippng_info));
            ((TextView) shippingInfoView.findViewById(R.id.shipAlloverUAE)).setText((shippingData != null && shippingData != "") ? Html.fromHtml(shippingData) : " ");
            showBottomSheet(shippingInfoView, (int) (screenHeight / 2.5), Gravity.BOTTOM);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onClickSizeGuide(View view) {
        try {
            String sizeGuideData = productJson.getString("size_guide");
            sizeGuideView = this.getLayoutInflater().inflate(R.layout.product_detail_info_dialog, null);
            LinearLayout sizeGuideLayout = sizeGuideView.findViewById(R.id.popup_window_layout);
            sizeGuideView.findViewById(R.id.popup_window_shipping_info_layout).setVisibility(View.GONE);
            sizeGuideView.findViewById(R.id.popup_window_customer_reviews_layout).setVisibility(View.GONE);
            ((TextView) sizeGuideView.findViewById(R.id.heading)).setText(this.getResources().getString(R.string.size_guide));

            WebView thisWebView = new WebView(this);
            thisWebView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            thisWebView.setFocusable(true);
            // The inline style caps images at 98% width so they fit the sheet, and the assets
            // folder is the base URL for relative links.
            String htmlContent = "<HTML><HEAD>" + "<style>img{max-width: 98%; width:auto; margin: 0 auto 0;}</style>" + "</HEAD><body>" + sizeGuideData + "</body></HTML>";
            thisWebView.loadDataWithBaseURL("file:///android_asset/", htmlContent, "text/html", "utf-8", null);

            sizeGuideLayout.addView(thisWebView);

            showBottomSheet(sizeGuideView, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the page to the related products heading.
     */
    public void similerItems_bottom_dialoge_open(View v) {
        scrollToView(scrollView, findViewById(R.id.related_product_tv));
    }

    /**
     * Body for a lazy related page: current product id, the already incremented page number and
     * screen width.
     */
    private JSONObject getRelatedProductParams() {
        JSONObject req = new JSONObject();
        try {
            req.put("product_id", currentProductId);
            req.put("page", relatedPage);
            req.put("width", screenWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req;
    }

    /**
     * Shows the option value's description with a slide-up animation when it has one; otherwise
     * hides the box if it is showing.
     */
    public final void toggleOptionDescription(View view, TextView textView) {
        try {
            JSONObject jsObject = (JSONObject) view.getTag();
            if (jsObject.has("description") && !jsObject.getString("description").equalsIgnoreCase("")) {
                String optionDescription = jsObject.getString("description");
                slideupAnimation(textView);
                textView.setText(optionDescription);
                textView.setVisibility(View.VISIBLE);
            } else if (textView.getVisibility() == View.VISIBLE) {
                textView.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the second stage: the productDetail request carries the product id, width and
     * all_products ids joined by commas.
     */
    public final void setOtherProducts(JSONArray all_products) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("width", screenWidth);
            jsonObject.put("product_id", currentProductId);
            jsonObject.put("all_products", joinJsonArray(all_products));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new ApiRequestTask(ViewProductSimple.this).execute(new String[]{"productDetail", jsonObject.toString()});
    }

    /**
     * Joins the array's values with commas. For example, ["12","15"] prints as "[12, 15]", and the
     * brackets and spaces are removed to give "12,15". A null or empty array gives "". Any spaces
     * or brackets inside the values are removed too.
     */
    public static String joinJsonArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return "";
        }

        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < jsonArray.length(); i++) {
            list.add(jsonArray.getString(i));
        }

        String res = list.toString();
        res = res.replace("[", "").replace("]", "").replace(" ", "");
        return res;
    }

}
