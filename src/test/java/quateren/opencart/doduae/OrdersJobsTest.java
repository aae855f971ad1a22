package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

import app.cart2.CancelOrderFragment;
import app.cart2.SelfProcessingFragment;
import app.invoice.InvoiceWebViewDialog;
import app.invoice.ReasonSelectionDialog;
import app.invoice.ReturnItemDialog;
import app.returnorder.ReturnProduct;
import quateren.opencart.doduae.returnoder.MyReturnOrderListActivity;
import quateren.opencart.doduae.returnoder.ReturnCart;

import storestub.Session;
import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrdersJobsTest {
    private StoreServer server;
    private Session session;

    @Before
    public void startServer() throws Exception {
        server = AppHost.start();
        session = server.newSession();
        RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0).edit()
                .putString("SESSION_ID", session.id).putBoolean("isLoggedIn", true).putString("customerId", "1").commit();
    }

    @After
    public void stopServer() throws InterruptedException {
        AppHost.stop(server);
    }

    /** A SOAP call in the app's session, as ApiRequestTask sends it. */
    private JSONObject call(String method, String json) throws Exception {
        return AppHost.call(server, session.id, method, new JSONObject(json));
    }

    /** Signs the demo customer in and places an order of mugs as the cart and OnePageCheckout do; answers its id. */
    private String placeOrder(int mugs) throws Exception {
        call("customerLogin", "{username:'sara@example.com',password:'secret12'}");
        call("addToCart", "{product_id:'109',quantity:" + mugs + "}");
        call("checkout", "{function:'shippingMethod',firstname:'Sara',address_1:'Marina Walk 4',mobile:'501234567',country_id:'221',zone_id:'3505'}");
        String orderId = call("checkout", "{function:'confirm',payment_method:'cod'}").getJSONObject("continue").getString("order_id");
        call("confirmOrder", "{}");
        return orderId;
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private MyorderActivity openOrders() throws Exception {
        MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        AppHost.waitFor(() -> orders.ordersAdapter != null);
        return orders;
    }

    @Test
    public void ordersListShowsThePlacedOrderAndCancelsIt() throws Exception {
        String orderId = placeOrder(2);
        MyorderActivity orders = openOrders();
        assertEquals(1, orders.ordersAdapter.getItemCount());
        View item = row(orders.ordersRecycler, 0);
        assertTrue(((TextView) item.findViewById(R.id.myorderId)).getText().toString().endsWith(orderId));
        assertEquals("2", ((TextView) item.findViewById(R.id.no_of_products)).getText().toString());
        AppHost.screenshot(orders, "orders-list");

        item.findViewById(R.id.order_options_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CancelOrderFragment sheet = (CancelOrderFragment) orders.getSupportFragmentManager().findFragmentByTag("cancelOrder");
        RecyclerView reasons = sheet.getView().findViewById(R.id.cancel_reason_recyclerview);
        row(reasons, 1).findViewById(R.id.reason_radio_btn).performClick();
        sheet.getView().findViewById(R.id.continue_btn).performClick();
        ((Dialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btnYes).performClick();
        AppHost.waitFor(() -> "7".equals(orders.ordersAdapter.orders.get(0).statusId));
        assertEquals("Cancelled", session.orders.get(0).statusName);
        assertTrue(session.orders.get(0).history.get(1).comment.equals("Found a better price"));
    }

    @Test
    public void trackOrderListsTheStatusHistory() throws Exception {
        String orderId = placeOrder(1);
        call("addHistory", "{order_id:'" + orderId + "',order_status_id:'19',comment:'Parcel picked up'}");
        MyorderActivity orders = openOrders();
        row(orders.ordersRecycler, 0).findViewById(R.id.track_order_btn).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals("19", next.getStringExtra("order_status"));
        TrackOrderActivity track = Robolectric.buildActivity(TrackOrderActivity.class, next).setup().get();
        AppHost.waitFor(() -> track.statusRecyclerView.getAdapter() != null);
        assertEquals(2, track.statusRecyclerView.getAdapter().getItemCount());
        assertEquals(4, ((ViewGroup) track.findViewById(R.id.order_steps_layout)).getChildCount());
        AppHost.screenshot(track, "orders-track");
    }

    @Test
    public void orderDetailReordersAnItemAndOpensTheInvoice() throws Exception {
        String orderId = placeOrder(3);
        MyorderActivity orders = openOrders();
        row(orders.ordersRecycler, 0).findViewById(R.id.order_detail_btn).performClick();
        ViewMyOrderActivity detail = Robolectric.buildActivity(ViewMyOrderActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> detail.orderLayout.getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) detail.findViewById(R.id.review_quantity_value)).getText().toString());
        assertEquals("AED 150.00", ((TextView) detail.findViewById(R.id.total_payment)).getText().toString());
        assertEquals("Cash on delivery", ((TextView) detail.findViewById(R.id.tv_order_paymentmethod)).getText().toString());
        AppHost.screenshot(detail, "orders-detail");

        detail.findViewById(R.id.reOrder_btn).performClick();
        AppHost.waitFor(() -> !session.cart.isEmpty());
        assertEquals(1, session.cart.values().iterator().next().quantity);

        detail.findViewById(R.id.invoice_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InvoiceWebViewDialog invoice = (InvoiceWebViewDialog) detail.getSupportFragmentManager().findFragmentByTag("invoicefrag");
        AppHost.waitFor(() -> shadowOf(invoice.webContent).getLastLoadedUrl() != null);
        assertTrue(shadowOf(invoice.webContent).getLastLoadedUrl().contains("/invoice/" + orderId));
    }

    @Test
    public void reasonSheetRecreatedByARotationClosesInsteadOfCrashing() throws Exception {
        call("addHistory", "{order_id:'" + placeOrder(1) + "',order_status_id:'18'}");
        MyorderActivity orders = openOrders();
        row(orders.ordersRecycler, 0).findViewById(R.id.order_options_btn).performClick();
        org.robolectric.android.controller.ActivityController<MyReturnOrderListActivity> screen =
                Robolectric.buildActivity(MyReturnOrderListActivity.class, shadowOf(orders).getNextStartedActivity()).setup();
        AppHost.waitFor(() -> screen.get().adapter != null);
        row(screen.get().recyclerView, 0).findViewById(R.id.return_order_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ReturnItemDialog) screen.get().getSupportFragmentManager().findFragmentByTag("retrunOrder")).selectReasonView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.get().getSupportFragmentManager().findFragmentByTag("slect_reason"));
    }

    @Test
    public void selfProcessingConfirmsAPendingOrderByCode() throws Exception {
        call("addHistory", "{order_id:'" + placeOrder(1) + "',order_status_id:'18'}");
        String orderId = placeOrder(2);
        MyorderActivity orders = openOrders();
        row(orders.ordersRecycler, 0).findViewById(R.id.self_prcss_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelfProcessingFragment dialog = (SelfProcessingFragment) orders.getSupportFragmentManager().findFragmentByTag("self_processing");
        dialog.sendCodeButton.performClick();
        AppHost.waitFor(() -> dialog.dialogView.findViewById(R.id.self_verfication_layout).getVisibility() == View.VISIBLE);

        dialog.verifyButton.performClick();
        assertEquals(dialog.getString(R.string.please_enter_code_), dialog.codeInput.getError().toString());
        dialog.codeInput.setText("0");
        dialog.verifyButton.performClick();
        AppHost.waitFor(() -> dialog.dialogView.findViewById(R.id.error_code).getVisibility() == View.VISIBLE);
        assertEquals("1", session.orders.get(1).statusId);

        dialog.codeInput.setText(session.confirmationCodes.get(orderId));
        dialog.verifyButton.performClick();
        AppHost.waitFor(() -> dialog.dialogView.findViewById(R.id.success_message_layout).getVisibility() == View.VISIBLE);
        assertEquals("23", session.orders.get(1).statusId);
    }

    @Test
    public void returnAllItemsThroughTheReturnCartAndSeeTheReturn() throws Exception {
        String orderId = placeOrder(3);
        call("addHistory", "{order_id:'" + orderId + "',order_status_id:'18'}");
        MyorderActivity orders = openOrders();
        row(orders.ordersRecycler, 0).findViewById(R.id.order_options_btn).performClick();
        MyReturnOrderListActivity list = Robolectric.buildActivity(MyReturnOrderListActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> list.adapter != null);
        AppHost.screenshot(list, "orders-return-items");
        row(list.recyclerView, 0).findViewById(R.id.return_order_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReturnItemDialog item = (ReturnItemDialog) list.getSupportFragmentManager().findFragmentByTag("retrunOrder");
        item.addToReturnButton.performClick();
        assertEquals(list.getColor(R.color.red_warning_color), item.selectReasonView.getCurrentTextColor());
        item.rootView.findViewById(R.id.add_qty).performClick();
        item.rootView.findViewById(R.id.add_qty).performClick();
        item.selectReasonView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReasonSelectionDialog reasons = (ReasonSelectionDialog) list.getSupportFragmentManager().findFragmentByTag("slect_reason");
        row(reasons.reasonsRecyclerView, 5).findViewById(R.id.rb_btn).performClick();
        AppHost.waitFor(() -> item.refundAmount.equals("AED 121.50"));
        item.addToReturnButton.performClick();
        AppHost.waitFor(() -> list.adapter.getItemCount() == 0);
        assertEquals(3, session.returns.pending.get(0).quantity);

        ReturnCart cart = Robolectric.buildActivity(ReturnCart.class).setup().get();
        AppHost.waitFor(() -> cart.returnAdapter != null);
        assertEquals("AED 121.50", cart.totalRefundText.getText().toString());
        AppHost.screenshot(cart, "orders-return-cart");
        cart.findViewById(R.id.submit_return_btn).performClick();
        assertEquals(cart.getColor(R.color.red_warning_color), cart.termCheckBox.getCurrentTextColor());
        cart.termCheckBox.setChecked(true);
        cart.findViewById(R.id.submit_return_btn).performClick();
        AppHost.waitFor(() -> session.returns.submitted.size() == 1);
        // The policy words of the agree box open the return terms.
        android.text.Spanned agree = (android.text.Spanned) cart.termCheckBox.getText();
        agree.getSpans(0, agree.length(), android.text.style.ClickableSpan.class)[0].onClick(cart.termCheckBox);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(cart.getSupportFragmentManager().findFragmentByTag("serviceFrag"));

        MyorderActivity again = openOrders();
        TextView trackReturn = row(again.ordersRecycler, 0).findViewById(R.id.order_options_btn);
        assertEquals(again.getString(R.string.track_return), trackReturn.getText().toString());
        trackReturn.performClick();
        MyReturnOrderListActivity tracked = Robolectric.buildActivity(MyReturnOrderListActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> tracked.adapter != null);
        assertEquals("Pending", ((ReturnProduct) tracked.adapter.retrunItems.get(0)).status);
        AppHost.screenshot(tracked, "orders-return-track");

        ReturnData returns = Robolectric.buildActivity(ReturnData.class).setup().get();
        AppHost.waitFor(() -> returns.adapter != null);
        ListView rows = returns.findViewById(R.id.myReturnList);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.view).performClick();
        ViewMyReturnActivity detail = Robolectric.buildActivity(ViewMyReturnActivity.class, shadowOf(returns).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> detail.findViewById(R.id.Container).getVisibility() == View.VISIBLE);
        assertEquals("3", ((TextView) detail.findViewById(R.id.quantity)).getText().toString());
        assertEquals("Does not fit", ((TextView) detail.findViewById(R.id.reasonValue)).getText().toString());
        AppHost.screenshot(detail, "orders-return-detail");
    }

    @Test
    public void myReturnsOpenFromTheAccountScreen() throws Exception {
        String orderId = placeOrder(2);
        call("addHistory", "{order_id:'" + orderId + "',order_status_id:'18'}");
        call("addReturnList", "{order_id:'" + orderId + "',return:{order_product_id:1,return_quantity:1,reason_id:'2'}}");
        call("submitReturnOrder", "{}");
        DashboardActivity account = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View myReturns = account.findViewById(R.id.my_returns);
        assertTrue(myReturns.isShown());
        myReturns.performClick();
        ReturnData returns = Robolectric.buildActivity(ReturnData.class, shadowOf(account).getNextStartedActivity()).setup().get();
        AppHost.waitFor(() -> returns.adapter != null);
        assertEquals(1, returns.adapter.getCount());
        AppHost.screenshot(returns, "orders-my-returns");
    }

    @Test
    public void ordersOfASignedOutSessionOpenTheLoginScreen() throws Exception {
        MyorderActivity orders = Robolectric.buildActivity(MyorderActivity.class).setup().get();
        AppHost.waitFor(() -> orders.loginRetryCount == 1);
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelWithoutAReasonSendsNothing() throws Exception {
        placeOrder(1);
        MyorderActivity orders = openOrders();
        row(orders.ordersRecycler, 0).findViewById(R.id.order_options_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CancelOrderFragment) orders.getSupportFragmentManager().findFragmentByTag("cancelOrder")).getView().findViewById(R.id.continue_btn).performClick();
        assertEquals("Please select a reason!", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", session.orders.get(0).statusName);
    }
}
