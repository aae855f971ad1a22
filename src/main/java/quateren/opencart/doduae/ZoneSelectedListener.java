/*
 * Reacts to a pick in the city spinner by loading that zone's areas into the area spinner of the
 * shared CheckoutSteps screen. It looks the zone up in locationData by the country index that
 * CountrySelectedListener gave it and by spinner row minus one. It stores the zone id and name,
 * and builds labels that tag unserved areas. It attaches an AreaSelectedListener carrying the zone
 * index, and it restores steps.pendingAreaPosition once. Choosing the placeholder row clears and
 * disables the area step instead.
 */
package quateren.opencart.doduae;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Zone spinner item selected listener
 * Loads the areas of the selected zone into the area spinner
 */
public final class ZoneSelectedListener implements AdapterView.OnItemSelectedListener {
    
    public final CountrySelectedListener countryListener;
    /**
     * Index into "countryData" of the country whose zones fill the city spinner.
     */
    public final int countryIndex;

    public ZoneSelectedListener(CountrySelectedListener callerCountryListener, int callerCountryIndex) {
        this.countryListener = callerCountryListener;
        this.countryIndex = callerCountryIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {

            // Row 0 is the "Please Select" placeholder, so the area spinner is reduced to a
            // disabled placeholder and the form is marked invalid.
            if (position == 0) {
                countryListener.steps.cityRequired = true;

                String[] items = new String[] { "Please Select" };
                ArrayAdapter<String> placeholderAdapter = new ArrayAdapter<>(countryListener.steps,
                        android.R.layout.simple_spinner_dropdown_item, items);
                countryListener.steps.areaSpinner.setAdapter(placeholderAdapter);
                countryListener.steps.findViewById(R.id.areaSpinner).setEnabled(false);
                countryListener.steps.formValid = false;
            }
            else {
                countryListener.steps.cityRequired = false;
                countryListener.steps.findViewById(R.id.areaSpinner).setEnabled(true);
                JSONArray countries = countryListener.steps.locationData.getJSONArray("countryData");
                JSONObject country = countries.getJSONObject(countryIndex);
                JSONArray zoneDetail = country.getJSONArray("zone");
                // The placeholder shifts zones down one row; for example, row 2 is zone index 1.
                JSONObject zone = zoneDetail.getJSONObject(position-1);

                String zoneId = zone.getString("zone_id");
                countryListener.steps.cityId = zoneId;
                countryListener.steps.cityName = zone.getString("name");

                // An empty "area" array skips the list and the area listener and falls through to
                // the single "None" row.
                if(zone.getJSONArray("area").length() != 0) {
                    JSONArray areaDetail = zone.getJSONArray("area");
                    String[] items = new String[areaDetail.length()];
                    List<String> areaNames = new ArrayList<>();
                    areaNames.add(0, "Please Select");

                    for (int i = 0; i < areaDetail.length(); i++) {
                        JSONObject area = areaDetail.getJSONObject(i);

                        // Html.fromHtml decodes markup and entities in the stored name into plain
                        // text, so "&amp;" becomes "&".
                        items[i] = String.valueOf(Html.fromHtml(area.getString("name")));

                        String areaId = area.getString("area_id");

                        // A "service_area" value of 0 marks an area that is not served.
                        if(Integer.parseInt(area.getString("service_area")) == 0) {
                             // Converting the Spanned result with String.valueOf keeps only the
                             // text. The label therefore ends in "(No Service Area)" without its
                             // color, and AreaSelectedListener looks for that marker and recolors
                             // the row itself.
                             areaNames.add(String.valueOf(Html.fromHtml("<font color=" + "#FF2107" + ">" +items[i] + "  <small>(No Service Area)</small>" + "</font>")));
                        }else {
                            areaNames.add(String.valueOf(Html.fromHtml(items[i])));
                        }//end else
                    }

                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(countryListener.steps,
                            android.R.layout.simple_spinner_dropdown_item,areaNames);
                    countryListener.steps.areaSpinner.setAdapter(dataAdapter);

                    countryListener.steps.areaSpinner.setSelection(countryListener.steps.pendingAreaPosition);
                    // The preset row is used once and then reset, so later zone changes open on
                    // the placeholder.
                    countryListener.steps.pendingAreaPosition  = 0;
                    countryListener.steps.areaSpinner.setOnItemSelectedListener(
                            new AreaSelectedListener(this, position-1));
                } else {
                    String[] items = new String[] { "None" };
                    ArrayAdapter<String> noneAdapter = new ArrayAdapter<>(countryListener.steps,
                            android.R.layout.simple_spinner_dropdown_item, items);
                    countryListener.steps.areaSpinner.setAdapter(noneAdapter);

                }
            }
        } catch (JSONException e) {
            // A JSON failure is only logged; the city id may already have been updated by the time
            // it occurs.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
