package storestub;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** An order placed from a session's cart. Status "pending" until confirmed, then "processing". */
public final class Order {
    public final String id;
    public String status = "pending";
    public final List<CartLine> lines;
    /** [{code, title, value}] */
    public final JsonArray totals;
    public final JsonObject address;
    public String paymentMethod;
    public final String date;

    public Order(String id, List<CartLine> lines, JsonArray totals, JsonObject address, String paymentMethod, String date) {
        this.id = id;
        this.lines = lines;
        this.totals = totals;
        this.address = address;
        this.paymentMethod = paymentMethod;
        this.date = date;
    }
}
