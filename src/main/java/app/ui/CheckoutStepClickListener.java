/*
 * Click handler that asks a CheckoutSteps instance to show an info tooltip anchored to the stored
 * ImageView with the stored label; the clicked view itself is not used.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import quateren.opencart.doduae.CheckoutSteps;

public class CheckoutStepClickListener implements View.OnClickListener {
    public final CheckoutSteps steps;
    public final ImageView imageView;
    public final String label;

    public CheckoutStepClickListener(CheckoutSteps steps, ImageView imageView, String label){
        this.steps = steps;
        this.imageView = imageView;
        this.label = label;
    }

    @Override
    public void onClick(View view) {
        steps.showInfoTooltip(imageView, label);
    }
}
