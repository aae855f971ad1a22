/*
 * Interface whose a takes a q_2 and a continuation for an eg.p_2, and returns Object.
 */
package rd;

public interface w {
    Object a(q_2 sessionDetails, ig.d_2<? super eg.p_2> continuation);
}
