/*
 * Reads a whole JSON stream at construction into nested HashMaps, ArrayLists, Long or Double
 * numbers, Booleans, nulls and strings, then closes the reader. With decodeTildes set,
 * tilde-prefixed strings are unescaped or converted through DataType. Otherwise a string matching
 * the UTC timestamp pattern becomes a Date. getMap and getList expose the top-level value by its
 * type.
 */
package com.eltanex.android.utils;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Parses a JSON stream into maps, lists and plain values, turning date strings into dates.
 */
class SetTimeStamp {

    /**
     * Length of the pattern used in parseDateOrString: 4+1+2+1+2+1+2+1+2+1+2+1+3+1 = 24
     * characters, so only strings of exactly that length are tried as dates.
     */
    static int dateLength = 24;

    JsonReader reader = null;
    Object value = null;
    boolean decodeTildes = false;

    SetTimeStamp(InputStream stream, boolean decodeTildes) throws IOException {
        reader = new JsonReader(new InputStreamReader(stream));
        this.decodeTildes = decodeTildes;
        value = parse();
        reader.close();
    }

    /**
     * Returns null when the top-level value is not an object; getList does the same for arrays.
     */
    @SuppressWarnings("unchecked")
    Map<String, Object> getMap() {
        return (value instanceof Map ? (Map<String, Object>)value : null);
    }

    @SuppressWarnings("unchecked")
    List<Object> getList() {
        return (value instanceof List ? (List<Object>)value : null);
    }

    /**
     * Each call consumes one token or one complete object or array. Closing tokens fall through to
     * the final null return, so the container branches call parse once more only to consume them.
     */
    private Object parse() throws IOException {
        JsonToken token = reader.peek();
        switch (token) {
            case BEGIN_OBJECT: {
                reader.beginObject();
                Map<String, Object> map = new HashMap<String, Object>();
                while (reader.hasNext()) {
                    String name = (String) parse();
                    Object value = parse();
                    map.put(name, value);
                }
                parse(); // read the trailing end_object
                return map;
            }
            case BEGIN_ARRAY: {
                reader.beginArray();
                List<Object> list = new ArrayList<Object>();
                while (reader.hasNext()) {
                    list.add(parse());
                }
                parse(); // read trailing end_array
                return list;
            }
            case END_ARRAY:
                reader.endArray();
                break;
            case END_OBJECT:
                reader.endObject();
                break;
            case NAME: {
                String name = reader.nextName();
                return (decodeTildes ? decodeString(name) : parseDateOrString(name));
            }
            case STRING: {
                String text = reader.nextString();
                return (decodeTildes ? decodeString(text) : parseDateOrString(text));
            }
            case NUMBER: {
                // Numbers are read as text: "42" becomes Long 42, while "1.5" or a value beyond
                // long range fails parseLong and becomes a Double.
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            }
            case NULL:
                reader.nextNull();
                return null;
            case BOOLEAN:
                return reader.nextBoolean();
        }
        return null;
    }

    private Object decodeString(String text) {
        // "~t" strings go to DataType.convert as dates, and any failure yields null. Otherwise one
        // leading tilde is stripped, so "~~x" becomes "~x" and a lone "~" stays as it is.
        if (text.startsWith("~t")) {
            try {
                return DataType.convert(text, DataType.DATE, true);
            } catch (Exception e) {
                return null;
            }
        } else if (text.startsWith("~") && text.length() > 1) {
            return text.substring(1);
        }
        return text;
    }

    private Object parseDateOrString(String text) {
        Object result = text;
        if (text==null) return null;
        // A 24-character string that does not fit the pattern keeps the original text, because the
        // parse exception is swallowed.
        if (text.length() == dateLength) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                result = format.parse(text);
            } catch (Exception e) { }
        }
        return result;
    }
}
