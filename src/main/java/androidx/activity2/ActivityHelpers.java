/*
 * Static helpers that keep no shared state. They build a Bundle of two string pairs, join strings,
 * set the visibility of two menu items, and map small integer modes to codes and names.
 */
package androidx.activity2;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import enums.EnumOrdinals;

public final class ActivityHelpers {
    public static Bundle bundleOf(String key1, String value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        // If key2 equals key1, this second put overwrites the first value, so the Bundle holds one
        // entry.
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    /**
     * getClass only forces a NullPointerException on a null manager; the result is a transaction
     * of target alone.
     */
    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager target) {
        manager.getClass();
        return target.beginTransaction();
    }

    public static String concat(String prefix, int value, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static void setMenuItemsVisible(Menu menu, int firstId, boolean firstVisible, int secondId, boolean secondVisible) {
        // findItem returns null for an id that is not in the menu, so an unknown id throws
        // NullPointerException here.
        menu.findItem(firstId).setVisible(firstVisible);
        menu.findItem(secondId).setVisible(secondVisible);
    }

    public static int[] _values() {
        return EnumOrdinals.values(15);
    }

    /**
     * Maps modes 1 to 4 onto 0, 10, 11 and 12; for example, a(3) returns 11. Any other mode,
     * including 5, which g does name, reaches throw null and so throws NullPointerException.
     */
    public static int a(int mode) {
        if (mode == 1) {
            return 0;
        }
        if (mode == 2) {
            return 10;
        }
        if (mode == 3) {
            return 11;
        }
        if (mode == 4) {
            return 12;
        }
        throw null;
    }

    /**
     * Names modes 1 to 5. Any other value returns the four-letter string "null", not a null
     * reference, so unlike a this method never throws.
     */
    public static String g(int mode) {
        if (mode == 1) {
            return "MERGE";
        }
        if (mode == 2) {
            return "ADD";
        }
        if (mode == 3) {
            return "SUBTRACT";
        }
        if (mode == 4) {
            return "INTERSECT";
        }
        if (mode != 5) {
            return "null";
        }
        return "EXCLUDE_INTERSECTIONS";
    }
}
