/*
 * Interface with one method, a, that takes an r_2 and returns nothing.
 */
package rd;

public interface k_2{
   void a(r_2 event);
}
