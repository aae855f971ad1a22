/*
 * Shows one product image per RecyclerView row and opens a full-screen viewer when an image is
 * tapped. Non-empty URLs load through Glide, and each successful load fires the HideFirstImage
 * callback. Empty URLs get a sized placeholder instead. The images array sets the item count and
 * what is loaded, while productImageArray is only passed on to ViewPagerExampleActivity with the
 * product name and the tapped index. All sizing uses the screen width read through the context, so
 * the context must be an AppCompatActivity.
 */
package quateren.opencart.doduae.product_detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.ui.ImageLoader;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewPagerExampleActivity;

import org.json.JSONArray;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewHolder> {

    /**
     * One URL per row; its length is the item count, and an empty string marks a row that gets the
     * placeholder instead of a Glide load.
     */
    private String[] images;
    private LayoutInflater mInflater;
    private Context context;
    /**
     * Not used for loading here; it is only serialised to a string and handed to the viewer on
     * click.
     */
    private JSONArray productImageArray;
    /**
     * Called from Glide's ready callback every time any row's image finishes loading, not only the
     * first row's.
     */
    private HideFirstImage firstImage;
    private String productName;

    public ViewPagerAdapter(Context context,String productName, String[] images, JSONArray productImageArray, HideFirstImage firstImage) {
        this.mInflater = LayoutInflater.from(context);
        this.productImageArray = productImageArray;
        this.context = context;
        this.images = images;
        this.productName = productName;
        this.firstImage =firstImage;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.product_detail_image,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (!images[position].equalsIgnoreCase("")){

            // Spaces are percent-encoded before the load, so "a b.jpg" becomes "a%20b.jpg"; other
            // characters pass through unchanged.
            Glide.with(context)
                    .load(images[position].replace(" ", "%20"))
                    .placeholder(R.drawable.placeholder)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide's own request
                            // setup.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            firstImage.hideFirstImage();
                            // Returning false lets Glide still set the drawable into the ImageView
                            // after the callback has run.
                            return false;
                        }
                    })
                    .into(holder.imageView);


        }else {
            // Two thirds of the screen width on both sides, e.g. a 1080 px screen gives a 720 ×
            // 720 placeholder.
            ImageLoader.loadPlaceholder(holder.imageView,
                    (int) (getScreenWidth()/1.5),
                    (int) (getScreenWidth()/1.5));
        }

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ViewPagerExampleActivity.class);
                intent.putExtra("productName",productName);
                intent.putExtra("productImageArr",productImageArray.toString());
                // position is the index captured when this row was bound, so the viewer opens on
                // the tapped image.
                intent.putExtra("imageSelection",position);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return images.length;
    }

    public class ViewHolder extends  RecyclerView.ViewHolder{

        ImageView imageView;


        ViewHolder(View view){
            super(view);
            imageView = view.findViewById(R.id.image);
            // Every row is the screen width minus 60 px wide and the full screen width tall, e.g.
            // 1020 × 1080 on a 1080 px screen; FrameLayout params only take effect if the image's
            // parent in product_detail_image is a FrameLayout.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(getScreenWidth() - 60, getScreenWidth()));

        }

    }

    private int getScreenWidth() {

        // The cast means the adapter must be built with an AppCompatActivity; the result is the
        // default display's width in pixels.
        Display display = ((AppCompatActivity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size.x;
    }

    public interface HideFirstImage{
        void hideFirstImage();
    }
}
