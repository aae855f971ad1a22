/*
 * Opens the phone dialer with the number from the dod_phone_number string resource when the view
 * is tapped.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import quateren.opencart.doduae.R;

public final class CallUsClickListener implements View.OnClickListener {
    public final ConnectivityNotifier host;

    public CallUsClickListener(ConnectivityNotifier host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        Context context = host.context;
        String phoneNumber = context.getResources().getString(R.string.dod_phone_number);
        // Uri.fromParts builds a tel: URI and encodes the number. ACTION_DIAL only fills in the
        // dialer without placing the call, so no call permission is needed.
        Uri uri = Uri.fromParts("tel", phoneNumber, null);
        Intent intent = new Intent("android.intent.action.DIAL", uri);
        host.context.startActivity(intent);
    }
}
