package app.animation2;

import android.view.View;

/**
 * Changes an item of a DiscreteScrollView by its position from the centre: 0 at the centre, -1 or
 * 1 one item away to either side.
 */
public interface ScaleSpec {
    void transformItem(View item, float position);
}
