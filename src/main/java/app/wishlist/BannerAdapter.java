/*
 * RecyclerView adapter that shows a list of Slide banners, each with an optional styled label and
 * an image loaded at a computed width and the given height. layoutMode selects the sizing: in mode
 * 1, onCreateViewHolder clamps spanCount into columnCount and sizes each item from it, while
 * binding in other modes divides the screen width by spanCount. Binding stores the title and link
 * in both views' tags, and the shared clickListener splits that tag and passes both parts to the
 * OnBannerClickListener.
 */
package app.wishlist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import util.DisplayUtils;
import app.ui.ImageLoader;
import app.model.Slide;
import quateren.opencart.doduae.R;

public final class BannerAdapter extends RecyclerView.Adapter {

   public final List<Slide>  items;
   public final Context context;
   public final OnBannerClickListener listener;
   /**
    * Full physical display width in pixels, read once in the constructor, which requires the
    * context to be an AppCompatActivity.
    */
   public final int screenWidth;
   public  int spanCount = 1;
   /**
    * Clamped copy of spanCount, written only by onCreateViewHolder in mode 1. The holder
    * constructor divides by it, so it must be set before a holder is built.
    */
   public int columnCount = 1;
   /**
    * Pixels subtracted from the screen width in mode 1. The constructor replaces the 0 default
    * with 101.
    */
   public int horizontalMargin = 0;
   /**
    * Left at 0 unless set from outside; it also serves as the single view type returned by
    * getItemViewType.
    */
   public int layoutMode;
    public float bannerHeight = 100;
  public BannerAdapter(Context context, ArrayList<Slide> banners, int spanCount,float height, OnBannerClickListener listener) {

	this.items = banners;
	this.context = context;
	this.spanCount = spanCount;
	screenWidth=DisplayUtils.getRealSize(((AppCompatActivity) context).getWindowManager().getDefaultDisplay()).x;
	this.listener = listener;
	this.horizontalMargin=101;

	this.bannerHeight=height;

  }



  @Override
 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
 {
   View itemView = LayoutInflater.from(parent.getContext()) .inflate(R.layout.item_banner_tab, parent, false);

   if(layoutMode ==1)
   {


	 String s=String.valueOf(spanCount);
	 // Keeps the column count within 1 to 6: spanCount 8 gives 6, 0 gives 1, and 3 stays 3.
	 if(spanCount<1){
	   columnCount=1;
	   s=String.valueOf(columnCount);
	 }else if(spanCount>6){
	   columnCount=6;
	   s=String.valueOf(columnCount);
	 }else{
	   columnCount=spanCount;
	 }

	 ViewGroup.LayoutParams layoutParams ;

	 if(spanCount>1)
	 {
	   // With screenWidth 1080 and spanCount 3, each item is (1080 - 101) / 3 = 326 px wide.
	   layoutParams=new RelativeLayout.LayoutParams((screenWidth-horizontalMargin)/columnCount, ViewGroup.LayoutParams.WRAP_CONTENT);
	 }
	 else
	 {
	   // Reached for spanCount 1 or less, so no margin is subtracted and one item spans the whole
	   // width.
	   layoutParams=new RelativeLayout.LayoutParams(screenWidth/columnCount, ViewGroup.LayoutParams.WRAP_CONTENT);
	 }
	 itemView.setLayoutParams(layoutParams);
   }


	// The holder constructor runs after the clamping above, so it reads the updated columnCount.
	return new BannerViewHolder(itemView);
  }



  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



	String urlKey = "";
	Slide slide=items.get(position);
	Slide bannerImage = slide;
	String title = slide.title;



