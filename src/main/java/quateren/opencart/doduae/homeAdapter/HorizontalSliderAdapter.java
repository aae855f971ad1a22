/*
 * Shows BannerAttrs as a horizontal strip of image tiles. Each tile's width is the screen width
 * minus a reserved span, divided by an items-per-page count clamped to 1..6. Binding shows an
 * optional styled label, loads the image or a placeholder, and tags clickable banners with
 * "title/type/id". The click listener parses that tag and forwards the parts to
 * HorizontalBannerInterface. Sizing and binding happen only when viewType equals HORIZONTAL_TAB,
 * and viewType is set only by setType (0 until then), so setType(HORIZONTAL_TAB) must be called
 * before views are created. newitemsPerpage is first computed in onCreateViewHolder, and the
 * holder constructor and onBindViewHolder read that value.
 */
package quateren.opencart.doduae.homeAdapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.ui.ImageLoader;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.model.BannerAttrs;

public class HorizontalSliderAdapter extends RecyclerView.Adapter<HorizontalSliderAdapter.ViewHolder> {
    private Context mContext;
    public static int HORIZONTAL_TAB = 1;
    private int viewType;
    private DoduaeApplication mDoduaeApplication;
    private List<BannerAttrs> mDataset;
    int screen_width;
    /**
     * Raw count from the caller, before clamping.
     */
    private int itemsPerpage=0;

    int DeletedItemPosition;
    /**
     * Reserved span: lastItemWidth plus the right margin plus the stage padding.
     */
    int subtractScreenWidth=0;
    /**
     * Pixels reserved for the last tile, part of subtractScreenWidth.
     */
    int lastItemWidth=100;
    int rightMargin=0;
    int stagePadding=0;
    /**
     * Clamped items-per-page count used as the divisor for every tile size.
     */
    int newitemsPerpage;
    int gridItemWidht, gridItemHeight;
    /**
     * Provide a reference to the views for each data item
     * Complex data items may need more than one view per item, and
     * you provide access to all the views for a data item in a view holder
     *
     */
    public interface HorizontalBannerInterface{
        void onClickhrBanner(String title, String type, String id);
    }
    HorizontalBannerInterface bannerInterface;
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView banner_title;
        public ImageView bannerImage;
        public LinearLayout bannerImageLayout;


