/*
 * Builds one shared Shapes instance at class initialization, from two Dp values of 4 and one of 0,
 * and returns it from getShapes.
 */
package ai.tabby.android.internal.ui.theme;

import unit.Dp;

import material.Shapes;

public final class ShapeKt {
    private static final Shapes Shapes;

    static {
        float cornerSize = 4;
        Shapes = new Shapes(Dp.a(cornerSize), Dp.a(cornerSize), Dp.a(0));
    }

    public static final Shapes getShapes() {
        return Shapes;
    }
}
