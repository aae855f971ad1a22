/*
 * Clears the pin entry's pendingTouch flag on every touch and returns false, so the event is not
 * consumed and the view's normal touch and click handling still runs.
 */
package app.pinentry;

import android.view.MotionEvent;
import android.view.View;

import quateren.opencart.doduae.custom.pin_edittext.PinEntryEditText;

public final class PinTouchListener implements View.OnTouchListener {
    public final PinEntryEditText pinEntry;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        pinEntry.pendingTouch = false;
        return false;
    }

    public PinTouchListener(PinEntryEditText pinEntry) {
        this.pinEntry = pinEntry;
    }
}
