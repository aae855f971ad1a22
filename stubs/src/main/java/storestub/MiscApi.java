package storestub;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reviews, notifications, settings, account deletion and help pages. A stored review (in
 * StoreServer.reviews, by product id) has review_id, product_id, customer_id, author, text, rating
 * (int), date_added, status ("0" pending, "1" live, "2" rejected), reply, images (array of
 * {thumb, popup}), likes (int) and liked_by (array of customer ids).
 */
public final class MiscApi {
    private final StoreServer server;
    private final Catalog catalog;
    /** Customers whose accounts were deleted. */
    public final Set<String> deletedCustomers = ConcurrentHashMap.newKeySet();
    private int nextReviewId = 1;
    private final java.util.concurrent.atomic.AtomicInteger complaintCount = new java.util.concurrent.atomic.AtomicInteger();

    public MiscApi(StoreServer server) {
        this.server = server;
        this.catalog = server.catalog;
    }

    private static JsonObject result(String error, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("error", error);
        res.addProperty("message", message);
        return res;
    }

    private static JsonObject loginRequired() {
        JsonObject res = result("1", "Please log in first.");
        res.addProperty("redirect", "customerLogin");
        return res;
    }

    /** This customer's review of the product, or null. */
    private JsonObject reviewOf(Session s, int productId) {
        for (JsonObject review : server.reviews.getOrDefault(productId, List.of())) {
            if (review.get("customer_id").getAsString().equals(s.customerId)) {
                return review;
            }
        }
        return null;
    }

    /** Request {product_id}: may this customer review it, and their review so far for the form. */
    public JsonObject validateReview(Session s, JsonObject req) {
        if (s.customerId == null) {
            return loginRequired();
        }
        int productId = StoreServer.integer(req, "product_id", 0);
        if (catalog.product(String.valueOf(productId)) == null) {
            return result("1", "This product can no longer be reviewed.");
        }
        JsonObject review = reviewOf(s, productId);
        JsonObject res = result("0", "");
        res.addProperty("review_id", review == null ? 0 : review.get("review_id").getAsInt());
        res.addProperty("rating", review == null ? "" : review.get("rating").getAsString());
        res.addProperty("comment", review == null ? "" : review.get("text").getAsString());
        res.addProperty("notification", "Earn " + catalog.data.get("review_points").getAsInt() + " points for your first review of a product.");
        res.addProperty("current_review_status", review == null ? "" : review.get("status").getAsString());
        res.add("images", review == null ? new JsonArray() : review.get("images"));
        res.addProperty("reviewed", String.valueOf(review != null));
        return res;
    }

