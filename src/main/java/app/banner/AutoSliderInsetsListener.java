/*
 * Applies window insets to the slider view, then narrows them to what its children report. The
 * insets go first to the view itself, and consumed insets are returned as they are. Otherwise each
 * child is given those same insets in turn. For each side, the smallest value seen across the view
 * and all children is written into the insets that are returned.
 */
package app.banner;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import quateren.opencart.doduae.custom.autoslider.AutoSliderLayout;

import views.InsetsListener;
import app.viewsupport.TransitionUtils;
import app.viewsupport.ViewInsets;

/**
 * Limits the insets to the smallest values reported by the slider's children.
 */
public final class AutoSliderInsetsListener
        implements InsetsListener {

    public final AutoSliderLayout slider;
    /**
     * Reused on every call to hold the running minimum of each side, so no Rect is allocated per
     * pass.
     */
    public final Rect rect;

    public AutoSliderInsetsListener(AutoSliderLayout autoSlider) {
        slider = autoSlider;
        rect = new Rect();
    }

    @Override
    public ViewInsets onApplyInsets(View v, ViewInsets windowInsets) {

        windowInsets = TransitionUtils.applyInsets(v, windowInsets);

        // Consumed insets stop here, so the children are neither visited nor used to narrow the
        // result.
        if (windowInsets.impl.isConsumed()) {
            return windowInsets;
        }

        final Rect rect = this.rect;
        rect.left = windowInsets.getLeft();
        rect.top = windowInsets.getTop();
        rect.right = windowInsets.getRight();
        rect.bottom = windowInsets.getBottom();

        final ViewGroup slider = this.slider;
        // Every child gets the same parent insets, not the previous child's result. For example, a
        // view top of 48 with children reporting 48 and 0 ends with a top of 0.
        for (int i = 0, size = slider.getChildCount(); i < size; i++) {
            View child = slider.getChildAt(i);
            ViewInsets bottomOverrideWindowInsets = TransitionUtils.dispatchInsets(child, windowInsets);
            rect.left = Math.min(bottomOverrideWindowInsets.getLeft(), rect.left);
            rect.top = Math.min(bottomOverrideWindowInsets.getTop(), rect.top);
            rect.right = Math.min(bottomOverrideWindowInsets.getRight(), rect.right);
            rect.bottom = Math.min(bottomOverrideWindowInsets.getBottom(), rect.bottom);
        }
        windowInsets = windowInsets.replace(rect.left, rect.top, rect.right, rect.bottom);

        return windowInsets;
    }

}
