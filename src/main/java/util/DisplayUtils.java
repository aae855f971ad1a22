package util;

import android.graphics.Point;
import android.view.Display;

/**
 * Display sizes in pixels. getDisplaySize, getScreenSize and getSize give the size available to
 * the app; getRealSize includes the system bars.
 */
public final class DisplayUtils {

    public static Point getDisplaySize(Display display) {
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static Point getRealSize(Display display) {
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }
}
