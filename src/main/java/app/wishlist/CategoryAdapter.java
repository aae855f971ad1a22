/*
 * Binds a list of Promo entries into category tiles for a RecyclerView and styles each tile from
 * one shared Widget settings object. setType chooses one of four layouts (image top, bottom, left
 * or right) and must run before any row is created. onCreateViewHolder then inflates that layout
 * and sets imageRatio. The holder constructor and onBindViewHolder read imageRatio to size a
 * square image whose side is screenWidth / imageRatio. When a linked title or image is tapped,
 * clickListener splits the view's tag back into link and title and passes them to DeepLinkHandler.
 */
package app.wishlist;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkHandler;
import app.ui.ImageLoader;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.custom.RoundedView;
import app.model.Promo;
import app.model.Widget;
import util.DisplayUtils;

public final class CategoryAdapter extends RecyclerView.Adapter
{
    public final List<Promo> items;
    /**
     * Divisor of the screen width that gives the square image side. Each onCreateViewHolder call
     * overwrites it, so binding uses the value from the most recently created holder. The starting
     * 3.9 applies only until the first holder is created.
     */
    public double imageRatio = 3.9;
    public final Context context;
    public final Widget settings;
    /**
     * Display width in pixels. It is read once, in the constructor.
     */
    public final int screenWidth;
    /**
     * Layout code from 1 to 4, set by setType and returned for every position, so all rows share
     * one layout. It stays 0 until setType runs, and onCreateViewHolder inflates no view for 0.
     */
    public int viewType;
    public final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public final void onClick(final View view)
        {
            // tag holds "link§±title"; keep a trailing empty title
            final String[] split = ((String)view.getTag()).split("§±", -1);
            // split[1] exists because onBindViewHolder always writes the separator into the tag.
            // The context is cast to AppCompatActivity to reach its fragment manager, so the
            // adapter must be given an activity of that type.
            new DeepLinkHandler(CategoryAdapter.this.context, ((AppCompatActivity)CategoryAdapter.this.context).getSupportFragmentManager(), split[1]).handleDeepLink(Uri.parse(split[0]));
        }
    };
    /**
     * The list reference is stored as given, not copied. The context must be an AppCompatActivity,
     * because both the screen-width lookup here and the click handler cast it.
     */
    public CategoryAdapter(final Context context, final ArrayList list, final Widget settings)
    {
        this.items = list;
        this.context = context;
        this.screenWidth = DisplayUtils.getDisplaySize(((AppCompatActivity)context).getWindowManager().getDefaultDisplay()).x;
        this.settings = settings;
    }

    @Override
    public final int getItemCount()
    {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(final int position)
    {
        return this.viewType;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type)
    {
        // viewNoOfItem must be a decimal integer string; otherwise Integer.parseInt throws
        // NumberFormatException.
        final int itemsPerRow = Integer.parseInt(this.settings.viewNoOfItem);
        View view = null;
        // In grid mode the ratio is itemsPerRow + 0.2 for image top or bottom, and 2 × itemsPerRow
        // + 0.2 for image left or right. With 2 per row on a 1080 px screen, that gives 1080 / 2.2
        // = 490 px or 1080 / 4.2 = 257 px squares.
        if (this.settings.viewType.equalsIgnoreCase("grid")) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type == 4) {
                            this.imageRatio = itemsPerRow + itemsPerRow + 0.2;
                            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_right, viewGroup, false);
                        }
                    }
                    else {
                        this.imageRatio = itemsPerRow + itemsPerRow + 0.2;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_left, viewGroup, false);
                    }
                }
                else {
                    this.imageRatio = itemsPerRow + 0.2;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_bottom, viewGroup, false);
                }
            }
            else {
                this.imageRatio = itemsPerRow + 0.2;
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_top, viewGroup, false);
            }
        }
        else if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type == 4) {
                        this.imageRatio = itemsPerRow + itemsPerRow + 0.5;
                        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_right, viewGroup, false);
                        // Outside grid mode, left and right tiles also get a fixed width of
                        // (screenWidth - 115) / itemsPerRow, for example (1080 - 115) / 2 = 482
                        // px. This is integer division, so an itemsPerRow of 0 throws
                        // ArithmeticException.
                        view.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams((this.screenWidth - 115) / itemsPerRow, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
                else {
                    this.imageRatio = itemsPerRow + itemsPerRow + 0.5;
                    view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_left, viewGroup, false);
                    view.setLayoutParams((ViewGroup.LayoutParams)new LinearLayout.LayoutParams((this.screenWidth - 115) / itemsPerRow, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            else {
                this.imageRatio = itemsPerRow + 0.4;
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_bottom, viewGroup, false);
            }
        }
        else {
            this.imageRatio = itemsPerRow + 0.4;
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_image_top, viewGroup, false);
        }
        // Only types 1 to 4 assign view. Any other type reaches this line with view still null.
        return new CategoryViewHolder(view);
    }

    /**
     * Maps a position keyword to the code that getItemViewType returns: top 1, bottom 2, left 3,
     * right 4, and any other string 1. Matching is case-sensitive, and a null string throws
     * NullPointerException in the string switch.
     */
    public void setType(final String type)
    {
        switch (type) {
            case "top": {
                this.viewType = 1;
                break;
            }
            case "right": {
                this.viewType = 4;
                break;
            }
            case "left": {
                this.viewType = 3;
                break;
            }
            case "bottom": {
                this.viewType = 2;
                break;
            }
            default: {
                this.viewType = 1;
            }
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position)
    {
        final CategoryAdapter.CategoryViewHolder categoryViewHolder = (CategoryAdapter.CategoryViewHolder)viewHolder;
        final Promo promo = this.items.get(position);
        // Keeps this holder out of RecyclerView's recycle pool. The tags, listeners and corner
        // radii below are only ever set, never cleared, so this keeps them tied to this one
        // position.
        categoryViewHolder.setIsRecyclable(false);
        // ImageLoader receives its context through a static field, so the field is refreshed
        // before every load.
        ImageLoader.context = this.context;
        if (!promo.image.equalsIgnoreCase("")) {
            // Only spaces are escaped, as %20. The square side uses the current imageRatio, for
            // example 1080 / 2.2 gives 490 px.
            final String imageUrl = promo.image.replace(" ", "%20");
            final int size = (int)(this.screenWidth / this.imageRatio);
            ImageLoader.loadImage(categoryViewHolder.imageView, imageUrl, size, size);
        }
        else {
            final int size = (int)(this.screenWidth / this.imageRatio);
            // An empty image string gets a placeholder of the same square size instead of a
            // network load.
            ImageLoader.loadPlaceholder(categoryViewHolder.imageView, size, size);
        }
        // Both views carry the title as content description, even when the visible title is hidden
        // below.
        categoryViewHolder.titleView.setContentDescription(promo.title);
        categoryViewHolder.imageView.setContentDescription(promo.title);
        // An empty title, description or tag hides its view with GONE, so it takes no space. The
        // checks only match the empty string, and a null field would throw on the equalsIgnoreCase
        // call.
        if (!promo.title.equalsIgnoreCase("")) {
            categoryViewHolder.titleView.setText(promo.title);
            categoryViewHolder.titleView.setVisibility(View.VISIBLE);
        }
        else {
            categoryViewHolder.titleView.setVisibility(View.GONE);
        }
        if (!promo.description.equalsIgnoreCase("")) {
            categoryViewHolder.subtitleView.setText(promo.description);
            categoryViewHolder.subtitleView.setVisibility(View.VISIBLE);
        }
        else {
            categoryViewHolder.subtitleView.setVisibility(View.GONE);
        }
        if (!promo.tag.equalsIgnoreCase("")) {
            categoryViewHolder.discountView.setText(promo.tag);
            categoryViewHolder.discountView.setVisibility(View.VISIBLE);
        }
        else {
            categoryViewHolder.discountView.setVisibility(View.GONE);
        }
        // Colour strings go through Color.parseColor, which throws IllegalArgumentException for a
        // format it does not recognise. Only an empty string skips the styling, and title and
        // subtitle share the same colours.
        if (!this.settings.childTitleColor.equalsIgnoreCase("")) {
            categoryViewHolder.titleView.setTextColor(Color.parseColor(this.settings.childTitleColor));
            categoryViewHolder.subtitleView.setTextColor(Color.parseColor(this.settings.childTitleColor));
        }
        if (!this.settings.childTitleBgColor.equalsIgnoreCase("")) {
            categoryViewHolder.titleView.setBackgroundColor(Color.parseColor(this.settings.childTitleBgColor));
            categoryViewHolder.subtitleView.setBackgroundColor(Color.parseColor(this.settings.childTitleBgColor));
        }
        // Unlike the title colours, the container background is always set: to the configured
        // colour, or to the transparent_color resource when none is given.
        final int backgroundColor;
        if (!this.settings.childBgColor.equalsIgnoreCase("")) {
            backgroundColor = Color.parseColor(this.settings.childBgColor);
        }
        else {
            backgroundColor = this.context.getResources().getColor(R.color.transparent_color);
        }
        categoryViewHolder.container.setBackgroundColor(backgroundColor);
        // A non-zero marginTop sets every corner of the rounded image to that radius, and the
        // other four fields are then ignored. When it is 0, marginBottom, marginLeft, marginRight
        // and cornerRadius set the top-left, top-right, bottom-left and bottom-right corners, each
        // only if it is non-zero.
        if (this.settings.marginTop != 0.0f) {
            categoryViewHolder.roundedImage.setRadius(this.settings.marginTop);
        }
        else {
            if (this.settings.marginBottom != 0.0f) {
                categoryViewHolder.roundedImage.setTopLeftCornerRadius(this.settings.marginBottom);
            }
            if (this.settings.marginLeft != 0.0f) {
                categoryViewHolder.roundedImage.setTopRightCornerRadius(this.settings.marginLeft);
            }
            if (this.settings.marginRight != 0.0f) {
                categoryViewHolder.roundedImage.setBottomLeftCornerRadius(this.settings.marginRight);
            }
            if (this.settings.cornerRadius != 0.0f) {
                categoryViewHolder.roundedImage.setBottomRightCornerRadius(this.settings.cornerRadius);
            }
        }
        // Only promos with a link become clickable. The tag joins link and title with the same
        // separator that clickListener splits on, and rows without a link get no listener.
        if (!promo.link.equalsIgnoreCase("")) {
            categoryViewHolder.titleView.setTag((Object)(promo.link + "§±" + promo.title));
            categoryViewHolder.imageView.setTag((Object)(promo.link + "§±" + promo.title));
            categoryViewHolder.titleView.setOnClickListener(this.clickListener);
            categoryViewHolder.imageView.setOnClickListener(this.clickListener);
        }
    }

    /**
     * Holds the views of one inflated tile. Every tile layout needs all six ids stored here,
     * because onBindViewHolder uses each of them without a null check.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        public final ImageView imageView;
        public final RoundedView roundedImage;
        public final TextView titleView;
        public final LinearLayout container;
        public final TextView subtitleView;
        public final TextView discountView;

        public CategoryViewHolder(final View view)
        {
            super(view);
            this.titleView = (TextView)view.findViewById(R.id.category_title);
            this.subtitleView = (TextView)view.findViewById(R.id.category_sub_title);
            this.discountView = (TextView)view.findViewById(R.id.discount_tag);
            this.imageView = (ImageView)view.findViewById(R.id.category_image);
            // The square size uses imageRatio as it stands when this holder is built, which
            // onCreateViewHolder set just before constructing it.
            this.imageView.setLayoutParams((ViewGroup.LayoutParams)new FrameLayout.LayoutParams((int)(CategoryAdapter.this.screenWidth / CategoryAdapter.this.imageRatio), (int)(CategoryAdapter.this.screenWidth / CategoryAdapter.this.imageRatio)));
            final CardView card = (CardView)view.findViewById(R.id.child_category_card);
            this.container = (LinearLayout)view.findViewById(R.id.child_mainlayout);
            this.roundedImage = (RoundedView)view.findViewById(R.id.round_image_layout);
        }
    }
}
