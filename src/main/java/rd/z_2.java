/*
 * Interface with two methods, b and i, each returning a long.
 */
package rd;

public interface z_2 {
    long b();
    long i();
}
