// Stand-in for the EltaNex SDK's converters, which the tree lacks: empty-string test, a Bundle as a
// map, and the manifest's meta-data.
package com.eltanex.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Converter {
    private Converter() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** The bundle's values by key, bundles within it as maps too; null for no bundle. */
    public static Map<String, Object> convertBundle(Bundle bundle) {
        if (bundle == null) return null;
        Map<String, Object> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            map.put(key, value instanceof Bundle ? convertBundle((Bundle) value) : value);
        }
        return map;
    }

    public static Bundle getMetaData(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
