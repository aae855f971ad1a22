/*
 * Shows a full-screen maintenance dialog over the host activity with an HTML message and three
 * actions. Go back dismisses it and finishes the activity. Contact us opens a second full-screen
 * dialog offering chat, call and complaint-form listeners. Retry dismisses it and sends the
 * request again through a new ApiRequestTask with the stored method name and attributes.
 * host.context must be an Activity, since run casts it, and the dialogs need the main thread.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import quateren.opencart.doduae.R;

import app.network.ApiRequestTask;

import config.AppConfig;

public final class MaintenanceDialogTask implements Runnable {

    public final ConnectivityNotifier host;
    public final String message;
    public final String methodName;
    public final String attributes;

    public MaintenanceDialogTask(ConnectivityNotifier host, String message, String methodName, String attributes) {
        this.host = host;
        this.message = message;
        this.methodName = methodName;
        this.attributes = attributes;
    }

    @Override
    public void run() {
        ConnectivityNotifier host = this.host;
        // A dialog for a finishing activity can fail to attach its window, so nothing is shown
        // then. The contact dialog checks again because it opens later.
        if (!((Activity) host.context).isFinishing()) {
            Dialog maintenanceDialog = new Dialog(host.context);
            // The feature must be requested before setContentView.
            maintenanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancellable, so back and outside taps don't close it and one of the buttons has
            // to be used.
            maintenanceDialog.setCancelable(false);
            maintenanceDialog.setContentView(R.layout.maintenace_dialog);
            // Opaque white, and MATCH_PARENT for both sides, so the dialog fills the screen.
            maintenanceDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            maintenanceDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ((TextView) maintenanceDialog.findViewById(R.id.sorry_for_)).setText(Html.fromHtml(message));
            ((Button) maintenanceDialog.findViewById(R.id.go_back)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the activity finishes, so its window doesn't
                    // outlive the activity.
                    maintenanceDialog.dismiss();
                    ((Activity) host.context).finish();
                }
            });
            ((Button) maintenanceDialog.findViewById(R.id.contact_us)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context activity = host.context;
                    if (!((Activity) activity).isFinishing()) {
                        Dialog contactUsDialog = new Dialog(activity);
                        contactUsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        // Unlike the outer dialog, this one closes with back or with
                        // close_dialogbox.
                        contactUsDialog.setCancelable(true);
                        contactUsDialog.setContentView(R.layout.contact_us_sources_layout);
                        contactUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                        contactUsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        ((ImageButton) contactUsDialog.findViewById(R.id.close_dialogbox)).setOnClickListener(new DismissDialogListener2(contactUsDialog));
                        RelativeLayout chatLayout = (RelativeLayout) contactUsDialog.findViewById(R.id.chat_us_layout);
                        // The chat row is hidden when AppConfig.chatEnabled is false, but its
                        // listener is still attached.
                        chatLayout.setVisibility(AppConfig.chatEnabled ? View.VISIBLE : View.GONE);
                        chatLayout.setOnClickListener(new ChatClickListener(host));
                        ((RelativeLayout) contactUsDialog.findViewById(R.id.call_us_layout)).setOnClickListener(new CallUsClickListener(host));
                        ((RelativeLayout) contactUsDialog.findViewById(R.id.complain_us_layout)).setOnClickListener(new ContactUsFormClickListener(host));
                        contactUsDialog.show();
                    }
                }
            });
            ((TextView) maintenanceDialog.findViewById(R.id.retryBtn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    maintenanceDialog.dismiss();
                    ConnectivityNotifier notifier = host;
                    // With a fragment on the host, the retried request is built with it; otherwise
                    // only the context is passed.
                    Fragment fragment = notifier.fragment;
                    if (fragment != null) {
                        // methodName and attributes are the pair captured at construction, so the
                        // retry sends the same request again.
                        new ApiRequestTask(notifier.context, fragment).execute(new String[]{methodName, attributes});
                    } else {
                        new ApiRequestTask(notifier.context).execute(new String[]{methodName, attributes});
                    }
                }
            });
            maintenanceDialog.show();
        }
    }
}
