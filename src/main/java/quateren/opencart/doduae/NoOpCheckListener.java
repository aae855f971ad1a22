/*
 * A cart item selection listener whose callback ignores every product and selection state it
 * receives.
 */
package quateren.opencart.doduae;

import app.ui.CartItemChangeListener;
import app.ui.ProductItem;

public final class NoOpCheckListener implements CartItemChangeListener {

    @Override
    public final void onItemSelectionChanged(ProductItem productItem, boolean selected) {
        // This method intentionally does nothing.
    }
}
