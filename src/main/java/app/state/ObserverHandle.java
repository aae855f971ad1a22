/*
 * A registration token for a snapshot observer: dispose removes the stored function from
 * SnapshotRegistry.observers while holding SnapshotRegistry.lock. The constructor's unchecked cast
 * only narrows the wildcard type.
 */
package app.state;

import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ObserverHandle implements Disposable {
    public final Function2<Set<?>, Snapshot, Unit> observer;

    @Override
    public void dispose() {
        synchronized (SnapshotRegistry.lock) {
            SnapshotRegistry.observers.remove(observer);
        }
    }

    public ObserverHandle(final Function2<? super Set<?>, ? super Snapshot, Unit> observer) {
        this.observer = (Function2<Set<?>, Snapshot, Unit>) observer;
    }
}
