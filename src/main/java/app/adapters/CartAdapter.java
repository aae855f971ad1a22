/*
 * Renders a shopping cart as one RecyclerView list, with purchasable items first (view type 0) and
 * sold-out items after them (view type 1); both are filled by bindItem. Each clickable view in a
 * row carries its ProductItem as a tag, and every click handler reads the product back from the
 * clicked view. Quantity changes go through updateQuantity, which starts an ApiRequestTask
 * "updateCart" call. Deletion is confirmed in a dialog and then handed to the SelectionListener's
 * onHidden. A wishlist move is confirmed and then sent by CartRequestTask, a SOAP call that first
 * makes sure a session id is stored in the "customerData" preferences.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.session_id.CreateSessionId;
import quateren.opencart.doduae.SplashScreen;
import quateren.opencart.doduae.ViewProductSimple;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import config.AppConfig;
import util.DisplayUtils;
import app.network.ApiRequestTask;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import util.PriceFormatter;
import org.ksoap2.transport.HttpTransportSE;
import app.ui.ImageLoader;
import app.ui.MainActivity2;
import app.ui.ProductItem;
import app.ui.SelectionListener;
import app.ui.SessionManager;

/**
 * Rows are addressed by one position range: positions below items.size() map to items, and the
 * rest map to soldOutItems at position - items.size().
 */
