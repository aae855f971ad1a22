/*
 * Callback that receives a ProductItem and whether it is now selected.
 */
package app.ui;

public interface CartItemChangeListener {
    void onItemSelectionChanged(ProductItem productItem, boolean selected);
}
