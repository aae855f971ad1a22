/*
 * Receives the Facebook Graph result after a social sign-up and copies name, email and picture URL
 * into CreateAccountActivity. It then forwards name, email and id to the server as an
 * addSocialCustomer request while the activity shows its progress dialog.
 */
package app.ui;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import quateren.opencart.doduae.CreateAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class CreateAccountSocialListener implements GraphRequest.GraphJSONObjectCallback {

    public final CreateAccountActivity activity;

    public CreateAccountSocialListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills the activity's social fields and the request payload from response.getJSONObject(). A
     * JSONException stops at the first missing key; keys already put stay, and the
     * addSocialCustomer request is still sent.
     */
    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        CreateAccountActivity act = this.activity;
        JSONObject jsonObject = response.getJSONObject();
        // The object argument is not read. With no JSON in the response, nothing is stored, no
        // dialog is shown and no request is sent.
        if (jsonObject == null) {
            return;
        }
        JSONObject jsonPost = new JSONObject();
        jsonObject.toString();
        try {
            act.socialName = jsonObject.getString("name");
            act.socialEmail = jsonObject.getString("email");
            act.socialPictureUri = Uri.parse(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));
            jsonPost.put("firstname", jsonObject.getString("name"));
            jsonPost.put("email", jsonObject.getString("email"));
            jsonPost.put("personId", jsonObject.getString("id"));
            // The Facebook login is logged out only when every key above was read; a JSONException
            // skips this line.
            LoginManager.getInstance().logOut();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        act.getApplicationContext();
        act.showProgressDialog();
        // The request takes the payload's JSON text, which is {} when "name" is the first key
        // missing.
        new ApiRequestTask(act)
                .execute("addSocialCustomer", jsonPost.toString());
    }
}
