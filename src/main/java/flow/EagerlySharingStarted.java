/*
 * A sharing strategy that ignores the subscription count and emits one START command to whoever
 * collects it.
 */
package flow;

public final class EagerlySharingStarted implements SharingStrategy {
    @Override
    public SuspendFlow<ShareCommand> command(ValueFlow<Integer> subscriptionCount) {
        return new SingleValueFlow();
    }

    @Override
    public String toString() {
        return "SharingStarted.Eagerly";
    }
}
