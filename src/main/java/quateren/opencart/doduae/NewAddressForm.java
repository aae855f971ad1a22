package quateren.opencart.doduae;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.MainActivity2;
import config.AppConfig;
import util.BundleUtil;

/**
 * Adds an address (addAddress), or edits the one whose "addressId" extra is given (editAddress),
 * after filling the form from getAddresses. The title comes from "activity_title"; "activityName"
 * names the checkout screen that asked for the form. On success the caller gets RESULT_OK.
 */
public class NewAddressForm extends MainActivity2 {
    public static final String[] FIELDS = {"firstname", "address_1", "city", "area", "mobile_prefix", "mobile"};
    public final int[] fieldIds = {R.id.address_firstname, R.id.address_address_1, R.id.address_city,
            R.id.address_area, R.id.address_mobile_prefix, R.id.address_mobile};
    public String addressId;
    public String activityName;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_address_form);
        getWindow().setStatusBarColor(Color.parseColor(AppConfig.themeColor));
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        this.addressId = extras.getString("addressId");
        this.activityName = extras.getString("activityName");
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar.setBackgroundColor(Color.parseColor(AppConfig.themeColor));
        setSupportActionBar(this.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(extras.getString("activity_title",
                    getResources().getString(this.addressId == null ? R.string.add_new_add : R.string.edit_address)));
        }
        MainActivity2.applyButtonTheme(findViewById(R.id.save_address), AppConfig.themeColor);
        if (this.addressId != null) {
            showProgressDialog();
            new ApiRequestTask(this).execute(new String[]{"getAddresses", this.sessionJson.toString()});
        }
    }

    /** Fills the form with the address being edited. */
    public void getAddressesResponse(String response) {
        dismissProgressDialog();
        try {
            JSONArray addresses = new JSONObject(response).getJSONArray("addressData");
            for (int i = 0; i < addresses.length(); i++) {
                JSONObject address = addresses.getJSONObject(i);
                if (address.getString("address_id").equals(this.addressId)) {
                    for (int f = 0; f < FIELDS.length; f++) {
                        ((EditText) findViewById(this.fieldIds[f])).setText(address.optString(FIELDS[f]));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** The save button: every field is required; the server checks them again. */
    public void saveAddress(View view) {
        JSONObject params = new JSONObject();
        boolean valid = true;
        try {
            for (int f = 0; f < FIELDS.length; f++) {
                EditText field = (EditText) findViewById(this.fieldIds[f]);
                String value = BundleUtil.getText(field);
                field.setError(value.isEmpty() ? field.getHint() + " " + getResources().getString(R.string.is_require_text) : null);
                valid &= !value.isEmpty();
                params.put(FIELDS[f], value);
            }
            if (this.addressId != null) {
                params.put("address_id", this.addressId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (valid) {
            showProgressDialog();
            new ApiRequestTask(this).execute(new String[]{this.addressId == null ? "addAddress" : "editAddress", params.toString()});
        }
    }

    public void addAddressResponse(String response) {
        editAddressResponse(response);
    }

    /** Success returns to the caller (or, opened from a link, to the address book); errors go to their fields. */
    public void editAddressResponse(String response) {
        dismissProgressDialog();
        try {
            JSONObject result = new JSONObject(response);
            if (result.getString("error").equals("0")) {
                Toast.makeText(this, result.getString("message"), Toast.LENGTH_LONG).show();
                if (this.activityName == null && getCallingActivity() == null) {
                    startActivity(new Intent(this, AddrBookActivity.class));
                }
                setResult(RESULT_OK, new Intent().putExtra("address_id", result.optString("address_id")));
                finish();
                return;
            }
            JSONObject errors = result.optJSONObject("message");
            if (errors == null) {
                showColoredToast(getResources().getString(R.string.Error), result.getString("message"));
                return;
            }
            for (int f = 0; f < FIELDS.length; f++) {
                if (errors.has(FIELDS[f])) {
                    ((EditText) findViewById(this.fieldIds[f])).setError(errors.getString(FIELDS[f]));
                }
            }
            if (errors.has("warning")) {
                showColoredToast(getResources().getString(R.string.Error), errors.getString("warning"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
