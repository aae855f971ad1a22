package quateren.opencart.doduae.custom.dialoge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import quateren.opencart.doduae.R;

/**
 * A message dialog with a type icon, a title, a text and a confirm button (and an optional cancel
 * button). Without a click listener a button closes the dialog.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    public final int alertType;
    public String titleText, contentText, cancelText, confirmText;
    public boolean showCancel;
    public OnSweetClickListener cancelClickListener, confirmClickListener;

    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        this.alertType = alertType;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sweet_alert_dialog);
        int[] icons = {R.drawable.sweet_alert_normal, R.drawable.sweet_alert_error,
                R.drawable.sweet_alert_success, R.drawable.sweet_alert_warning};
        ((ImageView) findViewById(R.id.sweet_alert_icon)).setImageResource(icons[alertType]);
        findViewById(R.id.sweet_alert_confirm).setOnClickListener(this);
        findViewById(R.id.sweet_alert_cancel).setOnClickListener(this);
        updateViews();
    }

    public final void updateViews() {
        TextView title = findViewById(R.id.sweet_alert_title);
        if (title == null) {
            return;
        }
        title.setText(titleText);
        title.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        TextView content = findViewById(R.id.sweet_alert_content);
        content.setText(contentText);
        content.setVisibility(contentText == null ? View.GONE : View.VISIBLE);
        Button cancel = findViewById(R.id.sweet_alert_cancel);
        cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        if (confirmText != null) {
            ((Button) findViewById(R.id.sweet_alert_confirm)).setText(confirmText);
        }
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        showCancel = show;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        showCancel = text != null;
        updateViews();
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        updateViews();
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v.getId() == R.id.sweet_alert_cancel ? cancelClickListener : confirmClickListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
