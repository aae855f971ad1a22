package storestub;

import java.util.ArrayList;
import java.util.List;

/** An order the session's customer placed at checkout (confirmOrder), with its status history. */
public final class Order {
    public String id;
    public String statusId;
    public String statusName;
    public final List<Line> lines = new ArrayList<>();
    /** Sub-total, shipping and the rest in display order; the last one titled "Total". */
    public final List<Total> totals = new ArrayList<>();
    public String address;
    public String telephone;
    /** The payment method's title, as the store keeps it. */
    public String paymentMethod;
    /** The customer's rating of the order, "1" to "3" (addOrderRating), or null while it is not rated. */
    public String rating;
    /** "yyyy-MM-dd HH:mm" */
    public String date;
    public final List<History> history = new ArrayList<>();

    /** One ordered product; options hold the chosen option values. */
    public static final class Line {
        public String productId;
        public String name;
        public int quantity;
        public double price;
        public final List<Option> options = new ArrayList<>();
    }

    public static final class Option {
        public String name;
        public String value;
        public String productOptionId;
        public String productOptionValueId;
    }

    public static final class Total {
        public String title;
        public double value;
    }

    public static final class History {
        public String statusId;
        public String comment;
        public String date;
    }

    /** The amount under "Total", or 0 when the totals have none. */
    public double total() {
        for (Total total : totals) {
            if (total.title.equals("Total")) {
                return total.value;
            }
        }
        return 0;
    }
}
