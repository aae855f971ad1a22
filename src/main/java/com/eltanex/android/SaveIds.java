package com.eltanex.android;

import android.content.Context;

public class SaveIds extends SharedPrefsData {
    public SaveIds(Context context) {
        super(context);
    }

    public void setFingerPrint(String str) {
        addToPrefs("com.EltaNexEngage.fingerprint", str);
    }

    public void setSuid(String str) {
        addToPrefs("com.EltaNexEngage.session.suid", str);
    }

    public void setCuid(String str) {
        // The cuid goes to the volatile_prefx_txt file; the other ids here go to eltanex_prefs.
        addVolatilePrefs("com.EltaNexEngage.static.cuid", str);
    }

    public void setluid(String str) {
        addToPrefs("com.EltaNexEngage.static.luid", str);
    }

    public void setinterfaceid(String str) {
        addToPrefs("com.EltaNexEngage.static.interfaceID", str);
    }

    public void setVersionCode(int i) {
        // Stored as an int, so it must be read back with getInt.
        addToPrefs("com.EltaNexEngage.static.version_code", Integer.valueOf(i));
    }

    void setInstallreffere(boolean z) {
        addToPrefs("install_referrer_set", Boolean.valueOf(z));
    }
}
