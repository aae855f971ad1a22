/*
 * Stores the SDK's identifiers and flags by giving each setter a fixed key and passing it to the
 * inherited write path, which picks the typed editor call from the value's class and applies it
 * asynchronously. The setters return nothing, so a skipped write cannot be seen by the caller. The
 * fingerprint, version code, cuid and referrer keys are the ones read back by the matching getters
 * in SharedPrefsData.
 */
package com.eltanex.android;

import android.content.Context;

public class SaveIds extends SharedPrefsData {
    public SaveIds(Context context) {
        super(context);
    }

    public void setFingerPrint(String fingerPrint) {
        addToPrefs("com.EltaNexEngage.fingerprint", fingerPrint);
    }

    public void setSuid(String suid) {
        addToPrefs("com.EltaNexEngage.session.suid", suid);
    }

    public void setCuid(String cuid) {
        // The cuid goes to the volatile_prefx_txt file; the other ids here go to eltanex_prefs.
        addVolatilePrefs("com.EltaNexEngage.static.cuid", cuid);
    }

    public void setluid(String luid) {
        addToPrefs("com.EltaNexEngage.static.luid", luid);
    }

    public void setinterfaceid(String interfaceId) {
        addToPrefs("com.EltaNexEngage.static.interfaceID", interfaceId);
    }

    public void setVersionCode(int versionCode) {
        // Boxing to Integer sends the value down put's putInt branch, so getVersionCode can read
        // it with getInt.
        addToPrefs("com.EltaNexEngage.static.version_code", Integer.valueOf(versionCode));
    }

    void setInstallreffere(boolean isSet) {
        // Boxing to Boolean selects putBoolean; getInstallReferrerSet reads this key with a
        // default of true when it was never written.
        addToPrefs("install_referrer_set", Boolean.valueOf(isSet));
    }
}
