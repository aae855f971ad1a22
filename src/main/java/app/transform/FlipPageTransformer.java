/*
 * Page transformer for an auto-slider that cancels the horizontal slide, so pages stack in place,
 * and flips each page about the horizontal axis.
 */
package app.transform;

import android.view.View;

import quateren.opencart.doduae.custom.autoslider.AutoSliderLayout;

public final class FlipPageTransformer implements AutoSliderLayout.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        view.setTranslationX((-position) * ((float) view.getWidth()));
        view.setCameraDistance(1.0E9f);
        // Only the page nearest to the centre stays visible during the flip
        view.setVisibility(((double) position) < 0.5d && ((double) position) > -0.5d ? 0 : 4);
        if (position < -1.0f || !(position <= 1.0f)) {
            view.setAlpha(0.0f);
        } else if (position <= 0.0f) {
            view.setAlpha(1.0f);
            // Example: position -0.25 gives (0.75 + 1) × 180 = 315 degrees, and 0 gives 360, a
            // full turn that looks unrotated.
            view.setRotationX(((1.0f - Math.abs(position)) + 1.0f) * 180.0f);
        } else if (position <= 1.0f) {
            view.setAlpha(1.0f);
            view.setRotationX(((1.0f - Math.abs(position)) + 1.0f) * -180.0f);
        }
    }
}
