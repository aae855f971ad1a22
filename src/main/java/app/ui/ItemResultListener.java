/*
 * Callback receiving a chosen product's details, price values, options map and its list position.
 */
package app.ui;

import java.util.LinkedHashMap;

public interface ItemResultListener {
    void onResult(int productId, String productName, String productImage, String productModel, String price, String originalPrice, String discount, String quantity, LinkedHashMap options, int productPosition);
}
