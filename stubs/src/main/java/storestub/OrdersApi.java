package storestub;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The customer's orders (list by tab, detail, tracking, invoice, cancel, rating, confirmation by code,
 * status history) and returns (return cart, refunds, submitted returns). Orders come only from
 * checkout; everything here is computed from the session's orders and returns.
 */
public final class OrdersApi {
    static final String PENDING = "1", PROCESSING = "23", COURIER = "19", DELIVERED = "18", CANCELLED = "7";
    static final Map<String, String> STATUSES = Map.of(PENDING, "Pending", PROCESSING, "Processing", COURIER, "Handover to Courier",
            DELIVERED, "Delivered", CANCELLED, "Cancelled", "11", "Returned to origin", "21", "Deleted");
    static final String[][] CANCEL_REASONS = {{"1", "Ordered by mistake"}, {"2", "Found a better price"}, {"3", "Delivery takes too long"}};
    /** Return reasons {id, group id, name, share of the price refunded in percent}, and their groups. */
    static final String[][] RETURN_REASONS = {{"1", "1", "Damaged or defective", "100"}, {"2", "1", "Wrong item sent", "100"},
            {"3", "2", "Changed my mind", "90"}, {"4", "2", "Does not fit", "90"}};
    static final String[][] REASON_GROUPS = {{"1", "Problem with the item"}, {"2", "Personal reason"}};
    static final int PAGE = 10;

    private final StoreServer server;
    private final Catalog catalog;
    private final Random random = new Random();

    public OrdersApi(StoreServer server) {
        this.server = server;
        this.catalog = server.catalog;
    }

    /** Pending return-cart lines and submitted returns of a session. */
    public static final class Returns {
        public final List<ReturnLine> pending = new ArrayList<>();
        public final List<ReturnLine> submitted = new ArrayList<>();
        int next = 1;
    }

    /** Some pieces of one order line, returned for one reason; key is the return id once submitted. */
    public static final class ReturnLine {
        public String key, reasonId, comment, date, status;
        public Order order;
        public int lineNo, quantity;
    }

    // ---- orders

