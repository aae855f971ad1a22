/*
 * Opens the screen for one tapped menu entry of the main activity. The entry is chosen by index i
 * into the activity's parallel arrays itemTypes, itemIds and itemNames, and its type string picks
 * the target. A "product" entry opens the product screen with its id and name. "category", "deals"
 * and "promotion" entries open CategoryActivity with an ID and a display name, and the built
 * intent is then started on the activity.
 */
package quateren.opencart.doduae;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

public final class MenuItemClickListener implements View.OnClickListener {
    public MenuItemClickListener(MainActivity.MenuItems owner, int i) {
        this.owner = owner;
        this.i = i;
    }
    public final MainActivity.MenuItems owner;
    /**
     * Index shared by all three parallel arrays of the activity; it must be within their bounds
     * when the click fires.
     */
    public final int i;
    @Override
    public final void onClick(View v) {
        Intent intent = null;

        // Types are compared with case-sensitive equals, so "Product" matches no branch;
        // itemTypes[i] must be non-null or this call throws.
        if (owner.activity.itemTypes[i].equals("product")) {

            intent = new Intent(owner.activity, ViewProductSimple.class);

            intent.putExtra("idOfProduct", owner.activity.itemIds[i]);
            intent.putExtra("nameOfProduct", owner.activity.itemNames[i]);
        }

        // The four checks are separate ifs rather than else-if, so the intent started at the end
        // comes from the last branch whose type matched.
        if (owner.activity.itemTypes[i].equals("category")) {

            SharedPreferences prefs = owner.activity.getSharedPreferences("categoryView", MainActivity.MODE_PRIVATE);
            // The isGridView flag defaults to false when the "categoryView" preferences file has
            // no value. Both branches build an intent for the same CategoryActivity class.
            if (Boolean.valueOf(prefs.getBoolean("isGridView", false)) == true) // to render as grid view
            {
                intent = new Intent(owner.activity, CategoryActivity.class);
            } else { // to render as list view
                intent = new Intent(owner.activity, CategoryActivity.class);
            }
            intent.putExtra("ID", owner.activity.itemIds[i]);
            intent.putExtra("CATEGORY_NAME", owner.activity.itemNames[i]);
            // String concatenation turns a null drawerData into the text "null" rather than a null
            // extra.
            intent.putExtra("drawerData", "" + owner.activity.drawerData);
        }

        if (owner.activity.itemTypes[i].equals("deals")) {

            SharedPreferences prefs = owner.activity.getSharedPreferences("SalesCategoryView", MainActivity.MODE_PRIVATE);
            if (Boolean.valueOf(prefs.getBoolean("isOfferGridView", false)) == true) {
                intent = new Intent(owner.activity, CategoryActivity.class);
            } else {
                intent = new Intent(owner.activity, CategoryActivity.class);
            }
            // For deals and promotion, the ID extra carries the type string itself ("deals" or
            // "promotion") and not an entry from itemIds.
            intent.putExtra("ID", owner.activity.itemTypes[i]);
            intent.putExtra("CATEGORY_NAME", owner.activity.itemNames[i]);

        }

        if (owner.activity.itemTypes[i].equals("promotion")) {

            SharedPreferences prefs = owner.activity.getSharedPreferences("SalesCategoryView", MainActivity.MODE_PRIVATE);
            if (Boolean.valueOf(prefs.getBoolean("isOfferGridView", false)) == true) {
                intent = new Intent(owner.activity, CategoryActivity.class);
            } else {
                intent = new Intent(owner.activity, CategoryActivity.class);
            }
            intent.putExtra("ID", owner.activity.itemTypes[i]);
            intent.putExtra("CATEGORY_NAME", owner.activity.itemNames[i]);

        }

        owner.activity.startActivity(intent);
    }
}
