// Stand-in for the Zendesk core SDK (com.zendesk), which no registry serves: the type of the
// identity set on Zendesk.
package zendesk.core;

public interface Identity {
}
