/*
 * Bottom-sheet callback that CouponsBottomSheet.onStart registers; it takes no action on slide or
 * state-change events.
 */
package app.invoice;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CouponsSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    @Override
    public final void onSlide(View view, float slideOffset) {
    }

    @Override
    public final void onStateChanged(View view, int newState) {
    }
}
