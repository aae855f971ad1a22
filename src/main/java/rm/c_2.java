/*
 * Map version of the bundle lookup: returns the value under the configuration key when it is an
 * instance of the requested type, otherwise null. A null map also gives null.
 */
package rm;

import java.util.Map;

@Deprecated
public final class c_2 {
    public static final b_2 a = new b_2();

    public static <E extends a_2> E a(Map<String, Object> map, Class<E> type) {
        if (map != null && map.containsKey("ZENDESK_CONFIGURATION")) {
            Object value = map.get("ZENDESK_CONFIGURATION");
            if (type.isInstance(value)) {
                return (E) value;
            }
        }
        return null;
    }
}
