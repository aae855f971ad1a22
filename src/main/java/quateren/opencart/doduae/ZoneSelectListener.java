/*
 * Handles a choice in the checkout zone spinner and rebuilds the area spinner from the checkout's
 * JSON response. The placeholder row resets the area spinner to a single Please Select item,
 * disables it and marks the form invalid. A real zone stores zone_id and name on the checkout. It
 * then fills the area spinner with a placeholder followed by one label per area, and attaches an
 * AreaSelectListener for that zone. A zone with an empty area list instead gets a single None
 * item.
 */
package quateren.opencart.doduae;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Reaches the shared checkout, whose flags and views this listener and AreaSelectListener both
     * write.
     */
    public final CountrySelectListener countryListener;
    /**
     * Position of the selected country in countryData, fixed when this listener is created.
     */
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
            // Replaces the area list so that an area from a previously chosen zone cannot stay
            // selected. The spinner stays disabled until a real zone is picked.
            String[] placeholderItems = {"Please Select"};
            ArrayAdapter placeholderAdapter = new ArrayAdapter<>(onePageCheckout, android.R.layout.simple_spinner_dropdown_item, placeholderItems);
            onePageCheckout.areaSpinner.setAdapter(placeholderAdapter);
            countryListener.checkout.findViewById(R.id.areaSpinner).setEnabled(false);
            countryListener.checkout.formValid = false;
        } else {
            OnePageCheckout onePageCheckout = countryListener.checkout;
            onePageCheckout.cityRequired = false;
            onePageCheckout.findViewById(R.id.areaSpinner).setEnabled(true);
            try {
                // Spinner row 0 is the placeholder, so position 1 maps to zone index 0.
                JSONObject zone = countryListener.checkout.response.getJSONArray("countryData").getJSONObject(countryIndex).getJSONArray("zone").getJSONObject(position - 1);
                countryListener.checkout.zoneId = zone.getString("zone_id");
                countryListener.checkout.cityName = zone.getString("name");
                // An empty area array falls through to the None adapter below.
                if (zone.getJSONArray("area").length() != 0) {
                    JSONArray areas = zone.getJSONArray("area");
                    // plainNames holds each name with HTML entities decoded. areaNames starts with
                    // the placeholder, so list row i+1 matches area i, the same offset
                    // AreaSelectListener subtracts.
                    String[] plainNames = new String[areas.length()];
                    ArrayList areaNames = new ArrayList();
                    areaNames.add("Please Select");
                    for (int areaIndex = 0; areaIndex < areas.length(); areaIndex++) {
                        JSONObject area = areas.getJSONObject(areaIndex);
                        plainNames[areaIndex] = String.valueOf(Html.fromHtml(area.getString("name")));
                        area.getString("area_id");
                        String serviceArea = area.getString("service_area");
                        // When service_area parses to 0, the marker is appended. Converting the
                        // Spanned to a String drops the font and small tags, so the label is the
                        // name, two spaces and "(No Service Area)", the text AreaSelectListener
                        // searches for.
                        if (Integer.parseInt(serviceArea) == 0) {
                            areaNames.add(String.valueOf(Html.fromHtml("<font color=#FF2107>" + plainNames[areaIndex] + "  <small>(No Service Area)</small></font>")));
                        } else {
                            areaNames.add(String.valueOf(Html.fromHtml(plainNames[areaIndex])));
                        }
                    }
                    ArrayAdapter areaAdapter = new ArrayAdapter<>(countryListener.checkout, android.R.layout.simple_spinner_dropdown_item, areaNames);
                    countryListener.checkout.areaSpinner.setAdapter(areaAdapter);
                    // retryCount picks the initial row and is then reset to 0, so later zone
                    // changes start at the placeholder.
                    countryListener.checkout.areaSpinner.setSelection(countryListener.checkout.retryCount);
                    countryListener.checkout.retryCount = 0;
                    // The new listener gets the same zone index, so its area_id lookup walks the
                    // zone just shown.
                    countryListener.checkout.areaSpinner.setOnItemSelectedListener(new AreaSelectListener(this, position - 1));
                    return;
                }
                // With no areas, the spinner shows only None, and no new area listener is attached
                // here.
                String[] noneItems = {"None"};
                ArrayAdapter noneAdapter = new ArrayAdapter<>(countryListener.checkout, android.R.layout.simple_spinner_dropdown_item, noneItems);
                countryListener.checkout.areaSpinner.setAdapter(noneAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
