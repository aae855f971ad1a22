package storestub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Cart, coupons, wishlist and checkout on the session's state. Prices, option surcharges, stock,
 * coupon/voucher/reward discounts, shipping and totals are computed from catalog.json. Option
 * choices carry ProductApi's ids (ProductApi.options). Reward points are the account's (AccountApi).
 */
public final class CartApi {
    private static final AtomicInteger ORDER_IDS = new AtomicInteger(1000);
    private final Catalog catalog;
    private final AccountApi.Accounts accounts;

    public CartApi(StoreServer server) {
        this.catalog = server.catalog;
        this.accounts = server.accounts;
    }

    // ---- cart

    public JsonObject viewCart(Session s, JsonObject req) {
        JsonObject cart = new JsonObject();
        if (!s.cart.isEmpty()) {
            JsonArray products = new JsonArray();
            for (Map.Entry<String, CartLine> e : s.cart.entrySet()) {
                products.add(cartProduct(e.getKey(), e.getValue()));
            }
            double[] t = totals(s);
            cart.add("products", products);
            cart.add("products_separate", new JsonArray());
            cart.addProperty("total", catalog.money(t[5]));
            cart.addProperty("total_products", String.valueOf(count(s)));
            JsonArray totals = new JsonArray();
            JsonArray base = new JsonArray();
            for (JsonElement total : totalRows(t)) {
                JsonObject row = total.getAsJsonObject();
                totals.add(obj("title", row.get("title").getAsString(), "text", row.get("text").getAsString()));
                base.add(obj("key", row.get("code").getAsString(), "name", row.get("title").getAsString(),
                        "title", row.get("title").getAsString(), "text", row.get("text").getAsString(), "value", row.get("text").getAsString()));
            }
            cart.add("totals", totals);
            cart.add("base_totals", base);
            cart.addProperty("add_to_cart_limit", 10);
            cart.addProperty("error_warning", inStock(s) ? "" : "Products marked *** are not available in the desired quantity or not in stock!");
            // "1" lets checkout go on despite the warning; this store refuses out-of-stock lines at checkout.
            cart.addProperty("checkout", inStock(s) ? "1" : "0");
            cart.addProperty("vat_note", "false");
        }
        JsonObject res = new JsonObject();
        res.add("cart", cart);
        res.add("coupon", obj("coupon", s.coupon, "entry_coupon", "Enter your coupon here"));
        res.add("voucher", obj("voucher", s.voucher, "entry_voucher", "Enter your gift voucher code here"));
        int points = points(s);
        res.add("reward", points <= 0 ? new JsonObject()
                : obj("reward", s.rewardUsed > 0 ? String.valueOf(s.rewardUsed) : "",
                        "heading_title", "Use reward points (available " + points + ")",
                        "entry_reward", "Points to use (max " + points + ")"));
        return res;
    }

    /** {quantity: {key: "n"}}: sets each line's quantity; 0 or less removes it. */
    public JsonObject updateCart(Session s, JsonObject req) {
        JsonObject quantities = req.has("quantity") && req.get("quantity").isJsonObject() ? req.getAsJsonObject("quantity") : new JsonObject();
        for (String key : quantities.keySet()) {
            CartLine line = s.cart.get(key);
            int quantity = StoreServer.integer(quantities, key, line == null ? 0 : line.quantity);
            if (line != null && quantity <= 0) {
                s.cart.remove(key);
            } else if (line != null) {
                line.quantity = quantity;
            }
        }
        return result("0", "Success: you have modified your shopping cart!", s);
    }

    public JsonObject removeFromCart(Session s, JsonObject req) {
        boolean removed = s.cart.remove(StoreServer.string(req, "key", "")) != null;
        return result(removed ? "0" : "1", removed ? "Success: you have removed an item from your shopping cart!" : "Item not in cart", s);
    }

