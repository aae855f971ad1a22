/*
 * Renders NotificationItem rows in a RecyclerView either as banner rows (type 1) or as text notes.
 * The item's type is returned as the view type, onCreateViewHolder picks the matching layout, and
 * onBindViewHolder casts the holder back and fills it. A banner row parses the item's data string
 * as a JSON array and shows it either as an auto-cycling slider in a card or as a vertical banner
 * list. A text row sets its color and text. Banner heights are scaled from the screen width, which
 * the constructor measures once.
 */
package app.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.SliderIndicatorAnimation;
import app.banner.SliderTransformAnimation;
import config.AppConfig;
import app.decoration.DividerItemDecoration;
import util.DisplayUtils;
import app.model.NotificationItem;
import util.PriceFormatter;
import app.wishlist.BannerAdapter;
import app.wishlist.BannerPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.autoslider.SliderView;

import org.json.JSONArray;
import org.json.JSONException;

public final class NotificationAdapter extends RecyclerView.Adapter {
    /**
     * Display width in pixels, read once when the adapter is built; every banner height is scaled
     * against it.
     */
    public final int screenWidth;
    public final List<NotificationItem> items;
    public final Context context;
    /**
     * Starts at 3; the first bind of a non-empty banner row sets it to 1, nothing resets it, and
     * it is passed to each BannerAdapter.
     */
    public int displayMode;

