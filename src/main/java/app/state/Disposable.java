/*
 * Contract for objects that release a registration or resource when dispose is called.
 */
package app.state;

public interface Disposable {
    void dispose();
}
