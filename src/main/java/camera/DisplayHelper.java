/*
 * Forwards display changes to a camera view. One shared listener watches a single display id and,
 * when that display changes, refreshes the view's display configuration and hands it to b_2.b. It
 * then posts the new rotation to the view's message sender. Additions and removals of displays are
 * ignored.
 */
package camera;

import android.annotation.TargetApi;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Display;

import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.ndk.b_2;

public final class DisplayHelper {

    public interface DisplayCallback {}

    @TargetApi(17)
    public static final class DisplayChangeListener implements DisplayManager.DisplayListener {
        public final Handler handler = new Handler();
        public int displayId;
        public DisplayManager displayManager;
        public DisplayCallback callback;

        @Override
        public final void onDisplayAdded(int displayId) {
            // Empty body
        }

        @Override
        public final void onDisplayRemoved(int displayId) {
            // Empty body
        }

        @Override
        public final void onDisplayChanged(int displayId) {
            // The callback must be a CameraDisplayCallback, or the cast throws ClassCastException;
            // changes to other display ids and calls with no callback set are dropped.
            if (callback != null && displayId == this.displayId) {
                CameraView view = ((CameraDisplayCallback) callback).cameraView;
                Display display = view.getDisplay();
                // The configuration is refreshed from the current Display before b_2.b.a receives
                // it.
                view.displayConfiguration.b(display);
                b_2.b.a(view.displayConfiguration);
                if (view.messageSender != null) {
                    int rotation = ScreenUtils.rotationOf(display);
                    Handler target = view.messageSender.handler;
                    // Message code 5 carries the rotation in arg1; nothing is sent once
                    // messageSender has been cleared.
                    target.sendMessage(target.obtainMessage(5, rotation, 0));
                }
            }
        }
    }

    /**
     * Built when the class loads, so that thread needs a Looper, because new Handler() throws
     * without one.
     */
    public static final DisplayHelper.DisplayChangeListener listener =
            new DisplayHelper.DisplayChangeListener();
}
