/*
 * Reacts to a country pick by recording its country_id and filling the zone spinner from that
 * country's zone array. The zone list starts with a "Please Select" row, so each zone sits one row
 * below its JSON index. A new ZoneSpinnerListener carries the country's position on to the zone
 * and area steps. A country with no zones gets a single "None" row and a zone id of "0".
 */
package quateren.opencart.doduae;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CountrySpinnerListener implements AdapterView.OnItemSelectedListener {

    public final CheckoutAddresses addresses;

    public CountrySpinnerListener(CheckoutAddresses checkoutAddresses) {
        this.addresses = checkoutAddresses;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            JSONObject country = addresses.addressData.getJSONArray("countryData")
                    .getJSONObject(position);

            addresses.countryId = country.getString("country_id");

            if (country.getJSONArray("zone").length() != 0) {
                JSONArray zones = country.getJSONArray("zone");
                String[] zoneNames = new String[zones.length()];
                List<String> areaNames = new ArrayList<>();
                areaNames.add(0, "Please Select");
                for (int j = 0; j < zones.length(); j++) {
                    JSONObject zone = zones.getJSONObject(j);
                    zoneNames[j] = zone.getString("name");
                    areaNames.add(zoneNames[j]);
                    String zoneId = zone.getString("zone_id");
                    // A zone whose zone_id matches the one already held, ignoring case, is
                    // remembered as its spinner row; for example, a match at j = 1 stores row 2.
                    if (zoneId.equalsIgnoreCase(addresses.zoneId)) {
                        addresses.countryIndex = j + 1;
                    }
                }
                addresses.statesSpinner.setOnItemSelectedListener(new ZoneSpinnerListener(this, position));
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(addresses, android.R.layout.simple_spinner_dropdown_item, areaNames);
                addresses.statesSpinner.setAdapter(adapter);
                // The stored row is used once to preselect the zone and then reset to 0, so a
                // later country pick starts at the placeholder unless a zone matches again.
                addresses.statesSpinner.setSelection(addresses.countryIndex);
                addresses.countryIndex = 0;
            } else {
                String[] noneSet = {"None"};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(addresses, android.R.layout.simple_spinner_dropdown_item, noneSet);
                addresses.statesSpinner.setAdapter(adapter);
                addresses.zoneId = "0";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
