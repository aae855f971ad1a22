package app.ui;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import quateren.opencart.doduae.CheckoutSteps;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

/**
 * Takes the Facebook profile fetched during the step checkout and signs the customer in with it
 * through addSocialCustomer.
 */
public final class SocialLoginCallback implements GraphRequest.GraphJSONObjectCallback {

    public final CheckoutSteps activity;

    public SocialLoginCallback(CheckoutSteps activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        JSONObject jsonObject = response.getJSONObject();
        if (jsonObject == null) {
            return;
        }
        JSONObject jsonPost = new JSONObject();
        try {
            jsonPost.put("firstname", jsonObject.getString("name"));
            jsonPost.put("email", jsonObject.getString("email"));
            jsonPost.put("personId", jsonObject.getString("id"));
            LoginManager.getInstance().logOut();
        } catch (JSONException e) {
            e.printStackTrace();
            LoginManager.getInstance().logOut();
            return;
        }
        activity.showProgressDialog();
        new ApiRequestTask(activity).execute("addSocialCustomer", jsonPost.toString());
    }
}
