package app.model;

/**
 * A notification row. Two kinds share the class: a notification setting switch (key, title,
 * description, value 1 on / 0 off) and a banner or text row of a page notice (type 1 banner with
 * its JSON data, 2 text; width, height, view type, colour and text).
 */
public final class NotificationItem {
    public String key, title, description;
    public int value;

    public int width, height, type;
    public String viewType, data, color, text;

    public NotificationItem(String key, String title, String description, int value) {
        this.key = key;
        this.title = title;
        this.description = description;
        this.value = value;
    }

    public NotificationItem(int width, int height, int type, String viewType, String data, String color, String text) {
        this.width = width;
        this.height = height;
        this.type = type;
        this.viewType = viewType;
        this.data = data;
        this.color = color;
        this.text = text;
    }
}
