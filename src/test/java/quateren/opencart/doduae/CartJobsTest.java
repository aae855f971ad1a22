package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.cart2.CartFragment;
import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartJobsTest {
    private static final String SESSION = "cart-jobs";
    private StoreServer server;
    private SharedPreferences prefs;

    @Before
    public void startServer() throws Exception {
        server = AppHost.start();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0);
        prefs.edit().putString("SESSION_ID", SESSION).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A SOAP call in the app's session, as ApiRequestTask makes it. */
    private JSONObject call(String method, String json) throws Exception {
        SoapObject body = new SoapObject("urn:appserver", method);
        PropertyInfo attributes = new PropertyInfo();
        attributes.setName("attributes");
        attributes.value = new JSONObject(json).put("session_id", SESSION).toString();
        attributes.type = String.class;
        body.addProperty(attributes);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = body;
        new HttpTransportSE(server.url(), 0).call("urn:appserver", envelope);
        return new JSONObject(envelope.getResponse().toString());
    }

    /** Signs the demo customer in: customerLogin, then the prefs LoginFragment.customerLoginResponse sets. */
    private void logIn() throws Exception {
        JSONObject c = call("customerLogin", "{\"username\":\"sara@example.com\",\"password\":\"secret12\"}");
        prefs.edit().putBoolean("isLoggedIn", true).putString("customerEmail", c.getString("email"))
                .putString("customerName", c.getString("firstname") + " " + c.getString("lastname"))
                .putString("customerId", c.getString("customer_id")).putString("customerMobile", c.getString("phone"))
                .putString("cartItems", c.getString("cart_total")).putString("isSeller", c.getString("partner"))
                .putString("adminList", c.getString("adminList")).commit();
    }

    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void cartTabChangesQuantityRemovesAndMovesToWishlist() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        call("addToCart", "{\"product_id\":\"105\",\"quantity\":\"1\",\"option\":{\"1051\":\"10512\"}}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CartFragment tab = (CartFragment) home.getSupportFragmentManager().findFragmentByTag("cart");
        TextView total = tab.getRootView().findViewById(R.id.total_cart_amount);
        // 45 (mug) + 95 (shirt, size M) + 15 shipping
        AppHost.waitFor(() -> total.getText().toString().endsWith("AED 155.00"));
        AppHost.screenshot(home, "cart-tab");
        RecyclerView list = tab.getCartRecyclerView();

        row(list, 0, R.id.add_qty).performClick();
        AppHost.waitFor(() -> total.getText().toString().endsWith("AED 200.00"));

        row(list, 1, R.id.deleteItemBtn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> total.getText().toString().endsWith("AED 105.00"));

        row(list, 0, R.id.moveToWishlistBtn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> tab.getRootView().findViewById(R.id.svHeader).getVisibility() == View.VISIBLE);
        assertEquals("109", call("getWishlist", "{}").getJSONArray("wishlistData").getJSONObject(0).getString("product_id"));
    }

    /** Opens the cart screen's code form (coupon, voucher or points), sends the code and follows the screen's restart. */
    private Cart apply(Cart cart, int field, String code, String expectedTotal) throws Exception {
        cart.findViewById(field).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.code_coupon)).setText(code);
        form.findViewById(R.id.btn_apply).performClick();
        AppHost.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Cart next = Robolectric.buildActivity(Cart.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        TextView total = next.findViewById(R.id.total_cart_amount);
        AppHost.waitFor(() -> total.getText().toString().endsWith(expectedTotal));
        return next;
    }

    @Test
    public void cartScreenAppliesCouponRewardPointsAndVoucher() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"4\"}");
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        TextView total = cart.findViewById(R.id.total_cart_amount);
        // 4 x 45 + 15 shipping
        AppHost.waitFor(() -> total.getText().toString().endsWith("AED 195.00"));
        // SAVE10: 10% of 180 off
        cart = apply(cart, R.id.couponText, "SAVE10", "AED 177.00");
        cart = apply(cart, R.id.rewardText, "20", "AED 157.00");
        cart = apply(cart, R.id.voucherText, "GIFT50", "AED 107.00");
        assertEquals("SAVE10", ((TextView) cart.findViewById(R.id.ApplyCouponText)).getText().toString());
        AppHost.screenshot(cart, "cart-screen");
    }
}
