/*
 * Handles a tap on one gallery image by starting ViewPagerExampleActivity with the product id and
 * name, every image URL of the adapter as a JSON array, and the tapped index. It reads all of this
 * from the ProductImageAdapter given at construction and plays a shared-element transition from
 * the tapped ImageView to the new screen.
 */
package app.productdetail;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;

import java.util.List;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewPagerExampleActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageClickListener implements View.OnClickListener {
    public final ProductImageAdapter adapter;
    public final int position;

    public ImageClickListener(ProductImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(@NonNull View v) {
        Intent intent = new Intent(adapter.context, ViewPagerExampleActivity.class);
        String.valueOf(adapter.productId);
        intent.putExtra("productID", adapter.productId);
        intent.putExtra("productName", adapter.title);

        List<String> imageList = adapter.imageUrls;

        JSONArray productImageJSON = new JSONArray();
        try {
            // Each URL becomes one object whose popup and thumb keys hold the same URL, so the
            // list [a, b] yields [{"popup":"a","thumb":"a"},{"popup":"b","thumb":"b"}].
            for (String imageData : imageList) {
                JSONObject imagePair = new JSONObject();
                imagePair.put("popup", imageData);
                imagePair.put("thumb", imageData);
                productImageJSON.put(imagePair);
            }
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and the click fails rather
            // than starting the activity with partial data.
            throw new RuntimeException(e);
        }
        String result = productImageJSON.toString();
        intent.putExtra("productImageArr", result);

        // The tapped position tells the pager which image to show first, for example 2 for the
        // third image.
        intent.putExtra("imageSelection", this.position);

        // Set the transitions
        View transitionImageView = v;

        String key = adapter.context.getResources().getString(R.string.product_activity_transition);
        // The cast needs the listener to be attached to an ImageView, as ProductImageAdapter
        // attaches it; any other view throws ClassCastException.
        ImageView imageView = (ImageView) transitionImageView;
        String transitionName = ViewCompat.getTransitionName(imageView);

        // The transition name is stored under a key taken from string resources, so the started
        // activity can look it up and give its own view the same name.
        intent.putExtra(key, transitionName);
        // The adapter's context must be an Activity, because a scene transition is built from an
        // Activity window.
        Activity from = (Activity)adapter.context;
        android.app.ActivityOptions transitionActivityOptions = ActivityOptions
                .makeSceneTransitionAnimation(from, imageView, ViewCompat.getTransitionName(imageView));

        adapter.context.startActivity(intent, transitionActivityOptions.toBundle());
    }
}
