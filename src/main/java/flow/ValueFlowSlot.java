/*
 * A per-collector slot of a ValueStateFlow. Its state is held in a volatile field accessed through
 * an AtomicReferenceFieldUpdater: null means the slot is free and the NONE marker means it is
 * allocated.
 */
package flow;

import androidx.lifecycle.x0_2;

import flowinternal.FlowSlot;
import kotlin.coroutines.Continuation;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ValueFlowSlot extends FlowSlot<ValueStateFlow<?>> {
    private volatile Object _state$volatile = null;

    public static final AtomicReferenceFieldUpdater stateUpdater = AtomicReferenceFieldUpdater.newUpdater(ValueFlowSlot.class, Object.class, "_state$volatile");

    @Override
    public boolean allocateSlot(ValueStateFlow<?> stateFlow) {
        AtomicReferenceFieldUpdater updater = stateUpdater;
        // A non-null state means the slot is already in use, so allocation is refused.
        if (updater.get(this) != null) {
            return false;
        }
        updater.set(this, SharingSentinels.noneMarker);
        return true;
    }

    @Override
    public Continuation[] freeSlot(ValueStateFlow<?> stateFlow) {
        // Resetting to null makes the slot available to allocateSlot again.
        stateUpdater.set(this, null);
        return x0_2.c;
    }
}
