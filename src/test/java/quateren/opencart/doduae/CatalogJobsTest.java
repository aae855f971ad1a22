package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import app.cart2.CategoriesFragment;
import app.ui.ProductItem;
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
    private static View row(RecyclerView list, String text) {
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
}
