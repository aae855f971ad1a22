/*
 * Interface extending androidx.lifecycle.p_2 that adds a getter returning a w dispatcher.
 */
package androidx.activity2;

public interface z_2 extends androidx.lifecycle.p_2 {
    w getOnBackPressedDispatcher();
}
