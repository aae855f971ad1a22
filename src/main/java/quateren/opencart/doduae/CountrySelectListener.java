/*
 * Handles a country pick in a spinner by reading that country's entry from the checkout's stored
 * JSON response, saving its id on the checkout and rebuilding the state spinner. Countries with
 * zones get a list of zone names headed by a placeholder, with the zone matching the checkout's
 * stored state name preselected. Countries without zones get a single "None" entry and zone id
 * "0". JSON and other errors are printed and then ignored.
 */
package quateren.opencart.doduae;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountrySelectListener implements AdapterView.OnItemSelectedListener {
    public final OnePageCheckout checkout;

    public CountrySelectListener(OnePageCheckout checkout) {
        this.checkout = checkout;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // The spinner position indexes "countryData" directly, so the spinner's items must
            // follow that array's order.
            JSONObject country = checkout.response.getJSONArray("countryData").getJSONObject(position);
            checkout.countryId = country.getString("country_id");
            if (country.getJSONArray("zone").length() != 0) {
                JSONArray zones = country.getJSONArray("zone");
                String[] zoneNames = new String[zones.length()];
                ArrayList zoneLabels = new ArrayList();
                zoneLabels.add(0, "Please Select");
                for (int zoneIndex = 0; zoneIndex < zones.length(); zoneIndex++) {
                    JSONObject zone = zones.getJSONObject(zoneIndex);
                    zoneNames[zoneIndex] = zone.getString("name");
                    zoneLabels.add(zoneNames[zoneIndex]);
                    zone.getString("zone_id");
                    // The list starts with the placeholder, so this zone sits at zoneIndex + 1
                    if (((String) zoneLabels.get(zoneIndex + 1)).equalsIgnoreCase(checkout.stateName)) {
                        // For example, a match on the third zone (zoneIndex 2) sets this to 3. A
                        // later match overwrites an earlier one.
                        checkout.pendingCount = zoneIndex + 1;
                    }
                }
                checkout.stateSpinner.setOnItemSelectedListener(new ZoneSelectListener(this, position));
                ArrayAdapter zoneAdapter = new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, zoneLabels);
                checkout.stateSpinner.setAdapter(zoneAdapter);
                // With no match, this stays at 0 from the previous reset, so the placeholder is
                // shown.
                checkout.stateSpinner.setSelection(checkout.pendingCount);
                // Reset so that the next country's preselection depends only on its own zone
                // matches.
                checkout.pendingCount = 0;
                return;
            }
            String[] noneItems = {"None"};
            ArrayAdapter noneAdapter = new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, noneItems);
            checkout.stateSpinner.setAdapter(noneAdapter);
            // Zone id "0" stands for a country that has no zones.
            checkout.zoneId = "0";
        } catch (JSONException e) {
            e.printStackTrace();
            e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
