package app.ui;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import quateren.opencart.doduae.R;

/**
 * Drives the visual countdown on the resend timer label.
 * When it finishes, hides the timer and shows the resend button.
 */
public final class ResendCountdownTimer extends CountDownTimer {

    public final MainActivity2 act;
    public final View timerView;
    public final View resendView;

    /**
     * Creates a countdown timer of {@code duration} milliseconds that ticks every second.
     *
     * @param activity      activity context — used to read string resources
     * @param duration      total countdown duration in milliseconds
     * @param timerView     the TextView that shows "Resend after  N  seconds"
     * @param resendView    the Button to show when the countdown reaches zero
     */
    public ResendCountdownTimer(MainActivity2 activity, long duration, View timerView, View resendView) {
        // Ticks every 1000 ms for the whole duration.
        super(duration, 1_000L);
        this.act        = activity;
        this.timerView  = timerView;
        this.resendView = resendView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates: 4999 ms left shows as 4 seconds.
        int secondsLeft = (int) (millisUntilFinished / 1_000L);
        String label = this.act.getResources().getString(R.string.resend_after)
                + " " + secondsLeft + " "
                + this.act.getResources().getString(R.string.seconds);
        ((TextView) this.timerView).setText(label);
    }

    /**
     * GONE removes the label from layout so the resend button takes its place; nothing hides the
     * button again here.
     */
    @Override
    public void onFinish() {
        this.timerView.setVisibility(View.GONE);
        this.resendView.setVisibility(View.VISIBLE);
    }
}
