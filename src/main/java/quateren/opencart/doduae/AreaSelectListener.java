/*
 * Handles a choice in the checkout area spinner, which ZoneSelectListener fills and attaches with
 * the current zone index. Row 0 is the placeholder, so choosing it marks the form invalid and the
 * area as required. Any other row reads area_id from the checkout's JSON response, walking
 * countryData, then zone, then area. It then shows that label and enables or greys out the
 * save-address button, depending on whether the label carries the no-service marker.
 */
package quateren.opencart.doduae;

import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONException;
import theme.ThemeColors;
import app.ui.MainActivity2;

public final class AreaSelectListener implements AdapterView.OnItemSelectedListener {
    /**
     * Gives access to the shared checkout screen through its country listener, and supplies the
     * country index used in the JSON lookup.
     */
    public final ZoneSelectListener zoneListener;
    /**
     * Index of the chosen zone in the country's zone array, which is the zone spinner position
     * minus one.
     */
    public final int zoneIndex;

    public AreaSelectListener(ZoneSelectListener zoneListener, int zoneIndex) {
        this.zoneListener = zoneListener;
        this.zoneIndex = zoneIndex;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the "Please Select" placeholder
        if (position == 0) {
            OnePageCheckout onePageCheckout = zoneListener.countryListener.checkout;
            onePageCheckout.formValid = false;
            onePageCheckout.areaRequired = true;
        } else {
            OnePageCheckout onePageCheckout = zoneListener.countryListener.checkout;
            onePageCheckout.areaRequired = false;
            try {
                // The area list has a placeholder in row 0, so position 3 reads area index 2. A
                // missing key throws before areaId is assigned, leaving the old value.
                onePageCheckout.areaId = onePageCheckout.response.getJSONArray("countryData").getJSONObject(zoneListener.countryIndex).getJSONArray("zone").getJSONObject(zoneIndex).getJSONArray("area").getJSONObject(position - 1).getString("area_id");
                String areaName = (String) adapterView.getItemAtPosition(position);
                TextView textView = (TextView) view.findViewById(android.R.id.text1);
                // ZoneSelectListener adds this marker to areas whose service_area is 0. Such an
                // area disables and greys the save button and returns early, skipping the enabling
                // code below.
                if (areaName.contains("(No Service Area)")) {
                    LayoutInflater layoutInflater = (LayoutInflater) zoneListener.countryListener.checkout.getApplicationContext().getSystemService("layout_inflater");
                    textView.setTextColor(Color.RED);
                    textView.setText(Html.fromHtml(areaName.replace("(No Service Area)", "<small>(No Service Area)</small>")));
                    zoneListener.countryListener.checkout.findViewById(R.id.save_new_address).setEnabled(false);
                    zoneListener.countryListener.checkout.findViewById(R.id.save_new_address).setBackground(zoneListener.countryListener.checkout.getResources().getDrawable(R.drawable.mybutton_gray_hidden));
                    return;
                }
                // For a serviced area, show the plain name and restore the enabled, themed save
                // button, undoing any earlier no-service state.
                textView.setText(areaName);
                zoneListener.countryListener.checkout.findViewById(R.id.save_new_address).setEnabled(true);
                zoneListener.countryListener.checkout.findViewById(R.id.save_new_address).setBackground(zoneListener.countryListener.checkout.getResources().getDrawable(R.drawable.mybutton_orange));
                MainActivity2.applyButtonTheme(zoneListener.countryListener.checkout.findViewById(R.id.save_new_address), ThemeColors.primaryColor);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