        public ViewHolder(View v) {
            super(v);
            banner_title = (TextView) v.findViewById(R.id.banner_title);
            bannerImageLayout=(LinearLayout) v.findViewById(R.id.bannerImageLayout);
            bannerImage = (ImageView) v.findViewById(R.id.banner_image);
            // The cast requires the image container's layout params to be
            // RelativeLayout.LayoutParams.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerImageLayout.getLayoutParams(); //cast the parent layout
            if (getViewType() == HORIZONTAL_TAB) {
                    // For example, with width 1080, rightMargin 10, padding 20 and 3 per page:
                    // container 1080/3 = 360, and the square image is (1080-145)/3 = 311 after
                    // integer division.
                    params.width = (screen_width) / (newitemsPerpage);
                bannerImage.setLayoutParams(new LinearLayout.LayoutParams((screen_width-(subtractScreenWidth+15))/newitemsPerpage, (screen_width-(subtractScreenWidth+15))/newitemsPerpage));
            }


        }
    }
    /**
     * constructor with viewType
     * itemsPerpage is clamped to 1..6 when the views are created
     **/
    public HorizontalSliderAdapter(Context context, List<BannerAttrs> myDataset, DoduaeApplication doduaeApplication, int itemsPerpage, int pading, int rightMargin, HorizontalBannerInterface bannerInterface) {
        mDataset = myDataset;
        mContext = context;
        this.itemsPerpage=itemsPerpage;
        screen_width = getScreenWidth();
        mDoduaeApplication = doduaeApplication;
        this.bannerInterface=bannerInterface;
        this.rightMargin=rightMargin;
        this.stagePadding=pading;
        // Computed once here, so later changes to rightMargin or stagePadding do not resize tiles.
        subtractScreenWidth=lastItemWidth+rightMargin+pading;
    }

    /**
     * Create a new View
     **/

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;
        if (getViewType() == HORIZONTAL_TAB) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner_tab, parent, false);
            Log.d("ItemsPerPage", String.valueOf(itemsPerpage));
            // Values below 1 (0 too) become 1 and values above 6 become 6.
            if(itemsPerpage<1){
                newitemsPerpage=1;
            } else if(itemsPerpage>6) {
                newitemsPerpage=6;
            } else{
                newitemsPerpage=itemsPerpage;
            }
            Log.d("ItemsPerPageInner", String.valueOf(newitemsPerpage));
            // With the example numbers (subtract 130, 3 per page), each tile is (1080-130)/3 = 316
            // pixels wide, with height wrapping its content.
            v.setLayoutParams(new RelativeLayout.LayoutParams(((screen_width - subtractScreenWidth) / newitemsPerpage), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new ViewHolder(v);
    }

    /**
     * Replace the contents of a view (invoked by the layout manager)
     * Get category at wanted position
     * Set item views based on your views and data model
     **/
    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        final BannerAttrs bannerAttrs = mDataset.get(position);
        Log.d("AllBannerHere",bannerAttrs.getImage());
        if (getViewType() == HORIZONTAL_TAB) {
            // The label is shown only when the title is non-empty and label_status equals "1".
            // Color and size are applied only when present.
            if (!bannerAttrs.getTitle().equalsIgnoreCase("") && !bannerAttrs.getLabel_status().equalsIgnoreCase("")
                    && bannerAttrs.getLabel_status().equalsIgnoreCase("1")) {
                holder.banner_title.setVisibility(View.VISIBLE);
                holder.banner_title.setText(bannerAttrs.getTitle());
                if(!bannerAttrs.getLabelfontcolor().equalsIgnoreCase(""))
                holder.banner_title.setTextColor(Color.parseColor(bannerAttrs.getLabelfontcolor()));
                if(!bannerAttrs.getLabel_font_size().equalsIgnoreCase(""))
                holder.banner_title.setTextSize(Integer.parseInt(bannerAttrs.getLabel_font_size()));
            } else {
                holder.banner_title.setVisibility(View.GONE);
            }

            if (!bannerAttrs.getType().equalsIgnoreCase("") && !bannerAttrs.getId().equalsIgnoreCase("")) {
                // The tag has the form "title/type/id", and onCLickBanner takes the last two
                // "/" parts as type and id and the rest as the title, which may be empty.
                holder.banner_title.setTag(bannerAttrs.getTitle()+"/"+bannerAttrs.getType()+"/"+bannerAttrs.getId());
                holder.bannerImage.setTag(bannerAttrs.getTitle()+"/"+bannerAttrs.getType()+"/"+bannerAttrs.getId());

                holder.banner_title.setOnClickListener(onCLickBanner);
                holder.bannerImage.setOnClickListener(onCLickBanner);
            } else {
                holder.banner_title.setTag(null);
                holder.bannerImage.setTag(null);
                holder.banner_title.setOnClickListener(null);
                holder.bannerImage.setOnClickListener(null);
            }

            if (!bannerAttrs.getImage().equalsIgnoreCase("")) {
                // Requests the image at the same square size the holder gave the ImageView. Spaces
                // in the URL are encoded as %20.
                ImageLoader.loadImage(holder.bannerImage, bannerAttrs.getImage().replace(" ", "%20"),(screen_width-(subtractScreenWidth+15))/newitemsPerpage, (screen_width-(subtractScreenWidth+15))/newitemsPerpage);
            } else {
                ImageLoader.loadPlaceholder(holder.bannerImage, (screen_width-(subtractScreenWidth+15))/newitemsPerpage, (screen_width-(subtractScreenWidth+15))/newitemsPerpage);
            }
        }
    }

    protected View.OnClickListener onCLickBanner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String allData = (String) v.getTag();
            String CatgoryName[] = allData.split("/");
            String Type = CatgoryName[CatgoryName.length - 2].toString();
            String ID = CatgoryName[CatgoryName.length - 1].toString();
            // Title is the tag minus the type, the id and two slashes; for example,
            // "Big/Sale/category/42" (length 20) gives type "category", id "42" and a title of
            // length 20-8-2-2 = 8, "Big/Sale".
            String Title = allData.substring(0, allData.length() - Type.length() - ID.length() - 2);

            bannerInterface.onClickhrBanner(Title,Type,ID);

        }
    };

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setType(int type) {
        this.viewType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    private int getScreenWidth() {
        // Throws ClassCastException unless the context is an AppCompatActivity.
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public void removeAt(int position) {
        mDataset.remove(position);
        // notifyItemRemoved animates the deletion, and the range change rebinds the items after
        // it.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataset.size());
    }

    public void addAll(List<BannerAttrs> bannerAttrs) {
       // Appends to the list passed to the constructor without notifying, so the caller must
       // refresh the RecyclerView.
       mDataset.addAll(bannerAttrs);
    }

}
