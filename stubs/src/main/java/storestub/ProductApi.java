package storestub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The product page and adding to the cart: product, productDetail, getRelated, getProductOptions,
 * getFlashProductOptions, addToCart, addToFlashCart, likeProduct, getSizeGuide and the review list productReview.
 * Option ids are derived from the catalog's option arrays: the i-th option of product P has
 * product_option_id P*10+i+1, its j-th value product_option_value_id (P*10+i+1)*10+j+1.
 */
public final class ProductApi {
    static final int RELATED_PAGE = 6;
    private final StoreServer server;
    private final Catalog catalog;

    public ProductApi(StoreServer server) {
        this.server = server;
        this.catalog = server.catalog;
    }

    /** The product's options as the app reads them, with their ids, names, prices and stock. */
    public static JsonArray options(Catalog catalog, JsonObject product) {
        JsonArray options = new JsonArray();
        int productId = product.get("product_id").getAsInt();
        JsonArray given = product.getAsJsonArray("options");
        for (int i = 0; i < given.size(); i++) {
            JsonObject choice = given.get(i).getAsJsonObject();
            JsonObject kind = catalog.data.getAsJsonObject("options").getAsJsonObject(choice.get("option").getAsString());
            int productOptionId = productId * 10 + i + 1;
            JsonObject option = new JsonObject();
            option.addProperty("product_option_id", productOptionId);
            option.addProperty("option_id", kind.get("option_id").getAsInt());
            option.addProperty("product_id", productId);
            option.addProperty("name", kind.get("name").getAsString());
            option.addProperty("type", kind.get("type").getAsString());
            option.addProperty("required", kind.get("required").getAsInt());
            JsonArray values = new JsonArray();
            JsonArray names = kind.getAsJsonArray("values");
            for (int j = 0; j < names.size(); j++) {
                double extra = choice.getAsJsonArray("price").get(j).getAsDouble();
                JsonObject value = new JsonObject();
                value.addProperty("product_option_value_id", productOptionId * 10 + j + 1);
                value.addProperty("name", names.get(j).getAsString());
                value.addProperty("image", product.get("image").getAsString());
                value.addProperty("quantity", choice.getAsJsonArray("quantity").get(j).getAsInt());
                value.addProperty("price", extra == 0 ? "" : "+" + catalog.money(extra));
                value.addProperty("option_price", catalog.money(product.get("price").getAsDouble() + extra));
                value.addProperty("option_special", Catalog.hasSpecial(product) ? catalog.money(Catalog.salePrice(product) + extra) : "false");
                value.addProperty("option_discount", discount(product));
                value.addProperty("description", "");
                value.addProperty("origin_name", "");
                values.add(value);
            }
            option.add("product_option_value", values);
            option.add("other_products", new JsonArray());
            options.add(option);
        }
        return options;
    }

    /** Request {product_id}: the product page's main part, or {error} for an unknown product. */
    public JsonObject product(Session s, JsonObject req) {
        JsonObject product = catalog.product(StoreServer.string(req, "product_id", ""));
        if (product == null) {
            return error("Product not found!");
        }
        JsonObject res = summary(product);
        int quantity = product.get("quantity").getAsInt();
        res.addProperty("product_status", "live");
        res.addProperty("text_stock", quantity > 0 ? "In Stock" : "Out Of Stock");
        JsonObject stock = new JsonObject();
        stock.addProperty("text", quantity > 0 ? quantity + " left in stock" : "Out of stock");
        stock.addProperty("icon", "");
        res.add("stock_message", stock);
        res.addProperty("description", product.get("description").getAsString());
        res.addProperty("href", Catalog.productLink(product));
        res.addProperty("vat_note", "");
        // A product with a Size option shows the page's size guide card with its sizes table.
        String sizes = sizeTable(product);
        res.addProperty("size_guide_status", sizes == null ? "0" : "1");
        if (sizes != null) {
            res.addProperty("size_guide", sizes);
        }
        String categoryId = product.getAsJsonArray("category_ids").get(0).getAsString();
        JsonObject category = catalog.category(categoryId);
        res.addProperty("category", category == null ? "" : category.get("name").getAsString());
        res.addProperty("category_parent_id", category == null ? "0" : category.get("parent_id").getAsString());
        res.addProperty("cartCount", String.valueOf(itemCount(s)));
        JsonArray all = new JsonArray();
        all.add(product.get("product_id").getAsString());
        res.add("all_products", all);
        return res;
    }

