/*
 * Shows a product's image, name and price above a two-column grid of related products, loaded page
 * by page from the server inside a full-screen bottom sheet. onCreate reads the product details
 * from the fragment arguments. onCreateDialog builds an undimmed full-screen window and sends the
 * first "getRelated" request. onCreateView binds the header views. getRelatedResponse installs the
 * first page and the scroll listener; the listener requests later pages, which
 * getRelatedResponseLazyLoad appends. The listener and both handlers share loadedCount,
 * totalCount, currentPage and loadingMore to decide when another page is due.
 */
package app.cart2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import decoration.RelatedItemDecoration;
import util.PriceFormatter;
import app.ui.ImageLoader;
import theme.ThemeColors;
import app.adapters.ProductAdapter;
import app.analytics.ShopAnalytics;
import app.network.ApiRequestTask;
import app.ui.MainActivity2;

import quateren.opencart.doduae.analytics.DoduaeApplication;
import quateren.opencart.doduae.custom.RoundedView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are filled in stages: the product values in onCreate, the views in onCreateView, and the
 * paging counters by the response handlers and the scroll listener.
 */
public final class RelatedProductsSheet extends BottomSheetDialogFragment {
   public DoduaeApplication application;
   public TextView newPriceView;
   public TextView priceView;
   public ImageView productImageView;
   public LinearLayout emptyLayout;
   public ConstraintLayout prevProductLayout;
   public ProgressBar progressBar;
   public ProgressBar relatedProgressBar;
   public RoundedView roundedImageLayout;
   public RecyclerView relatedRecycler;
   public ProductAdapter relatedAdapter;
   public ShopAnalytics productTracker;
   public Context context;
   public String productName;
   public String productPrice;
   public TextView nameView;
   public String productImageUrl;
   public String specialPrice;
   public int productId;
   /**
    * Set when a next-page request is sent and cleared once that page is appended, so the listener
    * keeps at most one page request in flight.
    */
   public boolean loadingMore = false;
   /**
    * Page 1 is the initial request, which sends no "page" key; the listener increments this before
    * each later request.
    */
   public int currentPage = 1;
   /**
    * Number of items currently in the grid; the listener compares the last visible position with
    * loadedCount - 1 to detect the end of the list.
    */
   public int loadedCount;
   /**
    * Stays 0 unless a response carries "total"; with 0, loadedCount < totalCount is false and no
    * further pages are ever requested.
    */
   public int totalCount = 0;
   /**
    * Running sum of vertical scroll deltas, used to decide when the product header may slide away.
    */
   public int scrollOffset = 0;
   public boolean toolbarVisible = true;
   public int screenWidth;

   /**
    * Keeps the given context; the no-argument constructor leaves it for onAttach to fill.
    */
   public RelatedProductsSheet(Context context) {
      this.context = context;
   }

   public RelatedProductsSheet() {
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // A context passed to the constructor takes precedence over the attaching one.
      if (this.context == null) {
         this.context = context;
      }
   }

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      RelativeLayout rootLayout = new RelativeLayout(this.getActivity());
      // The root is an empty placeholder; the visible content comes from onCreateView.
      rootLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      Dialog dialog = new Dialog(this.getActivity());
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(rootLayout);
      dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      dialog.getWindow().setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
      // The content behind the sheet is not dimmed.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
      dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
      // The first request carries only the product id and screen width, so the server answers with
      // its first page.
      JSONObject params = new JSONObject();

      try {
         params.put("product_id", this.productId);
         params.put("width", this.screenWidth);
         (new ApiRequestTask(this.getActivity(), this)).execute(new String[]{"getRelated", params.toString()});
      } catch (JSONException e) {
         e.printStackTrace();
      }