	// The label shows only when both title and labelStatus are non-empty and labelStatus is "1";
	// any other status hides it.
	if(title.equalsIgnoreCase("")|| bannerImage.labelStatus.equalsIgnoreCase(""))
	{
	  ((BannerViewHolder) holder).title.setVisibility(View.GONE);
	}
	else if(bannerImage.labelStatus.equalsIgnoreCase("1")){

	  ((BannerViewHolder) holder).title.setVisibility(View.VISIBLE);
	  ((BannerViewHolder) holder).title.setText(items.get(position).title);
	  // Color.parseColor and Integer.parseInt throw on malformed text, so these fields must hold a
	  // valid colour string and an integer size.
	  if(!bannerImage.labelFontColor.equalsIgnoreCase(""))
	  {
		((BannerViewHolder) holder).title.setTextColor(Color.parseColor(bannerImage.labelFontColor));
	  }

	  if(!bannerImage.labelFontSize.equalsIgnoreCase(""))
	  {
		((BannerViewHolder) holder).title.setTextSize(Integer.parseInt(bannerImage.labelFontSize));
	  }
	}else{
	  ((BannerViewHolder) holder).title.setVisibility(View.GONE);
	}
	// Holders are recycled, so the else branch clears tags and listeners; without it, a banner
	// with no link would keep the previous banner's click target.
	if(!(bannerImage.link.equalsIgnoreCase("")))
	{
	  ((BannerViewHolder) holder).title.setTag(items.get(position).title + "#&%" + bannerImage.link);
	  ((BannerViewHolder) holder).image.setTag(items.get(position).title + "#&%" + bannerImage.link);
	  ((BannerViewHolder) holder).title.setOnClickListener(clickListener);
	  ((BannerViewHolder) holder).image.setOnClickListener(clickListener);
	}
	else
	{
	  ((BannerViewHolder) holder).title.setTag(null);
	  ((BannerViewHolder) holder).image.setTag(null);
	  ((BannerViewHolder) holder).title.setOnClickListener(null);
	  ((BannerViewHolder) holder).image.setOnClickListener(null);
	}

	((BannerViewHolder) holder).title.setContentDescription(items.get(position).title);
	((BannerViewHolder) holder).image.setContentDescription(items.get(position).title);



	int width;
	if (layoutMode == 1)
	{

	  if (!(bannerImage.image.equalsIgnoreCase(""))) {

		urlKey =bannerImage.image;
		// Spaces in the image URL are encoded as %20 before loading.
		urlKey =urlKey.replace(" ","%20");
		// Mode 1 also subtracts 15 px: with width 1080, margin 101 and 3 columns, (1080 - 116) / 3
		// = 321.
		width = (screenWidth - (15+horizontalMargin))/ columnCount;
		ImageLoader.loadImage(((BannerViewHolder) holder).image, urlKey, width, (int)bannerHeight);
	  } else {
		width = (screenWidth - (15+horizontalMargin))/ columnCount;
		ImageLoader.loadPlaceholder(((BannerViewHolder) holder).image, width, (int) bannerHeight);
	  }
	}
	else
	{
	  if (!(bannerImage.image.equalsIgnoreCase(""))) {
		urlKey =bannerImage.image;
		urlKey =urlKey.replace(" ","%20");
		width = screenWidth / spanCount;
		ImageLoader.loadImage(((BannerViewHolder) holder).image, urlKey, width, (int)bannerHeight);
	  } else {
		width = screenWidth / spanCount;
		ImageLoader.loadPlaceholder(((BannerViewHolder) holder).image, width, (int)bannerHeight);
	  }
	}


  }

  @Override
	public int getItemViewType(int position)
  {
	return layoutMode;
  }


  @Override public int getItemCount() {
	return items.size();
  }

  /**
   * Only views bound with a non-empty link get this listener, so the tag is expected to be a
   * "title#&%link" string.
   */
  public final View.OnClickListener clickListener = new View.OnClickListener() {
	@Override public void onClick(View v) {

      // the tag holds the title and the link joined by "#&%"
      String[] parts = ((String) v.getTag()).split("#&%");

      String title = parts[0].toString();
      String hyperlink = parts[1].toString();
      if (hyperlink != null && !hyperlink.equalsIgnoreCase("")) {
        listener.onBannerClick(title, hyperlink);
      }
    }
  };

  public final class BannerViewHolder extends RecyclerView.ViewHolder {


	public final TextView title;
	public final ImageView image;

	public BannerViewHolder(View itemView) {
	  super(itemView);
	    title = (TextView) itemView.findViewById(R.id.banner_title);
        LinearLayout imageLayout = (LinearLayout) itemView.findViewById(R.id.bannerImageLayout);
	    image = (ImageView) itemView.findViewById(R.id.banner_image);

        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) imageLayout.getLayoutParams();
        // The image container's existing layout params are changed in place, with no
        // setLayoutParams call, to screenWidth / columnCount by bannerHeight.
        int width = screenWidth / columnCount;
        imageLayoutParams.width = width;
        imageLayoutParams.height = (int) bannerHeight;
    }
  }

  public interface OnBannerClickListener {
	void onBannerClick(String title,String url);
  }
}
