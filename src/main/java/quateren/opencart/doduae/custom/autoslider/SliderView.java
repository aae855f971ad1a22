package quateren.opencart.doduae.custom.autoslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.animation.SliderIndicatorAnimation;
import app.banner.SliderTransformAnimation;

/**
 * A pager that turns its pages by itself every scrollTimeInMillis while auto-cycling is on. As a
 * Runnable it turns one page and posts itself again on handler.
 */
public class SliderView extends FrameLayout implements Runnable {
    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0;
    public static final int AUTO_CYCLE_DIRECTION_LEFT = 1;
    public static final int AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ViewPager pager;
    public long scrollTimeInMillis = 2000;
    public boolean autoCycle;
    public int autoCycleDirection = AUTO_CYCLE_DIRECTION_RIGHT;
    /** Set while back-and-forth cycling runs towards the first page. */
    public boolean cyclingBack;
    public SliderIndicatorAnimation indicatorAnimation = SliderIndicatorAnimation.WORM;
    public SliderTransformAnimation transformAnimation = SliderTransformAnimation.SIMPLETRANSFORMATION;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public int indicatorSelectedColor = 0xFFFFFFFF, indicatorUnselectedColor = 0x80FFFFFF;

    public void setIndicatorSelectedColor(int color) {
        indicatorSelectedColor = color;
    }

    public void setIndicatorUnselectedColor(int color) {
        indicatorUnselectedColor = color;
    }

    public void setIndicatorAnimation(SliderIndicatorAnimation animation) {
        indicatorAnimation = animation;
    }

    public void setSliderTransformAnimation(SliderTransformAnimation animation) {
        transformAnimation = animation;
    }

    public void setAutoCycleDirection(int direction) {
        autoCycleDirection = direction;
    }

    public void setOffscreenPageLimit(int limit) {
        pager.setOffscreenPageLimit(limit);
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInMillis = seconds * 1000L;
    }

    public void setAutoCycle(boolean autoCycle) {
        this.autoCycle = autoCycle;
        handler.removeCallbacks(this);
        if (autoCycle) {
            handler.postDelayed(this, scrollTimeInMillis);
        }
    }

    @Override
    public void run() {
        PagerAdapter adapter = pager.getAdapter();
        if (!autoCycle || adapter == null || adapter.getCount() < 2) {
            return;
        }
        int count = adapter.getCount();
        int current = pager.getCurrentItem();
        int next;
        if (autoCycleDirection == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
            if (current == count - 1) {
                cyclingBack = true;
            } else if (current == 0) {
                cyclingBack = false;
            }
            next = cyclingBack ? current - 1 : current + 1;
        } else if (autoCycleDirection == AUTO_CYCLE_DIRECTION_LEFT) {
            next = current == 0 ? count - 1 : current - 1;
        } else {
            next = current == count - 1 ? 0 : current + 1;
        }
        pager.setCurrentItem(next, true);
        handler.postDelayed(this, scrollTimeInMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoCycle(autoCycle);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