public final class CartAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final SelectionListener actions;
    public final DoduaeApplication app;
    public final ArrayList<ProductItem> items;
    public final ArrayList<ProductItem> soldOutItems;
    /**
     * Its digit count sets the width of the quantity dialog's edit field, so 99 gives 2 ems.
     */
    public final int maxQuantity;
    /**
     * Display width in pixels, read once in the constructor. Image and row sizes are fractions of
     * it, so on a 1080 px screen the image box is 1080 / 3.3 = 327 px high.
     */
    public final int screenWidth;
    /**
     * Holds the last SOAP response, written from CartRequestTask's background thread.
     */
    public Object response;
    /**
     * Shared preferences editor that each CartRequestTask reassigns before writing SESSION_ID.
     */
    public SharedPreferences.Editor editor;
    public CartAdapter(Context context, ArrayList<ProductItem> items,ArrayList<ProductItem> soldOutItems, int maxQuantity,
                       DoduaeApplication app, SelectionListener listener) {
        this.items = items;
        this.soldOutItems = soldOutItems;
        this.context = context;
        this.actions = listener;
        this.app=app;

        // The cast requires the context to be an AppCompatActivity; any other Context throws
        // ClassCastException here.
        Display display = ((AppCompatActivity) context).getWindowManager().getDefaultDisplay();
        Point size = DisplayUtils.getDisplaySize(display);
        screenWidth = size.x;

        this.maxQuantity = maxQuantity;
    }

    /**
     * Shows the loading dialog, then sends {"quantity":{cartKey:newQty}} to the updateCart method.
     * The product comes from the TextView's tag set in bindItem, so qty must be a bound row view.
     */
    public final void updateQuantity(TextView qty, String newQty) {
        MainActivity2.showLoadingDialog(context);
        ProductItem product = (ProductItem) qty.getTag();
        JSONObject cartQuantityObject = new JSONObject();
        String cartKey = product.key;
        try {
            JSONObject qtyObj = new JSONObject();
            qtyObj.put(cartKey, newQty);

            cartQuantityObject.put("quantity", qtyObj);
            // The request runs asynchronously, so this method returns before the server has
            // applied the change.
            new ApiRequestTask(context).execute(new String[]{"updateCart", cartQuantityObject.toString()});

        } catch (NumberFormatException | JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final long getItemId(int position) {
        // The stable id is productId parsed as a long; a non-numeric id throws
        // NumberFormatException.
        return Long.parseLong(items.get(position).productId);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // viewType comes from getItemViewType: 0 inflates the normal row and 1 the sold-out row.
        // Both layouts must contain every id that CartViewHolder looks up.
        switch (viewType) {
            case 0: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_new, parent, false);
                break;
            }
            case 1: {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_soldout, parent, false);
                break;
            }
        }
        return new CartViewHolder(itemView);
    }


    /**
     * Looks up each row view once and sizes the image area from screenWidth. The same holder class
     * serves both row layouts.
     */
    public final class CartViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout itemLayout;
        public final LinearLayout optionsLayout;
        public final ImageView productImage;
        public final ImageView wishlistIcon;
        public final ProgressBar imageProgress;
        public final TextView productName;
        public final TextView price;
        public final TextView qty;
        /**
         * Keeps the original qty colors so bindItem can undo the red warning color when a recycled
         * row is rebound.
         */
        public final ColorStateList qtyDefaultColors;
        public final TextView qtyLeftText;
        public final TextView warningText;
        public final TextView basePrice;
        public final TextView rewardText;
        public final TextView statementText;
        public final TextView wishlistButton;
        public final TextView deleteButton;
        public final TextView giftTag;
        public final TextView addQtyButton;
        public final AppCompatImageButton subtractQtyButton;

        public CartViewHolder(View itemView) {
            super(itemView);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productName.setMinLines(1);
            productName.setMaxLines(2);
            productImage = (ImageView) itemView.findViewById(R.id.productImage);
            imageProgress = (ProgressBar) itemView.findViewById(R.id.progrestBarinImage);
            ConstraintLayout productImageLayout = (ConstraintLayout) itemView.findViewById(R.id.productImageLayout);
            LinearLayout PercentprogressBarLayout = (LinearLayout) itemView.findViewById(R.id.PercenprogressBarLayout);
            // The image box is screenWidth / 3.3 high, and the image is screenWidth / 3.3 wide by
            // screenWidth / 3.5 high. On a 1080 px screen that is 327 x 308.
            productImageLayout.getLayoutParams().height = (int) (screenWidth / 3.3);
            productImage.setPadding(-7, 15, 0, 0);
            productImage.setLayoutParams(new RelativeLayout.LayoutParams((int) (screenWidth / 3.3), (int) (screenWidth / 3.5)));
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_cart_layout);
            // Default look is a 2 px light gray border on white; bindItem repaints it on every
            // bind.
            paintLayout(2, itemLayout, context.getResources().getColor(R.color.light_gray_1), context.getResources().getColor(R.color.white));
            price = (TextView) itemView.findViewById(R.id.product_price);
            basePrice = (TextView) itemView.findViewById(R.id.base_price);
            qty = (TextView) itemView.findViewById(R.id.qty);
            qtyDefaultColors = qty.getTextColors();
            addQtyButton = (TextView) itemView.findViewById(R.id.add_qty);
            subtractQtyButton = (AppCompatImageButton) itemView.findViewById(R.id.subtract_qty);
            warningText = (TextView) itemView.findViewById(R.id.warning_txt);
            optionsLayout = (LinearLayout) itemView.findViewById(R.id.optionsLL);
            LinearLayout errorLayout = (LinearLayout) itemView.findViewById(R.id.errorLL);
            giftTag = (TextView) itemView.findViewById(R.id.gift_tag);
            rewardText = (TextView) itemView.findViewById(R.id.rewardTv);
            statementText = (TextView) itemView.findViewById(R.id.statementTv);
            qtyLeftText = (TextView) itemView.findViewById(R.id.option_qty_left);
            wishlistIcon = (ImageView) itemView.findViewById(R.id.moveToWishlistIcon);
            deleteButton = (TextView) itemView.findViewById(R.id.deleteItemBtn);
            wishlistButton = (TextView) itemView.findViewById(R.id.moveToWishlistBtn);
        }

    }


    /**
     * Runs one SOAP call off the main thread for a single item, with params[0] as the method name
     * and params[1] as a JSON string. It returns the reply as JSON text, or "no" on any failure,
     * and onPostExecute turns the reply into a dialog.
     */
    public final class CartRequestTask extends AsyncTask<String, String, Object> {
        public final ProductItem item;
        public final SharedPreferences configPrefs;
        public final SharedPreferences customerPrefs;
        public final String defaultUrl;
        /**
         * Set only on the retry task created after a fault reply, so a second fault does not start
         * yet another task.
         */
        private boolean isRetry;
        public CartRequestTask(ProductItem item) {
            this.item = item;
            customerPrefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
            configPrefs = context.getSharedPreferences("configureView", Context.MODE_PRIVATE);
            // URL captured at construction, used when the stored URL is empty at call time.
            defaultUrl = configPrefs.getString("URL", "");
        }

        @Override
        public final Object doInBackground(String... params) {
            try {
                String method = params[0];
                String data = params[1];
                String URL;
                HttpTransportSE aht;
                // Reads the stored URL at call time, so a value rewritten by an earlier connection
                // failure is picked up here.
                if (!configPrefs.getString("URL", "").equalsIgnoreCase("")) {
                    URL = configPrefs.getString("URL", "");
                    aht = new HttpTransportSE(URL, 0);
                    aht.debug = true;
                    aht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                    String url = configPrefs.getString("URL", "");
                } else {
                    aht = new HttpTransportSE(defaultUrl, 0);
                    aht.debug = true;
                    aht.setXmlVersionTag("<!--?xml version=\"1.0\" encoding= \"UTF-8\" ?-->");
                }
                // With no session id stored yet, one is fetched over the same transport and saved
                // to SessionManager and customerData. apply updates the in-memory preferences at
                // once, so the session_id read below is already the new value.
                if (customerPrefs.getString("SESSION_ID", "Session-Not-Loggin").equalsIgnoreCase("Session-Not-Loggin")) {
                    editor = customerPrefs.edit();
                    String responsesessionId = new CreateSessionId(context).getSessionId(aht);
                    SessionManager.getInstance().setSessionId(responsesessionId);
                    editor.putString("SESSION_ID", responsesessionId);
                    editor.apply();
                }
                // The request is an RPC-style SOAP 1.1 call in namespace urn:doduae with one
                // string property, attributes, that carries the JSON.
                SoapObject appRequest = new SoapObject("urn:doduae", method);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
                envelope.xsd = "http://www.w3.org/2001/XMLSchema";
                envelope.encodingStyle = "http://schemas.xmlsoap.org/soap/encoding/";
                envelope.bodyOut = appRequest;

                // The caller's JSON gains session_id, app_version and source, so
                // {"product_id":"42"} is sent with those three keys added.
                JSONObject object = new JSONObject(data);
                object.put("session_id", customerPrefs.getString("SESSION_ID", "Session-Not-Loggin"));

                String phoneModel = Build.MODEL;
                String brandIos = Build.MANUFACTURER;

                object.put("app_version", "1.08.25");
                object.put("source", "android");

                data = object.toString();
                String log = object.toString();
                PropertyInfo attributes = new PropertyInfo();
                attributes.setName("attributes");
                attributes.value = data;
                attributes.type = data.getClass();
                appRequest.addProperty(attributes);

                // Only an IOException from the call is handled here. The task then cancels itself
                // and returns "no", so onPostExecute does not run for it.
                try {
                    aht.call("urn:doduae", envelope);
                } catch (IOException e) {
                    String tempString = String.valueOf(e);
                    SharedPreferences.Editor editor = configPrefs.edit();
                    // Reset to the secure server address after a connection failure
                    if (!configPrefs.getString("URL", "").equalsIgnoreCase("https://app.shop.example/m78692/appserver.php")){
                        editor.putString("URL", "https://app.shop.example/m78692/appserver.php").commit();
                    }


                    cancel(true);
                    e.printStackTrace();
                    return "no";
                }


                // The reply text must be a JSON object; if it is not, the outer catch returns
                // "no".
                response = envelope.getResponse();
                String responseString = response.toString();
                JSONObject jo = new JSONObject(responseString);
                String responseObject = jo.toString(4);
                // A "fault" reply resets SESSION_ID to the "Session-Not-Loggin" sentinel and
                // reruns the same method and data in a new task, once. That task sees the sentinel and
                // fetches a fresh session id. JSONObject.put replaces the keys already added to
                // data, so they are not duplicated.
                if (jo.has("fault")) {
                    editor = customerPrefs.edit();
                    editor.putString("SESSION_ID", "Session-Not-Loggin");
                    editor.apply();
                    // Cancelling this task means onPostExecute is skipped, so the failed attempt
                    // shows no dialog.
                    cancel(true);
                    if (!isRetry) {
                        CartRequestTask requestTask = new CartRequestTask(item);
                        requestTask.isRetry = true;
                        requestTask.execute(method, data);
                    }
                    return "no";
                }
                return jo.toString();

            } catch (Exception e) {
                e.toString();
            }
            return "no";
        }


        @Override
        public final void onPostExecute(Object result) {
            super.onPostExecute(result);
            JSONObject jo;
            try {
                jo = new JSONObject(result.toString());
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialog);
                if (jo.getString("error").equalsIgnoreCase("0")) {
                    if (jo.has("message")) {
                        CartAdapter.this.actions.onShown(item);
                    }
                } else {
                    builder.setTitle(context.getResources().getString(R.string.Error));
                }
                builder.setNegativeButton(context.getResources().getString(android.R.string.ok), new DismissListener());
                if (jo.has("info")) {
                    builder.setMessage(Html.fromHtml(jo.getString("info")));
                    builder.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * OK button handler for the result dialog; it only closes the dialog.
         */
        public final class DismissListener implements DialogInterface.OnClickListener {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The extras reuse item fields. prSpecialPrice gets specialPrice and prPrice gets regularPrice, the same
     * fields bindItem shows as current and struck-through prices. They are added only when an
     * image URL exists.
     */
    public final void openProduct(View v) {
        ProductItem product = (ProductItem) v.getTag();
        app.getClass();
        // Reads the product from the tapped view's tag; the id and name are sent in every case.
        Intent intent = new Intent(context, ViewProductSimple.class);
        intent.putExtra("idOfProduct", product.productId);
        intent.putExtra("nameOfProduct", product.productName);
        if (!product.imgUrl.equalsIgnoreCase("")) {
            intent.putExtra("prImage", product.imgUrl);
            intent.putExtra("prSpecialPrice", product.specialPrice);
            intent.putExtra("prPrice", product.regularPrice);
        }
        context.startActivity(intent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CartViewHolder holder = (CartViewHolder) viewHolder;
        // Sold-out rows are indexed after the purchasable ones. With 3 items, position 4 is
        // soldOutItems[1].
        switch (getItemViewType(position)) {
            case 0: {
                bindItem(holder, items.get(position), 0);
                break;
            }
            case 1: {
                final int soldOutPosition = position - items.size();
                bindItem(holder, soldOutItems.get(soldOutPosition), 1);
                int strokeColor = context.getResources().getColor(R.color.notification_text_color);
                // Sold-out rows get a 3 px border and a fixed fill. They are painted after
                // bindItem, so this overrides bindItem's default border; bindItem skips the stock
                // warning for type 1.
                int fillColor = Color.parseColor("#bffff8cf");
                paintLayout(3, holder.itemLayout, strokeColor, fillColor);
                break;
            }
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (position < items.size()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public final int getItemCount() {
        // Total rows are the sum of both list sizes, so 3 items and 2 sold-out items give 5 rows,
        // with positions 3 and 4 sold out.
        return soldOutItems.isEmpty() ? items.size() : items.size() + soldOutItems.size();
    }

    /**
     * Fills one row from a ProductItem and rewires every listener, with type 1 marking a sold-out
     * row. The item's string fields are compared with equalsIgnoreCase directly, so each one it
     * reads must be non-null.
     */
    public final void bindItem(CartViewHolder holder, final ProductItem item, int type) {
        // The handlers and updateQuantity read the product back from these tags, so they always
        // act on the item most recently bound to this holder.
        holder.productImage.setTag(item);
        holder.productName.setTag(item);
        holder.addQtyButton.setTag(item);
        holder.subtractQtyButton.setTag(item);
        holder.wishlistIcon.setTag(item);
        holder.statementText.setTag(item);
        holder.qty.setTag(item);

        holder.deleteButton.setTag(item);
        holder.wishlistButton.setTag(item);
        String imgUrl;
        if (!item.imgUrl.equalsIgnoreCase("")) {
            imgUrl = item.imgUrl;
            // Spaces are percent-encoded before loading. The image is requested as a square of
            // screenWidth / 2.8, which is 385 px on a 1080 px screen.
            imgUrl = imgUrl.replace(" ", "%20");
            int imgsize = (int) (screenWidth / 2.8);
            ImageLoader.loadWithProgress(holder.productImage,holder.imageProgress,imgUrl,imgsize,imgsize);
        } else {
            int imgsize = (int) (screenWidth / 2.8);
            ImageLoader.loadPlaceholder(holder.productImage,imgsize,imgsize);
        }

        if (!item.productName.equalsIgnoreCase("")) {
            holder.productName.setVisibility(View.VISIBLE);
            holder.productName.setText(Html.fromHtml(item.productName));
        } else
            holder.productName.setVisibility(View.GONE);

        try {
            // Old option chips are removed first, because a recycled holder keeps views from an
            // earlier item.
            holder.optionsLayout.removeAllViews();
            // pOptions is a JSON array of objects with name and value; an empty string and "[]"
            // both skip parsing. Each option gets one chip that shows the name with spaces
            // removed, so {"name":"Shoe Size","value":"42"} shows "ShoeSize : 42". All chips share
            // the same layout params.
            if (!item.pOptions.equalsIgnoreCase("")) {
                if (!item.pOptions.equalsIgnoreCase("[]")) {
                    JSONArray array = new JSONArray(item.pOptions);
                    ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, 0, 15, 0);
                    for (int j = 0; j < array.length(); j++) {
                        TextView textView = new TextView(context);
                        textView.setLayoutParams(params);
                        textView.setBackground(context.getResources().getDrawable(R.drawable.border_radial_gray_white_bg));
                        textView.setPadding(15, 8, 15, 8);
                        holder.optionsLayout.addView(textView);
                        String name = array.getJSONObject(j).getString("name").replace(" ","");
                        String setName = "<font color='#626262'>" +name+" : "+"</font>"+" ";
                        String Text=String.valueOf(array.getJSONObject(j).getString("value"));
                        textView.setText(Html.fromHtml(setName + Text ));
                        textView.setTextSize(11);
                        textView.setTextColor(context.getResources().getColor(R.color.text_color_black));

                        // Names that contain Color or Size (case-sensitive) also copy the value
                        // onto the item through setColor or setSize.
                        if (array.getJSONObject(j).getString("name").contains("Color")) {
                            item.setColor(array.getJSONObject(j).getString("value"));
                        }
                        if (array.getJSONObject(j).getString("name").contains("Size")) {
                            item.setSize(array.getJSONObject(j).optString("value",""));
                        }
                    }
                }
            }

            if (!item.quantity.equalsIgnoreCase("")) {
                holder.qty.setText(item.quantity);
            }
            // The gift tag shows unless tag is "false" or empty. Its background is the theme color
            // at alpha 200 out of 255.
            if (item.tag.equalsIgnoreCase("false") || item.tag.equalsIgnoreCase("")) {
                holder.giftTag.setVisibility(View.GONE);
            } else {
                holder.giftTag.setVisibility(View.VISIBLE);
                holder.giftTag.setText(Html.fromHtml(item.tag));
                int themeColor = Color.parseColor(AppConfig.themeColor);
                holder.giftTag.setBackgroundColor(Color.argb(200, Color.red(themeColor), Color.green(themeColor), Color.blue(themeColor)));
            }

            // The low-stock note shows for any nonzero count below 6. A count of 3 gives the only
            // and left strings around a bold 3; 0 and 6 or more hide it.
            if (item.count != 0 && item.count < 6) {
                holder.qtyLeftText.setVisibility(View.VISIBLE);
                holder.qtyLeftText.setText(Html.fromHtml(context.getResources().getString(R.string.only) + " <b>" + item.count + "</b> " + context.getResources().getString(R.string.left)));
            } else {
                holder.qtyLeftText.setVisibility(View.GONE);
            }

            if (!item.reward.equalsIgnoreCase("")) {
                holder.rewardText.setVisibility(View.VISIBLE);
                // reward must contain a colon, since reward[1] is read. "Points:50" shows a bold
                // "Points: " followed by 50.
                String[] reward = item.reward.split(":");
                String rewardvalue = "<b>" + reward[0] + ": " + "</b>" + reward[1];
                holder.rewardText.setText(Html.fromHtml(rewardvalue));
            } else {
                holder.rewardText.setVisibility(View.GONE);
            }

            // Each tap updates the text at once and sends its own updateCart request, so several
            // quick taps send several requests.
            holder.addQtyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    {

                        try {
                            // Increments the displayed quantity and then sends it. If the text is
                            // not an integer (for example, a non-numeric quantity), the exception is
                            // logged and no request is made.
                            String old_qty = holder.qty.getText().toString();
                            int test_int = Integer.parseInt(old_qty);
                            test_int += 1;
                            String new_qty = "" + test_int;
                            holder.qty.setText(new_qty);
                            updateQuantity(holder.qty, holder.qty.getText().toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

            // Tapping the quantity opens a dialog to type a value. The OK, text-watcher and cancel
            // handlers get the adapter and the edit field; OK also gets this row's qty view and
            // the dialog.
            holder.qty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String quantity = ((TextView) v).getText().toString();
                    final ProductItem product = (ProductItem) v.getTag();

                    LayoutInflater inflater = LayoutInflater.from(context);
                    View layout = inflater.inflate(R.layout.select_cart_quantity_dialog, null);

                    AlertDialog.Builder adb = new AlertDialog.Builder(context, R.style.alertDialog);
                    adb.setView(layout);
                    final AlertDialog transferDialog = adb.create();
                    ImageView cancelbtn = (ImageView) layout.findViewById(R.id.cancelbtn);
                    final Button OkBtn = (Button) layout.findViewById(R.id.confirm_btn);
                    MainActivity2.applyButtonTheme(OkBtn, AppConfig.themeColor);


                    AppCompatImageButton addQtyButton = (AppCompatImageButton) layout.findViewById(R.id.add_qty);
                    AppCompatImageButton subtractQtyButton = (AppCompatImageButton) layout.findViewById(R.id.subtract_qty);
                    final EditText editQty = (EditText) layout.findViewById(R.id.editQty);
                    // Focuses the field and forces the soft keyboard open. selectAll below makes
                    // the first keystroke replace the old value.
                    editQty.requestFocus();
                    InputMethodManager imgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                    editQty.setText(quantity);
                    editQty.setEms(String.valueOf(maxQuantity).length());
                    editQty.selectAll();


                    OkBtn.setOnClickListener(new ManualQuantityOkListener(CartAdapter.this,editQty,(TextView) v,transferDialog));
                    editQty.addTextChangedListener(new QuantityTextWatcher(CartAdapter.this,subtractQtyButton,editQty,product));

                    cancelbtn.setOnClickListener(new DialogCancelClickListener(CartAdapter.this,editQty,transferDialog));
                    subtractQtyButton.setOnClickListener(new QuantityDecrementListener(editQty));
                    addQtyButton.setOnClickListener(new QuantityIncrementListener(editQty));
                    // Not cancelable, so only the dialog's own controls close it.
                    transferDialog.setCancelable(false);
                    transferDialog.show();
                }
            });

            // Minus counts down to 1 and, at 1, asks to delete the item instead. So 2 sends
            // updateCart with 1, while 1 opens the delete dialog, which reads the item from this
            // button's tag; values below 1 do nothing.
            holder.subtractQtyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                    String old_qty = holder.qty.getText().toString();
                    int test_int = Integer.parseInt(old_qty);
                    test_int -= 1;
                    if (test_int >= 1) {
                        String new_qty = "" + (Integer.parseInt(old_qty) - 1);
                        holder.qty.setText(new_qty);
                        updateQuantity(holder.qty, holder.qty.getText().toString());
                    } else if (Integer.parseInt(old_qty) == 1) {
                        onClickDeleteItem(v);
                    }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Warnings are checked in this order. When inStock is "false" and the row is not sold
            // out, the stockLeft text applies unless it is "false". Otherwise a non-empty
            // errorWarning applies. Each adds the red ** mark and a 3 px red border.
            holder.warningText.setVisibility(View.GONE);
            // Color and border are reset first, because a recycled holder may still show an
            // earlier item's warning.
            holder.qty.setTextColor(holder.qtyDefaultColors);
            paintLayout(2, holder.itemLayout, context.getResources().getColor(R.color.light_gray_1), context.getResources().getColor(R.color.white));
            if (!item.inStock.isEmpty() && item.inStock.equalsIgnoreCase("false") && type != 1) {
                if (!item.stockLeft.equalsIgnoreCase("false")) {
                    holder.warningText.setVisibility(View.VISIBLE);
                    holder.warningText.setText(item.stockLeft);
                    // Appends the red marker to the name text already set. The errorWarning branch
                    // below prepends it to the raw productName instead.
                    holder.productName.setText(Html.fromHtml(holder.productName.getText() + "<font color=\"" + "#FF2107" + "\">" + "**" + "</font>"));
                    holder.qty.setTextColor(context.getResources().getColor(R.color.red_warning_color));

                    int strokecolor = context.getResources().getColor(R.color.red_warning_color);
                    int fillcolor = context.getResources().getColor(R.color.white);
                    paintLayout(3, holder.itemLayout, strokecolor, fillcolor);
                }
            } else if (!item.errorWarning.equalsIgnoreCase("")) {
                holder.warningText.setVisibility(View.VISIBLE);
                holder.warningText.setText(item.errorWarning);
                holder.productName.setText(Html.fromHtml("<font color=\"" + "#FF2107" + "\">" + "**" + "</font>" + item.productName));
                int strokecolor = context.getResources().getColor(R.color.red_warning_color);
                int fillcolor = context.getResources().getColor(R.color.white);
                paintLayout(3, holder.itemLayout, strokecolor, fillcolor);
                holder.qty.setTextColor(context.getResources().getColor(R.color.red_warning_color));
            } else {
                holder.warningText.setVisibility(View.GONE);
            }

            // Image, name and statement text all open the product page; each one has the item tag
            // set above, which openProduct reads.
            holder.productImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(v);
                }
            });

            holder.productName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(v);
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickDeleteItem(v);
                }
            });

            // The wishlist icon and the wishlist button both go to the same handler.
            holder.wishlistIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMoveToWishListTV(v);
                }
            });
            holder.wishlistButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickMoveToWishListTV(v);
                }
            });

            holder.statementText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openProduct(v);
                }
            });

            if (!item.quantity.equalsIgnoreCase("")) {
                String package_qty = item.quantity;
                if (package_qty.matches("^[0-9]*$") && package_qty.length() > 0) {
                    int package_qty_int;
                    package_qty_int = Integer.parseInt(package_qty);
                }
            }
        } catch (JSONException e) {
            // Option JSON that fails to parse is rethrown as an unchecked exception and ends the
            // bind.
            throw new RuntimeException(e);
        }

        // specialPrice holds the current price and is formatted. The view is hidden only for the
        // literal "false" (any case), so an empty value still shows.
        final TextView priceView = holder.price;
        if (item.specialPrice.equalsIgnoreCase("false") && !item.specialPrice.equalsIgnoreCase("")) {
            priceView.setVisibility(View.GONE);
        } else {
            CharSequence formattedPrice = PriceFormatter.formatPrice(16, 12, 12, item.specialPrice);
            priceView.setText(formattedPrice);
            priceView.setVisibility(View.VISIBLE);
        }
        // regularPrice holds the previous price and is drawn struck through. It is hidden only for the
        // literal "false".
        final TextView basePriceView = holder.basePrice;
        if (item.regularPrice.equalsIgnoreCase("false") && !item.regularPrice.equalsIgnoreCase("")) {
            basePriceView.setVisibility(View.GONE);
        } else {
            basePriceView.setText(item.regularPrice);
            // The strike-through flag is OR-ed onto the existing paint flags, so other flags are
            // kept and rebinding leaves it set.
            basePriceView.setPaintFlags(basePriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            basePriceView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * An item with an empty cart key cannot be deleted and only shows a toast. Otherwise Yes shows
     * the loading dialog and passes the item to the listener's onHidden. No just closes the
     * dialog, because the listener acts only on the positive button.
     */
    public void onClickDeleteItem(View v) {
        final ProductItem product = (ProductItem) v.getTag();
        if (!product.key.equalsIgnoreCase("")) {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            MainActivity2.showLoadingDialog(context);

                            actions.onHidden(product);

                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialog);

            builder.setMessage(context.getResources().getString(R.string.are_you_sure));

            builder.setNegativeButton(context.getString(android.R.string.no), listener);
            builder.setPositiveButton(context.getResources().getString(android.R.string.yes), listener);
            builder.show();
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.deletion_not_available), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Guests (isLoggedIn false or absent) get a prompt with login and cancel buttons. Logged-in
     * users confirm first; CartRequestTask then sends addToWishlist with only product_id, and its
     * onPostExecute reports the outcome.
     */
    public void onClickMoveToWishListTV(View v) {
        final ProductItem product = (ProductItem) v.getTag();
        SharedPreferences customerPrefs = context.getSharedPreferences("customerData", Context.MODE_PRIVATE);
        boolean isloggedin = Boolean.valueOf(customerPrefs.getBoolean("isLoggedIn", false));
        if (isloggedin == false) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custome_exit_dialoge);
            TextView messageView = (TextView) dialog.findViewById(R.id.dialoge_message);
            messageView.setText(context.getResources().getString(R.string.wishlist_msg));
            Button loginButton = (Button) dialog.findViewById(R.id.btnYes); // LOGIN
            loginButton.setText(context.getResources().getString(R.string.login_action_title)); // LOGIN
            loginButton.setTextColor(context.getResources().getColor(R.color.green_notification_txt_clr));
            loginButton.setOnClickListener(new LoginClickListener(CartAdapter.this,dialog));
            Button cancelButton = (Button) dialog.findViewById(R.id.btnNo); // Cancel
            cancelButton.setText(context.getResources().getString(R.string.cancel)); // Cancel
            cancelButton.setOnClickListener(new DismissClickListener(dialog));
            dialog.show();
        } else {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            MainActivity2.showLoadingDialog(context);
                            String productId = product.productId;
                            JSONObject object = new JSONObject();
                            try {
                                object.put("product_id", productId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The task keeps the product, so a successful reply that carries a
                            // message can call onShown with it.
                            new CartRequestTask(product).execute("addToWishlist", object.toString());

                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.alertDialog);

            builder.setMessage(context.getResources().getString(R.string.ques_move_to_wishlist));
            builder.setNegativeButton(context.getResources().getString(android.R.string.no), listener);
            builder.setPositiveButton(context.getResources().getString(android.R.string.yes), listener);
            builder.show();
        }
    }

    /**
     * Replaces the layout's background with a new rectangle on each call: a border of stroke px in
     * strokeColor over fillColor. This class uses 2 for normal rows and 3 for warning and sold-out
     * rows.
     */
    public static void paintLayout(int stroke, LinearLayout itemLayout, int strokeColor, int fillColor) {
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setStroke(stroke, strokeColor);
        background.setColor(fillColor);
        itemLayout.setBackground(background);
    }

}
