package util;

import android.os.Bundle;
import android.widget.TextView;

/**
 * Text of input fields, and one-entry argument bundles.
 */
public final class BundleUtil {

    /** The field's text as typed, spaces included. */
    public static String getText(TextView view) {
        return view.getText().toString();
    }

    /** The field's text without leading and trailing spaces. */
    public static String getTrimmedText(TextView view) {
        return getText(view).trim();
    }

    /** A bundle holding the one string value under key. */
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
