/*
 * Shows a payment method's help text in a themed tooltip that points at whichever view was
 * clicked. The adapter is used only for its context, and each click builds and shows a new
 * tooltip.
 */
package app.payment2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import config.AppConfig;
import quateren.opencart.doduae.R;
import tooltip.Tooltip;

public final class HelpClickListener implements View.OnClickListener {
    public final PaymentMethodAdapter adapter;
    public final String helpText;

    public HelpClickListener(PaymentMethodAdapter adapter, String helpText) {
        this.adapter = adapter;
        this.helpText = helpText;
    }

    @Override
    public void onClick(View view) {
        Context context = this.adapter.context;

        // Shows the help text in a tooltip anchored to the clicked view
        Tooltip.Builder builder = new Tooltip.Builder(context);
        builder.anchorView = view;
        builder.text = this.helpText;
        builder.textColor = context.getResources().getColor(R.color.text_color_black);
        builder.gravity = Gravity.TOP;
        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a
        // parsable colour string such as a hex value.
        int backgroundColor = Color.parseColor(AppConfig.themeColor);
        builder.backgroundColor = backgroundColor;
        final Drawable background = context.getResources().getDrawable(R.drawable.border_gray_radial_corners);
        builder.backgroundDrawable = background;
        builder.dismissOnInsideTouch = true;
        builder.dismissOnOutsideTouch = true;
        builder.showArrow = true;
        long duration = 1500L;
        builder.animationDuration = duration;
        // The margin is 2 dp converted to pixels with the system display density, so a density of
        // 3.0 gives a 6 px margin.
        float density = Resources.getSystem().getDisplayMetrics().density;
        float margin = density * 2.0F;
        builder.margin = margin;
        builder.animated = true;
        final Tooltip tooltip = builder.build();
        tooltip.show();
    }
}
