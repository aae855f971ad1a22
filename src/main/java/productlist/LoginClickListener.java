/*
 * Click handler for the login button of the "login to like" dialog: it opens the login/register
 * screen from the adapter's context, then closes the dialog.
 */
package productlist;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.LoginRegisterActivity;

public final class LoginClickListener implements View.OnClickListener {
    public final StickyProductAdapter adapter;
    public final Dialog dialog;

    public LoginClickListener(StickyProductAdapter stickyProductAdapter, Dialog dialog) {
        this.adapter = stickyProductAdapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        StickyProductAdapter stickyProductAdapter = this.adapter;
        Intent intent = new Intent(stickyProductAdapter.context, LoginRegisterActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing login screen in the task and clears the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        stickyProductAdapter.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
