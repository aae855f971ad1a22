package app.collections;

import java.util.HashMap;

/**
 * Adds a hash index over the linked entries so lookups skip the list walk; e must always hold
 * exactly the linked entries.
 */
public final class a_2<K, V> extends SafeIterableMap<K, V> {
    public final HashMap<K, SafeIterableMap.c_2<K, V>> e = new HashMap<>();

    @Override
    public final SafeIterableMap.c_2<K, V> c(K key) {
        return this.e.get(key);
    }

    @Override
    public final V f(K key, V value) {
        // An existing key keeps its old value, which is returned; the new value is dropped.
        SafeIterableMap.c_2<K, V> existing = c(key);
        if (existing != null) {
            return existing.b;
        }
        HashMap<K, SafeIterableMap.c_2<K, V>> map = this.e;
        SafeIterableMap.c_2<K, V> entry = new SafeIterableMap.c_2<>(key, value);
        this.d++;
        SafeIterableMap.c_2<K, V> last = this.b;
        if (last == null) {
            this.a = entry;
        } else {
            last.c = entry;
            entry.d = last;
        }
        this.b = entry;
        map.put(key, entry);
        return null;
    }

    @Override
    public final V g(K key) {
        V value = super.g(key);
        // Removed from the index only after unlinking, because the base removal finds the entry
        // through c.
        this.e.remove(key);
        return value;
    }
}
