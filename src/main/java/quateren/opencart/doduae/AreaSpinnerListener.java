/*
 * Handles a pick in the area spinner of the address form, the last step after country and zone. It
 * finds the chosen area in the shared address data using the country position held by its
 * ZoneSpinnerListener and its own zone index. It records the area id on CheckoutAddresses, and
 * flags the form when the placeholder row is chosen. An area whose label carries the no-service
 * marker turns the row red and disables the save button; any other area re-enables it with the
 * themed look.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import theme.ThemeColors;
import app.ui.MainActivity2;

public final class AreaSpinnerListener implements AdapterView.OnItemSelectedListener {

    /**
     * Gives access to the CheckoutAddresses screen through its CountrySpinnerListener, and to the
     * country position.
     */
    public final ZoneSpinnerListener zoneSpinnerListener;
    /**
     * Index of the zone within the country's JSON zone array, not its spinner row.
     */
    public final int zonePosition;

    public AreaSpinnerListener(ZoneSpinnerListener listener, int position) {
        this.zoneSpinnerListener = listener;
        this.zonePosition = position;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Row 0 is the "Please Select" placeholder, so no area is recorded and the form is
            // marked invalid.
            if (position == 0) {
                this.zoneSpinnerListener.countrySpinnerListener.addresses.formValid = false;
                this.zoneSpinnerListener.countrySpinnerListener.addresses.areaRequired = true;
            } else {
                this.zoneSpinnerListener.countrySpinnerListener.addresses.areaRequired = false;
                // The area list has the placeholder at row 0, so spinner row n maps to JSON area n
                // - 1; for example, row 3 reads area 2.
                JSONObject area = this.zoneSpinnerListener.countrySpinnerListener.addresses.addressData.getJSONArray("countryData")
                        .getJSONObject(this.zoneSpinnerListener.countryPosition)
                        .getJSONArray("zone").getJSONObject(this.zonePosition)
                        .getJSONArray("area").getJSONObject(position - 1);
                this.zoneSpinnerListener.countrySpinnerListener.addresses.areaId = area.getString("area_id");
                String areaName = (String) adapterView.getItemAtPosition(position + 1 - 1);
                // ZoneSpinnerListener appends this marker to the label of each area whose
                // service_area is 0, so the label text is how the two kinds are told apart here.
                if (areaName.contains("(No Service Area)")) {
                    LayoutInflater inflater = (LayoutInflater) this.zoneSpinnerListener.countrySpinnerListener.addresses.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                    text1.setTextColor(Color.RED);
                    String html = areaName.replace("(No Service Area)", "<small>(No Service Area)</small>");
                    text1.setText(Html.fromHtml(html));
                    this.zoneSpinnerListener.countrySpinnerListener.addresses.findViewById(R.id.save_new_address_btn)
                            .setEnabled(false);
                    this.zoneSpinnerListener.countrySpinnerListener.addresses.findViewById(R.id.save_new_address_btn)
                            .setBackground(this.zoneSpinnerListener.countrySpinnerListener.addresses.getResources()
                                    .getDrawable(R.drawable.mybutton_gray_hidden));
                } else {
                    // Enabling the button here undoes a disable left by an earlier pick of a
                    // no-service area.
                    TextView text1 = (TextView) view.findViewById(android.R.id.text1);
                    text1.setText(Html.fromHtml(areaName));
                    this.zoneSpinnerListener.countrySpinnerListener.addresses.findViewById(R.id.save_new_address_btn)
                            .setEnabled(true);
                    this.zoneSpinnerListener.countrySpinnerListener.addresses.findViewById(R.id.save_new_address_btn)
                            .setBackground(zoneSpinnerListener.countrySpinnerListener.addresses.getResources()
                                    .getDrawable(R.drawable.mybutton_orange));
                    MainActivity2.applyButtonTheme(zoneSpinnerListener.countrySpinnerListener.addresses
                            .findViewById(R.id.save_new_address_btn), ThemeColors.buttonColor);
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
