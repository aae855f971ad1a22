/*
 * Rotates a TextSwitcher through a list of promotion tags on a timer, or shows a single tag with
 * its icon and colors when the list has one entry. start() supplies the tags, the icon size and
 * the context used for icons, then refresh() schedules a java.util.Timer whose task posts a
 * SwitchRunnable to a Handler. The timer and task fields are shared, and refresh() does nothing
 * while a timer exists. Attaching to a window starts the rotation again, and detaching stops it
 * and clears pending posts.
 */
package quateren.opencart.doduae.custom.textswitcher;

import quateren.opencart.doduae.R;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import app.model.PromotionTag;

import app.ui.AppUtils;

import tasks.SwitchRunnable;

public class AutoTextSwitcher extends TextSwitcher {
    public int currentIndex = 0;
    public int iconSize = 35;
    public long intervalMillis;

    public List<PromotionTag> items;
    public Timer timer;
    public Handler handler;
    public TimerTask animationTask;
    public Context context;

    public AutoTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSwitcher);
        boolean autoStart;
        try {
            // When the attributes are absent the defaults are 800 ms between switches and no auto
            // start.
            intervalMillis = attributes.getInteger(R.styleable.AutoTextSwitcher_switchInterval, 800);
            autoStart = attributes.getBoolean(R.styleable.AutoTextSwitcher_autoStart, false);
        } finally {
            attributes.recycle();
        }
        // Skipped in the layout editor. In the constructor items is still null, so this refresh
        // has no effect until start() has supplied a list.
        if (autoStart && !isInEditMode()) {
            refresh();
        }


    }

    public final void start(Context context, ArrayList<PromotionTag> items, int dimesions) {
        // Any earlier rotation is stopped first, because refresh() returns early while timer is
        // non-null.
        cancelTimer();

        // Picks a random starting index from 0 to size-1. For example, with 5 items it is 0..4. An
        // empty list starts at 0 and shows nothing.
        currentIndex = items.isEmpty() ? 0 : new Random().nextInt((items.size() - 1 - 0) + 1) + 0;
        this.context = context;
        this.items = items;
        this.iconSize = dimesions;
        refresh();
    }

    public final void refresh() {
        // A non-null timer means a rotation is already scheduled, so for example
        // onAttachedToWindow after start() does not add a second timer.
        if (timer != null) {
            return;
        }

        if (items != null) {
            if (items.size() > 1) {
                timer = new Timer();
                // The first tick comes after 350 ms and then one every intervalMillis. Each tick
                // posts with a further 350 ms delay, so the first switch lands about 700 ms after
                // refresh().
                timer.schedule(getAnimationTask(), 350, intervalMillis);
            } else if (!items.isEmpty()) {
                setCurrentText(items.get(0).text);
                if (getCurrentView() instanceof TextView) {
                    TextView currentView = (TextView) getCurrentView();

                    // An empty string means the tag has no icon, background or text color, and
                    // that styling is left as it is.
                    if (!items.get(0).iconUrl.equalsIgnoreCase("")) {
                        currentView.setCompoundDrawablePadding(8);
                        String iconUrl = items.get(0).iconUrl;
                        applyIcon(iconSize, currentView, iconUrl);
                    }

                    if (!items.get(0).backgroundColor.equalsIgnoreCase("")) {
                        currentView.setBackgroundColor(Color.parseColor(items.get(0).backgroundColor));
                    }

                    if (!items.get(0).textColor.equalsIgnoreCase("")) {
                        currentView.setTextColor(Color.parseColor(items.get(0).textColor));
                    }
                }
            }
        }

    }

    private TimerTask getAnimationTask() {
        if (animationTask == null) {
            // new Handler() binds to the looper of the thread calling refresh(), so each
            // SwitchRunnable runs there and not on the timer's thread.
            handler = new Handler();
            animationTask = new TimerTask() {
                @Override
                public void run() {
                    handler.postDelayed(new SwitchRunnable(7, AutoTextSwitcher.this), 350);
                }
            };
        }
        return animationTask;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the timer first stops further ticks from posting, and
        // removeCallbacksAndMessages(null) then drops any SwitchRunnable already queued.
        cancelTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /** Cancels the running timer, if any, and drops its task, which cannot be scheduled again. */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        animationTask = null;
    }

    /**
     * context is only set by start(), so before that call this returns without touching the view.
     */
    public final void applyIcon(int dimensions, TextView textView, String path) {
        // Icons are only applied while the context is a live Activity
        if (!(context instanceof Activity) || ((Activity) context).isDestroyed()) {
            return;
        }
        // A null or empty path clears all four compound drawables instead of loading an image.
        if (path != null && !path.isEmpty()) {

            AppUtils.loadImage(context.getApplicationContext(),textView,path,dimensions);

        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }


}
