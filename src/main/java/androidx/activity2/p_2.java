/*
 * Abstract base holding an enabled flag set at construction, a concurrent list of c_2 entries and
 * an optional Invocable; subclasses supply a().
 */
package androidx.activity2;

import java.util.concurrent.CopyOnWriteArrayList;

import common.Unit;
import function.Invocable;

public abstract class p_2 {
    public Invocable<Unit> c;
    public boolean a;
    public final CopyOnWriteArrayList<c_2> b = new CopyOnWriteArrayList<>();

    public p_2(boolean enabled) {
        this.a = enabled;
    }

    public abstract void a();
}
