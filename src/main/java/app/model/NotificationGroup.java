package app.model;

import java.util.ArrayList;

/**
 * A section of the notification settings ("push", "email", ...): its title, description, its key
 * as type, and its switches.
 */
public final class NotificationGroup {
    public final String title, type, description;
    public final ArrayList<NotificationItem> items;

    public NotificationGroup(String title, String type, String description, ArrayList<NotificationItem> items) {
        this.title = title;
        this.type = type;
        this.description = description;
        this.items = items;
    }
}