    public JsonObject applyCoupon(Session s, JsonObject req) {
        JsonObject coupon = find("coupons", "code", StoreServer.string(req, "coupon", "").trim());
        if (coupon == null || s.cart.isEmpty()) {
            return obj("error", "Warning: Coupon is either invalid, expired or reached its usage limit!");
        }
        if (subTotal(s) < coupon.get("total").getAsDouble()) {
            return obj("error", "Warning: the order total must be at least " + catalog.money(coupon.get("total").getAsDouble()) + " for this coupon!");
        }
        s.coupon = coupon.get("code").getAsString();
        return result("0", "Success: your coupon discount has been applied!", s);
    }

    public JsonObject removeCoupon(Session s, JsonObject req) {
        s.coupon = "";
        return result("0", "Success: your coupon has been removed!", s);
    }

    public JsonObject applyVoucher(Session s, JsonObject req) {
        JsonObject voucher = find("vouchers", "code", StoreServer.string(req, "voucher", "").trim());
        if (voucher == null || s.cart.isEmpty()) {
            return obj("error", "Warning: Gift Certificate is either invalid or the balance has been used up!");
        }
        s.voucher = voucher.get("code").getAsString();
        return result("0", "Success: your gift certificate discount has been applied!", s);
    }

    public JsonObject applyPoints(Session s, JsonObject req) {
        int points = StoreServer.integer(req, "reward", 0);
        if (s.customerId == null || points <= 0) {
            return obj("error", "Warning: please enter the amount of reward points to use!");
        }
        if (points > points(s) || points > subTotal(s)) {
            return obj("error", "Warning: you don't have " + points + " reward points to use on this order!");
        }
        s.rewardUsed = points;
        return result("0", "Success: your reward points discount has been applied!", s);
    }

    public JsonObject removePoints(Session s, JsonObject req) {
        s.rewardUsed = 0;
        return result("0", "Success: your reward points have been removed!", s);
    }

    // ---- wishlist

    public JsonObject getWishlist(Session s, JsonObject req) {
        JsonArray items = new JsonArray();
        for (Integer id : s.wishlist) {
            JsonObject product = catalog.product(String.valueOf(id));
            if (product != null) {
                JsonObject item = wishlistItem(product);
                item.addProperty("id", String.valueOf(id));
                item.addProperty("qty", String.valueOf(s.wishlistQuantities.getOrDefault(id, 1)));
                items.add(item);
            }
        }
        JsonObject res = obj("error", items.size() == 0 ? "1" : "0", "message", items.size() == 0 ? "Your wish list is empty." : "");
        res.add("wishlistData", items);
        return res;
    }

    /** A list item plus image_url and the option choices the cart's wishlist sheet adds to the cart with. */
    private JsonObject wishlistItem(JsonObject product) {
        JsonObject item = catalog.listItem(product);
        item.addProperty("image_url", product.get("image").getAsString());
        item.add("option", ProductApi.options(catalog, product));
        return item;
    }

    public JsonObject addToWishlist(Session s, JsonObject req) {
        JsonObject product = catalog.product(StoreServer.string(req, "product_id", ""));
        if (product == null) {
            return obj("error", "1", "message", "Product not found!");
        }
        s.wishlist.add(product.get("product_id").getAsInt());
        String message = "Success: you have added " + product.get("name").getAsString() + " to your wish list!";
        return obj("error", "0", "message", message, "info", message);
    }

    public JsonObject removeFromWishlist(Session s, JsonObject req) {
        boolean removed = s.wishlist.remove(StoreServer.integer(req, "product_id", -1));
        return obj("error", removed ? "0" : "1", "message", removed ? "Success: you have modified your wish list!" : "Product not in your wish list!");
    }

