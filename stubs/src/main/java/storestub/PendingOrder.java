package storestub;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The order that checkout makes from a session's cart; confirmOrder places it as an Order. */
public final class PendingOrder {
    public final String id;
    public final List<CartLine> lines;
    /** [{code, title, value}] */
    public final JsonArray totals;
    public final JsonObject address;
    public String paymentMethod;
    public final String date;

    public PendingOrder(String id, List<CartLine> lines, JsonArray totals, JsonObject address, String paymentMethod, String date) {
        this.id = id;
        this.lines = lines;
        this.totals = totals;
        this.address = address;
        this.paymentMethod = paymentMethod;
        this.date = date;
    }
}
