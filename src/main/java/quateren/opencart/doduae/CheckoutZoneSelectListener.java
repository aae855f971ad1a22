package quateren.opencart.doduae;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The zone spinner of Checkout's shipping form: keeps the chosen zone's id for the shipping request
 * and lists its areas, whose choice gives the area id sent with it.
 */
public final class CheckoutZoneSelectListener implements AdapterView.OnItemSelectedListener {
    public final CheckoutCountrySelectListener countryListener;
    public final int countryIndex;

    public CheckoutZoneSelectListener(CheckoutCountrySelectListener countryListener, int countryIndex) {
        this.countryListener = countryListener;
        this.countryIndex = countryIndex;
    }

    @Override
    public final void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
        final Checkout checkout = countryListener.checkout;
        try {
            JSONArray zones = checkout.response.getJSONArray("countryData").getJSONObject(countryIndex).getJSONArray("zone");
            checkout.shippingState = zones.getJSONObject(pos).getString("zone_id");
            final JSONArray areas = zones.getJSONObject(pos).optJSONArray("area");
            checkout.shippingCity_1 = null;
            if (areas == null || checkout.shippingAreaSpinner == null) {
                if (checkout.shippingAreaSpinner != null) {
                    checkout.shippingAreaSpinner.setAdapter(new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, new String[0]));
                }
                return;
            }
            String[] names = new String[areas.length()];
            for (int i = 0; i < areas.length(); i++) {
                names[i] = areas.getJSONObject(i).getString("name");
            }
            checkout.shippingAreaSpinner.setAdapter(new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, names));
            checkout.shippingAreaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                    checkout.shippingCity_1 = areas.optJSONObject(position).optString("area_id");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> av) {
    }
}
