package app.collections;

import java.util.HashMap;

/**
 * Adds a hash index over the linked entries so lookups skip the list walk; mHashMap must always
 * hold exactly the linked entries.
 */
public final class FastSafeIterableMap<K, V> extends SafeIterableMap<K, V> {
    public final HashMap<K, SafeIterableMap.Entry<K, V>> mHashMap = new HashMap<>();

    @Override
    public final SafeIterableMap.Entry<K, V> get(K key) {
        return this.mHashMap.get(key);
    }

    @Override
    public final V putIfAbsent(K key, V value) {
        // An existing key keeps its old value, which is returned; the new value is dropped.
        SafeIterableMap.Entry<K, V> existing = get(key);
        if (existing != null) {
            return existing.mValue;
        }
        SafeIterableMap.Entry<K, V> entry = new SafeIterableMap.Entry<>(key, value);
        this.mSize++;
        SafeIterableMap.Entry<K, V> last = this.mEnd;
        if (last == null) {
            this.mStart = entry;
        } else {
            last.mNext = entry;
            entry.mPrevious = last;
        }
        this.mEnd = entry;
        this.mHashMap.put(key, entry);
        return null;
    }

    @Override
    public final V remove(K key) {
        V value = super.remove(key);
        // Removed from the index only after unlinking, because the base removal finds the entry
        // through get.
        this.mHashMap.remove(key);
        return value;
    }
}
