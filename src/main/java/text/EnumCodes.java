/*
 * Looks up TextCode names in a shared EnumCache built from StringTable.entries; one overload falls
 * back to cache.fallback, the other to the value resolved for a key.
 */
package text;

import strings.StringTable;

public final class EnumCodes {

    public static final EnumCache<TextCode> cache = new EnumCache<>(StringTable.entries);

    public static String getLocalizedName(TextCode code) {
        return cache.lookup(code, cache.fallback);
    }

    public static String getLocalizedName(TextCode code, String key) {
        return cache.lookup(code, cache.resolve(key));
    }
}
