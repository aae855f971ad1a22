package com.eltanex.android;

import android.content.Context;

import java.util.Set;

/**
 * Base for classes that keep ids and flags in named preference files opened through the
 * application context.
 */
public class SharedPrefsData {
    public Context context = null;

    protected SharedPrefsData(Context applicationContext) {
        // Holds the application context rather than the caller's context.
        this.context = applicationContext.getApplicationContext();
    }

    public android.content.SharedPreferences getSharedPrefs(String str) {
        // Mode 0 is MODE_PRIVATE: only this app can read the file.
        return this.context.getSharedPreferences(str, 0);
    }

    public boolean clearEltaNexPrefs(String str) {
        // Unlike put, commit writes synchronously and returns whether the clear reached storage.
        return getSharedPrefs(str).edit().clear().commit();
    }

    public boolean addVolatilePrefs(String str, Object obj) {
        return add("volatile_prefx_txt", str, obj, true);
    }

    public boolean addToPrefs(String str, Object obj) {
        return add("eltanex_prefs", str, obj, true);
    }

    public boolean add(String str, String str2, Object obj, boolean z) {
        return put(str, str2, obj, z);
    }



    /**
     * Writes obj under key str2 in file str. Returns true once the edit is queued, even when obj
     * matched none of the listed types and no value was put.
     */
    public boolean put(String str, String str2, Object obj, boolean z) {
        android.content.SharedPreferences sharedPrefs = getSharedPrefs(str);
        if (sharedPrefs == null) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        sb.append("        ");
        sb.append(obj);
        sb.append("        ");
        android.util.Log.d("SharedPrefsValues", sb.toString());
        android.content.SharedPreferences.Editor edit = sharedPrefs.edit();
        if (obj instanceof String) {
            edit.putString(str2, String.valueOf(obj));
        } else if (obj instanceof Integer) {
            edit.putInt(str2, ((Integer) obj).intValue());
        } else if (obj instanceof Float) {
            edit.putFloat(str2, ((Float) obj).floatValue());
        } else if (obj instanceof Boolean) {
            edit.putBoolean(str2, ((Boolean) obj).booleanValue());
        } else if (obj instanceof Long) {
            edit.putLong(str2, ((Long) obj).longValue());
        } else if (obj instanceof Set) {
            // putStringSet exists only from API 11; below that, the set is not stored and false is
            // returned.
            if (android.os.Build.VERSION.SDK_INT < 11) {
                return false;
            }
            edit.putStringSet(str2, (Set<String>) obj);
        }
        // apply writes to disk asynchronously, so the true result does not confirm the disk write;
        // readers in this process see the value at once.
        edit.apply();
        return true;
    }

    public String getFingerPrint() {
        return getSharedPrefs("eltanex_prefs").getString("com.EltaNexEngage.fingerprint", "");
    }

    public void setRegId(String str) {
        Logger.d("EltaNex", "Push token: " + str);
        addToPrefs("com.doduae.static.regID", str);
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
        // -1 means no version code is stored under this key.
        return getSharedPrefs("eltanex_prefs").getInt("com.doduae.static.version_code", -1);
    }

    public boolean getAppCrashed() {
        return getSharedPrefs("EltaNexEngage_volatile_prefs.txt").getBoolean("com.doduae.static.app_crashed", false);
    }

    boolean getInstallReferrerSet() {
        // Defaults to true, so a missing flag reads as already set.
        return getSharedPrefs("eltanex_prefs").getBoolean("install_referrer_set", true);
    }

    public String getStaticLuid() {
        return getSharedPrefs("EltaNexEngage_prefs.txt").getString("com.EltaNexEngage.static.luid", "");
    }

    // Entries are stored as "<id> <UTC timestamp>".
    void addPushShown(String str) {
        if (str != null) {
            // Readers split each entry at its last space, so the id itself may contain spaces.
            java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
            simpleDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            String format = simpleDateFormat.format(new java.util.Date());
            StringBuilder sb = new StringBuilder();
            sb.append(str);
            sb.append(" ");
            sb.append(format);
            String sb2 = sb.toString();
            // Works on a copy; the whole set is rewritten under push_shown on each call.
            Set pushShownSet = getPushShownSet();
            pushShownSet.add(sb2);
            addToPrefs("push_shown", (Object) pushShownSet);
        }
    }

    Set<String> getPushShownIds() {
        Set<String> pushShownSet = getPushShownSet();
        java.util.HashSet hashSet = new java.util.HashSet();
        for (String next : pushShownSet) {
            // Every entry must contain a space: otherwise lastIndexOf returns -1 and substring
            // throws.
            hashSet.add(next.substring(0, next.lastIndexOf(" ")));
        }
        return hashSet;
    }

    private Set<String> getPushShownSet() {
        String str = "push_shown";
        java.util.HashSet hashSet = new java.util.HashSet();
        android.content.SharedPreferences sharedPrefs = getSharedPrefs("eltanex_prefs");
        // Copies the stored set, since the instance returned by getStringSet must not be modified.
        return new java.util.HashSet(sharedPrefs.getStringSet(str, hashSet));
    }

    // Keeps only entries shown within the last seven days.
    void prunePushShown() {
        Set<String> pushShownSet = getPushShownSet();
        java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        simpleDateFormat.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        java.util.HashSet hashSet = new java.util.HashSet();
        for (String next : pushShownSet) {
            String substring = next.substring(next.lastIndexOf(" ") + 1);
            try {
                long time = simpleDateFormat.parse(substring).getTime();
                // 604800000 ms = 7 × 24 × 3600 × 1000, seven days.
                if (java.lang.System.currentTimeMillis() - time < 604800000) {
                    hashSet.add(next);
                }
            } catch (java.text.ParseException e) {
                Logger.e("EltaNex", "Exception while parsing push shown date", e);
            }
        }
        addToPrefs("push_shown", (Object) hashSet);
    }

    protected void setAmplifyInterval(long j) {
        addToPrefs("amplify_interval", Long.valueOf(j));
    }

    protected long getAmplifyInterval() {
        // The default of 10800000 ms is three hours.
        return getSharedPrefs("eltanex_prefs").getLong("amplify_interval", 10800000);
    }
}
