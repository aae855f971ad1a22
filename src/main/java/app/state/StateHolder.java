/*
 * Exposes a current StateRecord that can be read and replaced; merge returns null for any inputs
 * unless overridden.
 */
package app.state;

public interface StateHolder {
    StateRecord getCurrent();

    void setCurrent(StateRecord state);

    default StateRecord merge(StateRecord previous, StateRecord current, StateRecord applied) {
        return null;
    }
}
