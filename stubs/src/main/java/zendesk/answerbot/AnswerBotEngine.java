// Stand-in for the Zendesk answer bot SDK (com.zendesk:answerbot), which no registry serves: an
// engine the messaging screen can be given; it does no work here.
package zendesk.answerbot;

import zendesk.messaging.Engine;

public class AnswerBotEngine implements Engine {

    private AnswerBotEngine() {
    }

    public static AnswerBotEngine engine() {
        return new AnswerBotEngine();
    }
}
