/*
 * Countdown that refreshes the activity's day, hour, minute and second views once a second. Before
 * formatting, it takes a shared tick counter off the time left.
 */
package app.ui;

import android.os.CountDownTimer;

import quateren.opencart.doduae.CategoryActivity;

public final class CategoryCountdownTimer extends CountDownTimer {

    public final CategoryActivity activity;
    /**
     * A one-element array, so each decrement made in onTick is seen by every holder of the same
     * array.
     */
    public final long[] remainingTicks;

    public CategoryCountdownTimer(CategoryActivity activity, long millisInFuture, long[] remainingTicks) {
        super(millisInFuture, 1000);
        this.activity = activity;
        this.remainingTicks = remainingTicks;
    }

    @Override
    public final void onFinish() {
        // Do nothing
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        remainingTicks[0] = remainingTicks[0] - 1;
        // Example: millisUntilFinished 90061500 with the counter down to 5 gives 90061495 ms,
        // which is 90061 s, shown as 01 days, 01 hours, 01 minutes and 01 seconds.
        long adjustedMillis = millisUntilFinished - remainingTicks[0];
        Long totalSeconds = Long.valueOf(adjustedMillis / 1000);

        // Each unit is padded to two digits. Days have no cap, so 120 days shows as "120".
        String daysText = String.format("%02d", Long.valueOf(totalSeconds.longValue() / 86400));
        activity.daysView.setText(daysText);

        String hoursText = String.format("%02d", Long.valueOf((totalSeconds.longValue() % 86400) / 3600));
        activity.hoursView.setText(hoursText);

        String minutesText = String.format("%02d", Long.valueOf(((totalSeconds.longValue() % 86400) % 3600) / 60));
        activity.minutesView.setText(minutesText);

        String secondsText = String.format("%02d", Long.valueOf(((totalSeconds.longValue() % 86400) % 3600) % 60));
        activity.secondsView.setText(secondsText);
    }
}
