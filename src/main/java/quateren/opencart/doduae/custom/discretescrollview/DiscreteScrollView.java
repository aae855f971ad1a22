package quateren.opencart.doduae.custom.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.animation2.ScaleSpec;

/**
 * A list that always comes to rest with one item in its centre. The item transformer is applied
 * to every child as it scrolls, and the item-changed listeners hear of each new centred item.
 */
public class DiscreteScrollView extends RecyclerView {
    public final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    public final LinearLayoutManager layoutManager;
    public final LinearSnapHelper snapHelper = new LinearSnapHelper();
    public ScaleSpec itemTransformer;
    public int itemTransitionTimeMillis = 150;
    public int currentPosition = NO_POSITION;

    public interface OnItemChangedListener {
        void onItemChanged(RecyclerView.ViewHolder viewHolder, int position);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    protected int calculateTimeForScrolling(int dx) {
                        return itemTransitionTimeMillis;
                    }
                };
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        };
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
    }

    public void setOrientation(quateren.opencart.doduae.custom.discretescrollview.Orientation orientation) {
        layoutManager.setOrientation(orientation.value);
    }

    public void setItemTransitionTimeMillis(int millis) {
        itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleSpec transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        transformItems();
        if (currentPosition == NO_POSITION && getChildCount() > 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    centreFirstItem();
                }
            });
        }
    }

    /** After the first layout, brings the nearest item to the centre and reports it. */
    public void centreFirstItem() {
        View child = centredChild();
        if (currentPosition != NO_POSITION || child == null) {
            return;
        }
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, child);
        if (distance != null) {
            scrollBy(distance[0], distance[1]);
        }
        notifyCentredItem();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            notifyCentredItem();
        }
    }

    /** The child nearest the centre, or null with no children. */
    public View centredChild() {
        View nearest = null;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            float distance = Math.abs(offsetFromCentre(getChildAt(i)));
            if (distance < best) {
                best = distance;
                nearest = getChildAt(i);
            }
        }
        return nearest;
    }

    /** How far the child's centre lies from the list's centre, in item sizes. */
    public float offsetFromCentre(View child) {
        boolean horizontal = layoutManager.getOrientation() == HORIZONTAL;
        float size = horizontal ? child.getWidth() : child.getHeight();
        float childCentre = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
        float centre = (horizontal ? getWidth() : getHeight()) / 2f;
        return size == 0 ? 0 : (childCentre - centre) / size;
    }

    public void transformItems() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, offsetFromCentre(child))));
        }
    }

    public void notifyCentredItem() {
        View child = centredChild();
        if (child == null) {
            return;
        }
        int position = getChildAdapterPosition(child);
        if (position != NO_POSITION && position != currentPosition) {
            currentPosition = position;
            for (OnItemChangedListener listener : itemChangedListeners) {
                listener.onItemChanged(getChildViewHolder(child), position);
            }
        }
    }
}
