package app.scan;

import android.view.View;

import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.camera.RenderThread;
import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.camera.ScanManager;
import com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.ui.ScanCardFragment;

public final class ScanStartClickListener implements View.OnClickListener {

    public final ScanCardFragment scanner;

    public ScanStartClickListener(ScanCardFragment scanner) {
        this.scanner = scanner;
    }

    @Override
    public void onClick(View view) {
        // The camera manager or its capture handler may not exist yet. In that case the click does
        // nothing.
        ScanManager cameramanager = this.scanner.scanManager;
        if (cameramanager != null) {
            RenderThread capturehandler = cameramanager.renderThread;
            if (capturehandler != null) {
                // sends message code 15 to the capture handler
                capturehandler.handler.sendMessage(capturehandler.handler.obtainMessage(15));
            }
        }
    }
}
