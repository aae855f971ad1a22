package storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device's FCM token, kept in the "GCMTOKEN" preferences under "fcm_token", where
 * DeviceRegistrationTask reads it for addFcm.
 */
public final class SessionPreferences {
    public static SessionPreferences instance;
    public final SharedPreferences prefs;

    public SessionPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("GCMTOKEN", Context.MODE_PRIVATE);
    }

    public static synchronized SessionPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SessionPreferences(context);
        }
        return instance;
    }

    public void setFcmToken(String token) {
        prefs.edit().putString("fcm_token", token).apply();
    }
}
