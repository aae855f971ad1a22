/*
 * Tracks one collector's read position in a BufferedSharedFlow. allocateSlot starts the position
 * at the flow's replay index, and freeSlot resets it and has the flow recompute its indexes.
 */
package flow;

import flowinternal.FlowSlot;
import jobs.SuspendedWaiter;
import kotlin.coroutines.Continuation;

public final class ReplaySlot extends FlowSlot<BufferedSharedFlow<?>> {
    public long index = -1;
    public SuspendedWaiter waiter;

    @Override
    public boolean allocateSlot(BufferedSharedFlow<?> sharedFlow) {
        // An index of -1 marks a free slot, and a slot already holding an index is refused.
        if (this.index >= 0) {
            return false;
        }
        long replayIndex = sharedFlow.replayIndex;
        // Keeps minCollectorIndex at or below the new position. For example, a replayIndex of 5
        // with a minimum of 7 lowers the minimum to 5.
        if (replayIndex < sharedFlow.minCollectorIndex) {
            sharedFlow.minCollectorIndex = replayIndex;
        }
        this.index = replayIndex;
        return true;
    }

    @Override
    public Continuation[] freeSlot(BufferedSharedFlow<?> sharedFlow) {
        long oldIndex = this.index;
        this.index = -1L;
        this.waiter = null;
        return sharedFlow.updateCollectorIndex(oldIndex);
    }
}
