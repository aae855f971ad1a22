/*
 * Opens the ContactUsForm activity from the host context when the view is tapped.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.help.ContactUsForm;

public final class ContactUsFormClickListener implements View.OnClickListener {
    public final ConnectivityNotifier host;

    public ContactUsFormClickListener(ConnectivityNotifier host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Context context = host.context;
        Intent intent = new Intent(context, ContactUsForm.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ContactUsForm in the task, closing the
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        host.context.startActivity(intent);
    }
}
