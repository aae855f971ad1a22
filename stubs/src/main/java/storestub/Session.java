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

    // Product page (ProductApi): the cart filled by addToCart (also read by the cart's methods) and liked products
    public final java.util.LinkedHashMap<String, CartLine> cart = new java.util.LinkedHashMap<>();
    public final java.util.Set<String> likedProducts = new java.util.HashSet<>();
}
