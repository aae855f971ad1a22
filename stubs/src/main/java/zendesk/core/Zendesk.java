// Stand-in for the Zendesk core SDK (com.zendesk), which no registry serves. It keeps the identity
// set for chat in memory.
package zendesk.core;

public enum Zendesk {
    INSTANCE;

    private Identity identity;

    public void setIdentity(Identity identity) {
        this.identity = identity;
    }
}
