/*
 * Callbacks for a ProductItem becoming shown or hidden.
 */
package app.ui;

public interface SelectionListener {
    void onShown(ProductItem item);
    void onHidden(ProductItem item);
}
