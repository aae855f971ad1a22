/*
 * Click handler that uses the held ViewProductSimple to bring its banner image into view inside
 * its scroll view and then hide that screen's floating action button.
 */
package app.ui;

import android.view.View;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;

public class BannerClickListener implements View.OnClickListener {
    public final ViewProductSimple product;

    public BannerClickListener(ViewProductSimple product) {
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        // Scrolls the product screen to the banner image, then calls fabButton.hide().
        product.scrollToView(product.scrollView, product.findViewById(R.id.banner_image));
        product.fabButton.hide();
    }
}
