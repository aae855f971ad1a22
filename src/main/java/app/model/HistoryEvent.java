package app.model;

/**
 * This is a pojo class of HistoryEvent
 * which represents action and date data fields
 *
 */
public final class HistoryEvent {

    public String action, dateAdded;

    /**
     * Both values are kept as strings; dateAdded is not parsed or checked.
     */
    public HistoryEvent(String action, String dateAdded) {
        setAction(action);
        setDateAdded(dateAdded);
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDateAdded(String dateAdded) {
        this.dateAdded = dateAdded;
    }

    public String getAction() {
        return action;
    }

    public String getDateAdded() {
        return dateAdded;
    }
}
