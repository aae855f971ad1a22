package storestub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Product lists, filters, sorting and search (CategoryActivity, DailyDealsActivity, the filter
 * panel, the search box, the flash and personalised lists). Every list takes {page, limit, filter "key[v1,v2],key2[v3]", sort, order}.
 */
public final class CatalogApi {
    private static final Pattern FILTER = Pattern.compile("(\\w+)\\[([^\\]]*)\\]");
    private final Catalog catalog;

    public CatalogApi(StoreServer server) {
        this.catalog = server.catalog;
    }

    /** {path "20_21"}: the category's products, its subcategories and sorts under categoryData. */
    public JsonObject productCategory(Session s, JsonObject req) {
        String[] path = StoreServer.string(req, "path", "0").split("_");
        String id = path[path.length - 1];
        JsonObject data = page(req, catalog.productsIn(id));
        JsonArray categories = new JsonArray();
        for (JsonObject child : catalog.children(id)) {
            JsonObject category = new JsonObject();
            category.addProperty("category_id", child.get("category_id").getAsString());
            category.addProperty("name", child.get("name").getAsString());
            category.addProperty("icon", child.get("image").getAsString());
            categories.add(category);
        }
        JsonObject category = catalog.category(id);
        data.addProperty("name", category == null ? "" : category.get("name").getAsString());
        data.add("categories", categories);
        data.addProperty("product_title_status", true);
        data.addProperty("add_to_cart_status", "1");
        return wrap("categoryData", data, "There are no products to list in this category.");
    }

    public JsonObject getAllProducts(Session s, JsonObject req) {
        JsonObject data = page(req, catalog.products());
        data.add("categories", new JsonArray());
        data.addProperty("product_title_status", true);
        return wrap("categoryData", data, "There are no products to list.");
    }

    /** {search}: products whose name, model or description hold every word. */
    public JsonObject productSearch(Session s, JsonObject req) {
        JsonObject res = page(req, search(StoreServer.string(req, "search", "")));
        res.addProperty("product_title_status", true);
        res.addProperty("text_empty", "There is no product that matches the search criteria.");
        return res;
    }

    /** {path "deals"|"promotion"|category id, category_id?}: products on offer, with today's offer window. */
    public JsonObject getOffers(Session s, JsonObject req) {
        String path = StoreServer.string(req, "path", "deals");
        List<JsonObject> offers = offers(path);
        // A category tab of the offers screen sends category_id: the page holds that category's offers only.
        List<JsonObject> shown = new ArrayList<>(offers);
        if (req.has("category_id")) {
            shown.retainAll(catalog.productsIn(StoreServer.string(req, "category_id", "")));
        }
        JsonObject data = page(req, shown);
        Set<String> seen = new HashSet<>();
        JsonArray categories = new JsonArray();
        for (JsonObject product : offers) {
            for (JsonElement id : product.getAsJsonArray("category_ids")) {
                JsonObject found = catalog.category(id.getAsString());
                if (found != null && seen.add(id.getAsString())) {
                    JsonObject category = new JsonObject();
                    category.addProperty("category_id", id.getAsString());
                    category.addProperty("name", found.get("name").getAsString());
                    category.addProperty("icon", found.get("image").getAsString());
                    categories.add(category);
                }
            }
        }
        data.addProperty("title", path.equals("promotion") ? "Promotions" : "Deals");
        data.add("categories", categories);
        // The offer screens read the top banner's image whenever the key is there: the store's first banner.
        JsonObject top = new JsonObject();
        top.addProperty("image", catalog.data.getAsJsonArray("banners").get(0).getAsJsonObject().get("image").getAsString());
        data.add("top_banners", top);
        data.add("banners", new JsonObject());
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        SimpleDateFormat format = new SimpleDateFormat("d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(day.getTimeZone());
        data.addProperty("counter_date_start", format.format(day.getTime()));
        day.add(Calendar.DAY_OF_MONTH, 1);
        data.addProperty("counter_date_end", format.format(day.getTime()));
        data.addProperty("product_title_status", true);
        return wrap("offersData", data, "There are no offers now.");
    }

    /** {id}: a collection of the catalog, or one named by a category id, "special" (on offer) or "latest". */
    public JsonObject customCollection(Session s, JsonObject req) {
        return page(req, source(StoreServer.string(req, "id", "")));
    }

    /** {manufacturer_id}: the maker's products (those whose manufacturer_id matches). */
    public JsonObject manufacturerInfo(Session s, JsonObject req) {
        String id = StoreServer.string(req, "manufacturer_id", "");
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject product : catalog.products()) {
            if (product.has("manufacturer_id") && product.get("manufacturer_id").getAsString().equals(id)) {
                products.add(product);
            }
        }
        JsonObject res = new JsonObject();
        res.add("manufacturers", page(req, products));
        return res;
    }

