package storestub;

import java.util.LinkedHashMap;
import java.util.Map;

/** One line of a session's cart: a product, its quantity and its chosen options (product_option_id -> value). */
public final class CartLine {
    public final String productId;
    public int quantity;
    public final Map<String, String> options;

    public CartLine(String productId, int quantity, Map<String, String> options) {
        this.productId = productId;
        this.quantity = quantity;
        this.options = options == null ? new LinkedHashMap<>() : new LinkedHashMap<>(options);
    }

    /** The cart key: the same product with the same options is one line. */
    public String key() {
        return productId + (options.isEmpty() ? "" : ":" + options.toString().replaceAll("[{} ]", ""));
    }
}
