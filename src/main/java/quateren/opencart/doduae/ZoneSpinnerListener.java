/*
 * Handles a pick in the zone spinner of the address form, the middle step between country and
 * area. Using the country position it was built with, it looks up the zone in the shared address
 * data and stores its id and name on CheckoutAddresses. It then fills the area spinner, preselects
 * a saved area row and installs an AreaSpinnerListener for that zone. The placeholder row instead
 * disables the area spinner and marks the state as required.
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

public final class ZoneSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final CountrySpinnerListener countrySpinnerListener;
    public final int countryPosition;

    public ZoneSpinnerListener(CountrySpinnerListener listener, int position) {
        this.countrySpinnerListener = listener;
        this.countryPosition = position;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Row 0 is the "Please Select" placeholder added by CountrySpinnerListener, so the
            // area spinner gets only a placeholder and stays disabled until a real zone is chosen.
            if (position == 0) {
                this.countrySpinnerListener.addresses.stateRequired = true;
                String[] noneSet = {"Please Select"};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.countrySpinnerListener.addresses, android.R.layout.simple_spinner_dropdown_item, noneSet);
                this.countrySpinnerListener.addresses.areaSpinner.setAdapter(adapter);
                this.countrySpinnerListener.addresses.findViewById(R.id.areaSpinner)
                        .setEnabled(false);
                this.countrySpinnerListener.addresses.formValid = false;
            } else {
                this.countrySpinnerListener.addresses.stateRequired = false;
                this.countrySpinnerListener.addresses.findViewById(R.id.areaSpinner)
                        .setEnabled(true);
                // Spinner row n is JSON zone n - 1, since the placeholder takes row 0; row 1 reads
                // zone 0.
                JSONObject zone = this.countrySpinnerListener.addresses.addressData.getJSONArray("countryData")
                        .getJSONObject(this.countryPosition)
                        .getJSONArray("zone")
                        .getJSONObject(position - 1);

                this.countrySpinnerListener.addresses.zoneId = zone.getString("zone_id");
                // The zone name is also stored as the city.
                this.countrySpinnerListener.addresses.city = zone.getString("name");

                if (zone.getJSONArray("area").length() != 0) {
                    JSONArray areas = zone.getJSONArray("area");
                    String[] plainNames = new String[areas.length()];
                    List<String> areaNames = new ArrayList<>();
                    areaNames.add(0, "Please Select");
                    for (int j = 0; j < areas.length(); j++) {
                        JSONObject area = areas.getJSONObject(j);
                        // Html.fromHtml turns entities and tags in the area name into text, and
                        // String.valueOf keeps only the characters.
                        plainNames[j] = String.valueOf(Html.fromHtml(area.getString("name")));
                        String areaId = area.getString("area_id");
                        // A service_area of 0 adds the no-service marker to the label.
                        // String.valueOf drops the font and small tags, so only the words remain,
                        // and those words are what AreaSpinnerListener looks for. A service_area
                        // that is not an integer throws NumberFormatException, which this catch
                        // does not handle.
                        if (Integer.parseInt(area.getString("service_area")) == 0) {
                            areaNames.add(String.valueOf(Html.fromHtml("<font color=#FF2107>" + plainNames[j] + "  <small>(No Service Area)</small></font>")));
                        } else
                            areaNames.add(String.valueOf(Html.fromHtml(plainNames[j])));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.countrySpinnerListener.addresses, android.R.layout.simple_spinner_dropdown_item, areaNames);
                    this.countrySpinnerListener.addresses.areaSpinner.setAdapter(adapter);

                    // The saved area row is used once for preselection and then reset to 0.
                    this.countrySpinnerListener.addresses.areaSpinner.setSelection(this.countrySpinnerListener.addresses.areaIndex);
                    this.countrySpinnerListener.addresses.areaIndex = 0;
                    // The handler gets position - 1, the zone's index in the JSON array rather than its
                    // spinner position.
                    this.countrySpinnerListener.addresses.areaSpinner.setOnItemSelectedListener(new AreaSpinnerListener(this, position - 1));
                } else {
                    // A zone with no areas gets a single "None" row, and no area listener is set.
                    String[] noneSet = {"None"};
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.countrySpinnerListener.addresses, android.R.layout.simple_spinner_dropdown_item, noneSet);
                    this.countrySpinnerListener.addresses.areaSpinner.setAdapter(adapter);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
