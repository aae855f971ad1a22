// Stand-in for the Zendesk support SDK (com.zendesk:support), which no registry serves: an engine
// the messaging screen can be given; it does no work here.
package zendesk.support;

import zendesk.messaging.Engine;

public class SupportEngine implements Engine {

    private SupportEngine() {
    }

    public static Engine engine() {
        return new SupportEngine();
    }
}