    /** Request {wishlist: [{id, qty}]}: keeps each listed entry's quantity (at least 1). */
    public JsonObject updateWishlist(Session s, JsonObject req) {
        for (JsonElement entry : req.has("wishlist") ? req.getAsJsonArray("wishlist") : new JsonArray()) {
            int id = StoreServer.integer(entry.getAsJsonObject(), "id", -1);
            if (s.wishlist.contains(id)) {
                s.wishlistQuantities.put(id, Math.max(1, StoreServer.integer(entry.getAsJsonObject(), "qty", 1)));
            }
        }
        return obj("error", "0", "message", "Success: you have modified your wish list!");
    }

    public JsonObject removeAllFromWishlist(Session s, JsonObject req) {
        s.wishlist.clear();
        return obj("error", "0", "message", "Success: your wish list is now empty!");
    }

    // ---- checkout

    /** function onePageCheckout | shippingMethod | confirm. A guest or an empty cart is sent back to the cart. */
    public JsonObject checkout(Session s, JsonObject req) {
        if (s.customerId == null || s.cart.isEmpty()) {
            return obj("redirect", "cart", "cartCount", String.valueOf(count(s)), "logged", "null");
        }
        JsonObject customer = accounts.byId(s.customerId);
        if (s.addresses.isEmpty() && customer != null) {
            // The account's address book, its default address chosen.
            for (JsonObject address : Catalog.objects(customer.getAsJsonArray("addresses"))) {
                JsonObject copy = address.deepCopy();
                copy.addProperty("area_status", "1");
                copy.addProperty("mobile_prefix_code", "+971");
                s.addresses.add(copy);
                if (copy.get("address_id").getAsString().equals(StoreServer.string(customer, "default_address", ""))) {
                    s.addressId = copy.get("address_id").getAsString();
                }
            }
        }
        String function = StoreServer.string(req, "function", "onePageCheckout");
        if (function.equals("shippingMethod")) {
            return shippingMethod(s, req);
        }
        String method = StoreServer.string(req, "payment_method", "");
        if (function.equals("confirm") && find("payment_methods", "code", method) == null) {
            return wrap("continue", error("Warning: payment method required!"));
        }
        JsonObject res = obj("cartCount", String.valueOf(count(s)), "logged", s.customerId, "currency_code", currency());
        res.addProperty("shipping_required", true);
        JsonObject paymentAddress = obj("address_id", s.addressId == null ? "" : s.addressId);
        JsonObject first = s.addresses.isEmpty() ? new JsonObject() : s.addresses.get(0);
        paymentAddress.add("login_data", obj("email", customer == null ? "" : customer.get("email").getAsString(),
                "firstname", customer == null ? StoreServer.string(first, "firstname", "") : customer.get("firstname").getAsString(),
                "lastname", customer == null ? "" : customer.get("lastname").getAsString(),
                "mobile_prefix", StoreServer.string(first, "mobile_prefix", ""), "mobile", StoreServer.string(first, "mobile", ""),
                "customer_id", s.customerId));
        JsonArray addresses = new JsonArray();
        for (JsonObject address : s.addresses) {
            JsonObject wrapped = new JsonObject();
            wrapped.add("address", address);
            addresses.add(wrapped);
        }
        paymentAddress.add("addresses", addresses);
        JsonArray countries = catalog.data.getAsJsonArray("countries").deepCopy();
        for (JsonObject country : Catalog.objects(countries)) {
            for (JsonObject zone : Catalog.objects(country.getAsJsonArray("zone"))) {
                zone.addProperty("city", zone.get("name").getAsString());
                for (JsonObject area : Catalog.objects(zone.getAsJsonArray("area"))) {
                    area.addProperty("service_area", "1");
                }
            }
        }
        paymentAddress.add("countryData", countries);
        res.add("paymentAddress", paymentAddress);
        if (s.addressId == null) {
            return res;
        }
        if (!inStock(s)) {
            res.add("continue", error("Warning: products marked *** are not available in the desired quantity or not in stock!"));
            return res;
        }
        PendingOrder order = pendingOrder(s);
        order.paymentMethod = function.equals("confirm") ? method : order.paymentMethod;
        JsonObject methods = new JsonObject();
        for (JsonObject kind : Catalog.objects(catalog.data.getAsJsonArray("payment_methods"))) {
            JsonObject m = kind.deepCopy();
            m.addProperty("discount_tag", "");
            m.addProperty("help_text", "");
            methods.add(kind.get("code").getAsString(), m);
        }
        JsonObject paymentMethods = obj("code", order.paymentMethod == null ? "" : order.paymentMethod, "error_warning", "", "custom_note", "");
        paymentMethods.add("payment_methods", methods);
        res.add("paymentMethods", paymentMethods);
        res.add("continue", orderReview(order));
        return res;
    }

