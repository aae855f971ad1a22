package storestub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What the server keeps for one session_id: the guest or signed-in customer and their choices. */
public final class Session {
    public final String id;
    public String language = "en";
    public String currency = "";
    /** The signed-in customer's id, or null for a guest. */
    public String customerId;

    public Session(String id) {
        this.id = id;
    }

    // Notifications, settings and help (MiscApi)
    /** Notification ids this session has been shown, so viewNotifications can tell read from new. */
    public final java.util.Set<String> readNotifications = new java.util.HashSet<>();
    /** Notification setting switches changed from the catalog's defaults, by key (1 on, 0 off). */
    public final java.util.Map<String, Integer> notificationSettings = new java.util.HashMap<>();
    /** Messages sent with the contact form. */
    public final java.util.List<com.google.gson.JsonObject> complaints = new java.util.ArrayList<>();
    public String fcmToken;
    // Orders & returns
    /** Orders placed in this session, oldest first; checkout's confirmOrder adds them. */
    public final List<Order> orders = new ArrayList<>();
    /** Return lines waiting in the return cart, and the returns already submitted. */
    public final OrdersApi.Returns returns = new OrdersApi.Returns();
    /** Order id to the confirmation code last sent for it (selfProcessing). */
    public final Map<String, String> confirmationCodes = new HashMap<>();
    // Product page (ProductApi): the cart filled by addToCart (also read by the cart's methods)
    public final java.util.LinkedHashMap<String, CartLine> cart = new java.util.LinkedHashMap<>();
    // Cart, wishlist and checkout (CartApi; the cart is also filled by addToCart, the wishlist by likeProduct)
    public final java.util.LinkedHashSet<Integer> wishlist = new java.util.LinkedHashSet<>();
    /** Quantities My wishlist's Update set, by product id (1 when not set). */
    public final Map<Integer, Integer> wishlistQuantities = new HashMap<>();
    public String coupon = "";
    public String voucher = "";
    public int rewardUsed;
    /** Delivery addresses given at checkout: {address_id, firstname, address_1, city, area, ...}. */
    public final java.util.List<com.google.gson.JsonObject> addresses = new java.util.ArrayList<>();
    public String addressId;
    /** The order made by checkout "confirm", finished by confirmOrder. */
    public PendingOrder pendingOrder;
    // Account (AccountApi); the customer's own data live in StoreServer.accounts
    /** Product ids the session opened (productDetail), oldest first (getViewHistory lists them newest first). */
    public final java.util.List<String> viewedProducts = new java.util.ArrayList<>();
}
