package menus;

import android.view.MenuItem;

/**
 * Hides the callback's items while the search item is expanded and shows them again when it
 * collapses.
 */
public final class MenuItemExpandAdapter implements MenuItem.OnActionExpandListener {
    public final MenuVisibilityCallback callback;

    public MenuItemExpandAdapter(MenuVisibilityCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        callback.hideCartMenuItems();
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        callback.showCartMenuItems();
        return true;
    }
}