    /** Request {product_id}: images, likes, attributes, the first reviews and related categories; the session's view history records the product. */
    public JsonObject productDetail(Session s, JsonObject req) {
        String productId = StoreServer.string(req, "product_id", "");
        JsonObject product = catalog.product(productId);
        if (product == null) {
            return error("Product not found!");
        }
        s.viewedProducts.remove(productId);
        s.viewedProducts.add(productId);
        JsonObject res = new JsonObject();
        res.add("product_images", product.has("images") ? product.getAsJsonArray("images") : new JsonArray());
        res.addProperty("liked", likes(s, productId) == 1);
        res.addProperty("likes", String.valueOf(likes(s, productId)));
        res.add("notification", new JsonArray());
        res.addProperty("product_note", "");
        res.add("product_messages", new JsonArray());
        JsonArray attributes = new JsonArray();
        JsonObject group = new JsonObject();
        group.addProperty("name", "Details");
        JsonArray rows = new JsonArray();
        rows.add(attribute("Model", product.get("model").getAsString()));
        rows.add(attribute("Added", product.get("date_added").getAsString()));
        group.add("attribute", rows);
        attributes.add(group);
        res.add("attribute_groups", attributes);
        List<JsonObject> reviews = reviews(s, productId);
        JsonArray first = new JsonArray();
        int[] stars = new int[5];
        double sum = 0;
        for (JsonObject review : reviews) {
            if (first.size() < 3) {
                first.add(review);
            }
            int rating = review.get("rating").getAsInt();
            stars[Math.max(1, Math.min(5, rating)) - 1]++;
            sum += rating;
        }
        res.addProperty("review_status", "1");
        res.add("reviews", first);
        res.addProperty("rating", reviews.isEmpty() ? product.get("rating").getAsDouble() : Math.round(sum * 10 / reviews.size()) / 10.0);
        res.addProperty("review_total", reviews.size());
        JsonArray details = new JsonArray();
        for (int star = 5; star >= 1; star--) {
            JsonObject detail = new JsonObject();
            detail.addProperty("total", stars[star - 1]);
            detail.addProperty("percentage", reviews.isEmpty() ? 0 : stars[star - 1] * 100 / reviews.size());
            details.add(detail);
        }
        res.add("ratingDetails", details);
        res.addProperty("text_reply", "Reply:");
        JsonArray categories = new JsonArray();
        for (JsonElement id : product.getAsJsonArray("category_ids")) {
            JsonObject category = catalog.category(id.getAsString());
            if (category != null) {
                JsonObject item = new JsonObject();
                item.addProperty("name", category.get("name").getAsString());
                item.addProperty("path", category.get("category_id").getAsString());
                item.addProperty("icon", category.get("image").getAsString());
                categories.add(item);
            }
        }
        res.add("related_categories", categories);
        res.add("sizeOrigins", new JsonArray());
        res.add("sizeClasses", new JsonArray());
        res.addProperty("size_guide_button", sizeTable(product) != null);
        return res;
    }