    /** {seller_id}: the store has no marketplace sellers, so a seller has no products. */
    public JsonObject getSellerProducts(Session s, JsonObject req) {
        JsonObject data = page(req, new ArrayList<>());
        data.addProperty("seller_name", "");
        data.addProperty("market_banner", "");
        return wrap("categoryData", data, "This seller has no products.");
    }

    /** {width, page}: the products on offer as the flash sale. */
    public JsonObject getFlashProduct(Session s, JsonObject req) {
        JsonObject list = page(req, source("special"));
        JsonObject res = new JsonObject();
        res.add("flash", list.get("products"));
        res.addProperty("total", list.get("product_total").getAsInt());
        res.addProperty("itemsperpage", StoreServer.integer(req, "limit", 10));
        res.addProperty("flash_title", "Flash sale");
        res.addProperty("flash_sub_title", "Today only");
        return res;
    }

    /**
     * {exclude_products:[ids], custom_product_api_id?}: the next products that the list does not show yet, of the
     * personalised collection with that id, else of the whole store best rated first (the recommendations).
     */
    public JsonObject getCustomProducts(Session s, JsonObject req) {
        Set<String> shown = new HashSet<>();
        if (req.has("exclude_products")) {
            for (JsonElement id : req.getAsJsonArray("exclude_products")) {
                shown.add(id.getAsString());
            }
        }
        List<JsonObject> rest = new ArrayList<>();
        List<JsonObject> collection = catalog.collection(StoreServer.string(req, "custom_product_api_id", ""));
        for (JsonObject product : collection != null ? collection : sorted(catalog.products(), "rating", "DESC")) {
            if (!shown.contains(product.get("product_id").getAsString())) {
                rest.add(product);
            }
        }
        JsonObject res = new JsonObject();
        res.add("products", items(rest.subList(0, Math.min(4, rest.size()))));
        return res;
    }

    /** {category_id|path|search|seller_id}: price, rating, option and category groups of the products listed. */
    public JsonObject getFilter(Session s, JsonObject req) {
        List<JsonObject> products = req.has("search") ? search(StoreServer.string(req, "search", ""))
                : req.has("seller_id") ? new ArrayList<>()
                : req.has("category_id") ? catalog.productsIn(StoreServer.string(req, "category_id", "0"))
                : req.has("path") ? offers(StoreServer.string(req, "path", "")) : catalog.products();
        JsonArray groups = new JsonArray();
        if (!products.isEmpty()) {
            double min = Double.MAX_VALUE, max = 0;
            for (JsonObject product : products) {
                min = Math.min(min, Catalog.salePrice(product));
                max = Math.max(max, Catalog.salePrice(product));
            }
            JsonObject price = group("Price", "price", "price");
            price.addProperty("min", (int) Math.floor(min));
            price.addProperty("max", (int) Math.ceil(max));
            // Three equal price bands as chips; the panel also takes a typed range.
            int low = (int) Math.floor(min), step = Math.max(1, ((int) Math.ceil(max) - low + 2) / 3);
            for (int band = 0; band < 3; band++) {
                JsonObject option = option(catalog.money(low + band * step) + " - " + catalog.money(low + band * step + step - 1), String.valueOf(band + 1));
                option.addProperty("min", low + band * step);
                option.addProperty("max", low + band * step + step - 1);
                price.getAsJsonArray("options").add(option);
            }
            groups.add(price);
            JsonObject rating = group("Rating", "rating", "rating");
            for (int stars = 4; stars >= 1; stars--) {
                JsonObject option = option("& up", String.valueOf(stars));
                option.addProperty("min", stars);
                option.addProperty("max", 5);
                rating.getAsJsonArray("options").add(option);
            }
            groups.add(rating);
        }
        Map<String, JsonObject> kinds = new LinkedHashMap<>();
        JsonObject categories = group("Category", "category", "checkbox");
        Set<String> seen = new HashSet<>();
        for (JsonObject product : products) {
            for (JsonElement kind : product.getAsJsonArray("options")) {
                String key = kind.getAsJsonObject().get("option").getAsString();
                JsonObject def = catalog.data.getAsJsonObject("options").getAsJsonObject(key);
                JsonObject g = kinds.computeIfAbsent(key, k -> group(def.get("name").getAsString(), k, "checkbox"));
                JsonArray values = def.getAsJsonArray("values");
                for (int i = 0; i < values.size(); i++) {
                    if (seen.add(valueId(def, i))) {
                        g.getAsJsonArray("options").add(option(values.get(i).getAsString(), valueId(def, i)));
                    }
                }
            }
            for (JsonElement id : product.getAsJsonArray("category_ids")) {
                if (seen.add(id.getAsString())) {
                    categories.getAsJsonArray("options").add(option(catalog.category(id.getAsString()).get("name").getAsString(), id.getAsString()));
                }
            }
        }
        kinds.values().forEach(groups::add);
        if (categories.getAsJsonArray("options").size() > 1) {
            groups.add(categories);
        }
        JsonObject res = new JsonObject();
        res.add("filter", groups);
        return res;
    }

