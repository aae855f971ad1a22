package storestub;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The store's data, read from catalog.json: categories, option kinds, products, banners and the
 * home layout. Image URLs and links hold a {base} token that the server replaces with its own URL.
 */
public final class Catalog {
    public final JsonObject data;

    public Catalog(JsonObject data) {
        this.data = data;
    }

    public static Catalog load() throws IOException {
        try (InputStream in = Catalog.class.getResourceAsStream("catalog.json")) {
            return new Catalog(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        }
    }

    public List<JsonObject> categories() {
        return objects(data.getAsJsonArray("categories"));
    }

    public JsonObject category(String id) {
        for (JsonObject category : categories()) {
            if (category.get("category_id").getAsString().equals(id)) {
                return category;
            }
        }
        return null;
    }

    public List<JsonObject> children(String parentId) {
        List<JsonObject> children = new ArrayList<>();
        for (JsonObject category : categories()) {
            if (category.get("parent_id").getAsString().equals(parentId)) {
                children.add(category);
            }
        }
        return children;
    }

    public List<JsonObject> products() {
        return objects(data.getAsJsonArray("products"));
    }

    public JsonObject product(String id) {
        for (JsonObject product : products()) {
            if (product.get("product_id").getAsString().equals(id)) {
                return product;
            }
        }
        return null;
    }

    /** The products of the collection with this id (customCollection, the personalised lists), or null when there is none. */
    public List<JsonObject> collection(String id) {
        for (JsonObject collection : objects(data.getAsJsonArray("collections"))) {
            if (collection.get("collection_id").getAsString().equals(id)) {
                List<JsonObject> products = new ArrayList<>();
                for (JsonElement productId : collection.getAsJsonArray("product_ids")) {
                    products.add(product(productId.getAsString()));
                }
                return products;
            }
        }
        return null;
    }

    /** Products in the category or in any category below it. */
    public List<JsonObject> productsIn(String categoryId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products()) {
            for (JsonElement id : product.getAsJsonArray("category_ids")) {
                if (isWithin(id.getAsString(), categoryId)) {
                    found.add(product);
                    break;
                }
            }
        }
        return found;
    }

    private boolean isWithin(String categoryId, String ancestorId) {
        for (String id = categoryId; id != null && !id.equals("0"); ) {
            if (id.equals(ancestorId)) {
                return true;
            }
            JsonObject category = category(id);
            id = category == null ? null : category.get("parent_id").getAsString();
        }
        return false;
    }

    public static boolean hasSpecial(JsonObject product) {
        return product.has("special");
    }

    /** The price a customer pays now: the special when there is one. */
    public static double salePrice(JsonObject product) {
        return (hasSpecial(product) ? product.get("special") : product.get("price")).getAsDouble();
    }

    /** "AED 1,250.00" */
    public String money(double amount) {
        JsonObject currency = data.getAsJsonObject("currency");
        return String.format(Locale.US, "%s %,." + currency.get("decimals").getAsInt() + "f", currency.get("code").getAsString(), amount);
    }

    public static String productLink(JsonObject product) {
        return "{base}/P" + product.get("product_id").getAsString() + "E-" + slug(product.get("name").getAsString());
    }

    public static String categoryLink(JsonObject category) {
        return "{base}/C" + category.get("category_id").getAsString() + "E-" + slug(category.get("name").getAsString());
    }

    private static String slug(String name) {
        return name.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    /** A product as the app's product lists read it (MainActivity2.parseProducts). */
    public JsonObject listItem(JsonObject product) {
        JsonObject item = new JsonObject();
        double price = product.get("price").getAsDouble();
        item.addProperty("product_id", product.get("product_id").getAsString());
        item.addProperty("name", product.get("name").getAsString());
        item.addProperty("model", product.get("model").getAsString());
        item.addProperty("thumb", product.get("image").getAsString());
        item.addProperty("price", money(price));
        if (hasSpecial(product)) {
            double special = product.get("special").getAsDouble();
            item.addProperty("special", money(special));
            item.addProperty("discount", "-" + Math.round((price - special) * 100 / price) + "%");
        } else {
            item.addProperty("special", false);
            item.addProperty("discount", false);
        }
        int quantity = product.get("quantity").getAsInt();
        item.addProperty("quantity", String.valueOf(quantity));
        item.addProperty("instock", quantity > 0);
        item.addProperty("rating", product.get("rating").getAsString());
        item.addProperty("hasOption", product.getAsJsonArray("options").size() > 0);
        return item;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