    /** Request {product_id, page?}: a page of products sharing a category with it. */
    public JsonObject getRelated(Session s, JsonObject req) {
        String productId = StoreServer.string(req, "product_id", "");
        JsonObject product = catalog.product(productId);
        List<JsonObject> related = new ArrayList<>();
        if (product != null) {
            for (JsonElement id : product.getAsJsonArray("category_ids")) {
                for (JsonObject other : catalog.productsIn(id.getAsString())) {
                    if (!other.get("product_id").getAsString().equals(productId) && !related.contains(other)) {
                        related.add(other);
                    }
                }
            }
        }
        int first = (Math.max(StoreServer.integer(req, "page", 1), 1) - 1) * RELATED_PAGE;
        JsonArray items = new JsonArray();
        for (int i = first; i < Math.min(first + RELATED_PAGE, related.size()); i++) {
            items.add(catalog.listItem(related.get(i)));
        }
        JsonObject res = new JsonObject();
        res.add("related", items);
        res.addProperty("heading", "Similar Items");
        res.addProperty("heading_size", 0);
        res.addProperty("heading_color", "");
        res.addProperty("bg_color", "");
        res.addProperty("tag_color", "");
        res.addProperty("itemsperpage", 2);
        res.addProperty("total", related.size());
        return res;
    }

    /** Request {product_id}: what the quick-add options sheet shows. */
    public JsonObject getProductOptions(Session s, JsonObject req) {
        JsonObject product = catalog.product(StoreServer.string(req, "product_id", ""));
        if (product == null) {
            return error("Product not found!");
        }
        JsonObject res = summary(product);
        JsonArray images = new JsonArray();
        JsonObject image = new JsonObject();
        image.addProperty("thumb", product.get("image").getAsString());
        image.addProperty("popup", product.get("image").getAsString());
        images.add(image);
        res.add("images", images);
        res.add("product_messages", new JsonArray());
        res.add("sizeOrigins", new JsonArray());
        res.add("sizeClasses", new JsonArray());
        return res;
    }

    /** The flash-sale sheet reads the same fields as the quick-add sheet. */
    public JsonObject getFlashProductOptions(Session s, JsonObject req) {
        return getProductOptions(s, req);
    }

    /**
     * Request {product_id, quantity, option?:{product_option_id: product_option_value_id}}: puts the
     * line into the session's cart after checking required options and stock (together with what
     * the cart already holds); answers total "N item(s) - AED x".
     */
    public JsonObject addToCart(Session s, JsonObject req) {
        JsonObject product = catalog.product(StoreServer.string(req, "product_id", ""));
        if (product == null) {
            return errors("Product not found!");
        }
        int quantity = Math.max(StoreServer.integer(req, "quantity", 1), 1);
        JsonObject chosen = req.has("option") && req.get("option").isJsonObject() ? req.getAsJsonObject("option") : new JsonObject();
        Map<String, String> options = new LinkedHashMap<>();
        JsonArray messages = new JsonArray();
        List<JsonObject> values = new ArrayList<>();
        for (JsonElement element : options(catalog, product)) {
            JsonObject option = element.getAsJsonObject();
            String id = option.get("product_option_id").getAsString();
            JsonObject value = null;
            for (JsonElement v : option.getAsJsonArray("product_option_value")) {
                if (chosen.has(id) && v.getAsJsonObject().get("product_option_value_id").getAsString().equals(chosen.get(id).getAsString())) {
                    value = v.getAsJsonObject();
                }
            }
            if (value != null) {
                options.put(id, value.get("product_option_value_id").getAsString());
                values.add(value);
            } else if (option.get("required").getAsInt() == 1) {
                messages.add(option.get("name").getAsString() + " required!");
            }
        }
        if (messages.size() > 0) {
            return errors(messages);
        }
        CartLine line = new CartLine(product.get("product_id").getAsString(), quantity, options);
        CartLine held = s.cart.get(line.key());
        int wanted = quantity + (held == null ? 0 : held.quantity);
        int inCart = 0;
        for (CartLine other : s.cart.values()) {
            inCart += other.productId.equals(line.productId) ? other.quantity : 0;
        }
        boolean inStock = inCart + quantity <= product.get("quantity").getAsInt();
        for (JsonObject value : values) {
            inStock &= wanted <= value.get("quantity").getAsInt();
        }
        if (!inStock) {
            return errors("Products marked with *** are not available in the desired quantity or not in stock!");
        }
        if (held == null) {
            s.cart.put(line.key(), line);
        } else {
            held.quantity = wanted;
        }
        JsonObject res = new JsonObject();
        res.addProperty("error", "0");
        res.addProperty("total", itemCount(s) + " item(s) - " + catalog.money(cartTotal(s)));
        res.addProperty("message", "Success: You have added " + product.get("name").getAsString() + " to your shopping cart!");
        return res;
    }

