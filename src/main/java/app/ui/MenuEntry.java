/*
 * Holds a menu entry's name, path and icon as mutable strings, set through the constructor or
 * setters and read through getters. No value is checked, so null is kept as given.
 */
package app.ui;

public final class MenuEntry {
    public String  name;
    public String  path;
    public String  icon;

    public MenuEntry(String name, String path, String icon) {
        this.name = name;
        this.path = path;
        this.icon = icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getIcon() {
        return icon;
    }
}
