/*
 * Counts a deal down once per second and writes the remaining time as two-digit days, hours,
 * minutes and seconds into DailyDealsActivity's text views.
 */
package app.ui;

import android.os.CountDownTimer;

import quateren.opencart.doduae.DailyDealsActivity;

public final class DealCountdownTimer extends CountDownTimer {

    public final DailyDealsActivity act;
    public final long[] secs;

    public DealCountdownTimer(DailyDealsActivity act, long millisInFuture,long[] secs) {
        super(millisInFuture, 1000L);
        this.act = act;
        this.secs = secs;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // secs is a one-element array shared with the caller, decremented on every tick before the
        // time is derived.
        this.secs[0] = this.secs[0] - 1;
        Long totalSeconds = (millisUntilFinished - (secs[0])) / 1000L;
        // Example: totalSeconds 90061 shows days 01, hours 01 (3661 / 3600), minutes 01 and
        // seconds 01.
        this.act.daysText.setText(String.format("%02d", (totalSeconds / 86400)));
        this.act.hoursText.setText(String.format("%02d", (totalSeconds % 86400) / 3600));
        this.act.minutesText.setText(String.format("%02d", ((totalSeconds % 86400) % 3600) / 60));
        this.act.secondsText.setText(String.format("%02d", ((totalSeconds % 86400) % 3600) % 60));
    }

    @Override
    public void onFinish() {
    }
}
