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

    // Orders & returns
    /** Orders placed in this session, oldest first; checkout's confirmOrder adds them. */
    public final List<Order> orders = new ArrayList<>();
    /** Return lines waiting in the return cart, and the returns already submitted. */
    public final OrdersApi.Returns returns = new OrdersApi.Returns();
    /** Order id to the confirmation code last sent for it (selfProcessing). */
    public final Map<String, String> confirmationCodes = new HashMap<>();
}
