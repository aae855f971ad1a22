/*
 * Opens the screen behind a home-page link when it is tapped, choosing the target from the link
 * type. A "product" link opens ViewProductSimple with the product id and name. A "category" link
 * opens CategoryActivity with the link id, while "deals" and "promotion" open it with the type
 * word itself passed as the ID. Each intent brings an existing copy of the target to the front,
 * clearing the activities above it. An empty or any other type starts nothing.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

public final class HomeLinkClickListener implements View.OnClickListener {
    public final String type;
    public final String id;
    public final String name;
    public final HomePageActivity.HomeItemClickListener parent;

    public HomeLinkClickListener(HomePageActivity.HomeItemClickListener itemClickListener, String linkType, String linkId, String linkName, String extra) {
        this.parent = itemClickListener;
        this.type = linkType;
        this.id = linkId;
        this.name = linkName;
    }

    @Override
    public final void onClick(View view) {
        HomePageActivity hActivity = parent.activity;
        String listenerTag = HomePageActivity.homeTag;
        Intent intent = null;

        // An empty type means the link has no target, so the tap does nothing.
        if (!type.equalsIgnoreCase("")) {
            if (type.equals("product")) {
                parent.activity.homeMenu.getClass();
                intent = new Intent(parent.activity, ViewProductSimple.class);
                intent.putExtra("idOfProduct", id);
                intent.putExtra("nameOfProduct", name);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else if (type.equals("category")) {
                // Reads the isGridView flag from the categoryView preferences, which is false when
                // it was never saved.
                SharedPreferences sharedPreferences = parent.activity.getSharedPreferences("categoryView", 0);
                boolean isGridViewSet = sharedPreferences.getBoolean("isGridView", false);
                if (isGridViewSet) {
                    parent.activity.homeMenu.getClass();
                    intent = new Intent(parent.activity, CategoryActivity.class);
                } else {
                    parent.activity.homeMenu.getClass();
                    intent = new Intent(parent.activity, CategoryActivity.class);
                }
                intent.putExtra("ID", id);
                intent.putExtra("CATEGORY_NAME", name);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            } else {
                // Deals and promotion are tested as separate ifs rather than else-ifs; since a
                // type equals at most one word, at most one of them builds an intent.
                if (type.equals("deals")) {
                    // Deals and promotion links share the isOfferGridView flag in the
                    // SalesCategoryView preferences.
                    SharedPreferences sharedPreferences = parent.activity.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE);
                    boolean isGridTwoViewSet = sharedPreferences.getBoolean("isOfferGridView", false);
                    if (isGridTwoViewSet) {
                        parent.activity.homeMenu.getClass();
                        intent = new Intent(parent.activity, CategoryActivity.class);
                    } else {
                        parent.activity.homeMenu.getClass();
                        intent = new Intent(parent.activity, CategoryActivity.class);
                    }

                    // The type word, not the link id, goes in as the category ID, so the category
                    // screen receives "deals" here.
                    intent.putExtra("ID", type);
                    intent.putExtra("CATEGORY_NAME", name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }

                if (type.equals("promotion")) {
                    SharedPreferences sharedPreferences = parent.activity.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE);
                    boolean isGridTwoViewSet = sharedPreferences.getBoolean("isOfferGridView", false);
                    if (isGridTwoViewSet) {
                        parent.activity.homeMenu.getClass();
                        intent = new Intent(parent.activity, CategoryActivity.class);
                    } else {
                        parent.activity.homeMenu.getClass();
                        intent = new Intent(parent.activity, CategoryActivity.class);
                    }

                    intent.putExtra("ID", type);
                    intent.putExtra("CATEGORY_NAME", name);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
            }
            // Link types without a target screen leave no intent to start
            if (intent != null) {
                parent.activity.startActivity(intent);
            }
        }
    }
}
