package quateren.opencart.doduae;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;
import app.ui.MainActivity2;

/**
 * The step-by-step checkout: the state its listeners (address spinners, sign-in buttons, contact
 * fields, pin entry) read and write. Cart, the cart tab, CheckoutAddresses and the login screens
 * open it only when HomeActivity.isStepCheckout is set, which stays false: OnePageCheckout is the
 * live checkout. It is not the legacy Checkout class, which has none of these members.
 */
public class CheckoutSteps extends MainActivity2 {
    public GoogleSignInClient googleSignInClient;
    /** {countryData: [{country_id, name, zone: [{zone_id, name, area: [{area_id, name}]}]}]} */
    public JSONObject locationData;
    /** The geocoded region to preselect in the zone spinner. */
    public String adminArea;
    public String countryId, cityId, cityName, areaId;
    public int pendingCityPosition, pendingAreaPosition;
    public boolean cityRequired, formValid, areaChosen;
    public Spinner citySpinner, areaSpinner;
    public EditText firstNameField, mobileField;
    public Button cancelButton, submitButton;
    /** The click listener the contact step's button gets once both fields are filled. */
    public View.OnClickListener pendingActions;

    /** Shows a step icon's explanation. */
    public void showInfoTooltip(ImageView anchor, String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /** Asks the server to text a verification code to the mobile number typed in. */
    public void sendVerificationCode(View view) {
        try {
            JSONObject params = new JSONObject();
            params.put("source", "mobile");
            params.put("value", mobileField.getText().toString());
            params.put("purpose", "checkout");
            new ApiRequestTask(this).execute(new String[]{"sendCode", params.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Called by EmailEntryDialog once a valid email is typed; the dialog saves and sends it itself. */
    public void onEmailEntered() {
        formValid = true;
    }
}
