package quateren.opencart.doduae;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;

/**
 * Full-screen gallery of a product's or a review's images. Extras: productImageArr (a JSON array of
 * {popup, thumb}), imageSelection (the page to start on), productName (the title), imageUrl (the
 * tapped image, shown alone when the array is missing) and, under the product_activity_transition
 * key, the shared-element transition name.
 */
public class ViewPagerExampleActivity extends MainActivity2 {
    public ViewPager imagePager;
    public TextView imageCounter;
    public final ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_example);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        setTitle(Html.fromHtml(extras.getString("productName", "")));
        try {
            JSONArray images = new JSONArray(extras.getString("productImageArr", "[]"));
            for (int i = 0; i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                imageUrls.add(image.optString("popup", image.optString("thumb")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageUrls.isEmpty() && extras.getString("imageUrl") != null) {
            imageUrls.add(extras.getString("imageUrl"));
        }

        imagePager = findViewById(R.id.image_pager);
        imageCounter = findViewById(R.id.image_counter);
        ViewCompat.setTransitionName(imagePager, extras.getString(getString(R.string.product_activity_transition)));
        imagePager.setAdapter(new GalleryAdapter());
        imagePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCounter(position);
            }
        });
        imagePager.setCurrentItem(extras.getInt("imageSelection", 0));
        showCounter(imagePager.getCurrentItem());
    }

    public final void showCounter(int position) {
        imageCounter.setText((position + 1) + "/" + imageUrls.size());
    }

    /** One image per page, fitted to the screen. */
    public final class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ViewPagerExampleActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ViewPagerExampleActivity.this)
                    .load(imageUrls.get(position).replace(" ", "%20"))
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
