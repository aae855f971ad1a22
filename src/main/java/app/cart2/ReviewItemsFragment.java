/*
 * Shows a dialog with a horizontal carousel of products the customer can review. The JSON array in
 * the "reviewItems" argument is parsed into ProductReview objects. An optional "product_id"
 * argument moves that product to the front, and the list feeds an inner adapter wrapped in a
 * WrapperAdapter. Each time the picker reports a new current item, the header shows that product's
 * name and points. Tapping an item's review button opens WriteReviewDialog for that product and
 * closes this dialog.
 */
package app.cart2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.custom.discretescrollview.DiscreteScrollView;
import quateren.opencart.doduae.custom.discretescrollview.Orientation;
import quateren.opencart.doduae.custom.discretescrollview.WrapperAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.animation2.DefaultScaleSpec;
import app.model.ProductReview;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import util.DisplayUtils;
import util.BundleUtil;
import config.AppConfig;

public class ReviewItemsFragment extends DialogFragment implements DiscreteScrollView.OnItemChangedListener {
    /**
     * Raw JSON text from the arguments; onCreateView parses it into reviewItems, which
     * onItemChanged parses again on each change.
     */
    public String reviewItemsJson;
    public JSONArray reviewItems;

    public TextView productNameView;
    public TextView pointsView;
    public DiscreteScrollView picker;
    public WrapperAdapter<?> adapter;
    /**
     * Product to move to the front of the carousel; an empty string keeps the order the array
     * gives.
     */
    public String productId="";
    public ReviewItemsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reviewItemsJson = getArguments().getString("reviewItems");

