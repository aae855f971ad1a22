package compat;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * ContextCompat's colour, drawable and permission lookups (getColor, getDrawable,
 * checkSelfPermission), inherited, under the names the callers use.
 */
public class ContextHelper extends ContextCompat {

    public static int checkPermission(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    public static int resolve(Context context, int colorId) {
        return getColor(context, colorId);
    }

    public static final class ColorResolver extends ContextHelper {
    }

    public static final class ColorLoader extends ContextHelper {
    }

    public static final class ColorLookup extends ContextHelper {
    }

    public static final class DrawableLoader extends ContextHelper {
    }

    public static final class Drawables extends ContextHelper {
    }

    public static final class DrawableCompat extends ContextHelper {
    }
}
