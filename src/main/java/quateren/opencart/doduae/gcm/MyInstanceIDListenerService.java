package quateren.opencart.doduae.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.webengage.sdk.android.WebEngage;

import app.network.ApiRequestTask;
import quateren.opencart.doduae.credentials.GCMCredentials;

import org.json.JSONException;
import org.json.JSONObject;

//this service will give you the updated token for firebase cloud messaging when the old one is expired and saved that token in shared Preference instance
public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    private static final String TAG = "MyInstanceIDLS";
    private String expiredToken;

    @Override
    public void onTokenRefresh() {

        SharedPreferences fcmshared = getSharedPreferences("GCMTOKEN", Context.MODE_PRIVATE);
        // Read the stored token before it is overwritten below, because it is the one being
        // replaced. On first run nothing is saved yet, so it falls back to an empty string.
        expiredToken = fcmshared.getString("fcm_token", "");

        String fcmToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "onTokenRefresh: "+FirebaseInstanceId.getInstance().getId());

        Log.w("RegIntentService", "onTokenRefresh: token updated");

        SharedPreferences.Editor editor = fcmshared.edit();
        // The new token takes over the same key, so the next refresh reads this value as the
        // expired one.
        editor.putString("fcm_token", fcmToken);
        editor.apply();

        // WebEngage gets the same token that was just saved, so both stay in step.
        WebEngage.get().setRegistrationID(fcmToken);
        sendRegistrationToServer(fcmToken);

        // Topics are subscribed again on every refresh. Each entry in GCMCredentials.TOPICS is
        // requested anew each time, not just once.
        subscribeTopics();
    }

    /**
     * Sends the new token together with the expired one to the server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
        JSONObject fcm = new JSONObject();
        try {
            fcm.put("fcm_token", token);
            fcm.put("expired_fcm_token", this.expiredToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        new ApiRequestTask(this).execute("refreshToken", fcm.toString());
    }

    private void subscribeTopics() {

        FirebaseMessaging firebaseMessaging = FirebaseMessaging.getInstance();
        // for subscribing all default topics
        for (String topic : GCMCredentials.TOPICS) {
            firebaseMessaging.subscribeToTopic(topic);
            Log.w("RegIntentService", "subscribeTopic: "+topic );
        }
    }


}
