/*
 * Shows the customer's saved addresses for checkout and lets them pick one, edit one or enter a
 * new one, returning the outcome to the calling activity through setResult. onCreate parses the
 * "addresses" JSON extra, prepares the list with init and fills it with loadAddresses, which turns
 * entries into Address2 rows through parseAddresses and hands them to the inner AddressAdapter.
 * The new-address form is inflated once and only attached to the screen by addNewCheckoutAddress;
 * saveNewAddress validates it and returns its fields. Picking a row returns its id, while editing
 * opens another form whose success is forwarded by onActivityResult.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import quateren.opencart.doduae.custom.PrefixEditText;
import quateren.opencart.doduae.custom.spiner.SearchableSpinner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Address2;
import theme.ThemeColors;
import app.ui.MainActivity2;

public class CheckoutAddresses extends MainActivity2  {
    /**
     * Id of the default address, read from the "address_id" key; parseAddresses moves the matching
     * row to the top and the radio listener compares picks against it.
     */
    public String default_address_id;
    public RecyclerView addresses_recyclerview;
    /**
     * Values of the new-address form that saveNewAddress puts into its result; mobile and
     * mobile_prefix are split there from the typed number, the others are put in as they stand at
     * save time.
     */
    public String fullName,address1,zoneId,zoneName,areaId,countryId,city,mobile_prefix,mobile,customField;
    public Spinner statesSpinner;
    public SearchableSpinner areaSpinner;
    public EditText addBookfirstnameValue, addBookStreetAddValue, addBookNoteValue;
    public PrefixEditText telephoneTv;
    public Toolbar toolbar;
    public ActionBar actionBar;
    /**
     * Both flags start false; when stateRequired is true the save is rejected, and areaRequired
     * true rejects it as well.
     */
    public boolean stateRequired,areaRequired=false;
    public int countryIndex,statesIndex,areaIndex;
    public View newAddressView;
    /**
     * Request code for the edit form; onActivityResult only forwards results carrying this code.
     */
    public final int edit_request_code = 10;
    public Bundle extras;
    public boolean hasInternet;
    /**
     * addresses is the "addresses" array of addressData, the parsed intent extra that also
     * supplies login data, mobile fields and the country list.
     */
    public JSONArray addresses;public JSONObject addressData;
    public LinearLayout newadress;
    public String new_address_id = "1";//to select a particular address
    /**
     * Reset to true at the start of each save attempt and cleared by any failed check, so one bad
     * field blocks the result.
     */
    public boolean formValid = false;
    /**
     * Without a network only a dialog is shown, and the layout, list and form are never set up;
     * otherwise the screen is built and the form views are looked up once here for reuse by the
     * other methods.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(Color.parseColor( ThemeColors.themeColor));
        updateNetworkStatus();
        // Both dialog buttons use DialogDismissListener, whose onClick is empty, so either one
        // just closes the dialog.
        if (!hasInternet) {
            DialogDismissListener dialogDismissListener = new DialogDismissListener();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
            builder.setMessage(
                    getResources().getString(R.string.intenet_unavailable));
            builder.setNegativeButton(getResources().getString(android.R.string.cancel), dialogDismissListener);
            builder.setPositiveButton(getResources().getString(android.R.string.ok), dialogDismissListener);
            builder.show();
        } else {
        setContentView(R.layout.activity_checkout_addresses);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor(ThemeColors.themeColor));
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.title_my_addresses));
        }
        extras = getIntent().getExtras();
        try {
            // The extra holds the whole response as a JSON string; if it fails to parse, init and
            // loadAddresses are skipped and the list stays empty.
            addressData = new JSONObject(extras.getString("addresses"));
            addressData.toString(3);
            // init must run first because loadAddresses sets the adapter on the RecyclerView that
            // init looks up.
            init();
            loadAddresses(addressData);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        applyButtonTheme((findViewById(R.id.add_new_address_btn)), ThemeColors.themeColor);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent and kept in newAddressView, so the same form, with any text
        // already typed, is reused each time it is shown.
        newAddressView = inflater.inflate(R.layout.checkout_new_addressform, null);

        newAddressView.setPadding(10, 0, 10, 0);
        // Tints the loading indicator with the theme color; addNewCheckoutAddress hides it when
        // the form is shown.
        final ProgressBar progress = newAddressView.findViewById(R.id.progress);progress.getIndeterminateDrawable().setColorFilter(Color.parseColor(ThemeColors.themeColor), PorterDuff.Mode.MULTIPLY);
        addBookfirstnameValue= newAddressView.findViewById(R.id.addBookfirstnameValue);
        styleEditText(addBookfirstnameValue, ThemeColors.themeColor);
        addBookStreetAddValue= newAddressView.findViewById(R.id.addBookStreetAddValue);        styleEditText(addBookStreetAddValue, ThemeColors.themeColor);
        addBookNoteValue= newAddressView.findViewById(R.id.addBookNoteValue);
        styleEditText(addBookNoteValue, ThemeColors.themeColor);
        // These references are read by addNewCheckoutAddress and saveNewAddress, so both depend on
        // onCreate having taken the online branch.
        telephoneTv= newAddressView.findViewById(R.id.telephoneTv);
        styleEditText(telephoneTv, ThemeColors.themeColor);
    }}

    /**
     * The four items are looked up after the superclass call, which must have added them, and are
     * then hidden on this screen.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.findItem(R.id.action_cart).setVisible(false);
        menu.findItem(R.id.action_bell).setVisible(false);
        menu.findItem(R.id.search).setVisible(false);
        menu.findItem(R.id.action_settings).setVisible(false);
        return true;
    }

    /*to add new address*/
    public void addNewCheckoutAddress(View v) {
        // Swaps the address list for the embedded form and fills it: name and mobile from stored
        // customer data and login data, countries into the country spinner.
        findViewById(R.id.new_address_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.available_address_layout).setVisibility(View.GONE);
        (findViewById(R.id.add_new_address_btn)).setVisibility(View.GONE);
        newadress = this.findViewById(R.id.addNewAddressCheck);
        // A view can have only one parent, so the container is emptied before the reused form is
        // added again on a later tap.
        newadress.removeAllViews();
        newadress.addView(newAddressView
        );
        View progress = newAddressView.findViewById(R.id.progress);progress.setVisibility(View.GONE);

        // The form's own app bar, default-address controls and save button are hidden; this screen
        // saves through save_new_address_btn instead.
        View toolbar= newAddressView.findViewById(R.id.appbar);  toolbar.setVisibility(View.GONE);
        View defaultAddress= newAddressView.findViewById(R.id.defaultAddress);defaultAddress.setVisibility(View.GONE);
        View defaultAddressTitle= newAddressView.findViewById(R.id.defaultAddressTitle);defaultAddressTitle.setVisibility(View.GONE);
        View save_new_address= newAddressView.findViewById(R.id.button1);save_new_address.setVisibility(View.GONE);
        applyButtonTheme(findViewById(R.id.save_new_address_btn), ThemeColors.themeColor);
        SharedPreferences pref =
                getSharedPreferences("customerData", MODE_PRIVATE);
        // A stored name is used only if it is neither empty nor a single space; a non-empty
        // login_data first name later overwrites it.
        final String customerName = pref.getString("customerName", "");
        String customerMobile = pref.getString("mobile", ""), customerMobilePrefix = pref.getString("mobile_prefix", "");
        statesSpinner = newAddressView.findViewById(R.id.statesSpinner);
        Spinner countryspinner = newAddressView.findViewById(R.id.countrySpinner);
        areaSpinner = newAddressView.findViewById(R.id.areaSpinner);
        if (!customerName.equalsIgnoreCase("") && !customerName.equalsIgnoreCase(" ")) {
            addBookfirstnameValue.setText(customerName);
        }
        try {
            // Login data takes priority: "firstname lastname" replaces the name and the mobile is
            // filled as prefix followed by number.
            if (addressData.has("login_data")) {
                if (!(addressData.getJSONObject("login_data").getString("firstname")).equalsIgnoreCase("")) {
                    String firstname = addressData.getJSONObject("login_data").getString("firstname") + " " + addressData.getJSONObject("login_data").getString("lastname");
                    addBookfirstnameValue.setText(firstname);
                }
                String mobile = addressData.getJSONObject("login_data").getString("mobile"),
                        mobile_prefix = addressData.getJSONObject("login_data").getString("mobile_prefix");
                // If either value equals the text "false", the phone field is left as it was.
                if (!mobile.equalsIgnoreCase("false") && !mobile_prefix.equalsIgnoreCase("false")) {
                    telephoneTv.setText((mobile_prefix + mobile));
                }
            } else if (addressData.has("mobile")) {
                String mobile = addressData.getString("mobile");
                String mobile_prefix = addressData.getString("mobile_prefix");
                telephoneTv.setText((mobile_prefix + mobile));
            }
            // Spinner entries are the country "name" values in array order, so position i matches
            // countryData index i; the first country is preselected.
            JSONArray countryData = addressData.getJSONArray("countryData");

            String[] dropDownOptions = new String[countryData.length()];
            for (int i = 0; i < countryData.length(); i++) {
                dropDownOptions[i] = countryData.getJSONObject(i).getString("name");
            }
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, dropDownOptions);
            countryspinner.setAdapter(arrayAdapter);
            countryspinner.setSelection(0);
            // Selections are handled by CountrySpinnerListener, which receives this activity.
            countryspinner.setOnItemSelectedListener(new CountrySpinnerListener(this));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs every check before deciding, so each invalid field shows its own error at once; only a
     * fully valid form finishes the screen with the new address in the result.
     */
    public void saveNewAddress(View view) {
        formValid = true;
        // zoneName is first copied from zoneId so the area check below sees whether a zone id is
        // set; it is overwritten with the state spinner text after the checks.
        zoneName= zoneId;
        fullName = addBookfirstnameValue.getText().toString();
        if (fullName.matches("")) {
            addBookfirstnameValue.setError(getResources().getString(R.string.fname_is_required));
            formValid = false;
        }
        address1 = addBookStreetAddValue.getText().toString();
        telephoneTv.setFocusable(true);
        telephoneTv.hasFocus();
        mobile = (telephoneTv.getText()).toString();
        // A missing leading zero is added: "501234567" becomes "0501234567".
        if (!mobile.equalsIgnoreCase("")) {
            if (!mobile.substring(0, 1).contains("0")) {
                mobile = "0" + mobile;
            }
        }
        // The number must start with "05" and have exactly 10 characters; "0501234567" passes,
        // "041234567" fails the prefix test and "05012345" fails on length.
        if (mobile.matches("") || mobile.length() < 2 || (!mobile.substring(0, 2).contains("05"))) {
            telephoneTv.setError(getResources().getString(R.string.Mobile_Number_equired));
            formValid = false;
        } else if ((mobile.length() < 10) || (mobile.length() > 10)) {
            telephoneTv.setError(getResources().getString(R.string.mobile_must_be));
            formValid = false;
        } else {
            telephoneTv.setError(null);
        }
        // Splits the number: "0501234567" gives mobile_prefix "50" and mobile "1234567". This also
        // runs after a failed check, but then no result is sent.
        if (!mobile.equalsIgnoreCase("") && mobile.length() >= 3) {
            mobile_prefix = mobile.substring(1, 3).toString();
            mobile = mobile.substring(3);
        }
        if (address1.matches("")) {
            addBookStreetAddValue.setError(getResources().getString(R.string.street_address_is_required));
            formValid = false;
        } else {
            addBookStreetAddValue.setError(null);
        }
        // On error the selected spinner row's text is replaced with a red prompt; the selected
        // index itself does not change.
        if (stateRequired) {
                TextView errorText = (TextView) statesSpinner.getSelectedView();
                errorText.setError("");
                errorText.setPadding(25, 0, 0, 0);
                errorText.setTextColor(Color.RED);//just to highlight that this is an error
                errorText.setText(getResources().getString(R.string.please_select_city));//changes the selected item text to this
                formValid = false;
        } else {
            TextView errorText = (TextView) statesSpinner.getSelectedView();
            errorText.setError(null);
        }
        // Passes only when a zone id is set and no area is required; otherwise the area spinner
        // shows its prompt the same way.
        if ((zoneName != null) && (!areaRequired)) {
            TextView errorText = (TextView) areaSpinner.getSelectedView();
            errorText.setError(null);
        } else {
            TextView errorText = (TextView) areaSpinner.getSelectedView();
            errorText.setError("");
            errorText.setPadding(25, 0, 0, 0);
            errorText.setTextColor(Color.RED);//just to highlight that this is an error
            errorText.setText(getResources().getString(R.string.please_select_area));//changes the selected item text to this
            formValid = false;
        }
        customField = addBookNoteValue.getText().toString();
        ((Spinner) newAddressView.findViewById(R.id.countrySpinner)).getSelectedItem().toString();
        zoneName = ((Spinner) newAddressView.findViewById(R.id.statesSpinner)).getSelectedItem().toString();
        ((SearchableSpinner) newAddressView.findViewById(R.id.areaSpinner)).getSelectedItem().toString();
        // While any check has failed nothing is returned and the form stays open with its errors
        // shown.
        if (formValid) {
            Intent resultIntent;
            // The target class only labels the Intent handed to setResult; the caller receives its
            // extras in onActivityResult.
            if(!HomeActivity.checkoutEnabled){
                resultIntent = new Intent(this, OnePageCheckout.class);
            }else{
                resultIntent = new Intent(this, CheckoutSteps.class);
            }
            resultIntent.putExtra("newAddressAdded","success");
            Bundle bundle=new Bundle();
            bundle.putString("fullName",fullName);
            bundle.putString("address_1",address1);
            bundle.putString("zone_id",zoneId);
            bundle.putString("area_id",areaId);
            bundle.putString("country_id",countryId);
            bundle.putString("city",city);
            // The prefix code is a fixed value, while mobile_prefix and mobile come from the split
            // above.
            bundle.putString("mobile_prefix_code","+971");
            bundle.putString("mobile_prefix",mobile_prefix);
            bundle.putString("mobile",mobile);
            bundle.putString("custom_field",customField);
            resultIntent.putExtras(bundle);
            // RESULT_OK with "newAddressAdded" set to "success" tells the caller that the new
            // address is in the extras.
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }
    /**
     * hasInternet is true only when an active network exists and reports itself both connected and
     * available.
     */
    @Override
    public final void updateNetworkStatus() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        hasInternet = !(info == null || !info.isConnected() || !info.isAvailable());
    }
    /**
     * An empty "addresses" array shows the empty-state layout, a missing key leaves the screen as
     * it is, and any JSON error is only logged.
     */
    public final void loadAddresses(JSONObject addressData) {
        try {
            addressData.toString(3);
            if (addressData.has("addresses")) {
                addresses = addressData.getJSONArray("addresses");
                if ((addresses).length() == 0) {
                    findViewById(R.id.empty_addressLayout).setVisibility(View.VISIBLE);
                } else {
                    // default_address_id is set before parseAddresses runs, because parseAddresses
                    // uses it to move the default row to the top.
                    default_address_id = addressData.getString("address_id");
                    AddressAdapter addressAdapter = new AddressAdapter(parseAddresses(addresses),  default_address_id);
                    (addresses_recyclerview).setAdapter(addressAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the list with a vertical LinearLayoutManager, a fixed size and nested scrolling
     * turned off.
     */
    public final void init() {
        addresses_recyclerview = findViewById(R.id.addresses_recyclerview);
        addresses_recyclerview.setHasFixedSize(true);
        addresses_recyclerview.setNestedScrollingEnabled(false);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        (addresses_recyclerview).setLayoutManager(layoutManager);
    }
    /**
     * Undoes the visibility changes of addNewCheckoutAddress; the form keeps its typed values for
     * the next time it opens.
     */
    public void cancel(View view) {
        findViewById(R.id.new_address_layout).setVisibility(View.GONE);
        findViewById(R.id.available_address_layout).setVisibility(View.VISIBLE);
        (findViewById(R.id.add_new_address_btn)).setVisibility(View.VISIBLE);
    }

    /**
     * Only a successful edit from the form started with edit_request_code is forwarded: this
     * screen returns "editAddress" set to "success" and closes. The superclass is called for every
     * result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        if ((requestCode == edit_request_code) && (resultCode == RESULT_OK)) {
            Intent resultIntent;
            if(!HomeActivity.checkoutEnabled){
                resultIntent = new Intent(this, OnePageCheckout.class);
            }else{
                resultIntent = new Intent(this, CheckoutSteps.class);
            }
            resultIntent.putExtra("editAddress","success");
            setResult(RESULT_OK, resultIntent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds one Address2 per entry from its nested "address" object; missing keys become empty
     * strings.
     */
    public final ArrayList<Address2> parseAddresses(JSONArray addresses){
        ArrayList<Address2> addressList= new ArrayList<Address2>();
        try {
            for (int i = 0; i < (addresses).length(); i++) {
                JSONObject address_field = addresses.getJSONObject(i).getJSONObject("address");
                address_field.toString(4);
                String address_id = "";
                if (address_field.has("address_id")) {
                    address_id = address_field.getString("address_id");
                }
                String firstname = "";
                if (address_field.has("firstname")) {
                    firstname = address_field.getString("firstname");
                }
                String address_1 = "";
                if (address_field.has("address_1")) {
                    address_1 = address_field.getString("address_1");
                }
                String city = "";
                if (address_field.has("city")) {
                    city = address_field.getString("city");
                }
                String area = "";
                if (address_field.has("area")) {
                    area = address_field.getString("area");
                }
                String areaStatus = "";
                if (address_field.has("area_status")) {
                    areaStatus = address_field.getString("area_status");
                }
                String mobile_prefix_code = "";
                if (address_field.has("mobile_prefix_code")) {
                    mobile_prefix_code = address_field.getString("mobile_prefix_code");
                }
                String mobile_prefix = "";
                if (address_field.has("mobile_prefix")) {
                    mobile_prefix = address_field.getString("mobile_prefix");
                }
                String mobile = "";
                if (address_field.has("mobile")) {
                    mobile = address_field.getString("mobile");
                }
                // The shown phone joins prefix code, prefix and number, e.g. "+971", "50" and
                // "1234567" give "+971501234567".
                String mobileFull = mobile_prefix_code + mobile_prefix + mobile;
                addressList.add(new Address2(address_id, firstname, mobileFull, address_1, city, area, areaStatus));
                // the default address goes to the top of the list
                if((address_id.equalsIgnoreCase(default_address_id))&&((i) !=0)){
                    // Swapping with index 0 leaves the middle in place: with [A, B, C] and default
                    // C at i = 2 the list becomes [C, B, A]. Entries after the default are still
                    // appended at the end.
                    Collections.swap(addressList, 0, i);
                }
            }
        } catch (Exception e) {
            // A malformed entry stops the loop; the entries parsed so far are still returned.
            e.printStackTrace();
        }
        return  addressList;
    }
    /**
     * Holds one card's views; it is created by AddressAdapter for each row layout.
     */
    public final class AddressViewHolder extends RecyclerView.ViewHolder {
        public final TextView  nameView, phoneView, cityView, areaView, addressView;
        public final Button deliverButton, editButton;
        public final CardView cardView;
        public final RadioButton radioButton;
        public AddressViewHolder(View view) {
            super(view);
            nameView =  view.findViewById(R.id.name);
            phoneView =  view.findViewById(R.id.phone_number);
            cityView =  view.findViewById(R.id.city);
            areaView =  view.findViewById(R.id.area);
            addressView =  view.findViewById(R.id.address);
            editButton = view.findViewById(R.id.editBtn);
            deliverButton = view.findViewById(R.id.delivertothisBtn);
            applyButtonTheme(deliverButton, ThemeColors.themeColor);
            cardView = view.findViewById(R.id.addressCard);
            radioButton = view.findViewById(R.id.radio_button);
            int themeColor = Color.parseColor(ThemeColors.themeColor);
            // Rows are matched in order, so an unchecked radio button is light gray and a checked
            // one takes the theme color.
            radioButton.setButtonTintList(new ColorStateList(new int[][]{{-android.R.attr.state_checked},
                    {android.R.attr.state_checked}},
                    new int[]{CheckoutAddresses.this.getResources().getColor(R.color.light_gray), themeColor}));
        }


    }
    /**
     * Tracks a single picked row through selectedPosition; only that row shows the highlighted
     * card and its edit and deliver buttons.
     */
    public final class AddressAdapter extends RecyclerView.Adapter<AddressViewHolder> {
        /**
         * firstBind and selectedAddressId together make the default address highlighted only the
         * first time its row binds.
         */
        public boolean firstBind=true;
        /**
         * -1 means no row has been picked yet; the deliver button does nothing until a row is
         * picked.
         */
        public int selectedPosition=-1;
        public String selectedAddressId;
        /**
         * Set to the row being bound on each bind, so it holds the last bound item rather than the
         * picked one.
         */
        public Address2 selectedItem;
        public final ArrayList<Address2> addresses;
        public AddressAdapter(ArrayList<Address2> addresses, String selectedAddressId) {
            this.addresses = addresses;
            this.selectedAddressId=selectedAddressId;
        }

        @Override
        public final AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_items_checkout, parent, false);
            return  new AddressViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(AddressViewHolder holder, final int position) {
            final AddressViewHolder viewHolder = holder;
            selectedItem =addresses.get(position);
            String fullAddress= selectedItem.address;
            // The first bind of the default row highlights it and records its position;
            // selectedAddressId then becomes "Reset", so later binds skip this branch unless an id
            // equals "Reset" and follow selectedPosition like any other row.
            if (selectedItem.addressId.equalsIgnoreCase(selectedAddressId)) {
                if(firstBind){
                    viewHolder.radioButton.setChecked(true);
                    viewHolder.radioButton.setTag(position);
                    viewHolder.nameView.setTag(position);
                    Drawable drawable =CheckoutAddresses.this.getResources().getDrawable(
                            R.drawable.card_background);
                    viewHolder.cardView.setBackground(drawable);
                    setCornerStroke(viewHolder.cardView, ThemeColors.themeColor);
                    viewHolder.editButton.setVisibility(View.VISIBLE);
                    viewHolder.deliverButton.setVisibility(View.VISIBLE);
                    selectedPosition=position;
                    firstBind=false;
                    selectedAddressId="Reset";
                } else{
                    if ((position == selectedPosition)) {
                        viewHolder.radioButton.setChecked(true);
                    } else{
                        viewHolder.radioButton.setChecked(false);
                    }
                    viewHolder.radioButton.setTag(position);
                    viewHolder.nameView.setTag(position);
                    Drawable draw =CheckoutAddresses.this.getResources().getDrawable(
                            R.drawable.mybutton_white);
                    viewHolder.cardView.setBackground(draw);
                    viewHolder.editButton.setVisibility(View.GONE);
                    viewHolder.deliverButton.setVisibility(View.GONE);
                }
            }else{
                // Other rows are highlighted only at the picked position; every branch sets
                // background, buttons and tags because recycled holders keep the previous row's
                // state.
                if ((position == selectedPosition)) {
                    viewHolder.radioButton.setChecked(true);
                    viewHolder.radioButton.setTag(position);
                    viewHolder.nameView.setTag(position);
                    Drawable drawable =CheckoutAddresses.this.getResources().getDrawable(
                            R.drawable.card_background);
                    viewHolder.cardView.setBackground(drawable);
                    setCornerStroke(viewHolder.cardView, ThemeColors.themeColor);
                    viewHolder.editButton.setVisibility(View.VISIBLE);
                    viewHolder.deliverButton.setVisibility(View.VISIBLE);
                } else{
                    viewHolder.radioButton.setChecked(false);
                    viewHolder.radioButton.setTag(position);
                    viewHolder.nameView.setTag(position);
                    Drawable draw =CheckoutAddresses.this.getResources().getDrawable(
                            R.drawable.mybutton_white);
                    viewHolder.cardView.setBackground(draw);
                    viewHolder.editButton.setVisibility(View.GONE);
                    viewHolder.deliverButton.setVisibility(View.GONE);
                }
            }
              /*set data according to the data from json*/
            if (!(selectedItem.name.equalsIgnoreCase(""))) {
                (viewHolder.nameView).setText(selectedItem.name);
            }
            // An empty value leaves the view's text unchanged.
            if (!(selectedItem.mobile.equalsIgnoreCase(""))) {
                (viewHolder.phoneView).setText(selectedItem.mobile);
            }
            if (!(selectedItem.area.equalsIgnoreCase(""))) {
                // An area_status of "0" shows the area in red with a no-service note; any other
                // status shows it plainly.
                if (selectedItem.areaStatus.equalsIgnoreCase("0")) {
                    (viewHolder.areaView).setText(Html.fromHtml("<font color=#FF2107>" + selectedItem.area + "  <small> (No Service Area)</small></font>"));
                } else {(viewHolder.areaView).setText(Html.fromHtml(selectedItem.area));
                }
            }
            if (!(selectedItem.city.equalsIgnoreCase(""))) {
                (viewHolder.cityView).setText(selectedItem.city);
            }
            if (!(selectedItem.address.equalsIgnoreCase(""))) {
                (viewHolder.addressView).setText(Html.fromHtml(selectedItem.address));
            }
            // the radio button selects this address
            viewHolder.radioButton.setOnClickListener((View v) -> {
                boolean checked = ((RadioButton) v).isChecked();
                if (checked) {
                    // Rebinding happens on the next layout pass. Picking the default address
                    // rebinds its row and the previously picked row; any other pick rebinds every
                    // row.
                    int previousPosition = selectedPosition;
                    // The tag holds the row position stored during binding.
                    selectedPosition = (int) v.getTag();
                    notifyItemChanged(selectedPosition);
                    if (previousPosition != -1) {
                        notifyItemChanged(previousPosition);
                    }
                    // Compares the picked row's id with the activity's default_address_id, which
                    // decides whether the whole list is rebound.
                    String clickedAddressId = addresses.get(selectedPosition).addressId;
                    if ((selectedPosition == addresses.size()) || (!clickedAddressId.equalsIgnoreCase(default_address_id))) {
                        notifyDataSetChanged();
                    }
                }
            });
            // Returns the picked address id under "newAddressid" and closes. It uses
            // selectedPosition rather than the button's own row; these agree because only the
            // picked row shows the button.
            View.OnClickListener setSelectedAddress = (View v) -> {
                if (selectedPosition != -1) {//if atleast one address has been selected
                    formValid = true;
                    new_address_id = addresses.get(selectedPosition).addressId;
                    String address = new_address_id,
                            name = addresses.get(selectedPosition).name,
                            area = addresses.get(selectedPosition).address,
                            areaStatus = addresses.get(selectedPosition).areaStatus;
                    Intent resultIntent;
                    if(!HomeActivity.checkoutEnabled){
                        resultIntent = new Intent(getOuter(), OnePageCheckout.class);
                    }else{
                        resultIntent = new Intent(getOuter(), CheckoutSteps.class);
                    }
                    resultIntent.putExtra("newAddressid", new_address_id);
                    getOuter().setResult(RESULT_OK, resultIntent);
                    getOuter().finish();
                }
            };
            viewHolder.deliverButton.setOnClickListener(setSelectedAddress);
            View.OnClickListener editAddress = (View v) -> {
                // The tag is the bound position, set just before this listener is attached.
                int i = (int) v.getTag();
                String addressIdToEdit = addresses.get(i).addressId;
                Intent resultIntent = new Intent(getOuter(), NewAddressForm.class);
                resultIntent.putExtra("addressId", addressIdToEdit);
                resultIntent.putExtra("activity_title", getOuter().getResources().getString(R.string.edit_address));
                resultIntent.putExtra("activityName", "editCheckoutAddress");
                // Started for a result so onActivityResult can forward a successful edit.
                getOuter().startActivityForResult(resultIntent, edit_request_code
                );
            };
            /*the edit button opens the address form for this address*/
            viewHolder.editButton.setTag(position);
            viewHolder.editButton.setOnClickListener(editAddress);
        }


        @Override
        public final int getItemCount() {
            // A null list counts as empty.
            return addresses != null ? addresses.size() : 0;
        }

        /**
         * Lets lambdas inside the adapter reach the activity, where a bare this would be the
         * adapter.
         */
        final CheckoutAddresses getOuter() {
            return CheckoutAddresses.this;
        }
    }

}
