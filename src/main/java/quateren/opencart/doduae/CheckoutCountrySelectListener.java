package quateren.opencart.doduae;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CheckoutCountrySelectListener implements AdapterView.OnItemSelectedListener
{
	public final Checkout checkout;

	public final ArrayAdapter countryAdapter;

	public CheckoutCountrySelectListener(Checkout checkout, ArrayAdapter countryAdapter)
	{
		this.checkout = checkout;
		this.countryAdapter = countryAdapter;
	}

	@Override
	public final void onItemSelected(AdapterView<?> av, View v, int pos, long id)
	{
		try
		{
			// pos indexes countryData directly, so the country spinner must list countries in the
			// same order.
			JSONObject country = checkout.response.getJSONArray("countryData").getJSONObject(pos);

			checkout.selectedShippingCountryId = country.getString("country_id");

			if (country.getJSONArray("zone").length() != 0)
			{
				JSONArray zones = country.getJSONArray("zone");
				String[] regions = new String[zones.length()];
					
				for (int j = 0; j < zones.length(); j++)
				{
					JSONObject zone = zones.getJSONObject(j);
					regions[j] = zone.getString("name");

					String zone_id = zone.getString("zone_id");

					if (checkout.isGuest)
					{
						if (zone_id.equalsIgnoreCase(checkout.response.getString("zone_id")))
						{
							checkout.selectedZonePosition = j;
						}
					}

					// This runs after the guest zone_id test, so an adminArea match overrides it.
					// With several matches, the last one wins.
					if (regions[j].equalsIgnoreCase(checkout.stateName))
					{
						checkout.selectedZonePosition = j;
					}
				}

				checkout.shippingStatesSpinner.setOnItemSelectedListener(new CheckoutZoneSelectListener(this, pos));

				ArrayAdapter<String> adapter = new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, regions);

				checkout.shippingStatesSpinner.setAdapter(adapter);

				checkout.shippingStatesSpinner.setSelection(checkout.selectedZonePosition);

				// Reset after use, so the next country starts at the first zone unless a zone
				// matches again.
				checkout.selectedZonePosition = 0;
			}
			else
			{
				// Country has no zones: show a single placeholder entry
				String[] regions = {"None"};

				ArrayAdapter<String> adapter = new ArrayAdapter<>(checkout, android.R.layout.simple_spinner_dropdown_item, regions);

				checkout.shippingStatesSpinner.setAdapter(adapter);

				// Countries without zones report zone id "0"; the "None" entry is not a real zone.
				checkout.shippingState = "0";
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			
			e.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			e.toString();
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> av)
	{
					
	}

}
