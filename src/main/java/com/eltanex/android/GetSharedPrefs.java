/*
 * Wraps SharedPreferences for two files: "eltanex_prefs" for persistent settings and
 * "eltaNex_volatile_prefs.txt" for volatile values. Every write goes through savePrefInFile, which
 * picks the matching typed put for the value. Pushes that have been shown are stored as a string
 * set of "pushId timestamp" entries. addPushShown appends to that set, getPushShownKeys strips the
 * timestamps off, and removeOldPushShown drops entries older than seven days.
 */
package com.eltanex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public class GetSharedPrefs {

    public Context mContext = null;

    protected GetSharedPrefs(Context context) {
        // Keeps the application context, so holding this object does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    public SharedPreferences getPrefs(String fileName) {
        return mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean clearPrefs(String fileName) {
        return getPrefs(fileName).edit().clear().commit();
    }

    /**
     * Returns true even when nothing was written, because the key already exists and forceCommit
     * is false. A value of a type not listed below is applied as an empty edit and also returns
     * true.
     */
    public boolean savePrefInFile(String fileName, String prefName, Object value, boolean forceCommit) {
        SharedPreferences mPrefs = getPrefs(fileName);
        if(mPrefs != null) {
            if(forceCommit || !mPrefs.contains(prefName)) {
                SharedPreferences.Editor mEditor=mPrefs.edit();
                if(value instanceof String)
                {
                    mEditor.putString(prefName,String.valueOf(value));
                }
                else if(value instanceof Integer)mEditor.putInt(prefName,(Integer)value);
                else if(value instanceof Float)mEditor.putFloat(prefName,(Float)value);
                else if(value instanceof Boolean)mEditor.putBoolean(prefName,(Boolean)value);
                else if(value instanceof Long)mEditor.putLong(prefName,(Long)value);
                else if(value instanceof Set) {
                    // String sets need the Honeycomb API, so on older devices the write is refused
                    // with false.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        return false;
                    }
                    //noinspection unchecked
                    mEditor.putStringSet(prefName, (Set<String>)value);
                }
                // apply() writes asynchronously. The returned true means only that the write was
                // queued.
                mEditor.apply();
            }
            return true;
        }
        return false;
    }


    public boolean savePrefDefault(String prefName, Object value, boolean forceCommit){
        return savePrefInFile("eltanex_prefs", prefName, value, forceCommit);
    }

    public boolean savePref(String prefName, Object value){
        // Always forces the write, so an existing value is overwritten.
        return savePrefDefault(prefName,value, true);
    }

    public void saveRegId(String firebase_reg_id) {
        Logger.d( "EltaNex", "Push token: " + firebase_reg_id);
        savePref("com.eltaNex.static.regID", firebase_reg_id);
    }

    public String getRegId() {
        return getPrefs("eltanex_prefs").getString("com.eltaNex.static.regID", "");
    }

    public int getVersionCode() {
        return getPrefs("eltanex_prefs").getInt("com.EltaNexEngage.static.version_code", -1);
    }

    public String getInterfaceId() {
        return getPrefs("eltanex_prefs").getString("com.EltaNexEngage.static.interfaceID", "");
    }

    public void removeVolatile(String prefName) {
        // Volatile values live in their own file, separate from "eltanex_prefs".
        SharedPreferences.Editor editor = getPrefs("eltaNex_volatile_prefs.txt").edit();
        editor.remove(prefName);
        editor.apply();
    }

    public void saveVolatile(String prefName, String value){
        savePrefInFile("eltaNex_volatile_prefs.txt", prefName, value, true);
    }

    public String getVolatile(String prefName) {
        return getPrefs("eltaNex_volatile_prefs.txt").getString(prefName, "");
    }

    public boolean isAppCrashed() {
        return getPrefs("eltaNex_volatile_prefs.txt").getBoolean("com.eltaNex.static.app_crashed", false);
    }

    boolean isInstallReferrerSet() {
        // Defaults to true when the flag was never saved.
        return getPrefs("eltanex_prefs").getBoolean("install_referrer_set", true);
    }

    void addPushShown(String pushId) {
        if(pushId != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The push ID and a UTC timestamp with millisecond precision are joined by a single
            // space. getPushShownKeys and removeOldPushShown split the entry at the last space.
            String value = pushId + " " + sdf.format(new Date());
            Set<String> shownList = getPushShown();
            shownList.add(value);
            // The whole updated set is saved back, replacing the stored one.
            savePref("push_shown", shownList);
        }
    }

    Set<String> getPushShownKeys() {
        Set<String> shownList = getPushShown();
        Set<String> keyList = new HashSet<>();
        for (String shown : shownList) {
            // Cuts at the last space, so an ID that itself contains spaces stays whole. For
            // example, "id 42 <timestamp>" gives "id 42".
            keyList.add(shown.substring(0, shown.lastIndexOf(" ")));
        }
        return keyList;
    }

    private Set<String> getPushShown() {
        //noinspection unchecked
        HashSet set = new HashSet<>();
        SharedPreferences prefs = getPrefs("eltanex_prefs");
        // The stored set is copied because the set returned by getStringSet must not be modified.
        // This lets callers add to the copy and save it.
        return new HashSet<>(prefs.getStringSet("push_shown", set));
    }

    void removeOldPushShown() {
        Set<String> shownList = getPushShown();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Set<String> newShownList = new HashSet<>();
        for (String shown : shownList) {
            // Takes the text after the last space, which is the timestamp written by addPushShown.
            String shownDate = shown.substring(shown.lastIndexOf(" ") + 1);
            try {
                long oldTime = sdf.parse(shownDate).getTime();
                // The limit is 7 × 24 × 3600 × 1000 = 604,800,000 ms. Entries at that age or older
                // are dropped.
                if (System.currentTimeMillis() - oldTime < 7L * 24L * 3600L * 1000L) {
                    newShownList.add(shown);
                }
            } catch (ParseException e) {
                // An entry whose date cannot be parsed is left out of newShownList and so is
                // removed on save.
                Logger.e("EltaNex", "Exception while parsing push shown date", e);

            }
        }
        savePref("push_shown", newShownList);
    }

    protected void saveAmplifyInterval(long interval) {
        savePref("amplify_interval", interval);
    }

    protected long getAmplifyInterval() {
        // If no interval was saved, the default is 3 × 3600 × 1000 = 10,800,000 ms, which is three
        // hours.
        return getPrefs("eltanex_prefs").getLong("amplify_interval", 3L * 3600L * 1000L);
    }
}
