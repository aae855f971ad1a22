package quateren.opencart.doduae;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import app.ui.AppUtils;
import app.ui.MainActivity2;
import util.ContextHelper;
import com.paypal.android.sdk.payments.PayPalService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Checkout screen. It also receives location updates and uses them to fill in the billing or
 * shipping address.
 */
public class Checkout extends MainActivity2 implements LocationListener {

    public String shippingMethodCode = "";
    public String paymentMethodCode = "";
    public String countryName;
    public String stateName;
    public double latitude;
    public double longitude;
    public LocationManager locationManager;
    public boolean locationRequested;
    public LinearLayout optionsContainer;
    public View billingAddressView, shippingAddressView;
    public LinearLayout formContainer;
    public LinearLayout billingDetailsLayout, shippingDetailsLayout;
    public CheckoutStep checkoutStep;

    // Returns the checkout screen to the checkout method choice and clears the later steps.
    public void onCLickEditCheckoutMethod(View v) {
        // Only the checkout method choice stays visible. The later sections are hidden, their edit
        // links hidden and their headers made unclickable, so they must be opened again in order.
        findViewById(R.ViewIds.checkout_method_views_layout).setVisibility(View.VISIBLE);
        findViewById(R.ViewIds.billingInfoLayout).setVisibility(View.GONE);
        findViewById(R.ViewIds.registerLayout).setVisibility(View.GONE);
        billingDetailsLayout.setVisibility(View.GONE);
        findViewById(R.ViewIds.billingInfoHoriLayout).setClickable(false);
        shippingDetailsLayout.setVisibility(View.GONE);
        findViewById(R.ViewIds.shippingMethod).setVisibility(View.GONE);
        findViewById(R.ViewIds.paymentInfo).setVisibility(View.GONE);
        findViewById(R.ViewIds.orderReviewMethod).setVisibility(View.GONE);
        ((LinearLayout) findViewById(R.ViewIds.shippingMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.ViewIds.paymentInfo)).removeAllViews();
        ((LinearLayout) findViewById(R.ViewIds.orderReviewMethod)).removeAllViews();
        ((LinearLayout) findViewById(R.ViewIds.orderPlaceButton)).removeAllViews();
        findViewById(R.ViewIds.paymentInfo).setVisibility(View.GONE);
        findViewById(R.ViewIds.orderReviewMethod).setVisibility(View.GONE);
        findViewById(R.ViewIds.billingEdit).setVisibility(View.GONE);
        findViewById(R.ViewIds.shippingEdit).setVisibility(View.GONE);
        findViewById(R.ViewIds.shippingMethodEdit).setVisibility(View.GONE);
        findViewById(R.ViewIds.paymentMethodEdit).setVisibility(View.GONE);
        findViewById(R.ViewIds.shippingInfoHoriLayout).setClickable(false);
        findViewById(R.ViewIds.shippingMethodHoriLayout).setClickable(false);
        findViewById(R.ViewIds.paymentInfoHoriLayout).setClickable(false);
        formContainer.removeAllViews();
        optionsContainer.removeAllViews();
        // Empty codes mean no shipping or payment method is chosen; the rebuilt steps start from
        // none.
        shippingMethodCode = "";
        paymentMethodCode = "";
    }

    public void stripeUrl(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://stripe.com/docs/testing"));
        startActivity(browserIntent);
    }


    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public final void onRequestPermissionsResult(int reqCode, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(reqCode, strArr, iArr);
        // Only request code 1 is handled, and only the first permission result is checked.
        if (reqCode == 1) {
            if (iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // The dialog does not stop the request below; updates still come from the network
                // provider.
                if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                    showGpsDisabledDialog();

                }
                // Either fine or coarse permission is enough, because updates are requested from
                // the network provider, not GPS.
                if (ContextHelper.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED
                        || ContextHelper.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED)

                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);

            }

        }

    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }


    @Override
    public final void onDestroy() {
        // The PayPal service is stopped before the activity is torn down so it does not outlive
        // the checkout screen.
        stopService(new Intent(this, PayPalService.class));
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        super.onResume();
        if (cartItem != null) {
            SharedPreferences prefs = getSharedPreferences("customerData",
                    Context.MODE_PRIVATE);
            // "0" is shown when no cart count has been stored yet.
            AppUtils.setLayerBadgeCount(this,
                    (LayerDrawable) cartItem.getIcon(), prefs.getString("cartItems", "0"));
        }
    }


    // Fills the visible address form from the geocoded current location.
    @Override
    public final void onLocationChanged(Location location) {
        // Coordinates are stored before geocoding, so they stay updated even when the lookup fails
        // or finds nothing.
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // Stays null when geocoding throws or returns no address, which leaves the fetch button
        // enabled so the user can try again.
        View view = null;
        try {
            List<Address> fromLocation = new Geocoder(getApplicationContext(), Locale.getDefault())
                    .getFromLocation(latitude, longitude, 1);
            if (fromLocation != null && !fromLocation.isEmpty()) {
                String addressLine = fromLocation.get(0).getAddressLine(0);
                String addressLine1 = fromLocation.get(0).getAddressLine(1);
                String city = fromLocation.get(0).getLocality();
                String zip = fromLocation.get(0).getPostalCode();
                // Kept in fields so later steps can use the geocoded state and country.
                stateName = fromLocation.get(0).getAdminArea();
                countryName = fromLocation.get(0).getCountryName();
                // The billing form takes priority; the shipping form is filled only while billing
                // info is hidden.
                if (findViewById(R.ViewIds.billingInfo).getVisibility() == View.VISIBLE) {
                    view = billingAddressView;
                } else {
                    view = shippingAddressView;
                }
                TextView streetAddress = (TextView) view.findViewById(R.ViewIds.addBookStreetAddValue);
                TextView addBookStreetAddSecondValue = (TextView) view.findViewById(R.ViewIds.addBookStreetAddSecondValue);
                TextView cityAddress = (TextView) view.findViewById(R.ViewIds.addBookCityValue);
                TextView zipCodeAddress = (TextView) view.findViewById(R.ViewIds.addBookZipValue);
                streetAddress.setText(addressLine);
                addBookStreetAddSecondValue.setText(addressLine1);
                cityAddress.setText(city);
                zipCodeAddress.setText(zip);
                Spinner sp = (Spinner) view.findViewById(R.ViewIds.countrySpinner);
                // The loop does not stop at the first match, so the last entry equal to the
                // country name, ignoring case, is selected.
                for (int i = 0; i < sp.getAdapter().getCount(); i++) {
                    if (sp.getAdapter().getItem(i).toString().equalsIgnoreCase(countryName)) {
                        sp.setSelection((i));
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The fetch button is disabled only after an address was actually written into a form.
        if (view != null) {
            view.findViewById(R.ViewIds.fetch_address_button).setEnabled(false);
            ((Button) view.findViewById(R.ViewIds.fetch_address_button)).
                    setTextColor(getResources().
                            getColor(android.R.color.darker_gray));
            view.findViewById(R.ViewIds.fetch_address_button)
                    .setBackgroundResource(R.drawable.accent_btn);
        }
    }

}
