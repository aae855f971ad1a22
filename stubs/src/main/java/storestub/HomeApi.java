package storestub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The home screen: the catalog's home sections, each filled with banners, categories or products. */
public final class HomeApi {
    private final Catalog catalog;

    public HomeApi(StoreServer server) {
        this.catalog = server.catalog;
    }

    /**
     * Request {limit, page?}: answers {total, content} with the page's sections, total counting all.
     * The first page also carries the category menu and the offers (categories with products on
     * special), which the categories tab reads, and the information pages the services screen lists.
     */
    public JsonObject getHomepage(Session s, JsonObject req) {
        List<JsonObject> sections = Catalog.objects(catalog.data.getAsJsonArray("home"));
        int limit = StoreServer.integer(req, "limit", sections.size());
        int first = (StoreServer.integer(req, "page", 1) - 1) * limit;
        JsonArray content = new JsonArray();
        for (int i = Math.max(first, 0); i < Math.min(first + limit, sections.size()); i++) {
            content.add(widget(sections.get(i)));
        }
        JsonObject res = new JsonObject();
        res.addProperty("total", sections.size());
        res.add("content", content);
        if (StoreServer.integer(req, "page", 1) == 1) {
            res.add("categories", menu("0"));
            JsonArray offers = new JsonArray();
            for (JsonObject category : catalog.categories()) {
                boolean onSpecial = false;
                for (JsonObject product : catalog.productsIn(category.get("category_id").getAsString())) {
                    onSpecial |= Catalog.hasSpecial(product);
                }
                if (onSpecial) {
                    offers.add(menuEntry(category));
                }
            }
            res.add("offers", offers);
            JsonArray services = new JsonArray();
            for (JsonObject page : Catalog.objects(catalog.data.getAsJsonArray("information"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", page.get("title").getAsString());
                entry.addProperty("path", page.get("information_id").getAsString());
                entry.addProperty("icon", "");
                services.add(entry);
            }
            res.add("services", services);
        }
        return res;
    }

    /** The menu below parentId, read by app.model.MenuBuilder: name, path (category id), icon, children; Subcategory's banners read image. */
    private JsonArray menu(String parentId) {
        JsonArray menu = new JsonArray();
        for (JsonObject category : catalog.children(parentId)) {
            JsonObject entry = menuEntry(category);
            entry.add("children", menu(category.get("category_id").getAsString()));
            menu.add(entry);
        }
        return menu;
    }

    private static JsonObject menuEntry(JsonObject category) {
        JsonObject entry = new JsonObject();
        entry.addProperty("name", category.get("name").getAsString());
        entry.addProperty("path", category.get("category_id").getAsString());
        entry.addProperty("icon", category.get("image").getAsString());
        entry.addProperty("image", category.get("image").getAsString());
        return entry;
    }

    /** A section's layout keys as given, with data computed from its source. */
    private JsonObject widget(JsonObject section) {
        JsonObject widget = section.deepCopy();
        String source = widget.remove("source").getAsString();
        int limit = widget.has("limit") ? widget.remove("limit").getAsInt() : Integer.MAX_VALUE;
        JsonArray data = new JsonArray();
        if (source.equals("banners")) {
            for (JsonObject banner : Catalog.objects(catalog.data.getAsJsonArray("banners"))) {
                data.add(banner(banner));
            }
        } else if (source.equals("top") || source.startsWith("children/")) {
            for (JsonObject category : catalog.children(source.equals("top") ? "0" : source.substring(9))) {
                data.add(category(category));
            }
        } else {
            for (JsonObject product : products(source)) {
                if (data.size() < limit) {
                    data.add(catalog.listItem(product));
                }
            }
        }
        widget.add("data", data);
        return widget;
    }

    /**
     * "special": products on offer; "latest": newest first; "rated": best rated first; "category/<id>": a
     * category's products; "collection/<id>": a collection's.
     */
    private List<JsonObject> products(String source) {
        if (source.startsWith("category/")) {
            return catalog.productsIn(source.substring(9));
        }
        if (source.startsWith("collection/")) {
            return catalog.collection(source.substring(11));
        }
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : catalog.products()) {
            if (!source.equals("special") || Catalog.hasSpecial(product)) {
                products.add(product);
            }
        }
        if (source.equals("latest")) {
            products.sort(Comparator.comparing((JsonObject p) -> p.get("date_added").getAsString()).reversed());
        }
        if (source.equals("rated")) {
            products.sort(Comparator.comparing((JsonObject p) -> p.get("rating").getAsDouble()).reversed());
        }
        return products;
    }

    /** Banner item, read as app.model.Slide: title, link and image. */
    private JsonObject banner(JsonObject banner) {
        JsonObject item = new JsonObject();
        item.addProperty("title", banner.get("title").getAsString());
        item.addProperty("link", banner.has("product_id")
                ? Catalog.productLink(catalog.product(banner.get("product_id").getAsString()))
                : Catalog.categoryLink(catalog.category(banner.get("category_id").getAsString())));
        item.addProperty("image", banner.get("image").getAsString());
        return item;
    }

    /** Category item, read as app.model.Promo: title, description, link, tag and image. */
    private JsonObject category(JsonObject category) {
        JsonObject item = new JsonObject();
        item.addProperty("title", category.get("name").getAsString());
        item.addProperty("description", category.get("description").getAsString());
        item.addProperty("link", Catalog.categoryLink(category));
        item.addProperty("tag", catalog.productsIn(category.get("category_id").getAsString()).size() + " products");
        item.addProperty("image", category.get("image").getAsString());
        return item;
    }
}
