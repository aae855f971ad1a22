/*
 * Hosts DeleteAccountVerifyFragment for the verification step of account deletion. Offline, it
 * only shows a dialog whose empty listener leaves the screen blank. Online, it sets up the themed
 * toolbar and reads the chosen reason, feedback and verification methods from the launching
 * intent. On first creation it adds the fragment into delete_acc_frag_container.
 */
package quateren.opencart.doduae.settings;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;

import androidx.activity2.ActivityHelpers;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.MainActivity2;

import deleteaccount.DeleteAccountVerifyFragment;

import quateren.opencart.doduae.R;

import config.AppConfig;

public class DeleteAccountVerifySuccessActivity extends MainActivity2 {
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        updateNetworkStatus();
        if (!networkAvailable) {
            DialogInterface.OnClickListener dialogClickListener = new DeleteAccountVerifyNoInternetListener();
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(this, R.style.alertDialog);
            // dialog message
            builder.setMessage(this.getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(this.getResources().getString(android.R.string.cancel), dialogClickListener);
            builder.setPositiveButton(this.getResources().getString(android.R.string.ok), dialogClickListener);
            builder.show();
        } else {
            setContentView(R.layout.activity_delete_account_verify_success);
            toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
            // Without extras, no fragment is added and the container stays empty.
            if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                String title = bundle.getString("label");
                String reasonId = bundle.getString("reasonId");
                String feedback = bundle.getString("feedback");
                String verificationMethod = bundle.getString("verificationMethods");
                // On recreation the FragmentManager restores the fragment already added, so adding
                // it again would stack a second copy.
                if (savedInstanceState == null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment frag = new DeleteAccountVerifyFragment();
                    // The argument keys differ from the extra keys: verificationMethods is passed
                    // as verificationMethod, reasonId as reason_id, and feedback as feedbac. The
                    // fragment must read these exact names.
                    Bundle args = ActivityHelpers.bundleOf("verificationMethod", verificationMethod, "reason_id", reasonId);
                    args.putString("feedbac", feedback);

                    frag.setArguments(args);
                    ft.add(R.id.delete_acc_frag_container, frag, null);
                    ft.commit();
                }

            }
        }


    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        //invisible search and cart from menu bar...
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_cart, false,R.id.action_bell, false);
        ActivityHelpers.setMenuItemsVisible(menu, R.id.search, false, R.id.action_settings, false);
        return true;
    }


}