    /** The flash-sale sheet adds to the same cart. */
    public JsonObject addToFlashCart(Session s, JsonObject req) {
        return addToCart(s, req);
    }

    /** Request {product_id, liked}: a like is the customer's wishlist entry; adds or removes it and answers the like count. */
    public JsonObject likeProduct(Session s, JsonObject req) {
        String productId = StoreServer.string(req, "product_id", "");
        if (catalog.product(productId) == null) {
            return error("Product not found!");
        }
        String liked = StoreServer.string(req, "liked", "0");
        if (liked.equals("1") || liked.equals("true")) {
            s.wishlist.add(Integer.valueOf(productId));
        } else {
            s.wishlist.remove(Integer.valueOf(productId));
        }
        JsonObject res = new JsonObject();
        res.addProperty("error", "0");
        res.addProperty("likes", String.valueOf(likes(s, productId)));
        return res;
    }

    /** Request {product_id, page, limit}: a page of the product's reviews, images as a JSON string. */
    public JsonObject productReview(Session s, JsonObject req) {
        String productId = StoreServer.string(req, "product_id", "");
        List<JsonObject> reviews = catalog.product(productId) == null ? new ArrayList<>() : reviews(s, productId);
        int limit = Math.max(StoreServer.integer(req, "limit", 10), 1);
        int first = (Math.max(StoreServer.integer(req, "page", 1), 1) - 1) * limit;
        JsonArray page = new JsonArray();
        for (int i = first; i < Math.min(first + limit, reviews.size()); i++) {
            JsonObject review = reviews.get(i).deepCopy();
            review.addProperty("images", review.getAsJsonArray("images").toString());
            page.add(review);
        }
        JsonObject res = new JsonObject();
        res.add("reviews", page);
        res.addProperty("review_total", reviews.size());
        return res;
    }

    /** Request {product_id}: the product's sizes as an HTML table with the stock of each, or {error}. */
    public JsonObject getSizeGuide(Session s, JsonObject req) {
        JsonObject product = catalog.product(StoreServer.string(req, "product_id", ""));
        if (product == null) {
            return error("Product not found!");
        }
        String sizes = sizeTable(product);
        JsonObject res = new JsonObject();
        res.addProperty("error", "0");
        res.addProperty("title", product.get("name").getAsString());
        res.addProperty("size_guide", sizes == null ? SIZE_TABLE_HEAD + "</table>" : sizes);
        return res;
    }

    private static final String SIZE_TABLE_HEAD = "<table><tr><th>Size</th><th>In stock</th></tr>";

    /** The product's sizes as an HTML table with the stock of each, or null for a product without a Size option. */
    private String sizeTable(JsonObject product) {
        StringBuilder table = null;
        for (JsonElement element : options(catalog, product)) {
            if (element.getAsJsonObject().get("name").getAsString().equals("Size")) {
                table = new StringBuilder(SIZE_TABLE_HEAD);
                for (JsonElement value : element.getAsJsonObject().getAsJsonArray("product_option_value")) {
                    table.append("<tr><td>").append(value.getAsJsonObject().get("name").getAsString()).append("</td><td>")
                            .append(value.getAsJsonObject().get("quantity").getAsInt()).append("</td></tr>");
                }
            }
        }
        return table == null ? null : table.append("</table>").toString();
    }

