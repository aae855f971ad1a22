package app.returnorder;

import android.text.style.ClickableSpan;
import android.view.View;

import quateren.opencart.doduae.returnoder.ReturnCart;

/** A tappable "return policy" text span that opens the return terms. */
public final class LinkSpan extends ClickableSpan {
    public final ReturnCart activity;

    public LinkSpan(ReturnCart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showTermsDialog();
    }
}
