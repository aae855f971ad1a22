package quateren.opencart.doduae;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles country choices. This spinner has no placeholder, so position indexes countryData
 * directly.
 */
public final class CountrySelectListener implements AdapterView.OnItemSelectedListener {
    public final OnePageCheckout checkout;

    public CountrySelectListener(OnePageCheckout checkout) {
        this.checkout = checkout;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        OnePageCheckout checkout = this.checkout;
        try {
            JSONObject jSONObject = checkout.response.getJSONArray("countryData").getJSONObject(position);
            checkout.countryId = jSONObject.getString("country_id");
            if (jSONObject.getJSONArray("zone").length() != 0) {
                JSONArray jSONArray = jSONObject.getJSONArray("zone");
                String[] strArr = new String[jSONArray.length()];
                ArrayList arrayList = new ArrayList();
                arrayList.add(0, "Please Select");
                for (int zoneIndex = 0; zoneIndex < jSONArray.length(); zoneIndex++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(zoneIndex);
                    strArr[zoneIndex] = jSONObject2.getString("name");
                    arrayList.add(strArr[zoneIndex]);
                    jSONObject2.getString("zone_id");
                    // The list starts with the placeholder, so this zone sits at zoneIndex + 1
                    if (((String) arrayList.get(zoneIndex + 1)).equalsIgnoreCase(checkout.stateName)) {
                        // If several zone names match stateName, ignoring case, the last one wins.
                        checkout.pendingCount = zoneIndex + 1;
                    }
                }
                // The zone listener is set before the adapter and selection, so the preselected
                // zone is handled with this country's index.
                checkout.stateSpinner.setOnItemSelectedListener(new ZoneSelectListener(this, position));
                ArrayAdapter stringArrayAdapter = new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, arrayList);
                checkout.stateSpinner.setAdapter(stringArrayAdapter);
                checkout.stateSpinner.setSelection(checkout.pendingCount);
                // Reset so a stale match is not reused when another country is chosen.
                checkout.pendingCount = 0;
                return;
            }
            // A country without zones shows a single "None" item and uses zoneId "0".
            String[] strArr2 = {"None"};
            ArrayAdapter stringArrayAdapter2 = new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, strArr2);
            checkout.stateSpinner.setAdapter(stringArrayAdapter2);
            checkout.zoneId = "0";
        } catch (JSONException e) {
            e.printStackTrace();
            e.toString();
        } catch (Exception e2) {
            e2.printStackTrace();
            e2.toString();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
