package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import app.cart2.CategoriesFragment;
import quateren.opencart.doduae.fragments.FilterMenuFragment;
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
    public void stopServer() {
        server.stop();
    }

    /** Lays out the list and clicks the view with the given text inside its rows. */
    private static View row(ViewGroup list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text, !found.isEmpty());
        return found.get(0);
    }

    @Test
    public void categoriesTabOpensALeafCategory() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitFor(() -> HomeActivity.categories != null);
        home.bottom_navigation_menu.setSelectedItemId(R.id.nav_categories);
        shadowOf(Looper.getMainLooper()).idle();
        CategoriesFragment tab = (CategoriesFragment) home.getSupportFragmentManager().findFragmentByTag("categories");
        assertNotNull(tab.recyclerView.getAdapter());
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

    private static String firstName(CategoryActivity list) {
        return list.adapter.products.get(0).productName;
    }

    @Test
    public void sortTabOrdersTheListByPrice() throws Exception {
        CategoryActivity list = openHomeCategory();
        assertEquals("Ceramic Mug Set", firstName(list));
        tab(list, "Sort").select();
        shadowOf(Looper.getMainLooper()).idle();
        FilterMenuFragment panel = (FilterMenuFragment) list.getSupportFragmentManager().findFragmentById(R.id.filter_menu_fragment);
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
        FilterMenuFragment panel = (FilterMenuFragment) list.getSupportFragmentManager().findFragmentById(R.id.filter_menu_fragment);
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
    }
}
