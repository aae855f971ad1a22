package storestub;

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

    // Cart, wishlist and checkout (CartApi; the cart is also filled by addToCart)
    public final java.util.LinkedHashMap<String, CartLine> cart = new java.util.LinkedHashMap<>();
    public final java.util.LinkedHashSet<Integer> wishlist = new java.util.LinkedHashSet<>();
    public final java.util.List<Order> orders = new java.util.ArrayList<>();
    public String coupon = "";
    public String voucher = "";
    public int rewardUsed;
    /** Reward points the customer can spend. */
    public int rewardPoints;
    /** Delivery addresses given at checkout: {address_id, firstname, address_1, city, area, ...}. */
    public final java.util.List<com.google.gson.JsonObject> addresses = new java.util.ArrayList<>();
    public String addressId;
    /** The order made by checkout "confirm", finished by confirmOrder. */
    public Order pendingOrder;
}
