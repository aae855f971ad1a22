package quateren.opencart.doduae;
import android.content.SharedPreferences;
import android.location.LocationListener;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import quateren.opencart.doduae.custom.PrefixEditText;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.ImageLoader;
import app.ui.MainActivity2;

public class Checkout extends MainActivity2 implements LocationListener {

	public boolean addressFetched, isGuest, billingAddressChanged;
	public String customerName;
	public JSONObject checkoutData;
	public int newShipAddressId, addressFormId;
	public View alternateAddressForm;
	public Spinner areaSpinner;
	public Spinner billingStatesSpinner, shippingStatesSpinner, shippingAreaSpinner;
	public int selectedCountryIndex;
	public View formView;

	public CheckoutStep addressFetcher;

	/**
	 * Configures the billing form for a guest, a changed billing address, or a logged-in customer.
	 * It then loads the response section and fills the name, phone and country list.
	 */
	public final void setupPaymentAddress() {

		SharedPreferences cPrefs = getSharedPreferences("customerData", 0);
		String cFullName = cPrefs.getString("customerName", "");
		cPrefs.getString("mobile", "");
		cPrefs.getString("mobile_prefix", "");

		formView.findViewById(R.ViewIds.progress).setVisibility(View.GONE);

		formView.findViewById(R.ViewIds.appbar).setVisibility(View.GONE);

		if (this.isGuest) {

			addressFormId = R.ViewIds.newAddress;

			formView.findViewById(R.ViewIds.registerBtn).setVisibility(View.GONE);

			formView.findViewById(R.ViewIds.is_subscribed).setVisibility(View.GONE);
			formView.findViewById(R.ViewIds.group_id).setVisibility(View.GONE);
			formView.findViewById(R.ViewIds.passwordLayout).setVisibility(View.GONE);

			try {
				if (checkoutData.getBoolean("shipping_required")) {
					((TextView) formView.findViewById(R.ViewIds.tAndC)).setText(checkoutData.getJSONObject("guest").getString("entry_shipping"));
				}
				formView.findViewById(R.ViewIds.tAndC).setVisibility(View.GONE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (this.billingAddressChanged) {
			formView.findViewById(R.ViewIds.registerBtn).setVisibility(View.GONE);

			try {
				if (checkoutData.getBoolean("shipping_required")) {
					formView.findViewById(R.ViewIds.sameBillingAndDelivery).setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			addressFormId = R.ViewIds.newAddress;

		} else {
			formView.findViewById(R.ViewIds.defaultAddress).setVisibility(View.GONE);

			formView.findViewById(R.ViewIds.defaultAddressTitle).setVisibility(View.GONE);

			// Both an empty stored name and a lone space count as no name, so the field keeps its
			// hint.
			if (!cFullName.equalsIgnoreCase("") && !cFullName.equalsIgnoreCase(" ")) {
				((EditText) formView.findViewById(R.ViewIds.addBookfirstnameValue)).setText(cFullName);
			}
			formView.findViewById(R.ViewIds.button1).setVisibility(View.GONE);

		}
		try {

			// The source section is picked in a fixed order. "shippingAddress" wins even for
			// guests, then "guest", then "register" when the billing address changed, and
			// otherwise "paymentAddress".
			if (this.checkoutData.has("shippingAddress")) {
				this.response = this.checkoutData.getJSONObject("shippingAddress");
			} else if (this.isGuest) {
				this.response = this.checkoutData.getJSONObject("guest");
			} else {
				if (this.billingAddressChanged) {
					this.response = this.checkoutData.getJSONObject("register");
				} else {
					this.response = this.checkoutData.getJSONObject("paymentAddress");
				}
			}
			this.response.toString(3);

			if (this.response.has("login_data")) {
				findViewById(R.ViewIds.billingInfoLayout).setVisibility(View.VISIBLE);
				// The name is filled only when firstname is non-empty. The last name is joined
				// with one space, so "Ann" and "Lee" give "Ann Lee".
				if (!this.response.getJSONObject("login_data").getString("firstname").equalsIgnoreCase("")) {
					String fullName = this.response.getJSONObject("login_data").getString("firstname") + " " + this.response.getJSONObject("login_data").getString("lastname");
					((EditText) formView.findViewById(R.ViewIds.addBookfirstnameValue)).setText(fullName);
				}

				String mobileNo = this.response.getJSONObject("login_data").getString("mobile");
				String mobilePrefix = this.response.getJSONObject("login_data").getString("mobile_prefix");

				// A literal "false" in either field, in any case, counts as no number. The phone
				// is filled only when both the prefix and the number are set, e.g. "+971" and
				// "501234567" give "+971501234567".
				if (!mobileNo.equalsIgnoreCase("false") && !mobilePrefix.equalsIgnoreCase("false"))
					((PrefixEditText) formView.findViewById(R.ViewIds.telephoneTv)).setText(mobilePrefix + mobileNo);

			} else if (this.response.has("mobile")) {
				String mobileNo = this.response.getString("mobile");
				String mobilePrefix = this.response.getString("mobile_prefix");
				((PrefixEditText) formView.findViewById(R.ViewIds.telephoneTv)).setText(mobilePrefix + mobileNo);
			}

			this.billingStatesSpinner = ((Spinner) formView.findViewById(R.ViewIds.statesSpinner));
			Spinner countrySpinner = (Spinner) formView.findViewById(R.ViewIds.countrySpinner);
			this.areaSpinner = ((Spinner) formView.findViewById(R.ViewIds.areaSpinner));

			JSONArray countryData = this.response.getJSONArray("countryData");
			String[] countryNames = new String[countryData.length()];
			for (int i = 0; i < countryData.length(); i++)
				countryNames[i] = countryData.getJSONObject(i).getString("name");
			ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryNames);
			countrySpinner.setAdapter(countryAdapter);
			// selectedCountryIndex must be below the number of countries. For guests it is set by
			// fillShippingAddress.
			countrySpinner.setSelection(this.selectedCountryIndex);
			countrySpinner.setOnItemSelectedListener(new BillingCountryListener(this, countryAdapter));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public final void applyRegisterLayout() throws JSONException {
		SharedPreferences cPrefs = getSharedPreferences("customerData", 0);
		cPrefs.getString("customerName", "");

		formView.findViewById(R.ViewIds.progress).setVisibility(View.GONE);

		formView.findViewById(R.ViewIds.appbar).setVisibility(View.GONE);

		formView.findViewById(R.ViewIds.registerBtn).setVisibility(View.GONE);

		try {
			if (this.checkoutData.getBoolean("shipping_required")) {
				formView.findViewById(R.ViewIds.sameBillingAndDelivery).setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		addressFormId = R.ViewIds.newAddress;

		// Unlike the other setup steps, a missing "register" section propagates as JSONException
		// to the caller.
		this.response = this.checkoutData.getJSONObject("register");
	}

	/**
	 * Fills the alternate delivery form from the guest or saved shipping data. It also binds the
	 * shipping state and area spinners and the country list.
	 */
	public final void fillShippingAddress() {
		SharedPreferences cPrefs = getSharedPreferences("customerData", 0);
		String cFullName = cPrefs.getString("customerName", "");

		try {
			// "guestShipping" takes precedence over "shippingAddress" whenever it is present.
			if (this.checkoutData.has("guestShipping")) {
				this.response = this.checkoutData.getJSONObject("guestShipping");
			} else {
				this.response = this.checkoutData.getJSONObject("shippingAddress");
			}

			alternateAddressForm.findViewById(R.ViewIds.appbar).setVisibility(View.GONE);
			if (isGuest) {
				((EditText) alternateAddressForm.findViewById(R.ViewIds.addBookfirstnameValue)).setText(this.response.getString("firstname"));
				((EditText) alternateAddressForm.findViewById(R.ViewIds.addBooklastnameValue)).setText(this.response.getString("lastname"));
				((EditText) alternateAddressForm.findViewById(R.ViewIds.addBookCompanyValue)).setText(this.response.getString("company"));
				((EditText) alternateAddressForm.findViewById(R.ViewIds.addBookStreetAddValue)).setText(this.response.getString("address_1"));
				((EditText) alternateAddressForm.findViewById(R.ViewIds.addBookStreetAddSecondValue)).setText(this.response.getString("address_2"));
				((EditText) alternateAddressForm.findViewById(R.ViewIds.addBookZipValue)).setText(this.response.getString("postcode"));
				((EditText) alternateAddressForm.findViewById(R.ViewIds.addBookCityValue)).setText(this.response.getString("city"));

				alternateAddressForm.findViewById(R.ViewIds.defaultAddress).setVisibility(View.GONE);
				newShipAddressId = R.ViewIds.newAddressForShip;

			} else {
				alternateAddressForm.findViewById(R.ViewIds.defaultAddress).setVisibility(View.GONE);

				if (cFullName.contains(" ")) {
					((EditText) formView.findViewById(R.ViewIds.addBookfirstnameValue)).setText(cFullName);
				} else if (!cFullName.equalsIgnoreCase("")) {
					((EditText) alternateAddressForm.findViewById(R.ViewIds.addBookfirstnameValue)).setText(cFullName);
				}
			}
			this.shippingStatesSpinner = ((Spinner) alternateAddressForm.findViewById(R.ViewIds.statesSpinner));
			this.shippingAreaSpinner = ((Spinner) alternateAddressForm.findViewById(R.ViewIds.areaSpinner));

			alternateAddressForm.findViewById(R.ViewIds.progress).setVisibility(View.GONE);
			alternateAddressForm.findViewById(R.ViewIds.button1).setVisibility(View.GONE);

			JSONArray countryData = this.response.getJSONArray("countryData");
			String[] countryNames = new String[countryData.length()];
			for (int i = 0; i < countryData.length(); i++) {
				JSONObject c = countryData.getJSONObject(i);

				countryNames[i] = c.getString("name");

				String tId = c.getString("country_id");

				// Only guests get a preselected country, taken from the matching country_id, and
				// the last match wins. For other customers the index keeps its earlier value.
				if (isGuest && tId.equalsIgnoreCase(this.response.getString("country_id"))) {
					this.selectedCountryIndex = i;
				}
			}

			Spinner sameBillingAddcountrySpinner = (Spinner) alternateAddressForm.findViewById(R.ViewIds.countrySpinner);
			ArrayAdapter<String> sdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, countryNames);
			sameBillingAddcountrySpinner.setAdapter(sdapter);
			sameBillingAddcountrySpinner.setSelection(this.selectedCountryIndex);
			sameBillingAddcountrySpinner.setOnItemSelectedListener(new CheckoutCountrySelectListener(this, sdapter));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void loadImage(ImageView imageView, String imageUrl, double width, double height) {
		// Fractional sizes are truncated toward zero, e.g. 120.9 becomes 120.
		ImageLoader.load(imageView, imageUrl, (int) width, (int) height);
	}

	// Sums the view's top offsets up to the root view.
	public final int getViewTopOffset(View paramView) {
		// Recursion stops at the direct child of the root, so the root's own top is never added.
		// For example, a view at top 10 inside a parent at top 40 that sits on the root gives 50.
		// Every ancestor below the root must be a View for the cast to hold.
		if (paramView.getParent() == paramView.getRootView()) {
			return paramView.getTop();
		}
		return paramView.getTop() + getViewTopOffset((View) paramView.getParent());
	}

}
