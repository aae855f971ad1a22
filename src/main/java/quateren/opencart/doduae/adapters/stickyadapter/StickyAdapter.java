/*
 * Turns a map of header text to product lists into sections of a sticky-header grid: each entry
 * becomes one section, its key the header text and its list the cells. The constructor and addAll
 * copy entries in map iteration order into two parallel lists, headers and mDataset, which must
 * stay the same length because one section index addresses both. Item views carry a
 * "section/position" tag so the shared click listener can find the product and open its detail
 * screen. addAll appends later batches, merging a batch's first section into the last existing one
 * when their headers match, ignoring case.
 */
package quateren.opencart.doduae.adapters.stickyadapter;

import android.content.Context;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import quateren.opencart.doduae.LoadImagewithPicasso;
import quateren.opencart.doduae.ProductAttributes;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.adapters.stickyadapter.files.StickyHeaderGridAdapter;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.Constants;

public class StickyAdapter extends StickyHeaderGridAdapter {


    private Context mContext;

    /**
     * Section i's products live in mDataset.get(i) and its header in headers.get(i), so every add
     * or remove must touch both lists at the same index.
     */
    private List<List<ProductAttributes>> mDataset;
    private List<String> headers;
    private int itemsPerpage = 0;
    int newitemsPerpage;
    int screen_width;
    int subtractScreenWidth = 0;

    private DoduaeApplication mDoduaeApplication;

    public StickyAdapter(Context context, LinkedHashMap<String, List<ProductAttributes>> map2, DoduaeApplication application, int itemPerpage) {
        mContext = context;
        this.itemsPerpage = itemPerpage;
        // Must come after the mContext assignment because getScreenWidth reads it, and the context
        // must be an AppCompatActivity or the cast there throws ClassCastException.
        this.screen_width = getScreenWidth();
        this.mDoduaeApplication = application;
        mDataset = new ArrayList<List<ProductAttributes>>();
        headers = new ArrayList<String>();
        // A LinkedHashMap iterates in insertion order, so sections appear in the order the caller
        // put keys into the map.
        for (Map.Entry entry : map2.entrySet()) {
            System.out.println("entryKey : " + entry.getKey() + " value : " + entry.getValue());
            mDataset.add((List<ProductAttributes>) entry.getValue());
            headers.add(entry.getKey().toString());
        }

    }

