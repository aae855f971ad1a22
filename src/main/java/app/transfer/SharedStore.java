/*
 * Exposes one shared x0_2 instance as an interface constant, implicitly public static final.
 */
package app.transfer;

import androidx.lifecycle.x0_2;

public interface SharedStore {

	x0_2 store = new x0_2();
}
