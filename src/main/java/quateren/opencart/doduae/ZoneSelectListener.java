package quateren.opencart.doduae;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles zone choices for one country. It fills the area spinner and installs an
 * AreaSelectListener for the chosen zone.
 */
public final class ZoneSelectListener implements AdapterView.OnItemSelectedListener {
    public final CountrySelectListener countryListener;
    public final int countryIndex;

    public ZoneSelectListener(CountrySelectListener countryListener, int countryIndex) {
        this.countryListener = countryListener;
        this.countryIndex = countryIndex;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        CountrySelectListener countryListener = this.countryListener;
        int countryIndex = this.countryIndex;
        // Position 0 is the "Please Select" placeholder
        if (position == 0) {
            OnePageCheckout onePageCheckout = countryListener.checkout;
            onePageCheckout.cityRequired = true;
            String[] stringArray = {"Please Select"};
            // With no zone chosen, the area spinner holds only the placeholder and is disabled, so
            // no area can be picked.
            ArrayAdapter stringArrayAdapter = new ArrayAdapter<>(onePageCheckout, android.R.layout.simple_spinner_dropdown_item, stringArray);
            onePageCheckout.areaSpinner.setAdapter(stringArrayAdapter);
            countryListener.checkout.findViewById(R.id.areaSpinner).setEnabled(false);
            countryListener.checkout.formValid = false;
        } else {
            OnePageCheckout onePageCheckout2 = countryListener.checkout;
            onePageCheckout2.cityRequired = false;
            onePageCheckout2.findViewById(R.id.areaSpinner).setEnabled(true);
            try {
                // Zone positions are one ahead of the "zone" array because of the placeholder.
                JSONObject jSONObject = countryListener.checkout.response.getJSONArray("countryData").getJSONObject(countryIndex).getJSONArray("zone").getJSONObject(position - 1);
                countryListener.checkout.zoneId = jSONObject.getString("zone_id");
                countryListener.checkout.cityName = jSONObject.getString("name");
                if (jSONObject.getJSONArray("area").length() != 0) {
                    JSONArray jSONArray = jSONObject.getJSONArray("area");
                    String[] objectArray = new String[jSONArray.length()];
                    ArrayList arrayList = new ArrayList();
                    arrayList.add("Please Select");
                    for (int areaIndex = 0; areaIndex < jSONArray.length(); areaIndex++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(areaIndex);
                        objectArray[areaIndex] = String.valueOf(Html.fromHtml(jSONObject2.getString("name")));
                        jSONObject2.getString("area_id");
                        String serviceArea = jSONObject2.getString("service_area");
                        // A non-numeric service_area throws NumberFormatException. The
                        // JSONException handler below does not catch it.
                        if (Integer.parseInt(serviceArea) == 0) {
                            // Html.fromHtml strips the tags, so the plain "(No Service Area)" text
                            // remains for AreaSelectListener to detect.
                            arrayList.add(String.valueOf(Html.fromHtml("<font color=#FF2107>" + objectArray[areaIndex] + "  <small>(No Service Area)</small></font>")));
                        } else {
                            arrayList.add(String.valueOf(Html.fromHtml(objectArray[areaIndex])));
                        }
                    }
                    ArrayAdapter stringArrayAdapter2 = new ArrayAdapter<>(countryListener.checkout, android.R.layout.simple_spinner_dropdown_item, arrayList);
                    countryListener.checkout.areaSpinner.setAdapter(stringArrayAdapter2);
                    // retryCount preselects an area position. It is then reset to 0, so later zone
                    // changes open on the placeholder.
                    countryListener.checkout.areaSpinner.setSelection(countryListener.checkout.retryCount);
                    countryListener.checkout.retryCount = 0;
                    // Passing position - 1 gives the area listener the zone's real array index.
                    countryListener.checkout.areaSpinner.setOnItemSelectedListener(new AreaSelectListener(this, position - 1));
                    return;
                }
                // A zone without areas shows a single "None" item. areaId and the earlier area
                // listener are left unchanged.
                String[] stringArray2 = {"None"};
                ArrayAdapter stringArrayAdapter3 = new ArrayAdapter<>(countryListener.checkout, android.R.layout.simple_spinner_dropdown_item, stringArray2);
                countryListener.checkout.areaSpinner.setAdapter(stringArrayAdapter3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
