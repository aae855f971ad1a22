package app.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import quateren.opencart.doduae.R;

/**
 * Static helpers that load images through Picasso with a ResizeTransformation.
 */
public class ImageLoader {

    // helpers


    // loads an image resized to the given width and height
    public static void loadImage(ImageView imageView, String url, int width, int height) {
        RequestCreator request = Picasso.get().load(url);
        request.centerCrop();
        // Both a resize and a transform: the request is cropped to the box, then scaled again
        // keeping the aspect ratio.
        request.resize(width, height);
        request.transform(new ResizeTransformation(width, height));
        request.noFade();
        request.into(imageView, null);
    }

    // resized to the given width and height, hides the progress bar once loaded
    public static void loadWithProgressFit(ImageView imageView, final ProgressBar progressBar, String imageUrl, int width, int height) {
        RequestCreator request = Picasso.get().load(imageUrl);
        request.centerCrop();
        request.resize(width, height);
        request.transform(new ResizeTransformation(width, height));
        request.noFade();
        request.into(imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess() {
                        // Hide the progress bar after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE);
                            }
                        }, 100);
                    }
                });
    }


    // hides the progress bar once loaded
    public static void loadWithProgress(ImageView imageView, final ProgressBar progressBar, String imageUrl, int width, int height) {
        // No crop or resize here. Only the aspect-preserving transformation applies.
        RequestCreator request = Picasso.get().load(imageUrl);
        request.transform(new ResizeTransformation(width, height));
        request.noFade();
        request.into(imageView, new Callback() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onSuccess() {
                        // Hide the progress bar after a short delay
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setVisibility(View.GONE); // Hide the ProgressBar
                            }
                        }, 100); // 100ms delay
                    }
                });
    }

    public static void loadPlaceholder(ImageView imageView, int width, int height) {
        RequestCreator request = Picasso.get().load(R.drawable.placeholder); // asset placeholder id
        request.fit();
        request.transform(new ResizeTransformation(width, height));
        request.into(imageView, null);
    }



    /**
     * Scales the longer side to the box and keeps the aspect ratio. 1000x500 into 300x300 gives
     * 300x150, and 400x800 gives 150x300. A very thin image can truncate a side to 0, which
     * createScaledBitmap rejects.
     */
    public static final class ResizeTransformation implements Transformation {
        public final int width;
        public final int height;

        public ResizeTransformation(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public String key() {
            // Cache key by target size, such as "300x300", so different box sizes are cached
            // apart.
            return width + "x" + height;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth, targetHeight;
            double aspectRatio;

            if (source.getWidth() > source.getHeight()) {
                aspectRatio = (double) source.getHeight() / (double) source.getWidth();
                targetWidth = width;
                targetHeight = (int) (targetWidth * aspectRatio);
            } else {
                aspectRatio = (double) source.getWidth() / (double) source.getHeight();
                targetHeight = height;
                targetWidth = (int) (targetHeight * aspectRatio);
            }

            Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
            // When a new bitmap was made, the source is recycled and must not be used afterwards.
            if (result != source) {
                // Same bitmap is returned if sizes are the same
                source.recycle();
            }
            return result;
        }
    }


    /** Set by the list adapters before they load; the image service needs no context of its own. */
    public static android.content.Context context;
}
