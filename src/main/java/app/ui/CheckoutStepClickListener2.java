/*
 * On a click, asks the checkout activity to show an information tooltip next to the given image,
 * using the text captured when the listener was built.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import quateren.opencart.doduae.CheckoutSteps;

public final class CheckoutStepClickListener2 implements View.OnClickListener {
    public final CheckoutSteps activity;
    public final ImageView imageView;
    public final String text;

    public CheckoutStepClickListener2(CheckoutSteps checkoutSteps, ImageView imageView, String text) {
        this.activity = checkoutSteps;
        this.imageView = imageView;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        this.activity.showInfoTooltip(this.imageView, this.text);
    }
}
