package quateren.opencart.doduae;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.cart2.ContactFragment;
import app.cart2.ContactUsSheet;
import app.cart2.HomeFragment;
import app.network.ApiRequestTask;
import config.AppConfig;
import deleteaccount.DeleteAccountReasonFragment;
import deleteaccount.DeleteAccountVerifyFragment;
import quateren.opencart.doduae.gcm.MyFcmListenerService;
import quateren.opencart.doduae.gcm.MyInstanceIDListenerService;
import quateren.opencart.doduae.help.ContactUsForm;
import quateren.opencart.doduae.settings.DeleteAccountActivity;
import quateren.opencart.doduae.settings.DeleteAccountVerifySuccessActivity;
import quateren.opencart.doduae.settings.NotificationsSettingsActivity;
import quateren.opencart.doduae.settings.SettingsActivity;
import storestub.StoreServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiscJobsTest {
    private StoreServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    /** Threads of earlier tests, left waiting on servers that are gone. */
    private final java.util.Set<Thread> earlier = Thread.getAllStackTraces().keySet();

    @Before
    public void startServer() throws Exception {
        server = AppHost.start();
    }

    @After
    public void stopServer() throws InterruptedException {
        AppHost.stop(server);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no server call of the app is under way. */
    private void settle() throws InterruptedException {
        idle();
        AppHost.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> !earlier.contains(t) && AppHost.inServerCall(t)));
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Signs the demo customer in with the login screen's own server call and reply handler. */
    private void logIn() throws Exception {
        // A device's package has a signing certificate, which the login screen hashes.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new android.content.pm.Signature[]{new android.content.pm.Signature("00")};
        LoginRegisterActivity login = open(LoginRegisterActivity.class, new Intent(app, LoginRegisterActivity.class));
        settle();
        new ApiRequestTask(login).execute("customerLogin", "{\"username\":\"sara@example.com\",\"password\":\"secret12\"}");
        AppHost.waitFor(() -> customer().getBoolean("isLoggedIn", false));
    }

    private SharedPreferences customer() {
        return app.getSharedPreferences("customerData", 0);
    }

    // 13. Notifications

    @Test
    public void homeBellListsNotificationsNewestFirstAndOpensOne() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        HomeFragment tab = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        tab.notificationButton.performClick();
        NotificationActivity list = open(NotificationActivity.class, next(home));
        LinearLayout rows = list.findViewById(R.id.notificationContainer);
        AppHost.waitFor(() -> rows.getChildCount() == 4);
        AppHost.screenshot(list, "misc-notifications");
        assertEquals("Welcome", ((TextView) rows.getChildAt(0).findViewById(R.id.notificationTitle)).getText().toString());
        rows.getChildAt(3).findViewById(R.id.notificationPanel).performClick();
        Intent product = next(list);
        assertEquals(ViewProductSimple.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("idOfProduct"));
    }

    @Test
    public void pushMessageOpensItsCategoryThroughTheSplashScreen() throws Exception {
        Bundle message = new Bundle();
        message.putString("from", "/topics/all");
        message.putString("type", "category");
        message.putString("id", "21");
        message.putString("title", "New dresses");
        message.putString("notification_id", "2");
        message.putString("content", "See the new dresses.");
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        service.onMessageReceived(new RemoteMessage(message));
        android.app.Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        SplashScreen splash = open(SplashScreen.class, tap);
        Intent category = next(splash);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("21", category.getStringExtra("ID"));
        assertEquals("New dresses", category.getStringExtra("CATEGORY_NAME"));
        assertTrue(splash.isFinishing());
        // The list flags the pushed notification as new.
        NotificationActivity list = open(NotificationActivity.class, new Intent(app, NotificationActivity.class));
        LinearLayout rows = list.findViewById(R.id.notificationContainer);
        AppHost.waitFor(() -> rows.getChildCount() == 4);
        assertEquals(View.VISIBLE, rows.getChildAt(2).findViewById(R.id.newNotificationTitle).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.newNotificationTitle).getVisibility());
        // A second push without text shows none, not the first one's.
        message.remove("content");
        message.putString("notification_id", "3");
        service.onMessageReceived(new RemoteMessage(message));
        CharSequence text = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3).extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        assertTrue(text == null || text.length() == 0);
        // An admin message without a click action is shown too, and opens the app at the splash.
        Bundle admin = new Bundle();
        admin.putString("from", "/topics/all");
        admin.putString("type", "adminNotification");
        admin.putString("id", "7");
        admin.putString("name", "Store team");
        service.onMessageReceived(new RemoteMessage(admin));
        android.app.Notification adminShown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(7);
        assertEquals(SplashScreen.class.getName(), shadowOf(adminShown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // 14. Settings

    @Test
    public void languageSwitchTellsTheServerAndRestarts() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        AppHost.screenshot(settings, "misc-settings");
        settings.findViewById(R.id.langugage_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        AppHost.waitFor(settings::isFinishing);
        assertEquals("ar", app.getSharedPreferences("configureView", 0).getString("storeLanguage", ""));
        assertEquals(SplashScreen.class.getName(), next(settings).getComponent().getClassName());
    }

    @Test
    public void notificationSwitchIsKeptByTheServer() throws Exception {
        logIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.notify_settings_txt).performClick();
        Intent intent = next(settings);
        NotificationsSettingsActivity first = open(NotificationsSettingsActivity.class, intent);
        AppHost.waitFor(() -> first.findViewById(R.id.notif_settings_recyclerView).findViewWithTag("newsletter") != null);
        AppHost.screenshot(first, "misc-notification-settings");
        CompoundButton newsletter = first.findViewById(R.id.notif_settings_recyclerView).findViewWithTag("newsletter");
        assertFalse(newsletter.isChecked());
        // Without the notification permission the push switches are disabled but show the stored setting.
        CompoundButton offers = first.findViewById(R.id.notif_settings_recyclerView).findViewWithTag("push_offers");
        assertFalse(offers.isEnabled());
        assertTrue(offers.isChecked());
        newsletter.performClick();
        settle();
        NotificationsSettingsActivity again = open(NotificationsSettingsActivity.class, intent);
        AppHost.waitFor(() -> {
            View toggle = again.findViewById(R.id.notif_settings_recyclerView).findViewWithTag("newsletter");
            return toggle != null && ((CompoundButton) toggle).isChecked();
        });
    }

    @Test
    public void deleteAccountWithReasonAndConfirmation() throws Exception {
        logIn();
        SettingsActivity settings = open(SettingsActivity.class, new Intent(app, SettingsActivity.class));
        settings.findViewById(R.id.delete_acc_txt).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sweet_alert_confirm).performClick();
        DeleteAccountActivity policy = open(DeleteAccountActivity.class, next(settings));
        AppHost.waitFor(() -> policy.mainLayout.getVisibility() == View.VISIBLE);
        AppHost.screenshot(policy, "misc-delete-account");
        assertEquals("Deleting your account cannot be undone.", policy.descriptionText.getText().toString());
        policy.policyCheckBox.performClick();
        policy.findViewById(R.id.continue_delete_btn).performClick();
        idle();
        DeleteAccountReasonFragment sheet = (DeleteAccountReasonFragment) policy.getSupportFragmentManager().findFragmentByTag("deleteAccount");
        RecyclerView reasons = sheet.getView().findViewById(R.id.del_acc_reason_recyclerview);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1000, 2000);
        reasons.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rb_btn).performClick();
        sheet.getView().findViewById(R.id.continue_after_reason_btn).performClick();
        Intent verifyIntent = next(policy);
        assertEquals("2", verifyIntent.getStringExtra("reasonId"));
        DeleteAccountVerifySuccessActivity verify = open(DeleteAccountVerifySuccessActivity.class, verifyIntent);
        DeleteAccountVerifyFragment step = (DeleteAccountVerifyFragment) verify.getSupportFragmentManager().findFragmentById(R.id.delete_acc_frag_container);
        step.confirmEdit.setText("delete");
        step.getView().findViewById(R.id.delete_account_btn).performClick();
        AppHost.waitFor(() -> step.successLayout.getVisibility() == View.VISIBLE);
        AppHost.screenshot(verify, "misc-delete-account-done");
        assertNull(server.accounts.byId("1"));
        assertFalse(customer().getBoolean("isLoggedIn", false));
    }

    @Test
    public void deleteAccountRefusesAWrongConfirmation() throws Exception {
        logIn();
        Intent intent = new Intent(app, DeleteAccountVerifySuccessActivity.class);
        intent.putExtra("label", "I have another account").putExtra("reasonId", "2").putExtra("feedback", "no_feedback")
                .putExtra("verificationMethods", "{\"type\":\"confirm\",\"hint\":\"DELETE\"}");
        DeleteAccountVerifySuccessActivity verify = open(DeleteAccountVerifySuccessActivity.class, intent);
        DeleteAccountVerifyFragment step = (DeleteAccountVerifyFragment) verify.getSupportFragmentManager().findFragmentById(R.id.delete_acc_frag_container);
        step.confirmEdit.setText("KEEP");
        step.getView().findViewById(R.id.delete_account_btn).performClick();
        AppHost.waitFor(() -> step.confirmEdit.getError() != null);
        assertEquals("Type DELETE to delete your account.", step.confirmEdit.getError().toString());
        assertTrue(customer().getBoolean("isLoggedIn", false));
    }

    // 15. Help

    @Test
    public void contactSheetOpensTheFormThatSendsAMessage() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        new ContactUsSheet(home).show(home.getSupportFragmentManager(), "contactus");
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.complain_us_layout).performClick();
        ContactUsForm form = open(ContactUsForm.class, next(home));
        AppHost.waitFor(() -> form.reasonSpinner.getAdapter() != null);
        form.nameEditText.setText("Sara Haddad");
        form.emailEditText.setText("sara@example.com");
        form.mobileEditText.setText("501234567");
        form.complaintEditText.setText("My parcel arrived damaged.");
        form.reasonSpinner.setSelection(1);
        idle();
        AppHost.screenshot(form, "misc-contact-form");
        form.findViewById(R.id.button1).performClick();
        AppHost.waitFor(form::isFinishing);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.second_heading);
        assertEquals("Thank you, we have received your message (reference 1).", message.getText().toString());
    }

    @Test
    public void contactSheetRestoredAfterRotationStillOpensTheForm() throws Exception {
        ActivityController<HomeActivity> host = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
        new ContactUsSheet(host.get()).show(host.get().getSupportFragmentManager(), "contactus");
        idle();
        HomeActivity home = host.recreate().get();
        idle();
        ContactUsSheet sheet = (ContactUsSheet) home.getSupportFragmentManager().findFragmentByTag("contactus");
        sheet.getDialog().findViewById(R.id.complain_us_layout).performClick();
        assertEquals(ContactUsForm.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void contactFormChecksTheNameBeforeSending() throws Exception {
        ContactUsForm form = open(ContactUsForm.class, new Intent(app, ContactUsForm.class));
        AppHost.waitFor(() -> form.reasonSpinner.getAdapter() != null);
        form.findViewById(R.id.button1).performClick();
        assertEquals(app.getString(R.string.fname_is_required), form.nameEditText.getError().toString());
        assertFalse(form.isFinishing());
    }

    @Test
    public void servicesListOpensAnInformationPage() throws Exception {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppHost.waitFor(() -> HomeActivity.services != null);
        ServicesActivity services = open(ServicesActivity.class, new Intent(app, ServicesActivity.class));
        RecyclerView list = services.recyclerView;
        assertEquals(4, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewWithTag("3/Privacy policy").performClick();
        idle();
        app.ui.ServiceInfoSheet sheet = (app.ui.ServiceInfoSheet) services.getSupportFragmentManager().findFragmentByTag("serviceFrag");
        AppHost.waitFor(() -> sheet.descriptionView.getText().length() > 0);
        assertEquals("We keep your details only to process your orders and never sell them.", sheet.descriptionView.getText().toString().trim());
        AppHost.screenshot(services, "misc-services");
    }

    @Test
    public void chatEntriesOpenNothingAndDoNotCrash() throws Exception {
        AppConfig.chatEnabled = true;
        try {
            HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
            ContactFragment contact = new ContactFragment();
            contact.show(home.getSupportFragmentManager(), "contact");
            idle();
            contact.chatButton.performClick();
            new ContactUsSheet(home).show(home.getSupportFragmentManager(), "contactus");
            idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.chat_us_layout).performClick();
            assertNull(next(home));
        } finally {
            AppConfig.chatEnabled = false;
        }
    }

    @Test
    public void fileExplorerOpensOnTheStorageRootAndBackLeavesIt() throws Exception {
        FileExplorer explorer = open(FileExplorer.class, new Intent(app, FileExplorer.class));
        assertEquals("/sdcard", explorer.pathView.getText().toString());
        // A file checked in one folder is not among the files chosen after going into another.
        java.io.File first = java.nio.file.Files.createTempDirectory("first").toFile();
        java.io.File second = java.nio.file.Files.createTempDirectory("second").toFile();
        new java.io.File(first, "a.txt").createNewFile();
        new java.io.File(second, "b.txt").createNewFile();
        explorer.fileAdapter.loadDirectory(first.getPath(), true);
        ((CompoundButton) explorer.fileAdapter.getView(0, null, explorer.listView).findViewById(R.id.checkbox)).setChecked(true);
        explorer.fileAdapter.loadDirectory(second.getPath(), true);
        explorer.onClick(explorer.selectButton);
        assertTrue(shadowOf(explorer).getResultIntent().getParcelableArrayListExtra("files").isEmpty());
        explorer = open(FileExplorer.class, new Intent(app, FileExplorer.class));
        explorer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        explorer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(explorer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(explorer).getResultCode());
    }

    @Test
    public void tokenRefreshSendsTheNewTokenWhichTheServerKeepsForTheSession() throws Exception {
        customer().edit().putString("SESSION_ID", "token-refresh").commit();
        Robolectric.buildService(MyInstanceIDListenerService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        String token = app.getSharedPreferences("GCMTOKEN", 0).getString("fcm_token", "");
        assertFalse(token.isEmpty());
        AppHost.waitFor(() -> server.sessionById("token-refresh") != null && token.equals(server.sessionById("token-refresh").fcmToken));
    }
}