    /** {order_id?, state?} after PayPal; {} for cash on delivery. Places the pending order (paid by the first listed method when none was chosen) and empties the cart. */
    public JsonObject confirmOrder(Session s, JsonObject req) {
        PendingOrder order = s.pendingOrder;
        if (s.customerId == null || order == null) {
            return obj("error", "1", "message", "Warning: no order to confirm!");
        }
        if (order.paymentMethod == null) {
            order.paymentMethod = Catalog.objects(catalog.data.getAsJsonArray("payment_methods")).get(0).get("code").getAsString();
        }
        boolean paypal = order.paymentMethod.startsWith("pp_");
        if (paypal && !StoreServer.string(req, "state", "").equals("approved") || order.paymentMethod.equals("paytabs")) {
            return obj("error", "1", "message", "Warning: the payment was not completed!");
        }
        for (CartLine line : order.lines) {
            JsonObject product = catalog.product(line.productId);
            product.addProperty("quantity", Math.max(0, product.get("quantity").getAsInt() - line.quantity));
        }
        s.orders.add(placed(order, paypal));
        s.pendingOrder = null;
        if (s.rewardUsed > 0) {
            JsonObject spent = obj("order_id", order.id, "description", "Order #" + order.id, "date_added", order.date);
            spent.addProperty("points", -s.rewardUsed);
            accounts.byId(s.customerId).getAsJsonArray("rewards").add(spent);
        }
        s.cart.clear();
        s.coupon = "";
        s.voucher = "";
        s.rewardUsed = 0;
        JsonObject recent = obj("order_id", order.id, "date_added", order.date, "self_process", "0",
                "telephone", StoreServer.string(order.address, "mobile", ""));
        recent.addProperty("total", String.format(Locale.US, "%.2f", value(order.totals, "total")));
        JsonObject success = obj("heading_title", "Your order has been placed!", "text_message", "Your order #" + order.id + " has been received.",
                "button_continue", "Continue", "delivery_note", "", "delivered_orders", String.valueOf(s.orders.size() - 1));
        success.add("recent_order", recent);
        JsonObject feedback = obj("feedback_title", "How was your shopping experience?");
        JsonArray options = new JsonArray();
        String[] names = {"Great", "Good", "Could be better"};
        for (int i = 0; i < names.length; i++) {
            options.add(obj("option_id", String.valueOf(i + 1), "name", names[i], "icon", "{base}/image/category.png", "comment", i == 2 ? "1" : "0"));
        }
        feedback.add("feedback_option", options);
        JsonObject res = obj("order_id", order.id);
        res.add("success", success);
        res.add("feedback", feedback);
        return res;
    }

    public JsonObject checkoutFeedback(Session s, JsonObject req) {
        String orderId = StoreServer.string(req, "order_id", "");
        for (Order order : s.orders) {
            if (order.id.equals(orderId)) {
                return obj("error", "0", "message", "Thank you for your feedback!");
            }
        }
        return obj("error", "1", "message", "Order not found!");
    }

    // ---- helpers

