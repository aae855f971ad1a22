// Stand-in for the Zendesk chat SDK (com.zendesk:chat), which no registry serves: an engine the
// messaging screen can be given; it does no work here.
package zendesk.chat;

import zendesk.messaging.Engine;

public class ChatEngine implements Engine {

    private ChatEngine() {
    }

    public static ChatEngine engine() {
        return new ChatEngine();
    }
}
