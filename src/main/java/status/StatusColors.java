package status;

/** Colour of an order status in the order list: red for cancelled, deleted and returned to origin, green for delivered, amber while waiting for confirmation, blue otherwise. */
public final class StatusColors {
    public static String colorForStatus(String statusId) {
        switch (statusId) {
            case "7":
            case "11":
            case "21":
                return "#ea0000";
            case "18":
            case "20":
                return "#4dc247";
            case "1":
            case "22":
                return "#FEC107";
            default:
                return "#2196F3";
        }
    }
}
