/*
 * Groups an open Camera with a b_2 instance and two flags, started and previewing, which stay
 * false until a caller sets them; callback is an anonymous g_2 with no overridden members.
 */
package camera;

import android.hardware.Camera;

import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.ndk.b_2;
import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.ndk.g_2;

public final class CameraHolder {

    public final Camera camera;
    public final b_2 detector;
    public final g_2 callback = new g_2() {};
    public boolean started;
    public boolean previewing;

    public CameraHolder(b_2 detector, Camera camera) {
        this.camera = camera;
        this.detector = detector;
    }
}
