// Stand-in for the EltaNex SDK's value types, which the tree lacks: a copy of event data the app
// hands in, and a "~t"-marked date string read as a date.
package com.eltanex.android.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class DataType {
    public static final int DATE = 1;

    private DataType() {
    }

    /** A copy of maps and lists, so later changes by the app do not reach the SDK's copy. */
    public static Object cloneExternal(Object value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                copy.put(String.valueOf(e.getKey()), cloneExternal(e.getValue()));
            }
            return copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) value) {
                copy.add(cloneExternal(item));
            }
            return copy;
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        return value;
    }

    /** For DATE: the UTC time the text gives, after a leading "~t" when marked. */
    public static Object convert(String value, int type, boolean marked) throws ParseException {
        if (type != DATE) return value;
        String text = marked && value.startsWith("~t") ? value.substring(2) : value;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(text);
    }
}
