/*
 * Loads images into ImageViews with Glide through one shared instance and a static Context.
 * getContext stores the context and returns that instance, so it must be called before any load
 * method, because each load passes the stored mContext to Glide.with. The three loaders differ in
 * placeholder, sizing and transition.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class LoadWithGlide {
    /**
     * Holds whichever context was passed last; every later load uses it, whoever calls.
     */
    public static Context mContext;
    public static LoadWithGlide loadImgWithGlide =new LoadWithGlide();

    /**
     * Returns the same instance on every call and only replaces the stored context.
     */
    public static LoadWithGlide getContext(Context context){
        mContext=context;
        return loadImgWithGlide;
    }
    public static Context getmContext() {
        return mContext;
    }
    public void LoadImageWithPlaceHolder(ImageView imageView, String url) {

        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.placeholder) // shown until the image has loaded
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }

    /**
     * override scales to the given pixel bounds, fitCenter keeps the aspect ratio inside them,
     * thumbnail(0.5f) first shows a half-size version, and the cross-fade blends it into the full
     * image.
     */
    public void loadBannerWithFixHigthWidth(ImageView imageView, String  url, int width, int height) {
        Glide.with(mContext)
                .load( url)
                .placeholder(R.drawable.placeholder)
                .override(width, height)
                .fitCenter()
                .thumbnail(0.5f)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transition(DrawableTransitionOptions.withCrossFade())

                .into(imageView);
    }
    /**
     * The spinner is 8 pixels wide at a 30-pixel radius and is started before it goes to Glide, so
     * it turns while the request runs; failures show the placeholder drawable.
     */
    public void LoadImageWithSpiner(ImageView imageView, String filePath) {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(mContext);
        circularProgressDrawable.setStrokeWidth(8F);
        circularProgressDrawable.setCenterRadius(30F);
        circularProgressDrawable.start();
        Glide.with(mContext)
                .load(filePath)
                .placeholder(circularProgressDrawable)
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
    }



}
