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

    // Notifications, settings and help (MiscApi)
    /** Notification ids this session has been shown, so viewNotifications can tell read from new. */
    public final java.util.Set<String> readNotifications = new java.util.HashSet<>();
    /** Notification setting switches changed from the catalog's defaults, by key (1 on, 0 off). */
    public final java.util.Map<String, Integer> notificationSettings = new java.util.HashMap<>();
    /** Messages sent with the contact form. */
    public final java.util.List<com.google.gson.JsonObject> complaints = new java.util.ArrayList<>();
    public String fcmToken;
}
