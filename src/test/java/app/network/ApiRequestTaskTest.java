package app.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.cart2.HomeFragment;
import quateren.opencart.doduae.AppHost;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.R;
import storestub.StoreServer;

/** The network layer as the home screen uses it: its getHomepage call when the server can't answer it. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTaskTest {
    private StoreServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static Dialog dialogWith(int viewId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null ? dialog : null;
    }

    @Test
    public void aMaintenanceAnswerShowsItsDialogAndRetryLoadsTheHomePage() throws Exception {
        server.maintenance = "Back in an hour";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.waitFor(() -> dialogWith(R.id.sorry_for_) != null);
        Dialog dialog = dialogWith(R.id.sorry_for_);
        assertEquals("Back in an hour", ((TextView) dialog.findViewById(R.id.sorry_for_)).getText().toString());

        server.maintenance = null;
        dialog.findViewById(R.id.retryBtn).performClick();
        HomeFragment tab = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("home");
        AppHost.waitFor(() -> tab.recyclerView.getAdapter() != null && tab.recyclerView.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aRefusedConnectionIsRetriedThenOffersTheRetryDialog() throws Exception {
        server.stop();
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.waitFor(() -> dialogWith(R.id.retryBtn) != null && dialogWith(R.id.sorry_for_) == null);
    }

    @Test
    public void aFailingSecureAddressIsKeptNotTradedForHttp() throws Exception {
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("configureView", 0);
        config.edit().putString("URL", "https://server.example/m78692/appserver.php").commit();
        app.ui.RetryRunnable.runCount = 0;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new ApiRequestTask(screen).execute("getHomepage", "{}");
        AppHost.waitFor(() -> dialogWith(R.id.retryBtn) != null);
        assertEquals("https://server.example/m78692/appserver.php", config.getString("URL", ""));
    }

    @Test
    public void withNoNetworkTheRequestOffersTheRetryDialog() throws Exception {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.waitFor(() -> dialogWith(R.id.retryBtn) != null && dialogWith(R.id.sorry_for_) == null);
    }
}
