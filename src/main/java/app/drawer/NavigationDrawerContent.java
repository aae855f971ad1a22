/*
 * A DrawerBaseView subclass that only passes its DrawerConfig to the parent constructor.
 */
package app.drawer;

import app.config.DrawerConfig;
import app.widgets.DrawerBaseView;

public final class NavigationDrawerContent extends DrawerBaseView {

    public NavigationDrawerContent(DrawerConfig config) {
        super(config);
    }

}