    /** {page, path?}: path "7" cancelable, "6" returnable, "delivered", "cancelled", else all; newest first, 10 a page. */
    public JsonObject getOrders(Session s, JsonObject req) {
        if (s.customerId == null) {
            return login();
        }
        String path = StoreServer.string(req, "path", "all");
        List<Order> shown = new ArrayList<>();
        int delivered = 0;
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            delivered += o.statusId.equals(DELIVERED) ? 1 : 0;
            if (path.equals("7") ? cancelable(o) : path.equals("6") ? !returnable(s, o).equals("0")
                    : path.equals("delivered") ? o.statusId.equals(DELIVERED) : !path.equals("cancelled") || o.statusId.equals(CANCELLED)) {
                shown.add(o);
            }
        }
        JsonObject res = ok();
        if (shown.isEmpty()) {
            res.addProperty("error", "1");
            res.addProperty("message", s.orders.isEmpty() ? "You have not made any orders yet." : "No orders in this list.");
        }
        res.addProperty("orderTotals", String.valueOf(shown.size()));
        res.addProperty("deliveredOrders", delivered);
        JsonArray tabs = new JsonArray();
        for (String[] tab : new String[][]{{"All", "all"}, {"To cancel", "7"}, {"To return", "6"}, {"Delivered", "delivered"}, {"Cancelled", "cancelled"}}) {
            tabs.add(object("name", tab[0], "path", tab[1]));
        }
        res.add("tab_menu", tabs);
        res.add("cancel_reasons", cancelReasons());
        JsonArray data = new JsonArray();
        int first = (Math.max(StoreServer.integer(req, "page", 1), 1) - 1) * PAGE;
        for (int i = first; i < Math.min(first + PAGE, shown.size()); i++) {
            Order o = shown.get(i);
            int items = 0;
            for (Order.Line line : o.lines) {
                items += line.quantity;
            }
            data.add(object("orderId", o.id, "name", o.address, "status", o.statusName, "status_id", o.statusId, "dateAdded", o.date,
                    "total", catalog.money(o.total()), "products", String.valueOf(items), "cancelable", cancelable(o) ? "1" : "0",
                    "returnable", returnable(s, o), "return_cancelable", returnCancelable(s, o) ? "1" : "0", "tracking", tracking(o),
                    "telephone", o.telephone));
        }
        res.add("orderData", data);
        return res;
    }

    /** The newest order as the account tab shows it; rating "1" while the customer has not rated it. */
    static JsonObject recentOrder(Session s, Order o) {
        boolean delivered = false;
        for (Order each : s.orders) {
            delivered |= each.statusId.equals(DELIVERED);
        }
        JsonObject recent = object("order_id", o.id, "order_status_id", o.statusId, "date_added", o.date, "telephone", o.telephone,
                "self_process", delivered && o.statusId.equals(PENDING) ? "1" : "0", "rating", o.rating == null ? "1" : "0",
                "cancelable", cancelable(o) ? "1" : "0");
        recent.add("cancel_reasons", cancelReasons());
        return recent;
    }

    /** {order_id, rating: "1" disappointed, "2" OK, "3" fantastic}: keeps the customer's rating on the order. */
    public JsonObject addOrderRating(Session s, JsonObject req) {
        Order o = order(s, req);
        int rating = StoreServer.integer(req, "rating", 0);
        if (o == null || rating < 1 || rating > 3) {
            return error(o == null ? "Order not found." : "Please choose a rating.");
        }
        o.rating = String.valueOf(rating);
        return object("error", "0", "message", "Thank you for rating your order.");
    }

    /** {order_id}: the order's lines, totals, addresses and status. */
    public JsonObject getOrderInfo(Session s, JsonObject req) {
        Order o = order(s, req);
        if (o == null) {
            return error("Order not found.");
        }
        JsonObject res = ok();
        JsonArray products = new JsonArray();
        for (Order.Line line : o.lines) {
            JsonObject product = catalog.product(line.productId);
            JsonObject item = object("product_id", line.productId, "name", line.name, "image", product == null ? "" : product.get("image").getAsString(),
                    "price", catalog.money(line.price), "quantity", String.valueOf(line.quantity), "total", catalog.money(line.price * line.quantity),
                    "add_to_cart", product != null && product.get("quantity").getAsInt() > 0 ? "1" : "0");
            item.add("option", options(line));
            products.add(item);
        }
        res.add("products", products);
        JsonArray totals = new JsonArray();
        for (Order.Total total : o.totals) {
            totals.add(object("title", total.title, "text", catalog.money(total.value)));
        }
        res.add("totals", totals);
        int delivered = 0;
        for (Order each : s.orders) {
            delivered += each.statusId.equals(DELIVERED) ? 1 : 0;
        }
        for (String[] kv : new String[][]{{"date_added", o.date}, {"invoice_no", "INV-" + o.id}, {"order_status_id", o.statusId},
                {"status_id", o.statusId}, {"payment_method", o.paymentMethod}, {"shipping_method", "Home delivery"},
                {"shipping_address", o.address}, {"show_invoice", "1"}, {"delivered_orders", String.valueOf(delivered)},
                {"number", o.telephone}}) {
            res.addProperty(kv[0], kv[1]);
        }
        return res;
    }

    /** No marketplace sellers in this store: there are no seller orders. */
    public JsonObject getSellerOrders(Session s, JsonObject req) {
        return error("No seller orders.");
    }

    /** {order_id}: the status history, newest first. */
    public JsonObject getOrderTracking(Session s, JsonObject req) {
        Order o = order(s, req);
        if (o == null) {
            return error("Order not found.");
        }
        JsonArray activities = new JsonArray();
        for (int i = o.history.size() - 1; i >= 0; i--) {
            Order.History h = o.history.get(i);
            String action = STATUSES.getOrDefault(h.statusId, h.statusId) + (h.comment.isEmpty() ? "" : ": " + h.comment);
            activities.add(object("action", action, "date_added", h.date));
        }
        JsonObject res = ok();
        res.add("activities", activities);
        return res;
    }

    /** {order_id}: a link to the order's invoice page, served by this server. */
    public JsonObject getOrderInvoice(Session s, JsonObject req) {
        Order o = order(s, req);
        return o == null ? error("Order not found.") : object("link", "{base}/invoice/" + o.id + "?s=" + s.id);
    }

    /** The invoice page of an order of a session, or null when there is none. */
    public byte[] invoice(Session s, String orderId) {
        Order o = s == null ? null : find(s, orderId);
        if (o == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><body><h2>Invoice INV-" + o.id + "</h2><p>Order #" + o.id + " of " + o.date
                + "<br>" + o.address + "<br>" + o.paymentMethod + "</p><table border=\"1\"><tr><th>Product</th><th>Qty</th><th>Price</th><th>Total</th></tr>");
        for (Order.Line line : o.lines) {
            html.append("<tr><td>").append(line.name).append("</td><td>").append(line.quantity).append("</td><td>").append(catalog.money(line.price))
                    .append("</td><td>").append(catalog.money(line.price * line.quantity)).append("</td></tr>");
        }
        for (Order.Total total : o.totals) {
            html.append("<tr><td colspan=\"3\">").append(total.title).append("</td><td>").append(catalog.money(total.value)).append("</td></tr>");
        }
        return html.append("</table></body></html>").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** {order_id, reason_id, reason_name}: cancels a pending or processing order; success has no error key. */
    public JsonObject cancelOrder(Session s, JsonObject req) {
        Order o = order(s, req);
        if (o == null || !cancelable(o)) {
            return error("This order can no longer be cancelled.");
        }
        setStatus(o, CANCELLED, StoreServer.string(req, "reason_name", ""));
        return object("message", "Order #" + o.id + " is cancelled.");
    }

    /** {order_id, order_status_id, comment}: adds a status change to the order's history. */
    public JsonObject addHistory(Session s, JsonObject req) {
        Order o = order(s, req);
        String status = StoreServer.string(req, "order_status_id", "");
        if (o == null || !STATUSES.containsKey(status)) {
            return object("error", "1", "data", "The status was not changed.");
        }
        setStatus(o, status, StoreServer.string(req, "comment", ""));
        return object("error", "0", "data", "Status changed to " + o.statusName + ".");
    }

    /** {order_id}: sends a confirmation code for a pending order (printed here in place of an SMS). */
    public JsonObject selfProcessing(Session s, JsonObject req) {
        Order o = order(s, req);
        if (o == null || !o.statusId.equals(PENDING)) {
            return error("This order does not need confirming.");
        }
        s.confirmationCodes.put(o.id, String.valueOf(1000 + random.nextInt(9000)));
        System.out.println("Confirmation code for order " + o.id + " sent to " + o.telephone + ": " + s.confirmationCodes.get(o.id));
        return object("error", "0", "response", "true", "interval", "30", "message", "A code was sent to " + o.telephone + ".");
    }

    /** {order_id, verification_code}: the right code confirms the order, which goes to processing. */
    public JsonObject selfVerification(Session s, JsonObject req) {
        Order o = order(s, req);
        String code = o == null ? null : s.confirmationCodes.get(o.id);
        if (code == null || !code.equals(StoreServer.string(req, "verification_code", ""))) {
            return error("The code is not valid.");
        }
        s.confirmationCodes.remove(o.id);
        setStatus(o, PROCESSING, "Confirmed by the customer");
        return object("error", "0", "message", "Your order is confirmed.");
    }

    // ---- returns

    /** {order_id}: the order's lines with the quantity still returnable, and the reasons by group. */
    public JsonObject getReturnOrderList(Session s, JsonObject req) {
        Order o = order(s, req);
        if (o == null || !o.statusId.equals(DELIVERED)) {
            return error("This order cannot be returned.");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < o.lines.size(); i++) {
            Order.Line line = o.lines.get(i);
            int left = returnableQuantity(s, o, i + 1);
            if (left > 0) {
                JsonObject item = object("product_id", line.productId, "order_product_id", String.valueOf(i + 1), "name", line.name,
                        "model", model(line), "image", image(line), "quantity", String.valueOf(left), "price", catalog.money(line.price),
                        "total", catalog.money(line.price * left), "total_value", String.valueOf(line.price * left), "return_message", "");
                item.add("option", options(line));
                list.add(item);
            }
        }
        JsonObject res = ok();
        res.addProperty("return_path_id", "12");
        res.add("returnListData", list);
        JsonArray groups = new JsonArray();
        for (String[] group : REASON_GROUPS) {
            JsonArray reasons = new JsonArray();
            for (String[] reason : RETURN_REASONS) {
                if (reason[1].equals(group[0])) {
                    reasons.add(object("return_reason_id", reason[0], "name", reason[2], "return_reason_group_id", reason[1], "value", reason[3]));
                }
            }
            JsonObject g = object("name", group[1], "return_reason_group_id", group[0]);
            g.add("return_reasons", reasons);
            groups.add(g);
        }
        res.add("reasonGroups", groups);
        if (list.isEmpty()) {
            res.addProperty("error", "1");
            res.addProperty("message", "All items of this order are already in a return.");
        }
        return res;
    }

    /** {order_id, order_product_id, return_id (the reason), qty}: the refund for that many pieces. */
    public JsonObject getRefundDetails(Session s, JsonObject req) {
        Order o = order(s, req);
        int lineNo = StoreServer.integer(req, "order_product_id", 0);
        String[] reason = reason(StoreServer.string(req, "return_id", ""));
        if (o == null || lineNo < 1 || lineNo > o.lines.size() || reason == null) {
            return error("No refund for this item.");
        }
        JsonObject res = ok();
        res.add("returnSammaryData", object("default_total_sum", catalog.money(refund(o.lines.get(lineNo - 1), StoreServer.integer(req, "qty", 1), reason))));
        return res;
    }

    /** {order_id, return:{order_product_id, return_quantity, reason_id, comment}}: puts the pieces in the return cart. */
    public JsonObject addReturnList(Session s, JsonObject req) {
        Order o = order(s, req);
        JsonObject item = req.has("return") ? req.getAsJsonObject("return") : new JsonObject();
        int lineNo = StoreServer.integer(item, "order_product_id", 0);
        int quantity = StoreServer.integer(item, "return_quantity", 0);
        String reasonId = StoreServer.string(item, "reason_id", "");
        if (o == null || lineNo < 1 || lineNo > o.lines.size() || reason(reasonId) == null
                || quantity < 1 || quantity > returnableQuantity(s, o, lineNo)) {
            return error("This item cannot be returned.");
        }
        ReturnLine line = new ReturnLine();
        line.key = String.valueOf(s.returns.next++);
        line.order = o;
        line.lineNo = lineNo;
        line.quantity = quantity;
        line.reasonId = reasonId;
        line.comment = StoreServer.string(item, "comment", "");
        s.returns.pending.add(line);
        return object("error", "0", "message", o.lines.get(lineNo - 1).name + " is in your return cart.", "count_return", String.valueOf(s.returns.pending.size()));
    }

    /** The return cart with each line's refund and the total refund. */
    public JsonObject getReturnList(Session s, JsonObject req) {
        JsonArray list = new JsonArray();
        double total = 0;
        for (ReturnLine r : s.returns.pending) {
            list.add(returnJson(r));
            total += refund(r);
        }
        JsonObject res = ok();
        res.add("returnList", list);
        res.addProperty("return_path_id", "12");
        res.addProperty("total_refund", catalog.money(total));
        res.addProperty("count_return", String.valueOf(list.size()));
        if (list.isEmpty()) {
            res.addProperty("message", "Your return cart is empty.");
        }
        return res;
    }

    /** {key}: takes a line out of the return cart. */
    public JsonObject removeFromReturnList(Session s, JsonObject req) {
        String key = StoreServer.string(req, "key", "");
        boolean removed = s.returns.pending.removeIf(r -> r.key.equals(key));
        return object("error", removed ? "0" : "1", "message", removed ? "Removed from your return cart." : "Not in your return cart.",
                "count_return", String.valueOf(s.returns.pending.size()));
    }

    /** Submits the return cart: each line becomes a pending return under its own return id. */
    public JsonObject submitReturnOrder(Session s, JsonObject req) {
        if (s.returns.pending.isEmpty()) {
            return error("Your return cart is empty.");
        }
        for (ReturnLine r : s.returns.pending) {
            r.date = now();
            r.status = "Pending";
            s.returns.submitted.add(r);
        }
        s.returns.pending.clear();
        return object("error", "0", "message", "Your return request is submitted.");
    }

    /** {order_id}: the order's submitted returns. */
    public JsonObject trackReturn(Session s, JsonObject req) {
        Order o = order(s, req);
        JsonArray list = new JsonArray();
        for (ReturnLine r : s.returns.submitted) {
            if (r.order == o) {
                list.add(returnJson(r));
            }
        }
        JsonObject res = ok();
        res.add("returned_products", list);
        if (list.isEmpty()) {
            res.addProperty("error", "1");
            res.addProperty("message", "No returns for this order.");
        }
        return res;
    }

    /** {order_id}: withdraws the order's returns that are still pending. */
    public JsonObject cancelReturn(Session s, JsonObject req) {
        Order o = order(s, req);
        for (ReturnLine r : s.returns.submitted) {
            if (r.order == o && r.status.equals("Pending")) {
                r.status = "Cancelled";
            }
        }
        return o == null ? error("Order not found.") : object("error", "0", "message", "Your return request is cancelled.");
    }

    /** {page}: the customer's submitted returns, newest first, 10 a page. */
    public JsonObject getReturns(Session s, JsonObject req) {
        if (s.customerId == null) {
            return login();
        }
        List<ReturnLine> all = s.returns.submitted;
        JsonArray data = new JsonArray();
        int first = (Math.max(StoreServer.integer(req, "page", 1), 1) - 1) * PAGE;
        for (int i = all.size() - 1 - first; i >= Math.max(all.size() - first - PAGE, 0); i--) {
            ReturnLine r = all.get(i);
            data.add(object("return_id", r.key, "order_id", r.order.id, "name", r.order.lines.get(r.lineNo - 1).name, "status", r.status, "date_added", r.date));
        }
        JsonObject res = ok();
        if (all.isEmpty()) {
            res.addProperty("error", "1");
            res.addProperty("message", "You have not returned anything.");
        }
        res.add("returnData", data);
        res.addProperty("returnTotals", String.valueOf(all.size()));
        return res;
    }

    /** {return_id}: one submitted return. */
    public JsonObject getReturnInfo(Session s, JsonObject req) {
        String id = StoreServer.string(req, "return_id", "");
        for (ReturnLine r : s.returns.submitted) {
            if (r.key.equals(id)) {
                Order.Line line = r.order.lines.get(r.lineNo - 1);
                return object("return_id", r.key, "date_added", r.date, "order_id", r.order.id, "date_ordered", r.order.date, "product", line.name,
                        "model", model(line), "quantity", String.valueOf(r.quantity), "reason", reason(r.reasonId)[2], "opened", "No",
                        "action", r.status.equals("Pending") ? "null" : r.status, "comment", r.comment);
            }
        }
        return error("Return not found.");
    }

    // ---- helpers

    private JsonObject returnJson(ReturnLine r) {
        Order.Line line = r.order.lines.get(r.lineNo - 1);
        double refund = refund(r);
        JsonObject item = object("key", r.key, "product_id", line.productId, "order_id", r.order.id, "order_product_id", String.valueOf(r.lineNo),
                "name", line.name, "model", model(line), "image", image(line), "price", catalog.money(line.price),
                "total", catalog.money(line.price * r.quantity), "total_value", String.valueOf(line.price * r.quantity),
                "quantity", String.valueOf(line.quantity), "return_quantity", String.valueOf(r.quantity), "reason_id", r.reasonId,
                "reason_name", reason(r.reasonId)[2], "refund", String.valueOf(refund), "refund_amount", catalog.money(refund),
                "comment", r.comment, "return_status_name", r.status == null ? "" : r.status, "date_added", r.date == null ? "" : r.date);
        item.add("option", options(line));
        return item;
    }

    private double refund(ReturnLine r) {
        return refund(r.order.lines.get(r.lineNo - 1), r.quantity, reason(r.reasonId));
    }

    private static double refund(Order.Line line, int quantity, String[] reason) {
        return Math.round(line.price * quantity * Integer.parseInt(reason[3])) / 100.0;
    }

    private static String[] reason(String id) {
        for (String[] reason : RETURN_REASONS) {
            if (reason[0].equals(id)) {
                return reason;
            }
        }
        return null;
    }

    /** Pieces of a line not in the return cart nor in a return that still stands. */
    private static int returnableQuantity(Session s, Order o, int lineNo) {
        int left = o.lines.get(lineNo - 1).quantity;
        for (List<ReturnLine> list : List.of(s.returns.pending, s.returns.submitted)) {
            for (ReturnLine r : list) {
                if (r.order == o && r.lineNo == lineNo && !"Cancelled".equals(r.status)) {
                    left -= r.quantity;
                }
            }
        }
        return left;
    }

    /** "1" while something can be returned, "2" when only returns already made can be tracked, else "0". */
    static String returnable(Session s, Order o) {
        if (!o.statusId.equals(DELIVERED)) {
            return "0";
        }
        for (int i = 1; i <= o.lines.size(); i++) {
            if (returnableQuantity(s, o, i) > 0) {
                return "1";
            }
        }
        return "2";
    }

    private static boolean returnCancelable(Session s, Order o) {
        for (ReturnLine r : s.returns.submitted) {
            if (r.order == o && r.status.equals("Pending")) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray cancelReasons() {
        JsonArray reasons = new JsonArray();
        for (String[] reason : CANCEL_REASONS) {
            reasons.add(object("cancel_reason_id", reason[0], "name", reason[1]));
        }
        return reasons;
    }

    static boolean cancelable(Order o) {
        return o.statusId.equals(PENDING) || o.statusId.equals(PROCESSING);
    }

    /** A tracking number once the courier has the parcel. */
    private static String tracking(Order o) {
        return o.statusId.equals(COURIER) || o.statusId.equals(DELIVERED) ? "TRK" + o.id : "";
    }

    private static void setStatus(Order o, String statusId, String comment) {
        o.statusId = statusId;
        o.statusName = STATUSES.get(statusId);
        Order.History h = new Order.History();
        h.statusId = statusId;
        h.comment = comment;
        h.date = now();
        o.history.add(h);
    }

    private String image(Order.Line line) {
        JsonObject product = catalog.product(line.productId);
        return product == null ? "" : product.get("image").getAsString();
    }

    private String model(Order.Line line) {
        JsonObject product = catalog.product(line.productId);
        return product == null ? "" : product.get("model").getAsString();
    }

    private static JsonArray options(Order.Line line) {
        JsonArray options = new JsonArray();
        for (Order.Option option : line.options) {
            options.add(object("name", option.name, "value", option.value, "product_option_id", option.productOptionId,
                    "product_option_value_id", option.productOptionValueId));
        }
        return options;
    }

    private static Order order(Session s, JsonObject req) {
        return s.customerId == null ? null : find(s, StoreServer.string(req, "order_id", StoreServer.string(req, "id", "")));
    }

    private static Order find(Session s, String id) {
        for (Order o : s.orders) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private static JsonObject ok() {
        return object("error", "0");
    }

    private static JsonObject error(String message) {
        return object("error", "1", "message", message);
    }

    private static JsonObject login() {
        return object("error", "1", "redirect", "customerLogin", "message", "Please sign in to see your orders.");
    }

    /** An object of string pairs, or of a key and a JSON value. */
    private static JsonObject object(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof JsonElement) {
                o.add((String) pairs[i], (JsonElement) pairs[i + 1]);
            } else {
                o.addProperty((String) pairs[i], pairs[i + 1] == null ? "" : String.valueOf(pairs[i + 1]));
            }
        }
        return o;
    }
}
