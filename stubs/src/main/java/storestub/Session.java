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

    // Account (AccountApi); the customer's own data live in StoreServer.accounts
    /** Product ids the session opened, oldest first (getViewHistory lists them newest first). */
    public final java.util.List<String> viewedProducts = new java.util.ArrayList<>();
}
