package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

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
    public void stopServer() throws InterruptedException {
        AppHost.stop(server);
    }

    /** A SOAP call in the app's session, as ApiRequestTask makes it. */
    private JSONObject call(String method, String json) throws Exception {
        return AppHost.call(server, SESSION, method, new JSONObject(json));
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

    /** A list row's view; a list that the flat test layouts leave without room is laid out at full size first. */
    private static View row(RecyclerView list, int position, int id) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 320, 2000);
        }
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** HomeActivity's cart tab, as the bottom navigation opens it. */
    private static CartFragment cartTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (CartFragment) home.getSupportFragmentManager().findFragmentByTag("cart");
    }

    private static String total(CartFragment tab) {
        return ((TextView) tab.getRootView().findViewById(R.id.total_cart_amount)).getText().toString();
    }

    @Test
    public void cartTabChangesQuantityRemovesAndMovesToWishlist() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        call("addToCart", "{\"product_id\":\"105\",\"quantity\":\"1\",\"option\":{\"1051\":\"10512\"}}");
        CartFragment tab = cartTab();
        // 45 (mug) + 95 (shirt, size M) + 15 shipping
        AppHost.waitFor(() -> total(tab).endsWith("AED 155.00"));
        AppHost.screenshot(tab.getActivity(), "cart-tab");
        RecyclerView list = tab.getCartRecyclerView();
        View scroll = tab.getRootView().findViewById(R.id.scroll_view);
        assertTrue(list.getParent().getParent() == scroll && ((TextView) tab.getRootView().findViewById(R.id.proceedToCheckout2)).length() > 0);
        for (int id : new int[] {R.id.add_qty, R.id.deleteItemBtn, R.id.moveToWishlistBtn}) {
            assertTrue(((TextView) row(list, 0, id)).length() > 0);
        }

        row(list, 0, R.id.add_qty).performClick();
        AppHost.waitFor(() -> total(tab).endsWith("AED 200.00"));

        row(list, 1, R.id.deleteItemBtn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> total(tab).endsWith("AED 105.00"));

        row(list, 0, R.id.moveToWishlistBtn).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> tab.getRootView().findViewById(R.id.svHeader).getVisibility() == View.VISIBLE);
        // The emptied cart hides its old total with the rest of its content.
        assertTrue(!tab.getRootView().findViewById(R.id.total_cart_amount).isShown());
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
        assertEquals("Applied rewards: 20", ((TextView) cart.findViewById(R.id.ApplyRewardText)).getText().toString());
        AppHost.screenshot(cart, "cart-screen");
    }


    private Intent addressesIntent;

    /** The address list the checkout's change button opens. */
    private CheckoutAddresses openAddresses(OnePageCheckout checkout) {
        checkout.findViewById(R.id.changeOrEditAddress).performClick();
        addressesIntent = shadowOf(checkout).getNextStartedActivity();
        return Robolectric.buildActivity(CheckoutAddresses.class, addressesIntent).setup().get();
    }

    private void returnTo(OnePageCheckout checkout, CheckoutAddresses addresses) {
        assertTrue(addresses.isFinishing());
        shadowOf(checkout).receiveResult(addressesIntent, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    /** A spinner choice as the dropdown makes it: the selection is reported after the next layout (Robolectric's setSelection reports it at once, without a view). */
    private static void select(android.widget.Spinner spinner, int position) {
        ReflectionHelpers.callInstanceMethod(android.widget.AdapterView.class, spinner, "setNextSelectedPositionInt",
                ReflectionHelpers.ClassParameter.from(int.class, position));
        spinner.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    @Test
    public void checkoutWithoutSavedAddressSendsTheNewAddressWithItsZoneAndArea() throws Exception {
        server.accounts.byId("1").getAsJsonArray("addresses").remove(0);
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        OnePageCheckout checkout = Robolectric.buildActivity(OnePageCheckout.class).setup().get();
        AppHost.waitFor(() -> checkout.newAddressForm != null && checkout.stateSpinner.getAdapter() != null);
        ((EditText) checkout.newAddressForm.findViewById(R.id.addBookfirstnameValue)).setText("Sara");
        ((EditText) checkout.newAddressForm.findViewById(R.id.addBookStreetAddValue)).setText("Villa 12, Street 5");
        ((EditText) checkout.newAddressForm.findViewById(R.id.telephoneTv)).setText("501234567");
        select(checkout.stateSpinner, 1);
        select(checkout.areaSpinner, 2);
        checkout.findViewById(R.id.save_new_address).performClick();
        AppHost.waitFor(() -> AppHost.holds(() -> call("checkout", "{}").getJSONObject("paymentAddress").getJSONArray("addresses").length() == 1));
        JSONObject address = call("checkout", "{}").getJSONObject("paymentAddress").getJSONArray("addresses").getJSONObject(0).getJSONObject("address");
        assertEquals(checkout.zoneId, address.getString("zone_id"));
        assertEquals(checkout.areaSpinner.getSelectedItem().toString(), address.getString("area"));
    }

    @Test
    public void checkoutAddsAndChoosesAddressesAndPlacesCashOnDeliveryOrder() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"2\"}");
        CartFragment tab = cartTab();
        AppHost.waitFor(() -> total(tab).endsWith("AED 105.00"));
        tab.getRootView().findViewById(R.id.proceedToCheckout2).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        OnePageCheckout checkout = Robolectric.buildActivity(OnePageCheckout.class, next).setup().get();
        TextView street = checkout.findViewById(R.id.address_1);
        // The account's default address comes first.
        AppHost.waitFor(() -> street.getText().toString().equals("Building 4, Marina Walk"));

        CheckoutAddresses addresses = openAddresses(checkout);
        assertEquals("My addresses", String.valueOf(addresses.getSupportActionBar().getTitle()));
        addresses.findViewById(R.id.add_new_address_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        addresses.addBookStreetAddValue.setText("Villa 12, Street 5");
        select(addresses.statesSpinner, 1);
        select(addresses.areaSpinner, 2);
        addresses.findViewById(R.id.save_new_address_btn).performClick();
        returnTo(checkout, addresses);
        AppHost.waitFor(() -> street.getText().toString().equals("Villa 12, Street 5"));
        assertEquals("Deira, Dubai", ((TextView) checkout.findViewById(R.id.area)).getText().toString());

        addresses = openAddresses(checkout);
        RecyclerView list = addresses.addresses_recyclerview;
        // The chosen address is listed first; the account's one second.
        row(list, 1, R.id.radio_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(list, 1, R.id.delivertothisBtn).performClick();
        returnTo(checkout, addresses);
        AppHost.waitFor(() -> street.getText().toString().equals("Building 4, Marina Walk"));

        RecyclerView methods = checkout.findViewById(R.id.payment_method_recyclerview);
        AppHost.waitFor(() -> methods.getAdapter() != null);
        row(methods, 0, R.id.label).performClick();
        AppHost.waitFor(() -> checkout.checkoutData.optJSONObject("paymentMethods") != null
                && "cod".equals(checkout.checkoutData.optJSONObject("paymentMethods").optString("code")));
        AppHost.screenshot(checkout, "cart-checkout");
        assertTrue(checkout.orderPlaceButton.length() > 0);
        // The checkout is taller than a screen: its ScrollView holds everything down to Place order.
        android.widget.ScrollView scroll = checkout.findViewById(R.id.checkoutScroll);
        assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight() && checkout.orderPlaceButton.getParent().getParent() == scroll.getChildAt(0));
        checkout.orderPlaceButton.performClick();
        AppHost.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);

        JSONObject order = call("getOrders", "{\"page\":\"1\"}").getJSONArray("orderData").getJSONObject(0);
        assertEquals("AED 105.00", order.getString("total"));
        assertEquals("Sara Haddad, Building 4, Marina Walk, Dubai", order.getString("name"));
        assertEquals("0", call("viewCart", "{}").getJSONObject("cart").optString("total_products", "0"));

        OrderPlaceActivity placed = Robolectric.buildActivity(OrderPlaceActivity.class, shadowOf(checkout).getNextStartedActivity()).setup().get();
        assertEquals(order.getString("orderId"), ((TextView) placed.findViewById(R.id.order_id_msg)).getText().toString());
        AppHost.screenshot(placed, "cart-order-placed");
        RecyclerView feedback = placed.findViewById(R.id.reason_recyclerview);
        row(feedback, 0, R.id.reason_radio_btn).performClick();
        placed.findViewById(R.id.next_btn).performClick();
        AppHost.waitFor(() -> "Thank you for your feedback!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wishlistSheetMovesToCartAndWishlistScreenListsAndClears() throws Exception {
        logIn();
        for (String id : new String[] {"109", "106", "110"}) {
            call("addToWishlist", "{\"product_id\":\"" + id + "\"}");
        }
        CartFragment tab = cartTab();
        AppHost.waitFor(() -> tab.getRootView().findViewById(R.id.svHeader).getVisibility() == View.VISIBLE);
        tab.getRootView().findViewById(R.id.toolbar_wishlist_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.cart2.WishlistBottomSheet sheet = (app.cart2.WishlistBottomSheet) tab.getParentFragmentManager().findFragmentByTag("layout");
        AppHost.waitFor(() -> sheet.itemsLayout != null && sheet.itemsLayout.getChildCount() == 3);
        // The trousers have one option (colour), so the sheet adds its first value at once.
        sheet.itemsLayout.getChildAt(1).findViewById(R.id.wishlistAddtoCartbtn).performClick();
        // 85 + 15 shipping; the sheet then lists the two products left.
        AppHost.waitFor(() -> total(tab).endsWith("AED 100.00") && sheet.itemsLayout.getChildCount() == 2);
        assertEquals("Colour", call("viewCart", "{}").getJSONObject("cart").getJSONArray("products").getJSONObject(0)
                .getJSONArray("option").getJSONObject(0).getString("name"));

        MyWishlistActivity wishlist = Robolectric.buildActivity(MyWishlistActivity.class).setup().get();
        AppHost.waitFor(() -> wishlist.wishlistAdapter != null);
        assertEquals(2, wishlist.wishlistAdapter.getItemCount());
        AppHost.screenshot(wishlist, "cart-wishlist");
        wishlist.clearButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        TextView empty = wishlist.findViewById(R.id.emptyText);
        AppHost.waitFor(() -> empty.getText().length() > 0);
        assertEquals("1", call("getWishlist", "{}").getString("error"));
    }

    @Test
    public void cartScreenShowsTheServersCouponError() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        TextView total = cart.findViewById(R.id.total_cart_amount);
        AppHost.waitFor(() -> total.getText().toString().endsWith("AED 60.00"));
        // FLAT25 needs an order of 150 or more.
        cart.findViewById(R.id.couponText).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.code_coupon)).setText("FLAT25");
        form.findViewById(R.id.btn_apply).performClick();
        AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("at least AED 150.00"));
        assertTrue(shadowOf(cart).peekNextStartedActivity() == null);
    }

    @Test
    public void checkoutWithAnEmptyCartGoesBackToTheCart() throws Exception {
        logIn();
        OnePageCheckout checkout = Robolectric.buildActivity(OnePageCheckout.class).setup().get();
        AppHost.waitFor(checkout::isFinishing);
        assertEquals(Cart.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyWishlistShowsTheServersMessage() throws Exception {
        logIn();
        MyWishlistActivity wishlist = Robolectric.buildActivity(MyWishlistActivity.class).setup().get();
        TextView empty = wishlist.findViewById(R.id.emptyText);
        AppHost.waitFor(() -> "Your wish list is empty.".equals(empty.getText().toString()));
        assertTrue(!wishlist.clearButton.isEnabled());
    }

    /** The cart tab's wishlist sheet, opened from the tab's toolbar, once it lists the given number of items. */
    private app.cart2.WishlistBottomSheet wishlistSheet(int items) throws Exception {
        CartFragment tab = cartTab();
        AppHost.waitFor(() -> tab.getRootView().findViewById(R.id.svHeader).getVisibility() == View.VISIBLE);
        tab.getRootView().findViewById(R.id.toolbar_wishlist_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.cart2.WishlistBottomSheet sheet = (app.cart2.WishlistBottomSheet) tab.getParentFragmentManager().findFragmentByTag("layout");
        AppHost.waitFor(() -> sheet.itemsLayout != null && sheet.itemsLayout.getChildCount() == items);
        return sheet;
    }

    @Test
    public void wishlistSheetOffersTheSizesOfAProductWithTwoOptions() throws Exception {
        logIn();
        call("addToWishlist", "{\"product_id\":\"101\"}");
        app.cart2.WishlistBottomSheet sheet = wishlistSheet(1);
        sheet.itemsLayout.getChildAt(0).findViewById(R.id.wishlistAddtoCartbtn).performClick();
        // The dress has a size and a colour: the sheet offers its sizes S, M and L; the colour (option 5) is
        // taken as listed, so picking a size adds the dress with both.
        android.widget.RadioGroup sizes = (android.widget.RadioGroup) sheet.customOptionLayout.getChildAt(0);
        assertEquals(3, sizes.getChildCount());
        sizes.getChildAt(1).performClick();
        AppHost.waitFor(() -> AppHost.holds(() -> call("viewCart", "{}").getJSONObject("cart").getJSONArray("products")
                .getJSONObject(0).getJSONArray("option").length() == 2));
    }

    @Test
    public void wishlistSheetDropsTheSizesOfTheItemBeforeForAnItemWithoutThem() throws Exception {
        logIn();
        call("addToWishlist", "{\"product_id\":\"101\"}");
        call("addToWishlist", "{\"product_id\":\"110\"}");
        app.cart2.WishlistBottomSheet sheet = wishlistSheet(2);
        sheet.itemsLayout.getChildAt(0).findViewById(R.id.wishlistAddtoCartbtn).performClick();
        sheet.itemsLayout.getChildAt(1).findViewById(R.id.wishlistAddtoCartbtn).performClick();
        // The throw after the dress has one colour only: it is added at once, and the dress's sizes go.
        AppHost.waitFor(() -> AppHost.holds(() -> call("viewCart", "{}").getJSONObject("cart").getJSONArray("products").length() == 1));
        assertEquals(0, sheet.customOptionLayout.getChildCount());
    }

    @Test
    public void likedProductsAreTheWishlistThatItsScreenAddsToTheCartAndRemoves() throws Exception {
        logIn();
        call("likeProduct", "{\"product_id\":\"109\",\"liked\":true}");
        call("likeProduct", "{\"product_id\":\"106\",\"liked\":true}");
        MyWishlistActivity wishlist = Robolectric.buildActivity(MyWishlistActivity.class).setup().get();
        AppHost.waitFor(() -> wishlist.wishlistAdapter != null);
        assertEquals(2, wishlist.wishlistAdapter.getItemCount());
        // The mug has no options: the options sheet adds it as it stands.
        row(wishlist.wishlistRecycler, 0, R.id.addToCartBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        app.cart2.ProductOptionsDialog options = (app.cart2.ProductOptionsDialog) wishlist.getSupportFragmentManager().findFragmentByTag("productOptions");
        AppHost.waitFor(() -> options.optionDescriptors != null && "Ceramic Mug Set".equals(options.productTitle));
        options.addToCartButton.performClick();
        AppHost.waitFor(() -> AppHost.holds(() -> call("viewCart", "{}").getJSONObject("cart").getJSONArray("products").length() == 1));

        row(wishlist.wishlistRecycler, 1, R.id.like_image).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.waitFor(() -> AppHost.holds(() -> call("getWishlist", "{}").getJSONArray("wishlistData").length() == 1));
        assertEquals("109", call("getWishlist", "{}").getJSONArray("wishlistData").getJSONObject(0).getString("product_id"));
    }

    @Test
    public void checkoutPlacesTheOrderWithThePreselectedMethod() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        OnePageCheckout checkout = Robolectric.buildActivity(OnePageCheckout.class).setup().get();
        RecyclerView methods = checkout.findViewById(R.id.payment_method_recyclerview);
        AppHost.waitFor(() -> methods.getAdapter() != null);
        checkout.orderPlaceButton.performClick();
        AppHost.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null);
        assertEquals(OrderPlaceActivity.class.getName(), shadowOf(checkout).getNextStartedActivity().getComponent().getClassName());
        assertEquals("AED 60.00", call("getOrders", "{\"page\":\"1\"}").getJSONArray("orderData").getJSONObject(0).getString("total"));
    }

    @Test
    public void newAddressFormShowsTheEmptyNameError() throws Exception {
        server.accounts.byId("1").getAsJsonArray("addresses").remove(0);
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        OnePageCheckout checkout = Robolectric.buildActivity(OnePageCheckout.class).setup().get();
        AppHost.waitFor(() -> checkout.newAddressForm != null && checkout.stateSpinner.getAdapter() != null);
        EditText name = checkout.newAddressForm.findViewById(R.id.addBookfirstnameValue);
        name.setText("");
        ((EditText) checkout.newAddressForm.findViewById(R.id.addBookStreetAddValue)).setText("Villa 12, Street 5");
        ((EditText) checkout.newAddressForm.findViewById(R.id.telephoneTv)).setText("501234567");
        select(checkout.stateSpinner, 1);
        select(checkout.areaSpinner, 2);
        checkout.findViewById(R.id.save_new_address).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(checkout.getString(R.string.fname_is_required), String.valueOf(name.getError()));
    }

    @Test
    public void stepCheckoutOpensForSignedInCustomerWithCartAndAsksForThePaymentAddress() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        Checkout checkout = Robolectric.buildActivity(Checkout.class).setup().get();
        assertTrue(checkout.screenWidth > 0);
        AppHost.waitFor(() -> checkout.checkoutData != null);
        assertTrue(checkout.checkoutData.has("paymentAddress"));
    }

    /** The screen's view that shows the text (the Empty cart and Update buttons have no id). */
    private static View labelled(android.app.Activity screen, int text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void cartScreensEmptyCartRemovesEveryLine() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        call("addToCart", "{\"product_id\":\"105\",\"quantity\":\"1\",\"option\":{\"1051\":\"10512\"}}");
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        AppHost.waitFor(() -> cart.findViewById(R.id.scroll_view).getVisibility() == View.VISIBLE);
        labelled(cart, R.string.empty_cart).performClick();
        AppHost.waitFor(() -> cart.findViewById(R.id.svHeader).getVisibility() == View.VISIBLE && !cart.progressDialog.isShowing());
        assertTrue(!call("viewCart", "{}").getJSONObject("cart").has("products"));
    }

    @Test
    public void wishlistUpdateKeepsTheChangedQuantity() throws Exception {
        logIn();
        call("addToWishlist", "{\"product_id\":\"109\"}");
        MyWishlistActivity wishlist = Robolectric.buildActivity(MyWishlistActivity.class).setup().get();
        AppHost.waitFor(() -> wishlist.wishlistAdapter != null);
        ((EditText) row(wishlist.wishlistRecycler, 0, R.id.qty)).setText("3");
        labelled(wishlist, R.string.update).performClick();
        // The reloaded list holds the store's quantity, and the reply closed the dialog.
        AppHost.waitFor(() -> "3".equals(wishlist.wishlistAdapter.items.get(0).quantityText) && !wishlist.progressDialog.isShowing());
        assertEquals("3", call("getWishlist", "{}").getJSONArray("wishlistData").getJSONObject(0).getString("qty"));
    }

    @Test
    public void wishlistSheetAddsAProductWithoutOptions() throws Exception {
        logIn();
        call("addToWishlist", "{\"product_id\":\"109\"}");
        app.cart2.WishlistBottomSheet sheet = wishlistSheet(1);
        sheet.itemsLayout.getChildAt(0).findViewById(R.id.wishlistAddtoCartbtn).performClick();
        AppHost.waitFor(() -> AppHost.holds(() -> call("viewCart", "{}").getJSONObject("cart").has("products")
                && call("viewCart", "{}").getJSONObject("cart").getJSONArray("products").getJSONObject(0).getString("product_id").equals("109")));
    }

    @Test
    public void cartScreenWishlistAddRefusedForStockClosesTheLoadingDialog() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"102\",\"quantity\":\"2\",\"option\":{\"1021\":\"10211\"}}");
        call("addToWishlist", "{\"product_id\":\"102\"}");
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        AppHost.waitFor(() -> ((TextView) cart.findViewById(R.id.total_cart_amount)).getText().length() > 0);
        cart.showWishlistDialog();
        AppHost.waitFor(() -> cart.wishlistLayout != null && cart.wishlistLayout.getChildCount() == 1);
        cart.wishlistLayout.getChildAt(0).findViewById(R.id.wishlistAddtoCartbtn).performClick();
        AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("not available"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(app.ui.MainActivity2.loadingDialog == null || !app.ui.MainActivity2.loadingDialog.isShowing());
    }

    @Test
    public void aStockWarningBlocksCheckoutUnlessTheServerAllowsIt() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        String key = call("viewCart", "{}").getJSONObject("cart").getJSONArray("products").getJSONObject(0).getString("key");
        call("updateCart", "{\"quantity\":{\"" + key + "\":\"999\"}}");
        CartFragment tab = cartTab();
        Cart cart = Robolectric.buildActivity(Cart.class).setup().get();
        View[] views = {tab.getRootView(), cart.getWindow().getDecorView()};
        for (View root : views) {
            AppHost.waitFor(() -> root.findViewById(R.id.error_message_layout).getVisibility() == View.VISIBLE
                    && !root.findViewById(R.id.proceedToCheckout2).isEnabled());
        }
        // The same warning from a store that lets checkout go on.
        JSONObject reply = call("viewCart", "{}");
        reply.getJSONObject("cart").put("checkout", "1");
        tab.viewCartResponse(reply.toString());
        cart.viewCartResponse(reply.toString());
        for (View root : views) {
            assertTrue(root.findViewById(R.id.proceedToCheckout2).isEnabled() && root.findViewById(R.id.error_message_layout).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void cartTabShowsTheCouponPromptAgainAfterRemoval() throws Exception {
        logIn();
        call("addToCart", "{\"product_id\":\"109\",\"quantity\":\"1\"}");
        call("applyCoupon", "{\"coupon\":\"SAVE10\"}");
        CartFragment tab = cartTab();
        TextView applied = tab.getRootView().findViewById(R.id.ApplyCouponText);
        AppHost.waitFor(() -> "SAVE10".equals(applied.getText().toString()));
        call("removeCoupon", "{}");
        tab.loadCart();
        AppHost.waitFor(() -> tab.getRootView().findViewById(R.id.couponText).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.getRootView().findViewById(R.id.deleteCoupon).getVisibility());
    }
}
