/*
 * Holds six long values, each computed once in the static initializer by passing a fixed long
 * constant through x0_2.e; a getter returns each one, and nothing reassigns the fields after class
 * initialization.
 */
package ai.tabby.android.internal.ui.theme;

import androidx.lifecycle.x0_2;

public final class ColorKt {
    private static final long Gray100;
    private static final long Gray200;
    private static final long Purple200;
    private static final long Purple500;
    private static final long Purple700;
    private static final long Teal200;

    static {
        // The conversion runs once, when the class is first used, so each getter only returns the
        // stored result.
        Purple200 = x0_2.e(4290479868L);
        Purple500 = x0_2.e(4284612846L);
        Purple700 = x0_2.e(4281794739L);
        Teal200 = x0_2.e(4278442693L);
        Gray200 = x0_2.e(4291348680L);
        Gray100 = x0_2.e(4282400832L);
    }

    public static final long getGray100() {
        return Gray100;
    }

    public static final long getGray200() {
        return Gray200;
    }

    public static final long getPurple200() {
        return Purple200;
    }

    public static final long getPurple500() {
        return Purple500;
    }

    public static final long getPurple700() {
        return Purple700;
    }

    public static final long getTeal200() {
        return Teal200;
    }
}
