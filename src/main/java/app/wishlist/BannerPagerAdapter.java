/*
 * Pager adapter that shows each Slide as a screen-wide image of fixed height, falling back to a
 * placeholder when the image string is empty. Binding stores the link and title in the image's
 * tag. A click splits that tag and opens the link through a DeepLinkHandler built with the hosting
 * activity's fragment manager and the title.
 */
package app.wishlist;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.deeplink.DeepLinkHandler;
import util.DisplayUtils;
import app.model.Slide;
import app.ui.ImageLoader;
import quateren.opencart.doduae.R;

public final class BannerPagerAdapter extends app.banner.HolderPagerAdapter<BannerPagerAdapter.BannerPageHolder> {

	public final Context context;
	public final int screenWidth;
	public final List<Slide>  banners;
	public final float bannerHeight;

	public BannerPagerAdapter(Context context, ArrayList<Slide> banners, float bannerHeight) {

		this.context = context;
		// The constructor requires the context to be an AppCompatActivity, both here and for the
		// click handler's fragment manager.
		screenWidth=DisplayUtils.getRealSize(((AppCompatActivity) context).getWindowManager().getDefaultDisplay()).x;
		this.banners = banners;
		this.bannerHeight = bannerHeight;
	}

	@Override
	public int getCount() {
		return banners.size();
	}

	public final View.OnClickListener clickListener = new View.OnClickListener() {
		@Override public void onClick(View view) {

			// the tag holds the link and the title joined by "§±"
			String url = ((String) view.getTag()).split("§±")[0];
			// The -1 limit keeps trailing empty strings, so an empty title still yields a second
			// part: "link§±" split with -1 gives ["link", ""], while the default limit would give
			// only ["link"].
			String title=((String) view.getTag()).split("§±", -1)[1];

			DeepLinkHandler deepLinkHandler = new DeepLinkHandler(context, ((AppCompatActivity) context).getSupportFragmentManager(), title);
			deepLinkHandler.handleDeepLink(Uri.parse(url));

		}
	};

	@Override
	public BannerPageHolder onCreateViewHolder(ViewGroup parent) {
		return new BannerPageHolder(LayoutInflater.from(context).inflate(R.layout.banner_slider_item, parent, false));
	}

	@Override
	public void onBindViewHolder(BannerPageHolder holder, int position) {
		Slide slide = banners.get(position);
		holder.bannerImage.setContentDescription(slide.title);
		if (!slide.image.equalsIgnoreCase("")) {
			ImageLoader.loadImage(holder.bannerImage, slide.image.replace(" ", "%20"), screenWidth, (int) bannerHeight);
		} else {
			ImageLoader.loadPlaceholder(holder.bannerImage, screenWidth, (int) bannerHeight);
		}
		// The link comes first here, the reverse of BannerAdapter's title-first tag.
		holder.bannerImage.setTag(slide.link + "§±" + slide.title);
		holder.bannerImage.setOnClickListener(clickListener);
	}

	public final class BannerPageHolder extends app.banner.HolderPagerAdapter.PageHolder {

		public final View view;
		public final  ImageView bannerImage;

		public BannerPageHolder(View view) {
			super(view);

			bannerImage = (ImageView) view.findViewById(R.id.banner_image);
			LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.banner_main_layout);
			// Fixes the page's main layout to screenWidth by bannerHeight, the same size requested
			// when loading the image.
			LinearLayout.LayoutParams param=new  LinearLayout.LayoutParams(screenWidth,(int)bannerHeight);
			imageLayout.setLayoutParams(param);
			this.view = view;
		}
	}

}
