package util;

import android.content.Context;
import android.content.res.Resources;

public final class DimenUtil {

    /** Converts dp to whole pixels with the system display density. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** Converts dp to whole pixels with the given context's display density. */
    public static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
