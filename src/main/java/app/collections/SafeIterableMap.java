package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked map that can change during iteration: a is the first entry, b the last,
 * d the count, and c holds live iterators so removals can steer them.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public c_2<K, V> a;
    public c_2<K, V> b;
    /**
     * Weak keys let iterators nobody references any more drop out without unregistering.
     */
    public final WeakHashMap<f_2<K, V>, Boolean> c = new WeakHashMap<>();
    public int d = 0;

    /**
     * c links to the next entry, d to the previous one; key and value must be non-null because
     * equals and hashCode call both.
     */
    public static final class c_2<K, V> implements Map.Entry<K, V> {
        public final K a;
        public final V b;
        public c_2<K, V> c;
        public c_2<K, V> d;

        public c_2(K key, V value) {
            this.a = key;
            this.b = value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof c_2)) {
                return false;
            }
            c_2 other = (c_2) obj;
            return this.a.equals(other.a) && this.b.equals(other.b);
        }

        @Override
        public final K getKey() {
            return this.a;
        }

        @Override
        public final V getValue() {
            return this.b;
        }

        @Override
        public final int hashCode() {
            return this.a.hashCode() ^ this.b.hashCode();
        }

        @Override
        public final V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.a + "=" + this.b;
        }
    }

    // told about every entry that is removed while it is alive
    public abstract static class f_2<K, V> {
        public abstract void a(c_2<K, V> entry);
    }

    /**
     * Walks first to last: stepping on follows c, stepping back follows d.
     */
    public static final class a_2<K, V> extends e<K, V> {
        public a_2(c_2<K, V> start, c_2<K, V> end) {
            super(start, end);
        }

        @Override
        public final c_2<K, V> b(c_2<K, V> entry) {
            return entry.d;
        }

        @Override
        public final c_2<K, V> c(c_2<K, V> entry) {
            return entry.c;
        }
    }

    /**
     * Walks last to first, so start is the last entry and end the first.
     */
    public static final class b_3<K, V> extends e<K, V> {
        public b_3(c_2<K, V> start, c_2<K, V> end) {
            super(start, end);
        }

        @Override
        public final c_2<K, V> b(c_2<K, V> entry) {
            return entry.c;
        }

        @Override
        public final c_2<K, V> c(c_2<K, V> entry) {
            return entry.d;
        }
    }

    /**
     * b stays true until the first next(), so entries added before then are still seen from the
     * head.
     */
    public final class d_2 extends f_2<K, V> implements Iterator<Map.Entry<K, V>> {
        public c_2<K, V> a;
        public boolean b = true;

        @Override
        public final void a(c_2<K, V> entry) {
            c_2<K, V> current = this.a;
            if (entry == current) {
                // Back up to the predecessor so next() returns what followed the removed entry;
                // with no predecessor, restart from the head.
                this.a = current.d;
                this.b = this.a == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (this.b) {
                return SafeIterableMap.this.a != null;
            }
            c_2<K, V> current = this.a;
            return current != null && current.c != null;
        }

        @Override
        public final Map.Entry<K, V> next() {
            c_2<K, V> node;
            if (this.b) {
                this.b = false;
                node = SafeIterableMap.this.a;
            } else {
                c_2<K, V> current = this.a;
                node = current != null ? current.c : null;
            }
            this.a = node;
            return node;
        }
    }

    // walks from b up to the expected end a; b() steps back, c() steps on
    public abstract static class e<K, V> extends f_2<K, V> implements Iterator<Map.Entry<K, V>> {
        public c_2<K, V> a;
        public c_2<K, V> b;

        /**
         * start is the first entry returned and end the last; both are null for an empty map.
         */
        public e(c_2<K, V> start, c_2<K, V> end) {
            this.a = end;
            this.b = start;
        }

        public abstract c_2<K, V> b(c_2<K, V> entry);

        public abstract c_2<K, V> c(c_2<K, V> entry);

        // keeps both ends valid when the entry they point at is removed
        @Override
        public final void a(c_2<K, V> entry) {
            // The only entry left to return was removed, so iteration is over.
            if (this.a == entry && entry == this.b) {
                this.b = null;
                this.a = null;
            }
            c_2<K, V> end = this.a;
            if (end == entry) {
                // Step the end back so the walk stops before the removed entry.
                this.a = b(end);
            }
            c_2<K, V> next = this.b;
            if (next == entry) {
                c_2<K, V> expectedEnd = this.a;
                // Skip past the removed entry, or stop if it was the end or no end remains.
                this.b = (next != expectedEnd && expectedEnd != null) ? c(next) : null;
            }
        }

        @Override
        public final boolean hasNext() {
            return this.b != null;
        }

        @Override
        public final Map.Entry<K, V> next() {
            c_2<K, V> node = this.b;
            c_2<K, V> expectedEnd = this.a;
            // Stops after returning the end: for x, y, z it returns x, y, z and then b becomes
            // null.
            this.b = (node != expectedEnd && expectedEnd != null) ? c(node) : null;
            return node;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap safeIterableMap = (SafeIterableMap) obj;
        // Different counts mean unequal at once; entries are then compared in order, so the same
        // pairs in another order are unequal.
        if (this.d != safeIterableMap.d) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = iterator();
        Iterator it2 = safeIterableMap.iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry<K, V> entry = it.next();
            Object next = it2.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        // Equal only if both walks run out together.
        return (it.hasNext() || it2.hasNext()) ? false : true;
    }

    /**
     * Appends when the key is absent and returns null; an existing key keeps its value, which is
     * returned, and the count is unchanged.
     */
    public V f(K key, V value) {
        c_2<K, V> existing = c(key);
        if (existing != null) {
            return existing.b;
        }
        c_2<K, V> entry = new c_2<>(key, value);
        this.d++;
        c_2<K, V> last = this.b;
        if (last == null) {
            this.a = entry;
        } else {
            last.c = entry;
            entry.d = last;
        }
        this.b = entry;
        return null;
    }

    /**
     * Linear walk from the head comparing with equals; null when absent.
     */
    public c_2<K, V> c(K key) {
        c_2<K, V> node = this.a;
        while (node != null && !node.a.equals(key)) {
            node = node.c;
        }
        return node;
    }

    /**
     * Returns the removed value or null; d drops only when an entry is actually removed.
     */
    public V g(K key) {
        c_2<K, V> entry = c(key);
        if (entry == null) {
            return null;
        }
        this.d--;
        // Listeners run before unlinking, while the removed entry's c and d still point into the
        // list.
        WeakHashMap<f_2<K, V>, Boolean> iterators = this.c;
        if (!iterators.isEmpty()) {
            for (f_2<K, V> listener : iterators.keySet()) {
                listener.a(entry);
            }
        }
        c_2<K, V> previous = entry.d;
        c_2<K, V> next = entry.c;
        if (previous != null) {
            previous.c = next;
        } else {
            this.a = next;
        }
        c_2<K, V> following = entry.c;
        if (following != null) {
            following.d = previous;
        } else {
            this.b = previous;
        }
        // The removed entry's links are cleared only after the listeners have used them.
        entry.c = null;
        entry.d = null;
        return entry.b;
    }

    @Override
    public final int hashCode() {
        Iterator<Map.Entry<K, V>> it = iterator();
        int iHashCode = 0;
        while (it.hasNext()) {
            // Sum of per-entry key hash XOR value hash, so order does not change it and equal maps
            // hash alike.
            iHashCode += it.next().hashCode();
        }
        return iHashCode;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // Each call registers a new forward iterator, so removals during the walk adjust it.
        a_2<K, V> forwardIterator = new a_2<>(this.a, this.b);
        this.c.put(forwardIterator, Boolean.FALSE);
        return forwardIterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            // e.g. [a=1, b=2]; an empty map gives [].
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
