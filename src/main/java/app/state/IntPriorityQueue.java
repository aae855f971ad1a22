/*
 * Keeps three arrays in step: heap holds the values in heap order, indexes[i] is the handle for
 * heap slot i, and links maps a live handle to its slot. For a free handle, links holds the next
 * free handle, with the free list starting at freeHead. insert appends the value, takes a handle
 * from the free list and sifts the value up, and swap keeps links[indexes[i]] == i.
 */
package app.state;

import app.collections.ArrayUtils;

// Min-heap of int values; insert returns a handle whose slot in links tracks the value's heap position.
public final class IntPriorityQueue {
    public int size;
    public int[] heap;
    public int[] indexes;
    public int[] links;
    public int freeHead;

    public final int insert(int id) {
        int index;
        if (this.size + 1 > this.heap.length) {
            index = this.heap.length * 2;
            int[] newHeap = new int[index];
            int[] newIndexes = new int[index];
            ArrayUtils.copyInto(this.heap, newHeap, 0, 14);
            ArrayUtils.copyInto(this.indexes, newIndexes, 0, 14);
            this.heap = newHeap;
            this.indexes = newIndexes;
        }

        index = this.size;
        ++this.size;
        int link;
        if (this.freeHead >= this.links.length) {
            int newSize = this.links.length * 2;
            int[] newLinks = new int[newSize];

            // Every new slot is preset to i + 1, so the free list continues past the old end.
            for (int i = 0; i < newSize; ++i) {
                newLinks[i] = i + 1;
            }

            ArrayUtils.copyInto(this.links, newLinks, 0, 14);
            this.links = newLinks;
        }

        link = this.freeHead;
        // Pops the handle: its links entry held the next free handle and is then overwritten with
        // the heap slot.
        this.freeHead = this.links[link];
        this.heap[index] = id;
        this.indexes[index] = link;
        this.links[link] = index;

        // The parent of slot i is (i + 1 >> 1) - 1, so slot 5 gives 2; inserting 1 into [3, 7]
        // lands at slot 2 and swaps once with 3 at slot 0.
        for (int value = this.heap[index];
             index > 0 && this.heap[(index + 1 >> 1) - 1] > value;
             index = (index + 1 >> 1) - 1) {
            this.swap((index + 1 >> 1) - 1, index);
        }

        return link;
    }

    public final void swap(int a, int b) {
        int[] heap = this.heap;
        int[] indexes = this.indexes;
        int[] links = this.links;
        int temp = heap[a];
        heap[a] = heap[b];
        heap[b] = temp;
        temp = indexes[a];
        indexes[a] = indexes[b];
        indexes[b] = temp;
        links[indexes[a]] = a;
        links[indexes[b]] = b;
    }

    public IntPriorityQueue() {
        this.heap = new int[16];
        this.indexes = new int[16];
        this.links = new int[16];

        for (int i = 0; i < 16; ++i) {
            this.links[i] = i + 1;
        }

    }
}
