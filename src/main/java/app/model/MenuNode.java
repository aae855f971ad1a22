package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a data class for Menu items.
 *
 */
public final class MenuNode {

    /**
     * It stands for MenuNode fields
     */
    public String title, path, imageUrl;
    /**
     * Starts empty, but the five-argument constructor replaces it with the given list, which may
     * be null.
     */
    public List<MenuNode> children = new ArrayList<>();
    public int order;

    /**
     * children is a raw List, so element types are not checked.
     */
    public MenuNode(int order, String title, String imageUrl, String path, List children) {
        setTitle(title);
        setPath(path);
        setImageUrl(imageUrl);
        // Kept by reference; the node shares the list with the caller.
        this.children = children;
        this.order = order;
    }

    /**
     * It is constructor of MenuNode class type
     * initializing {@code MenuNode}
     *
     * @param title     It stands for title of menu item
     * @param imageUrl It stands for url of the menu item
     * @param path      It stands for the path where it redirects
     */
    public MenuNode(String title, String imageUrl, String path) {
        // Keeps the empty children list and leaves order at 0.
        setTitle(title);
        setPath(path);
        setImageUrl(imageUrl);

    }

    /**
     * This is the setter of imageurl data field
     *
     * @param imageUrl It stands for image url.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * This is the setter of path field
     *
     * @param path It stands for the path
     */
    public void setPath(String path) {
        this.path = path;
    }


    /**
     * This is the setter of title field
     *
     * @param title It stands for menu title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
