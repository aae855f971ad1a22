/*
 * Shows one downloadable product, lets the buyer pick links and custom options, keeps the shown
 * price current and sends the picks to the cart or the wishlist over SOAP. onCreate reads the SOAP
 * settings, builds an expandable list whose header holds the product views, and starts Connection.
 * Connection's onPostExecute fills that header from the static mainObject and creates one widget
 * per link and option, recording each generated view id in linkDataList, checkBoxList and
 * customOptnList. updatePrice and onClickAddToCartBtn(View) find the widgets again through those
 * ids: the first totals the price, the second validates the picks and builds inputByUser for
 * CheckoutAddtoCartConnection. The three SOAP tasks share a stored session marker: a fault writes
 * "Session_Not_Loggin" and starts the task again, and the next task fetches a fresh session before
 * it calls.
 */
package quateren.opencart.doduae;

import android.app.DatePickerDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import app.ui.SessionManager;

public class ViewProductDownloadable extends BaseActivity {

    /**
     * Static, so every instance shares them. onCreate reloads them from the "configureView"
     * preferences, with NAMESPACE falling back to "login" and URL to an empty string. NAMESPACE is
     * both the namespace of each SOAP request object and the SOAP action passed to every transport
     * call in this class.
     */
    private static String NAMESPACE;
    private static String URL;
    private static String soapUserName;
    /**
     * Product id for the wishlist call. It is copied from mainObject's "id" when the user confirms
     * the wishlist dialog and is read by AddWishToListConnection. It is static, so it keeps the
     * last confirmed product.
     */
    static int itemId;
    /**
     * Parsed product-details response, written by Connection on its background thread. It is read
     * by onPostExecute, the image and sample click handlers, add to cart and the wishlist dialog.
     * It is static, so it holds the product fetched last in the process, and it is null until the
     * first fetch succeeds.
     */
    protected static JSONObject mainObject;
    static ArrayList<ResultData> resultDataList;
    /**
     * Lets only the first incomplete field of one add-to-cart attempt raise an alert. It is reset
     * to true at each attempt and cleared once a dialog shows, while validation keeps scanning the
     * remaining options.
     */
    Boolean canShowReqDialog;
    /**
     * The product-details task started from onCreate.
     */
    Connection constatus;
    /**
     * Copy of the response's "customOptions" array, set only when that array is non-empty and the
     * product is available. While it is null, updatePrice skips the option pass. Its entries are
     * in the same order as customOptnList, so both are indexed with the same i.
     */
    JSONArray customOptionsArr;
    public SharedPreferences.Editor editor;
    private int screen_height;
    /**
     * Tier price strings from the response, each shown as its own TextView.
     */
    JSONArray tierPrices;
    /**
     * One CustomoptionData per custom option, added in onPostExecute. Each entry keeps the
     * generated id of its main input view and, for file and date_time options, a second associated
     * id. updatePrice and add to cart find the widgets again only through these ids.
     */
    final ArrayList<CustomoptionData> customOptnList = new ArrayList<>();
    Object response = null;
    /**
     * Raw SOAP result of the product-details call, before it is parsed into mainObject.
     */
    Object mainResponse = null;
    /**
     * Set once onCreate has started Connection, so that block runs only once per instance.
     */
    boolean flag = false;
    /**
     * One MultiOptionData per value of every checkbox or multiple option, across all such options.
     * Each holds the checkbox's view id, its option_id and option_type_id, its price and its price
     * type; validation groups the entries by option_id.
     */
    ArrayList<MultiOptionData> checkBoxList = new ArrayList<>();
    /**
     * One LinkData per downloadable link, in "linkData" order. Each holds the checkbox view id,
     * the link id and the link price, which add to cart and updatePrice read.
     */
    ArrayList<LinkData> linkDataList = new ArrayList<>();
    /**
     * Result of the last add-to-cart validation. Any incomplete field or any exception sets it
     * false, and then no request is sent.
     */
    Boolean isAllReqOptnFilled = true;
    /**
     * Body sent as "params" with the cart request. onCreate links optionsObj under "options", and
     * each add-to-cart attempt replaces "links". A possible shape is
     * {"options":{"12":"hello","15":[31,32]},"links":{"0":7}}.
     */
    JSONObject inputByUser = new JSONObject();
    JSONObject linksObj = new JSONObject();
    /**
     * Option values keyed by option id as a string. It lives across attempts, so the code removes
     * date, time and checkbox entries before rebuilding them. Field and area text is overwritten
     * each time, and drop-down and radio entries are written only when a value is picked.
     */
    JSONObject optionsObj = new JSONObject();
    /**
     * Cleared in onStop. The guest login prompt in onPostExecute is sent only while it is true.
     */
    private boolean active = true;
    /**
     * Progress dialog shared by the cart and wishlist requests. The onPostExecute of the task that
     * finishes dismisses it.
     */
    private ProgressDialog progress;
    /**
     * Result of the last isOnline check.
     */
    private boolean isInternetAvailable;
    private ExpandableListView expListView;
    /**
     * Adapter over listDataHeader and listDataChild. It is created in onCreate while both are
     * empty, and onPostExecute fills the same list and map afterwards.
     */
    ProductDescExpListAdapter listAdapter;
    List<String> listDataHeader;
    /**
     * Children per group, keyed by the header text itself, so each key must match its entry in
     * listDataHeader exactly.
     */
    HashMap<String, List<String>> listDataChild;
    private SharedPreferences configShared;
    /**
     * Parsed from the "idOfProduct" string extra. It stays 0 when the intent carries no extras.
     */
    private int productId;
    private static String storeId;
    /**
     * Quantity text read from the product_qty view at add-to-cart time and sent as a string.
     */
    private String qtyOfproduct;
    /**
     * Name, descriptions, availability, prices and price format built from the response.
     * currentPrice starts at the base price and switches to the special price when one applies.
     */
    ProductData productData;
    /**
     * Screen width in pixels. It is sent with the details request as "width" and is used as the
     * height of the main image view.
     */
    protected int screen_width;

