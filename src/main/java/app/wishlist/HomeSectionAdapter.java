/*
 * Builds the home screen from a list of Widget sections, each drawn as a banner block, a category
 * strip or a product strip by widgetType 1, 2 or 3. Every bind parses the widget's childData JSON
 * into a nested RecyclerView adapter, or for a one-item banner slider a SliderView adapter, sized
 * from the screen width read once in the constructor. viewType and viewNoOfItem choose between a
 * horizontal row and a grid. Header and subheader styling comes from the widget's string fields,
 * where an empty string leaves that property as it was. Link titles and banner taps both end in
 * DeepLinkHandler.
 */
package app.wishlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import android.view.LayoutInflater;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.animation.SliderIndicatorAnimation;
import app.banner.SliderTransformAnimation;
import androidx.core.content.ContextCompat;
import app.deeplink.DeepLinkHandler;
import util.DisplayUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import util.DimenUtil;
import util.PriceFormatter;
import app.model.Widget;
import app.ui.GridSpacingDecoration;
import app.ui.MainActivity2;
import app.ui.ProductGridAdapter;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.autoslider.SliderView;
import org.json.JSONArray;
import org.json.JSONException;

public final class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List<Widget> sections;
    public final DoduaeApplication application;
    /**
     * Display width in pixels, read once at construction; banner sizes are fractions of it.
     */
    public final int screenWidth;
    /**
     * Starts at 3, but each bind of a non-empty banner, a category or a product section overwrites
     * it from viewNoOfItem, so it holds the last bound section's value rather than one per
     * position.
     */
    public int spanCount;
    /**
     * One listener is shared by every link title; it works only from the clicked view's tag.
     */
    public final View.OnClickListener linkClickListener;

    public HomeSectionAdapter(FragmentActivity activity, ArrayList list, DoduaeApplication application) {
        this.spanCount = 3;
        this.linkClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The tag holds the link and the title joined by "-#&"
                String[] parts = view.getTag().toString().split("-#&", -1);
                String link = parts[0];
                String title = parts[1];
                new DeepLinkHandler(HomeSectionAdapter.this.context, title).handleDeepLink(Uri.parse(link));
            }
        };
        this.sections = (List<Widget>) list;
        this.context = (Context) activity;
        // The activity must be an AppCompatActivity; x of the display size is the width.
        screenWidth = DisplayUtils.getDisplaySize(((AppCompatActivity) activity).getWindowManager().getDefaultDisplay()).x;
        this.application = application;
    }

    @Override
    public final int getItemViewType(int position) {
        // widgetType picks the holder class, so it must be 1, 2 or 3 for onCreateViewHolder to
        // return a holder.
        return sections.get(position).widgetType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            viewHolder = new BannerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.type_banners_view, parent, false));
        } else if (viewType == 2) {
            viewHolder = new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.type_category_view, parent, false));
        } else if (viewType == 3) {
            viewHolder = new WidgetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.type_widget_view, parent, false));
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder extends HomeViewHolder; the branches below narrow it by the same widgetType
        // that chose the holder.
        HomeViewHolder viewHolder = (HomeViewHolder) holder;
        int screenWidth = this.screenWidth;
        List<Widget> sections = this.sections;
        Widget widget = sections.get(position);
        try {
            int widgetType = widget.widgetType;
            Context context = this.context;
            if (widgetType == 1) {
                int sectionSpan = sections.get(position).spanCount;
                new JSONArray(widget.childData).toString(3);
                BannerViewHolder bannerHolder = (BannerViewHolder) viewHolder;
                // An empty backgroundColor keeps the holder's current background, which on a
                // recycled holder may be a previous section's color; the same holds for the other
                // color fields below.
                if (!widget.backgroundColor.equalsIgnoreCase("")) {
                    bannerHolder.layout.setBackgroundColor(Color.parseColor(widget.backgroundColor));
                }
                // Height is screenWidth / viewNoOfItem / widget.spanCount * sortIndex, using the
                // widget's own spanCount, not this adapter's field. Example: width 1080,
                // viewNoOfItem "2", spanCount 3, sortIndex 2 gives 1080 * (0.5 / 3 * 2) = 360 px.
                // A non-numeric viewNoOfItem throws NumberFormatException, which the JSONException
                // catch does not handle.
                float height = screenWidth * (1.0F / Float.parseFloat(widget.viewNoOfItem) / widget.spanCount * widget.sortIndex);
                JSONArray array = new JSONArray(widget.childData);
                // With no banners both the slider and the list are hidden, so nothing from the
                // previous binding shows.
                if (array.length() <= 0) {
                    bannerHolder.bannerSlider.setVisibility(View.GONE);
                    bannerHolder.recycler.setVisibility(View.GONE);
                    return;
                }
                spanCount = Integer.parseInt(widget.viewNoOfItem);
                // Only a slider showing exactly one item per view uses the auto-cycling
                // SliderView; a slider with more items falls through to the horizontal list below.
                if (widget.viewType.equalsIgnoreCase("slider") && spanCount == 1) {
                    BannerPagerAdapter sliderAdapter = new BannerPagerAdapter(context, PriceFormatter.parseBanners(array), height);
                    SliderView slider = bannerHolder.bannerSlider;
                    // Width is screenWidth / 1, the full width, and the float height is truncated
                    // to whole pixels.
                    slider.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / spanCount, (int) height));
                    slider.setSliderAdapter(sliderAdapter);
                    slider.setIndicatorAnimation(SliderIndicatorAnimation.WORM);
                    slider.setSliderTransformAnimation(SliderTransformAnimation.SIMPLETRANSFORMATION);
                    slider.setAutoCycleDirection(2);
                    slider.setOffscreenPageLimit(3);
                    slider.setScrollTimeInSec(3);
                    slider.setAutoCycle(true);
                    // Restart the auto cycle
                    Handler handler = slider.handler;
                    // Removing first keeps a rebound holder from queuing a second cycle next to
                    // the old one; the next step then fires after scrollTimeInMillis.
                    handler.removeCallbacks(slider);
                    handler.postDelayed(slider, slider.scrollTimeInMillis);
                    slider.setVisibility(View.VISIBLE);
                    // The banner list is hidden because the same holder may earlier have shown a
                    // grid.
                    bannerHolder.recycler.setVisibility(View.GONE);
                    return;
                }
                bannerHolder.bannerSlider.setVisibility(View.GONE);
                bannerHolder.recycler.setVisibility(View.VISIBLE);
                // Banner taps go to a ModuleClickListener, which reads this adapter's context.
                BannerAdapter bannerAdapter = new BannerAdapter(this.context, PriceFormatter.parseBanners(array), spanCount, height, new ModuleClickListener(this));
                LinearLayoutManager manager;
                if (widget.viewType.equalsIgnoreCase("slider")) {
                    // Orientation 0 is horizontal, so a multi-item slider scrolls sideways;
                    // layoutMode 1 is set only in this case.
                    manager = new LinearLayoutManager(context, 0, false);
                    bannerAdapter.layoutMode = 1;
                } else {
                    // GridLayoutManager extends LinearLayoutManager, so both fit the same
                    // variable; spanCount sets the number of columns.
                    manager = new GridLayoutManager(context, spanCount);
                }
                bannerHolder.recycler.setLayoutManager(manager);
                bannerHolder.recycler.setAdapter(bannerAdapter);
            } else if (widgetType == 2) {
                CategoryViewHolder categoryHolder = (CategoryViewHolder) viewHolder;
                String headerId = widget.headerId;
                if (!widget.backgroundColor.equalsIgnoreCase("")) {
                    categoryHolder.container.setBackgroundColor(Color.parseColor(widget.backgroundColor));
                }
                // An empty headerId hides the heading; otherwise the headerId string itself is the
                // text shown.
                if (headerId.equalsIgnoreCase("")) {
                    categoryHolder.heading.setVisibility(View.GONE);
                } else {
                    categoryHolder.heading.setText(headerId);
                    if (!widget.titleWeight.equalsIgnoreCase("")) {
                        // Weights below 800 map to style 0 (normal) and 800 or more to style 1
                        // (bold): "700" is normal and "800" bold. The product branch reaches the
                        // same result with the test inverted.
                        categoryHolder.heading.setTypeface(Typeface.defaultFromStyle(Integer.parseInt(widget.titleWeight) < 800 ? 0 : 1));
                    }
                    if (!widget.titleSize.equalsIgnoreCase("")) {
                        // setTextSize(float) reads the number as scaled pixels, so "16" means
                        // 16sp.
                        categoryHolder.heading.setTextSize(Integer.parseInt(widget.titleSize));
                    }
                    categoryHolder.heading.setVisibility(View.VISIBLE);
                }
                if (!widget.titleTextColor.equalsIgnoreCase("")) {
                    categoryHolder.heading.setTextColor(Color.parseColor(widget.titleTextColor));
                }
                if (!widget.titleBgColor.equalsIgnoreCase("")) {
                    setRoundedBackground(categoryHolder.heading, Color.parseColor(widget.titleBgColor));
                } else {
                    // Passing 0 still installs the rounded shape, only without a fill color, so it
                    // replaces any earlier colored background.
                    setRoundedBackground(categoryHolder.heading, 0);
                }
                if (!widget.subTitle.equalsIgnoreCase("")) {
                    categoryHolder.subHeading.setText(widget.subTitle);
                    categoryHolder.subHeading.setVisibility(View.VISIBLE);
                } else {
                    categoryHolder.subHeading.setVisibility(View.GONE);
                }
                if (!widget.subTitletTxtColor.equalsIgnoreCase("")) {
                    categoryHolder.subHeading.setTextColor(Color.parseColor(widget.subTitletTxtColor));
                }
                if (!widget.subTitleBgColor.equalsIgnoreCase("")) {
                    categoryHolder.subHeading.setBackgroundColor(Color.parseColor(widget.subTitleBgColor));
                }
                // Unlike the banner branch, this branch has no early return for an empty childData
                // array.
                spanCount = Integer.parseInt(widget.viewNoOfItem);
                LinearLayoutManager manager = widget.viewType.equalsIgnoreCase("slider")
                        ? new LinearLayoutManager(context, 0, false) : new GridLayoutManager(context, spanCount);
                categoryHolder.recycler.setLayoutManager(manager);
                JSONArray array = new JSONArray(widget.childData);
                // The whole widget is passed along with the parsed categories, and childViewType
                // then sets the category adapter's type.
                CategoryAdapter categoryAdapter = new CategoryAdapter(context, PriceFormatter.parseCategories(array), widget);
                categoryAdapter.setType(widget.childViewType);
                categoryHolder.recycler.setAdapter(categoryAdapter);
            } else if (widgetType == 3) {
                WidgetViewHolder widgetHolder = (WidgetViewHolder) viewHolder;
                String headerId = widget.headerId;
                if (!widget.backgroundColor.equalsIgnoreCase("")) {
                    widgetHolder.container.setBackgroundColor(Color.parseColor(widget.backgroundColor));
                }
                if (headerId.equalsIgnoreCase("")) {
                    widgetHolder.heading.setVisibility(View.GONE);
                } else {
                    widgetHolder.heading.setText(headerId);
                    if (!widget.titleWeight.equalsIgnoreCase("")) {
                        widgetHolder.heading.setTypeface(Typeface.defaultFromStyle(Integer.parseInt(widget.titleWeight) >= 800 ? 1 : 0));
                    }
                    if (!widget.titleSize.equalsIgnoreCase("")) {
                        widgetHolder.heading.setTextSize(Integer.parseInt(widget.titleSize));
                    }
                    widgetHolder.heading.setVisibility(View.VISIBLE);
                }
                if (!widget.titleTextColor.equalsIgnoreCase("")) {
                    widgetHolder.heading.setTextColor(Color.parseColor(widget.titleTextColor));
                }
                if (!widget.titleBgColor.equalsIgnoreCase("")) {
                    widgetHolder.heading.setBackgroundColor(Color.parseColor(widget.titleBgColor));
                    setRoundedBackground(widgetHolder.heading, Color.parseColor(widget.titleBgColor));
                } else {
                    setRoundedBackground(widgetHolder.heading, 0);
                }
                if (widget.widgetLinkTitle.equalsIgnoreCase("")) {
                    widgetHolder.linkTitle.setVisibility(View.GONE);
                } else {
                    TextView linkTitle = widgetHolder.linkTitle;
                    linkTitle.setText(widget.widgetLinkTitle);
                    // The tag carries the link and headerId for linkClickListener; an empty link
                    // clears both tag and listener, so a recycled holder does not keep the
                    // previous section's link while this title shows.
                    if (!widget.widgetLink.equalsIgnoreCase("")) {
                        linkTitle.setTag(widget.widgetLink + "-#&" + headerId);
                        linkTitle.setOnClickListener(linkClickListener);
                    } else {
                        linkTitle.setTag(null);
                        linkTitle.setOnClickListener(null);
                    }
                    // The arrow sits at the end of the text and is tinted below to match the text
                    // color: widgetLinkFontColor when given, otherwise text_color_black.
                    Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ic_double_arrow);
                    linkTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
                    int tintColor;
                    if (!widget.widgetLinkFontColor.equalsIgnoreCase("")) {
                        linkTitle.setTextColor(Color.parseColor(widget.widgetLinkFontColor));
                        tintColor = Color.parseColor(widget.widgetLinkFontColor);
                    } else {
                        linkTitle.setTextColor(context.getResources().getColor(R.color.text_color_black));
                        tintColor = ContextCompat.getColor(context, R.color.text_color_black);
                    }
                    DrawableCompat.setTint(arrow, tintColor);
                    if (!widget.widgetLinkBgColor.equalsIgnoreCase("")) {
                        // The link background goes through normalizeColor before parseColor,
                        // unlike the other color fields.
                        setRoundedBackground(linkTitle, Color.parseColor(PriceFormatter.normalizeColor(widget.widgetLinkBgColor)));
                    } else {
                        // With no link background the view gets a flat transparent color, not a
                        // rounded shape.
                        linkTitle.setBackgroundColor(context.getResources().getColor(R.color.transparent_color));
                    }
                    linkTitle.setVisibility(View.VISIBLE);
                }
                if (!widget.subTitle.equalsIgnoreCase("")) {
                    widgetHolder.subHeading.setText(widget.subTitle);
                    widgetHolder.subHeading.setVisibility(View.VISIBLE);
                } else {
                    widgetHolder.subHeading.setVisibility(View.GONE);
                }
                if (!widget.subTitletTxtColor.equalsIgnoreCase("")) {
                    widgetHolder.subHeading.setTextColor(Color.parseColor(widget.subTitletTxtColor));
                }
                if (!widget.subTitleBgColor.equalsIgnoreCase("")) {
                    widgetHolder.subHeading.setBackgroundColor(Color.parseColor(widget.subTitleBgColor));
                }
                spanCount = Integer.parseInt(widget.viewNoOfItem);
                JSONArray array = new JSONArray(widget.childData);
                // parseProducts belongs to MainActivity2, so this branch needs the adapter's
                // context to be that activity; any other activity throws ClassCastException here.
                ProductGridAdapter productAdapter = new ProductGridAdapter(context, ((MainActivity2) context).parseProducts(array), application, spanCount);
                LinearLayoutManager manager;
                if (widget.viewType.equalsIgnoreCase("slider")) {
                    manager = new LinearLayoutManager(context, 0, false);
                    // Product layoutMode is 3 for the horizontal row and 1 for the grid.
                    productAdapter.layoutMode = 3;
                } else {
                    manager = new GridLayoutManager(context, spanCount);
                    productAdapter.layoutMode = 1;
                }
                widgetHolder.recycler.setLayoutManager(manager);
                widgetHolder.recycler.setAdapter(productAdapter);
            }
        } catch (JSONException e) {
            // Malformed childData stops the bind here, so the holder keeps whatever this bind had
            // already set plus what remained from its last binding.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.sections.size();
    }

    /**
     * Builds a new rounded rectangle on each call; a color of 0 skips setColor, so a parsed fully
     * transparent color such as "#00000000" is handled the same as passing 0.
     */
    public static void setRoundedBackground(TextView textView, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // Set the corner radii to create rounded corners of similar size
        float cornerRadius = 15f; // Similar radius for all corners
        // The eight values are the x and y radii of the four corners in turn, in pixels.
        gradientDrawable.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
        if (color != 0) {
            gradientDrawable.setColor(color);
        }
        textView.setBackground(gradientDrawable);
    }

    /**
     * Shared base type, so onBindViewHolder can cast any holder before narrowing by widgetType.
     */
    public static class HomeViewHolder
            extends RecyclerView.ViewHolder {

        public HomeViewHolder(View view) {
            super(view);
        }
    }

    public final class BannerViewHolder
            extends HomeViewHolder {
        public final SliderView bannerSlider;
        public final LinearLayout layout;
        public final RecyclerView recycler;

        public BannerViewHolder(View view) {
            super(view);
            this.bannerSlider = view.findViewById(R.id.bannerSlider);
            this.layout = view.findViewById(R.id.home_banner_layout);
            this.recycler = view.findViewById(R.id.banner_recyclerview);
            RecyclerView recyclerView = this.recycler;
            // setHasFixedSize tells the inner RecyclerView its own size does not change with its
            // adapter's contents, and turning nested scrolling off keeps it from taking part in
            // nested scrolling with the outer list.
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    public final class CategoryViewHolder extends HomeViewHolder {
        public final TextView heading;
        public final TextView subHeading;
        public final LinearLayout container;
        public final RecyclerView recycler;

        public CategoryViewHolder(View view) {
            super(view);
            this.heading = view.findViewById(R.id.heading);
            subHeading = view.findViewById(R.id.sub_heading);
            this.container = view.findViewById(R.id.home_categories_module);
            this.recycler = view.findViewById(R.id.categories_recyclerview);
            RecyclerView recyclerView = this.recycler;
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }

    public final class WidgetViewHolder extends HomeViewHolder {
        public final TextView heading;
        public final TextView linkTitle;
        public final TextView subHeading;
        public final LinearLayout container;
        public final RecyclerView recycler;

        public WidgetViewHolder(View view) {
            super(view);
            this.heading = view.findViewById(R.id.heading);
            linkTitle = view.findViewById(R.id.link_title_tv);
            this.subHeading = view.findViewById(R.id.sub_heading);
            this.container = view.findViewById(R.id.home_widget);
            this.recycler = view.findViewById(R.id.widget_recyclerview);
            RecyclerView recyclerView = this.recycler;
            // The 2dp spacing decoration is added once per holder; adding it in bind would stack
            // another decoration on every rebind.
            recyclerView.addItemDecoration(new GridSpacingDecoration(DimenUtil.dpToPx(2)));
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
        }
    }
}