    /** {search}: up to 8 product names and categories that hold the text. */
    public JsonObject searchTagSuggest(Session s, JsonObject req) {
        String text = StoreServer.string(req, "search", "").trim().toLowerCase(Locale.US);
        JsonArray found = new JsonArray();
        for (JsonObject category : catalog.categories()) {
            if (!text.isEmpty() && found.size() < 8 && category.get("name").getAsString().toLowerCase(Locale.US).contains(text)) {
                found.add(suggestion(category.get("name").getAsString(), "in Categories"));
            }
        }
        for (JsonObject product : text.isEmpty() ? new ArrayList<JsonObject>() : search(text)) {
            if (found.size() < 8) {
                found.add(suggestion(product.get("name").getAsString(), catalog.money(Catalog.salePrice(product))));
            }
        }
        JsonObject res = new JsonObject();
        if (found.size() == 0) {
            res.addProperty("message", "No suggestions");
        }
        res.add("search_data", found);
        return res;
    }

    /** Products on offer: all of them, or a category's when path is a category id. */
    private List<JsonObject> offers(String path) {
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject product : path.matches("\\d+") ? catalog.productsIn(path) : catalog.products()) {
            if (Catalog.hasSpecial(product)) {
                offers.add(product);
            }
        }
        return offers;
    }

    private List<JsonObject> source(String id) {
        if (catalog.collection(id) != null) {
            return catalog.collection(id);
        }
        if (id.equals("special")) {
            return offers("deals");
        }
        return id.equals("latest") ? sorted(catalog.products(), "p.date_added", "DESC") : catalog.productsIn(id);
    }

    private List<JsonObject> search(String text) {
        List<String> words = Arrays.asList(text.trim().toLowerCase(Locale.US).split("\\s+"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : catalog.products()) {
            String hay = (product.get("name").getAsString() + " " + product.get("model").getAsString() + " "
                    + product.get("description").getAsString()).toLowerCase(Locale.US);
            if (!text.trim().isEmpty() && words.stream().allMatch(hay::contains)) {
                found.add(product);
            }
        }
        return found;
    }

    /** The products that pass the filter, sorted, and the page asked for: {product_total, products, sorts}. */
    private JsonObject page(JsonObject req, List<JsonObject> products) {
        List<JsonObject> kept = new ArrayList<>();
        Map<String, List<String>> filter = new HashMap<>();
        Matcher m = FILTER.matcher(StoreServer.string(req, "filter", ""));
        while (m.find()) {
            filter.computeIfAbsent(m.group(1), k -> new ArrayList<>()).addAll(Arrays.asList(m.group(2).split(",")));
        }
        for (JsonObject product : products) {
            if (filter.entrySet().stream().allMatch(e -> matches(product, e.getKey(), e.getValue()))) {
                kept.add(product);
            }
        }
        kept = sorted(kept, StoreServer.string(req, "sort", ""), StoreServer.string(req, "order", "ASC"));
        int limit = Math.max(1, StoreServer.integer(req, "limit", 20));
        int first = Math.max(0, (StoreServer.integer(req, "page", 1) - 1) * limit);
        JsonObject res = new JsonObject();
        res.addProperty("product_total", kept.size());
        res.add("products", items(kept.subList(Math.min(first, kept.size()), Math.min(first + limit, kept.size()))));
        res.add("sorts", sorts());
        return res;
    }

    /** Price [min,max], rating [least stars], category [ids] or option [value ids, in stock]; values of one key are alternatives. */
    private boolean matches(JsonObject product, String key, List<String> values) {
        switch (key) {
            case "price":
                double price = Catalog.salePrice(product);
                return values.size() < 2 || price >= Double.parseDouble(values.get(0)) && price <= Double.parseDouble(values.get(1));
            case "rating":
                return values.stream().anyMatch(v -> product.get("rating").getAsDouble() >= Double.parseDouble(v));
            case "category":
                return product.getAsJsonArray("category_ids").asList().stream().anyMatch(id -> values.contains(id.getAsString()));
            default:
                List<JsonElement> names = catalog.data.getAsJsonObject("options").getAsJsonObject(key) == null ? List.of()
                        : catalog.data.getAsJsonObject("options").getAsJsonObject(key).getAsJsonArray("values").asList();
                for (JsonObject kind : Catalog.objects(product.getAsJsonArray("options"))) {
                    for (int i = 0; kind.get("option").getAsString().equals(key) && i < names.size(); i++) {
                        if (values.contains(valueId(catalog.data.getAsJsonObject("options").getAsJsonObject(key), i)) && kind.getAsJsonArray("quantity").get(i).getAsInt() > 0) {
                            return true;
                        }
                    }
                }
                return false;
        }
    }

    /** An option value's id, numeric as the app's filter chips need: option_id * 100 + index (CartApi's ids). */
    private static String valueId(JsonObject kind, int index) {
        return String.valueOf(kind.get("option_id").getAsInt() * 100 + index);
    }

    private static List<JsonObject> sorted(List<JsonObject> products, String sort, String order) {
        Comparator<JsonObject> by = sort.endsWith("price") ? Comparator.comparingDouble(Catalog::salePrice)
                : sort.endsWith("name") ? Comparator.comparing(p -> p.get("name").getAsString())
                : sort.endsWith("rating") ? Comparator.comparingDouble(p -> p.get("rating").getAsDouble())
                : sort.endsWith("date_added") ? Comparator.comparing(p -> p.get("date_added").getAsString())
                : null;
        List<JsonObject> list = new ArrayList<>(products);
        if (by != null) {
            list.sort(order.equalsIgnoreCase("DESC") ? by.reversed() : by);
        }
        return list;
    }

    private static JsonArray sorts() {
        JsonArray sorts = new JsonArray();
        String[][] all = {{"Default", "p.sort_order", "ASC"}, {"Name (A - Z)", "pd.name", "ASC"}, {"Name (Z - A)", "pd.name", "DESC"},
                {"Price (Low &gt; High)", "p.price", "ASC"}, {"Price (High &gt; Low)", "p.price", "DESC"},
                {"Rating (Highest)", "rating", "DESC"}, {"Newest", "p.date_added", "DESC"}};
        for (String[] sort : all) {
            JsonObject item = new JsonObject();
            item.addProperty("text", sort[0]);
            item.addProperty("value", sort[1]);
            item.addProperty("order", sort[2]);
            sorts.add(item);
        }
        return sorts;
    }

    private JsonArray items(List<JsonObject> products) {
        JsonArray items = new JsonArray();
        for (JsonObject product : products) {
            items.add(catalog.listItem(product));
        }
        return items;
    }

    private static JsonObject wrap(String key, JsonObject data, String empty) {
        JsonObject res = new JsonObject();
        res.add(key, data);
        res.addProperty("text_empty", empty);
        return res;
    }

    private static JsonObject group(String name, String key, String type) {
        JsonObject group = new JsonObject();
        group.addProperty("name", name);
        group.addProperty("key", key);
        group.addProperty("path", key);
        group.addProperty("type", type);
        group.addProperty("image_status", "0");
        group.add("options", new JsonArray());
        return group;
    }

    private static JsonObject option(String name, String key) {
        JsonObject option = new JsonObject();
        option.addProperty("name", name);
        option.addProperty("key", key);
        option.addProperty("value", key);
        return option;
    }

    /** The app searches a tapped suggestion's href as the search term, so href holds the text. */
    private static JsonObject suggestion(String text, String subText) {
        JsonObject item = new JsonObject();
        item.addProperty("href", text);
        item.addProperty("text", text);
        item.addProperty("sub_text", subText);
        return item;
    }
}
