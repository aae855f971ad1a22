/*
 * Turns a subscription-count flow into a flow of share commands. Strategies holds shared eager and
 * lazy instances.
 */
package flow;

public interface SharingStrategy {
    SuspendFlow<ShareCommand> command(ValueFlow<Integer> subscriptionCount);

    public final class Strategies {
        public static final EagerlySharingStarted EAGERLY = new EagerlySharingStarted();
        public static final LazilySharingStarted LAZILY = new LazilySharingStarted();
    }
}
