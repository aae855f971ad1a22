package app.util;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Puts a round background of the given colour (such as "#4dc247") behind a view, e.g. a step icon. */
public final class ViewTinter {
    public static void applyTint(View view, String color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor(color));
        view.setBackground(circle);
    }
}
