/*
 * Click handler that opens ViewPagerExampleActivity for a product image, passing the product's
 * current id, the clicked image URL, the product name, the image array string and the position
 * held in the image view's tag.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import quateren.opencart.doduae.ViewPagerExampleActivity;
import quateren.opencart.doduae.ViewProductSimple;

public class ImageClickListener implements View.OnClickListener {
    public final String imageUrl, productName, imageArray;
    public final View imageView;
    public final ViewProductSimple product;

    public ImageClickListener(ViewProductSimple product, String imageUrl, String name, String imageArray, View imageView) {
        this.product = product;
        this.imageUrl = imageUrl;
        this.productName = name;
        this.imageArray = imageArray;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(product.getBaseContext(), ViewPagerExampleActivity.class);
        intent.putExtra("productID", product.currentProductId);
        intent.putExtra("imageUrl", imageUrl);
        intent.putExtra("productName", productName);
        intent.putExtra("productImageArr", imageArray);
        // The tag must be an Integer or null; any other tag type makes this cast throw
        // ClassCastException on click.
        intent.putExtra("imageSelection", (Integer) imageView.getTag());
        product.startActivity(intent);
    }
}
