/*
 * Countdown timer that ticks once a second and publishes the whole seconds remaining in a static
 * field. getInstance throws unless the static instance field has been set.
 */
package app.timer;

import android.os.CountDownTimer;

public final class CountdownSeconds extends CountDownTimer
{
    public static CountdownSeconds instance;
    public static int remainingSeconds;

    public CountdownSeconds(long millisInFuture)
    {
        super(millisInFuture, 1000L);
    }

    public static CountdownSeconds getInstance()
            throws Exception {
        CountdownSeconds instance = CountdownSeconds.instance;
        if (instance == null) {
            throw new Exception("Parameters not initialized. Initiate with initInstance");
        }
        return instance;
    }

    @Override
    public final void onFinish() {}

    @Override
    public final void onTick(long millisUntilFinished) {
        // Integer division truncates, so 4999 ms remaining gives 4. Because onFinish does nothing,
        // the value from the last tick remains after the timer ends.
        remainingSeconds = (int)(millisUntilFinished / 1000L);
    }
}
