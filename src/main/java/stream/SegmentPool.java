/*
 * Pool of reusable Segment objects. A bucket is chosen from the current thread id, and each bucket
 * is a linked stack whose head sits in an AtomicReference. LOCK is a sentinel that take swaps in
 * while it pops: a recycle that finds LOCK skips pooling, and a take that finds it allocates a new
 * segment. The head's byteCount records the bucket's pooled total.
 */
package stream;

import java.util.concurrent.atomic.AtomicReference;

public final class SegmentPool {
    public static final Segment LOCK;
    public static final int HASH_BUCKET_COUNT;
    public static final AtomicReference<Segment>[] hashBuckets;

    static {
        Segment segment = new Segment(new byte[0], 0, 0, false, false);
        LOCK = segment;
        // This makes the bucket count a power of two so that masking works: 4 processors give
        // highestOneBit(7) = 4, 6 give highestOneBit(11) = 8, and 1 gives 1.
        int bucketCount = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1);
        HASH_BUCKET_COUNT = bucketCount;
        AtomicReference[] buckets = new AtomicReference[bucketCount];
        for (int i = 0; i < bucketCount; i++) {
            buckets[i] = new AtomicReference();
        }
        hashBuckets = buckets;
    }

    // Puts an unlinked segment back into the current thread's bucket unless it is shared or the bucket is full.
    public static final void recycle(Segment segment) {
        if (!(segment.next == null && segment.prev == null)) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        } else if (!segment.shared) {
            // Masking with length minus one keeps the index in range. Only the low bits of the id
            // matter, so this picks the same bucket as take for the same thread.
            int index = (hashBuckets.length - 1) & ((int) Thread.currentThread().getId());
            AtomicReference<Segment> atomicReference = hashBuckets[index];
            Segment first = (Segment) atomicReference.get();
            if (first != LOCK) {
                // Pushing only while the head total is below 65536 caps a bucket at 65536 bytes,
                // which is eight segments of 8192. A head holding 57344 still accepts one more; a
                // head holding 65536 does not.
                if ((first != null ? first.byteCount : 0) < 65536) {
                    segment.next = first;
                    segment.pos = 0;
                    // The new head carries the running total: pushing onto a head holding 16384
                    // gives 24576, and pushing onto an empty bucket gives 8192.
                    segment.byteCount = (first != null ? first.byteCount : 0) + 8192;
                    // The loop retries only while the bucket still holds first.
                    while (!atomicReference.compareAndSet(first, segment)) {
                        // Another thread changed the bucket; give up on recycling
                        if (atomicReference.get() != first) {
                            segment.next = null;
                            return;
                        }
                    }
                }
            }
        }
    }

    // Takes a segment from the current thread's bucket, or creates a new one if the bucket is empty or locked.
    public static final Segment take() {
        // Subtraction binds tighter than &, so this is id & (count − 1), the same mask recycle
        // uses.
        int index = (int) (Thread.currentThread().getId() & HASH_BUCKET_COUNT - 1L);
        AtomicReference<Segment> atomicReference = hashBuckets[index];
        Segment lock = LOCK;
        // Swapping in LOCK reserves the bucket, so a concurrent recycle on it skips pooling
        // instead of racing this pop.
        Segment first = atomicReference.getAndSet(lock);
        if (first == lock) {
            return new Segment();
        }
        if (first == null) {
            // LOCK has to be replaced even when the bucket was empty; otherwise every later
            // recycle would see LOCK and never pool.
            atomicReference.set(null);
            return new Segment();
        }
        // This one write both pops the head and releases LOCK.
        atomicReference.set(first.next);
        first.next = null;
        // While pooled, byteCount held the bucket total, so it is zeroed before the segment is
        // handed out.
        first.byteCount = 0;
        return first;
    }
}
