/*
 * Supplies a RecyclerView with one square, screen-wide image per URL in the list it is given. Each
 * bind loads the URL through Glide with a placeholder, or only a placeholder when the URL is
 * empty, and attaches an ImageClickListener that reads this adapter's context, product id, title
 * and URL list to open the full-screen gallery. The context must be an AppCompatActivity, because
 * the screen width is read from its window.
 */
package app.productdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.ui.ImageLoader;
import util.DisplayUtils;

import quateren.opencart.doduae.R;

public final class ProductImageAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final List<String> imageUrls;
    public int productId;
    public final LayoutInflater inflater;
    public String title;

    public ProductImageAdapter(Context context,
                        int productId,
                        String title,
                        ArrayList<String> imageUrls) {
        this.productId = productId;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The list reference is stored as given, so later changes made by the caller are seen here
        // but the adapter is not notified of them.
        this.imageUrls = (List) imageUrls;
        this.title = title;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are simply positions, so they are not stable when the list is reordered.
        return (long)position;
    }

    @Override
    public int getItemCount() {
        return this.imageUrls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.product_detail_image, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        List<String> imageUrls = this.imageUrls;
        // An empty URL skips Glide; the comparison ignores case, which makes no difference for an
        // empty string.
        if (!imageUrls.get(position).equalsIgnoreCase("")) {
            RequestBuilder<Drawable> request =
                    com.bumptech.glide.Glide
                            .with(this.context).load(imageUrls.get(position).replace(" ", "%20"));
            request = request.placeholder(R.drawable.placeholder);
            request = request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
            request.listener(new DrawableRequestListener()).into(holder.imageView);
        } else {
            // The placeholder is sized to a square of the screen width, the same size the holder
            // gives its image view.
            ImageLoader.loadPlaceholder(holder.imageView, getScreenWidth()/1, getScreenWidth()/1);
        }

        // A new listener is made on each bind so it holds the position of this bind.
        holder.imageView.setOnClickListener(new ImageClickListener(this, position));
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public ImageViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.image);
            // Setting FrameLayout params assumes the image's parent is a FrameLayout; every item
            // is as tall as it is wide, for example 1080 by 1080 pixels on a 1080-pixel-wide
            // screen.
            this.imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    getScreenWidth(), getScreenWidth()
            ));
        }
    }

    public final int getScreenWidth() {
        // The width is queried again on every call, and this throws ClassCastException when the
        // context is not an AppCompatActivity.
        WindowManager wm = ((AppCompatActivity) this.context).getWindowManager();
        Display display = wm.getDefaultDisplay();
        android.graphics.Point point = DisplayUtils.getDisplaySize(display);
        return point.x;
    }
}
