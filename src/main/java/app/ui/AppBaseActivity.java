/*
 * Activity layer over MainActivity2 that passes configuration changes, options-menu selections and
 * post-create callbacks straight to the superclass. The first two overrides are final, so
 * subclasses cannot override them again.
 */
package app.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class AppBaseActivity extends MainActivity2 {
    public AppBaseActivity() {
        new ArrayList<>();
        new HashMap<>();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
    }
}