    @Override
    public int getSectionCount() {
        return mDataset.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        Log.d("SizeItem",section+"      "+String.valueOf(mDataset.get(section).size()));

        return mDataset.get(section).size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticky_header, parent, false);
        return new MyHeaderViewHolder(view);
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticy_cell_item, parent, false);
        return new MyItemViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewholder, int section) {
        MyHeaderViewHolder holder = (MyHeaderViewHolder) viewholder;
        String headerName = headers.get(section);
        // The header shows the viewed_on string, a space, then the section key.
        holder.heading.setText(mContext.getResources().getString(R.string.viewed_on) + " " + headerName);


    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder itemViewHolder, int section, int position) {
        final MyItemViewHolder holder = (MyItemViewHolder) itemViewHolder;
        final ProductAttributes product = mDataset.get(section).get(position);
        Log.d("Sections",String.valueOf(mDataset.get(section).get(position))+"    "+section+"        "+position);

        holder.pr_price.setText(product.price);
        // The badge is hidden when discount is empty or "false" in any case; a value such as "10%"
        // shows as "10% " followed by the off string on the theme colour.
        if (!product.discount.equalsIgnoreCase("false") && (!product.discount.equalsIgnoreCase(""))) {
            holder.tag.setVisibility(View.VISIBLE);
            holder.tag.setText(product.discount + " " + mContext.getResources().getString(R.string.off));
            holder.tag.setBackgroundColor(Color.parseColor(Constants.APP_THEME_COLOR));
        } else {
            holder.tag.setVisibility(View.GONE);
        }

        // setOnClickListener makes a view clickable, so the setClickable(false) calls below must
        // come after it to turn clicks off for products without options.
        holder.pr_icon.setOnClickListener(clickListener);
        holder.pr_price.setOnClickListener(clickListener);

        // Only products whose hasOptions is "1" get a fresh tag and stay clickable; a recycled
        // view keeps its old tag but cannot be clicked when the new product lacks options.
        if ("1".equalsIgnoreCase(product.hasOptions)) {
            holder.pr_icon.setTag(section + "/" + position);
            holder.pr_price.setTag(section + "/" + position);
            holder.pr_icon.setClickable(true);
            holder.pr_price.setClickable(true);
        } else {
            holder.pr_icon.setClickable(false);
            holder.pr_price.setClickable(false);
        }
        LoadImagewithPicasso mLoadImagewithPicasso = LoadImagewithPicasso.getContext(mContext);
        if (!product.getImg_url().equalsIgnoreCase("")) {
            // Spaces in the URL become %20 before loading, and the thumbnail is decoded at
            // screen_width / 3.5, e.g. 1080 px gives 308.57, cast down to 308, a little smaller
            // than the width / 3 (360) frame set on the holder.
            mLoadImagewithPicasso.loadthumbnailImage(holder.pr_icon, product.getImg_url().replace(" ", "%20"), (int) (screen_width / 3.5), (int) (screen_width / 3.5));
        } else {
            mLoadImagewithPicasso.loadPlaceHolder(holder.pr_icon, (int) (screen_width / 3.5), (int) (screen_width / 3.5));
        }

    }

    public class MyItemViewHolder extends ItemViewHolder {
        public TextView price, tag;
        public ImageView pr_icon;
        public LinearLayout category_item_layout;
        public TextView pr_price;

        public MyItemViewHolder(View itemView) {
            super(itemView);
            this.pr_price = (TextView) itemView.findViewById(R.id.price);
            this.pr_icon = (ImageView) itemView.findViewById(R.id.productImage);
            this.tag = (TextView) itemView.findViewById(R.id.sale);
            // Sizes the image to a third of the screen width in both directions; the
            // RelativeLayout params only fit if the image's parent in the cell layout is a
            // RelativeLayout.
            pr_icon.setLayoutParams(new RelativeLayout.LayoutParams(screen_width/3,screen_width/3));
        }
    }

    public class MyHeaderViewHolder extends HeaderViewHolder {
        public TextView heading;

        public MyHeaderViewHolder(View view) {
            super(view);
            heading = (TextView) view.findViewById(R.id.textView);

        }
    }

    //listeners

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tag of "2/5" splits into section 2 and position 5, indexing the same lists that
            // onBindItemViewHolder used.
            String val[]=((String) v.getTag()).split("/");
            int section=Integer.parseInt(val[0]);
            int position=Integer.parseInt(val[1]);
            final ProductAttributes product_attributes = mDataset.get(section).get(position);
            // The target activity class comes from the application object, so this adapter does
            // not name the product screen itself.
            Intent intent = new Intent(mContext, mDoduaeApplication.viewProductSimple());
            intent.putExtra("idOfProduct", product_attributes.productId);
            intent.putExtra("nameOfProduct", product_attributes.productName);

            Log.d("ReadPRDATA",(product_attributes.getImg_url()+"   "+ product_attributes.price));

            // prSpecialPrice is sent only when both the image URL and the price are non-empty; the
            // image alone needs just a non-empty URL.
            if (!product_attributes.getImg_url().equalsIgnoreCase("")) {
                intent.putExtra("prImage",product_attributes.getImg_url());
                if (!product_attributes.price.equalsIgnoreCase("")){
                    intent.putExtra("prSpecialPrice",product_attributes.price);
                }
            }



            mContext.startActivity(intent);
        }

    };

    public void clearAll() {
        // Headers and sections are cleared together to keep them aligned, then the grid is told
        // every section changed.
        if (headers != null && mDataset != null) {
            headers.clear();
            mDataset.clear();
            notifyAllSectionsDataSetChanged();

        }
    }

    public void addAll(Map<String, List<ProductAttributes>> map2) {
        List<List<ProductAttributes>> mDataset2;
        List<String> headers2;
        mDataset2 = new ArrayList<List<ProductAttributes>>();
        headers2 = new ArrayList<String>();
        for (Map.Entry entry : map2.entrySet()) {
            System.out.println("entryKey : " + entry.getKey() + " value : " + entry.getValue());
            mDataset2.add((List<ProductAttributes>) entry.getValue());
            headers2.add(entry.getKey().toString());
        }
        // merge the first new section into the last existing one when they share a header
        if (getSectionCount() > 0 && !headers2.isEmpty()
                && headers.get(getSectionCount() - 1).equalsIgnoreCase(headers2.get(0))) {
            // A LinkedHashSet keeps existing products first, appends the new ones and drops
            // duplicates by ProductAttributes equality, e.g. last section [A, B] plus new [B, C]
            // gives [A, B, C].
            Set set = new LinkedHashSet<ProductAttributes>(mDataset.get(getSectionCount() - 1));
            set.addAll(mDataset2.get(0));
            ArrayList list = new ArrayList(set);
            // The old last section and the new first section are both removed, and the merged list
            // is put at the head of the new batch so it lands back in the same slot after addAll;
            // the existing last header is kept and the duplicate new header dropped, leaving both
            // lists the same length.
            mDataset.remove(getSectionCount() - 1);
            mDataset2.remove(0);
            headers2.remove(0);
            mDataset2.add(0, list);
            headers.addAll(headers2);
            mDataset.addAll(mDataset2);
        } else {
            headers.addAll(headers2);
            mDataset.addAll(mDataset2);
        }

        // Called in both branches, since either one changes section contents or count.
        notifyAllSectionsDataSetChanged();
    }

    private int getScreenWidth() {
        // Reads the default display's size in pixels, and only its width is used for the cell and
        // thumbnail sizes.
        Display display = ((AppCompatActivity) mContext).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        return width;
    }


}