    // Asks a guest user to log in
    public Handler Alerthandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 is handled. The positive button opens the login and register screen,
            // and the negative one just closes the dialog. The handler is created with the
            // activity, so its messages run on the main thread.
            if (msg.what == 0) {
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            startActivity(new Intent(ViewProductDownloadable.this, LoginRegisterActivity.class));
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this, R.style.alertDialog);
                builder.setMessage(R.string.you_are_not_logged_in_please_login_to_continue).setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener).setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener).show();
            }
        }
    };

    /**
     * Counts the device as online only when there is an active network that reports both connected
     * and available. With no active network, getActiveNetworkInfo gives null and the result is
     * false.
     */
    @Override
    public void isOnline() {

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        isInternetAvailable = netInfo != null && netInfo.isConnected() && netInfo.isAvailable();
    }

    /**
     * Refreshes the cart badge from the stored "cartItems" count, which defaults to "0". This
     * happens only once the inherited itemCart menu item exists, and before the base onResume
     * runs.
     */
    @Override
    protected void onResume() {
        if (itemCart != null) {

            SharedPreferences mCustomerDataPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
            Utils.setBadgeCount(this, (LayerDrawable) itemCart.getIcon(), mCustomerDataPreferences.getString("cartItems", "0"));
        }
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        SharedPreferences mCustomerDataPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        final Boolean isLoggedIn = mCustomerDataPreferences.getBoolean("isLoggedIn", false);
        String isSeller = mCustomerDataPreferences.getString("isSeller", "");
        MenuItem login = menu.findItem(R.id.login);
        MenuItem signup = menu.findItem(R.id.signup);
        // Before the overflow menu shows, guests see login and signup and no seller entries.
        // Logged-in users lose login and signup and gain the seller entries only when "isSeller"
        // is "1"; a logged-in non-seller keeps whatever seller visibility the menu already had.
        // Returning true consumes the event, and any other item goes to the base class.
        if (id == R.id.action_settings) {
            if (isLoggedIn) {
                login.setVisible(false);
                signup.setVisible(false);
                if (isSeller.equalsIgnoreCase("1")) {
                    menu.findItem(R.id.sellerDashboard).setVisible(true);
                    menu.findItem(R.id.sellerOrder).setVisible(true);
                }
            } else {
                login.setTitle(getResources().getString(R.string.login_title));
                login.setVisible(true);
                signup.setVisible(true);
                menu.findItem(R.id.sellerDashboard).setVisible(false);
                menu.findItem(R.id.sellerOrder).setVisible(false);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);

    }

    private static String soapPassword;
    /**
     * Group of the expandable list that is open, or -1 before any group has expanded. The expand
     * listener uses it to keep at most one group open.
     */
    private int lastExpandedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Integer.parseInt throws if the extra is missing or not numeric, and onCreate then
            // ends with that exception.
            productId = Integer.parseInt(bundle.getString("idOfProduct"));
            setTitle(bundle.getString("nameOfProduct"));
            Log.d("value at on create", productId + "");
        }
        // When offline, only a notice with two no-op buttons appears. No layout is set and no
        // request starts, so the screen stays empty until it is opened again.
        isOnline();
        if (!isInternetAvailable) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this, R.style.alertDialog);
            builder.setMessage(getResources().getString(R.string.intenet_unavailable)).setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener).setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener).show();
        } else {
            // SOAP settings come from the "configureView" preferences. They are loaded before
            // Connection starts, because every task builds its request from NAMESPACE.
            configShared = getSharedPreferences("configureView", Context.MODE_PRIVATE);
            NAMESPACE = configShared.getString("NAMESPACE", "login");
            URL = configShared.getString("URL", "");
            soapUserName = configShared.getString("soapUserName", "");
            soapPassword = configShared.getString("soapPassword", "");
            setContentView(R.layout.layout_product_desc_elv);
            expListView = (ExpandableListView) findViewById(R.id.product_desc_elv);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The cart bar, price bar, tier prices, scroll view and list stay hidden until
            // Connection's onPostExecute has filled them. They show only after every section has
            // been built.
            findViewById(R.id.add_to_cart_LL).setVisibility(View.GONE);
            expListView.setVisibility(View.GONE);
            // The product detail layout is inflated against the list to get its layout params but
            // is not attached. It is then added as the list header, and the later findViewById
            // calls reach its views through the list.
            ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_view_downloadable_product, expListView, false);
            expListView.addHeaderView(headerView);
            findViewById(R.id.price_LL).setVisibility(View.GONE);
            listDataHeader = new ArrayList<String>();
            listDataChild = new HashMap<String, List<String>>();
            // Links optionsObj into inputByUser once. Later puts on optionsObj then appear in the
            // request without being added again.
            try {
                inputByUser.put("options", optionsObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            listAdapter = new ProductDescExpListAdapter(this, listDataHeader, listDataChild);
            expListView.setAdapter(listAdapter);
            findViewById(R.id.tierPricesLinearLayoutStyle).setVisibility(View.GONE);
            ScrollView scrollView = (ScrollView) findViewById(R.id.view_product_scroll_view);
            scrollView.setVisibility(View.GONE);
            // Screen size in pixels. The width is sent with the details request and sets the main
            // image height.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            screen_width = size.x;
            screen_height = size.y;
            // flag keeps a second start of Connection out of this instance.
            if(!flag) {
                constatus = new Connection();
                constatus.execute();
                flag = true;
            }
        }
    }
    /**
     * Copy of "imageGallery". Each item has "smallImage" and "largeImage", and an item's index is
     * the tag of its thumbnail view.
     */
    JSONArray productImageArr;

    /**
     * Click handler for a view two levels inside a thumbnail; the grandparent holds the integer
     * index tag set in onPostExecute. It loads that large image into the main view and rebinds the
     * main view's click to open the gallery at the same index. Tapping the third thumbnail, tag 2,
     * loads item 2 and later opens the gallery with imageSelection 2. A JSON error leaves the main
     * image as it was.
     */
    public void changeProductsLargeImage(View view) {
            final View itemView = (View) view.getParent().getParent();
            try {
                final String largeImageUrl = productImageArr.getJSONObject((int) itemView.getTag()).getString("largeImage");
                ImageView imageView = (ImageView) findViewById(R.id.product_image_view);
                Picasso.get().load(largeImageUrl).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ViewProductDownloadable.this, ViewPagerExampleActivity.class);
                        try {
                            intent.putExtra("imageUrl", productImageArr.getJSONObject((int) itemView.getTag()).getString("largeImage"));
                            intent.putExtra("productName", mainObject.getString("name"));
                            intent.putExtra("productImageArr", productImageArr.toString());
                            intent.putExtra("imageSelection", (int) itemView.getTag());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);

                    }
                });
            } catch (JSONException e) {
                Log.d("on click image button", e.getMessage());
                e.printStackTrace();
            }
    }

    public void onClickAddToCartBtn(View v) {
        SharedPreferences mCustomerDataPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        Boolean isLoggedIn = mCustomerDataPreferences.getBoolean("isLoggedIn", false);
        // Guests get a login prompt instead of a request; OK opens the login and register screen.
        if (!isLoggedIn) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            startActivity(new Intent(ViewProductDownloadable.this, LoginRegisterActivity.class));
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this, R.style.alertDialog);
            builder.setMessage(R.string.you_are_not_logged_in_please_login_to_continue).setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener).setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener).show();
        } else {
            try {
                // Both flags start fresh at each attempt, so a dialog shown last time does not
                // silence this one.
                canShowReqDialog = true;
                isAllReqOptnFilled = true;
                qtyOfproduct = ((TextView) findViewById(R.id.product_qty)).getText().toString();
                int checkedLinkCount = 0;
                // A fresh links object replaces the previous one in inputByUser, so links
                // unchecked since the last attempt are not sent.
                JSONObject linksObj = new JSONObject();
                inputByUser.put("links", linksObj);
                if (mainObject.getJSONObject("links").getInt("linksPurchasedSeparately") == 1) {
                  // Links are collected only when they are sold separately. j counts only checked
                  // links, so the keys run "0", "1" and so on without gaps. With links A, B and C
                  // and only B and C checked, the object becomes {"0": id of B, "1": id of C}.
                  for (int i = 0,j=0; i < linkDataList.size(); i++) {
                        CheckBox linkCB = (CheckBox) findViewById(linkDataList.get(i).getId());
                        if (linkCB.isChecked()) {
                            linksObj.put("" + j, linkDataList.get(i).getLinkDataId());
                            checkedLinkCount++;
                            j++;
                        }
                    }
                }
                // When links are sold separately, at least one must be checked. The alert names
                // the links block by its "title".
                if (checkedLinkCount == 0 && mainObject.getJSONObject("links").getInt("linksPurchasedSeparately") == 1) {
                    isAllReqOptnFilled = false;
                    if (canShowReqDialog) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this, R.style.alertDialog);
                        String errorMsg = getResources().getString(R.string.field_) + mainObject.getJSONObject("links").getString("title") +getResources().getString(R.string._is_not_complete_);
                        builder.setMessage(errorMsg);
                        builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                        builder.setCancelable(true);
                        builder.create().show();
                        canShowReqDialog = false;
                    }
                }
                // Each option is checked according to its type. A failure marks the attempt
                // incomplete, but the scan goes on, so every valid value is still written to
                // optionsObj.
                for (int i = 0; i < customOptnList.size(); i++) {
                    if (customOptnList.get(i).getType().equals("time") || customOptnList.get(i).getType().equals("date")) {
                        EditText item_value = (EditText) findViewById(customOptnList.get(i).getId());

                        // The old entry is dropped first, so an emptied field does not keep the
                        // value from an earlier attempt.
                        optionsObj.remove("" + customOptnList.get(i).getOptionId());
                        if (!item_value.getText().toString().isEmpty()) {
                            if (customOptnList.get(i).getType().equals("date")) {
                                // dates are entered as yyyy-MM-dd
                                String dateParts[] = item_value.getText().toString().split("-");

                                // A value shaped yyyy-MM-dd splits on "-" into year, month and day
                                // at indexes 0, 1 and 2. These are sent as three separate fields.
                                JSONObject tempobj = new JSONObject();
                                tempobj.put("month", dateParts[1]);
                                tempobj.put("day", dateParts[2]);
                                tempobj.put("year", dateParts[0]);

                                optionsObj.put("" + customOptnList.get(i).getOptionId(), tempobj);
                            } else {

                                // Times come from the pickers as hour, colon, minute, space, then
                                // AM or PM, without zero padding. "9:5 PM" gives hour "9", minute
                                // "5" and day_part "PM". Text of any other shape throws, and the
                                // outer catch then marks the attempt incomplete.
                                String timeParts[] = item_value.getText().toString().split(":");
                                String minuteAndDayPart[] = timeParts[1].split(" ");
                                JSONObject tempobj = new JSONObject();
                                tempobj.put("hour", timeParts[0]);
                                tempobj.put("minute", minuteAndDayPart[0]);
                                tempobj.put("day_part", minuteAndDayPart[1]);

                                optionsObj.put("" + customOptnList.get(i).getOptionId(), tempobj);
                            }
                        } else if (customOptnList.get(i).getIsRequired() == 1) {
                            // Empty and required makes the attempt fail. Empty and optional simply
                            // leaves the option out, since its entry was already removed.
                            isAllReqOptnFilled = false;
                            if (canShowReqDialog) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_) ;
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                builder.setCancelable(true);
                                builder.create().show();
                                canShowReqDialog = false;
                            }
                        }
                    }

                    // date_time needs both parts. Both filled sends one object with all date and
                    // time fields. Both empty fails only when the option is required. Exactly one
                    // filled fails even when the option is optional.
                    if (customOptnList.get(i).getType().equals("date_time")) {
                        EditText date_value = (EditText) findViewById(customOptnList.get(i).getId());
                        EditText time_value = (EditText) findViewById(customOptnList.get(i).getAssociatedId());
                        JSONObject tempobj = new JSONObject();
                        if (!date_value.getText().toString().isEmpty() && !time_value.getText().toString().isEmpty()) {

                            // dates are entered as yyyy-MM-dd
                            String dateParts[] = date_value.getText().toString().split("-");
                            // The date and time parts are split the same way as for the separate
                            // date and time options above, then merged into one object.
                            tempobj.put("month", dateParts[1]);
                            tempobj.put("day", dateParts[2]);
                            tempobj.put("year", dateParts[0]);

                            String timeParts[] = time_value.getText().toString().split(":");
                            String minuteAndDayPart[] = timeParts[1].split(" ");
                            tempobj.put("hour", timeParts[0]);
                            tempobj.put("minute", minuteAndDayPart[0]);
                            tempobj.put("day_part", minuteAndDayPart[1]);

                            optionsObj.put("" + customOptnList.get(i).getOptionId(), tempobj);

                        } else if (customOptnList.get(i).getIsRequired() == 1) {
                            isAllReqOptnFilled = false;
                            if (canShowReqDialog) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                builder.setCancelable(true);
                                builder.create().show();

                                canShowReqDialog = false;
                            }
                        } else if (!date_value.getText().toString().isEmpty() && time_value.getText().toString().isEmpty() || date_value.getText().toString().isEmpty() && !time_value.getText().toString().isEmpty()) {
                            isAllReqOptnFilled = false;
                            if (canShowReqDialog) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                builder.setCancelable(true);
                                builder.create().show();

                                canShowReqDialog = false;
                            }
                        }
                    }
                    // Field and area text is always written, empty text included. The required
                    // check comes afterwards and only blocks the request.
                    if (customOptnList.get(i).getType().equals("area") || customOptnList.get(i).getType().equals("field")) {

                        EditText item_value = (EditText) findViewById(customOptnList.get(i).getId());
                        optionsObj.put("" + customOptnList.get(i).getOptionId(), item_value.getText().toString());

                        if (customOptnList.get(i).getIsRequired() == 1 && item_value.getText().toString().isEmpty()) {
                            isAllReqOptnFilled = false;
                            if (canShowReqDialog) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                builder.setCancelable(true);
                                builder.create().show();
                                canShowReqDialog = false;
                            }
                        }
                    }
                    // Spinner position 0 is the "please select" placeholder, and
                    // MultiOptionListList also holds a placeholder at index 0, so a position maps
                    // straight to its value. Position 2 sends the option_type_id of the second
                    // real value, as a string.
                    if (customOptnList.get(i).getType().equals("drop_down")) {
                        Spinner spin = (Spinner) findViewById(customOptnList.get(i).getId());
                        if (spin.getSelectedItemPosition() != 0) {
                            optionsObj.put("" + customOptnList.get(i).getOptionId(), "" + customOptnList.get(i).getMultiOptionListList().get(spin.getSelectedItemPosition()).getOptionTypeId());
                        } else if (customOptnList.get(i).getIsRequired() == 1) {
                            isAllReqOptnFilled = false;
                            if (canShowReqDialog) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_);
                                builder.setMessage(errorMsg);
                                builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                builder.setCancelable(true);
                                builder.create().show();
                                canShowReqDialog = false;
                            }
                        }
                    }
                    // Child 0 of the group is the "None" button. When no button is checked,
                    // findViewById gets -1 and indexOfChild returns -1. Both cases count as no
                    // choice. Any other child index matches MultiOptionListList, whose index 0 is
                    // the placeholder.
                    if (customOptnList.get(i).getType().equals("radio")) {
                        RadioGroup rg = (RadioGroup) findViewById(customOptnList.get(i).getId());
                        RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
                        int radioId = rg.indexOfChild(rb);
                        if (radioId == -1 || radioId == 0) {
                            if (customOptnList.get(i).getIsRequired() == 1) {
                                isAllReqOptnFilled = false;
                                if (canShowReqDialog) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                    String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_);
                                    builder.setMessage(errorMsg);
                                    builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                    builder.setCancelable(true);
                                    builder.create().show();
                                    canShowReqDialog = false;
                                }
                            }
                        } else {
                            optionsObj.put("" + customOptnList.get(i).getOptionId(), "" + customOptnList.get(i).getMultiOptionListList().get(radioId).getOptionTypeId());
                        }
                    }
                    // File options are only checked here. A label that still shows the "no file
                    // selected" text means nothing was picked. The file content itself was put
                    // into the options by onActivityResult.
                    if (customOptnList.get(i).getType().equals("file")) {
                        if (customOptnList.get(i).getIsRequired() == 1) {
                            TextView fileAttachedTV = (TextView) findViewById(customOptnList.get(i).getAssociatedId());
                            if (fileAttachedTV.getText().equals(getResources().getString(R.string.no_file_selected))) {
                                isAllReqOptnFilled = false;
                                if (canShowReqDialog) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                    String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_);
                                    builder.setMessage(errorMsg);
                                    builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                    builder.setCancelable(true);
                                    builder.create().show();
                                    canShowReqDialog = false;
                                }
                            }
                        }
                    }
                    // The option's old array is removed, then rebuilt from every checked box in
                    // checkBoxList whose option_id equals this option's id; boxes of other options
                    // are skipped. With values 31 and 32 checked for option 15, the entry becomes
                    // "15": [31, 32].
                    if (customOptnList.get(i).getType().equals("checkbox") || customOptnList.get(i).getType().equals("multiple")) {
                        optionsObj.remove("" + customOptnList.get(i).getOptionId());
                        if (customOptnList.get(i).getIsRequired() == 1 || !checkBoxList.isEmpty()) {
                            boolean isCheckNonoptnCB = false;
                            for (int k = 0; k < checkBoxList.size(); k++) {
                                MultiOptionData multiOptnData = checkBoxList.get(k);
                                CheckBox CB = (CheckBox) findViewById(multiOptnData.getId());
                                if (CB.isChecked() && multiOptnData.getOption_id() == customOptnList.get(i).getOptionId()) {
                                    isCheckNonoptnCB = true;
                                    break;
                                }
                            }

                            if (!isCheckNonoptnCB && customOptnList.get(i).getIsRequired() == 1) {
                                isAllReqOptnFilled = false;
                                if (canShowReqDialog) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this);
                                    String errorMsg = getResources().getString(R.string.field_) + customOptnList.get(i).getTitle() +getResources().getString(R.string._is_not_complete_);
                                    builder.setMessage(errorMsg);
                                    builder.setPositiveButton(getResources().getString(android.R.string.ok), null);
                                    builder.setCancelable(true);
                                    builder.create().show();
                                    canShowReqDialog = false;
                                }
                            } else if (isCheckNonoptnCB) {
                                JSONArray arr = new JSONArray();
                                for (int k = 0; k < checkBoxList.size(); k++) {
                                    MultiOptionData multiOptnData = checkBoxList.get(k);
                                    CheckBox CB = (CheckBox) findViewById(multiOptnData.getId());
                                    if (CB.isChecked() && multiOptnData.getOption_id() == customOptnList.get(i).getOptionId()) {
                                        arr.put(multiOptnData.getOptionTypeId());
                                    }
                                }
                                optionsObj.put("" + customOptnList.get(i).getOptionId(), arr);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing view or a time of the wrong shape, blocks the
                // request.
                isAllReqOptnFilled = false;
                e.printStackTrace();
                Log.d("Exception in add to cart on click", e.getMessage());
            }
            // The task starts before the progress dialog is assigned. This order still works
            // because the task's onPostExecute, which dismisses the dialog, runs later on this
            // same main thread.
            if (isAllReqOptnFilled) {
                Log.d("inputByUser.toString()", inputByUser.toString());
                new CheckoutAddtoCartConnection().execute(inputByUser.toString());
                progress = ProgressDialog.show(ViewProductDownloadable.this, getResources().getString(R.string.please_wait),
                        getResources().getString(R.string.processing_request_response), true);
                progress.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Sends the cart request in the background. params[0] is inputByUser as JSON, and a second
     * argument marks the single retry. onPostExecute works from CheckoutAddtoCartobject, which
     * stays null on any failure.
     */
    private class CheckoutAddtoCartConnection extends AsyncTask<String, String, Object> {
        private Object CheckoutAddtoCartResponse;
        private JSONObject CheckoutAddtoCartobject;

        @Override
        protected String doInBackground(String... params) {
            String status = "no";
            try {

                // HTTP transport from the base activity. It is also passed to the session service
                // when a new session is needed.
                HttpTransportSE httpTransport = getHttpTransportSE();
                // "Session_Not_Loggin" marks a session that was rejected earlier. In that case a
                // fresh session is fetched and stored in SessionManager before the call is built. The
                // stored marker becomes "noSessionId", so the next task does not fetch another
                // session.
                String sessionId = configShared.getString("SESSION_ID", "5");
                if (sessionId.equalsIgnoreCase("Session_Not_Loggin"))
                {
                    sessionId = SplashScreen.sessionService.getSessionId(httpTransport);
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "noSessionId");
                    editor.apply();
                }

                // SOAP request for the add-to-cart method in NAMESPACE. Its sessionId and
                // attributes properties are added below.
                SoapObject CatalogGetproductDetails = new SoapObject(NAMESPACE,
                        "doduaeCheckoutAddtoCart");

                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(CatalogGetproductDetails);
                // The session sent is always SessionManager.sessionId. This is the value refreshed just
                // above, not the local sessionId read from preferences.
                CatalogGetproductDetails.addProperty("sessionId", SessionManager.sessionId);
                // Attributes are sent as one JSON string; storeId defaults to "1" and customerId
                // to an empty string. Example:
                // {"storeId":"1","customerId":"42","productId":57,"qty":"2","params":{"options":{},"links":{"0":7}}}.
                JSONObject objValue = new JSONObject();

                objValue.put("storeId", configShared.getString("storeId", "1"));
                SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
                objValue.put("customerId", customerData.getString("customerId", ""));
                objValue.put("productId", productId);
                objValue.put("qty", qtyOfproduct);
                // params[0] is parsed back into an object, so it nests as JSON rather than as a
                // quoted string. Text that is not valid JSON throws, and the task returns "no".
                objValue.put("params", new JSONObject(params[0]));
                String attributes = objValue.toString();
                Log.d("params", "" + attributes);

                // The attributes go as one string-typed property named "attributes".
                PropertyInfo attributesPI = new PropertyInfo();
                attributesPI.setName("attributes");
                attributesPI.setValue("" + attributes);
                attributesPI.setType(attributes.getClass());

                CatalogGetproductDetails.addProperty(attributesPI);
                // The loop ends after a call returns, or when an IO error, a fault or a parse
                // error leaves the method.
                boolean callPending = true;
                while (callPending) {
                    try {
                        httpTransport.call(NAMESPACE, envelope);
                        callPending = false;
                    } catch (IOException e) {
                        Log.d("create account ", "Io exception bufferedIOStream closed" + e);
                        throw e;
                    }
                    try {
                        // A SOAP fault here, unlike an IO error, is treated as a rejected session.
                        CheckoutAddtoCartResponse = envelope.getResponse();
                    } catch (SoapFault e) {
                        Log.d("Exception sessionId", e.getMessage());
                        editor = configShared.edit();
                         editor.putString("SESSION_ID", "Session_Not_Loggin");
                        editor.apply();

                        // One retry, marked by a second argument; a fault in the retry ends the task.
                        if (params.length < 2) {
                            // The retry carries a second argument, so a fault in it does not start
                            // a third task. Cancelling this task keeps its onPostExecute from
                            // running, which leaves the progress dialog for the retry to dismiss.
                            new CheckoutAddtoCartConnection().execute(params[0], "retry");
                            this.cancel(true);
                        }
                        return status;
                    }
                    // The response text is parsed as JSON. If parsing fails, the object stays null
                    // and the outer catch logs the error.
                    CheckoutAddtoCartobject = new JSONObject(CheckoutAddtoCartResponse.toString());
                    Log.d("CheckoutAddtoCartobject", CheckoutAddtoCartobject.toString());
                }
                // Reached only after a response has been parsed.
                status = "yes";
            } catch (

                    Exception e) {
                Log.d("Exception in CheckoutAddtoCartConnection", e.toString());
            }
            return status;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // The progress dialog closes in every case. A null response object means the request
            // failed, and no message is shown.
            progress.dismiss();
            try {
                if (CheckoutAddtoCartobject == null) {
                    return;
                }
                Toast.makeText(getApplicationContext(), CheckoutAddtoCartobject.getString("message"), Toast.LENGTH_SHORT).show();
                // The server's "message" is always shown. An "error" of 0 then opens the cart.
                if (CheckoutAddtoCartobject.getInt("error") == 0) {
                    startActivity(new Intent(ViewProductDownloadable.this, Cart.class));
                }

            } catch (JSONException e) {
                Log.d("Exception in post add to cart", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Request codes for selector results: 2 for a set of files and 0 for one file.
     */
    private static final int REQUEST_GET_DIR = 2;
    private static final int REQUEST_GET_SINGLE_FILE = 0;
    /**
     * Intent for the single-file selector, started by the browse buttons of file options.
     */
    Intent fileintent;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GET_SINGLE_FILE:
                if (resultCode == RESULT_OK) {

                    // The selector returns the picked file's Uri in the "file" extra, and its path
                    // is opened as a local file.
                    Uri uri = data.getParcelableExtra("file");

                    File file = new File(uri.getPath());

                    // The whole file is read into memory with one read call; its length is cast to
                    // int.
                    int size = (int) file.length();
                    byte[] fileBytes = new byte[size];

                    try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file))) {
                        buf.read(fileBytes, 0, fileBytes.length);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    String name = file.getName();
                    String filetype = "";
                    // Content type guessed from the file's URL connection. It stays empty when
                    // opening the connection fails.
                    try {
                        URLConnection urlConnection = file.toURL().openConnection();
                        filetype = urlConnection.getContentType();
                        urlConnection.getInputStream().close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Base64 of the file content, with the line breaks that Base64.DEFAULT adds.
                    String base64 = Base64.encodeToString(fileBytes, Base64.DEFAULT);
                    JSONObject jsonobj = new JSONObject();
                    try {
                        // The object is filed under the option id taken from the browse button,
                        // fileBtnId, and encodeImage is added after filing. Because the stored
                        // value is this same object, the content still goes out with the request.
                        // With an empty file name, nothing is attached.
                        if (!name.equals("")) {
                            jsonobj.put("name", name);
                            jsonobj.put("type", filetype);
                            inputByUser.getJSONObject("options").put("" + fileBtnId, jsonobj);
                        }
                        jsonobj.put("encodeImage", base64);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The label shows the file name. That change is what makes add-to-cart
                    // validation count the file option as filled.
                    TextView tv = (TextView) findViewById(fileTvId);
                    tv.setText(name);

                }
                break;

            case REQUEST_GET_DIR:
                if (resultCode == RESULT_OK) {
                    // Collects the returned paths, each followed by CRLF.
                    ArrayList<Uri> uri = data.getParcelableArrayListExtra("files");
                    StringBuilder sb = new StringBuilder();
                    for (Uri file : uri) {
                        sb.append(file.getPath());
                        sb.append("\r\n");
                    }

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStop() {
        super.onStop();
        // From now on, onPostExecute will not post the guest login prompt.
        active = false;
    }

    /**
     * Copies "cartCount" from the product response into the stored "cartItems" count and refreshes
     * the badge. Parsing to int and back normalizes the text, so "03" is stored as "3".
     * Non-numeric text throws and is caught, leaving both the count and the badge unchanged.
     */
    public void setCartbadge() {
        try {
            if (mainObject.has("cartCount")) {
                Log.d("DEBUG", mainObject.getString("cartCount"));
                SharedPreferences.Editor customerEditor = getSharedPreferences("customerData", Context.MODE_PRIVATE).edit();
                customerEditor.putString("cartItems", String.valueOf(Integer.parseInt(mainObject.getString("cartCount"))));
                customerEditor.apply();
                if (itemCart != null) {
                    SharedPreferences mCustomerDataPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
                    Utils.setBadgeCount(this, (LayerDrawable) itemCart.getIcon(), mCustomerDataPreferences.getString("cartItems", "0"));
                }
            } else {
                Log.d("DEBUG", "noValue for cartCount");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by a file option's browse button and read in onActivityResult. They hold the option id
     * that gets the file and the id of the label that shows its name.
     */
    static int fileBtnId, fileTvId;

    /**
     * Hook called at the start of Connection.onPostExecute, before any view is filled; it is empty
     * here.
     */
    protected void addAssignSellerLayout() {
    }

    /**
     * Second hook called at the start of Connection.onPostExecute; also empty here.
     */
    protected void addSoldByLayout() {
    }

    public void onClickAddToWishListTV(View v) {
        SharedPreferences mCustomerDataPreferences = getSharedPreferences("customerData", Context.MODE_PRIVATE);
        Boolean isLoggedIn = mCustomerDataPreferences.getBoolean("isLoggedIn", false);
        // Logged-in users confirm first, while guests get the login prompt instead.
        if (isLoggedIn) {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            progress = ProgressDialog.show(ViewProductDownloadable.this, getResources().getString(R.string.please_wait),
                                    getResources().getString(R.string.processing_request_response), true);
                            progress.setCanceledOnTouchOutside(false);
                            try {
                                // The id is taken from mainObject right before the task starts,
                                // because the task reads the static itemId.
                                itemId = mainObject.getInt("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            new AddWishToListConnection().execute();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:

                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this, R.style.alertDialog);
            builder.setMessage(R.string.are_you_sure_you_want_to_add_item_to_wish_list_).setNegativeButton(getResources().getString(android.R.string.no), dialogClickListener).setPositiveButton(getResources().getString(android.R.string.yes), dialogClickListener).show();
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            startActivity(new Intent(ViewProductDownloadable.this, LoginRegisterActivity.class));
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }

                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(ViewProductDownloadable.this, R.style.alertDialog);
            builder.setMessage(R.string.you_are_not_logged_in_please_login_to_continue).setNegativeButton(getResources().getString(android.R.string.cancel), dialogClickListener).setPositiveButton(getResources().getString(android.R.string.ok), dialogClickListener).show();
        }
    }

    /**
     * Adds the product in itemId to the wishlist, with the same session handling as the cart task.
     * An empty argument list means a first attempt, and any argument marks the retry.
     */
    private class AddWishToListConnection extends AsyncTask<String, String, Object> {
        private Object addToWishListResponse;
        private JSONObject addToWishListobject;

        @Override
        protected String doInBackground(String... params) {
            String status = "no";
            try {

                HttpTransportSE httpTransport = getHttpTransportSE();
                String sessionId = configShared.getString("SESSION_ID", "5");
                if (sessionId.equalsIgnoreCase("Session_Not_Loggin"))
                {
                    sessionId = SplashScreen.sessionService.getSessionId(httpTransport);
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "noSessionId");
                    editor.apply();
                }

                SoapObject CatalogGetproductDetails = new SoapObject(
                        NAMESPACE, "doduaeCatalogAddtoWishlist");

                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(CatalogGetproductDetails);
                CatalogGetproductDetails.addProperty("sessionId", SessionManager.sessionId);
                JSONObject objValue = new JSONObject();

                objValue.put("storeId", configShared.getString("storeId", "1"));
                SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
                objValue.put("customerId", customerData.getString("customerId", ""));
                objValue.put("productId", itemId);
                String attributes = objValue.toString();

                PropertyInfo attributesPI = new PropertyInfo();
                attributesPI.setName("attributes");
                attributesPI.setValue("" + attributes);
                attributesPI.setType(attributes.getClass());

                CatalogGetproductDetails.addProperty(attributesPI);
                boolean callPending = true;
                while (callPending) {
                    try {
                        httpTransport.call(NAMESPACE, envelope);
                        callPending = false;
                    } catch (IOException e) {
                        Log.d("create account ", "Io exception bufferedIOStream closed" + e);
                        throw e;
                    }
                    try {
                        addToWishListResponse = envelope.getResponse();
                    } catch (SoapFault e) {
                        Log.d("Exception sessionId", e.getMessage());
                        editor = configShared.edit();
                         editor.putString("SESSION_ID", "Session_Not_Loggin");
                        editor.apply();

                        // One retry, marked by an argument; a fault in the retry ends the task.
                        if (params.length == 0) {
                            // The retry passes "retry", so params is no longer empty and a second
                            // fault ends that task. This task is cancelled, so its onPostExecute
                            // does not run.
                            new AddWishToListConnection().execute("retry");
                            this.cancel(true);
                        }
                        return status;
                    }
                    String results = addToWishListResponse.toString();
                    // Parsed wishlist response; a parse failure leaves it null.
                    addToWishListobject = new JSONObject(results);
                    Log.d("add to wishlist o/p response", results);
                }
                status = "yes";
            } catch (Exception e) {
                Log.d("Exception in Doin back", e.toString());
            }
            return status;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            progress.dismiss();
            try {
                if (addToWishListobject == null) {
                    return;
                }
                // Only status 1 gives a confirmation toast. Other statuses and failures end
                // silently after the dialog closes.
                if (addToWishListobject.getInt("status") == 1) {
                    Toast.makeText(getApplicationContext(), R.string.product_added_to_wishlist, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    public void openReview(View view) {
    }

    /**
     * Loads the product details in the background, then builds all product views in onPostExecute.
     * spinnerIdList gathers the generated id of each drop-down spinner.
     */
    private class Connection extends AsyncTask<String, String, Object> {
        ArrayList<Integer> spinnerIdList;

        @Override
        protected String doInBackground(String... params) {
            String status = "no";
            try {
                HttpTransportSE httpTransport = getHttpTransportSE();
                String sessionId = configShared.getString("SESSION_ID", "5");
                if (sessionId.equalsIgnoreCase("Session_Not_Loggin"))
                {
                    sessionId = SplashScreen.sessionService.getSessionId(httpTransport);
                    SessionManager.getInstance().setSessionId(sessionId);
                    editor = configShared.edit();
                    editor.putString("SESSION_ID", "noSessionId");
                    editor.apply();
                }

                SoapObject ProductDetails = new SoapObject(NAMESPACE, "doduaeCatalogGetproductDetails");

                SoapSerializationEnvelope envelope = getSoapSerializationEnvelope(ProductDetails);
                ProductDetails.addProperty("sessionId", SessionManager.sessionId);
                JSONObject objValue = new JSONObject();
                // Request attributes are the store id, which defaults to "1", the screen width,
                // the customer id and the product id, for example
                // {"storeId":"1","width":1080,"customerId":"42","productId":57}.
                objValue.put("storeId", configShared.getString("storeId", "1"));
                objValue.put("width", screen_width);
                SharedPreferences customerData = getSharedPreferences("customerData", MODE_PRIVATE);
                objValue.put("customerId",customerData.getString("customerId",""));
                objValue.put("productId", productId);
                String attributes = objValue.toString();

                PropertyInfo attributesPI = new PropertyInfo();
                attributesPI.setName("attributes");
                attributesPI.setValue("" + attributes);
                attributesPI.setType(attributes.getClass());

                ProductDetails.addProperty(attributesPI);
                boolean callPending = true;
                while (callPending) {
                    try {
                        httpTransport.call(NAMESPACE, envelope);
                        callPending = false;
                    } catch (IOException e) {
                        Log.d("create account ", "Io exception bufferedIOStream closed" + e);
                        throw e;
                    }
                    try {
                        // mainObject is replaced only when a response arrives without a SOAP
                        // fault. A parse error goes to the outer catch.
                        mainResponse = envelope.getResponse();
                        mainObject = new JSONObject(mainResponse.toString());
                    } catch (SoapFault e) {
                        Log.d("Exception sessionId", e.getMessage());
                        editor = configShared.edit();
                        editor.putString("SESSION_ID", "Session_Not_Loggin");
                        editor.apply();

                        // A fault starts a new details task and cancels this one, so this task's
                        // onPostExecute does not build views from an old or null mainObject.
                        new Connection().execute();

                        this.cancel(true);
                        return status;
                    }

                    Log.d("somedata", mainObject + "");
                }

                status = "yes";
            } catch (Exception e) {
                Log.d("Exception in Doin back", e.toString());
                // Any other failure, IO errors included, closes the screen.
                finish();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Subclass hooks run before the views are filled.
            addSoldByLayout();
            addAssignSellerLayout();
            spinnerIdList = new ArrayList<>();
            resultDataList = new ArrayList<>();
            try {
                // The cart badge comes first, then each section below reads its part of
                // mainObject. A missing key throws and stops the rest of the setup.
                setCartbadge();

                productImageArr = new JSONArray(mainObject.getJSONArray("imageGallery").toString());

                TextView productNametv = (TextView) findViewById(R.id.product_name);
                productNametv.setText(mainObject.getString("name"));

                // Pattern and precision used by every price text built here and in updatePrice.
                // The pattern holds "%s" where the number goes.
                PriceFormat priceFormat = new PriceFormat(mainObject.getJSONObject("priceFormat").getString("pattern"), mainObject.getJSONObject("priceFormat").getInt("precision"));

                // A JSON null price counts as 0. The same rule applies to msrpEnabled and
                // msrpDisplayActualPriceType below.
                Double productPrice = 0.0;
                if (!mainObject.get("price").toString().equals("null")) {
                    productPrice = mainObject.getDouble("price");
                }
                int msrpEnabled = 0;

                if (!mainObject.get("msrpEnabled").toString().equals("null")) {
                    msrpEnabled = mainObject.getInt("msrpEnabled");
                }
                int msrpDisplayActualPriceType = 0;

                if (!mainObject.get("msrpDisplayActualPriceType").toString().equals("null")) {
                    msrpDisplayActualPriceType = mainObject.getInt("msrpDisplayActualPriceType");
                }

                setTitle(mainObject.getString("name"));

                // ProductData keeps the base price apart from currentPrice. Percentage upgrades
                // are taken of the base price, while currentPrice is the starting total in
                // updatePrice.
                productData = new ProductData(mainObject.getString("name"), mainObject.getString("description"), mainObject.getString("shortDescription"), mainObject.getString("availability"), productPrice, msrpEnabled, mainObject.getInt("isInRange"), priceFormat, msrpDisplayActualPriceType, mainObject.getString("formatedPrice"), "");

                productData.setCurrentPrice(productPrice);

                TextView productpricetv = ((TextView) findViewById(R.id.product_price));
                productpricetv.bringToFront();

                // Applies when "isInRange" is "1" and the formatted special price is not "$0.00".
                // The regular formatted price moves to special_product_price, struck through at
                // 14sp, and productData's formatted and current price switch to the special one.
                // With price 50 and special price 40, "$50.00" shows struck through, product_price
                // shows the special text and updatePrice starts from 40.
                if ("1".equalsIgnoreCase(mainObject.getString("isInRange")) && !mainObject.getString("formatedSpecialPrice").equalsIgnoreCase("$0.00")) {
                    ((TextView) findViewById(R.id.special_product_price)).setText(productData.getFormatedPrice());
                    productData.setFormatedPrice(mainObject.getString("formatedSpecialPrice"));
                    productData.setCurrentPrice(Double.parseDouble(mainObject.getString("specialPrice")));
                    ((TextView) findViewById(R.id.special_product_price)).setPaintFlags(((TextView) findViewById(R.id.product_price)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    ((TextView) findViewById(R.id.special_product_price)).setTextSize(14);
                    findViewById(R.id.special_product_price).setVisibility(View.VISIBLE);
                }

                findViewById(R.id.price_marker).setVisibility(View.VISIBLE);
                // msrpEnabled 2 and 0 both show the formatted price. msrpEnabled 1 shows it only
                // for display types 1 and 4; for other types, product_price keeps the text the
                // layout gave it.
                if (productData.getMsrpEnabled() == 2) {
                    productpricetv.setText(productData.getFormatedPrice());
                } else if (productData.getMsrpEnabled() == 1) {

                    if (productData.getMsrpDisplayActualPriceType() == 1 || productData.getMsrpDisplayActualPriceType() == 4) {
                        productpricetv.setText(productData.getFormatedPrice());
                    }
                } else {
                    if (productData.getMsrpDisplayActualPriceType() == 1 || productData.getMsrpDisplayActualPriceType() == 4) {
                        productpricetv.setText(productData.getFormatedPrice());

                    } else {
                        productpricetv.setText(productData.getFormatedPrice());
                    }
                }
                ScrollView scrollView = (ScrollView) findViewById(R.id.view_product_scroll_view);

                ((TextView) findViewById(R.id.product_availability)).setText(productData.getAvailability());
                ((TextView) findViewById(R.id.product_shortDescription)).setText(productData.getShortDescription());
                // Averages every "ratingValue", so values 4, 5 and 3 give 4.0. The review count
                // comes from "reviewList". Without ratings, the rating row is hidden.
                if (mainObject.getJSONArray("ratingData").length() != 0 && mainObject.has("ratingData")) {
                    double averageRating = 0.0;
                    int lengthArr = mainObject.getJSONArray("ratingData").length();
                    for (int i = 0; i < lengthArr; i++) {
                        averageRating = averageRating + mainObject.getJSONArray("ratingData").getJSONObject(i).getDouble("ratingValue");
                    }
                    averageRating = averageRating / lengthArr;
                    ((RatingBar) findViewById(R.id.productRating)).setRating((float) averageRating);
                    ((TextView) findViewById(R.id.noOfReviewTV)).setText(mainObject.getJSONArray("reviewList").length() + getResources().getString(R.string._reviews_s_));
                } else {
                    findViewById(R.id.productRatinglayout).setVisibility(View.GONE);


                }
                LinearLayout imageButtonLayout = (LinearLayout) findViewById(R.id.smallImageBtnlayout);

                // One thumbnail per gallery item, tagged with its index for
                // changeProductsLargeImage. Each pass also resets the main image to item 0, sets
                // its height to the screen width, and binds its click to open the gallery at index
                // 0.
                for (int i = 0; i < productImageArr.length(); i++) {
                    ImageView imgView;
                    View smallImageView = getLayoutInflater().inflate(R.layout.layout_view_product_small_image_view, null);
                    smallImageView.setId(View.generateViewId());
                    smallImageView.setTag(i);
                    ImageView imageView = (ImageView) findViewById(R.id.product_image_view);
                    imageView.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, screen_width));
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ViewProductDownloadable.this, ViewPagerExampleActivity.class);
                            try {
                                intent.putExtra("imageUrl", productImageArr.getJSONObject(0).getString("largeImage"));
                                intent.putExtra("productName", mainObject.getString("name"));
                                intent.putExtra("productImageArr", productImageArr.toString());
                                intent.putExtra("imageSelection", 0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            startActivity(intent);
                        }
                    });
                    Picasso.get().load(productImageArr.getJSONObject(0).getString("largeImage")).into(imageView);

                    imageButtonLayout.addView(smallImageView);
                    String smallImageUrl = productImageArr.getJSONObject(i).getString("smallImage");
                    imgView = (ImageView) smallImageView.findViewById(R.id.smallimageButton);

                    Picasso.get().load(smallImageUrl).into(imgView);
                    smallImageView.setTag(i);
                    // A 1-pixel transparent spacer goes between thumbnails but not after the last
                    // one, so three images give thumb, spacer, thumb, spacer, thumb.
                    if (i < productImageArr.length() - 1) {
                        View verticalLine = new View(ViewProductDownloadable.this);
                        // set view params

                        verticalLine.setLayoutParams(new ActionBar.LayoutParams(1, ActionBar.LayoutParams.MATCH_PARENT));
                        verticalLine.setBackgroundColor(Color.TRANSPARENT);
                        imageButtonLayout.addView(verticalLine);
                    }
                }

                LinearLayout productLayout = (LinearLayout) findViewById(R.id.view_product_downloadable_detail_layout);
                // Each tier price string from the response becomes one padded line. An empty array
                // leaves the section hidden.
                if (mainObject.has("tierPrices") && mainObject.getJSONArray("tierPrices").length() != 0) {
                    findViewById(R.id.tierPricesLinearLayoutStyle).setVisibility(View.VISIBLE);
                    LinearLayout tierPricesLinearLayout = (LinearLayout) findViewById(R.id.tierPricesLinearLayout);
                    if (!mainObject.getJSONArray("tierPrices").toString().equals("[]")) {
                        tierPrices = new JSONArray(mainObject.getJSONArray("tierPrices").toString());
                        for (int i = 0; i < tierPrices.length(); i++) {
                            Log.d("signal", tierPrices.getString(i) + "");
                            TextView tv = new TextView(ViewProductDownloadable.this);
                            tv.setText(tierPrices.getString(i));
                            tv.setPadding(5,5,5,5);
                            tierPricesLinearLayout.addView(tv);
                        }
                    }
                }
                LinearLayout linksLayout = (LinearLayout) findViewById(R.id.links_ll);
                // Links appear only for available products. When they are sold separately, the
                // title gets a red asterisk, because add to cart then needs at least one checked
                // link.
                if (mainObject.has("links") && mainObject.getInt("isAvailable") == 1) {
                    JSONObject linksObj = mainObject.getJSONObject("links");
                    DownloadableInformationData downloadableInformationData = new DownloadableInformationData(linksObj.getString("title"), linksObj.getInt("linksPurchasedSeparately"));
                    TextView linksTv = new TextView(ViewProductDownloadable.this);
                    linksTv.setTypeface(null, Typeface.BOLD);
                    linksTv.setPadding(5,5,5,5);
                    linksTv.setId(View.generateViewId());
                    if(downloadableInformationData.getLinksPurchasedSeparately()!= 1) {
                        linksTv.setText(Html.fromHtml(downloadableInformationData.getTitle()));
                    }else{
                        linksTv.setText(Html.fromHtml(downloadableInformationData.getTitle()+"<font color=\"#FF2107\">*</font>"));
                    }
                    linksLayout.addView(linksTv);
                    for (int i = 0; i < linksObj.getJSONArray("linkData").length(); i++) {
                        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View eachLinkView = layoutInflater.inflate(R.layout.item_links_downloadable_product, null);
                        CheckBox cb = eachLinkView.findViewById(R.id.each_link_check_box);
                        // Each link checkbox gets a generated id. That id is stored with the link
                        // id and price in linkDataList, so updatePrice and add to cart can find
                        // the box.
                        int id_ = View.generateViewId();
                        cb.setId(id_);
                        linkDataList.add(new LinkData(id_, linksObj.getJSONArray("linkData").getJSONObject(i).getInt("id"), linksObj.getJSONArray("linkData").getJSONObject(i).getString("linkTitle"), linksObj.getJSONArray("linkData").getJSONObject(i).getDouble("price"), linksObj.getJSONArray("linkData").getJSONObject(i).getString("formatedPrice")));
                        // A link with a non-zero price shows that price after a plus sign, for
                        // example "Chapter 1+$5.00".
                        if(linksObj.getJSONArray("linkData").getJSONObject(i).getDouble("price")!=0){
                            cb.setText(linksObj.getJSONArray("linkData").getJSONObject(i).getString("linkTitle")+"+"+linksObj.getJSONArray("linkData").getJSONObject(i).getString("formatedPrice"));
                        }else{
                            cb.setText(linksObj.getJSONArray("linkData").getJSONObject(i).getString("linkTitle"));
                        }
                        // Links not sold separately are shown as a disabled list with the box
                        // drawable hidden, so they cannot be checked one by one.
                        if(downloadableInformationData.getLinksPurchasedSeparately()!=1) {
                             cb.setEnabled(false);
                            cb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                            cb.setPadding(15,0,0,0);
                        }
                            // Each click on a link checkbox recomputes the total.
                            cb.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("signal", "onCheck click");
                                    updatePrice();
                                }
                            });
                           // A per-link sample shows when "haveLinkSample" is "1". The sample
                           // label's tag is the link's index; its click reads that link's "url"
                           // and "fileName" from mainObject and starts a download.
                           if(linksObj.getJSONArray("linkData").getJSONObject(i).has("haveLinkSample")&& linksObj.getJSONArray("linkData").getJSONObject(i).getString("haveLinkSample").equals("1")){

                            TextView linkSampleTitle = (TextView) eachLinkView.findViewById(R.id.sampleTV);
                            linkSampleTitle.setVisibility(View.VISIBLE);
                            linkSampleTitle.setText(Html.fromHtml("(<font color=\"#0077CC\">" + linksObj.getJSONArray("linkData").getJSONObject(i).getString("linkSampleTitle") + "</font>)"));
                            linkSampleTitle.setTag(i);
                            linkSampleTitle.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = "";
                                    int index = (int) v.getTag();
                                    String fileName="";
                                    try {
                                        url = mainObject.getJSONObject("links").getJSONArray("linkData").getJSONObject(index).getString("url");
                                        fileName = mainObject.getJSONObject("links").getJSONArray("linkData").getJSONObject(index).getString("fileName");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.d("url", url);
                                    Toast.makeText(getApplicationContext(), R.string.download_started1, Toast.LENGTH_SHORT).show();
                                    downloadFromUrl(url,fileName);

                                }
                            });
                        }
                        linksLayout.addView(eachLinkView);
                    }
                    Log.d("DEBUG hasSample", mainObject.getJSONObject("samples").getString("hasSample") + "");
                    // The samples block shows when "hasSample" is "true" or "1". Each sample's
                    // index tag is used the same way against "linkSampleData".
                    if (mainObject.getJSONObject("samples").getString("hasSample").equals("true") || mainObject.getJSONObject("samples").getString("hasSample").equals("1")) {
                        TextView sampleTitle = new TextView(ViewProductDownloadable.this);
                        sampleTitle.setTypeface(null, Typeface.BOLD);
                        sampleTitle.setPadding(5,5,5,5);
                        sampleTitle.setText(mainObject.getJSONObject("samples").getString("title"));
                        linksLayout.addView(sampleTitle);
                        for (int i = 0; i < mainObject.getJSONObject("samples").getJSONArray("linkSampleData").length(); i++) {
                            TextView sampleLink = new TextView(ViewProductDownloadable.this);
                            sampleLink.setTextSize(16);
                            sampleLink.setPadding(15, 0, 0, 5);
                            sampleLink.setText(Html.fromHtml("<font color=\"#0077CC\">" + mainObject.getJSONObject("samples").getJSONArray("linkSampleData").getJSONObject(i).getString("sampleTitle") + "</font>"));
                            sampleLink.setPaintFlags(sampleLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                            sampleLink.setTag(i);
                            sampleLink.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String url = "";
                                    int index = (int) v.getTag();
                                    String fileName = "";
                                    try {
                                        url = mainObject.getJSONObject("samples").getJSONArray("linkSampleData").getJSONObject(index).getString("url");
                                        fileName = mainObject.getJSONObject("samples").getJSONArray("linkSampleData").getJSONObject(index).getString("fileName");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Log.d("url", url);
                                    Toast.makeText(getApplicationContext(), R.string.download_started1, Toast.LENGTH_SHORT).show();
                                    downloadFromUrl(url, fileName);
                                }
                            });
                            linksLayout.addView(sampleLink);
                        }
                    }
                        // The link list is handed to the information object after all links have
                        // been added.
                        downloadableInformationData.setLinkDataList(linkDataList);
                } else {
                    // Without links, or for an unavailable product, the links block is hidden.
                    findViewById(R.id.links_ll_outer).setVisibility(View.GONE);
                }
                // Custom options are built only for available products with a non-empty
                // "customOptions" array. Each option gets a title line, then the widget for its
                // type.
                if ( !mainObject.getJSONArray("customOptions").toString().equals("[]") && mainObject.getInt("isAvailable") == 1) {
                    customOptionsArr = new JSONArray(mainObject.getJSONArray("customOptions").toString());
                    for (int i = 0; i < customOptionsArr.length(); i++) {
                        // One CustomoptionData per option, in array order, so index i is shared
                        // with customOptionsArr.
                        customOptnList.add(new CustomoptionData(customOptionsArr.getJSONObject(i).getString("title"), customOptionsArr.getJSONObject(i).getString("type"), customOptionsArr.getJSONObject(i).getInt("is_require"), customOptionsArr.getJSONObject(i).getDouble("unformated_default_price"), customOptionsArr.getJSONObject(i).getString("formated_default_price"), customOptionsArr.getJSONObject(i).getString("price_type"), customOptionsArr.getJSONObject(i).getInt("option_id"), customOptionsArr.getJSONObject(i).getInt("product_id"), 0.0, 0));
                        String tvText = customOptnList.get(i).getTitle();
                        TextView title_tv = new TextView(ViewProductDownloadable.this);

                        title_tv.setTextSize(18);
                        title_tv.setPadding(0, 15, 0, 15);

                        boolean isDefaultPrixeNotZero = false;
                        // Required options get a red asterisk in the title HTML.
                        if (customOptnList.get(i).getIsRequired() == 1) {
                            tvText = tvText + "<font color=\"#FF2107\">*</font></small></i>";
                        }

                        if (customOptnList.get(i).getUnformatedDefaultPrice() != 0) {
                            isDefaultPrixeNotZero = true;
                        }

                        // A price type other than "fixed" is a percentage of the base price. With
                        // price 80, default price 25, precision 2 and pattern "$%s", 80 × 25 / 100
                        // = 20 gives " +$20.00". Fixed prices use the server's formatted text.
                        if (isDefaultPrixeNotZero) {
                            String formatedDefaultPrice = customOptnList.get(i).getFormatedDefaultPrice();
                            if (!customOptnList.get(i).getPriceType().equals("fixed")) {
                                Double price = productData.getPrice();
                                Double upgradePrice = customOptnList.get(i).getUnformatedDefaultPrice();
                                String pattern = productData.getPriceFormat().getPattern();
                                int precision = productData.getPriceFormat().getPrecision();
                                Double priceDouble = (price * upgradePrice) / 100;
                                String priceStr = String.format("%." + precision + "f", priceDouble);
                                tvText = tvText + " +" + pattern.replaceAll("%s", priceStr);

                            } else {
                                tvText = tvText + "  +" + formatedDefaultPrice;
                            }
                        }
                        title_tv.setText(Html.fromHtml(tvText));

                        title_tv.setPadding(0, 10, 0, 10);

                        productLayout.addView(title_tv);


                        // Field and area options share one single-line EditText. Its default price
                        // is stored only when non-zero, and every text change recomputes the
                        // total.
                        if (customOptnList.get(i).getType().equals("field") || customOptnList.get(i).getType().equals("area")) {
                            final EditText itemValue = new EditText(ViewProductDownloadable.this);

                            itemValue.setSingleLine();
                            Double defaultPrice = customOptionsArr.getJSONObject(i).getDouble("default_price");
                            int id = View.generateViewId();
                            itemValue.setId(id);
                            customOptnList.get(i).setId(id);
                            if (isDefaultPrixeNotZero) {
                                customOptnList.get(i).setDefaultPrice(defaultPrice);
                            }

                            itemValue.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    Log.d("signal", "afterTextChanged");
                                    updatePrice();
                                }
                            });

                            productLayout.addView(itemValue);

                            // A hint for the character limit shows unless "max_characters" is "0".
                            if (!customOptionsArr.getJSONObject(i).getString("max_characters").equals("0")) {
                                TextView max_charector = new TextView(ViewProductDownloadable.this);
                                max_charector.setTextSize(12);

                                max_charector.setText(Html.fromHtml(getResources().getString(R.string.maximum_number_of_characters_) + "<b>" + customOptionsArr.getJSONObject(i).getString("max_characters") + "</b>"));

                                productLayout.addView(max_charector);

                            }


                        }
                        // A file option has a browse button and a label. The button's tag joins
                        // the option id and the label id with "/", for example "12/305". Its click
                        // opens the single-file selector and then stores both ids in fileBtnId and
                        // fileTvId, before any result can arrive.
                        if (customOptnList.get(i).getType().equals("file")) {
                            View fileView = getLayoutInflater().inflate(R.layout.custom_option_file_view, null);
                            int fileSelectedTV_id = View.generateViewId();
                            TextView fileSelectedTV = fileView.findViewById(R.id.fileSelectedTV);
                            fileSelectedTV.setId(fileSelectedTV_id);
                            final Button browseButton = fileView.findViewById(R.id.browseButton);
                            browseButton.setTag("" + customOptnList.get(i).getOptionId() + "/" + fileSelectedTV_id);

                            Log.d("id used", fileSelectedTV_id + "");
                            customOptnList.get(i).setAssociatedId(fileSelectedTV_id);
                            Double defaultPrice = customOptionsArr.getJSONObject(i).getDouble("default_price");
                            if (isDefaultPrixeNotZero) {
                                customOptnList.get(i).setDefaultPrice(defaultPrice);
                            }
                            browseButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    fileintent = new Intent("com.android.doduae.fileselector.single");
                                    startActivityForResult(fileintent, REQUEST_GET_SINGLE_FILE);
                                    String ids[] = ((String) v.getTag()).split("/");
                                    fileBtnId = Integer.parseInt(ids[0]);
                                    fileTvId = Integer.parseInt(ids[1]);
                                }
                            });

                            productLayout.addView(fileView);

                            // Three hint lines follow, showing the allowed extensions and the
                            // "image_size_x" and "image_size_y" values, each in bold after a
                            // prefix string.
                            TextView fileExtTV = new TextView(ViewProductDownloadable.this);
                            fileExtTV.setTextSize(12);
                            String boldString = "<b>" + customOptionsArr.getJSONObject(i).getString("file_extension") + "</b>";
                            fileExtTV.setText(Html.fromHtml(getResources().getString(R.string.allowed_file_extensions_to_upload_) + boldString));
                            fileExtTV.setPadding(0, 2, 0, 2);
                            productLayout.addView(fileExtTV);

                            TextView sizeX = new TextView(ViewProductDownloadable.this);
                            sizeX.setPadding(0, 2, 0, 2);
                            sizeX.setTextSize(12);
                            String boldString1 = "<b>" + customOptionsArr.getJSONObject(i).getString("image_size_x") + "</b>";
                            sizeX.setText(Html.fromHtml(getResources().getString(R.string.allowed_file_extensions_to_upload_) + boldString1));

                            productLayout.addView(sizeX);

                            TextView sizeY = new TextView(ViewProductDownloadable.this);
                            sizeY.setPadding(0, 2, 0, 2);
                            sizeY.setTextSize(12);
                            String boldString2 = "<b>" + customOptionsArr.getJSONObject(i).getString("image_size_y") + "</b>";
                            sizeY.setText(Html.fromHtml(getResources().getString(R.string.allowed_file_extensions_to_upload_) + boldString2));
                            productLayout.addView(sizeY);
                        }
                        // Drop-down options get a spinner whose entry 0 is the "please select"
                        // text. It is matched by a placeholder MultiOptionData at index 0 of the
                        // option's list, with id -1, price 0.0 and type "fixed", so positions line
                        // up and the placeholder adds nothing to the price.
                        if (customOptnList.get(i).getType().equals("drop_down")) {
                            JSONObject optionValObj = customOptionsArr.getJSONObject(i).getJSONObject("optionValues");
                            ArrayList<String> spinnerList = new ArrayList<>();
                            spinnerList.add(getResources().getString(R.string._please_select_));

                            //Multi Option
                            ArrayList<MultiOptionData> MultiOptionListList = new ArrayList<>();
                            MultiOptionListList.add(new MultiOptionData(-1, 0.0, "fixed"));
                            // Values come in the key order of the "optionValues" object, and the
                            // spinner list and MultiOptionListList grow together so they stay in
                            // step. A "default_price" other than the text "0" adds a price suffix:
                            // fixed prices show as formatted text, others as a percentage of the
                            // base price.
                            Iterator<String> it = optionValObj.keys();

                            while (it.hasNext()) {
                                String key = it.next();

                                String optionLabel = optionValObj.getJSONObject(key).getString("title");
                                if (!optionValObj.getJSONObject(key).getString("default_price").equals("0")) {
                                    if (optionValObj.getJSONObject(key).getString("default_price_type").equals("fixed")) {
                                        optionLabel += "  +" + optionValObj.getJSONObject(key).getString("formated_default_price");
                                    } else {

                                        Double price = productData.getPrice();
                                        String pattern = productData.getPriceFormat().getPattern();
                                        int precision = productData.getPriceFormat().getPrecision();
                                        Double upgradePrice = optionValObj.getJSONObject(key).getDouble("default_price");

                                        Double priceDouble = (price * upgradePrice) / 100;
                                        String priceStr = String.format("%." + precision + "f", priceDouble);
                                        optionLabel += " +" + pattern.replaceAll("%s", priceStr);
                                    }
                                }
                                MultiOptionListList.add(new MultiOptionData(optionValObj.getJSONObject(key).getInt("option_type_id"), optionValObj.getJSONObject(key).getDouble("default_price"), optionValObj.getJSONObject(key).getString("default_price_type")));
                                spinnerList.add(optionLabel);
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<>(ViewProductDownloadable.this, android.R.layout.simple_spinner_dropdown_item, spinnerList);
                            Spinner spinner = new Spinner(ViewProductDownloadable.this);
                            int spinnerId = View.generateViewId();
                            spinner.setId(spinnerId);
                            customOptnList.get(i).setId(spinnerId);
                            customOptnList.get(i).setMultiOptionListList(MultiOptionListList);

                            spinnerIdList.add(spinnerId);


                            spinner.setAdapter(adapter);
                            // Position 0 is selected without animation before the listener is set.
                            // Any later selection change recomputes the total.
                            spinner.setSelection(0, false);
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    updatePrice();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {
                                    updatePrice();
                                }
                            });

                            productLayout.addView(spinner);

                        }
                        // Radio options get a group whose first button, "None", sits at child
                        // index 0. It matches a placeholder at index 0 of MultiOptionListList, so
                        // a checked button's child index is also its value's list index.
                        if (customOptnList.get(i).getType().equals("radio")) {
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.topMargin = 3;
                            params.bottomMargin = 3;
                            JSONObject optionValObj = customOptionsArr.getJSONObject(i).getJSONObject("optionValues");

                            RadioGroup rgp = new RadioGroup(ViewProductDownloadable.this);
                            int radioGrpID = View.generateViewId();
                            rgp.setId(radioGrpID);
                            customOptnList.get(i).setId(radioGrpID); // set the id of that group as main view

                            // The button array has one slot per value plus the "None" button.
                            RadioButton[] radios = new RadioButton[optionValObj.length() + 1];
                            radios[0] = new RadioButton(ViewProductDownloadable.this);
                            radios[0].setLayoutParams(params);
                            rgp.addView(radios[0], params);
                            radios[0].setId(View.generateViewId());
                            radios[0].setText(R.string.none);
                            radios[0].setBackgroundColor(Color.parseColor("#DADADE"));
                            radios[0].setLayoutParams(params);

                            //Multi Option
                            ArrayList<MultiOptionData> MultiOptionListList = new ArrayList<>();
                            MultiOptionListList.add(new MultiOptionData(-1, 0.0, "fixed"));
                            customOptnList.get(i).setMultiOptionListList(MultiOptionListList);

                            int k = 1;
                            Iterator<String> it = optionValObj.keys();

                            while (it.hasNext()) {
                                String key = it.next();

                                radios[k] = new RadioButton(ViewProductDownloadable.this);
                                rgp.addView(radios[k], params);
                                radios[k].setId(View.generateViewId());
                                radios[k].setLayoutParams(params);
                                radios[k].setBackgroundColor(Color.parseColor("#DADADE"));
                                // A value whose "default_price" text is "0" is stored with price
                                // 0.0. Other values keep their numeric price and price type for
                                // updatePrice.
                                if (!optionValObj.getJSONObject(key).getString("default_price").equals("0")) {
                                    MultiOptionListList.add(new MultiOptionData(optionValObj.getJSONObject(key).getInt("option_type_id"), optionValObj.getJSONObject(key).getDouble("default_price"), optionValObj.getJSONObject(key).getString("default_price_type")));
                                } else {
                                    MultiOptionListList.add(new MultiOptionData(optionValObj.getJSONObject(key).getInt("option_type_id"), 0.0, optionValObj.getJSONObject(key).getString("default_price_type")));
                                }

                                String optionLabel = optionValObj.getJSONObject(key).getString("title");
                                if (optionValObj.getJSONObject(key).getDouble("default_price") != 0) {
                                    if (optionValObj.getJSONObject(key).getString("default_price_type").equals("fixed")) {
                                        optionLabel += "  +" + optionValObj.getJSONObject(key).getString("formated_default_price");
                                    } else {

                                        Double price = productData.getPrice();
                                        String pattern = productData.getPriceFormat().getPattern();
                                        int precision = productData.getPriceFormat().getPrecision();
                                        Double upgradePrice = optionValObj.getJSONObject(key).getDouble("default_price");

                                        Double priceDouble = (price * upgradePrice) / 100;
                                        String priceStr = String.format("%." + precision + "f", priceDouble);
                                        optionLabel += " +" + pattern.replaceAll("%s", priceStr);
                                    }

                                }
                                radios[k++].setText(optionLabel);
                                // The group listener is set again on every pass. Each call
                                // replaces the previous one, which leaves a single listener that
                                // recomputes the total.
                                rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        updatePrice();
                                    }
                                });
                            }
                            productLayout.addView(rgp, params);
                        }
                        // Each checkbox or multiple value becomes its own checkbox. Its view id,
                        // option_id, option_type_id, price and price type go to checkBoxList,
                        // which validation and updatePrice scan across all options.
                        if (customOptnList.get(i).getType().equals("checkbox") || customOptnList.get(i).getType().equals("multiple")) {
                            JSONObject optionValObj = customOptionsArr.getJSONObject(i).getJSONObject("optionValues");
                            Iterator<String> it = optionValObj.keys();
                            while (it.hasNext()) {
                                String key = it.next();
                                CheckBox chckBox = new CheckBox(ViewProductDownloadable.this);
                                int id = View.generateViewId();
                                chckBox.setId(id);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                params.topMargin = 3;
                                params.bottomMargin = 3;
                                chckBox.setBackgroundColor(Color.parseColor("#DADADE"));
                                String optionLabel = optionValObj.getJSONObject(key).getString("title");
                                Double defaultPrice = optionValObj.getJSONObject(key).getDouble("default_price");
                                checkBoxList.add(new MultiOptionData(id, optionValObj.getJSONObject(key).getInt("option_id"), optionValObj.getJSONObject(key).getInt("option_type_id"), defaultPrice, optionValObj.getJSONObject(key).getString("default_price_type")));
                                // Same label price rule as for radio values: a zero price adds
                                // nothing, a fixed price shows formatted text, and other types
                                // show a percentage of the base price.
                                if (defaultPrice != 0) {
                                    if (optionValObj.getJSONObject(key).getString("default_price_type").equals("fixed")) {
                                        optionLabel += "  +" + optionValObj.getJSONObject(key).getString("formated_default_price");
                                    } else {

                                        Double price = productData.getPrice();
                                        String pattern = productData.getPriceFormat().getPattern();
                                        int precision = productData.getPriceFormat().getPrecision();
                                        Double upgradePrice = optionValObj.getJSONObject(key).getDouble("default_price");

                                        Double priceDouble = (price * upgradePrice) / 100;
                                        String priceStr = String.format("%." + precision + "f", priceDouble);
                                        optionLabel += " +" + pattern.replaceAll("%s", priceStr);
                                    }

                                }

                                chckBox.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updatePrice();
                                    }
                                });
                                chckBox.setText(optionLabel);

                                productLayout.addView(chckBox, params);

                            }
                        }
                        // Date options use an inflated date view. Its EditText gets a generated
                        // id, stored as the option's id, and carries the option data as its tag.
                        if (customOptnList.get(i).getType().equals("date")) {
                            final Calendar myCalendar = Calendar.getInstance();
                            View dateView = getLayoutInflater().inflate(R.layout.custom_option_date_view, null);
                            final EditText dateEditText = (EditText) dateView.findViewById(R.id.dateET);
                            int dateET_id = View.generateViewId();
                            dateEditText.setId(dateET_id);
                            customOptnList.get(i).setId(dateET_id);
                            dateEditText.setTag(customOptnList.get(i));


                            Double defaultPrice = customOptionsArr.getJSONObject(i).getDouble("default_price");
                            if (isDefaultPrixeNotZero) {
                                customOptnList.get(i).setDefaultPrice(defaultPrice);
                            }

                            Button resetBtn = (Button) dateView.findViewById(R.id.resetBtn);
                            resetBtn.setId(View.generateViewId());
                            // The reset button's tag is the date field's id. A click clears the
                            // field and recomputes the total.
                            resetBtn.setTag(dateET_id);
                            resetBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EditText dateTextView = (EditText) findViewById((int) v.getTag());
                                    dateTextView.setText("");
                                    updatePrice();
                                }
                            });

                            // The calendar keeps the last picked date, so the picker reopens
                            // there. The text is written as yyyy-MM-dd with Locale.US, the shape
                            // add to cart splits.
                            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    myCalendar.set(Calendar.YEAR, year);
                                    myCalendar.set(Calendar.MONTH, monthOfYear);
                                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    String myFormat = "yyyy-MM-dd";
                                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                                    dateEditText.setText(sdf.format(myCalendar.getTime()));
                                    updatePrice();
                                }
                            };
                            dateEditText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DatePickerDialog(ViewProductDownloadable.this, date, myCalendar
                                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                                }
                            });
                            productLayout.addView(dateView);

                        }
                        if (customOptnList.get(i).getType().equals("date_time")) {

                            // date_time options get a date EditText built in code, which accepts
                            // no typing or focus, so only the picker fills it, plus an inflated
                            // time view. The date field's id is the option's id, and the time
                            // field's id is its associated id.
                            LinearLayout date_time_ll = new LinearLayout(ViewProductDownloadable.this);
                            date_time_ll.setOrientation(LinearLayout.HORIZONTAL);
                            ActionBar.LayoutParams lyoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                            date_time_ll.setLayoutParams(lyoutParams);
                            final Calendar myCalendar = Calendar.getInstance();
                            TextView dateTV = new TextView(ViewProductDownloadable.this);
                            dateTV.setText(R.string.date_);
                            dateTV.setPadding(5,0,0,0);
                            final EditText dateEditText = new EditText(ViewProductDownloadable.this);
                            dateEditText.setSingleLine();
                            dateEditText.setWidth(100);
                            dateEditText.setInputType(InputType.TYPE_NULL);
                            dateEditText.setFocusable(false);
                            date_time_ll.addView(dateTV);
                            date_time_ll.addView(dateEditText);

                            int dateET_id = View.generateViewId();
                            int timeET_id = View.generateViewId();

                            dateEditText.setId(dateET_id);
                            customOptnList.get(i).setId(dateET_id);
                            customOptnList.get(i).setAssociatedId(timeET_id);
                            Double defaultPrice = customOptionsArr.getJSONObject(i).getDouble("default_price");
                            // Here the default price is stored whenever "default_price" is
                            // non-zero.
                            if (defaultPrice != 0) {
                                customOptnList.get(i).setDefaultPrice(defaultPrice);
                            }

                            productLayout.addView(date_time_ll);
                            View timeView = getLayoutInflater().inflate(R.layout.custom_option_time_view, null);
                            LinearLayout time_reset_ll = new LinearLayout(ViewProductDownloadable.this);
                            time_reset_ll.setOrientation(LinearLayout.HORIZONTAL);
                            time_reset_ll.setLayoutParams(lyoutParams);
                            final EditText timeEditText = (EditText) timeView.findViewById(R.id.timeET);
                            timeEditText.setId(timeET_id);
                            Button resetBtn = (Button) timeView.findViewById(R.id.resetBtn);
                            resetBtn.setId(View.generateViewId());
                            resetBtn.setText(R.string.reset);
                            // The reset tag joins both field ids with "/", so one click can clear
                            // the date, the time and their errors.
                            resetBtn.setTag(dateET_id + "/" + timeET_id);

                            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                                @Override
                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                      int dayOfMonth) {
                                    myCalendar.set(Calendar.YEAR, year);
                                    myCalendar.set(Calendar.MONTH, monthOfYear);
                                    myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                    String myFormat = "yyyy-MM-dd";
                                    SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                                    dateEditText.setText(sdf.format(myCalendar.getTime()));


                                    // Picking a date while the time is empty opens the time picker
                                    // next, starting at the current time.
                                    if (timeEditText.getText().toString().equals("")) {
                                        Calendar mcurrentTime = Calendar.getInstance();
                                        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                        int minute = mcurrentTime.get(Calendar.MINUTE);
                                        TimePickerDialog mTimePicker;
                                        mTimePicker = new TimePickerDialog(ViewProductDownloadable.this, new TimePickerDialog.OnTimeSetListener() {
                                            @Override
                                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                                String timeOfDay;
                                                // The picker gives hours 0 to 23; 12 and above
                                                // become PM minus 12. So 14:05 is written "2:5 PM",
                                                // 12:30 "0:30 PM" and 9:07 "9:7 AM", the shape add
                                                // to cart splits on ":" and " ".
                                                if (selectedHour > 11) {
                                                    timeOfDay = "PM";
                                                    selectedHour = selectedHour - 12;
                                                } else {
                                                    timeOfDay = "AM";
                                                }
                                                timeEditText.setText(selectedHour + ":" + selectedMinute + " " + timeOfDay);
                                                updatePrice();
                                            }
                                        }, hour, minute, false);

                                        mTimePicker.setTitle(R.string.select_time);
                                        mTimePicker.show();
                                    }
                                    updatePrice();
                                }
                            };
                            dateEditText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new DatePickerDialog(ViewProductDownloadable.this, date, myCalendar
                                            .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                            myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                                }
                            });

                            resetBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String eTIDS[] = ((String) v.getTag()).split("/");
                                    EditText dateField = (EditText) findViewById(Integer.parseInt(eTIDS[0]));
                                    dateField.setText("");
                                    dateField.setError(null);
                                    EditText timeField = (EditText) findViewById(Integer.parseInt(eTIDS[1]));
                                    timeField.setText("");
                                    timeField.setError(null);
                                    updatePrice();
                                }
                            });
                            timeEditText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Calendar mcurrentTime = Calendar.getInstance();
                                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                    int minute = mcurrentTime.get(Calendar.MINUTE);
                                    TimePickerDialog mTimePicker;
                                    mTimePicker = new TimePickerDialog(ViewProductDownloadable.this, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                            String timeOfDay;
                                            if (selectedHour > 11) {
                                                timeOfDay = "PM";
                                                selectedHour = selectedHour - 12;
                                            } else {
                                                timeOfDay = "AM";
                                            }
                                            timeEditText.setText(selectedHour + ":" + selectedMinute + " " + timeOfDay);

                                            // Picking a time while the date is empty opens the
                                            // date picker next.
                                            String dateVal = dateEditText.getText().toString();
                                            if (dateVal.equals("")) {
                                                new DatePickerDialog(ViewProductDownloadable.this, date, myCalendar
                                                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                                                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                                            }
                                            updatePrice();
                                        }
                                    }, hour, minute, false);

                                    mTimePicker.setTitle(R.string.select_time);
                                    mTimePicker.show();

                                }
                            });

                            productLayout.addView(time_reset_ll);
                            productLayout.addView(timeView);
                        }

                        // Time options use an inflated time view whose EditText id is the option's
                        // id. The reset button's tag is that same id, so a click clears the field
                        // and recomputes the total.
                        if (customOptnList.get(i).getType().equals("time")) {
                            View timeView = getLayoutInflater().inflate(R.layout.custom_option_time_view, null);
                            final EditText timeEditText = (EditText) timeView.findViewById(R.id.timeET);
                            int timeET_id = View.generateViewId();
                            timeEditText.setId(timeET_id);
                            customOptnList.get(i).setId(timeET_id);
                            Button resetBtn = (Button) timeView.findViewById(R.id.resetBtn);
                            resetBtn.setTag(timeET_id);
                            resetBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int TV_id = (int) v.getTag();
                                    EditText timeET = (EditText) findViewById(TV_id);
                                    timeET.setText("");
                                    updatePrice();
                                }
                            });
                            Double defaultPrice = customOptionsArr.getJSONObject(i).getDouble("default_price");
                            if (isDefaultPrixeNotZero) {
                                customOptnList.get(i).setDefaultPrice(defaultPrice);
                            }
                            // Taps open a 12-hour picker at the current time. The result is
                            // written in the same "h:m AM/PM" shape as for date_time.
                            timeEditText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Calendar mcurrentTime = Calendar.getInstance();
                                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                                    int minute = mcurrentTime.get(Calendar.MINUTE);
                                    TimePickerDialog mTimePicker;
                                    mTimePicker = new TimePickerDialog(ViewProductDownloadable.this, new TimePickerDialog.OnTimeSetListener() {
                                        @Override
                                        public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                            String timeOfDay;
                                            if (selectedHour > 11) {
                                                timeOfDay = "PM";
                                                selectedHour = selectedHour - 12;
                                            } else {
                                                timeOfDay = "AM";
                                            }
                                            timeEditText.setText(selectedHour + ":" + selectedMinute + " " + timeOfDay);
                                            Log.d("Time set", "inside time layout");
                                            updatePrice();
                                        }
                                    }, hour, minute, false);

                                    mTimePicker.setTitle(R.string.select_time);
                                    mTimePicker.show();

                                }
                            });
                            productLayout.addView(timeView);
                        }
                    }
                }
                // The list below the product has three kinds of groups. Description has one child,
                // the description text. Additional Information appears only when there are entries
                // and has one "label/value" child per entry. Reviews has one child, the whole
                // "reviewList" array as JSON text.
                List<String> description_list = new ArrayList<>();
                List<String> additionalInformation_list = new ArrayList<>();
                List<String> any_listObj = new ArrayList<>();
                description_list.add(productData.getDescription());
                any_listObj.add(mainObject.getJSONArray("reviewList").toString());

                JSONArray additionalInfoArr = new JSONArray(mainObject.getJSONArray("additionalInformation").toString());


                for (int i = 0; i < additionalInfoArr.length(); i++) {
                    additionalInformation_list.add(additionalInfoArr.getJSONObject(i).get("label") + "/" + additionalInfoArr.getJSONObject(i).get("value"));
                    Log.d("signal", additionalInformation_list.get(i));
                }

                // Header positions shift with Additional Information. With it, the headers are
                // Description, Additional Information, Reviews; without it, Reviews moves to
                // position 1. That is why the child map is filled by branch.
                listDataHeader.add("Description");
                if (additionalInfoArr.length() != 0) {
                    listDataHeader.add("Additional Information");
                }
                listDataHeader.add("Reviews");
                listDataChild.put(listDataHeader.get(0), description_list);
                if (additionalInfoArr.length() != 0) {
                    listDataChild.put(listDataHeader.get(1), additionalInformation_list);
                    listDataChild.put(listDataHeader.get(2), any_listObj);
                } else {
                    listDataChild.put(listDataHeader.get(1), any_listObj);
                }
                // Listview Group click listener
                expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    // Returning true for a group without a child list consumes the click, so that
                    // click does not expand it. Returning false lets the list expand or collapse
                    // the group as usual.
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v,
                                                int groupPosition, long id) {
                        List<String> group_tv_click_list = listDataChild.get(listDataHeader.get(groupPosition));
                        Log.d("signal", "onGroupClick");

                        if (group_tv_click_list == null) {
                            Log.d("signal", "is Null");
                            return true;
                        } else if (group_tv_click_list.size() > 0) {// size of child items
                            Log.d("signal", "size>0");
                            if (listDataHeader.get(groupPosition).equals("Additional Information")) {
                                Log.d("signal", "add info");
                            }
                            if (listDataHeader.get(groupPosition).equals("Reviews")) {
                                Log.d("signal", "review");
                            }
                            return false;
                        } else {
                            Log.d("signal", "else");
                            if (listDataHeader.get(groupPosition).equals("Additional Information")) {
                                Log.d("signal", "add info");
                            }
                            if (listDataHeader.get(groupPosition).equals("Reviews")) {
                                Log.d("signal", "review");
                            }
                            return false;
                        }
                    }
                });

                // Listview Group expanded listener
                expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    // Opening a group collapses the one that was open before, so at most one group
                    // stays open.
                    @Override
                    public void onGroupExpand(int groupPosition) {
                        if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition) {
                            expListView.collapseGroup(lastExpandedPosition);
                        }
                        lastExpandedPosition = groupPosition;
                    }
                });

                // Listview child click listener
                expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    // Returning false leaves child clicks to the list's default handling.
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v,
                                                int groupPosition, int childPosition, long id) {

                        v.findViewWithTag("first_review");

                        return false;
                    }
                });
                // Loading is done: the progress bar goes away and the views show, the cart bar
                // only when the product is available. An exception earlier in this method skips
                // this step.
                ProgressBar bar = (ProgressBar) findViewById(R.id.view_product_progress_bar);
                bar.setVisibility(View.GONE);
                if (mainObject.getInt("isAvailable") == 1) {
                    findViewById(R.id.add_to_cart_LL).setVisibility(View.VISIBLE);
                }
                findViewById(R.id.price_LL).setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                expListView.setVisibility(View.VISIBLE);
                // Guests get the login prompt through Alerthandler, but only while the screen is
                // still active.
                if (!Boolean.valueOf(getSharedPreferences("customerData", Context.MODE_PRIVATE).getBoolean("isLoggedIn", false))) {
                    if (active) {
                        Alerthandler.sendEmptyMessageAtTime(0, 1000);
                    }
                }

            } catch (Exception e) {
                // Any exception stops the building at that point, and the views are left as they
                // were.
                Log.d("Exception in onCreate() View Prodduct", e.getMessage());
                e.printStackTrace();
            }
        }

        /**
         * Queues a download of url into the public Downloads folder under fileName through
         * DownloadManager. A notification is visible while it runs and after it completes, and the
         * system service does the transfer.
         */
        protected void downloadFromUrl(String url, String fileName) {

                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                request.setDescription(getResources().getString(R.string.download_started));
                request.setTitle(fileName);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                }
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
                DownloadManager manager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                manager.enqueue(request);

        }

        /**
         * Logs the current option and checkbox values without validating or sending them. It takes
         * no View, so it is separate from the button handler onClickAddToCartBtn(View).
         */
        public void onClickAddToCartBtn() {


            for (int i = 0; i < customOptnList.size(); i++) {
                if (customOptnList.get(i).getType().equals("time") || customOptnList.get(i).getType().equals("date")) {
                    EditText item_value = (EditText) findViewById(customOptnList.get(i).getId());
                }

                if (customOptnList.get(i).getType().equals("date_time")) {
                    EditText date_value = (EditText) findViewById(customOptnList.get(i).getId());
                    EditText time_value = (EditText) findViewById(customOptnList.get(i).getAssociatedId());
                }
                if (customOptnList.get(i).getType().equals("area") || customOptnList.get(i).getType().equals("field")) {
                    EditText item_value = (EditText) findViewById(customOptnList.get(i).getId());
                    Log.d("value", item_value.getText().toString());
                }
                if (customOptnList.get(i).getType().equals("drop_down")) {
                    Spinner spin = (Spinner) findViewById(customOptnList.get(i).getId());

                    Log.d("value", spin.getSelectedItem().toString());
                }
                if (customOptnList.get(i).getType().equals("radio")) {
                    RadioGroup rg = (RadioGroup) findViewById(customOptnList.get(i).getId());
                    RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
                    Log.d("checked radio id", rg.getCheckedRadioButtonId() + "");

                }

            }
            Log.d("signal", "2");
            for (int k = 0; k < checkBoxList.size(); k++) {
                MultiOptionData multiOptnData = checkBoxList.get(k);
                CheckBox CB = (CheckBox) findViewById(multiOptnData.getId());
                if (CB.isChecked()) {
                    Log.d("selected CheckBox", "" + CB.getText().toString());
                }
            }
            Log.d("signal", "3");
        }

        /**
         * Recomputes the total shown in product_price. It starts from currentPrice, the special
         * price when one applies, then adds checked links, checked option checkboxes and each
         * filled or chosen custom option; percentage prices are taken of the base price. With
         * currentPrice 40, base price 50, a checked 5.00 link and a checked 10 percent checkbox,
         * the total is 40 + 5 + 50 × 10 / 100 = 50.
         */
        protected void updatePrice() {

            Log.d("signal", "priceUpdate");
            try {
                TextView product_price = ((TextView) findViewById(R.id.product_price));
                String pattern = productData.getPriceFormat().getPattern();
                String format = "%." + productData.getPriceFormat().getPrecision() + "f";
                Double price = productData.getPrice();
                Double grpPrice = productData.getCurrentPrice();
                Log.d("signal", "" + linkDataList.size());

                // Link prices are always fixed amounts, added as they are.
                if (linkDataList != null) {
                    for (int k = 0; k < linkDataList.size(); k++) {
                        LinkData ld = linkDataList.get(k);
                        CheckBox tempCB = (CheckBox) findViewById(ld.getId());
                        if (tempCB.isChecked()) {
                            Log.d("signal", "" + ld.getPrice());
                            grpPrice += ld.getPrice();
                        }
                    }
                }
                // A checked option checkbox adds its price as a fixed amount, or as that
                // percentage of the base price for any other type.
                if (checkBoxList != null) {
                    for (int k = 0; k < checkBoxList.size(); k++) {
                        MultiOptionData multiOptnData = checkBoxList.get(k);
                        CheckBox CB = (CheckBox) findViewById(multiOptnData.getId());
                        if (CB.isChecked()) {
                            if (multiOptnData.getPriceType().equals("fixed")) {
                                grpPrice = grpPrice + multiOptnData.getDefaultPrice();
                            } else {
                                grpPrice = grpPrice + multiOptnData.getDefaultPrice() * price / 100;
                            }
                        }
                    }
                }
                // customOptnList is indexed with customOptionsArr's length. This holds because
                // both were built from the same array in the same order. File options do not
                // change the total.
                if (customOptionsArr != null) {
                    for (int i = 0; i < customOptionsArr.length(); i++) {
                        // time, field and area options add their default price once their text is
                        // non-empty: fixed amounts directly, other types as that percentage of the
                        // base price.
                        if (customOptnList.get(i).getType().equals("time")) {
                            EditText item_value = (EditText) findViewById(customOptnList.get(i).getId());
                            if (!item_value.getText().toString().isEmpty()) {
                                if (customOptnList.get(i).getPriceType().equals("fixed")) {
                                    grpPrice = grpPrice + customOptnList.get(i).getDefaultPrice();
                                } else {
                                    grpPrice = grpPrice + (customOptnList.get(i).getDefaultPrice() * price) / 100;
                                }
                            }

                        }

                        if (customOptnList.get(i).getType().equals("field") || customOptnList.get(i).getType().equals("area")) {
                            EditText item_value = (EditText) findViewById(customOptnList.get(i).getId());
                            if (!item_value.getText().toString().matches("")) {
                                if (customOptnList.get(i).getPriceType().equals("fixed")) {
                                    grpPrice = grpPrice + customOptnList.get(i).getDefaultPrice();
                                } else {
                                    grpPrice = grpPrice + (customOptnList.get(i).getDefaultPrice() * price) / 100;
                                }
                            }

                        }

                        // A filled date, or a time without a date, adds the default price by
                        // price type. When both are filled, the
                        // price is added only once, through the date branch.
                        if (customOptnList.get(i).getType().equals("date_time")) {
                            Log.d("date+time", "inside");
                            EditText date_value = (EditText) findViewById(customOptnList.get(i).getId());
                            if (!date_value.getText().toString().matches("")) {
                                if (customOptnList.get(i).getPriceType().equals("fixed")) {
                                    grpPrice = grpPrice + customOptnList.get(i).getDefaultPrice();
                                } else {
                                    grpPrice = grpPrice + (customOptnList.get(i).getDefaultPrice() * price) / 100;
                                }
                            }

                            EditText time_value = (EditText) findViewById(customOptnList.get(i).getAssociatedId());
                            if (date_value.getText().toString().matches("")) {
                                if (!time_value.getText().toString().matches("")) {
                                    if (customOptnList.get(i).getPriceType().equals("fixed")) {


                                        grpPrice = grpPrice + customOptnList.get(i).getDefaultPrice();
                                    } else {
                                        grpPrice = grpPrice + (customOptnList.get(i).getDefaultPrice() * price) / 100;
                                    }
                                }
                            }
                        }

                        // A checked radio button adds the price stored at its child index; the
                        // "None" button adds the placeholder's 0.
                        if (customOptnList.get(i).getType().equals("radio")) {

                            RadioGroup rg = (RadioGroup) findViewById(customOptnList.get(i).getId());

                            if (rg.getCheckedRadioButtonId() != -1) {
                                RadioButton rb = (RadioButton) findViewById(rg.getCheckedRadioButtonId());
                                int radioId = rg.indexOfChild(rb);
                                if (customOptnList.get(i).getMultiOptionListList().get(radioId).getPriceType().equals("fixed")) {
                                    grpPrice = grpPrice + customOptnList.get(i).getMultiOptionListList().get(radioId).getDefaultPrice();
                                } else {
                                    grpPrice = grpPrice + (customOptnList.get(i).getMultiOptionListList().get(radioId).getDefaultPrice() * price) / 100;
                                }
                            }
                        }
                        // The spinner position indexes MultiOptionListList directly, so position 0
                        // adds the placeholder's 0.
                        if (customOptnList.get(i).getType().equals("drop_down")) {
                            Spinner spin = (Spinner) findViewById(customOptnList.get(i).getId());

                            int selectedSpinnerPostion = spin.getSelectedItemPosition();
                            if (customOptnList.get(i).getMultiOptionListList().get(selectedSpinnerPostion).getPriceType().equals("fixed")) {
                                grpPrice = grpPrice + customOptnList.get(i).getMultiOptionListList().get(selectedSpinnerPostion).getDefaultPrice();
                            } else {
                                grpPrice = grpPrice + (customOptnList.get(i).getMultiOptionListList().get(selectedSpinnerPostion).getDefaultPrice() * price) / 100;
                            }
                        }
                        // A date option adds its price once a date is set.
                        if (customOptnList.get(i).getType().equals("date")) {
                            EditText date_value = (EditText) findViewById(customOptnList.get(i).getId());
                            if (!date_value.getText().toString().matches("")) {
                                if (customOptnList.get(i).getPriceType().equals("fixed")) {
                                    grpPrice = grpPrice + customOptnList.get(i).getDefaultPrice();
                                } else {
                                    grpPrice = grpPrice + (customOptnList.get(i).getDefaultPrice() * price) / 100;
                                }
                            }

                        }

                    }
                }
                // The formatted total is put in place of "%s" in the price pattern. Example:
                // pattern "$%s", precision 2 and total 65.5 give "$65.50".
                product_price.setText(pattern.replaceAll("%s", String.format(format, grpPrice)));

            } catch (Exception e) {
                // On any exception, such as a missing view, the shown price keeps its last value.
                Log.d("upadate price Exceptiom", e.getMessage());
            }
        }
    }
}