                 // product_id is optional; without it productId stays empty and parseReviewItems
                 // skips the reordering.
                 if (getArguments().containsKey("product_id"))
                  productId=getArguments().getString("product_id");

        }

    }
    /**
     * Width in pixels of the host's default display, used to size cards and images. The host
     * activity must be an AppCompatActivity, or the cast throws.
     */
    public static int screenWidth(ReviewItemsFragment menuFragment){
        Display display=((AppCompatActivity) menuFragment.getActivity()).getWindowManager().getDefaultDisplay();
        Point point=DisplayUtils.getDisplaySize(display);

        return point.x;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_review_items, container, false);
        productNameView = v.findViewById(R.id.pr_name);
        pointsView = v.findViewById(R.id.pr_points);


        RelativeLayout headingCard = v.findViewById(R.id.heading_card);
        // AppConfig.themeColor must be a colour string that Color.parseColor accepts, such as
        // #RRGGBB, or this throws.
        headingCard.setBackgroundColor(Color.parseColor(AppConfig.themeColor));

        v.findViewById(R.id.close_dialogbox).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        try {

             // If parsing fails, the catch below still returns the view with its header and close
             // button, but the picker is never set up.
             reviewItems = new JSONArray(reviewItemsJson);
             picker = v.findViewById(R.id.item_picker);

            //vertical or horizontal
            picker.setOrientation(Orientation.HORIZONTAL);
            // Registering this fragment makes onItemChanged update the header whenever the picker
            // reports a new current item.
            picker.itemChangedListeners.add(this);
            ArrayList<ProductReview> reviewProductList = parseReviewItems(reviewItems);
            ReviewItemsAdapter reviewItemsAdapter = new ReviewItemsAdapter(reviewProductList);
            // The wrapper sits between the picker and the list adapter; onItemChanged uses its
            // getRealPosition to turn picker positions back into list indices.
            adapter = new WrapperAdapter<>(reviewItemsAdapter);

            picker.setAdapter(adapter);
            picker.setItemTransitionTimeMillis(150);

            DefaultScaleSpec scaleSpec = new DefaultScaleSpec();
            scaleSpec.minScale = 0.8F;
            scaleSpec.maxMinDiff = 0.19999999F;
            picker.setItemTransformer(scaleSpec);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return v;
    }


    /**
     * DialogFragment later sets the view from onCreateView as this dialog's content, replacing the
     * placeholder LinearLayout.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {


        LinearLayout frameLayout = new LinearLayout(getActivity());
        ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        frameLayout.setLayoutParams(flp);

        Dialog dialog = new Dialog(getActivity());
        // The feature must be requested before setContentView, because Android throws if a window
        // feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frameLayout);

        // Makes the window full width and as tall as its content, and swaps the default dialog
        // frame for a plain white background.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        Drawable d = new ColorDrawable(Color.WHITE);

        // for dialogue box frame background
        dialog.getWindow().setBackgroundDrawable(d);

        return dialog;

    }
    /**
     * Adapter over the parsed list, used in the order given, so the list order is the carousel
     * order.
     */
    public final class ReviewItemsAdapter extends RecyclerView.Adapter {

        public final List<ProductReview> items;


        public ReviewItemsAdapter(ArrayList<ProductReview> reviewsArrayList) {
            items = reviewsArrayList;
        }
        public final class ReviewViewHolder extends RecyclerView.ViewHolder {

            public final ImageView productImage;
            public final TextView productName;
            public final TextView reviewButton;


            /**
             * Card size follows screen width. On a 1080-pixel display the card is 1080/1.98 = 545
             * wide and 1080/1.35 = 800 tall, and the image is 540 by 540.
             */
            public ReviewViewHolder(View itemView) {
                super(itemView);
                productImage = itemView.findViewById(R.id.image);
                productName = itemView.findViewById(R.id.pr_name);
                reviewButton = itemView.findViewById(R.id.review_btn);
                LinearLayout productCard = itemView.findViewById(R.id.review_Layout);
                MainActivity2.applyButtonTheme(reviewButton, AppConfig.themeColor);

                // The cast only holds while review_Layout is the root of item_review, because only
                // the RecyclerView's direct children get RecyclerView.LayoutParams.
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) productCard.getLayoutParams();

                layoutParams.width = (int) (screenWidth(ReviewItemsFragment.this) / 1.98);
                layoutParams.height = (int)(screenWidth(ReviewItemsFragment.this)/1.35);
                productImage.setLayoutParams(new LinearLayout.LayoutParams(screenWidth(ReviewItemsFragment.this)/2, screenWidth(ReviewItemsFragment.this)/2));

            }
        }
        /**
         * One listener is shared by every review button. The product is read back from the
         * button's tag, which onBindViewHolder sets to the id, name and image joined by the §±
         * separator.
         */
        public final View.OnClickListener writeReviewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Splitting "42§±Lamp§±img.jpg" gives [42, Lamp, img.jpg]. The id must be a
                // decimal integer, because it is passed on as an int.
                String[] productDetails = ((String) v.getTag()).split("§±");
                String productId = String.valueOf(productDetails[0]);
                String productName = String.valueOf(productDetails[1]);
                String productImage = String.valueOf(productDetails[2]);
                // The new dialog is shown through the parent manager rather than this fragment's
                // child manager, and before this one is dismissed, so closing this dialog leaves
                // the new one open.
                FragmentManager fragmentManager = getOuter().getParentFragmentManager();
            WriteReviewDialog writeReview = new WriteReviewDialog();
              writeReview.setCancelable(true);
                Bundle args = BundleUtil.bundleOf("product_title", productName);
                args.putInt("product_id", Integer.parseInt(productId));
                args.putString("prImgUrl", productImage);
                writeReview.setArguments(args);
                writeReview.show(fragmentManager, "WriteReview");
                getOuter().dismiss();


            }
        };

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_review, parent, false);
            return new ReviewViewHolder(contactView);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {


            // Images load only when the item has a non-empty URL. The target is screen width / 2.5
            // in each direction, which is 432 pixels on a 1080-pixel screen.
            ProductReview item = items.get(position);
            ReviewViewHolder reviewViewHolder = (ReviewViewHolder) viewHolder;
            Context uiContext = getContext();

            if (!item.prImage.equalsIgnoreCase("")) {
                    ImageLoader.loadImage(reviewViewHolder.productImage,item.prImage,(int) (screenWidth(ReviewItemsFragment.this) / 2.5),(int) (screenWidth(ReviewItemsFragment.this) / 2.5));

            }
            reviewViewHolder.productName.setText(item.prName);
            String writeReviewtxt=getActivity().getResources().getString(R.string.review_this_product);
            reviewViewHolder.reviewButton.setText(writeReviewtxt);
            reviewViewHolder.reviewButton.setTag(item.productId + "§±" + item.prName + "§±" + item.prImage);
            reviewViewHolder.reviewButton.setOnClickListener(writeReviewListener);

        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        private ReviewItemsFragment getOuter() {
            return ReviewItemsFragment.this;
        }
    }

    /**
     * Builds one ProductReview per array element, and each missing key keeps its default of an
     * empty string or false. A JSONException stops the loop and returns the items built so far,
     * without the reordering step.
     */
    public final ArrayList<ProductReview> parseReviewItems(JSONArray reviewItems){
        ArrayList<ProductReview> reviewsArrayList = new ArrayList<>();
        try {
            for (int i = 0; i < reviewItems.length(); i++) {
                JSONObject orderObject = reviewItems.getJSONObject(i);

                String productId = "";
                String productModel;
                String productName ="";
                String productPoints ="";
                String productImage ="";
                String reviews_images ="";
                boolean reviewed = false;
                String reply = "";
                String text = "";
                String rating = "";
                String currentReviewStatus = "";
                String href = "";

                if (orderObject.has("product_id")) {
                    productId = orderObject.getString("product_id");

                }
                if (orderObject.has("model")) {
                    productModel = orderObject.getString("model");

                }
                if (orderObject.has("name")) {
                    productName = orderObject.getString("name");
                }
                if (orderObject.has("points")) {
                    productPoints = orderObject.getString("points");

                }
                if (orderObject.has("image")) {
                    productImage = orderObject.getString("image");
                }
                if (orderObject.has("reviewed")) {
                    reviewed = orderObject.getBoolean("reviewed");
                }
                if (orderObject.has("text")) {
                    text = orderObject.getString("text");
                }
                if (orderObject.has("reply")) {
                    reply = orderObject.getString("reply");
                }
                if (orderObject.has("rating")) {
                    rating = orderObject.getString("rating");
                }
                if (orderObject.has("current_review_status")) {
                    currentReviewStatus = orderObject.getString("current_review_status");
                }
                // A review_images value of "[]" is treated like a missing one and leaves the empty
                // string.
                if (orderObject.has("review_images") && !orderObject.getString("review_images").equalsIgnoreCase("[]")) {
                    reviews_images = orderObject.getString("review_images");
                }
                if (orderObject.has("href")) {
                    href = orderObject.getString("href");

                }

                ProductReview productReview = new ProductReview(productId,reviewed,productImage,productName,productPoints,text,reply,rating,reviews_images,currentReviewStatus);
                reviewsArrayList.add(productReview);
            }
            // productId here is the fragment's field from the arguments, because the loop's local
            // productId is out of scope. Each match is swapped into slot 0. With the match D at
            // index 3 of [A,B,C,D], the result is [D,B,C,A]; a match already in slot 0 swaps with
            // itself.
            if (!productId.equalsIgnoreCase("")){
                for (int index=0;index<reviewsArrayList.size();index++){
                   if (reviewsArrayList.get(index).productId.equalsIgnoreCase(productId)){
                       Collections.swap(reviewsArrayList,index,0);
                   }
                }
            }
        } catch (JSONException exception){
            exception.printStackTrace();
        }
        return reviewsArrayList;
    }
    /**
     * Parses the whole array again on every change to look up the current product. Parsing gives
     * the same order each time, so indices match the adapter's list, including the move to the
     * front.
     */
    @Override
    public void onItemChanged(RecyclerView.ViewHolder viewHolder,int position) {
        ReviewItemsAdapter.ReviewViewHolder reviewViewHolder = (ReviewItemsAdapter.ReviewViewHolder) viewHolder;
        ArrayList<ProductReview> reviewProductList = parseReviewItems(reviewItems);

        int realPosition = adapter.getRealPosition(position);
        String index=String.valueOf(realPosition);
        String productName=reviewProductList.get(realPosition).prName;
        String points = reviewProductList.get(realPosition).points;
        productNameView.setText(productName);
        // The header joins the prefix string, the points value and the points word, separated by
        // spaces.
        pointsView.setText(getResources().getString(R.string.review_with_delivered_product_and_get_)+" "+points+" "+getResources().getString(R.string.points));

    }

}
