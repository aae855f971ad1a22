/*
 * Immutable holder for one category's id, type, path and name, all set once by the constructor.
 */
package app.ui;

public final class CategoryInfo {
    public final String name;
    public final String path;
    public final String type;
    public final String id;

    public CategoryInfo(String id, String type, String path, String name) {
        this.id = id;
        this.path = path;
        this.name = name;
        this.type = type;
    }
}
