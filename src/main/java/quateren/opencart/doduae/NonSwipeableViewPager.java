package quateren.opencart.doduae;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that ignores touch input and sizes its height to fit the current page.
 */
public class NonSwipeableViewPager extends ViewPager
{
    public NonSwipeableViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // Returning false from both touch hooks means pages change only through setCurrentItem.
        return false; // Disables swipe
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event)
    {
        return false; // Disables swipe
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The first pass measures the children, so the first child's measured height is valid
        // below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() <= 0)
            return;

        // Under a wrap_content (AT_MOST) height, the width is pinned to the width just measured.
        boolean measureFirst = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST;

        final int width = getMeasuredWidth();

        final int firstChildHeight = getChildAt(0).getMeasuredHeight();

        int widthSpec = widthMeasureSpec;
        if (measureFirst)
            widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

        int height = 0;

        // Height of the current page's fragment view, measured at the pager's width
        View child = ((Fragment) getAdapter().instantiateItem(this, getCurrentItem())).getView();

        if (child != null) {
            // The width is exact and the height UNSPECIFIED, so the page reports its natural height,
            // not one clipped to the pager. The adapter must return Fragments; a null adapter
            // throws.
            child.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }

        // The first child's height is added when it is a header (a decor view) or when there is no
        // page view. For example, a 120 px strip and an 800 px page give 920 px; a page alone 800 px.
        if (child == null || ((ViewPager.LayoutParams) getChildAt(0).getLayoutParams()).isDecor)
            height += firstChildHeight;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        super.onMeasure(widthSpec, heightSpec);
    }

}
