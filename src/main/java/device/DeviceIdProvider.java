package device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The install's device id (sent as "ucid" with every server call): made once, then kept in the
 * app's preferences.
 */
public final class DeviceIdProvider {
    private static DeviceIdProvider instance;

    private final String deviceId;

    private DeviceIdProvider(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("deviceData", Context.MODE_PRIVATE);
        String id = prefs.getString("ucid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("ucid", id).apply();
        }
        this.deviceId = id;
    }

    public static synchronized DeviceIdProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceIdProvider(context.getApplicationContext());
        }
        return instance;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
