package app.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

/**
 * Content Helper
 */
public final class ContentHelper {

    /**
     * Query content from resolver.
     *
     * @param resolver The target resolver.
     * @param uri The content uri.
     * @param projection Projection
     * @param args Arguments bundle.
     * @return Cursor.
     */
    public static Cursor queryContent(ContentResolver resolver,
                               Uri uri,
                               String[] projection,
                               Bundle args) {
        // Uses the Bundle-args query overload, added in API 26. The cancellation signal is null,
        // so the query cannot be cancelled. The resolver may return a null cursor.
        return resolver.query(uri, projection, args, null);
    }

    /**
     * Sets the output config to null.
     *
     * @param options Bitmap factory options.
     */
    public static void clearOutConfig(BitmapFactory.Options options) {
        // outConfig is written by a decode. Clearing it means a later read reflects only the next
        // decode.
        options.outConfig = null;
    }

}
