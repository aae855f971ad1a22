/*
 * Opens the product page for a tapped item. It reads the item's index from the view's tag, takes
 * the product id and name from that index in the JSON array, and starts the product activity with
 * a right-to-left slide.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONArray;
import org.json.JSONException;

public final class ProductOpenListener implements View.OnClickListener {
    public final JSONArray products;
    public final MainActivity2 activity;

    public ProductOpenListener(MainActivity2 mainActivity, JSONArray products) {
        this.activity = mainActivity;
        this.products = products;
    }

    @Override
    public final void onClick(View view) {
        // the tag starts with the product's index in the array, followed by "/"
        String[] split = ((String) view.getTag()).split("/");
        MainActivity2 mainActivity = this.activity;
        Intent intent = new Intent(mainActivity, ViewProductSimple.class);
        try {
            // The product object is looked up twice, once for each extra. An index outside the
            // array throws JSONException, which is caught below.
            intent.putExtra("idOfProduct", this.products.getJSONObject(Integer.parseInt(split[0])).getString("product_id"));
            intent.putExtra("nameOfProduct", this.products.getJSONObject(Integer.parseInt(split[0])).getString("name"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when an exception was caught above, so the product activity can open without
        // one or both extras.
        mainActivity.startActivity(intent);
        mainActivity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
