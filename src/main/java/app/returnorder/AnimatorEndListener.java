/*
 * Animator listener that reacts only to an animation ending, by asking the return-order list
 * activity to update its return badge. Start, repeat and cancel are ignored.
 */
package app.returnorder;

import android.animation.Animator;

import quateren.opencart.doduae.returnoder.MyReturnOrderListActivity;

public final class AnimatorEndListener
        implements Animator.AnimatorListener {

    public final MyReturnOrderListActivity activity;

    public AnimatorEndListener(MyReturnOrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // This also runs after a cancel, because Android calls onAnimationEnd after
        // onAnimationCancel.
        activity.updateReturnBadge();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }
}
