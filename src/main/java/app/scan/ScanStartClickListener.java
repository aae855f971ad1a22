/*
 * Click handler that posts a message to the capture handler, but only when the scanner it was
 * built with has a camera manager and that manager has a capture handler. If either is null, the
 * click does nothing.
 */
package app.scan;

import android.view.View;

import camera.CameraManager;
import camera.CaptureHandler;

import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.ui.b_2;

public final class ScanStartClickListener implements View.OnClickListener {

    public final b_2 scanner;

    public ScanStartClickListener(b_2 scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onClick(View view) {
        CameraManager cameramanager = this.scanner.l;
        if (cameramanager != null) {
            CaptureHandler capturehandler = cameramanager.captureHandler;
            if (capturehandler != null) {
                // sends message code 15 to the capture handler
                capturehandler.handler.sendMessage(capturehandler.handler.obtainMessage(15));
            }
        }
    }
}
