// Stand-in for the EltaNex SDK's config preferences, which the tree lacks. It extends the tree's
// SharedPrefsData and keeps the licence key, the reporting strategy (file eltanex_prefs) and the
// luid the SDK's apiLogin gives (the volatile file, where SharedPrefsData.getLuid reads it).
package com.eltanex.android;

import android.content.Context;

import com.eltanex.android.database.DataHolderSource;
import com.eltanex.android.database.ReportingStrategy;

public class ConfigSharedPref extends SharedPrefsData implements DataHolderSource {
    public ConfigSharedPref(Context context) {
        super(context);
    }

    public String getSavedLicenseKey() {
        return getSharedPrefs("eltanex_prefs").getString("com.EltaNexEngage.static.license_key", "");
    }

    public void saveKey(String key) {
        addToPrefs("com.EltaNexEngage.static.license_key", key);
    }

    public void saveLuid(String luid) {
        addVolatilePrefs("luid", luid);
    }

    public void saveReportingStrategy(ReportingStrategy strategy) {
        addToPrefs("com.EltaNexEngage.reporting_strategy", strategy.name());
    }

    ReportingStrategy getSavedReportingStrategy() {
        String name = getSharedPrefs("eltanex_prefs").getString("com.EltaNexEngage.reporting_strategy", null);
        return name == null ? null : ReportingStrategy.valueOf(name);
    }
}
