/*
 * Shows the user's wishlist in a bottom sheet and handles moving items into the cart. setupDialog
 * inflates the layout, draws any wishlist JSON passed in the arguments, then requests a fresh
 * list; new lists arrive through getWishlistResponse or a local "wishData" broadcast, and both go
 * through loadwishlistUI, which clears the item row and refills it with populateItems. A
 * successful add-to-cart reply removes productId from the wishlist and requests the cart; the
 * removal reply reloads the wishlist, and viewCartResponse rebroadcasts the cart JSON. Views and
 * parsed replies live in shared mutable fields that each of these steps overwrites.
 */
package app.cart2;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.MyWishlistActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.CustomRatingView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import app.ui.ProductOption;
import config.AppConfig;

public class WishlistBottomSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
	/**
	 * Handles "wishData" broadcasts only between onResume and onPause, where it is registered and
	 * unregistered; each one dismisses the shared loading dialog and redraws from the
	 * "getwishlist" extra.
	 */
	public final BroadcastReceiver wishlistReceiver;
	public final String defaultValue;
	public WishlistBottomSheet()
	{
		super();
		this.defaultValue = "1";
		this.requestJson = new JSONObject();
		this.selectedValueId = 0;
		this.sizeValueId = 0;
		this.wishlistReceiver = new BroadcastReceiver()
		{
			public void onReceive(final Context context, final Intent intent)
			{
				MainActivity2.dismissLoadingDialog();
				// A missing extra leaves null, which loadwishlistUI fails to parse; the exception
				// is caught there before any view changes.
				WishlistBottomSheet.this.data = intent.getStringExtra("getwishlist");
				WishlistBottomSheet.this.loadwishlistUI(WishlistBottomSheet.this.data);
				Log.i("TAG", "RESPONSE = null");
			}
		};
	}
	/**
	 * Error "0" in any case means success; any other value dismisses the loading dialog and toasts
	 * the first entry of the "message" array. A missing key or malformed JSON is only printed.
	 */
	public void addToCartResponse(final String response) {
		try {
			final JSONObject jsonObject = new JSONObject(response);
			if (jsonObject.getString("error").equalsIgnoreCase("0")) {
				Toast.makeText((Context)this.getActivity(), "Product successfully Added to Cart", Toast.LENGTH_LONG).show();
				// Removal sends the productId field, so it must already hold the product just
				// added.
				this.requestRemoveFromWishlist();
				this.requestCartView();
			}
			else {
				MainActivity2.dismissLoadingDialog();
				final JSONArray jsonArray = jsonObject.getJSONArray("message");
				Toast.makeText((Context)this.getActivity(), (CharSequence)jsonArray.getString(0), Toast.LENGTH_LONG).show();
			}
		}
		catch (JSONException ex) {
			ex.toString();
			ex.printStackTrace();
		}
	}

	public void getWishlistResponse(final String response) {
		MainActivity2.dismissLoadingDialog();
		this.loadwishlistUI(response);
	}

	/**
	 * Needs contentView, gotoWishlistButton and itemsLayout from setupDialog(). If called before
	 * setupDialog(), the null access is caught and nothing is drawn.
	 */
	public void loadwishlistUI(final String response) {
		try {
			// Parsing first means a malformed reply throws before any view is cleared.
			this.wishlistResponse = new JSONObject(response);
			this.customOptionLayout = (LinearLayout)this.contentView.findViewById(R.id.customOptionLL);
			if (this.itemsLayout != null) {
				this.itemsLayout.removeAllViews();
			}
			if (this.customOptionLayout.getChildCount() > 0) {
				this.customOptionLayout.removeAllViews();
			}
			if (this.gotoWishlistButton.getVisibility() == View.GONE) {
				this.gotoWishlistButton.setVisibility(View.VISIBLE);
			}
			// The listener is replaced on every redraw, so only one is attached at a time.
			this.gotoWishlistButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
				public void onClick(final View view) {
					final Intent intent = new Intent((Context)WishlistBottomSheet.this.homeActivity, (Class)MyWishlistActivity.class);
					// FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing
					// MyWishlistActivity in the task rather than stacking another one on top.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					WishlistBottomSheet.this.startActivity(intent);
				}
			});
			if (this.contentView.findViewById(R.id.selectSize).getVisibility() == View.VISIBLE) {
				this.contentView.findViewById(R.id.selectSize).setVisibility(View.GONE);
			}
			if (this.contentView.findViewById(R.id.close_dialogbox).getVisibility() == View.GONE) {
				this.contentView.findViewById(R.id.close_dialogbox).setVisibility(View.VISIBLE);
			}
			// Only an error value of "1" in any case selects the empty state: the spinner and item
			// row are hidden, the go-to-wishlist button is disabled and greyed, and the server
			// message is shown; any other value is read as a list under "wishlistData".
			if (!this.wishlistResponse.getString("error").equalsIgnoreCase("1")) {
				final JSONArray jsonArray = this.wishlistResponse.getJSONArray("wishlistData");
				this.itemsLayout.setTag((Object)"my_wishlist_item");
				this.populateItems(this.itemsLayout, jsonArray);
			} else {
				this.mprogress.setVisibility(View.GONE);
				this.gotoWishlistButton.setEnabled(false);
				this.gotoWishlistButton.setTextColor(this.getResources().getColor(R.color.white));
				this.gotoWishlistButton.setBackground(this.getResources().getDrawable(R.color.light_gray));
				this.contentView.findViewById(R.id.wishlist_product_hsv).setVisibility(View.GONE);
				this.contentView.findViewById(R.id.svHeader).setVisibility(View.VISIBLE);
				((TextView)this.contentView.findViewById(R.id.emptyText)).setText((CharSequence)this.wishlistResponse.getString("message"));
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Requires a HomeActivity host, else the cast throws. The screen width is read once here from
	 * the default display and sizes both the item images and the width sent with each request.
	 */
	public final void onCreate(final Bundle bundle) {
		this.homeActivity = (HomeActivity)this.getActivity();
		this.application = (DoduaeApplication)this.homeActivity.getApplication();
		this.getActivity().getWindowManager().getDefaultDisplay().getSize(this.screenSize = new Point());
		this.screenWidth = this.screenSize.x;
		super.onCreate(bundle);
	}

	/**
	 * Paired with onResume so the receiver is not left registered after the sheet pauses.
	 */
	public final void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.wishlistReceiver);
	}

	public final void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.wishlistReceiver, new IntentFilter("wishData"));
	}

	/**
	 * The reply is parsed but its contents are not checked: any parseable reply reloads the list,
	 * while unparseable text ends here silently.
	 */
	public void removeFromWishlistResponse(final String response) {
		try {
			this.wishlistResponse = new JSONObject(response);
			this.requestWishlist();
		}
		catch (Exception ex) {
			ex.toString();
		}
	}

	public final void setupDialog(final Dialog dialog, final int style) {
		super.setupDialog(dialog, style);
		// contentView is assigned inside this call and is needed by everything below, including
		// loadwishlistUI.
		dialog.setContentView(this.contentView = View.inflate(this.getContext(), R.layout.items_bottom_dialoge, (ViewGroup)null));
		// The sheet sizes itself to its content.
		this.contentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		this.mprogress = (ProgressBar)this.contentView.findViewById(R.id.mywishlistprogress);
		// Color.parseColor throws IllegalArgumentException if AppConfig.primaryColor is not a
		// valid color string, which would abort the setup.
		this.mprogress.getIndeterminateDrawable().setColorFilter(Color.parseColor(AppConfig.primaryColor), PorterDuff.Mode.MULTIPLY);
		MainActivity2.applyButtonTheme(this.gotoWishlistButton = (Button)this.contentView.findViewById(R.id.gotoWishlisthCartbtn), AppConfig.primaryColor);
		final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)((View)this.contentView.getParent()).getLayoutParams();
		layoutParams.getClass();
		this.getDialog().getWindow().setGravity(Gravity.BOTTOM);
		this.itemsLayout = (LinearLayout)this.contentView.findViewById(R.id.items_scrolling_layout);
		this.contentView.findViewById(R.id.close_dialogbox).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
			public void onClick(final View view) {
				WishlistBottomSheet.this.dismiss();
			}
		});
		// Data passed under "wishdata" is drawn immediately, after the views above exist; the
		// request below then refreshes it from the server.
		if (this.getArguments() != null) {
			this.data = this.getArguments().getString("wishdata");
			this.loadwishlistUI(this.data);
		}
		this.requestWishlist();
	}

	/**
	 * The outer loop runs its body once: normal completion hits break, and any exception is
	 * printed and returns. An exception therefore stops at the failing item, keeping earlier ones
	 * and leaving mprogress visible; an empty array just hides mprogress.
	 */
	public final void populateItems(final LinearLayout linearLayout, final JSONArray jsonArray) {
		while (true) {
			try {
				final float density = this.getResources().getDisplayMetrics().density;
				if (jsonArray.length() != 0) {
					int i = 0;
					while (i < jsonArray.length()) {
						final View itemView = this.getLayoutInflater().inflate(R.layout.wishlist_item_on_cart_bottom, (ViewGroup)null);
						final RelativeLayout imageLayout = (RelativeLayout)itemView.findViewById(R.id.productImageLayout);
						final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageLayout.getLayoutParams();
						// Square image area with side screenWidth / 2.3, truncated: a 1080 px
						// screen gives 469.56, so 469 px, about 2.3 items across.
						layoutParams.width = (layoutParams.height = (int)(this.screenWidth / 2.3));
						imageLayout.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
						itemView.setTag((Object)i);
						linearLayout.addView(itemView);
						final JSONObject jsonObject = jsonArray.getJSONObject(i);
						final TextView addToCartButton = (TextView)itemView.findViewById(R.id.wishlistAddtoCartbtn);
						addToCartButton.setTextColor(Color.parseColor(AppConfig.primaryColor));
						// Quantity zero or less marks the item out of stock and disables its cart
						// button; a non-numeric quantity throws NumberFormatException and ends
						// population at this item.
						if (jsonObject.has("quantity") && Integer.parseInt(jsonObject.getString("quantity")) <= 0) {
							itemView.findViewById(R.id.outOfStock).bringToFront();
							itemView.findViewById(R.id.outOfStock).setVisibility(View.VISIBLE);
							addToCartButton.setEnabled(false);
							addToCartButton.setBackground(this.getResources().getDrawable(R.drawable.mybutton_gray_hidden));
						}
						// Each clickable view gets the tag "i/0", e.g. "2/0" for the third item,
						// next to a listener that holds the whole array.
						final StringBuilder sb = new StringBuilder();
						sb.append(i);
						sb.append("/");
						sb.append(0);
						addToCartButton.setTag((Object)sb.toString());
						addToCartButton.setOnClickListener((View.OnClickListener)new ProductOptionClickListener(this, jsonArray));
						// These view fields are overwritten for every item, so after the loop they
						// point at the last item's views.
						this.imageView = (ImageView)itemView.findViewById(R.id.productImage);
						this.progressBar = (ProgressBar)itemView.findViewById(R.id.progrestBarinImage);
						final StringBuilder sb2 = new StringBuilder();
						sb2.append(i);
						sb2.append("/");
						sb2.append(0);
						this.imageView.setTag((Object)sb2.toString());
						this.imageView.setOnClickListener((View.OnClickListener)new ProductOpenClickListener(this, jsonArray));
						this.productName = (TextView)itemView.findViewById(R.id.productName);
						final StringBuilder sb3 = new StringBuilder();
						sb3.append(i);
						sb3.append("/");
						sb3.append(0);
						this.productName.setTag((Object)sb3.toString());
						this.productName.setOnClickListener((View.OnClickListener)new ProductDetailClickListener(this, jsonArray));
						this.newPrice = (TextView)itemView.findViewById(R.id.newPrice);
						this.oldPrice = (TextView)itemView.findViewById(R.id.price);
						(this.specialPrice = (TextView)itemView.findViewById(R.id.sale)).setBackground((Drawable)this.createPriceBackground());
						this.oldPrice.setVisibility(View.INVISIBLE);
						this.ratingBar = (CustomRatingView)itemView.findViewById(R.id.ratingBar);
						String.valueOf(Html.fromHtml(jsonObject.getString("name")));
						this.newPrice.setSingleLine(false);
						this.productName.setText(Html.fromHtml(jsonObject.getString("name")));
						// Ratings "null", "0" or "false" hide the stars; an unparseable rating is
						// caught here so only the stars are skipped, not the item.
						if (jsonObject.getString("rating").equalsIgnoreCase("null") || jsonObject.getString("rating").equals("0") || jsonObject.getString("rating").equals("false")) {
							this.ratingBar.setVisibility(View.INVISIBLE);
						} else {
							try {
								this.ratingBar.setRating(Float.parseFloat(jsonObject.getString("rating")));
								this.ratingBar.setVisibility(View.VISIBLE);
							}
							catch (Exception ex) {
								ex.printStackTrace();
							}
						}
						if (jsonObject.has("discount") && !jsonObject.getString("discount").equalsIgnoreCase("false")) {
							this.specialPrice.setText((CharSequence)(jsonObject.getString("discount") + " " + this.getResources().getString(R.string.off)));
							this.specialPrice.setVisibility(View.VISIBLE);
						}
						// Price cases: a special other than "false" shows in the special color
						// above the struck-through regular price; otherwise a price other than
						// "false" shows plainly and the discount badge is hidden; otherwise both
						// price and badge are hidden. Example: special "$8" with price "$10" shows
						// "$8" over a struck "$10".
						if (!jsonObject.getString("special").equalsIgnoreCase("false")) {
							this.newPrice.setText(Html.fromHtml(jsonObject.getString("special")));
							this.newPrice.setTextColor(androidx.core.content.ContextCompat.getColor((Context)this.homeActivity, R.color.special_price_color));
							this.oldPrice.setText((CharSequence)jsonObject.getString("price"));
							// The strike-through strikes out the original price.
							this.oldPrice.setPaintFlags(this.oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
							this.oldPrice.setTextSize(11.5f);
							this.oldPrice.setVisibility(View.VISIBLE);
							final String special = jsonObject.getString("special");
							if (!String.valueOf(special).equalsIgnoreCase("")) {
								special.replaceAll("[^\\d.]", "");
							}
						}
						else if (!jsonObject.getString("price").equalsIgnoreCase("false")) {
							this.newPrice.setText(jsonObject.getString("price"));
							this.specialPrice.setVisibility(View.GONE);
						}
						else {
							this.newPrice.setVisibility(View.GONE);
							this.specialPrice.setVisibility(View.GONE);
						}
						// A missing "thumb" key throws JSONException and stops population; an
						// empty one loads a placeholder at the same square size.
						if (!jsonObject.getString("thumb").equalsIgnoreCase("")) {
							final String thumbUrl = jsonObject.getString("thumb");
							final int imageSize = (int)(this.screenWidth / 2.3);
							ImageLoader.loadWithProgress(this.imageView, this.progressBar, thumbUrl, imageSize, imageSize);
						}
						else {
							final int imageSize = (int)(this.screenWidth / 2.3);
							ImageLoader.loadPlaceholder(this.imageView, imageSize, imageSize);
						}
						++i;
						continue;
					}
				}
				this.mprogress.setVisibility(View.GONE);
			}
			catch (Exception ex2) {
				ex2.printStackTrace();
				return;
			}
			break;
		}
	}

	/**
	 * Sends viewCart with the screen width and the stored currencyCode, or an empty string if none
	 * is stored; this task is built without the sheet, unlike the wishlist requests.
	 */
	public final void requestCartView() {
		final SharedPreferences sharedPreferences = this.getActivity().getSharedPreferences("configurationPreference", Context.MODE_PRIVATE);
		final JSONObject json = new JSONObject();
		this.screenWidth = this.screenSize.x;
		try {
			json.put("width", (Object)this.screenWidth);
			json.put("currency_code", (Object)sharedPreferences.getString("currencyCode", ""));
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}
		new ApiRequestTask((Context)this.homeActivity).execute(new String[] { "viewCart", json.toString() });
	}

	public final void requestRemoveFromWishlist() {
		final JSONObject json = new JSONObject();
		try {
			// An unset productId sends 0, the int field's default.
			json.put("product_id", this.productId);
			new ApiRequestTask((Context)this.getActivity(), this).execute(new String[] { "removeFromWishlist", json.toString() });
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	public final void requestWishlist() {
		try {
			// requestJson is one shared object, so each call overwrites its "width" key rather
			// than adding another.
			this.requestJson.put("width", this.screenWidth);
			new ApiRequestTask((Context)this.homeActivity, this).execute(new String[] { "getWishlist", this.requestJson.toString() });
		}
		catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Passes the cart JSON unchanged to local receivers of "cartReceiver" under the
	 * "cartItemslist" extra.
	 */
	public void viewCartResponse(final String response) {
		final Intent intent = new Intent("cartReceiver");
		intent.putExtra("cartItemslist", response);
		LocalBroadcastManager.getInstance(this.getActivity()).sendBroadcast(intent);
	}
	/**
	 * Builds the discount badge from two layers: a black shadow at alpha 60 of 255 under a
	 * rectangle in the primary color, with layer index 1 inset 0 on each side.
	 */
	public final LayerDrawable createPriceBackground() {
		final GradientDrawable colorLayer = new GradientDrawable();
		colorLayer.setShape(GradientDrawable.RECTANGLE);
		colorLayer.setColor(Color.parseColor(AppConfig.primaryColor));
		colorLayer.setStroke(0, Color.YELLOW);
		// Radii are x/y pairs clockwise from top-left, so only the bottom-right and bottom-left
		// corners round, 50 px here and 45 px on the shadow.
		colorLayer.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 50.0f, 50.0f, 50.0f, 50.0f});
		final GradientDrawable shadowLayer = new GradientDrawable();
		shadowLayer.setShape(GradientDrawable.RECTANGLE);
		shadowLayer.setCornerRadius(10.0f);
		shadowLayer.setColor(android.graphics.Color.BLACK);
		shadowLayer.setAlpha(60);
		shadowLayer.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		shadowLayer.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
		shadowLayer.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 45.0f, 45.0f, 45.0f, 45.0f});
		shadowLayer.setGradientCenter(0.5f, 2.0f);
		final LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shadowLayer, colorLayer});
		layerDrawable.setLayerInset(1, 0, 0, 0, 0);
		return layerDrawable;
	}

	public int sizeValueId;

	/**
	 * gotoWishlistButton, itemsLayout, mprogress and contentView are assigned in setupDialog.
	 */
	public Button gotoWishlistButton;
	public ImageView imageView;
	public LinearLayout itemsLayout;
	public ProgressBar mprogress;
	public JSONObject selectedOptions;
	public int selectedValueId;
	public CustomRatingView ratingBar;
	public final JSONObject requestJson;
	/**
	 * Pixels, copied from screenSize.x in onCreate and again in requestCartView.
	 */
	public int screenWidth;
	public Point screenSize;
	public TextView newPrice;
	public TextView productName;
	public TextView oldPrice;
	public TextView specialPrice;
	public JSONArray options;
	public View contentView;
	public JSONObject wishlistResponse;
	public String data;
	public DoduaeApplication application;
	public HomeActivity homeActivity;
	public LinearLayout customOptionLayout;

	public ArrayList<ProductOption> itemsResponse;
	public ProgressBar progressBar;
	/**
	 * Read by requestRemoveFromWishlist as the product_id to remove.
	 */
	public int productId;
}
