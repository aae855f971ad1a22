/*
 * Watches layout passes for parentView being shorter than the root view by more than
 * getMaxPopupHeight, and applies the price range once after that gap closes again.
 */
package app.adapters;

import android.view.View;
import android.view.ViewTreeObserver;

public final class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final FilterAdapter2 owner;

    public KeyboardVisibilityListener(FilterAdapter2 adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onGlobalLayout() {
        FilterAdapter2 adapter = this.owner;
        View view = adapter.parentView;
        if (view == null) {
            return;
        }
        // Example: a root of 2000 and a parent of 1200 give a gap of 800. With a limit of 500,
        // pendingUpdate becomes true, and a later pass with a gap of 100 calls applyPriceRange and
        // clears the flag.
        int heightDiff = view.getRootView().getHeight() - adapter.parentView.getHeight();
        boolean keyboardShown = false;
        if (adapter.getMaxPopupHeight() == -1 || heightDiff <= adapter.getMaxPopupHeight()) {
            if (!adapter.pendingUpdate) {
                return;
            }
            adapter.applyPriceRange();
            keyboardShown = false;
        } else {
            keyboardShown = true;
        }
        adapter.pendingUpdate = keyboardShown;
    }
}