    @Override
    public final int getItemViewType(int position) {
        // The item's type is returned unchanged, so onCreateViewHolder receives 1, 2, or the -1
        // left for elements with no known type.
        NotificationItem product = items.get(position);
        return product.type;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationItem currentAnnouncement = items.get(position);
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        try {
            // A type with no case here, such as -1, binds nothing and leaves the holder's views as
            // they were inflated or last bound.
            switch (currentAnnouncement.type) {
                case 1:
                    // Malformed data throws JSONException, which is caught at the end of this
                    // method, so the row skips the rest of its binding.
                    JSONArray jsonArray = new JSONArray(currentAnnouncement.data);
                    jsonArray.toString(3);
                    BannerViewHolder bannerHolder = (BannerViewHolder) baseViewHolder;
                    JSONArray data = new JSONArray(currentAnnouncement.data);
                    // An empty banner array hides both banner views, so a recycled holder does
                    // not show the previous row's banners.
                    if (data.length() <= 0) {
                        bannerHolder.cardView.setVisibility(View.GONE);
                        bannerHolder.recyclerView.setVisibility(View.GONE);
                        break;
                    }
                    displayMode = 1;
                    // Keeps the item's aspect ratio at full screen width: width 1080 and height
                    // 540 on a 720-pixel screen give 1 / 1080 * 540 * 720 = 360. The float cast
                    // keeps 1 / width from being integer zero.
                    float bannerHeight = (float) 1 / currentAnnouncement.width * currentAnnouncement.height * screenWidth;
                    // The slider is used when view_type equals slider, ignoring case; every other
                    // view type falls to the vertical list.
                    if (currentAnnouncement.viewType.equalsIgnoreCase("slider") && displayMode == 1) {
                        BannerPagerAdapter imageSliderAdapter = new BannerPagerAdapter(context, PriceFormatter.parseBanners(data), bannerHeight);
                        // The slider matches the parent's width and takes the scaled height,
                        // truncated to whole pixels.
                        bannerHolder.slider.setLayoutParams(new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) bannerHeight));
                        bannerHolder.slider.setSliderAdapter(imageSliderAdapter);
                        bannerHolder.slider.setIndicatorAnimation(SliderIndicatorAnimation.WORM);
                        bannerHolder.slider.setSliderTransformAnimation(SliderTransformAnimation.SIMPLETRANSFORMATION);
                        // AppConfig.themeColor must be a string Color.parseColor accepts, since an
                        // IllegalArgumentException is not caught by the JSONException handler.
                        bannerHolder.slider.setIndicatorSelectedColor(Color.parseColor(AppConfig.themeColor));
                        bannerHolder.slider.setIndicatorUnselectedColor(Color.WHITE);
                        bannerHolder.slider.setAutoCycleDirection(2);
                        bannerHolder.slider.setOffscreenPageLimit(3);
                        bannerHolder.slider.setScrollTimeInSec(3);
                        bannerHolder.slider.setAutoCycle(true);
                        // Restart the slider's auto-cycle timer.
                        Handler cycleHandler = bannerHolder.slider.handler;
                        // Removing the pending callback before posting leaves one scheduled cycle
                        // per slider, even when the same holder is bound again.
                        cycleHandler.removeCallbacks(bannerHolder.slider);
                        cycleHandler.postDelayed(bannerHolder.slider, bannerHolder.slider.scrollTimeInMillis);
                        // Only one of the card and the list is visible at a time, because the
                        // holder is reused across rows of both kinds.
                        bannerHolder.cardView.setVisibility(View.VISIBLE);
                        bannerHolder.recyclerView.setVisibility(View.GONE);

                    } else {
                        bannerHolder.cardView.setVisibility(View.GONE);
                        bannerHolder.recyclerView.setVisibility(View.VISIBLE);
                        // A new BannerAdapter is built on each bind, and its clicks go to a
                        // UriClickListener that opens the banner's url as a deep link.
                        BannerAdapter bannerAdapter = new BannerAdapter(context, PriceFormatter.parseBanners(data), displayMode, bannerHeight, new UriClickListener(this));
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
                        bannerAdapter.layoutMode = 3;
                        bannerHolder.recyclerView.setLayoutManager(layoutManager);
                        bannerHolder.recyclerView.setAdapter(bannerAdapter);
                    }
                    break;
                case 2:
                    TextViewHolder textViewHolder = (TextViewHolder) baseViewHolder;
                    // An empty color keeps the current text color, and an unparsable one is logged
                    // and also keeps it.
                    if (!currentAnnouncement.color.equalsIgnoreCase("")) {
                        try {
                            textViewHolder.noteText.setTextColor(Color.parseColor(currentAnnouncement.color));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    // An empty text clears the previous text, so a recycled holder does not show
                    // another row's note.
                    if (!currentAnnouncement.text.equalsIgnoreCase("")) {
                        textViewHolder.noteText.setText(currentAnnouncement.text);
                    } else {
                        textViewHolder.noteText.setText("");
                    }
                    break;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // Type 1 uses the banner layout and any other type uses the text layout.
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_banner_view, parent, false);
            holder = new BannerViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_text_layout, parent, false);
            holder = new TextViewHolder(view);
        }
        return holder;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner holder that looks up the slider, its card and the banner list once per inflated view.
     */
    public final class BannerViewHolder extends BaseViewHolder {
        public final SliderView slider;
        public final RecyclerView recyclerView;

        public final CardView cardView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            slider = itemView.findViewById(R.id.bannerSlider);
            cardView = itemView.findViewById(R.id.slider_cardview);
            LinearLayout homeBannerLayout = itemView.findViewById(R.id.home_banner_layout);
            recyclerView = itemView.findViewById(R.id.banner_recyclerview);
            // The divider is added here, when the holder is created, so binding the same holder
            // again does not stack decorations.
            recyclerView.addItemDecoration(new DividerItemDecoration(20));
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    public final class TextViewHolder extends BaseViewHolder {
        public final TextView noteText;

        public TextViewHolder(View itemView) {
            super(itemView);
            noteText = itemView.findViewById(R.id.note_txt);
        }
    }

    /**
     * The context must be an AppCompatActivity, because it is cast to one to reach the window
     * manager; any other Context throws ClassCastException.
     */
    public NotificationAdapter(Context context, ArrayList<NotificationItem> items, DoduaeApplication application) {
        displayMode = 3;
        this.items = items;
        this.context = context;
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point size = DisplayUtils.getDisplaySize(display);
        screenWidth = size.x;
    }


}
