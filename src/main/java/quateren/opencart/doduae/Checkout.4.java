package quateren.opencart.doduae;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import java.util.ArrayList;
import org.json.JSONObject;
import app.ui.ForgotPasswordClickListener;

import app.ui.MainActivity2;

/**
 * Checkout screen that lists the customer's stored addresses, lets one be chosen or edited, and
 * enables continuing only for addresses in a served area.
 */
public class Checkout extends MainActivity2 implements LocationListener {

    /**
     * Defaults to "1" until an address is selected from the list or spinner.
     */
    public String billingAddressId = "1";
    public String shippingAddressId = "1";
    public String customerName;
    public boolean formValid = false;
    public boolean addressFetched;
    public LinearLayout addNewAddressCheck1Layout;
    public LinearLayout addNewAddressCheckLayout;
    public View formView;
    public ArrayList<String> addressLabels;
    public ArrayList<String> addressIds;
    public final int editAddressRequestCode = 2;
    public boolean isOnline;
    public BillingAddressLoader billingAddressLoader;
    public AddressFetcher addressFetcher;
    public LinearLayout addressListLayout;
    public LinearLayout registerLayout;
    public JSONObject checkoutData;
    public String orderTotal = null;

    public String shippingCost = null;
    public String couponAmount = null;

    /**
     * Starts as "0.00" rather than null, unlike orderTotal.
     */
    public String orderTotal2="0.00";

