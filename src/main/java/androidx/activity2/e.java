/*
 * Invocable whose invoke passes the stored j_2 to the static j_2.p and returns that call's result.
 */
package androidx.activity2;

import function.Invocable;

public final class e implements Invocable {
    public final j_2 a;

    public e(j_2 a) {
        this.a = a;
    }

    @Override
    public final Object invoke() {
        return j_2.p(this.a);
    }
}
