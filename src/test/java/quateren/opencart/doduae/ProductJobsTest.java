package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.cart2.ProductOptionsDialog;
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
    public void stopServer() {
        server.stop();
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
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A call to the stand-in in the session the app holds, as ApiRequestTask sends it. */
    private JSONObject call(String method, JSONObject req) throws Exception {
        req.put("session_id", RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0).getString("SESSION_ID", ""));
        SoapObject body = new SoapObject("urn:appserver", method);
        body.addProperty("attributes", req.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = body;
        new HttpTransportSE(server.url(), 0).call("urn:appserver", envelope);
        return new JSONObject(envelope.getResponse().toString());
    }

    @Test
    public void productPageAddsTheChosenOptionsAndQuantityToTheCart() throws Exception {
        ViewProductSimple page = openFromHome();
        AppHost.screenshot(page, "product-detail");
        // Add to cart with no size chosen opens the options sheet.
        page.findViewById(R.id.addTocartButton).performClick();
        AppHost.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("productOptions") != null);
        ProductOptionsDialog sheet = (ProductOptionsDialog) page.getSupportFragmentManager().findFragmentByTag("productOptions");
        AppHost.waitFor(() -> sheet.optionDescriptors != null && !sheet.optionDescriptors.isEmpty());
        for (app.ui.ProductOption option : sheet.optionDescriptors) {
            ((ChipGroup) sheet.rootView.findViewById(option.viewId)).getChildAt(1).performClick();
        }
        sheet.addQtyButton.performClick();
        sheet.addToCartButton.performClick();
        AppHost.waitFor(() -> sheet.isRemoving() || !sheet.isAdded());

        JSONArray lines = call("viewCart", new JSONObject()).getJSONObject("cart").getJSONArray("products");
        assertEquals(1, lines.length());
        System.out.println(lines);
        assertEquals("2", lines.getJSONObject(0).getString("quantity"));
    }
}
