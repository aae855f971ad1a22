/*
 * Turns a Location sent in an intent into a readable address and replies through the
 * ResultReceiver passed in the same intent. onHandleIntent reads both extras, asks Geocoder for at
 * most one address, and then picks an error message or joins the address lines.
 * deliverResultToReceiver puts the text in a Bundle under the result key and sends it with the
 * result code.
 */
package quateren.opencart.doduae;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import util.BundleUtil;

/**
 * Reverse-geocodes one location on the IntentService worker thread. It sends SUCCESS_RESULT with
 * the joined address lines, or FAILURE_RESULT with an error message.
 */
public class FetchAddressIntentService extends IntentService {

    /**
     * Set from each intent before any reply; deliverResultToReceiver depends on it being non-null.
     */
    public ResultReceiver resultReceiver;

    public FetchAddressIntentService() {
        super("FetchAddressIS");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        String errorMessage = "";

        // Get the receiver passed to this service through an extra.
        resultReceiver = intent.getParcelableExtra("quateren.opencart.doduae.RECEIVER");

        // Without a receiver the service logs and stops, because there is nowhere to send a
        // result.
        if (resultReceiver == null) {
            Log.wtf("FetchAddressIS", "No receiver received. There is nowhere to send the results.");
            return;
        }


        Location location = intent.getParcelableExtra("quateren.opencart.doduae.LOCATION_DATA_EXTRA");

        if (location == null) {
            errorMessage = getString(R.string.no_location_data_provided);
            Log.wtf("FetchAddressIS", errorMessage);
            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage);
            return;
        }

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> addresses = null;

        // An IOException or IllegalArgumentException leaves addresses null and sets a matching
        // message, which the failure branch keeps.
        try {
            addresses = geocoder.getFromLocation(
                    location.getLatitude(),
                    location.getLongitude(),
                    // Get just a single address.
                    1);
        } catch (IOException ioException) {
            errorMessage = getString(R.string.service_not_available);
            Log.e("FetchAddressIS", errorMessage, ioException);
        } catch (IllegalArgumentException illegalArgumentException) {
            errorMessage = getString(R.string.invalid_lat_long_used);
            Log.e("FetchAddressIS", errorMessage + ". " +
                    "Latitude = " + location.getLatitude() +
                    ", Longitude = " +
                    location.getLongitude(), illegalArgumentException);
        }

        if (addresses == null || addresses.size() == 0) {
            // The generic no-address message is used only when no exception has set one, e.g. when
            // the lookup returns an empty list.
            if (errorMessage.isEmpty()) {
                errorMessage = getString(R.string.no_address_found);
                Log.e("FetchAddressIS", errorMessage);
            }
            deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage);
        } else {
            Address address = addresses.get(0);
            ArrayList<String> addressFragments = new ArrayList<String>();

            // getMaxAddressLineIndex is inclusive, hence <=; an address with no lines gives -1, so
            // nothing is added and an empty string is sent.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                addressFragments.add(address.getAddressLine(i));
            }
            Log.i("FetchAddressIS", getString(R.string.address_found));
            // The address lines are joined with the platform line separator, one line per row.
            deliverResultToReceiver(Constants.SUCCESS_RESULT,
                    TextUtils.join(System.getProperty("line.separator"), addressFragments));
        }
    }

    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = BundleUtil.bundleOf("quateren.opencart.doduae.RESULT_DATA_KEY", message);
        resultReceiver.send(resultCode, bundle);
    }
}
