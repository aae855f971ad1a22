// Stand-in for the EltaNex SDK's device details, which the tree lacks: the system data sent with
// each batch of events.
package com.eltanex.android.database;

import android.content.Context;
import android.os.Build;

import com.eltanex.android.Logger;
import com.eltanex.android.SharedPrefsData;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfo extends SharedPrefsData {
    DeviceInfo(Context context) {
        super(context);
    }

    JSONObject createDeviceInfoModel() {
        JSONObject info = new JSONObject();
        try {
            info.put("os", "android");
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("package", context.getPackageName());
            info.put("fingerprint", getFingerPrint());
        } catch (JSONException e) {
            Logger.e("EltaNex", "Device info", e);
        }
        return info;
    }
}
