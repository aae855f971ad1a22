// Stand-in for the Zendesk messaging SDK (com.zendesk:messaging), which no registry serves: the
// type of the engines the messaging screen is given.
package zendesk.messaging;

public interface Engine {
}
