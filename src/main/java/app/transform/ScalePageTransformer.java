/*
 * Page transformer that shrinks and fades pages as they move off-centre, with floors of 0.65 scale
 * and 0.3 alpha; pages beyond one width are made fully transparent.
 */
package app.transform;

import android.view.View;

import quateren.opencart.doduae.custom.autoslider.AutoSliderLayout;

public final class ScalePageTransformer implements AutoSliderLayout.PageTransformer {
    @Override
    public final void transformPage(View view, float position) {
        float alpha;
        if (position < -1.0f || !(position <= 1.0f)) {
            alpha = 0.0f;
        } else {
            view.setScaleX(Math.max(0.65f, 1.0f - Math.abs(position)));
            view.setScaleY(Math.max(0.65f, 1.0f - Math.abs(position)));
            // Example: position 0.5 gives scale 0.65 and alpha 0.5.
            alpha = Math.max(0.3f, 1.0f - Math.abs(position));
        }
        view.setAlpha(alpha);
    }
}
