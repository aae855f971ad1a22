package app.ui;

import java.util.LinkedHashMap;

/**
 * Callback for one item's attributes and its row position.
 */
public interface ItemResultListener {
    void onResult(int isGliding, String brand, String type, String category, String currency, String columnCount, String product_id, String product_quantity, LinkedHashMap valuesMap, int positionRow);
}
