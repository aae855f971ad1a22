/*
 * Wraps Android SharedPreferences for the SDK. Writes flow from addToPrefs or addVolatilePrefs
 * through add into put, which chooses the typed editor call from the value's runtime class and
 * applies the edit asynchronously. Getters open a preference file by name and return a fixed
 * default when the key is absent. Push-shown tracking keeps a string set of "id timestamp"
 * entries: addPushShown appends one, getPushShownIds strips the timestamps, and prunePushShown
 * rewrites the set with only recent entries.
 */
package com.eltanex.android;

import android.content.Context;

import java.util.Set;

public class SharedPrefsData {
    public Context context = null;

    protected SharedPrefsData(Context applicationContext) {
        // Keeps the application context rather than the passed one, so this object does not hold a
        // shorter-lived context such as an activity.
        this.context = applicationContext.getApplicationContext();
    }

    public android.content.SharedPreferences getSharedPrefs(String fileName) {
        // MODE_PRIVATE: only this app can read the file.
        return this.context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean clearEltaNexPrefs(String fileName) {
        // commit writes synchronously and returns whether the write succeeded, unlike put, which
        // uses apply.
        return getSharedPrefs(fileName).edit().clear().commit();
    }

    public boolean addVolatilePrefs(String key, Object value) {
        return add("volatile_prefx_txt", key, value, true);
    }

    public boolean addToPrefs(String key, Object value) {
        return add("eltanex_prefs", key, value, true);
    }

    /**
     * Forwards all four arguments unchanged to put.
     */
    public boolean add(String fileName, String key, Object value, boolean z) {
        return put(fileName, key, value, z);
    }



    /**
     * Writes value under key in file fileName. Returns true once the edit is queued, even when
     * value matched none of the listed types and nothing was put.
     */
    public boolean put(String fileName, String key, Object value, boolean z) {
        android.content.SharedPreferences sharedPrefs = getSharedPrefs(fileName);
        if (sharedPrefs == null) {
            return false;
        }
        // Logs the file name and value, not the key, before any type check.
        StringBuilder sb = new StringBuilder();
        sb.append(fileName);
        sb.append("        ");
        sb.append(value);
        sb.append("        ");
        android.util.Log.d("SharedPrefsValues", sb.toString());
        android.content.SharedPreferences.Editor editor = sharedPrefs.edit();
        // A null value matches no instanceof test, so nothing is put for it, yet the edit is still
        // applied and true is returned.
        if (value instanceof String) {
            editor.putString(key, String.valueOf(value));
        } else if (value instanceof Integer) {
            editor.putInt(key, ((Integer) value).intValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float) value).floatValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean) value).booleanValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long) value).longValue());
        } else if (value instanceof Set) {
            // Below Honeycomb the method returns false before apply, so the set is never written.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
                return false;
            }
            editor.putStringSet(key, (Set<String>) value);
        }
        // apply queues the write to disk in the background; the in-memory preferences see the
        // change at once.
        editor.apply();
        return true;
    }

    public String getFingerPrint() {
        // Returns an empty string when no fingerprint has been stored.
        return getSharedPrefs("eltanex_prefs").getString("com.EltaNexEngage.fingerprint", "");
    }

    public void setRegId(String regId) {
        Logger.d("EltaNex", "Push token: " + regId);
        addToPrefs("com.doduae.static.regID", regId);
    }

    public String getRegId() {
        return getSharedPrefs("eltanex_prefs").getString("com.doduae.static.regID", "");
    }

    public String getSessionId() {
        return getSharedPrefs("volatile_prefx_txt").getString("eltanex_session", "");
    }

    public String getLuid() {
        return getSharedPrefs("volatile_prefx_txt").getString("luid", "");
    }

    public String getSharedCuid() {
        return getSharedPrefs("volatile_prefx_txt").getString("com.EltaNexEngage.static.cuid", "");
    }

    public int getVersionCode() {
        // Returns -1 when no version code has been stored.
        return getSharedPrefs("eltanex_prefs").getInt("com.EltaNexEngage.static.version_code", -1);
    }

    public boolean getAppCrashed() {
        return getSharedPrefs("EltaNexEngage_volatile_prefs.txt").getBoolean("com.doduae.static.app_crashed", false);
    }

    boolean getInstallReferrerSet() {
        return getSharedPrefs("eltanex_prefs").getBoolean("install_referrer_set", true);
    }

    public String getStaticLuid() {
        return getSharedPrefs("EltaNexEngage_prefs.txt").getString("com.EltaNexEngage.static.luid", "");
    }

    // Entries are stored as "<id> <UTC timestamp>".
    void addPushShown(String pushId) {
        // A null id is ignored and the stored set is left unchanged.
        if (pushId != null) {
            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
            // UTC keeps the formatted time consistent with the literal 'Z' in the pattern and with
            // the parse in prunePushShown.
            simpleDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            String timestamp = simpleDateFormat.format(new java.util.Date());
            StringBuilder sb = new StringBuilder();
            sb.append(pushId);
            sb.append(" ");
            sb.append(timestamp);
            String entry = sb.toString();
            // getPushShownSet returns a fresh HashSet, so adding to it here does not change the
            // set held by SharedPreferences until it is written back.
            Set pushShownSet = getPushShownSet();
            // The same id shown at two different milliseconds gives two distinct entries;
            // getPushShownIds collapses them back into one id.
            pushShownSet.add(entry);
            addToPrefs("push_shown", pushShownSet);
        }
    }

    Set<String> getPushShownIds() {
        Set<String> pushShownSet = getPushShownSet();
        java.util.HashSet ids = new java.util.HashSet();
        for (String entry : pushShownSet) {
            // The timestamp contains no space, so cutting at the last space keeps ids that contain
            // spaces: an entry "a b <timestamp>" yields "a b". An entry with no space would make
            // substring throw.
            ids.add(entry.substring(0, entry.lastIndexOf(" ")));
        }
        return ids;
    }

    private Set<String> getPushShownSet() {
        java.util.HashSet emptySet = new java.util.HashSet();
        android.content.SharedPreferences sharedPrefs = getSharedPrefs("eltanex_prefs");
        // The stored set is copied because the set returned by getStringSet must not be modified;
        // when the key is absent the empty default is copied instead.
        return new java.util.HashSet(sharedPrefs.getStringSet("push_shown", emptySet));
    }

    // Keeps only entries shown within the last seven days.
    void prunePushShown() {
        Set<String> pushShownSet = getPushShownSet();
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        simpleDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.util.HashSet recentEntries = new java.util.HashSet();
        for (String entry : pushShownSet) {
            // The timestamp is the text after the last space, matching the format written by
            // addPushShown.
            String shownDate = entry.substring(entry.lastIndexOf(" ") + 1);
            try {
                long shownTime = simpleDateFormat.parse(shownDate).getTime();
                // 604800000 ms is 7 × 24 × 3600 × 1000. An entry exactly that old fails the strict
                // less-than test and is dropped.
                if (java.lang.System.currentTimeMillis() - shownTime < 604800000) {
                    recentEntries.add(entry);
                }
            } catch (java.text.ParseException e) {
                // An entry whose date cannot be parsed is logged and not copied into
                // recentEntries, so it is removed by the write below.
                Logger.e("EltaNex", "Exception while parsing push shown date", e);
            }
        }
        // Replaces the whole stored set. If every entry is expired or unreadable, an empty set is
        // written.
        addToPrefs("push_shown", recentEntries);
    }

    protected void setAmplifyInterval(long interval) {
        addToPrefs("amplify_interval", Long.valueOf(interval));
    }

    protected long getAmplifyInterval() {
        // Defaults to 10800000 ms, which is three hours, when no interval has been stored.
        return getSharedPrefs("eltanex_prefs").getLong("amplify_interval", 10800000);
    }
}
