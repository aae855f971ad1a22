/*
 * Handles a pick in the area spinner, the last step of the country, zone and area chain that
 * CountrySelectedListener and ZoneSelectedListener build on the shared CheckoutSteps screen. It
 * reaches that screen through the zone listener and its country listener. It looks the chosen area
 * up in the same locationData JSON by country index, zone index and row. It stores the area id and
 * turns the submit button on or off depending on whether the row label carries the "(No Service
 * Area)" marker added by ZoneSelectedListener.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.ui.MainActivity2;
import theme.ThemeColors;

/**
 * Area spinner item selected listener
 * Stores the selected area and enables the submit button only for served areas
 */
public final class AreaSelectedListener implements AdapterView.OnItemSelectedListener {
    
    /**
     * Gives access to the CheckoutSteps screen and to the country index through its country
     * listener.
     */
    public final ZoneSelectedListener zoneListener;
    /**
     * Zero-based index of the zone inside the country's "zone" array; ZoneSelectedListener passes
     * its spinner position minus one.
     */
    public final int zoneIndex;

    public AreaSelectedListener(ZoneSelectedListener callerZoneListener, int callerZoneIndex) {
        this.zoneListener = callerZoneListener;
        this.zoneIndex = callerZoneIndex;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view,
                               int position, long id) {
        try {

            // Row 0 is the "Please Select" placeholder, so no area id is stored and the form is
            // marked invalid.
            if (position == 0) {
                zoneListener.countryListener.steps.formValid = false;

                zoneListener.countryListener.steps.areaChosen = true;
            }
            else {
                zoneListener.countryListener.steps.areaChosen = false;
                JSONArray country = zoneListener.countryListener.steps.locationData.getJSONArray("countryData");
                JSONObject countryEntry = country.getJSONObject(zoneListener.countryIndex);
                JSONArray zoneDetail = countryEntry.getJSONArray("zone");
                JSONObject zone = zoneDetail.getJSONObject(zoneIndex);
                JSONArray areaDetail = zone.getJSONArray("area");
                // The placeholder shifts every area down one row, so row 3 maps to area index 2.
                JSONObject area = areaDetail.getJSONObject(position-1);

                zoneListener.countryListener.steps.areaId = area.getString("area_id");
                // The position + 1 - 1 expression equals position, so this reads the label of the
                // chosen row.
                String  areaName = (String) parent.getItemAtPosition(position + 1-1);

                // Change the text style to red "(No Service Area)"
                if(areaName.contains("(No Service Area)")){

                    LayoutInflater inflater = (LayoutInflater) zoneListener.countryListener.steps.getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // android.R.id.text1 is the text view inside the simple_spinner_dropdown_item
                    // layout used by the area adapter.
                    TextView errorText = view.findViewById(android.R.id.text1);
                    errorText.setTextColor(Color.RED);//change the text color
                    errorText.setText(Html.fromHtml(areaName.replace("(No Service Area)","<small>(No Service Area)</small>")));

                    // An unserved area can be shown but not submitted.
                    zoneListener.countryListener.steps.submitButton.setEnabled(false);
                    zoneListener.countryListener.steps.submitButton.setBackground(zoneListener.countryListener.steps.getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                }else {
                    TextView errorText = view.findViewById(android.R.id.text1);
                    errorText.setText(areaName);
                    zoneListener.countryListener.steps.submitButton.setEnabled(true);
                    zoneListener.countryListener.steps.submitButton.setBackground(zoneListener.countryListener.steps.getResources().getDrawable(R.drawable.mybutton_orange));
                    // The theme color is applied after the orange drawable is set.
                    MainActivity2.applyButtonTheme(zoneListener.countryListener.steps.submitButton, ThemeColors.primaryColor);
                }


            }

        } catch (JSONException e) {
            // A lookup failure is only logged, so the area id and button keep whatever state they
            // had before.
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
