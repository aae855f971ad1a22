/*
 * Expands a view that is GONE, or collapses a visible one, by animating its layout height each
 * frame. It first measures the view at its parent's width with unbounded height to find the full
 * content height. That height sets both the animation's target and its length, and an ease-in-out
 * cubic curve shapes the motion. The view's parent must already be laid out, because its width is
 * used for measuring.
 */
package quateren.opencart.doduae.animation.bubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import androidx.core.view.animation.PathInterpolatorCompat;

public class ExpandClopasAnim {
    Context context;

    /**
     * The animation starts from inside the constructor, so creating the object is enough to toggle
     * the view.
     */
    public ExpandClopasAnim(View view) {
        expandCollapse(view);
    }

    public static void expandCollapse(final View view) {

        // The direction comes from the visibility at call time, so calling this again on the same
        // view reverses the last toggle.
        final boolean expand = view.getVisibility() == View.GONE;

        Interpolator interpolator = PathInterpolatorCompat.create(.77f, 0f, .175f, 1f);

        // Measuring at the parent's exact width makes wrapped text take the height it will really
        // have, even while the view is GONE and has no current size.
        view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // A 300 px content height at density 2.0 gives 150 dp, so the animation lasts 150 ms; a
        // height of 0 gives a zero-length animation.
        final int height = view.getMeasuredHeight();

        // duration scales with the view's height in dp
        final int duration = (int) (height / view.getContext().getResources().getDisplayMetrics().density);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                if (expand) {
                    // Each frame resets the height to 1 before setting the real value, so the
                    // first frame never shows the view at its full size.
                    view.getLayoutParams().height = 1;
                    view.setVisibility(View.VISIBLE);
                    if (interpolatedTime == 1) {
                        // On the last frame WRAP_CONTENT replaces the fixed pixel height, so the
                        // view can still resize when its content changes later.
                        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        view.getLayoutParams().height = (int) (height * interpolatedTime);
                    }
                    view.requestLayout();
                } else {
                    if (interpolatedTime == 1) {
                        // The collapse ends by hiding the view rather than setting a height, so
                        // the next call sees GONE and expands it again.
                        view.setVisibility(View.GONE);

                    } else {
                        view.getLayoutParams().height = height - (int) (height * interpolatedTime);
                        view.requestLayout();
                    }
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the framework that the view's bounds change during the
                // animation, so layout is recomputed each frame.
                return true;
            }
        };

        animation.setInterpolator(interpolator);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
