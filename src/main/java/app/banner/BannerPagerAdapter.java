/*
 * Supplies banner pages to a ViewPager and keeps the holders of destroyed pages in a queue, so
 * later pages reuse their views instead of inflating new ones. instantiateItem takes a queued
 * holder or inflates the banner layout, then attaches its view. It binds the slide at that
 * position, read from the concrete HomeBannerAdapter, by loading the slide's image and setting the
 * click target. destroyItem detaches the view and queues the holder. Binding casts this adapter to
 * HomeBannerAdapter and the holder to its BannerHolder.
 */
package app.banner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.model.Slide;

import app.images.ImageFetcher;

import home.HomeBannerAdapter;

import java.util.LinkedList;

import quateren.opencart.doduae.R;

import androidx.viewpager.widget.PagerAdapter;

/**
 * Banner pager adapter that reuses page holders.
 *
 * @param <VH> Holder type.
 */
public abstract class BannerPagerAdapter<VH extends BannerPagerAdapter.BannerPageHolder>
        extends PagerAdapter {

    /**
     * Holds holders whose pages were destroyed, so instantiateItem can reuse them before
     * inflating.
     */
    public final LinkedList recycledHolders =
            new LinkedList<>();

    @Override
    public final void destroyItem(ViewGroup vg, int pos, Object obj) {
        final VH h = (VH) obj;
        vg.removeView(h.pageView);
        recycledHolders.add(h); // Kept for reuse
    }

    @Override
    public final int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so every notifyDataSetChanged destroys and re-creates
        // all pages and rebinds them from the current slides.
        return -2;
    }

    @Override
    public final boolean isViewFromObject(View vg, Object obj) {
        return ((VH) obj).pageView == vg;
    }

    @Override
    public final Object instantiateItem(ViewGroup vg, int pos) {
        // poll returns null when the queue is empty, which leads to inflating a new page below.
        BannerPageHolder holder = (BannerPageHolder) recycledHolders.poll();
        if (holder == null) {
            HomeBannerAdapter adapter = (HomeBannerAdapter) this;
            View view = LayoutInflater.from(vg.getContext()).inflate(R.layout.home_page_banner_layout, null);
            holder = adapter.new BannerHolder(view);
        }
        vg.addView(holder.pageView);
        HomeBannerAdapter adapter = (HomeBannerAdapter) this;
        HomeBannerAdapter.BannerHolder bannerHolder = (HomeBannerAdapter.BannerHolder) holder;
        Slide slide = adapter.slides.get(pos);
        // The fetcher reads a static context, so it is set from the adapter before the shared
        // instance is used.
        ImageFetcher.context = adapter.context;
        ImageFetcher fetcher = ImageFetcher.instance;
        boolean noImage = slide.image.equalsIgnoreCase("");
        ImageView image = bannerHolder.image;
        int width = adapter.imageWidth;
        if (!noImage) {
            // Spaces are percent-encoded, for example "a b.jpg" becomes "a%20b.jpg".
            fetcher.load(image, slide.image.replace(" ", "%20"), width, (int) adapter.imageHeight);
        } else {
            // With no image URL, a placeholder is drawn as a square the width of the image.
            ImageFetcher.loadPlaceholder(image, width, width);
        }
        String title = slide.title;
        View container = bannerHolder.container;
        container.setContentDescription(title);
        if (!slide.link.equalsIgnoreCase("")) {
            // Link and title are packed into one tag with a fixed two-character separator. The
            // else branch clears the tag and listener so a reused container keeps no old link.
            container.setTag(slide.link + "\u00a7\u00b1" + slide.title);
            container.setOnClickListener(adapter.clickListener);
        } else {
            container.setTag(null);
            container.setOnClickListener(null);
        }
        return holder;
    }

    public static abstract class BannerPageHolder {

        public final View pageView;

        public BannerPageHolder(View v) {
            pageView = v;
        }

    }

}