      return dialog;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View root = inflater.inflate(quateren.opencart.doduae.R.layout.fragment_similar_items, container, false);
      AppBarLayout top_bar = root.findViewById(quateren.opencart.doduae.R.id.appbar);
      top_bar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
      this.prevProductLayout = root.findViewById(quateren.opencart.doduae.R.id.prev_product_layout);
      this.progressBar = root.findViewById(quateren.opencart.doduae.R.id.progress_bar);
      this.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);
      this.relatedProgressBar = root.findViewById(quateren.opencart.doduae.R.id.related_item_progress);
      this.relatedProgressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);
      RelatedItemDecoration itemDecoration = new RelatedItemDecoration(this.getActivity());
      this.relatedRecycler = root.findViewById(quateren.opencart.doduae.R.id.related_product_recyclerView);
      this.relatedRecycler.addItemDecoration(itemDecoration);
      this.emptyLayout = root.findViewById(quateren.opencart.doduae.R.id.empty_similar_product_layout);
      this.productImageView = root.findViewById(quateren.opencart.doduae.R.id.prevs_product_image);
      this.roundedImageLayout = root.findViewById(quateren.opencart.doduae.R.id.round_image_layout);
      this.nameView = root.findViewById(quateren.opencart.doduae.R.id.product_name);
      this.newPriceView = root.findViewById(quateren.opencart.doduae.R.id.product_new_price);
      this.priceView = root.findViewById(quateren.opencart.doduae.R.id.product_price);
      // With screenWidth 1080, the rounded frame is 1080 / 4.2 ≈ 257 px square and the image view
      // 1080 / 4 = 270 px square.
      this.roundedImageLayout.setLayoutParams(new ConstraintLayout.LayoutParams((int) ((double) this.screenWidth / 4.2D), (int) ((double) this.screenWidth / 4.2D)));
      this.productImageView.setLayoutParams(new FrameLayout.LayoutParams(this.screenWidth / 4, this.screenWidth / 4));
      this.roundedImageLayout.setRadius(10.0F);
      ImageLoader.context = this.context;
      // An empty URL shows a placeholder; otherwise spaces are encoded as %20 and the image is
      // requested at screenWidth / 3.7 (291 px for 1080).
      if (!this.productImageUrl.equalsIgnoreCase("")) {
         ImageLoader.loadImage(this.productImageView, this.productImageUrl.replace(" ", "%20"), (int) ((double) this.screenWidth / 3.7D), (int) ((double) this.screenWidth / 3.7D));
      } else {
         ImageLoader.loadPlaceholder(this.productImageView, (int) ((double) this.screenWidth / 3.7D), (int) ((double) this.screenWidth / 3.7D));
      }

      this.nameView.setText(this.productName);
      // A special price counts as present unless it is "false" or empty, compared
      // case-insensitively; it then shows in the new-price colour and the regular price is shown
      // struck through.
      if (!this.specialPrice.equalsIgnoreCase("false") && !this.specialPrice.equalsIgnoreCase("")) {
         this.newPriceView.setText(PriceFormatter.formatPrice(this.specialPrice));
         this.newPriceView.setTextColor(this.context.getResources().getColor(quateren.opencart.doduae.R.color.price_color_new));
         this.priceView.setText(this.productPrice);
         // The strike-through crosses out the regular price.
         this.priceView.setPaintFlags(this.newPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      } else if (!this.productPrice.equalsIgnoreCase("false")) {
         this.newPriceView.setText(PriceFormatter.formatPrice(this.productPrice));
         this.newPriceView.setTextColor(this.context.getResources().getColor(quateren.opencart.doduae.R.color.text_color_black));
      } else {
         // When neither price is present, both price views end up hidden.
         this.newPriceView.setVisibility(View.GONE);
      }

      // The struck-through old price is shown only when a special price exists
      this.priceView.setVisibility(this.specialPrice.equalsIgnoreCase("false") || this.specialPrice.equalsIgnoreCase("") ? View.GONE : View.VISIBLE);
      ImageView backImage = root.findViewById(quateren.opencart.doduae.R.id.back_button);
      backImage.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            RelatedProductsSheet.this.dismiss();
         }
      });
      return root;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments the string fields stay null, and onCreateView dereferences them, so the
      // arguments must always carry these keys.
      if (this.getArguments() != null) {
         this.productId = this.getArguments().getInt("productID");
         this.productName = this.getArguments().getString("productName");
         this.screenWidth = this.getArguments().getInt("screenWidth");
         this.productImageUrl = this.getArguments().getString("prImage");
         this.specialPrice = this.getArguments().getString("prSpecialPrice");
         this.productPrice = this.getArguments().getString("prPrice");
      }

      // Needs an attached activity whose application is a DoduaeApplication, or the cast fails.
      this.application = (DoduaeApplication) this.getActivity().getApplication();
      this.productTracker = new ShopAnalytics(this.context, this.application);
      String.valueOf(this.productId);
      if (!this.specialPrice.equalsIgnoreCase("")) {
         this.specialPrice.equalsIgnoreCase("false");
      }
   }

   /**
    * Handles the first page: shows the grid and adds the paging listener when "related" has items,
    * and shows the empty layout otherwise.
    */
   public void getRelatedResponse(String response) {
      try {
         // Reset so that the count equals the size of this first page.
         this.loadedCount = 0;
         JSONObject jObject = new JSONObject(response);
         // The empty check compares the array's text with "[]", so a missing key or an empty array
         // both lead to the empty state.
         if (jObject.has("related") && !jObject.getString("related").equalsIgnoreCase("[]")) {
            int headingFontSize = jObject.optInt("heading_size");
            String headingText = jObject.optString("heading");
            String headingColor = jObject.optString("heading_color");
            String bgColor = jObject.optString("bg_color");
            String tagColor = jObject.optString("tag_color");
            int itemsperpage = jObject.optInt("itemsperpage");
            if (jObject.has("total")) {
               this.totalCount = jObject.getInt("total");
            }

            // Two columns; a fresh layout manager and adapter replace any earlier ones each time
            // this runs.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 2);
            this.relatedRecycler.setLayoutManager(gridLayoutManager);
            this.relatedRecycler.setHasFixedSize(true);
            JSONArray relatedArray = jObject.getJSONArray("related");
            this.loadedCount += relatedArray.length();
            // The context must be a MainActivity2, whose parseProducts turns the JSON array into
            // the adapter's list.
            this.relatedAdapter = new ProductAdapter(this.getActivity(), ((MainActivity2) this.context).parseProducts(relatedArray), ThemeColors.listTheme, this.application);
            this.relatedRecycler.setAdapter(this.relatedAdapter);
            // The listener is attached only when the first page has items, so an empty result
            // never triggers paging.
            this.relatedRecycler.addOnScrollListener(this.scrollListener);
            if (this.emptyLayout.getVisibility() == View.VISIBLE) {
               this.emptyLayout.setVisibility(View.GONE);
            }

            String productId = String.valueOf(this.productId);
            this.productTracker.getClass();
         } else {
            this.relatedRecycler.setVisibility(View.GONE);
            this.emptyLayout.setVisibility(View.VISIBLE);
         }

         // Hidden in both branches; a JSONException skips this line and leaves the spinner
         // showing.
         this.progressBar.setVisibility(View.GONE);
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   /**
    * Triggers loading of the next page and slides the product header away on downward scrolls.
    */
   public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
         super.onScrolled(recyclerView, dx, dy);
         GridLayoutManager gridLayoutManager = (GridLayoutManager) RelatedProductsSheet.this.relatedRecycler.getLayoutManager();
         int lastItem = gridLayoutManager.findLastVisibleItemPosition();

          try {
            // Request the next page once the last loaded item comes into view
            if (lastItem == RelatedProductsSheet.this.loadedCount - 1 && RelatedProductsSheet.this.loadedCount < RelatedProductsSheet.this.totalCount && !RelatedProductsSheet.this.loadingMore) {
               RelatedProductsSheet.this.relatedProgressBar.setVisibility(View.VISIBLE);
               RelatedProductsSheet.this.loadingMore = true;
               RelatedProductsSheet.this.currentPage++;
               ApiRequestTask loadMoreRequest = new ApiRequestTask(RelatedProductsSheet.this.getActivity(), RelatedProductsSheet.this);
               JSONObject jObj = new JSONObject();

               try {
                  jObj.put("product_id", RelatedProductsSheet.this.productId);
                  jObj.put("page", RelatedProductsSheet.this.currentPage);
                  jObj.put("width", RelatedProductsSheet.this.screenWidth);
               } catch (JSONException e) {
                  e.printStackTrace();
               }

               loadMoreRequest.execute(new String[]{"getRelated", jObj.toString()});
            }
         } catch (NumberFormatException e) {
            e.printStackTrace();
         }

         int firstItem = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
         // Slide the product header away while scrolling down, bring it back at the top
         if (RelatedProductsSheet.this.scrollOffset > 0 && RelatedProductsSheet.this.toolbarVisible && dy > 0) {
            RelatedProductsSheet.this.prevProductLayout.animate().translationY((float) (-RelatedProductsSheet.this.prevProductLayout.getHeight()));
            RelatedProductsSheet.this.toolbarVisible = false;
         } else if (firstItem == 0) {
            RelatedProductsSheet.this.prevProductLayout.animate().translationY(0.0F);
            RelatedProductsSheet.this.toolbarVisible = true;
         }

         // Updated after the decision, so the first downward move, taken from offset 0, never
         // hides the header.
         RelatedProductsSheet.this.scrollOffset = RelatedProductsSheet.this.scrollOffset + dy;
      }
   };

   /**
    * Handles a later page: appends its items to the adapter's existing list and re-enables paging.
    */
   public void getRelatedResponseLazyLoad(String response) {
      try {
         JSONObject jObject = new JSONObject(response);
         this.relatedProgressBar.setVisibility(View.GONE);
         JSONArray relatedArray = jObject.getJSONArray("related");
         // Counted before parsing, so the end-of-list test in the listener matches the new list
         // size.
         this.loadedCount += relatedArray.length();
         this.relatedAdapter.products.addAll(((MainActivity2) this.context).parseProducts(relatedArray));
         // Redraws the whole grid rather than only the appended range.
         this.relatedAdapter.notifyDataSetChanged();
         this.loadingMore = false;
      } catch (JSONException e) {
         e.toString();
         e.printStackTrace();
      }
   }
}