    public int itemCount=0;

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        androidx.activity.a0_2.f(menu, R.id.action_cart, false, R.id.action_bell, false);
        androidx.activity.a0_2.f(menu, R.id.search, false, R.id.action_settings, false);
        // Returning true lets the menu be shown.
        return true;
    }



    @Override
    public final void onStop()
    {
        super.onStop();

        // Each toggle flag is cleared after unregistering, so a later onStop does not unregister
        // the same receiver twice; the addressFetcher receiver is only checked inside the
        // billingAddressLoader branch.
        if(billingAddressLoader.toggle) {
            if(billingAddressLoader.toggle) {
                billingAddressLoader.receiver.unregister(billingAddressLoader.filter);
                billingAddressLoader.toggle = false;
            }

            if(addressFetcher.toggle) {
                addressFetcher.receiver.unregister(addressFetcher.filter);
                addressFetcher.toggle = false;
            }
        }
    }
    public void openForgotPasswordDialog(View view) {
        View promptsView = getLayoutInflater().inflate(R.layout.forgot_password_dialog_layout, null);

        TextView emailTxt = (TextView) promptsView.findViewById(R.id.email);
        ImageView cancelButton = (ImageView) promptsView.findViewById(R.id.cancelbtn);
        TextView userEmail = (TextView) promptsView.findViewById(R.id.user_email);
        Button resetPasswordButton = (Button) promptsView.findViewById(R.id.resetPaswordBtn);
        // Appends a red asterisk to the existing label text through HTML to mark the email as
        // required.
        emailTxt.setText(Html.fromHtml(emailTxt.getText() + "<font color=\"#FF2107\">*</font>"));

        TextView resetByMobile = (TextView) promptsView.findViewById(R.id.RecoverByMobile);

        androidx.appcompat.app.e.a_2 alertDialogBuilder = new androidx.appcompat.app.e.a_2(this, R.style.alertDialog);
        alertDialogBuilder.a.o = promptsView;

        androidx.appcompat.app.e alertDialog = alertDialogBuilder.a();

        resetByMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The email dialog is dismissed before the mobile variant is built, so only one
                // reset dialog shows at a time.
                alertDialog.dismiss();
                // The names below shadow those of the outer dialog; each listener acts on the
                // views of its own dialog.
                View promptsView = getLayoutInflater().inflate(R.layout.forgot_password_wd_email_mobile, null);

                TextView emailTxt = (TextView) promptsView.findViewById(R.id.email);
                TextView mobileTxt = (TextView) promptsView.findViewById(R.id.user_mobile);

                TextView resetByMobile = (TextView) promptsView.findViewById(R.id.RecoverByEmail);

                ImageView cancelButton = (ImageView) promptsView.findViewById(R.id.cancelbtn);

                Button resetPasswordButton = (Button) promptsView.findViewById(R.id.resetPaswordBtn);

                TextView userEmail = (TextView) promptsView.findViewById(R.id.user_email);

                emailTxt.setText(Html.fromHtml(emailTxt.getText() + "<font color=\"#FF2107\">*</font>"));


                androidx.appcompat.app.e.a_2 alertDialogBuilder = new androidx.appcompat.app.e.a_2(Checkout.this, R.style.alertDialog);
                alertDialogBuilder.a.o = promptsView;
                androidx.appcompat.app.e alertDialog = alertDialogBuilder.a();


                resetByMobile.setOnClickListener(new ForgotPasswordClickListener(Checkout.this,alertDialog));

                alertDialog.setOnShowListener(new ForgotPasswordListener(Checkout.this,resetPasswordButton,userEmail,mobileTxt,alertDialog,cancelButton));
                // show it
                alertDialog.show();
            }
        });

        cancelButton.setOnClickListener(new DismissDialogClickListener(alertDialog));

        alertDialog.setOnShowListener(new ForgotPasswordShowListener(Checkout.this,resetPasswordButton,userEmail,alertDialog));



        alertDialog.show();
    }




    /// This function get the active network information like connected/not connected
    @Override
    public final void updateNetworkStatus()
    {

        final ConnectivityManager connectivityManager = ((ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE));

        final NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // comes first; the device counts as online only if the network is both connected and
        // available.
        isOnline = info != null && info.isConnected() && info.isAvailable();
    }


    public final void loadBillingAddresses() {
        // Builds both the radio list and the spinner from the same address array and preselects
        // the cart's current address_id.
        final Spinner billingAddress = (Spinner) findViewById(R.id.billingAddress);
        addressLabels = new ArrayList<>();
        addressIds = new ArrayList<>();
        addressListLayout.setVisibility(View.VISIBLE);

        try {

            JSONObject pa = null;
            // Address source order is paymentAddress, then guestShipping, then shippingAddress; if
            // none is present getJSONObject throws and the catch leaves the screen with only the
            // changes made so far.
            if (checkoutData.has("paymentAddress")) {
                pa = checkoutData.getJSONObject("paymentAddress");

            } else if (checkoutData.has("guestShipping")) {
                pa = checkoutData.getJSONObject("guestShipping");

            } else {
                pa = checkoutData.getJSONObject("shippingAddress");

            }
            int ll = pa.getJSONArray("addresses").length();

            // With no addresses the empty-state layout is shown, but the code still goes on to
            // build an empty group and attach the form.
            if (ll == 0) {
                findViewById(R.id.empty_addressLayout).setVisibility(View.VISIBLE);
            }


            // These parameter objects are shared by every row built in the loop below, so a change
            // here affects all rows.
            LinearLayout.LayoutParams layoutParamsx = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsx.setMargins(5, 0, 5, 0);
            layoutParamsx.weight = (float) 0.7;

            LinearLayout.LayoutParams layoutParamsy = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsy.setMargins(5, 0, 5, 0);

            LinearLayout.LayoutParams layoutParamsz = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsz.setMargins(7, 0, 7, 0);
            layoutParamsz.gravity = Gravity.TOP | Gravity.RIGHT;

            LinearLayout aL = (LinearLayout) findViewById(R.id.AddressLayout);

            RadioGroup RG = new RadioGroup(this);

            aL.addView(RG);

            pa.getString("address_id");
            int selectedPos = 0;

            if (addressLabels.size() == 0) {

                for (int i = 0; i < ll; i++) {
                    addressLabels.add(pa.getJSONArray("addresses").getJSONObject(i).getString("formatted"));
                    addressIds.add(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"));


                    String Name = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("firstname");
                    String Address1 = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("address_1");
                    String City = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("city");
                    String Area = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("area");
                    String Area_status = pa.getJSONArray("addresses").getJSONObject(i).getJSONObject("address").getString("area_status");
                    String Address_id = pa.getJSONArray("addresses").getJSONObject(i).getString("address_id");


                    String format1 = "<b>Name:</b>&nbsp;&nbsp;\t\t" + Name + "</br>" +
                            "<br><b>City:</b>&nbsp;&nbsp;&nbsp;\t\t\t" + City + "</br>" +
                            "<br><b>Area:</b>&nbsp;&nbsp;\t\t\t" + Area + "</br>" +
                            "<br><b>Address:</b>\t\t" + Address1 + "</br>";


                    String format2 = "<b>Name:</b>&nbsp;&nbsp;\t\t" + Name + "</br>" +
                            "<br><b>City:</b>&nbsp;&nbsp;&nbsp;\t\t\t" + City + "</br>" +
                            "<br><b>Area:</b>&nbsp;&nbsp;\t\t\t<font color=#FF2107>" + Area + "  <small> (No Service Area)</small></font></br><br><b>Address:</b>\t\t" + Address1 + "</br>";


                    LinearLayout linearLayout = new LinearLayout(this);
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(5, 20, 5, 0);
                    linearLayout.setLayoutParams(layoutParams);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(0, 5, 0, 5);
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    // Integer.parseInt requires a numeric address_id; any other value throws, and
                    // the catch below stops building the list at that row.
                    linearLayout.setId(Integer.parseInt(Address_id));
                    linearLayout.setTag(Integer.parseInt(Address_id));


                    TextView editText = new TextView(this);
                    TextView addressText = new TextView(this);

                    addressText.setTextColor(getResources().getColor(R.color.white));
                    addressText.setLayoutParams(layoutParamsx);
                    addressText.setTextSize(13);
                    addressText.setPadding(20, 5, 5, 5);
                    addressText.setText(City + "  (" + Area + ")");


                    editText.setLayoutParams(layoutParamsz);
                    editText.setText("Edit");
                    editText.setBackground(getResources().getDrawable(R.drawable.mybutton_white));
                    editText.setPadding(10, 3, 10, 6);
                    editText.setTextSize(13);
                    editText.setTag(Address_id);
                    editText.setTextColor(getResources().getColor(R.color.light_gray));
                    editText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    editText.setClickable(true);

                    editText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The edit button's tag holds the bare address id string, which is
                            // passed on as the addressId extra.
                            String _arg = (String) v.getTag();
                            Intent intent = new Intent(Checkout.this, NewAddressForm.class);
                            intent.putExtra("addressId", _arg);
                            intent.putExtra("activity_title", getResources().getString(R.string.edit_address));
                            intent.putExtra("activityName", "checkout");
                            // The result comes back under editAddressRequestCode, which is 2.
                            startActivityForResult(intent, editAddressRequestCode);

                        }
                    });

                    RadioButton rb1 = new RadioButton(this);

                    rb1.setMinimumWidth(100);
                    // Removing the radio circle leaves the radio_address_states background as the
                    // only sign of which address is checked.
                    rb1.setButtonDrawable(null);

                    rb1.setBackgroundResource(R.drawable.radio_address_states);
                    rb1.setPadding(20, 20, 12, 30);
                    rb1.setLayoutParams(layoutParamsy);

                    rb1.setTextSize(12);
                    rb1.setTextColor(getResources().getColor(R.color.gray));

                    // An area_status of 0 marks an address outside the service area; its label is
                    // drawn in red with a note, and selecting it disables continueBilling.
                    if (Integer.parseInt(Area_status) != 0) {
                        rb1.setText(Html.fromHtml(format1));
                    } else {
                        rb1.setText(Html.fromHtml(format2));

                    }


                    // Keep the "id/status" format in step with the split("/") in the
                    // checked-change listener, which reads both parts.
                    rb1.setTag(Address_id + "/" + Area_status);


                    linearLayout.addView(addressText);
                    linearLayout.addView(editText);
                    // The group alternates a row layout and a RadioButton per address; RadioGroup
                    // only makes RadioButton children mutually exclusive, so the row layouts do
                    // not take part in selection.
                    RG.addView(linearLayout);
                    RG.addView(rb1);


                    // Match against the cart's current address_id case-insensitively; when several
                    // entries match, the last one wins selectedPos and the button state. Here
                    // billingAddressId takes the whole tag, e.g. "12/1", while the change listener
                    // below stores only the part before the slash.
                    if (pa.getString("address_id").equalsIgnoreCase(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"))) {

                        rb1.setChecked(true);
                        rb1.isSelected();
                        selectedPos = i;
                        billingAddressId = String.valueOf(rb1.getTag());

                        if (Integer.parseInt(Area_status) != 0) {
                            findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
                            findViewById(R.id.continueBilling).setEnabled(true);

                        } else {
                            findViewById(R.id.continueBilling).setEnabled(false);
                            findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                        }
                    }


                }
            }


            // The listener is attached after the loop, so the setChecked call above for the
            // preselected address does not run it and formValid stays as it was.
            RG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
                    addNewAddressCheckLayout.setVisibility(View.GONE);
                    // The tag has the form "addressId/areaStatus", e.g. "12/0"; separated[0] is
                    // the id and separated[1] the status, and a status of 0 disables the continue
                    // button.
                    String text = String.valueOf(findViewById(checkedId).getTag());
                    String[] separated = (text).split("/");
                    formValid = true;
                    billingAddressId = String.valueOf(separated[0]);

                    String tag = billingAddressId;
                    if (Integer.parseInt(separated[1]) != 0) {
                        findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_orange));
                        findViewById(R.id.continueBilling).setEnabled(true);

                    } else {
                        findViewById(R.id.continueBilling).setEnabled(false);
                        findViewById(R.id.continueBilling).setBackground(getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                    }
                }
            });

            // addressLabels and addressIds are filled in the same loop, so one spinner position
            // indexes both lists.
            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, addressLabels);
            billingAddress.setAdapter(adapter);
            billingAddress.setSelection(selectedPos);
            billingAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    // An entry whose address id equals the new_address string stands for entering
                    // a new address, which shows the form instead of selecting a stored one.
                    if (addressIds.get(position).equalsIgnoreCase(getResources().getString(R.string.new_address))) {
                        setupPaymentAddress();
                        Toast.makeText(getApplicationContext(), String.valueOf(addressIds.get(position)), Toast.LENGTH_SHORT).show();
                        billingAddressId = addressIds.get(position);
                        addNewAddressCheckLayout.setVisibility(View.VISIBLE);
                    } else {

                        addNewAddressCheckLayout.setVisibility(View.GONE);
                        billingAddressId = addressIds.get(position);
                        formValid = true;
                        customerName = addressLabels.get(position);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // A View can have only one parent, so the container is cleared before formView is
            // added again.
            addNewAddressCheckLayout.removeAllViews();
            addNewAddressCheckLayout.addView(formView);
            markRequiredFields();
            setupPaymentAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Fills the same billingAddress spinner and writes billingAddressId, using the same source
     * order as loadBillingAddresses, but builds no radio rows.
     */
    public final void loadShippingAddresses() {
        final Spinner billingAddress = (Spinner) findViewById(R.id.billingAddress);
        addressLabels = new ArrayList<>();
        addressIds = new ArrayList<>();
        registerLayout.setVisibility(View.VISIBLE);
        // The new-address container starts visible and is hidden once a stored address is picked.
        addNewAddressCheck1Layout.setVisibility(View.VISIBLE);
        try {

            JSONObject pa = null;
            if (checkoutData.has("paymentAddress")) {
                pa = checkoutData.getJSONObject("paymentAddress");

            } else if (checkoutData.has("guestShipping")) {
                pa = checkoutData.getJSONObject("guestShipping");

            } else {
                pa = checkoutData.getJSONObject("shippingAddress");

            }

            int ll = pa.getJSONArray("addresses").length();

            int selectedPos = 0;

            if (addressLabels.size() == 0) {

                for (int i = 0; i < ll; i++) {
                    addressLabels.add(pa.getJSONArray("addresses").getJSONObject(i).getString("formatted"));
                    addressIds.add(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"));


                    if (pa.getString("address_id").equalsIgnoreCase(pa.getJSONArray("addresses").getJSONObject(i).getString("address_id"))) {

                        selectedPos = i;

                    }


                }
            }

            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, addressLabels);
            billingAddress.setAdapter(adapter);
            billingAddress.setSelection(selectedPos);
            billingAddress.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
                    if (addressIds.get(position).equalsIgnoreCase(getResources().getString(R.string.new_address))) {
                        setupPaymentAddress();
                        billingAddressId = addressIds.get(position);
                        addNewAddressCheck1Layout.setVisibility(View.VISIBLE);
                    } else {

                        addNewAddressCheckLayout.setVisibility(View.GONE);
                        addNewAddressCheck1Layout.setVisibility(View.GONE);
                        billingAddressId = addressIds.get(position);
                        formValid = true;
                        customerName = addressLabels.get(position);

                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            addNewAddressCheck1Layout.addView(formView);
            markRequiredFields();
            setupPaymentAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

}
