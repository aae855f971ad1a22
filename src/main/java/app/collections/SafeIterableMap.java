/*
 * A map kept as a doubly linked list of immutable entries, in insertion order. Lookups walk the
 * list from the head. putIfAbsent appends at the tail. remove first tells every registered
 * iterator about the entry, then unlinks it, so an iterator in progress skips the removed entry
 * instead of stopping on it. iterator() registers each iterator it creates in a weak map, so an
 * iterator the caller drops can be collected without being unregistered.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked map that can change during iteration: mStart is the first entry, mEnd
 * the last, mSize the count, and mIterators holds live iterators so removals can steer them.
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Null exactly when the map is empty; the first putIfAbsent sets it together with mEnd.
     */
    public Entry<K, V> mStart;
    public Entry<K, V> mEnd;
    /**
     * Weak keys let an iterator that is no longer used be garbage-collected. The Boolean value is
     * only a placeholder.
     */
    public final WeakHashMap<SupportRemove<K, V>, Boolean> mIterators = new WeakHashMap<>();
    /**
     * Counts entries; putIfAbsent raises it only when it adds a new entry.
     */
    public int mSize = 0;

    /**
     * mNext links to the next entry, mPrevious to the previous one; key and value must be non-null
     * because equals and hashCode call both.
     */
    public static final class Entry<K, V> implements Map.Entry<K, V> {
        public final K mKey;
        public final V mValue;
        public Entry<K, V> mNext;
        public Entry<K, V> mPrevious;

        public Entry(K key, V value) {
            this.mKey = key;
            this.mValue = value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Entry)) {
                return false;
            }
            Entry other = (Entry) obj;
            // Compares keys and values by their own equals, so two distinct entries with equal
            // contents are equal.
            return this.mKey.equals(other.mKey) && this.mValue.equals(other.mValue);
        }

        @Override
        public final K getKey() {
            return this.mKey;
        }

        @Override
        public final V getValue() {
            return this.mValue;
        }

        @Override
        public final int hashCode() {
            // XOR of the two hashes, so entries that are equal under equals also hash alike.
            return this.mKey.hashCode() ^ this.mValue.hashCode();
        }

        @Override
        public final V setValue(V value) {
            // Values are final, so an entry can't be changed in place; a new value needs remove
            // and then putIfAbsent.
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.mKey + "=" + this.mValue;
        }
    }

    // told about every entry that is removed while it is alive
    public abstract static class SupportRemove<K, V> {
        public abstract void supportRemove(Entry<K, V> entry);
    }

    /**
     * Walks first to last: stepping on follows mNext, stepping back follows mPrevious.
     */
    public static final class AscendingIterator<K, V> extends ListIterator<K, V> {
        public AscendingIterator(Entry<K, V> start, Entry<K, V> end) {
            super(start, end);
        }

        @Override
        public final Entry<K, V> backward(Entry<K, V> entry) {
            return entry.mPrevious;
        }

        @Override
        public final Entry<K, V> forward(Entry<K, V> entry) {
            return entry.mNext;
        }
    }

    /**
     * Walks last to first. It is built with the last entry as start and the first as end, and it
     * steps on through mPrevious.
     */
    public static final class DescendingIterator<K, V> extends ListIterator<K, V> {
        public DescendingIterator(Entry<K, V> start, Entry<K, V> end) {
            super(start, end);
        }

        @Override
        public final Entry<K, V> backward(Entry<K, V> entry) {
            return entry.mNext;
        }

        @Override
        public final Entry<K, V> forward(Entry<K, V> entry) {
            return entry.mPrevious;
        }
    }

    /**
     * mBeforeStart stays true until the first next(), so entries added before then are still seen
     * from the head.
     */
    public final class IteratorWithAdditions extends SupportRemove<K, V> implements Iterator<Map.Entry<K, V>> {
        public Entry<K, V> mCurrent;
        public boolean mBeforeStart = true;

        @Override
        public final void supportRemove(Entry<K, V> entry) {
            Entry<K, V> current = this.mCurrent;
            // Removing the current entry moves mCurrent back one, so the following next() still
            // lands on the removed entry's successor. This works because previous.mNext is
            // relinked afterwards. If the head was removed, mBeforeStart turns true again and
            // next() restarts from the new mStart.
            if (entry == current) {
                this.mCurrent = current.mPrevious;
                this.mBeforeStart = this.mCurrent == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (this.mBeforeStart) {
                return SafeIterableMap.this.mStart != null;
            }
            Entry<K, V> current = this.mCurrent;
            // Past the end, or after next() has returned null, mCurrent is null and hasNext
            // reports false.
            return current != null && current.mNext != null;
        }

        @Override
        public final Map.Entry<K, V> next() {
            Entry<K, V> node;
            if (this.mBeforeStart) {
                this.mBeforeStart = false;
                node = SafeIterableMap.this.mStart;
            } else {
                Entry<K, V> current = this.mCurrent;
                node = current != null ? current.mNext : null;
            }
            this.mCurrent = node;
            return node;
        }
    }

    // walks from mNext up to mExpectedEnd; backward() steps back, forward() steps on
    public abstract static class ListIterator<K, V> extends SupportRemove<K, V> implements Iterator<Map.Entry<K, V>> {
        public Entry<K, V> mExpectedEnd;
        public Entry<K, V> mNext;

        public ListIterator(Entry<K, V> start, Entry<K, V> end) {
            this.mExpectedEnd = end;
            this.mNext = start;
        }

        public abstract Entry<K, V> backward(Entry<K, V> entry);

        public abstract Entry<K, V> forward(Entry<K, V> entry);

        // keeps both ends valid when the entry they point at is removed
        @Override
        public final void supportRemove(Entry<K, V> entry) {
            // When the only entry left to visit is both the next and the end, removing it ends the
            // iteration.
            if (this.mExpectedEnd == entry && entry == this.mNext) {
                this.mNext = null;
                this.mExpectedEnd = null;
            }
            Entry<K, V> end = this.mExpectedEnd;
            if (end == entry) {
                this.mExpectedEnd = backward(end);
            }
            Entry<K, V> next = this.mNext;
            if (next == entry) {
                Entry<K, V> expectedEnd = this.mExpectedEnd;
                // A removed mNext advances one step unless it was the end. For example, with x, y,
                // z and mNext at y, removing y moves mNext to z.
                this.mNext = (next != expectedEnd && expectedEnd != null) ? forward(next) : null;
            }
        }

        @Override
        public final boolean hasNext() {
            return this.mNext != null;
        }

        @Override
        public final Map.Entry<K, V> next() {
            Entry<K, V> node = this.mNext;
            Entry<K, V> expectedEnd = this.mExpectedEnd;
            // Stops after returning the end: for x, y, z it returns x, y, z and then mNext becomes
            // null.
            this.mNext = (node != expectedEnd && expectedEnd != null) ? forward(node) : null;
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
        // A size mismatch returns early, before any iterators are made. Both iterator() calls
        // below register an iterator in their maps.
        if (this.mSize != safeIterableMap.mSize) {
            return false;
        }
        Iterator<Map.Entry<K, V>> it = iterator();
        Iterator otherIt = safeIterableMap.iterator();
        while (it.hasNext() && otherIt.hasNext()) {
            Map.Entry<K, V> entry = it.next();
            Object next = otherIt.next();
            if ((entry == null && next != null) || (entry != null && !entry.equals(next))) {
                return false;
            }
        }
        // Entries are compared pairwise in list order, so two maps that hold the same pairs in a
        // different order are not equal.
        return (it.hasNext() || otherIt.hasNext()) ? false : true;
    }

    public V putIfAbsent(K key, V value) {
        // A duplicate key keeps the old entry and returns its value; the new value is discarded.
        Entry<K, V> existing = get(key);
        if (existing != null) {
            return existing.mValue;
        }
        Entry<K, V> entry = new Entry<>(key, value);
        // The new entry becomes the tail; on an empty map it is also the head.
        this.mSize++;
        Entry<K, V> last = this.mEnd;
        if (last == null) {
            this.mStart = entry;
        } else {
            last.mNext = entry;
            entry.mPrevious = last;
        }
        this.mEnd = entry;
        return null;
    }

    public Entry<K, V> get(K key) {
        Entry<K, V> node = this.mStart;
        // Stored keys must be non-null because equals is called on them, not on the argument.
        while (node != null && !node.mKey.equals(key)) {
            node = node.mNext;
        }
        return node;
    }

    /**
     * Returns the removed value or null; mSize drops only when an entry is actually removed.
     */
    public V remove(K key) {
        Entry<K, V> entry = get(key);
        if (entry == null) {
            return null;
        }
        this.mSize--;
        // Listeners run before unlinking, while the removed entry's mNext and mPrevious still point
        // into the list.
        WeakHashMap<SupportRemove<K, V>, Boolean> iterators = this.mIterators;
        if (!iterators.isEmpty()) {
            for (SupportRemove<K, V> listener : iterators.keySet()) {
                listener.supportRemove(entry);
            }
        }
        // Relinks the neighbours around the entry. A missing previous or next means the entry was
        // the head or the tail, so mStart or mEnd moves instead.
        Entry<K, V> previous = entry.mPrevious;
        Entry<K, V> next = entry.mNext;
        if (previous != null) {
            previous.mNext = next;
        } else {
            this.mStart = next;
        }
        Entry<K, V> following = entry.mNext;
        if (following != null) {
            following.mPrevious = previous;
        } else {
            this.mEnd = previous;
        }
        // The removed entry's links are cleared, so a caller holding it can no longer reach the
        // list.
        entry.mNext = null;
        entry.mPrevious = null;
        return entry.mValue;
    }

    @Override
    public final int hashCode() {
        Iterator<Map.Entry<K, V>> it = iterator();
        int hash = 0;
        // A sum does not depend on order, so maps that are equal under equals get the same hash.
        while (it.hasNext()) {
            hash += it.next().hashCode();
        }
        return hash;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // The end is fixed when the iterator is made. An entry appended later is not visited: with
        // x, y, the iterator stops after y even if z is added.
        AscendingIterator<K, V> forwardIterator = new AscendingIterator<>(this.mStart, this.mEnd);
        this.mIterators.put(forwardIterator, Boolean.FALSE);
        return forwardIterator;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (it.hasNext()) {
            sb.append(it.next().toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
