/*
 * Builds three click listeners that share one Context and that read their instructions from the
 * clicked view's tag. The link listener parses a "type/id/text" tag and opens a product or
 * category screen. The info listener reads a Bundle tag and shows its HTML in a bottom sheet. The
 * service listener parses a "path/title" tag and shows a ServiceInfoSheet. The info and service
 * listeners cast the context to ViewProductSimple, so they work only inside that activity.
 */
package app.productdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import app.ui.ServiceInfoSheet;

import quateren.opencart.doduae.CategoryActivity;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;
import quateren.opencart.doduae.analytics.DoduaeApplication;

public final class LinkClickListeners {

    /**
     * Views receive these shared instances as their click listeners; what each click does depends
     * only on the tag set on the clicked view.
     */
    public final ServiceClickListener serviceClickListener;
    public final InfoDialogClickListener infoClickListener;
    public final LinkClickListener linkClickListener;
    public final DoduaeApplication app;
    public final Context context;

    /**
     * The context is used to start activities and to inflate views, so it must be an Activity
     * context for the info and service listeners to work.
     */
    public LinkClickListeners(Context context, DoduaeApplication app){
        this.serviceClickListener = new ServiceClickListener();
        this.infoClickListener = new InfoDialogClickListener();
        this.linkClickListener = new LinkClickListener();

        this.context = context;
        this.app = app;
    }

    private final class LinkClickListener implements View.OnClickListener{
        @Override
        public void onClick(@NonNull View view){
            // The tag must be a String with at least three "/"-separated parts, or this throws.
            // For example "product/42/Red Shoes" gives type product, id 42 and name "Red Shoes".
            // Text that itself contains "/" is cut at the first slash inside it.
            String[] tagSplit = ((String) view.getTag()).split("/");
            String linkType = tagSplit[0];
            String linkID = tagSplit[1];
            String linkText = tagSplit[2];

            String categoryName, productName;

            // The word "empty" in any letter case is a marker for no name and becomes an empty
            // string for both extras.
            if (linkText.equalsIgnoreCase("empty")){
                categoryName="";
                productName="";
            }
            else{
                categoryName=linkText;
                productName=linkText;
            }

            // A tag with an empty type, such as "/5/x", does nothing.
            if (!linkType.equalsIgnoreCase("")) {
                linkClickedListener(linkType, linkID, productName, categoryName);
            }
        }

        /**
         * Types are compared case-sensitively here, unlike the empty check. An unknown type leaves
         * the intent null, so no activity is started.
         */
        public void linkClickedListener(String type, String id, String productName, String categoryName) {
            if (!type.equalsIgnoreCase("")) {
                Intent intent = null;
                if (type.equals("product")) {
                    intent = new Intent(context, ViewProductSimple.class);
                    intent.putExtra("idOfProduct", id);
                    intent.putExtra("nameOfProduct", productName);
                } else if (type.equals("category")) {
                    // grid and list view both open the same activity
                    if (context.getSharedPreferences("categoryView", Context.MODE_PRIVATE).getBoolean("isGridView", false)) {
                        intent = new Intent(context, CategoryActivity.class);
                    } else {
                        intent = new Intent(context, CategoryActivity.class);
                    }
                    // The category id comes from the tag, while the deals and promotion branches
                    // below send a fixed literal as the ID.
                    intent.putExtra("ID", id);
                    intent.putExtra("CATEGORY_NAME", categoryName);
                    // CLEAR_TOP with SINGLE_TOP reuses a CategoryActivity that is already in the
                    // task: the activities above it are closed and it receives the new intent
                    // instead of a fresh copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else if (type.equals("deals")) {
                    if (context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                        intent = new Intent(context, CategoryActivity.class);
                    } else {
                        intent = new Intent(context, CategoryActivity.class);
                    }
                    intent.putExtra("ID", "deals");
                    intent.putExtra("CATEGORY_NAME", categoryName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                } else if (type.equals("promotion")) {
                    if (context.getSharedPreferences("SalesCategoryView", Context.MODE_PRIVATE).getBoolean("isOfferGridView", false)) {
                        intent = new Intent(context, CategoryActivity.class);
                    } else {
                        intent = new Intent(context, CategoryActivity.class);
                    }
                    intent.putExtra("ID", "promotion");
                    intent.putExtra("CATEGORY_NAME", categoryName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }

                if (intent != null) {
                    context.startActivity(intent);
                }
            }
        }
    }

    private final class InfoDialogClickListener implements View.OnClickListener {
        @Override
        public void onClick(@NonNull final View view) {
            // The tag must be a Bundle; a missing title or content_dsc key yields null, which
            // shows as blank text or as "null" inside the HTML.
            Bundle bundle = (Bundle) view.getTag();
            final String title = bundle.getString("title");
            final String content = bundle.getString("content_dsc");


            LayoutInflater layoutInflater  = LayoutInflater.from(context);
            //Inflate the popup window layout
            @SuppressLint("InflateParams") View popupView = layoutInflater.inflate(R.layout.product_detail_info_dialog, null);


            LinearLayout layout = popupView.findViewById(R.id.popup_window_layout);
            // These padding values are raw pixels, not dp.
            layout.setPadding(3, 0, 3, 10);

            // hide views not required.
            popupView.findViewById(R.id.popup_window_shipping_info_layout).setVisibility(View.GONE);
            popupView.findViewById(R.id.popup_window_customer_reviews_layout).setVisibility(View.GONE);



            // Only the heading is filled in; the HTML content goes into the WebView added below.
            TextView heading = popupView.findViewById(R.id.heading);
            heading.setText(title);

            //Create webview and add html data
            WebView x = new WebView(context);
            x.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            x.setFocusable(true);
            // The asset base URL lets the relative stylesheet.css link resolve to the app's assets
            // folder. The content is inserted into the body without escaping.
            x.loadDataWithBaseURL("file:///android_asset/", "<HTML><HEAD><LINK href=\"stylesheet.css\" type=\"text/css\" rel=\"stylesheet\"/></HEAD><body>" + content + "</body></HTML>", "text/html", "utf-8", null);
            // The WebView is appended at the end of the popup layout, and the whole popup is then
            // passed to ViewProductSimple's bottom sheet, shown at the bottom with wrap-content
            // height.
            layout.addView(x);

            ((ViewProductSimple)context)
                    .showBottomSheet(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
    }

    private final class ServiceClickListener implements View.OnClickListener {
        @Override
        public void onClick(@NonNull View view) {
            // The tag must be "path/title", for example "shipping/Delivery Info"; a tag without a
            // slash throws, and any further parts are dropped.
            String tag = (String) view.getTag();
            String[] splitStr = tag.split("/");
            String path = splitStr[0];
            String title = splitStr[1];

            FragmentManager fm = ((ViewProductSimple)context).getSupportFragmentManager();
            ServiceInfoSheet serviceInfoDialog = new ServiceInfoSheet();
            Bundle serviceInfo = new Bundle();
            serviceInfo.putString("path", path);
            serviceInfo.putString("title", title);
            serviceInfoDialog.setArguments(serviceInfo);
            serviceInfoDialog = new ServiceInfoSheet();
            serviceInfoDialog.setArguments(serviceInfo);
            serviceInfoDialog.setCancelable(true);
            // The sheet can be dismissed by the user and is added to the activity's fragment
            // manager under the tag "serviceFrag".
            serviceInfoDialog.show(fm, "serviceFrag");
        }
    }
}
