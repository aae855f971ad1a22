/*
 * Click handler that opens ViewProductSimple for one entry of a JSON product array, chosen by the
 * clicked view's tag, and plays a slide-in transition.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

import org.json.JSONArray;
import org.json.JSONException;

public class ProductClickListener3 implements View.OnClickListener {
    public final MainActivity2 activity;
    public final JSONArray products;

    public ProductClickListener3(MainActivity2 activity, JSONArray products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void onClick(View v) {
        // The tag must be a String; only the text before the first slash is used as the index, so
        // "3/x" and "3" both pick entry 3.
        String[] currentTag = ((String) v.getTag()).split("/");

        Intent intent = new Intent(activity, ViewProductSimple.class);
        // A bad index or missing field is only logged; the activity still starts, possibly without
        // one or both extras.
        try {
            intent.putExtra("idOfProduct", products.getJSONObject(Integer.parseInt(currentTag[0])).getString("product_id"));
            intent.putExtra("nameOfProduct", products.getJSONObject(Integer.parseInt(currentTag[0])).getString("name"));
        } catch (NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
