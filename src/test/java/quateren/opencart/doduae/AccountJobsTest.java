package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

import app.cart2.CustomerDashboardFragment;
import app.cart2.LoginFragment;
import app.cart2.RegisterFragment;
import quateren.opencart.doduae.settings.SettingsActivity;
import storestub.Session;
import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {
    private StoreServer server;
    private SharedPreferences customer;

    @Before
    public void startServer() throws Exception {
        server = AppHost.start();
        customer = RuntimeEnvironment.getApplication().getSharedPreferences("customerData", 0);
        // An installed app is signed; the login screen reads its signatures.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[]{new Signature("00")};
    }

    @After
    public void stopServer() throws InterruptedException {
        AppHost.stop(server);
    }

    /** Sara signed in as a previous login leaves it: the app's session request then names her. */
    private void signedIn() {
        customer.edit().putBoolean("isLoggedIn", true).putString("customerId", "1")
                .putString("customerName", "Sara Haddad").commit();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Android hands a screen that listens for connectivity the last (sticky) network broadcast.
        if (activity instanceof app.ui.MainActivity2) {
            ((app.ui.MainActivity2) activity).connectivityReceiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return activity;
    }

    /** Starts the screen the activity asked for, after checking it is the expected one. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The home screen's account tab. */
    private CustomerDashboardFragment accountTab(HomeActivity home) {
        home.bottom_navigation_menu.setSelectedItemId(R.id.nav_account);
        idle();
        return (CustomerDashboardFragment) home.getSupportFragmentManager().findFragmentByTag("account");
    }

    /** The screen a button of the home screen's account tab opens. */
    private <T extends Activity> T fromAccountTab(int button, Class<T> type) {
        HomeActivity home = start(HomeActivity.class, null);
        View view = accountTab(home).getView().findViewById(button);
        assertTrue(view.isShown());
        view.performClick();
        return next(home, type);
    }

    private LoginRegisterActivity openLogin(int button) {
        return fromAccountTab(button, LoginRegisterActivity.class);
    }

    /** The login (0) or register (1) tab. */
    private static Fragment tab(LoginRegisterActivity activity, int position) {
        return ((LoginRegisterActivity.SectionsPagerAdapter) activity.getViewPager().getAdapter()).getItem(position);
    }

    private static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private SettingsActivity openSettings() {
        return fromAccountTab(R.id.settings_txt, SettingsActivity.class);
    }

    @Test
    public void loginWithEmailAndPassword() throws Exception {
        LoginRegisterActivity activity = openLogin(R.id.login_btn);
        LoginFragment login = (LoginFragment) tab(activity, 0);
        login.et_username.setText("sara@example.com");
        login.et_password.setText("secret12");
        AppHost.screenshot(activity, "account-login");
        login.login.performClick();
        AppHost.waitFor(() -> customer.getBoolean("isLoggedIn", false));
        assertEquals("Sara Haddad", customer.getString("customerName", ""));
        assertEquals("0501234567", customer.getString("customerMobile", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginWithMobileCode() throws Exception {
        LoginFragment login = (LoginFragment) tab(openLogin(R.id.login_btn), 0);
        login.login_mobile_btn.performClick();
        login.et_mobile_no.setText("501234567");
        login.login_via_mobile_btn.performClick();
        AppHost.waitFor(() -> !login.codeSent);
        login.et_verificationcode.setText(server.accounts.codes.get("0501234567"));
        login.login_via_mobile_btn.performClick();
        AppHost.waitFor(() -> customer.getBoolean("isLoggedIn", false));
        assertEquals("1", customer.getString("customerId", ""));
    }

    @Test
    public void registerWithEmail() throws Exception {
        LoginRegisterActivity activity = openLogin(R.id.register_btn);
        RegisterFragment register = (RegisterFragment) tab(activity, 1);
        AppHost.waitFor(() -> RegisterFragment.privacyCheckBox.getText().length() > 0);
        // On the mobile page a one-digit number is refused as a mobile number, and the email page is back one tap away.
        activity.findViewById(R.id.signup_with_mobile).performClick();
        register.mobileField.setText("0");
        register.viaMobileButton.performClick();
        assertEquals(activity.getString(R.string.Mobile_Number_equired), register.mobileField.getError().toString());
        activity.findViewById(R.id.signup_with_email).performClick();
        register.emailField.setText("omar@example.com");
        register.passwordField.setText("pass1234");
        AppHost.screenshot(activity, "account-register");
        register.registerButton.performClick();
        AppHost.waitFor(() -> customer.getBoolean("isLoggedIn", false));
        assertEquals("omar@example.com", customer.getString("customerEmail", ""));
        assertEquals("2", customer.getString("customerId", ""));

        // Registered by email, Omar has no name: the profile's "Add your name" opens the name editor.
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.edit_profile_txt).performClick();
        AccountinfoActivity profile = next(settings, AccountinfoActivity.class);
        AppHost.waitFor(() -> profile.nameText.getText().toString().equals(profile.getString(R.string.add_name)));
        // One tap on "Add your mobile number" shows the number field.
        profile.mobileText.performClick();
        assertTrue(profile.mobileEdit.isShown());
        profile.nameText.performClick();
        assertTrue(profile.nameLayout.isShown());
        profile.nameEdit.setText("Omar");
        ((LinearLayout) profile.nameLayout.getChildAt(0)).getChildAt(1).performClick();
        AppHost.waitFor(() -> profile.nameText.getText().toString().equals("Omar"));
        assertEquals("Omar", server.accounts.byId("2").get("firstname").getAsString());
    }

    @Test
    public void forgotPasswordByEmail() throws Exception {
        LoginRegisterActivity activity = openLogin(R.id.login_btn);
        ((LoginFragment) tab(activity, 0)).forgotPassword.performClick();
        TextView byMobile = ShadowDialog.getLatestDialog().findViewById(R.id.recover_via_mobile);
        assertEquals(activity.getString(R.string.recover_via_mobile), byMobile.getText().toString());
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.cancelbtn)).getDrawable());
        ShadowDialog.getLatestDialog().findViewById(R.id.recover_via_email).performClick();
        ForgotPasswordActivity forgot = next(activity, ForgotPasswordActivity.class);
        type(forgot, R.id.email_address, "sara@example.com");
        forgot.emailResetButton.performClick();
        AppHost.waitFor(() -> !forgot.emailCodeRequired);
        AppHost.screenshot(forgot, "account-forgot-password");
        forgot.emailCodeInput.setText(server.accounts.codes.get("sara@example.com"));
        forgot.emailNewPasswordInput.setText("newpass9");
        forgot.emailResetButton.performClick();
        AppHost.waitFor(() -> forgot.responseJson != null);
        assertEquals("Your password has been changed, you can now log in", dialogMessage());
        assertEquals("newpass9", server.accounts.byLogin("sara@example.com").get("password").getAsString());
    }

    @Test
    public void logoutFromSettings() throws Exception {
        signedIn();
        SettingsActivity settings = openSettings();
        settings.logoutText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.waitFor(() -> !customer.getBoolean("isLoggedIn", false));
        assertNull(customer.getString("customerId", null));
    }

    @Test
    public void logoutFromTheProfileScreensToolbar() throws Exception {
        signedIn();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.edit_profile_txt).performClick();
        AccountinfoActivity profile = next(settings, AccountinfoActivity.class);
        AppHost.waitFor(() -> profile.nameText.getText().toString().equals("Sara"));
        profile.menu.performIdentifierAction(R.id.logout, 0);
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        AppHost.waitFor(() -> !customer.getBoolean("isLoggedIn", false));
        assertNull(customer.getString("customerId", null));
    }

    @Test
    public void dashboardShowsTheAccount() throws Exception {
        signedIn();
        HomeActivity home = start(HomeActivity.class, null);
        CustomerDashboardFragment tab = accountTab(home);
        AppHost.waitFor(() -> tab.rewardPointsView.getText().toString().equals("230"));
        AppHost.screenshot(home, "account-dashboard");
        assertEquals("sara@example.com", tab.customerEmailView.getText().toString());
        assertEquals("25.00AED", tab.walletAmountView.getText().toString());
    }

    @Test
    public void dashboardOpenedOfflineSaysTheInternetIsUnavailable() throws Exception {
        signedIn();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals(dashboard.getString(R.string.intenet_unavailable), dialogMessage());
        // With nothing to show, its OK closes the screen, and so does the Settings screen's.
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.isFinishing());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void accountTabNewsletterSwitchSetsTheStoresValue() throws Exception {
        signedIn();
        CustomerDashboardFragment tab = accountTab(start(HomeActivity.class, null));
        // Sara is subscribed: the switch shows it; switching off asks first.
        AppHost.waitFor(tab.newsSwitch::isChecked);
        tab.newsSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.waitFor(() -> server.accounts.byId("1").get("newsletter").getAsInt() == 0);
        tab.newsSwitch.performClick();
        AppHost.waitFor(() -> server.accounts.byId("1").get("newsletter").getAsInt() == 1 && tab.newsSwitch.isChecked());

        // The Dashboard screen's switch does the same.
        DashboardActivity dashboard = start(DashboardActivity.class, new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class));
        AppHost.waitFor(dashboard.newsLetterSwitch::isChecked);
        dashboard.newsLetterSwitch.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.waitFor(() -> server.accounts.byId("1").get("newsletter").getAsInt() == 0 && !dashboard.newsLetterSwitch.isChecked());
    }

    @Test
    public void editNameAndPassword() throws Exception {
        signedIn();
        customer.edit().putString("customerEmail", "sara@example.com").putString("customerMobile", "0501234567").commit();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.edit_profile_txt).performClick();
        AccountinfoActivity info = next(settings, AccountinfoActivity.class);
        AppHost.waitFor(() -> info.nameText.getText().toString().equals("Sara"));
        AppHost.screenshot(info, "account-profile");
        info.editNameButton.performClick();
        info.nameEdit.setText("Sarah");
        ((LinearLayout) info.nameLayout.getChildAt(0)).getChildAt(1).performClick();
        AppHost.waitFor(() -> info.nameText.getText().toString().equals("Sarah"));
        assertEquals("Sarah", customer.getString("customerName", ""));
        // Saving the name keeps the email and mobile the app holds.
        assertEquals("sara@example.com", customer.getString("customerEmail", ""));
        assertEquals("0501234567", customer.getString("customerMobile", ""));

        settings.findViewById(R.id.edit_password_txt).performClick();
        AccountinfoActivity password = next(settings, AccountinfoActivity.class);
        assertTrue(password.newPasswordEdit.isShown());
        password.newPasswordEdit.setText("better77");
        password.confirmPasswordEdit.setText("better77");
        password.findViewById(R.id.button1).performClick();
        AppHost.waitFor(password::isFinishing);
        assertEquals("better77", server.accounts.byLogin("sara@example.com").get("password").getAsString());
    }

    @Test
    public void addressBookAddsAnAddress() throws Exception {
        signedIn();
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.edit_address_txt).performClick();
        AddrBookActivity book = next(settings, AddrBookActivity.class);
        LinearLayout rows = book.findViewById(R.id.addrbookitemslayout);
        AppHost.waitFor(() -> rows.getChildCount() == 1);
        AppHost.screenshot(book, "account-address-book");
        book.findViewById(R.id.addNewAddress).performClick();
        Intent formIntent = shadowOf(book).getNextStartedActivityForResult().intent;
        NewAddressForm form = start(NewAddressForm.class, formIntent);
        String[] values = {"Omar Saleh", "Villa 7, Jumeirah Road", "Dubai", "Jumeirah", "55", "7654321"};
        for (int f = 0; f < values.length; f++) {
            type(form, form.fieldIds[f], values[f]);
        }
        form.findViewById(R.id.save_address).performClick();
        AppHost.waitFor(form::isFinishing);
        shadowOf(book).receiveResult(formIntent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        AppHost.waitFor(() -> rows.getChildCount() == 2);
        TextView added = rows.getChildAt(1).findViewById(R.id.addrbookdefaultValue);
        assertTrue(added.getText().toString().startsWith("Omar Saleh"));
    }

    @Test
    public void createAccountFormSendsTheNewsletterOptOut() throws Exception {
        CreateAccountActivity form = start(CreateAccountActivity.class, new Intent(RuntimeEnvironment.getApplication(), CreateAccountActivity.class));
        ((EditText) form.findViewById(R.id.firstname)).setText("Lina");
        ((EditText) form.findViewById(R.id.email_address)).setText("lina@example.com");
        ((EditText) form.findViewById(R.id.telephone)).setText("0507654321");
        ((EditText) form.findViewById(R.id.password)).setText("secret12");
        ((android.widget.CheckBox) form.findViewById(R.id.tAndC)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.no)).setChecked(true);
        form.findViewById(R.id.registerBtn).performClick();
        AppHost.waitFor(() -> AppHost.holds(() -> server.accounts.byLogin("lina@example.com").get("newsletter").getAsInt() == 0));
    }

    @Test
    public void newsletterUnsubscribeReturnsToTheDashboard() throws Exception {
        signedIn();
        NewsLetterSubsActivity news = start(NewsLetterSubsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsLetterSubsActivity.class));
        RadioButton yes = news.findViewById(R.id.yes);
        AppHost.waitFor(yes::isChecked);
        AppHost.screenshot(news, "account-newsletter");
        ((RadioButton) news.findViewById(R.id.no)).performClick();
        news.findViewById(R.id.saveSubscription).performClick();
        AppHost.waitFor(news::isFinishing);
        assertEquals(0, server.accounts.byId("1").get("newsletter").getAsInt());
        // It returns to the account dashboard screen.
        DashboardActivity dashboard = next(news, DashboardActivity.class);
        AppHost.waitFor(() -> dashboard.rewardPointsText.getText().toString().equals("230"));
    }

    /** The reward points screen as the account tab's points card opens it. */
    private PointsAndTransactions openPoints() throws Exception {
        signedIn();
        PointsAndTransactions points = fromAccountTab(R.id.reward_points_layout, PointsAndTransactions.class);
        AppHost.waitFor(() -> ((TextView) points.findViewById(R.id.points)).getText().toString().equals("230"));
        points.findViewById(R.id.redeem_call_btn).performClick();
        idle();
        return points;
    }

    @Test
    public void redeemPoints() throws Exception {
        PointsAndTransactions points = openPoints();
        AppHost.screenshot(points, "account-points");
        points.redeemDialog.getView().findViewWithTag("100").performClick();
        AppHost.waitFor(() -> ((TextView) points.findViewById(R.id.points)).getText().toString().equals("130"));
        assertEquals(10.0, server.accounts.byId("1").getAsJsonArray("transactions").get(1).getAsJsonObject()
                .get("amount").getAsDouble(), 0.001);
    }

    // ----- the account tab after shopping

    /** Sara's session, held by the app, after she ordered two mugs (cash on delivery) and opened the page of product 101. */
    private Session shopped() throws Exception {
        Session session = server.newSession();
        signedIn();
        customer.edit().putString("SESSION_ID", session.id).commit();
        String[][] calls = {{"customerLogin", "{username:'sara@example.com',password:'secret12'}"}, {"addToCart", "{product_id:'109',quantity:2}"},
                {"checkout", "{function:'shippingMethod',firstname:'Sara',address_1:'Marina Walk 4',mobile:'501234567',country_id:'221',zone_id:'3505'}"},
                {"checkout", "{function:'confirm',payment_method:'cod'}"}, {"confirmOrder", "{}"}};
        for (String[] call : calls) {
            AppHost.call(server, session.id, call[0], new JSONObject(call[1]));
        }
        ViewProductSimple page = start(ViewProductSimple.class, new Intent(RuntimeEnvironment.getApplication(), ViewProductSimple.class)
                .putExtra("idOfProduct", "101"));
        AppHost.waitFor(() -> page.relatedAdapter != null);
        // A new process: the account tab loads the view history once.
        HomeActivity.reloadViewHistory = true;
        return session;
    }

    @Test
    public void accountTabAfterAnOrderShowsTheCountRecentOrderReviewsAndRecentlyViewed() throws Exception {
        Session session = shopped();
        HomeActivity home = start(HomeActivity.class, null);
        CustomerDashboardFragment tab = accountTab(home);
        View root = tab.getView();
        AppHost.waitFor(() -> tab.totalOrderCountView.getText().toString().equals("1"));
        assertEquals(View.VISIBLE, root.findViewById(R.id.recent_orderstatus_card).getVisibility());
        assertTrue(tab.orderIdLink.getText().toString().endsWith(" " + session.orders.get(0).id));
        assertEquals(View.VISIBLE, tab.myReviewsCard.getVisibility());
        assertEquals("3", tab.reviewBadge.getText().toString());
        AppHost.waitFor(() -> root.findViewById(R.id.history_layout).getVisibility() == View.VISIBLE);
        assertEquals(1, tab.getHistoryAdapter().getItemCountForSection(0));
        AppHost.screenshot(home, "account-after-order");
    }

    @Test
    public void ratingTheRecentOrderKeepsTheRatingOnTheOrder() throws Exception {
        Session session = shopped();
        View rating = accountTab(start(HomeActivity.class, null)).getView().findViewById(R.id.order_rating);
        AppHost.waitFor(() -> rating.getVisibility() == View.VISIBLE);
        ((RatingBar) rating.findViewById(R.id.rating_rg1)).setRating(2);
        rating.findViewById(R.id.submit_btn).performClick();
        AppHost.waitFor(() -> "Thank you for rating your order.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("2", session.orders.get(0).rating);
    }

    // ----- error paths

    @Test
    public void loginWithWrongPasswordShowsTheServerMessage() throws Exception {
        LoginRegisterActivity activity = openLogin(R.id.login_btn);
        LoginFragment login = (LoginFragment) tab(activity, 0);
        login.et_username.setText("sara@example.com");
        login.et_password.setText("wrong123");
        login.login.performClick();
        AppHost.waitFor(() -> login.customerJson != null);
        assertEquals("Warning: No match for E-Mail Address and/or Password.", dialogMessage());
        assertFalse(customer.getBoolean("isLoggedIn", false));
    }

    @Test
    public void forgotPasswordWithEmptyEmailSendsNothing() throws Exception {
        ForgotPasswordActivity forgot = start(ForgotPasswordActivity.class,
                new Intent().putExtra("recoverPasswordwithEmailRadioId", "1"));
        forgot.emailResetButton.performClick();
        assertTrue(forgot.emailInput.getError().toString().endsWith(forgot.getString(R.string.is_require_text)));
        assertTrue(forgot.emailCodeRequired);
    }

    @Test
    public void redeemBelowTheMinimumKeepsThePoints() throws Exception {
        PointsAndTransactions points = openPoints();
        points.redeemDialog.pointsInput.setText("50");
        points.redeemDialog.manualRedeemButton.performClick();
        AppHost.waitFor(() -> ShadowToast.getLatestToast() != null);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.second_heading);
        assertEquals("You can redeem 100 points or more", message.getText().toString());
        assertTrue(points.redeemDialog.isVisible());
        assertEquals("230", ((TextView) points.findViewById(R.id.points)).getText().toString());
    }
}
