package storestub;

import com.google.gson.JsonObject;

/** Sessions: apiLogin opens one. */
public final class SessionApi {
    private final StoreServer server;

    public SessionApi(StoreServer server) {
        this.server = server;
    }

    /** Opens a session with the request's language, currency and customer; answers its id. */
    public JsonObject apiLogin(Session s, JsonObject req) {
        Session session = server.newSession();
        session.language = StoreServer.string(req, "language", session.language);
        session.currency = StoreServer.string(req, "currency", session.currency);
        session.customerId = StoreServer.string(req, "customer_id", null);
        JsonObject res = new JsonObject();
        res.addProperty("session_id", session.id);
        return res;
    }
}
