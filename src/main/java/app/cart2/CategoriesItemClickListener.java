/*
 * Category click callback that looks up where the slug joined with the colour string sits in
 * MenuBuilder.seenKeys, giving -1 when absent.
 */
package app.cart2;

import java.util.ArrayList;

import app.model.MenuBuilder;
import app.wishlist.HomeItemAdapter;

public final class CategoriesItemClickListener implements HomeItemAdapter.HomeItemListener {
    public final void onItemSelected(String slug, String hexColor) {
        ArrayList<String> seenKeys = MenuBuilder.seenKeys;
        String position = String.valueOf(seenKeys.indexOf(slug + "" + hexColor));
        seenKeys.indexOf(slug + "" + hexColor);
    }


}