    /** Name, prices, stock limits, model, category and options: the fields product and the options sheets share. */
    private JsonObject summary(JsonObject product) {
        JsonObject res = new JsonObject();
        res.addProperty("product_id", product.get("product_id").getAsInt());
        res.addProperty("name", product.get("name").getAsString());
        res.addProperty("model", product.get("model").getAsString());
        res.addProperty("image", product.get("image").getAsString());
        res.addProperty("price", catalog.money(product.get("price").getAsDouble()));
        res.addProperty("special", Catalog.hasSpecial(product) ? catalog.money(Catalog.salePrice(product)) : "false");
        res.addProperty("discount", discount(product));
        res.addProperty("quantity", product.get("quantity").getAsString());
        res.addProperty("minimum", "1");
        res.addProperty("maximum", String.valueOf(Math.max(product.get("quantity").getAsInt(), 1)));
        res.addProperty("category_id", product.getAsJsonArray("category_ids").get(0).getAsString());
        res.add("options", options(catalog, product));
        return res;
    }

    /** "17%" off the price, or "false" without a special. */
    private static String discount(JsonObject product) {
        double price = product.get("price").getAsDouble();
        return Catalog.hasSpecial(product) ? Math.round((price - Catalog.salePrice(product)) * 100 / price) + "%" : "false";
    }

    private static JsonObject attribute(String name, String text) {
        JsonObject attribute = new JsonObject();
        attribute.addProperty("name", name);
        attribute.addProperty("text", text);
        return attribute;
    }

    private static int likes(Session s, String productId) {
        return s.wishlist.contains(Integer.valueOf(productId)) ? 1 : 0;
    }

    /**
     * The product's live reviews as the app lists them, newest first. Reviews are kept by the
     * reviews' methods in StoreServer.reviews (product id -> reviews with status, customer_id and
     * liked_by); read by name, so this answers none while that field is not there.
     */
    @SuppressWarnings("unchecked")
    private List<JsonObject> reviews(Session s, String productId) {
        List<JsonObject> found = new ArrayList<>();
        Map<Integer, List<JsonObject>> stored;
        try {
            stored = (Map<Integer, List<JsonObject>>) StoreServer.class.getField("reviews").get(server);
        } catch (ReflectiveOperationException e) {
            return found;
        }
        for (JsonObject review : stored.getOrDefault(Integer.valueOf(productId), List.of())) {
            if (review.get("status").getAsString().equals("1")) {
                JsonObject item = new JsonObject();
                for (String key : new String[]{"review_id", "product_id", "author", "text", "rating", "date_added", "likes", "reply", "images"}) {
                    item.add(key, review.get(key));
                }
                item.addProperty("liked", s.customerId != null && review.getAsJsonArray("liked_by").toString().contains("\"" + s.customerId + "\""));
                found.add(0, item);
            }
        }
        return found;
    }

    static int itemCount(Session s) {
        int count = 0;
        for (CartLine line : s.cart.values()) {
            count += line.quantity;
        }
        return count;
    }

    /** The cart's sum: each line at the product's sale price plus its options' extra prices. */
    private double cartTotal(Session s) {
        double total = 0;
        for (CartLine line : s.cart.values()) {
            JsonObject product = catalog.product(line.productId);
            double price = Catalog.salePrice(product);
            JsonArray given = product.getAsJsonArray("options");
            for (int i = 0; i < given.size(); i++) {
                String value = line.options.get(String.valueOf(product.get("product_id").getAsInt() * 10 + i + 1));
                if (value != null) {
                    price += given.get(i).getAsJsonObject().getAsJsonArray("price").get(Integer.parseInt(value) % 10 - 1).getAsDouble();
                }
            }
            total += price * line.quantity;
        }
        return total;
    }

    private static JsonObject error(String message) {
        JsonObject res = new JsonObject();
        res.addProperty("error", "1");
        res.addProperty("message", message);
        return res;
    }

    private static JsonObject errors(String message) {
        JsonArray messages = new JsonArray();
        messages.add(message);
        return errors(messages);
    }

    private static JsonObject errors(JsonArray messages) {
        JsonObject res = new JsonObject();
        res.addProperty("error", "1");
        res.add("message", messages);
        return res;
    }
}
