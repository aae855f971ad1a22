// Stand-in for the card recognizer SDK (com.paytabs.paytabscardrecognizer), which no registry serves.
// Only the members the app calls; it never opens the camera, so no card is ever recognised.
package com.paytabs.paytabscardrecognizer.cards.pay.paycardsrecognizer.sdk.camera;

import android.os.Handler;

public final class RenderThread {
    /** Takes the scan's messages on the render thread. */
    public Handler handler;
}