    /** Request {review_id?, product_id, rating, comment, reviewed, reviewImages?}: adds or edits the customer's review. */
    public JsonObject writeProductReview(Session s, JsonObject req) {
        if (s.customerId == null) {
            return refused("Please log in first.");
        }
        int productId = StoreServer.integer(req, "product_id", 0);
        int rating = StoreServer.integer(req, "rating", 0);
        String comment = StoreServer.string(req, "comment", "").trim();
        if (catalog.product(String.valueOf(productId)) == null) {
            return refused("This product can no longer be reviewed.");
        }
        if (rating < 1 || rating > 5) {
            return refused("Please choose a rating from 1 to 5.");
        }
        if (comment.isEmpty() || comment.length() > 1000) {
            return refused("The review must be between 1 and 1000 characters.");
        }
        JsonObject review = reviewOf(s, productId);
        if (review == null) {
            review = new JsonObject();
            synchronized (this) {
                review.addProperty("review_id", nextReviewId++);
            }
            review.addProperty("product_id", productId);
            review.addProperty("customer_id", s.customerId);
            JsonObject customer = server.accounts.byId(s.customerId);
            review.addProperty("author", customer == null ? "Customer" : customer.get("firstname").getAsString());
            review.addProperty("reply", "");
            review.add("images", new JsonArray());
            review.addProperty("likes", 0);
            review.add("liked_by", new JsonArray());
            server.reviews.computeIfAbsent(productId, id -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(review);
        }
        review.addProperty("text", comment);
        review.addProperty("rating", rating);
        review.addProperty("date_added", LocalDate.now().toString());
        // The stand-in has no moderation: a review is live at once, and a live review is not edited again.
        review.addProperty("status", "1");
        return result("0", "Thank you for your review.");
    }

    /** A refused review: the handlers take a "message" key as success, so the reason goes in "error". */
    private static JsonObject refused(String reason) {
        JsonObject res = new JsonObject();
        res.addProperty("error", reason);
        return res;
    }

    /** Request {review_id, liked}: adds or takes back this customer's like. */
    public JsonObject likeReview(Session s, JsonObject req) {
        String reviewId = StoreServer.string(req, "review_id", "");
        boolean liked = Boolean.parseBoolean(StoreServer.string(req, "liked", "false"));
        String who = s.customerId != null ? s.customerId : "session:" + s.id;
        for (List<JsonObject> list : server.reviews.values()) {
            for (JsonObject review : list) {
                if (review.get("review_id").getAsString().equals(reviewId)) {
                    JsonArray likedBy = review.getAsJsonArray("liked_by");
                    boolean had = likedBy.contains(new com.google.gson.JsonPrimitive(who));
                    if (liked && !had) {
                        likedBy.add(who);
                    } else if (!liked && had) {
                        likedBy.remove(new com.google.gson.JsonPrimitive(who));
                    }
                    review.addProperty("likes", likedBy.size());
                    JsonObject res = result("0", "");
                    res.addProperty("likes", likedBy.size());
                    return res;
                }
            }
        }
        return result("1", "Review not found.");
    }

    /** Product ids of the session's orders (Session.orders, filled by checkout: each order's lines), first purchase first. */
    private List<String> purchasedProductIds(Session s) {
        List<String> ids = new ArrayList<>();
        JsonObject customer = server.accounts.byId(s.customerId);
        if (customer != null && customer.has("purchased")) {
            for (JsonElement id : customer.getAsJsonArray("purchased")) {
                ids.add(id.getAsString());
            }
        }
        for (Order order : s.orders) {
            for (Order.Line line : order.lines) {
                if (!ids.contains(line.productId) && catalog.product(line.productId) != null) {
                    ids.add(line.productId);
                }
            }
        }
        return ids;
    }

    /** Request {page, path}: path "1" purchased products not reviewed yet, "2" those reviewed, 10 a page. */
    public JsonObject getPurchasedProduct(Session s, JsonObject req) {
        if (s.customerId == null) {
            return loginRequired();
        }
        boolean reviewedTab = StoreServer.string(req, "path", "1").equals("2");
        List<JsonObject> items = new ArrayList<>();
        for (String id : purchasedProductIds(s)) {
            JsonObject product = catalog.product(id);
            JsonObject review = reviewOf(s, Integer.parseInt(id));
            if ((review != null) != reviewedTab) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("product_id", id);
            item.addProperty("model", product.get("model").getAsString());
            item.addProperty("name", product.get("name").getAsString());
            item.addProperty("points", String.valueOf(catalog.data.get("review_points").getAsInt()));
            item.addProperty("image", product.get("image").getAsString());
            item.addProperty("reviewed", review != null);
            item.addProperty("text", review == null ? "" : review.get("text").getAsString());
            item.addProperty("rating", review == null ? "" : review.get("rating").getAsString());
            item.addProperty("reply", review == null ? "" : review.get("reply").getAsString());
            item.addProperty("current_review_status", review == null ? "" : review.get("status").getAsString());
            item.add("review_images", review == null ? new JsonArray() : review.get("images"));
            item.addProperty("href", Catalog.productLink(product));
            items.add(item);
        }
        JsonObject res = new JsonObject();
        JsonArray tabs = new JsonArray();
        tabs.add(tab("To review", "1"));
        tabs.add(tab("Reviewed", "2"));
        res.add("tab_menu", tabs);
        if (items.isEmpty()) {
            res.addProperty("error", "1");
            res.addProperty("message", reviewedTab ? "You have not reviewed any products yet." : "You have no purchased products waiting for a review.");
            return res;
        }
        int first = (StoreServer.integer(req, "page", 1) - 1) * 10;
        JsonArray page = new JsonArray();
        for (int i = Math.max(first, 0); i < Math.min(first + 10, items.size()); i++) {
            page.add(items.get(i));
        }
        res.addProperty("error", "0");
        res.addProperty("productTotals", items.size());
        res.add("productData", page);
        return res;
    }

    private static JsonObject tab(String name, String path) {
        JsonObject tab = new JsonObject();
        tab.addProperty("name", name);
        tab.addProperty("path", path);
        return tab;
    }

    /** The catalog's notifications, newest first, each flagged read once this session has seen it. */
    public JsonObject viewNotifications(Session s, JsonObject req) {
        JsonArray list = new JsonArray();
        int unread = 0;
        List<JsonObject> notifications = Catalog.objects(catalog.data.getAsJsonArray("notifications"));
        for (int i = notifications.size() - 1; i >= 0; i--) {
            JsonObject notification = notifications.get(i).deepCopy();
            String id = notification.get("notification_id").getAsString();
            notification.add("notification_image", notification.remove("image"));
            boolean read = !s.readNotifications.add(id);
            notification.addProperty("read", read);
            unread += read ? 0 : 1;
            list.add(notification);
        }
        JsonObject res = new JsonObject();
        res.addProperty("unread", unread);
        res.add("notifications", list);
        return res;
    }

    /** The notification settings by section, with this session's switches. */
    public JsonObject getNotificationSetting(Session s, JsonObject req) {
        JsonArray sections = new JsonArray();
        for (JsonObject section : Catalog.objects(catalog.data.getAsJsonArray("notification_settings"))) {
            JsonObject copy = section.deepCopy();
            for (JsonElement setting : copy.getAsJsonArray("setting")) {
                JsonObject item = setting.getAsJsonObject();
                Integer value = s.notificationSettings.get(item.get("key").getAsString());
                if (value != null) {
                    item.addProperty("value", value);
                }
            }
            sections.add(copy);
        }
        JsonObject res = result("0", "");
        res.add("notification", sections);
        return res;
    }

    /** Request {key, value}: turns one notification setting on (1) or off (0). */
    public JsonObject updateNotification(Session s, JsonObject req) {
        String key = StoreServer.string(req, "key", "");
        int value = StoreServer.integer(req, "value", -1);
        if (value != 0 && value != 1) {
            return result("1", "Unknown setting value.");
        }
        for (JsonObject section : Catalog.objects(catalog.data.getAsJsonArray("notification_settings"))) {
            for (JsonElement setting : section.getAsJsonArray("setting")) {
                if (setting.getAsJsonObject().get("key").getAsString().equals(key)) {
                    s.notificationSettings.put(key, value);
                    return result("0", value == 1 ? "Notifications turned on." : "Notifications turned off.");
                }
            }
        }
        return result("1", "Unknown setting.");
    }

    /** Request {key, value}: the same as updateNotification. */
    public JsonObject setNotificationSetting(Session s, JsonObject req) {
        return updateNotification(s, req);
    }

    /** Request {code}: the session's language, "en" or "ar". */
    public JsonObject language(Session s, JsonObject req) {
        String code = StoreServer.string(req, "code", StoreServer.string(req, "language", ""));
        if (!code.equals("en") && !code.equals("ar")) {
            return result("1", "Unknown language.");
        }
        s.language = code;
        if (req.has("currency") && !StoreServer.string(req, "currency", "").isEmpty()) {
            s.currency = StoreServer.string(req, "currency", "");
        }
        JsonObject res = result("0", "");
        res.addProperty("language", s.language);
        return res;
    }

    /** Request {code}: the session's currency; the store has one. */
    public JsonObject currency(Session s, JsonObject req) {
        String code = StoreServer.string(req, "code", "");
        String store = catalog.data.getAsJsonObject("currency").get("code").getAsString();
        if (!code.equals(store)) {
            return result("1", "Unknown currency.");
        }
        s.currency = code;
        JsonObject res = result("0", "");
        res.addProperty("currency", code);
        return res;
    }

    /** The deletion policy, the reasons to choose from and the confirmation asked for. */
    public JsonObject deleteCustomerRequest(Session s, JsonObject req) {
        if (s.customerId == null) {
            return loginRequired();
        }
        JsonObject policy = catalog.data.getAsJsonObject("delete_account").deepCopy();
        policy.getAsJsonObject("verification").remove("word");
        JsonObject res = result("0", "");
        for (Map.Entry<String, JsonElement> entry : policy.entrySet()) {
            res.add(entry.getKey(), entry.getValue());
        }
        return res;
    }

    /** Request {reason_id, feedback, confirm}: deletes the signed-in customer's account and signs them out. */
    public JsonObject deleteCustomerVerify(Session s, JsonObject req) {
        if (s.customerId == null) {
            return loginRequired();
        }
        JsonObject policy = catalog.data.getAsJsonObject("delete_account");
        JsonObject verification = policy.getAsJsonObject("verification");
        String answer = StoreServer.string(req, verification.get("type").getAsString(), "").trim();
        if (!answer.equalsIgnoreCase(verification.get("word").getAsString())) {
            return result("1", verification.get("message").getAsString());
        }
        String reasonId = StoreServer.string(req, "reason_id", "");
        boolean known = false;
        for (JsonObject reason : Catalog.objects(policy.getAsJsonArray("reasons"))) {
            known |= reason.get("reason_id").getAsString().equals(reasonId);
        }
        if (!known) {
            return result("1", "Please select a reason.");
        }
        deletedCustomers.add(s.customerId);
        server.accounts.customers.remove(server.accounts.byId(s.customerId));
        s.customerId = null;
        return result("0", "Your account has been deleted. We are sorry to see you go.");
    }

    /** The subjects a contact message can be about. */
    public JsonObject getComplaintTypes(Session s, JsonObject req) {
        JsonObject res = result("0", "");
        res.add("types", catalog.data.getAsJsonArray("complaint_types").deepCopy());
        return res;
    }

    /** Request {name, email, mobile, type_id, message}: checks each field, then keeps the message. */
    public JsonObject addComplaint(Session s, JsonObject req) {
        String name = StoreServer.string(req, "name", "").trim();
        String email = StoreServer.string(req, "email", "").trim();
        String mobile = StoreServer.string(req, "mobile", "").trim();
        String typeId = StoreServer.string(req, "type_id", "");
        String message = StoreServer.string(req, "message", "").trim();
        Map<String, String> errors = new LinkedHashMap<>();
        if (!mobile.matches("05\\d{8}")) {
            errors.put("mobile", "Mobile number must be 10 digits starting with 05.");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", "Please enter a valid email address.");
        }
        if (name.isEmpty() || name.length() > 32) {
            errors.put("name", "Name must be between 1 and 32 characters.");
        }
        if (message.length() < 10) {
            errors.put("message", "The message must be at least 10 characters.");
        }
        boolean knownType = false;
        for (JsonObject type : Catalog.objects(catalog.data.getAsJsonArray("complaint_types"))) {
            knownType |= type.get("type_id").getAsString().equals(typeId);
        }
        if (!knownType) {
            errors.put("warning", "Please select a reason.");
        }
        JsonObject res = new JsonObject();
        if (!errors.isEmpty()) {
            JsonObject fields = new JsonObject();
            errors.forEach(fields::addProperty);
            res.addProperty("error", "1");
            res.add("message", fields);
            return res;
        }
        JsonObject complaint = req.deepCopy();
        int number = complaintCount.incrementAndGet();
        complaint.addProperty("complaint_id", number);
        s.complaints.add(complaint);
        return result("0", "Thank you, we have received your message (reference " + number + ").");
    }

    /** Request {path}: the information page with that id. */
    public JsonObject getInformation(Session s, JsonObject req) {
        String path = StoreServer.string(req, "path", "");
        for (JsonObject page : Catalog.objects(catalog.data.getAsJsonArray("information"))) {
            if (page.get("information_id").getAsString().equals(path)) {
                JsonObject res = new JsonObject();
                res.addProperty("heading_title", page.get("title").getAsString());
                res.addProperty("description", page.get("description").getAsString());
                return res;
            }
        }
        return result("1", "Page not found.");
    }

    /** Request {fcm_token, ...}: keeps the device's push token on the session. */
    public JsonObject addFcm(Session s, JsonObject req) {
        String token = StoreServer.string(req, "fcm_token", "");
        if (token.isEmpty()) {
            return result("1", "No token.");
        }
        s.fcmToken = token;
        return result("0", "");
    }

    /** Request {fcm_token, expired_fcm_token}: the refreshed push token takes the expired one's place. */
    public JsonObject refreshToken(Session s, JsonObject req) {
        return addFcm(s, req);
    }
}
