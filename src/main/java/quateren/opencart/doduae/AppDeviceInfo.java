/*
 * Captures the device model, manufacturer, app version name and a fixed platform label once, at
 * construction, and exposes them through read-only getters.
 */
package quateren.opencart.doduae;

import android.os.Build;

public class AppDeviceInfo {

    String deviceName = "";
    String deviceMan = "";
    String versionName = "";
    String source = "";

    public AppDeviceInfo() {
        this.deviceName = Build.MODEL;
        this.deviceMan = Build.MANUFACTURER;
        this.versionName = BuildConfig.VERSION_NAME;
        // A fixed label; unlike the other three fields, it is not read from the device or the
        // build.
        this.source = "Android";
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getdeviceManufacturer() {
        return deviceMan;
    }

    public String getAppVersionName() {
        return versionName;
    }

    public String getAppSource() {
        return source;
    }

}
