package menus;

/**
 * Shows or hides the toolbar items that make room for an expanded search item.
 */
public interface MenuVisibilityCallback {
    void showCartMenuItems();

    void hideCartMenuItems();
}
