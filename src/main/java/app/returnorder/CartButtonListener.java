package app.returnorder;

import android.view.View;

import quateren.opencart.doduae.returnoder.ReturnCart;

/** The policy heading opens or closes the policy text, turning its arrow. */
public final class CartButtonListener implements View.OnClickListener {
    public final ReturnCart activity;

    public CartButtonListener(ReturnCart activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.animateArrow();
    }
}
