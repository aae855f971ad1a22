package app.ui;

import android.net.Uri;

import quateren.opencart.doduae.CreateAccountActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiRequestTask;

public final class CreateAccountSocialListener implements x6.g0_2.d_2 {

    public final CreateAccountActivity activity;

    public CreateAccountSocialListener(CreateAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * Fills the activity's social fields and the request payload from response.b. A JSONException
     * stops at the first missing key; keys already put stay, and the addSocialCustomer request is
     * still sent.
     */
    @Override
    public void a(x6.k0_2 response) {
        CreateAccountActivity act = this.activity;
        JSONObject jsonObject = response.b;
        JSONObject jsonPost = new JSONObject();
        jsonObject.toString();
        try {
            act.socialName = jsonObject.getString("name");
            act.socialEmail = jsonObject.getString("email");
            // The URL sits under picture.data.url; a missing level throws and skips the remaining
            // puts.
            act.socialPictureUri = Uri.parse(jsonObject.getJSONObject("picture").getJSONObject("data").getString("url"));
            jsonPost.put("firstname", jsonObject.getString("name"));
            jsonPost.put("email", jsonObject.getString("email"));
            jsonPost.put("personId", jsonObject.getString("id"));
            x7.x_2.b().e();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        act.getApplicationContext();
        act.showLoading();
        new ApiRequestTask(act)
                .execute("addSocialCustomer", jsonPost.toString());
    }
}
