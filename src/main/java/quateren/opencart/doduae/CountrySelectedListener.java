/*
 * Fills the city spinner with the zones of the country picked in the country spinner, and records
 * the country id on the shared CheckoutSteps screen. Spinner position indexes locationData's
 * "countryData" array directly, with no placeholder row. It attaches a ZoneSelectedListener that
 * carries this country index. It preselects the zone whose name matches steps.adminArea, using
 * steps.pendingCityPosition as a one-shot hand-off. A country with no zones gets a single "None"
 * row and cityId "0".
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

/**
 * Country spinner item selected listener
 * Loads the zones of the selected country into the city spinner
 */
public final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {
    
    public final CheckoutSteps steps;

    public CountrySelectedListener(CheckoutSteps callerSteps) {
        this.steps = callerSteps;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            JSONArray country = steps.locationData.getJSONArray("countryData");
            JSONObject countryEntry = country.getJSONObject(position);
            steps.countryId = countryEntry.getString("country_id");

            if(countryEntry.getJSONArray("zone").length() != 0) {
                JSONArray zoneDetail = countryEntry.getJSONArray("zone");
                String[] items = new String[zoneDetail.length()];
                List<String> categories = new ArrayList<>();
                // The placeholder takes row 0, so zone i lands at row i + 1.
                categories.add(0, "Please Select");

                for (int i = 0; i < zoneDetail.length(); i++) {
                    JSONObject zone = zoneDetail.getJSONObject(i);
                    categories.add(items[i] = zone.getString("name"));
                    String zoneId = zone.getString("zone_id");

                    // Check if this zone matches the preset admin area
                    if (categories.get(i + 1).equalsIgnoreCase(steps.adminArea)) {
                        steps.pendingCityPosition = i + 1;
                    }
                }

                // The zone listener is set before the new adapter, so the zone selection that
                // follows resolves against this country's index.
                steps.citySpinner.setOnItemSelectedListener(new ZoneSelectedListener(this, position));
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(steps,
                        android.R.layout.simple_spinner_dropdown_item, categories);
                steps.citySpinner.setAdapter(dataAdapter);
                steps.citySpinner.setSelection(steps.pendingCityPosition);
                // The preset is reset once it has been used, so later country changes start on the
                // placeholder row.
                steps.pendingCityPosition = 0;
            } else {
                String[] items = new String[] { "None" };
                ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<>(steps,
                        android.R.layout.simple_spinner_dropdown_item, items);
                steps.citySpinner.setAdapter(dataAdapter1);
                // A country without zones never reaches ZoneSelectedListener, so the city id is
                // set here.
                steps.cityId = "0"; // Default value when no zones available
            }
        } catch (JSONException e) {
            // On a JSON or other failure, the city spinner keeps its previous adapter.
            e.printStackTrace();
            e.toString();
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
