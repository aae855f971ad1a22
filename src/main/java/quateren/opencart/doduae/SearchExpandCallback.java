/*
 * Shows or hides the bell, settings and cart items of one menu together. MyWishlistActivity wraps
 * it in a MenuItemExpandAdapter on the search item, so these three items follow the search view's
 * expand state.
 */
package quateren.opencart.doduae;

import android.view.Menu;

import androidx.activity2.ActivityHelpers;

import menus.MenuVisibilityCallback;

public final class SearchExpandCallback implements MenuVisibilityCallback {
    public final Menu menu;

    public SearchExpandCallback(Menu menu) {
        this.menu = menu;
    }

    @Override
    public final void showCartMenuItems() {
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_bell, true, R.id.action_settings, true);
        menu.findItem(R.id.action_cart).setVisible(true);
    }

    @Override
    public final void hideCartMenuItems() {
        ActivityHelpers.setMenuItemsVisible(menu, R.id.action_bell, false, R.id.action_settings, false);
        menu.findItem(R.id.action_cart).setVisible(false);
    }
}