    /** The order as the orders screens read it: status Pending (Processing once PayPal has paid), lines, totals, history. */
    private Order placed(PendingOrder pending, boolean paid) {
        Order order = new Order();
        order.id = pending.id;
        order.statusId = paid ? "23" : "1";
        order.statusName = paid ? "Processing" : "Pending";
        for (CartLine line : pending.lines) {
            Order.Line placed = new Order.Line();
            placed.productId = line.productId;
            placed.name = catalog.product(line.productId).get("name").getAsString();
            placed.quantity = line.quantity;
            placed.price = price(line);
            for (String[] o : options(line)) {
                Order.Option option = new Order.Option();
                option.name = o[0];
                option.value = o[1];
                option.productOptionId = o[2];
                option.productOptionValueId = line.options.get(o[2]);
                placed.options.add(option);
            }
            order.lines.add(placed);
        }
        for (JsonObject row : Catalog.objects(pending.totals)) {
            Order.Total total = new Order.Total();
            total.title = row.get("title").getAsString();
            total.value = row.get("value").getAsDouble();
            order.totals.add(total);
        }
        JsonObject a = pending.address;
        order.address = a.get("firstname").getAsString() + ", " + a.get("address_1").getAsString() + ", " + a.get("city").getAsString();
        order.telephone = StoreServer.string(a, "mobile", "");
        order.paymentMethod = find("payment_methods", "code", pending.paymentMethod).get("title").getAsString();
        order.date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date());
        Order.History history = new Order.History();
        history.statusId = order.statusId;
        history.comment = "";
        history.date = order.date;
        order.history.add(history);
        return order;
    }

    private JsonObject shippingMethod(Session s, JsonObject req) {
        String addressId = StoreServer.string(req, "address_id", "");
        if (!addressId.isEmpty()) {
            for (JsonObject address : s.addresses) {
                if (address.get("address_id").getAsString().equals(addressId)) {
                    s.addressId = addressId;
                    return shippingMethods();
                }
            }
            return wrap("shippingMethods", error("Warning: address not found!"));
        }
        JsonObject errors = new JsonObject();
        String firstname = StoreServer.string(req, "firstname", "").trim();
        String address1 = StoreServer.string(req, "address_1", "").trim();
        String mobile = StoreServer.string(req, "mobile", "").trim();
        if (firstname.isEmpty() || firstname.length() > 32) {
            errors.addProperty("firstname", "First name must be between 1 and 32 characters!");
        } else if (!mobile.matches("\\d{6,10}")) {
            errors.addProperty("telephone", "Mobile number must be 6 to 10 digits!");
        } else if (address1.length() < 3 || address1.length() > 128) {
            errors.addProperty("address_1", "Address must be between 3 and 128 characters!");
        }
        JsonObject[] zone = zone(StoreServer.string(req, "country_id", ""), StoreServer.string(req, "zone_id", ""));
        if (errors.size() == 0 && zone == null) {
            errors.addProperty("warning", "Please select a region / state!");
        }
        if (errors.size() > 0) {
            JsonObject res = new JsonObject();
            res.add("shippingMethods", wrap("error", errors));
            return res;
        }
        String areaId = StoreServer.string(req, "area_id", "");
        String area = "";
        for (JsonObject a : Catalog.objects(zone[1].getAsJsonArray("area"))) {
            area = a.get("area_id").getAsString().equals(areaId) ? a.get("name").getAsString() : area;
        }
        JsonObject address = obj("address_id", String.valueOf(s.addresses.size() + 1), "firstname", firstname, "address_1", address1,
                "city", StoreServer.string(req, "city", zone[1].get("name").getAsString()), "area", area, "area_status", area.isEmpty() ? "0" : "1",
                "zone_id", zone[1].get("zone_id").getAsString(), "area_id", areaId, "country_id", zone[0].get("country_id").getAsString(),
                "mobile_prefix_code", StoreServer.string(req, "mobile_prefix_code", "+971"), "mobile_prefix", StoreServer.string(req, "mobile_prefix", ""),
                "mobile", mobile, "custom_field", StoreServer.string(req, "custom_field", ""));
        s.addresses.add(address);
        s.addressId = address.get("address_id").getAsString();
        return shippingMethods();
    }

    private JsonObject shippingMethods() {
        JsonObject shipping = catalog.data.getAsJsonObject("shipping");
        JsonObject res = new JsonObject();
        res.add("shippingMethods", wrap("flat", obj("title", shipping.get("title").getAsString(), "cost", shipping.get("cost").getAsString())));
        return res;
    }

    /** {country, zone} of a country's zone, or null. */
    private JsonObject[] zone(String countryId, String zoneId) {
        for (JsonObject country : Catalog.objects(catalog.data.getAsJsonArray("countries"))) {
            for (JsonObject zone : Catalog.objects(country.getAsJsonArray("zone"))) {
                if (country.get("country_id").getAsString().equals(countryId) && zone.get("zone_id").getAsString().equals(zoneId)) {
                    return new JsonObject[] {country, zone};
                }
            }
        }
        return null;
    }

    /** The session's order-to-be, remade from the current cart and address (its id is kept). */
    private PendingOrder pendingOrder(Session s) {
        JsonObject address = null;
        for (JsonObject a : s.addresses) {
            address = a.get("address_id").getAsString().equals(s.addressId) ? a : address;
        }
        List<CartLine> lines = new ArrayList<>();
        for (CartLine line : s.cart.values()) {
            lines.add(new CartLine(line.productId, line.quantity, line.options));
        }
        PendingOrder old = s.pendingOrder;
        s.pendingOrder = new PendingOrder(old == null ? String.valueOf(ORDER_IDS.incrementAndGet()) : old.id, lines, totalRows(totals(s)),
                address, old == null ? null : old.paymentMethod, LocalDate.now().toString());
        return s.pendingOrder;
    }

    private JsonObject orderReview(PendingOrder order) {
        JsonObject a = order.address;
        JsonObject details = obj("payment_method", order.paymentMethod == null ? "" : order.paymentMethod, "email", "", "currency_code", currency(),
                "payment_firstname", a.get("firstname").getAsString(), "payment_address_1", a.get("address_1").getAsString(),
                "payment_zone", a.get("city").getAsString(), "payment_country", "United Arab Emirates",
                "payment_mobile_prefix", a.get("mobile_prefix").getAsString(), "payment_mobile", a.get("mobile").getAsString());
        details.add("totals", order.totals);
        JsonArray products = new JsonArray();
        for (CartLine line : order.lines) {
            JsonObject product = catalog.product(line.productId);
            double price = price(line);
            JsonArray options = new JsonArray();
            for (String[] o : options(line)) {
                options.add(obj("name", o[0], "value", o[1], "option_id", o[2]));
            }
            JsonObject item = obj("product_id", line.productId, "name", product.get("name").getAsString(), "model", product.get("model").getAsString(),
                    "image", product.get("image").getAsString(), "price", catalog.money(price), "base_price", catalog.money(price),
                    "usd_price", String.format(Locale.US, "%.2f", price), "total", catalog.money(price * line.quantity), "quantity", String.valueOf(line.quantity));
            item.add("option", options);
            products.add(item);
        }
        double total = value(order.totals, "total");
        double shipping = value(order.totals, "shipping");
        double discount = value(order.totals, "sub_total") + shipping - total;
        JsonObject res = obj("order_id", order.id, "custom_note", "", "delivery_note", "");
        res.add("order_details", details);
        res.add("totals", order.totals);
        res.add("products", products);
        res.add("paypal_data", obj("shipping", String.format(Locale.US, "%.2f", shipping), "tax", "0.00", "discount", String.format(Locale.US, "%.2f", discount)));
        if (order.paymentMethod != null && order.paymentMethod.startsWith("pp_")) {
            res.add("pp_express", obj("SandBox", "1", "CLIENT_ID", "sandbox-client"));
        }
        if ("paytabs".equals(order.paymentMethod)) {
            res.add("paytabs", obj("profile_id", "0", "server_key", "", "client_key", ""));
            res.add("paytab_data", obj("currency_code", currency(), "total", String.format(Locale.US, "%.2f", total)));
        }
        return res;
    }

    private JsonObject cartProduct(String key, CartLine line) {
        JsonObject product = catalog.product(line.productId);
        double price = price(line);
        int stock = stock(line);
        JsonArray options = new JsonArray();
        for (String[] o : options(line)) {
            options.add(obj("name", o[0], "value", o[1]));
        }
        JsonObject item = obj("key", key, "product_id", line.productId, "name", product.get("name").getAsString(), "model", product.get("model").getAsString(),
                "thumb", product.get("image").getAsString(), "price", catalog.money(price), "base_price", catalog.money(price + basePriceExtra(product)),
                "total", catalog.money(price * line.quantity), "quantity", String.valueOf(line.quantity), "stock_left", stock < 5 ? "Only " + stock + " left" : "",
                "reward", "", "tag", "", "error_warning", stock < line.quantity ? "Only " + stock + " in stock" : "");
        item.addProperty("stock", stock >= line.quantity);
        item.addProperty("option_quantity_left", stock);
        item.add("option", options);
        item.add("messages", new JsonArray());
        return item;
    }

    /** The regular price above the sale price, so the cart can show the crossed-out price. */
    private static double basePriceExtra(JsonObject product) {
        return product.get("price").getAsDouble() - Catalog.salePrice(product);
    }

    /** {name, value, option_id} of each chosen option that the product has. */
    private List<String[]> options(CartLine line) {
        List<String[]> found = new ArrayList<>();
        for (Map.Entry<String, String> choice : line.options.entrySet()) {
            JsonObject[] o = option(line, choice.getKey());
            int index = index(choice);
            if (o != null && index >= 0 && index < o[1].getAsJsonArray("values").size()) {
                found.add(new String[] {o[1].get("name").getAsString(), o[1].getAsJsonArray("values").get(index).getAsString(), choice.getKey()});
            }
        }
        return found;
    }

    /** {the product's option entry, the catalog option kind} for a product_option_id (ProductApi's ids), or null. */
    private JsonObject[] option(CartLine line, String productOptionId) {
        List<JsonObject> given = Catalog.objects(catalog.product(line.productId).getAsJsonArray("options"));
        for (int i = 0; i < given.size(); i++) {
            JsonObject kind = catalog.data.getAsJsonObject("options").getAsJsonObject(given.get(i).get("option").getAsString());
            if (String.valueOf(Integer.parseInt(line.productId) * 10 + i + 1).equals(productOptionId)) {
                return new JsonObject[] {given.get(i), kind};
            }
        }
        return null;
    }


    private static int index(Map.Entry<String, String> choice) {
        try {
            return Integer.parseInt(choice.getValue()) - Integer.parseInt(choice.getKey()) * 10 - 1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private double price(CartLine line) {
        double price = Catalog.salePrice(catalog.product(line.productId));
        for (Map.Entry<String, String> choice : line.options.entrySet()) {
            JsonObject[] o = option(line, choice.getKey());
            int index = index(choice);
            if (o != null && index >= 0 && index < o[0].getAsJsonArray("price").size()) {
                price += o[0].getAsJsonArray("price").get(index).getAsDouble();
            }
        }
        return price;
    }

    /** Units in stock for the line: the product's, or the chosen option value's when lower. */
    private int stock(CartLine line) {
        int stock = catalog.product(line.productId).get("quantity").getAsInt();
        for (Map.Entry<String, String> choice : line.options.entrySet()) {
            JsonObject[] o = option(line, choice.getKey());
            int index = index(choice);
            if (o != null && index >= 0 && index < o[0].getAsJsonArray("quantity").size()) {
                stock = Math.min(stock, o[0].getAsJsonArray("quantity").get(index).getAsInt());
            }
        }
        return stock;
    }

    private boolean inStock(Session s) {
        for (CartLine line : s.cart.values()) {
            if (stock(line) < line.quantity) {
                return false;
            }
        }
        return true;
    }

    /** The signed-in customer's reward points (earned less spent), 0 for a guest. */
    private int points(Session s) {
        JsonObject customer = s.customerId == null ? null : accounts.byId(s.customerId);
        int total = 0;
        for (JsonObject reward : customer == null ? new ArrayList<JsonObject>() : Catalog.objects(customer.getAsJsonArray("rewards"))) {
            total += reward.get("points").getAsInt();
        }
        return total;
    }

    private static int count(Session s) {
        int count = 0;
        for (CartLine line : s.cart.values()) {
            count += line.quantity;
        }
        return count;
    }

    private double subTotal(Session s) {
        double sum = 0;
        for (CartLine line : s.cart.values()) {
            sum += price(line) * line.quantity;
        }
        return sum;
    }

    /** {sub-total, coupon, voucher, reward, shipping, total}; discounts as positive amounts. */
    private double[] totals(Session s) {
        double subTotal = subTotal(s);
        JsonObject coupon = find("coupons", "code", s.coupon);
        double couponOff = coupon == null ? 0 : coupon.get("type").getAsString().equals("P")
                ? subTotal * coupon.get("discount").getAsDouble() / 100 : Math.min(subTotal, coupon.get("discount").getAsDouble());
        JsonObject shipping = catalog.data.getAsJsonObject("shipping");
        double ship = subTotal - couponOff >= shipping.get("free_over").getAsDouble() ? 0 : shipping.get("cost").getAsDouble();
        double left = subTotal - couponOff + ship;
        double reward = Math.min(s.rewardUsed, left);
        JsonObject voucher = find("vouchers", "code", s.voucher);
        double voucherOff = voucher == null ? 0 : Math.min(voucher.get("amount").getAsDouble(), left - reward);
        return new double[] {subTotal, couponOff, voucherOff, reward, ship, left - reward - voucherOff};
    }

    /** [{code, title, value, text}] for the non-zero rows (sub-total, shipping and total always). */
    private JsonArray totalRows(double[] t) {
        String[] codes = {"sub_total", "coupon", "voucher", "reward", "shipping", "total"};
        String[] titles = {"Sub-Total", "Coupon", "Gift Certificate", "Reward Points", "Shipping", "Total"};
        JsonArray rows = new JsonArray();
        for (int i = 0; i < codes.length; i++) {
            if (t[i] != 0 || i == 0 || i >= 4) {
                double v = i >= 1 && i <= 3 ? -t[i] : t[i];
                JsonObject row = obj("code", codes[i], "title", titles[i], "text", catalog.money(v));
                row.addProperty("value", String.format(Locale.US, "%.2f", v));
                rows.add(row);
            }
        }
        return rows;
    }

    private static double value(JsonArray totals, String code) {
        for (JsonObject row : Catalog.objects(totals)) {
            if (row.get("code").getAsString().equals(code)) {
                return row.get("value").getAsDouble();
            }
        }
        return 0;
    }

    /** The catalog list entry whose key matches the value (case-insensitive), or null. */
    private JsonObject find(String list, String key, String value) {
        for (JsonObject entry : Catalog.objects(catalog.data.getAsJsonArray(list))) {
            if (!value.isEmpty() && entry.get(key).getAsString().equalsIgnoreCase(value)) {
                return entry;
            }
        }
        return null;
    }

    private String currency() {
        return catalog.data.getAsJsonObject("currency").get("code").getAsString();
    }

    private JsonObject result(String error, String message, Session s) {
        return obj("error", error, "message", message, "total", String.valueOf(count(s)));
    }

    private static JsonObject error(String warning) {
        return wrap("error", obj("warning", warning));
    }

    private static JsonObject wrap(String key, JsonObject value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** An object of string pairs: obj("k1", "v1", "k2", "v2"...). */
    static JsonObject obj(String... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }
}
