/*
 * Holds parallel hash and bucket arrays, both starting at 16 slots, plus an entry count.
 */
package app.state;

import app.runtime.HashEntry;

public final class HashBucketTable<T> {
    public int[] hashes;
    public HashEntry<T>[] buckets;
    public int size;

    public HashBucketTable() {
        hashes = new int[16];
        buckets = new HashEntry[16];
    }
}
