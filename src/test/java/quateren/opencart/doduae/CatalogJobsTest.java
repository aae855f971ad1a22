package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;

import app.cart2.CategoriesFragment;
import app.deeplink.DeepLinkHandler;
import app.ui.SearchFragment;
import app.ui.SubcategoryFragment;
import quateren.opencart.doduae.customproduct.CustomProductsActivity;
import quateren.opencart.doduae.fragments.FilterMenuFragment;
import quateren.opencart.doduae.fragments.HomeCategoryDetailFrag;
import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogJobsTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.start();
    }

    @After
    public void stopServer() throws InterruptedException {
        AppHost.stop(server);
    }

    /** Lays out the list and finds the view with the given text inside its rows. */
    private static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        for (View view : found) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        return found.get(0);
    }

    @Test
    public void categoriesTabOpensALeafCategory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitFor(() -> HomeActivity.categories != null);
        home.bottom_navigation_menu.setSelectedItemId(R.id.nav_categories);
        shadowOf(Looper.getMainLooper()).idle();
        CategoriesFragment tab = (CategoriesFragment) home.getSupportFragmentManager().findFragmentByTag("categories");
        // Women, Men, Home and the Offers group.
        assertEquals(4, tab.recyclerView.getAdapter().getItemCount());
        AppHost.screenshot(home, "catalog-categories");
        row(tab.recyclerView, "Home").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("40", next.getStringExtra("ID"));

        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        AppHost.waitFor(() -> list.adapter != null && list.filterJson != null);
        AppHost.screenshot(list, "catalog-category");
        assertEquals(2, list.adapter.getItemCount());
    }

    private static CategoryActivity openHomeCategory() throws Exception {
        // As the categories tab's leaf row sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class)
                .putExtra("ID", "40").putExtra("CATEGORY_NAME", "Home");
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        AppHost.waitFor(() -> list.adapter != null && list.tabLayout.getTabCount() > 2);
        return list;
    }

    private static TabLayout.Tab tab(CategoryActivity list, String title) {
        for (int i = 0; i < list.tabLayout.getTabCount(); i++) {
            if (String.valueOf(list.tabLayout.getTabAt(i).getTag()).startsWith(title + ",")) {
                return list.tabLayout.getTabAt(i);
            }
        }
        throw new AssertionError(title);
    }

    @Test
    public void categoryViewSwitchTurnsTheGridIntoAListAndBack() throws Exception {
        CategoryActivity list = openHomeCategory();
        View switcher = list.findViewById(R.id.viewSwitcher);
        switcher.performClick();
        assertEquals(1, list.adapter.viewType);
        assertTrue(!(list.recyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager));
        // Kept under the name onCreate reads.
        assertTrue(list.getSharedPreferences("categoryView", 0).getBoolean("isGridView", false));
        switcher.performClick();
        assertEquals(0, list.adapter.viewType);
        assertTrue(list.recyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager);
    }

    private static FilterMenuFragment panel(CategoryActivity list) {
        return (FilterMenuFragment) list.getSupportFragmentManager().findFragmentById(R.id.filter_menu_fragment);
    }

    private static String firstName(CategoryActivity list) {
        return list.adapter.products.get(0).productName;
    }

    @Test
    public void sortTabOrdersTheListByPrice() throws Exception {
        CategoryActivity list = openHomeCategory();
        assertEquals("Ceramic Mug Set", firstName(list));
        tab(list, "Sort").select();
        shadowOf(Looper.getMainLooper()).idle();
        FilterMenuFragment panel = panel(list);
        AppHost.screenshot(list, "catalog-sort");
        // Cotton Throw's special (110) is above the mug's price (45).
        ((View) row(panel.contentLayout, "Price (High > Low)").getParent()).performClick();
        AppHost.waitFor(() -> "Cotton Throw".equals(firstName(list)));
        assertEquals(2, list.adapter.getItemCount());
    }

    @Test
    public void colourFilterKeepsTheProductsWithThatColourInStock() throws Exception {
        CategoryActivity list = openHomeCategory();
        tab(list, "Colour").select();
        FilterMenuFragment panel = panel(list);
        AppHost.waitFor(() -> panel.filterAdapter != null);
        row(panel.filtersRecyclerView, "White").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppHost.screenshot(list, "catalog-filter");
        // Of the mug (no colours) and the throw, only the throw comes in white.
        AppHost.waitFor(() -> list.adapter.getItemCount() == 1);
        assertEquals("Cotton Throw", firstName(list));
    }

    @Test
    public void dealsListSortsByPriceInTheSortSheet() throws Exception {
        // As a deals push or notification opens it (ActivityCaller).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyDealsActivity.class)
                .putExtra("ID", "deals").putExtra("CATEGORY_NAME", "Deals");
        DailyDealsActivity deals = Robolectric.buildActivity(DailyDealsActivity.class, intent).setup().get();
        AppHost.waitFor(() -> deals.productAdapter != null);
        // The five products with a special price.
        assertEquals(5, deals.productAdapter.getItemCount());
        AppHost.screenshot(deals, "catalog-deals");
        deals.findViewById(R.id.sort_by_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SortDialogFragment sorter = (SortDialogFragment) deals.getSupportFragmentManager().findFragmentByTag("sorter");
        ((View) row((ViewGroup) sorter.sorterView, "Price (Low > High)").getParent()).performClick();
        // Cotton Shirt's special (60) is the lowest.
        AppHost.waitFor(() -> deals.productAdapter != null && "Cotton Shirt".equals(deals.productAdapter.products.get(0).productName));
        // The Dresses tab: of the dresses, only the linen one is on offer.
        deals.categoryTabs.getTabAt(1).select();
        AppHost.waitFor(() -> deals.productAdapter != null && deals.productAdapter.getItemCount() == 1);
        assertEquals("Linen Summer Dress", deals.productAdapter.products.get(0).productName);
        // The All tab lists every offer again.
        deals.categoryTabs.getTabAt(0).select();
        AppHost.waitFor(() -> deals.productAdapter != null && deals.productAdapter.getItemCount() == 5);
    }

    /** Follows a store link as the home sections and notifications do, and starts the screen it opens. */
    private static <T extends android.app.Activity> T openLink(String path, Class<T> screen) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new DeepLinkHandler(home, home.getSupportFragmentManager(), "Picked for you").handleDeepLink(Uri.parse("http://store.test/" + path));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void flashLinkListsTheProductsOnSpecial() throws Exception {
        GiftActitivy flash = openLink("flash", GiftActitivy.class);
        AppHost.waitFor(() -> flash.adapter != null);
        assertEquals(5, flash.adapter.getItemCount());
        assertEquals("Flash sale", ((TextView) flash.findViewById(R.id.flash_product_tv)).getText().toString());
        AppHost.screenshot(flash, "catalog-flash");

        // Opened with no session stored, the screen keeps the one its request opens. Signed in, a
        // product's wishlist button adds it and its progress dialog closes with the answer.
        AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(AppHost::inServerCall));
        SharedPreferences customer = RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0);
        customer.edit().remove("SESSION_ID").putBoolean("isLoggedIn", true).commit();
        GiftActitivy again = Robolectric.buildActivity(GiftActitivy.class).setup().get();
        AppHost.waitFor(() -> again.adapter != null);
        assertNotNull(server.sessionById(customer.getString("SESSION_ID", "")));
        again.productsRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        again.productsRecyclerView.layout(0, 0, 1080, 1920);
        ((app.adapters.ProductGridAdapter.ProductViewHolder) again.productsRecyclerView.findViewHolderForAdapterPosition(0)).wishlist.performClick();
        assertTrue(app.ui.MainActivity2.loadingDialog.isShowing());
        AppHost.waitFor(() -> !app.ui.MainActivity2.loadingDialog.isShowing());
        assertTrue(server.sessionById(customer.getString("SESSION_ID", "")).wishlist.contains(Integer.parseInt(again.adapter.products.get(0).productId)));
    }

    @Test
    public void collectionsLoadMoreProductsWithoutRepeats() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0).edit().putBoolean("isLoggedIn", true).commit();
        EndlessCollectionActivity endless = openLink("recommendation", EndlessCollectionActivity.class);
        AppHost.waitFor(() -> endless.adapter != null);
        endless.recyclerView.scrollBy(0, 2000);
        // A second page of four, none of them shown before.
        AppHost.waitFor(() -> endless.adapter.getItemCount() == 8);
        assertEquals(8, endless.adapter.products.stream().map(p -> p.productId).distinct().count());
        AppHost.screenshot(endless, "catalog-recommendations");
        // A row bound to a product without deal hours or sold share, then reused for one with them.
        app.adapters.ProductAdapter adapter = endless.adapter;
        adapter.products.get(0).saleHoursLeft = "";
        adapter.products.get(0).percentSold = "";
        adapter.products.get(1).saleHoursLeft = "12";
        adapter.products.get(1).percentSold = "40";
        app.adapters.ProductAdapter.ProductViewHolder holder = (app.adapters.ProductAdapter.ProductViewHolder) adapter.onCreateViewHolder(endless.recyclerView, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.salesEndLayout.getVisibility());
        assertEquals(View.VISIBLE, holder.percentLayout.getVisibility());
        // Signed in, its wishlist button's progress dialog closes with the server's answer.
        holder.wishlist.performClick();
        assertTrue(app.ui.MainActivity2.loadingDialog.isShowing());
        AppHost.waitFor(() -> !app.ui.MainActivity2.loadingDialog.isShowing());

        CustomProductsActivity custom = openLink("R7E-picked", CustomProductsActivity.class);
        AppHost.waitFor(() -> custom.adapter != null);
        assertEquals("Picked for you", custom.getTitle().toString());
        assertEquals(4, custom.adapter.getItemCount());
        AppHost.screenshot(custom, "catalog-personalised");
    }

    @Test
    public void notificationLinksToAnInvoiceOrAnUnknownPageOpenNoScreen() throws Exception {
        // Followed by the notifications screen, whose link handler has no fragment manager.
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        // The store's index.php without a route is a page the app does not know.
        notes.openNotificationTarget("http://store.test/index.php", "", "", "", "", "");
        notes.openNotificationTarget("http://store.test/invoice?order_id=1", "", "", "", "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notes).getNextStartedActivity());
        assertNotNull(notes.getSupportFragmentManager().findFragmentByTag("invoicefrag"));
    }

    @Test
    public void subcategoryTabsOpenAChildCategory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitFor(() -> HomeActivity.categories != null);
        // As the drawer's category entry sends it: the first top category, Women.
        Intent intent = new Intent(home, Subcategory.class).putExtra("mDrawerIdentifier", 0);
        Subcategory screen = Robolectric.buildActivity(Subcategory.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SubcategoryFragment tab = (SubcategoryFragment) screen.adapter.getItem(0);
        AppHost.screenshot(screen, "catalog-subcategory");
        row(tab.recyclerView, "Dresses").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals("21", next.getStringExtra("ID"));
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        AppHost.waitFor(() -> list.adapter != null);
        assertEquals(2, list.adapter.getItemCount());
    }

    /** As AppHost.screenshot, for a dialog fragment's own window. */
    private static void saveDialog(androidx.fragment.app.DialogFragment dialog, String name) throws Exception {
        View root = dialog.getDialog().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static SearchFragment openSearch(HomeActivity home) {
        home.findViewById(R.id.search_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchFragment) home.getSupportFragmentManager().findFragmentByTag("search");
    }

    @Test
    public void searchSuggestsProductsOpensResultsAndRemembersTheSearch() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SearchFragment search = openSearch(home);
        assertEquals(home.getString(R.string.no_recent_search), search.recentLabel.getText().toString());
        search.searchView.setQuery("shirt", false);
        // The two shirts of the catalog.
        AppHost.waitFor(() -> search.suggestionsAdapter.getCount() == 2);
        saveDialog(search, "catalog-search");
        AutoCompleteTextView field = search.searchView.findViewById(
                home.getResources().getIdentifier("android:id/search_src_text", null, null));
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        String term = next.getStringExtra("searchTerm");
        CategoryActivity results = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        AppHost.waitFor(() -> results.adapter != null);
        assertEquals(term, firstName(results));
        AppHost.screenshot(results, "catalog-search-results");

        search.dismiss();
        SearchFragment again = openSearch(home);
        assertEquals(1, again.recyclerView.getAdapter().getItemCount());
        assertEquals(term, again.items.get(0).query);
        // A recent search is one row high, not the list's height.
        assertTrue(again.recyclerView.getLayoutManager().findViewByPosition(0).getHeight() < again.recyclerView.getHeight());
    }

    @Test
    public void searchWithoutMatchesShowsTheEmptyNotice() throws Exception {
        // As a recent search row sends it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryActivity.class).putExtra("searchTerm", "umbrella");
        CategoryActivity results = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        AppHost.waitFor(() -> results.responseJson != null);
        assertEquals(0, results.productTotal);
        assertEquals(View.VISIBLE, results.findViewById(R.id.EmptyCategoryNotificationLayout).getVisibility());
        assertEquals(View.GONE, results.recyclerView.getVisibility());
        assertTrue(((TextView) results.findViewById(R.id.empty_text)).getText().length() > 0);
    }

    @Test
    public void reversedPriceRangeIsSwapped() throws Exception {
        CategoryActivity list = openHomeCategory();
        tab(list, "Price").select();
        FilterMenuFragment panel = panel(list);
        AppHost.waitFor(() -> panel.filterAdapter != null);
        row(panel.filtersRecyclerView, "AED");
        panel.filterAdapter.minPriceEdit.setText("100");
        panel.filterAdapter.maxPriceEdit.setText("40");
        panel.applyButton.performClick();
        // 40 is raised to the lowest price, 45, and the range swapped to 45..100: the mug (45) is in it, the throw (110) is not.
        assertEquals("45", panel.filterAdapter.minPriceEdit.getText().toString());
        assertEquals("100", panel.filterAdapter.maxPriceEdit.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        AppHost.waitFor(() -> list.adapter.getItemCount() == 1);
        assertEquals("Ceramic Mug Set", firstName(list));
    }

    @Test
    public void priceRangeEnteredAgainAfterClearingFiltersAgain() throws Exception {
        CategoryActivity list = openHomeCategory();
        FilterMenuFragment panel = panel(list);
        // 45..100 holds the mug (45) only; clearing both fields brings back the throw.
        for (String[] range : new String[][]{{"45", "100"}, {"", ""}, {"45", "100"}}) {
            tab(list, "Price").select();
            AppHost.waitFor(() -> panel.filterAdapter != null);
            row(panel.filtersRecyclerView, "AED");
            panel.filterAdapter.minPriceEdit.setText(range[0]);
            panel.filterAdapter.maxPriceEdit.setText(range[1]);
            panel.applyButton.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            int shown = range[0].isEmpty() ? 2 : 1;
            AppHost.waitFor(() -> list.adapter.getItemCount() == shown);
        }
        assertEquals("Ceramic Mug Set", firstName(list));
    }

    @Test
    public void categoriesTabShowsTheChosenCategorysSubcategories() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitFor(() -> HomeActivity.categories != null);
        home.bottom_navigation_menu.setSelectedItemId(R.id.nav_categories);
        shadowOf(Looper.getMainLooper()).idle();
        CategoriesFragment tab = (CategoriesFragment) home.getSupportFragmentManager().findFragmentByTag("categories");
        HomeCategoryDetailFrag detail = (HomeCategoryDetailFrag) tab.getChildFragmentManager().findFragmentById(R.id.listitems_detail_container);
        // The first row, Women, is chosen from the start.
        row((ViewGroup) detail.getView(), "Tops");
        row(tab.recyclerView, "Men").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppHost.screenshot(home, "catalog-subcategories");
        row((ViewGroup) detail.getView(), "Shoes").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("ID"));
    }

    @Test
    public void filtersTabListsTheFilterGroups() throws Exception {
        CategoryActivity list = openHomeCategory();
        tab(list, "Filters").select();
        FilterMenuFragment panel = panel(list);
        AppHost.waitFor(() -> panel.categoryAdapter != null && panel.groupAdapter != null);
        assertEquals(panel.filterArray.length(), panel.categoryAdapter.getItemCount());
        row(panel.sortRecyclerView, "Colour").performClick();
        AppHost.screenshot(list, "catalog-all-filters");
        assertEquals(View.VISIBLE, panel.allFiltersView.getVisibility());
    }

    @Test
    public void dealsSeeAllListSortsAndFilters() throws Exception {
        // The home's Deals section links "See all" here.
        CategoryActivity deals = openLink("deals?path=deals", CategoryActivity.class);
        AppHost.waitFor(() -> deals.adapter != null && deals.tabLayout.getTabCount() > 2);
        assertEquals("Deals", deals.toolbarTitle.getText().toString());
        AppHost.screenshot(deals, "catalog-deals-list");
        deals.findViewById(R.id.sort_by_button_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SortDialogFragment sorter = (SortDialogFragment) deals.getSupportFragmentManager().findFragmentByTag("sorter");
        ((View) row((ViewGroup) sorter.sorterView, "Price (Low > High)").getParent()).performClick();
        // Cotton Shirt's special (60) is the lowest.
        AppHost.waitFor(() -> "Cotton Shirt".equals(firstName(deals)));
        tab(deals, "Colour").select();
        FilterMenuFragment panel = (FilterMenuFragment) deals.getSupportFragmentManager().findFragmentById(R.id.filter_container_frame);
        AppHost.waitFor(() -> panel.filterAdapter != null);
        row(panel.filtersRecyclerView, "White");
    }

    /**
     * Android's choice of a screen's search target (Robolectric's SearchManager finds none): the
     * screen's own searchable, else the one the application names as default_searchable.
     */
    @Implements(SearchManager.class)
    public static class SystemSearchables {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) throws Exception {
            Context context = RuntimeEnvironment.getApplication();
            PackageManager pm = context.getPackageManager();
            ActivityInfo screen = pm.getActivityInfo(name, PackageManager.GET_META_DATA);
            if (screen.metaData == null || !screen.metaData.containsKey("android.app.searchable")) {
                Bundle app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String target = app == null ? null : app.getString("android.app.default_searchable");
                if (target == null) {
                    return null;
                }
                screen = pm.getActivityInfo(new ComponentName(context.getPackageName(),
                        target.startsWith(".") ? context.getPackageName() + target : target), PackageManager.GET_META_DATA);
            }
            Method read = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, ActivityInfo.class, int.class);
            return (SearchableInfo) read.invoke(null, context, screen, 0);
        }
    }

    @Test
    @Config(shadows = SystemSearchables.class)
    public void typedSearchOpensItsResults() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SearchFragment search = openSearch(home);
        search.searchView.setQuery("shirt", true);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEARCH, next.getAction());
        CategoryActivity results = Robolectric.buildActivity(CategoryActivity.class, next).setup().get();
        AppHost.waitFor(() -> results.adapter != null);
        // Cotton Shirt and Oxford Shirt.
        assertEquals(2, results.adapter.getItemCount());
    }
}
