/*
 * Shows one order in detail and lets a buyer reorder items or a seller change the order's status.
 * onCreate checks connectivity, reads orderId and isSeller from the intent extras and measures
 * screenWidth, then loadOrder sends either a getOrderInfo or a getSellerOrders request.
 * getOrderInfoResponse and getSellerOrdersResponse put the parsed JSON into the shared response
 * field and call renderOrder, which builds the header, product rows, totals, a VAT note, a
 * vertical status step view and, for sellers, a status-history form. Reorder clicks lead to
 * addToCartResponse, which updates the cart badge through the customerData preferences. A seller
 * history submit leads to addHistoryResponse, which recreates the screen on success; the other
 * handlers cover cancellation, self-processing and reviews.
 */
package quateren.opencart.doduae;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baoyachi.stepview.VerticalStepView;

import java.util.ArrayList;
import java.util.Arrays;

import quateren.opencart.doduae.custom.dialoge.SweetAlertDialog;

import app.cart2.SelfProcessingFragment;
import app.cart2.WriteReviewDialog;
import app.invoice.InvoiceWebViewDialog;
import app.network.ApiRequestTask;
import app.ui.AppUtils;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import events.AddToCartEvent;
import util.PriceFormatter;
import util.DisplayUtils;
import config.AppConfig;
import theme.ThemeColors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewMyOrderActivity extends MainActivity2 implements SelfProcessingFragment.SelfPrListener {
    /**
     * Read from the "orderId" extra. Shown in the header, passed to the invoice dialog, and sent
     * as order_id or id in the load and history requests.
     */
    public String orderId;
    /**
     * Order container. onCreate hides it, and renderOrder shows it again only after every step has
     * succeeded.
     */
    public LinearLayout orderLayout;
    public ProgressBar progressBar;
    /**
     * Display width in pixels, set in onCreate before loadOrder. It is sent as the image width in
     * getOrderInfo and is also used to size product thumbnails.
     */
    public int screenWidth;
    /**
     * Created only by the add-history click. addHistoryResponse calls dismiss on it directly, so
     * that reply is expected only after this dialog has been shown.
     */
    public ProgressDialog progressDialog;
    /**
     * order_status_id of the spinner entry the seller last chose at or after the current status.
     * It is sent unchanged by the add-history click.
     */
    public String selectedStatusId;
    /**
     * Index in marketplace_order_status_sequence whose order_status_id matches the order's own. If
     * no entry matches, it keeps its previous value (0 at first). Spinner positions below it are
     * refused.
     */
    public int selectedStatusIndex = 0;
    /**
     * Set to true whenever the extras contain an "isSeller" key, whatever its value.
     */
    public boolean isSeller;
    /**
     * Upper-cased step titles for the step view: two titles for canceled or deleted orders, four
     * otherwise.
     */
    public ArrayList statusLabels;
    /**
     * Set by the status switch in renderOrder. Status ids not listed in the switch keep the
     * earlier value (0 before any render).
     */
    public int currentStep;
    public VerticalStepView stepView;

    public View orderView;
    public TextView paidTextView;
    /**
     * Row built for the totals entry titled exactly "Total". It holds paidTextView.
     */
    public View totalRowView;
    public JSONObject validateResponse;
    /**
     * Parsed from status_id. This numeric id drives the step labels, the current step and the paid
     * marker.
     */
    public int orderStatusId;
    /**
     * Stays empty unless the order reply has a "number" key. The phone row in renderOrder is
     * filled only when this is non-empty.
     */
    public String phoneNumber = "";
    /**
     * Refreshed by updateNetworkStatus at the start of onCreate.
     */
    public boolean hasInternet;
    /**
     * Each reorder button's tag is its product JSON, set in renderOrder. The click re-adds that
     * product with quantity 1 and the same option choices.
     */
    public final View.OnClickListener reorderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            getApplicationContext();
            // Inherited progress dialog. addToCartResponse closes it with dismissProgressDialog.
            showProgressDialog();
            JSONObject options = new JSONObject();
            try {
                // Kept so addToCartResponse can track the item after the server accepts it.
                reorderCartItem = AddToCartEvent.fromProduct((JSONObject) view.getTag());
                JSONObject productObj = (JSONObject) view.getTag();
                JSONArray productOptions = productObj.optJSONArray("option");
                int i = 0;
                // optJSONArray returns null when the product has no "option" key, so products
                // without options send an empty option object. Example:
                // [{"product_option_id":"5","product_option_value_id":"9"}] becomes {"5":"9"}.
                while (productOptions != null && i < productOptions.length()) {
                    options.put(productOptions.getJSONObject(i).getString("product_option_id"),
                            productOptions.getJSONObject(i).getString("product_option_value_id"));
                    i++;
                }

                JSONObject params = new JSONObject();
                params.put("product_id", productObj.getString("product_id"));
                params.put("quantity", 1);
                params.put("option", options);

                // The first array element names the request, and the second carries the JSON body
                // as a string.
                new ApiRequestTask(ViewMyOrderActivity.this).execute(new String[]{"addToCart", params.toString()});

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Opens the invoice dialog for this order under the fragment tag "invoicefrag". The dialog can
     * be dismissed.
     */
    public final View.OnClickListener invoiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            InvoiceWebViewDialog invoiceWebViewDialog =
                    new InvoiceWebViewDialog(ViewMyOrderActivity.this);
            Bundle bundle = new Bundle();
            bundle.putString("order_id", orderId);
            invoiceWebViewDialog.setArguments(bundle);
            invoiceWebViewDialog.setCancelable(true);
            invoiceWebViewDialog.show(getSupportFragmentManager(), "invoicefrag");
        }
    };
    /**
     * Overwritten by each reorder click, so only the most recently clicked product is tracked on
     * success.
     */
    public AddToCartEvent reorderCartItem;

    /**
     * Draws the resource stretched over a bitmap 80 px larger in each dimension. For example, a
     * 48x48 icon becomes 128x128. The result is recoloured with AppConfig.iconColor, and
     * Color.parseColor throws if that string cannot be parsed.
     */
    public final BitmapDrawable getTintedIcon(int drawableId) {
        // Get the drawable from resources
        Drawable unwrapped = getResources().getDrawable(drawableId, getTheme());

        // Calculate new size: Add 80px to width and height
        int newWidth = unwrapped.getIntrinsicWidth() + 80;
        int newHeight = unwrapped.getIntrinsicHeight() + 80;

        // Create a bitmap of the enlarged size
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Draw the drawable onto the whole bitmap
        unwrapped.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        unwrapped.draw(canvas);

        // Convert bitmap back to drawable
        BitmapDrawable drawable = new BitmapDrawable(bitmap);

        // Apply tint
        int tintColor = Color.parseColor(AppConfig.iconColor);
        // SRC_ATOP paints the tint only where the drawn icon has alpha, so transparent areas stay
        // transparent and the icon keeps its shape.
        drawable.setColorFilter(new PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP));

        return drawable;
    }

    /**
     * Fills the order screen from the shared response field. Every step runs inside one try block,
     * so the first missing key or bad number stops the rest. In that case the progress bar stays
     * visible and orderLayout stays hidden.
     */
    public final void renderOrder(){

        try {
            // Clear the container if it already has a view
            if (orderLayout != null) {
                // onCreate assigns orderLayout before the first request, so this also runs on the
                // first render, not only when selfPrResponse reloads.
                orderLayout.removeAllViews();
            }

            orderLayout = findViewById(R.id.viewOrderLayout);
            String statusId = response.optString("status_id");
            // optString returns "" when status_id is absent. parseInt then throws, and the outer
            // catch ends rendering here.
            orderStatusId = Integer.parseInt(statusId);

            // Inflated with no parent and attached by addView, so its layout params come from
            // orderLayout.
            orderView = getLayoutInflater().inflate(R.layout.custom_order_view_page, null, false);
            orderLayout.addView(orderView);

            //Set Values

            ((TextView) orderView.findViewById(R.id.tv_order_id)).setText(orderId);
            ((TextView) orderView.findViewById(R.id.tv_invoice)).setText(response.getString("invoice_no"));
            ((TextView) orderView.findViewById(R.id.tv_order_date)).setText(response.getString("date_added"));


            TextView invoiceBtn = orderView.findViewById(R.id.invoice_btn);

            // The invoice button is hidden only when show_invoice is present and equals "0". Any
            // other value, or a missing key, shows it.
            if (response.has("show_invoice") &&
                    response.getString("show_invoice").equalsIgnoreCase("0")) {
                invoiceBtn.setVisibility(View.GONE);
            } else {
                invoiceBtn.setVisibility(View.VISIBLE);
            }

            invoiceBtn.setOnClickListener(invoiceClickListener);

            // Only getOrderInfoResponse sets phoneNumber, so seller replies leave the phone row
            // unfilled.
            if (!phoneNumber.equalsIgnoreCase("")) {
                ((TextView) orderView.findViewById(R.id.tv_mobile_no)).setText(Html.fromHtml(response.getString("number")));
                ((TextView) orderView.findViewById(R.id.tv_mobile_no)).
                        setCompoundDrawablesRelativeWithIntrinsicBounds(getTintedIcon(R.drawable.ic_call), null, null, null);
            }

            // <br /> tags become commas, so "Street 1<br />Dubai" shows as "Street 1, Dubai". Once
            // shipping_address exists, shipping_method must exist too, or getString throws.
            if (response.has("shipping_address")) {
                ((TextView) orderView.findViewById(R.id.tv_order_shippingaddress)).
                        setText(response.getString("shipping_address").
                                replace("<br />", ", "));

                ((TextView) orderView.findViewById(R.id.tv_order_shippingaddress)).
                        setCompoundDrawablesRelativeWithIntrinsicBounds(getTintedIcon(R.drawable.ic_address), null, null, null);

                ((TextView) orderView.findViewById(R.id.tv_order_shippingmethod)).
                        setText(Html.fromHtml(response.getString("shipping_method")));

                ((TextView) orderView.findViewById(R.id.tv_order_shippingmethod_title)).
                        setCompoundDrawablesRelativeWithIntrinsicBounds(getTintedIcon(R.drawable.ic_deliver_van), null, null, null);

            }

            ((TextView) orderView.findViewById(R.id.tv_order_paymentmethod)).setText(response.getString("payment_method"));
            ((TextView) orderView.findViewById(R.id.tv_order_paymentmethod_title)).
                    setCompoundDrawablesRelativeWithIntrinsicBounds(getTintedIcon(R.drawable.ic_credit_card),
                            null, null, null);

            LinearLayout productLayout = findViewById(R.id.productLayout);
            LinearLayout productLayoutTotalsSummry = findViewById(R.id.productLayoutTotalsSummry);

            int labelTextSizeSP = 13;
            int addMargin = 3;

            LinearLayout optionsLayout = new LinearLayout(this);
            optionsLayout.setOrientation(LinearLayout.VERTICAL);
            JSONArray productsArray = response.getJSONArray("products");

            // looping order products and adding a row for each

            for (int i = 0; i < productsArray.length(); i++) {

                JSONObject product = productsArray.getJSONObject(i);
                product.toString(3);
                LinearLayout productRowLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.review_order_row, null);

                // Applied to the thumbnail only when the reorder button is shown. With screenWidth
                // 1080 the image becomes 270x216.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 4, screenWidth / 5);
                productRowLayout.setPaddingRelative(addMargin, 0, addMargin, 0);

                ImageView imageViewPrImg = (ImageView) productRowLayout.findViewById(R.id.review_product_image);
                LinearLayout product_variations_tl = (LinearLayout) productRowLayout.findViewById(R.id.review_variation_layout);
                TextView pUnitPrice = (TextView) productRowLayout.findViewById(R.id.review_unit_price);
                TextView pTotal = (TextView) productRowLayout.findViewById(R.id.review_total_value);
                TextView pQty = (TextView) productRowLayout.findViewById(R.id.review_quantity_value);
                TextView reorderBtn = (TextView) productRowLayout.findViewById(R.id.reOrder_btn);


                // Only products with add_to_cart "1" get a reorder button. The product JSON goes
                // into the tag that reorderClickListener reads.
                if (product.optString("add_to_cart").equalsIgnoreCase("1")) {
                    reorderBtn.setVisibility(View.VISIBLE);
                    reorderBtn.setTag(product);
                    imageViewPrImg.setLayoutParams(params);

                    reorderBtn.setOnClickListener(reorderClickListener);
                } else {
                    reorderBtn.setVisibility(View.GONE);
                }

                // The row index is stored as the tag, so each click opens the matching entry of
                // the captured products array.
                imageViewPrImg.setTag(i);
                JSONArray products = productsArray;
                imageViewPrImg.setOnClickListener(new View.OnClickListener() {
                    Context context = ViewMyOrderActivity.this;

                    @Override
                    public void onClick(View view) {

                        try {
                            // The tag holds an Integer, which is unboxed back into the array
                            // index.
                            int idx = (int) view.getTag();
                            Intent intent = new Intent(context, ViewProductSimple.class);
                            intent.putExtra("idOfProduct", products.getJSONObject(idx).getString("product_id"));
                            intent.putExtra("nameOfProduct", products.getJSONObject(idx).getString("name"));
                            context.startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

                String imageUrl = (product.getString("image"));
                // With screenWidth 1080 this gives about 196.36, which loadProductImage truncates
                // to 196.
                double width = screenWidth / 5.5;
                double height = screenWidth / 5.5;
                loadProductImage(imageViewPrImg, imageUrl, width, height);


                // Adds one name/value row per selected option under the product.
                if (product.has("option")) {
                    for (int j = 0; j < product.getJSONArray("option").length(); j++) {
                        LinearLayout productoptionrow = (LinearLayout) getLayoutInflater().inflate(R.layout.review_item_options_, null);
                        TextView optionName = (TextView) productoptionrow.findViewById(R.id.review_option_name);
                        TextView optionValue = (TextView) productoptionrow.findViewById(R.id.review_option_value);
                        optionName.setText(product.getJSONArray("option").getJSONObject(j).getString("name"));
                        optionValue.setText(product.getJSONArray("option").getJSONObject(j).getString("value"));
                        product_variations_tl.addView(productoptionrow);
                    }
                }
                pUnitPrice.setText(product.getString("price"));
                pTotal.setText(product.getString("total"));
                pQty.setText(product.getString("quantity"));

                productLayout.addView(productRowLayout);
            }

            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            // Each totals entry except the one titled exactly "Total" (case-sensitive) becomes a
            // row in the summary. The "Total" entry instead fills the big total title and amount
            // in orderView, for example "Total " followed by the payment string.
            for (int i = 0; i < response.getJSONArray("totals").length(); i++) {

                // The cast requires review_table_headings to have a TableRow as its root.
                TableRow row = (TableRow) getLayoutInflater().inflate(R.layout.review_table_headings, null);
                row.setPaddingRelative(addMargin, 0, addMargin, 0);
                row.setBackgroundResource(R.drawable.border_thin);
                JSONObject order = response.getJSONArray("totals").getJSONObject(i);

                TextView heading = (TextView) row.findViewById(R.id.heading3);
                heading.setGravity(Gravity.START);
                heading.setTypeface(Typeface.DEFAULT);
                heading.setTextSize(labelTextSizeSP);
                heading.setText(order.getString("title"));
                TextView heading4 = (TextView) row.findViewById(R.id.heading4);
                heading4.setText(order.getString("text"));
                heading4.setTextSize(labelTextSizeSP);
                heading4.setTypeface(Typeface.DEFAULT);
                heading4.setGravity(Gravity.CENTER);
                heading4.setTextColor(getResources().getColor(R.color.gray));

                String test = order.toString();

                // Hides the first two columns so only the title (heading3) and amount (heading4)
                // show.
                row.findViewById(R.id.heading2).setVisibility(View.GONE);
                row.findViewById(R.id.heading1).setVisibility(View.GONE);

                if (order.getString("title").toString().equals("Total")) {
                    ((TextView) orderView.findViewById(R.id.total_payment_title)).setText(order.getString("title").toString() + " " + getResources().getString(R.string.payment));
                    ((TextView) orderView.findViewById(R.id.total_payment)).setText(order.getString("text").toString());
                }
                if (!(order.getString("title").toString().equals("Total"))) {
                    productLayoutTotalsSummry.addView(row);
                }

            }


            // The VAT note appears unless the key is missing or its value is "false" in any case.
            // It is right-aligned in 10sp text under the product rows.
            if (response.has("vat_note") && !response.getString("vat_note").equalsIgnoreCase("false")) {

                TextView textView = new TextView(this);
                textView.setText(response.getString("vat_note"));
                textView.setTextSize(10);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, // Width
                        LinearLayout.LayoutParams.WRAP_CONTENT  // Height
                );
                // These margins are raw pixels, not dp.
                layoutParams.setMargins(0, 5, 0, 0);
                textView.setLayoutParams(layoutParams);


                textView.setTextColor(getResources().getColor(R.color.light_gray));
                textView.setGravity(Gravity.RIGHT);
                productLayout.addView(textView);
            }


            TableLayout.LayoutParams tparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            JSONArray orderTotals = response.getJSONArray("totals");

            // A second pass over totals, made only when the list is non-empty and its first entry
            // has a title. It builds totalRowView for the "Total" entry.
            if (orderTotals.length() != 0) {

                JSONObject order = orderTotals.getJSONObject(0);

                if (order.has("title")) {
                    for (int i = 0; i < orderTotals.length(); i++) {
                        JSONObject orderTotal = orderTotals.getJSONObject(i);

                        if (orderTotal.getString("title").toString().equals("Total")) {
                            totalRowView = getLayoutInflater().inflate(R.layout.table_row, null, false);
                            TextView textView = (TextView) totalRowView.findViewById(R.id.heading);
                            textView.setText(orderTotals.getJSONObject(i).getString("title").toString());
                            textView.setTextColor(getResources().getColor(R.color.light_gray));

                            TextView paymentValueTextView = (TextView) totalRowView.findViewById(R.id.value);
                            paymentValueTextView.setText(orderTotals.getJSONObject(i).getString("text").toString());
                            paymentValueTextView.setTextColor(getResources().getColor(R.color.light_gray));

                            paymentValueTextView.setPadding(5, 0, 0, 0);

                            paidTextView = (TextView) totalRowView.findViewById(R.id.paidTxt);
                            // Marked paid for status 18 or 20, or for any payment method other
                            // than "Cash On Delivery" (compared without case). A cash-on-delivery
                            // order at status 5 stays unmarked, while a card order at status 5 is
                            // marked.
                            if (orderStatusId == 20 || orderStatusId == 18 || !response.getString("payment_method").equalsIgnoreCase("Cash On Delivery")) {
                                paidTextView.setBackgroundColor(Color.parseColor(ThemeColors.accentColor));
                                paidTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.task_completed, 0, 0, 0);
                                paidTextView.setText(getResources().getString(R.string.paid));
                            }

                        }

                    }
                }
            }

            // Must be present and numeric. getString throws if it is absent and parseInt throws on
            // other text, and either one skips the step view and the seller form.
            int deliveriedOrders = Integer.parseInt(response.getString("delivered_orders"));
            //Initialize Strings before the if check
            String placedStep = getResources().getString(R.string.order_placed_).toUpperCase();
            String processingStep = getResources().getString(R.string.processing).toUpperCase();
            String courierStep = getResources().getString(R.string.hand_over_to_courier).toUpperCase();
            String deliveredStep = getResources().getString(R.string.delivered).toUpperCase();
            String deletedStep = getResources().getString(R.string.deleted).toUpperCase();
            String canceledStep = getResources().getString(R.string.canceled).toUpperCase();
            String rtoStep = getResources().getString(R.string.rto).toUpperCase();


            // The normal flow has four steps. RTO swaps the last step for the RTO title, and
            // deleted or canceled orders have only two steps.
            String[] stringArray = {placedStep, processingStep, courierStep, deliveredStep};
            String[] stringArray_rto = {placedStep, processingStep, courierStep, rtoStep};
            String[] stringArrayDeleted = {placedStep, deletedStep};
            String[] stringArrayCanceled = {placedStep, canceledStep};

            if (response.has("status_id")) {
                statusId = response.getString("status_id");
                
                // Pick statusLabels based on status_id
                if (orderStatusId == 7) { //canceled

                    statusLabels = new ArrayList(Arrays.asList(stringArrayCanceled));

                } else if (orderStatusId == 21) {  //deleted

                    statusLabels = new ArrayList(Arrays.asList(stringArrayDeleted));

                } else if (orderStatusId == 11) { //RTO

                    statusLabels = new ArrayList(Arrays.asList(stringArray_rto));

                } else {

                    statusLabels = new ArrayList(Arrays.asList(stringArray));

                }


                // Maps each status id to a step count measured from the start of the label list.
                // Ids 18, 20, 21, 7 and 11 give 1, 5 and 19 give 2, 22 and 23 give 3, and 1 gives
                // 4.
                switch (orderStatusId) {
                    case 18:
                    case 20:
                    case 21://deleted
                        currentStep = 1;
                        break;
                    case 1:
                        currentStep = 4;
                        break;
                    case 23:
                        currentStep = 3;
                        break;
                    case 22:
                        currentStep = 3;
                        break;
                    case 5:
                        currentStep = 2;
                        break;
                    case 7://canceled
                    case 11://RTO
                        currentStep = 1;
                        break;
                    case 19:
                        currentStep = 2;
                        break;
                }
                
                String stringToLog = String.valueOf(currentStep);


                stepView = findViewById(R.id.step_view);

                Drawable doneDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.completed);
                // SRC_IN replaces the colour of every opaque pixel of the completed icon with the
                // accent colour.
                doneDrawable.setColorFilter(Color.parseColor(ThemeColors.accentColor), PorterDuff.Mode.SRC_IN);


                // The position passed is the label count minus currentStep. Status 5 on the
                // four-step list gives 4 - 2 = 2, status 1 gives 0, and a canceled order gives 2 -
                // 1 = 1.
                stepView.setStepsViewIndicatorComplectingPosition(statusLabels.size() - currentStep);
                stepView.setStepViewTexts(statusLabels);
                stepView.setTextSize(8);
                stepView.reverseDraw(false);
                stepView.setLinePaddingProportion(0.85f);


                // colors
                stepView.setStepsViewIndicatorCompletedLineColor(Color.parseColor(ThemeColors.primaryColor));
                stepView.setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
                stepView.setStepViewComplectedTextColor(Color.parseColor(ThemeColors.primaryColor));
                stepView.setStepViewUnComplectedTextColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));

                stepView.setStepsViewIndicatorCompleteIcon(doneDrawable);
                stepView.setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.default_icon));
                stepView.setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(getApplicationContext(), R.drawable.icon_delivery));

            }

            // Seller-only form, appended to orderLayout below orderView: a status spinner, two
            // notify checkboxes, a comment box and a submit button.
            if (isSeller) {
                View commentView = getLayoutInflater().inflate(R.layout.comment_to_orders, null);
                orderLayout.addView(commentView);
                commentView.setPadding(0, 10, 0, 0);

                // Compares against the reply's order_status_id key, not status_id, to find the
                // current entry. Spinner entries follow the array order, so a spinner position
                // equals an array index.
                JSONArray marketplace_order_status_sequence = response.getJSONArray("marketplace_order_status_sequence");
                int n = marketplace_order_status_sequence.length();
                String[] statusNames = new String[n]; // initialize string

                for (int index = 0; index < n; index++) {
                    JSONObject jsonObject = marketplace_order_status_sequence.getJSONObject(index);
                    statusNames[index] = jsonObject.getString("name");
                    if (jsonObject.getString("order_status_id").equalsIgnoreCase(response.getString("order_status_id"))) {
                        selectedStatusIndex = index;
                    }
                }

                Spinner statusSpinner = (Spinner) commentView.findViewById(R.id.statusSpinner);

                ArrayAdapter<String> statusArrayAdapter = new ArrayAdapter<String>(ViewMyOrderActivity.this, android.R.layout.simple_spinner_dropdown_item, statusNames);
                statusSpinner.setAdapter(statusArrayAdapter);
                statusSpinner.setSelection(selectedStatusIndex);

                Button addHistoryButton = (Button) commentView.findViewById(R.id.addHistory);
                // The original look is saved so it can be restored after a refused choice has
                // greyed the button out.
                Drawable defaultHistoryBackground = addHistoryButton.getBackground();
                ColorStateList defaultHistoryTextColors = addHistoryButton.getTextColors();
                AdapterView.OnItemSelectedListener onItemSelectedListener =
                        new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, final View view,
                                                       int position, long id) {




                                // Choosing a status earlier than the current one shows a warning
                                // whose OK button only closes it. The submit button is disabled
                                // and greyed, and selectedStatusId keeps its last accepted value.
                                if (position < ViewMyOrderActivity.this.selectedStatusIndex) {
                                    DialogInterface.OnClickListener dismissListener = new WarningDismissListener();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewMyOrderActivity.this,
                                            R.style.alertDialog);
                                    builder.setTitle("Warning");
                                    builder.setMessage(ViewMyOrderActivity.this.getResources().getString(
                                            R.string.cant_change_status));
                                    builder.setPositiveButton(ViewMyOrderActivity.this.getResources().getString(
                                            android.R.string.ok), dismissListener);
                                    builder.show();
                                    addHistoryButton.setClickable(false);
                                    addHistoryButton.setBackground(new ColorDrawable(ViewMyOrderActivity.this.getResources().getColor(R.color.light_gray_color)));
                                    addHistoryButton.setTextColor(Color.parseColor("#CCCCCC"));
                                } else {
                                    try {
                                        // The position indexes the same array that filled
                                        // statusNames, so the spinner entry and the id stay
                                        // aligned.
                                        ViewMyOrderActivity.this.selectedStatusId = ViewMyOrderActivity.this.response.getJSONArray("marketplace_order_status_sequence").getJSONObject(position).getString("order_status_id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    addHistoryButton.setClickable(true);
                                    addHistoryButton.setBackground(defaultHistoryBackground);
                                    addHistoryButton.setTextColor(defaultHistoryTextColors);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        };

                statusSpinner.setOnItemSelectedListener(onItemSelectedListener);

                // Sends addHistory with the chosen status, 1 or 0 for each checkbox, and the
                // comment text. It then shows a blocking progress dialog that addHistoryResponse
                // dismisses.
                addHistoryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject data = new JSONObject();
                            data.put("order_id", orderId);
                            data.put("order_status_id", selectedStatusId);

                            if (((CheckBox) commentView.findViewById(R.id.notifyAdmin)).isChecked()) {
                                data.put("notifyAdmin", 1);
                            } else {
                                data.put("notifyAdmin", 0);
                            }
                            if (((CheckBox) commentView.findViewById(R.id.notifyCustomer)).isChecked()) {
                                data.put("notify", 1);
                            } else {
                                data.put("notify", 0);
                            }
                            data.put("comment", ((EditText) commentView.findViewById(R.id.editText)).getText().toString());
                            new ApiRequestTask(ViewMyOrderActivity.this).execute(new String[]{"addHistory", data.toString()});
                            progressDialog = ProgressDialog.show(ViewMyOrderActivity.this, ViewMyOrderActivity.this.getResources().getString(R.string.please_wait),
                                    ViewMyOrderActivity.this.getResources().getString(R.string.processing_request_response), true);
                            progressDialog.setCanceledOnTouchOutside(false);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                });
            }


            // Reached only when every step above succeeded, so the content replaces the progress
            // bar all at once.
            progressBar.setVisibility(View.GONE);
            this.orderLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Exception ex = e;
            ex.toString();
            ex.printStackTrace();
        }

    }

    @Override
    public final void onAttachFragment(Fragment fragment) {
        if (fragment instanceof SelfProcessingFragment) {
            ((SelfProcessingFragment) fragment).selfPrListener = this;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setStatusBarColor(Color.parseColor(ThemeColors.primaryColor));
        // Runs before setContentView. When offline, no layout is set and no request is sent; only
        // the alert appears, and both of its buttons share one listener.
        updateNetworkStatus();

        if (!hasInternet) {
            DismissClickListener dismissClickListener = new DismissClickListener();

            AlertDialog.Builder builder =
                    new AlertDialog.Builder(ViewMyOrderActivity.this, R.style.alertDialog);
            String intenet_unavailable = getResources().getString(R.string.intenet_unavailable);
            builder.setMessage(intenet_unavailable);
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), dismissClickListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), dismissClickListener);
            builder.show();

        } else {


            setContentView(R.layout.activity_view_my_order);
            getSharedPreferences("configureView", Context.MODE_PRIVATE);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor(ThemeColors.primaryColor));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


            // Without extras only the toolbar is set up, and the order is never loaded.
            if (getIntent().getExtras() != null) {
                orderId = getIntent().getExtras().getString("orderId");
                if (getIntent().getExtras().containsKey("canReorder")) {
                    getIntent().getExtras().getString("canReorder");
                }
                // Only the presence of the key matters; its value is never read.
                if (getIntent().getExtras().containsKey("isSeller")) {
                    isSeller = true;
                }

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle(getResources().getString(R.string.order_detail));

                orderLayout = findViewById(R.id.viewOrderLayout);
                orderLayout.setVisibility(View.GONE);

                progressBar = findViewById(R.id.myproreviewprogress);
                progressBar.getIndeterminateDrawable()
                        .setColorFilter(Color.parseColor(ThemeColors.primaryColor), PorterDuff.Mode.MULTIPLY);

                TextView viewmyorderheading = findViewById(R.id.viewmyorderheading);
                viewmyorderheading.setText(R.string.order_information);
                viewmyorderheading.setTextSize(25);


                // Must be set before loadOrder, because the request sends it and renderOrder sizes
                // images from it.
                screenWidth = DisplayUtils.getDisplaySize(getWindowManager().getDefaultDisplay()).x;
                loadOrder();

            }
        }

    }

    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        hasInternet = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
    }

    /**
     * Buyers send order_id and width to getOrderInfo, while sellers send id to getSellerOrders. It
     * is also called again by selfPrResponse to reload the order.
     */
    public final void loadOrder() {
        JSONObject params = new JSONObject();
        customerPrefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        try {
            progressBar.setVisibility(View.VISIBLE);
            if (!isSeller) {
                params.put("order_id", orderId);
                params.put("width", screenWidth);
                new ApiRequestTask(this).execute(new String[]{"getOrderInfo", params.toString()});
            } else {
                params.put("id", orderId);
                new ApiRequestTask(this).execute(new String[]{"getSellerOrders", params.toString()});
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL gets a placeholder instead. Sizes are truncated to whole pixels.
     */
    public final void loadProductImage(ImageView imageViewPrImg, String imageUrl, double width, double height) {
        if (!imageUrl.equalsIgnoreCase("")) {
            ImageLoader.loadImage(imageViewPrImg, imageUrl, (int) width, (int) height);
        } else {
            ImageLoader.loadPlaceholder(imageViewPrImg, (int) width, (int) height);
        }

    }

    /**
     * On error "0" the activity is recreated, which reloads the order with the new status. Any
     * "data" text is toasted whatever the error value. A missing error key throws, so no toast is
     * shown.
     */
    public void addHistoryResponse(String response) {
        progressDialog.dismiss();
        try {
            JSONObject responseObj = new JSONObject(response);
            if (responseObj.getString("error").equalsIgnoreCase("0")) {
                recreate();
            }
            if (responseObj.has("data")) {
                Toast.makeText(getApplicationContext(), responseObj.getString("data"), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to a reorder's addToCart request. Success is error "0". Both progress
     * dialogs are closed at the end, even after a JSON error.
     */
    public void addToCartResponse(String addToCartResponse) {

        try {

            JSONObject jsonObject = new JSONObject(addToCartResponse);

            if (jsonObject.getString("error").equalsIgnoreCase("0")) {
                String msg;
                // Removes the "Success:" prefix, then converts the HTML to plain text for the
                // dialog.
                if (jsonObject.getString("message").contains("Success:")) {
                    msg = Html.fromHtml(jsonObject.getString("message").replace("Success:", "")).toString();
                } else {
                    msg = Html.fromHtml(jsonObject.getString("message")).toString();
                }

                new SweetAlertDialog(this, 2)
                        .setTitleText(getResources().getString(R.string.success))
                        .setContentText(msg)
                        .show();

                String newCartCount = jsonObject.getString("total");
                // Keeps the text before the first space as the new cart count. For example, "3
                // item(s) - $30.00" gives "3".
                newCartCount = newCartCount.substring(0, newCartCount.indexOf(" "));
                updateCartCount(newCartCount);

                reorderCartItem.track(this, app);

            } else {
                // On failure the message field is read as an array, and only its first element is
                // shown.
                Toast.makeText(getApplicationContext(), jsonObject.getJSONArray("message").getString(0), Toast.LENGTH_LONG).show();
            }

        } catch (JSONException e) {
            e.toString();
            e.printStackTrace();
        }
        dismissProgressDialog();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Success here means the reply has no "error" key at all. The activity then restarts with the
     * same intent to show the new state.
     */
    public void cancelOrderResponse(String response){
        dismissLoadingDialog();
        try{
            JSONObject json = new JSONObject(response);
            if (!json.has("error")) {
                showCustomToast(getResources().getString(R.string.success),json.getString("message"));

                PriceFormatter.trackCancelledOrder(this, app, json);

                //refresh
                Intent intent = getIntent();
                // Turning off the transition around both finish and startActivity, along with the
                // no-animation flag, makes the restart look like an in-place refresh. Reusing
                // getIntent() keeps the orderId and isSeller extras.
                overridePendingTransition(0, 0);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                finish();
                overridePendingTransition(0, 0);
                startActivity(intent);

            } else {
                showColoredToast(getResources().getString(R.string.error),json.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public void getOrderInfoResponse(String getOrderInfoResponse) {
        try {
            // The whole reply is the order object. Its optional "number" becomes phoneNumber
            // before rendering, because renderOrder checks phoneNumber.
            response = new JSONObject(getOrderInfoResponse);
            if (response.has("number")) {
                phoneNumber = response.getString("number");
            }

            renderOrder();

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void getSellerOrdersResponse(String response) {
        try {
            // Seller replies wrap the order under "data". Only that inner object is kept as
            // response.
            this.response = new JSONObject(response).getJSONObject("data");

            renderOrder();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with RESULT_OK reloads the page.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Same silent restart as in cancelOrderResponse, so the order screen reloads with its
            // original extras.
            Intent intent = getIntent();
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Re-reads the cart count from the customerData preferences each time the screen returns,
        // defaulting to "0", so the badge reflects changes made on other screens.
        if (cartItem != null) {
            SharedPreferences customerDetailsPrefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
            LayerDrawable icon = (LayerDrawable) cartItem.getIcon();
            String cartItemsValue = customerDetailsPrefs.getString("cartItems", "0");
            AppUtils.setLayerBadgeCount(this, icon, cartItemsValue);
        }
        super.onResume();
    }

    @Override
    public void selfPrResponse(String selfPrResponse) {
        loadOrder();
    }

    public void selfVerificationResponse(String selfVerificationResponse) {
        // The action name and the hostClassName extra let the self-processing receiver tell that
        // the result came from this screen.
        Intent intent = new Intent("selfProcessingReceiver");
        intent.putExtra("selfVerificationResult", selfVerificationResponse);
        intent.putExtra("hostClassName", "viewMyOrderActivity");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void updateCartCount(String newCount) {
        // apply updates the in-memory preferences at once, so the read-back below already sees
        // newCount. cartItem must be non-null here.
        SharedPreferences.Editor edit = getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
        edit.putString("cartItems", newCount);
        edit.apply();
        SharedPreferences customerDetailsPrefs = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        AppUtils.setLayerBadgeCount(this, (LayerDrawable) cartItem.getIcon(), customerDetailsPrefs.getString("cartItems", "0"));
    }

    /**
     * Handles a review-validation reply. An error value other than "0", or a missing error key,
     * shows the reply's message. The "WriteReview" tag is the one writeProductReviewResponse uses
     * to find and dismiss the review dialog.
     */
    public void validateReviewResponse(String validateReviewResponse) {

        try {
            dismissProgressDialog();
            validateResponse = new JSONObject(validateReviewResponse);
            if (validateResponse.has("error") && validateResponse.getString("error").equalsIgnoreCase("0")) {

                FragmentManager fm = getSupportFragmentManager();
                WriteReviewDialog dialog = new WriteReviewDialog();
                dialog.setCancelable(true);
                Bundle bundle = new Bundle();
                bundle.putString("product_title", null);
                bundle.putInt("product_id", Integer.parseInt(null));
                bundle.putString("prImgUrl", null);
                bundle.putString("validateAPIResponse", validateResponse.toString());
                dialog.setArguments(bundle);
                dialog.show(fm, "WriteReview");
            } else {
                showColoredToast(getResources().getString(R.string.error),validateResponse.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a submitted review and stores the reply in the same response field that holds the
     * order JSON. A reply containing "message" closes any open review dialog, sets
     * AppConfig.reviewRefreshPending and toasts the message. Otherwise the "error" value is shown.
     */
    public void writeProductReviewResponse(String addReviewResponse) {
        try {
            dismissLoadingDialog();
            response = new JSONObject(addReviewResponse);
            if (response.has("message")) {
                DialogFragment reviewFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag("WriteReview");
                if (reviewFragment != null) {
                    reviewFragment.dismiss();
                }
                AppConfig.reviewRefreshPending = true;
                Toast.makeText(getApplicationContext(), "" + response.getString("message"), Toast.LENGTH_LONG).show();

            } else {
                showColoredToast(getResources().getString(R.string.error),response.getString("error"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
