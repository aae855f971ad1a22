package quateren.opencart.doduae;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The country spinner of Checkout's billing form: keeps the country id, lists the country's zones in
 * the billing states spinner and each zone's areas in the area spinner, keeping the zone and area
 * chosen for the billing request.
 */
public final class BillingCountryListener implements AdapterView.OnItemSelectedListener {
    public final Checkout checkout;
    public final ArrayAdapter countryAdapter;

    public BillingCountryListener(Checkout checkout, ArrayAdapter countryAdapter) {
        this.checkout = checkout;
        this.countryAdapter = countryAdapter;
    }

    @Override
    public final void onItemSelected(AdapterView<?> av, View v, int pos, long id) {
        try {
            JSONObject country = checkout.response.getJSONArray("countryData").getJSONObject(pos);
            checkout.countryId = country.getString("country_id");
            checkout.countryName = country.getString("name");
            final JSONArray zones = country.getJSONArray("zone");
            checkout.billingStatesSpinner.setAdapter(new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, names(zones)));
            checkout.billingStatesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                    JSONObject zone = zones.optJSONObject(position);
                    checkout.zoneId = zone.optString("zone_id");
                    checkout.state = zone.optString("name");
                    final JSONArray areas = zone.optJSONArray("area") == null ? new JSONArray() : zone.optJSONArray("area");
                    checkout.areaMissing = areas.length() == 0;
                    checkout.areaSpinner.setAdapter(new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, names(areas)));
                    checkout.areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> p, View w, int i, long l) {
                            checkout.area_id = checkout.billingZoneId = areas.optJSONObject(i).optString("area_id");
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> p) {
                        }
                    });
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String[] names(JSONArray items) {
        String[] names = new String[items.length()];
        for (int i = 0; i < items.length(); i++) {
            names[i] = items.optJSONObject(i).optString("name");
        }
        return names;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> av) {
    }
}
