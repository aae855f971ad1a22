/*
 * Animates integer values into a shared Range through child ValueAnimators held in an AnimatorSet,
 * and reports each update to the callback as a ValueConsumer. seek sets the play position by hand
 * instead of letting the set run, and it spreads the elapsed time over the children in order.
 * boundsFor builds a rectangle centred on startX/startY. The reversed flag decides which end of
 * the Range each updater writes.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.controller.AnimationController.AnimationCallback;
import app.model.Range;
import app.value.ValueConsumer;

public class OffsetAnimator extends BaseAnimator {
  public final Range values = new Range();
  public boolean reversed;
  public int startX;
  public int startY;
  public int offset;

  public OffsetAnimator(AnimationCallback callback) {
    super(callback);
  }

  /**
   * Maps a 0..1 fraction onto the inherited duration and gives each child as much of that time as
   * fits, in child order. For example, 0.5 of 400 ms is 200 ms; with children of 150 and 250 ms,
   * the first sits at 150 and the second at 50. Does nothing until animatorSet exists.
   */
  public OffsetAnimator seek(float interpolation) {
    if (animatorSet == null) return this;
    long playTime = (long) (interpolation * duration);
    for (Animator item : ((AnimatorSet) animatorSet).getChildAnimations()) {
      ValueAnimator valueAnimator = (ValueAnimator) item;
      // This local shadows the inherited duration, which has already been used above to compute
      // playTime.
      long duration = valueAnimator.getDuration();
      long itemPlayTime = Math.min(playTime, duration);
      valueAnimator.setCurrentPlayTime(itemPlayTime);
      playTime -= itemPlayTime;
    }
    return this;
  }

  public final Bounds boundsFor(boolean toRight) {
    int left;
    int top;
    int right;
    int bottom;
    if (toRight) {
      // With toRight the sides are swapped, so left ends up greater than right. For start (100,50)
      // and offset 10, the result is left 110, top 60, right 90, bottom 40.
      left = startX + offset;
      top = startY + offset;
      right = startX - offset;
      bottom = startY - offset;
    } else {
      left = startX - offset;
      top = startY - offset;
      right = startX + offset;
      bottom = startY + offset;
    }
    return new Bounds(left, top, right, bottom);
  }

  @Override public final Animator createAnimator() {
    AnimatorSet a = new AnimatorSet();
    a.setInterpolator(new AccelerateDecelerateInterpolator());
    return a;
  }

  public final ValueAnimator createUpdater(int from, int to, long duration, final boolean left,
      final Range values) {
    ValueAnimator a = ValueAnimator.ofInt(from, to);
    a.setInterpolator(new AccelerateDecelerateInterpolator());
    a.setDuration(duration);
    a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        // With reversed false, a left updater writes values.end and a right one writes
        // values.start; setting reversed swaps the two.
        if (reversed ? left : !left) {
          values.start = (value);
        } else {
          values.end = (value);
        }
        if (callback != null) {
          ((ValueConsumer) callback).onValueUpdated(values);
        }
      }
    });
    return a;
  }

  public final class Bounds {

    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public Bounds(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
    }
  }
}
