/*
 * Helpers for lists and bundles that hold a_2 values. One helper adds a value to a copy of a list
 * unless an instance of its class is already present. One finds the first list element that is an
 * instance of a class. One reads the value stored under a fixed bundle key when it matches the
 * requested class.
 */
package rm;

import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class b_2 {
    public static final b_2 a = new b_2();

    // adds the configuration unless the list already holds one of its class
    public static ArrayList a(List list, a_2 configuration) {
        // The input list is copied and never changed; the caller gets a new list either way.
        ArrayList result = new ArrayList(list);
        if (b(list, configuration.getClass()) == null) {
            result.add(configuration);
        }
        return result;
    }

    /**
     * Returns the first match in list order, or null. isInstance also matches subclasses of the
     * type. An element that is not an a_2 throws ClassCastException.
     */
    public static a_2 b(List list, Class type) {
        for (Object item : list) {
            a_2 configuration = (a_2) item;
            if (type.isInstance(configuration)) {
                return configuration;
            }
        }
        return null;
    }

    /**
     * Returns null for a null bundle, a missing key, or a value of another class.
     */
    public static a_2 c(Bundle bundle, Class type) {
        if (bundle != null && bundle.containsKey("ZENDESK_CONFIGURATION")) {
            Serializable serializable = bundle.getSerializable("ZENDESK_CONFIGURATION");
            if (type.isInstance(serializable)) {
                return (a_2) serializable;
            }
        }
        return null;
    }
}
