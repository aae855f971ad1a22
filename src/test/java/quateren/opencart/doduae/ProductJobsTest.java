package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.cart2.ProductOptionsDialog;
import app.cart2.ProductReviewsFragment;
import app.cart2.RelatedProductsSheet;
import app.cart2.WriteReviewDialog;
import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductJobsTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.start();
    }

    @After
    public void stopServer() throws InterruptedException {
        AppHost.stop(server);
    }

    /** The session prefs as the login response handler (LoginFragment.customerLoginResponse) sets them for the demo customer. */
    private static void signIn() {
        RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0).edit().putBoolean("isLoggedIn", true)
                .putString("customerEmail", "sara@example.com").putString("customerName", "Sara Haddad")
                .putString("customerId", "1").putString("customerMobile", "0501234567").commit();
    }

    private static <T extends RecyclerView.ViewHolder> T row(RecyclerView list, int position) {
        layOut(list);
        @SuppressWarnings("unchecked") T holder = (T) list.findViewHolderForAdapterPosition(position);
        return holder;
    }

    /** The fragment the host shows under tag, once its views are made. */
    @SuppressWarnings("unchecked")
    private static <T extends androidx.fragment.app.Fragment> T shown(androidx.fragment.app.FragmentActivity host, String tag) throws InterruptedException {
        AppHost.waitFor(() -> host.getSupportFragmentManager().findFragmentByTag(tag) != null && host.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (T) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Opens the product page the way a tap on a home product image does. */
    private ViewProductSimple openFromHome() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        app.cart2.HomeFragment tab = (app.cart2.HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        AppHost.waitFor(() -> layOut(tab.recyclerView) && find(tab.recyclerView, app.ui.ProductGridAdapter.class) != null);
        RecyclerView grid = find(tab.recyclerView, app.ui.ProductGridAdapter.class);
        ((app.ui.ProductGridAdapter.ProductViewHolder) grid.findViewHolderForAdapterPosition(0)).imageView.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ViewProductSimple page = Robolectric.buildActivity(ViewProductSimple.class, intent).setup().get();
        AppHost.waitFor(() -> page.relatedAdapter != null);
        return page;
    }

    /** Lays the list out tall enough to bind all its rows, as scrolling through it would. */
    private static boolean layOut(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return true;
    }

    /** The first RecyclerView under root whose adapter is of the given class. */
    private static RecyclerView find(View root, Class<?> adapter) {
        if (root instanceof RecyclerView && adapter.isInstance(((RecyclerView) root).getAdapter())) {
            return (RecyclerView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) root).getChildAt(i), adapter);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A call to the stand-in in the session the app holds, as ApiRequestTask sends it. */
    private JSONObject call(String method, JSONObject req) throws Exception {
        return AppHost.call(server, RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0).getString("SESSION_ID", ""), method, req);
    }

    @Test
    public void productPageShowsGalleryLikesRelatedAndAddsTheChosenOptionsToTheCart() throws Exception {
        signIn();
        ViewProductSimple page = openFromHome();
        AppHost.screenshot(page, "product-detail");

        // The gallery opens on the tapped image, with all the page's images.
        RecyclerView pager = (RecyclerView) page.imagePager.getChildAt(0);
        ((app.productdetail.ProductImageAdapter.ImageViewHolder) row(pager, 0)).imageView.performClick();
        Intent galleryIntent = shadowOf(page).getNextStartedActivity();
        ViewPagerExampleActivity gallery = Robolectric.buildActivity(ViewPagerExampleActivity.class, galleryIntent).setup().get();
        assertEquals("1/" + page.imageAdapter.getItemCount(), gallery.imageCounter.getText().toString());
        AppHost.screenshot(gallery, "product-gallery");
        // A detail image below opens the gallery on the first tap.
        ViewGroup details = page.findViewById(R.id.product_images);
        AppHost.waitFor(() -> details.getChildCount() > 0);
        details.getChildAt(0).performClick();
        assertEquals(ViewPagerExampleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Like: the stand-in counts it for the product.
        AppHost.waitFor(() -> page.findViewById(R.id.like_image).hasOnClickListeners());
        page.findViewById(R.id.like_image).performClick();
        JSONObject product = new JSONObject().put("product_id", page.currentProductId);
        AppHost.waitFor(() -> AppHost.holds(() -> call("productDetail", product).getBoolean("liked")));

        // Related products: the similar-items button of a related row opens the related sheet.
        app.ui.ProductAdapter.ProductViewHolder related = row(page.relatedRecyclerView, 0);
        related.imageView.performLongClick();
        related.similarItemButton.performClick();
        RelatedProductsSheet sheet = shown(page, "similarItems");
        AppHost.waitFor(() -> sheet.relatedAdapter != null);
        // The first page of the stand-in's related products (6 a page).
        assertEquals(Math.min(sheet.totalCount, 6), sheet.relatedAdapter.getItemCount());
        sheet.dismiss();

        // Add to cart with no size chosen opens the options sheet.
        page.findViewById(R.id.addTocartButton).performClick();
        ProductOptionsDialog options = shown(page, "productOptions");
        AppHost.waitFor(() -> options.optionDescriptors != null && !options.optionDescriptors.isEmpty());
        for (app.ui.ProductOption option : options.optionDescriptors) {
            ((ChipGroup) options.rootView.findViewById(option.viewId)).getChildAt(1).performClick();
        }
        options.addQtyButton.performClick();
        options.addToCartButton.performClick();
        AppHost.waitFor(() -> !options.isAdded());

        JSONArray lines = call("viewCart", new JSONObject()).getJSONObject("cart").getJSONArray("products");
        assertEquals(1, lines.length());
        assertEquals("2", lines.getJSONObject(0).getString("quantity"));
        assertEquals(options.optionDescriptors.size(), lines.getJSONObject(0).getJSONArray("option").length());
        assertEquals(((TextView) ((ChipGroup) options.rootView.findViewById(options.optionDescriptors.get(0).viewId)).getChildAt(1)).getText().toString(),
                lines.getJSONObject(0).getJSONArray("option").getJSONObject(0).getString("value"));
    }

    @Test
    public void myReviewsWritesAReviewThatTheProductReviewsListShowsAndLikes() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyReviewsDetailActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        MyReviewsDetailActivity mine = Robolectric.buildActivity(MyReviewsDetailActivity.class, intent).setup().get();
        AppHost.waitFor(() -> mine.adapter != null);
        // Nothing reviewed yet: "Reviewed" shows the empty message, which "To review" replaces with its list.
        mine.tabLayout.getTabAt(1).select();
        AppHost.waitFor(() -> mine.findViewById(R.id.emtyContainer).getVisibility() == View.VISIBLE);
        mine.tabLayout.getTabAt(0).select();
        AppHost.waitFor(() -> mine.reviewContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, mine.findViewById(R.id.emtyContainer).getVisibility());
        int waiting = mine.adapter.getItemCount();
        RecyclerView list = mine.findViewById(R.id.my_recycler_view);
        String productName = mine.adapter.reviews.get(0).prName;
        ((MyReviewsDetailActivity.ReviewAdapter.ReviewViewHolder) row(list, 0)).editButton.performClick();
        WriteReviewDialog dialog = shown(mine, "WriteReview");
        dialog.ratingBar.setRating(4);
        dialog.commentEdit.setText("Soft fabric, true to size.");
        dialog.applyButton.performClick();
        AppHost.waitFor(() -> mine.adapter.getItemCount() == waiting - 1);

        // The "Reviewed" tab lists it; its title opens the product page.
        mine.tabLayout.getTabAt(1).select();
        AppHost.waitFor(() -> mine.adapter.getItemCount() == 1 && mine.adapter.reviews.get(0).prName.equals(productName));
        AppHost.screenshot(mine, "product-my-reviews");
        ((MyReviewsDetailActivity.ReviewAdapter.ReviewViewHolder) row(list, 0)).productTitleText.performClick();
        ViewProductSimple page = Robolectric.buildActivity(ViewProductSimple.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> page.totalReviews == 1);

        page.findViewById(R.id.view_all_review).performClick();
        AppHost.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("AllReviews") != null);
        ProductReviewsFragment reviews = (ProductReviewsFragment) page.getSupportFragmentManager().findFragmentByTag("AllReviews");
        AppHost.waitFor(() -> reviews.reviewsAdapter != null && reviews.reviewsAdapter.getItemCount() == 1);
        assertEquals("Soft fabric, true to size.", reviews.reviewsAdapter.items.get(0).text);
        ((ProductReviewsFragment.ReviewsAdapter.ReviewViewHolder) row(reviews.reviewsRecycler, 0)).likeThumb.performClick();
        JSONObject req = new JSONObject().put("product_id", page.productId).put("page", 1).put("limit", 10);
        AppHost.waitFor(() -> AppHost.holds(() -> call("productReview", req).getJSONArray("reviews").getJSONObject(0).getInt("likes") == 1));
    }

    @Test
    public void dashboardReviewPromptWritesAReviewFromTheItemsCarousel() throws Exception {
        signIn();
        Robolectric.buildActivity(HomeActivity.class).setup(); // the app's host, which measures the screen
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        AppHost.waitFor(() -> dashboard.findViewById(R.id.review_btn) != null && dashboard.findViewById(R.id.review_btn).hasOnClickListeners());
        dashboard.findViewById(R.id.review_btn).performClick();
        app.cart2.ReviewItemsFragment items = shown(dashboard, "review_Items");
        AppHost.waitFor(() -> items.picker != null && layOut(items.picker) && items.picker.getChildCount() > 0);
        app.cart2.ReviewItemsFragment.ReviewItemsAdapter.ReviewViewHolder item = (app.cart2.ReviewItemsFragment.ReviewItemsAdapter.ReviewViewHolder)
                items.picker.getChildViewHolder(items.picker.getChildAt(0));
        String productId = ((String) item.reviewButton.getTag()).split("§±")[0];
        item.reviewButton.performClick();
        WriteReviewDialog dialog = shown(dashboard, "WriteReview");
        dialog.ratingBar.setRating(3);
        dialog.commentEdit.setText("Good value.");
        dialog.applyButton.performClick();
        JSONObject req = new JSONObject().put("product_id", productId).put("page", 1).put("limit", 10);
        AppHost.waitFor(() -> AppHost.holds(() -> call("productReview", req).getJSONArray("reviews").getJSONObject(0).getInt("rating") == 3));
    }

    /** The product page as a notification or link opens it: id and name only. */
    private static ViewProductSimple openProduct(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewProductSimple.class)
                .putExtra("idOfProduct", id).putExtra("nameOfProduct", "Linen Summer Dress");
        return Robolectric.buildActivity(ViewProductSimple.class, intent).setup().get();
    }

    @Test
    public void unknownProductShowsTheErrorMessage() throws Exception {
        ViewProductSimple page = openProduct("999");
        AppHost.waitFor(() -> page.findViewById(R.id.error_message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void likeWhileSignedOutAsksToLogInAndSendsNothing() throws Exception {
        ViewProductSimple page = openProduct("101");
        AppHost.waitFor(() -> page.findViewById(R.id.like_image).hasOnClickListeners());
        page.findViewById(R.id.like_image).performClick();
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialoge_message);
        assertEquals(page.getString(R.string.login_to_like), message.getText().toString());
        assertEquals(false, call("productDetail", new JSONObject().put("product_id", 101)).getBoolean("liked"));
    }

    @Test
    public void reviewWithAnEmptyCommentIsNotSent() throws Exception {
        signIn();
        MyReviewsDetailActivity mine = Robolectric.buildActivity(MyReviewsDetailActivity.class).setup().get();
        AppHost.waitFor(() -> mine.adapter != null);
        ((MyReviewsDetailActivity.ReviewAdapter.ReviewViewHolder) row(mine.findViewById(R.id.my_recycler_view), 0)).editButton.performClick();
        WriteReviewDialog dialog = shown(mine, "WriteReview");
        dialog.ratingBar.setRating(5);
        dialog.applyButton.performClick();
        assertNotNull(dialog.commentEdit.getError());
        assertEquals(0, call("productDetail", new JSONObject().put("product_id", mine.adapter.reviews.get(0).productId)).getInt("review_total"));
    }

    @Test
    public void addToCartAsksForTheDeclaredNotificationPermission() throws Exception {
        signIn();
        ViewProductSimple page = openProduct("109");
        AppHost.waitFor(() -> page.findViewById(R.id.like_image).hasOnClickListeners());
        page.findViewById(R.id.addTocartButton).performClick();
        // The question comes 2 s after the cart count flies in; the clock runs on with the looper.
        AppHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(java.util.Arrays.asList(page.getPackageManager().getPackageInfo(page.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains(Manifest.permission.POST_NOTIFICATIONS));
    }

    @Test
    public void productWithSizesShowsTheSizeGuideWithItsSizes() throws Exception {
        ViewProductSimple page = openProduct("101");
        AppHost.waitFor(() -> page.findViewById(R.id.size_guid_card_btn).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.size_guid_card_btn).performClick();
        ViewGroup sheet = page.sizeGuideView.findViewById(R.id.popup_window_layout);
        String guide = shadowOf((android.webkit.WebView) sheet.getChildAt(sheet.getChildCount() - 1)).getLastLoadDataWithBaseURL().data;
        for (String size : new String[] {"S", "M", "L"}) {
            assertTrue(guide.contains("<td>" + size + "</td>"));
        }
        // The page's details keep the "Size Guide" link beside the size option; it opens the guide screen.
        AppHost.waitFor(() -> page.sizeOrigins != null && page.sizeGuideButton != null);
        assertEquals(View.VISIBLE, page.sizeGuideButton.getVisibility());
        page.sizeGuideButton.performClick();
        assertEquals(SizeGuideActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
