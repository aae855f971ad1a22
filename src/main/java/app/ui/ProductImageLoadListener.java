package app.ui;

import android.graphics.drawable.Drawable;

import app.productdetail.ProductImageAdapter;
import quateren.opencart.doduae.ViewProductSimple;

public final class ProductImageLoadListener implements r6.f_2<Drawable> {
    public final ViewProductSimple activity;
    public final String imageUrl;

    public ProductImageLoadListener(ViewProductSimple viewProductSimple, String url) {
        this.activity = viewProductSimple;
        this.imageUrl = url;
    }

    @Override
    public final void a(Drawable resource) {
        ViewProductSimple viewProductSimple = this.activity;
        ProductImageAdapter productImageAdapter = viewProductSimple.imageAdapter;
        // layoutMode takes the current product id before the first slot is redrawn.
        productImageAdapter.layoutMode = viewProductSimple.currentProductId;
        // Only slot 0 is replaced and redrawn; the list must already hold an entry or set throws.
        productImageAdapter.imageUrls.set(0, imageUrl);
        productImageAdapter.notifyItemChanged(0);
    }

    @Override
    public final void b() {
    }
}
