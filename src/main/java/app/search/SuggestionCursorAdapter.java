/*
 * Cursor adapter for search suggestions that copies named cursor columns into the matching child
 * views of each suggestion_list row. fromColumns and viewIds are parallel arrays: the i-th column
 * fills the view with the i-th id. Column indexes are resolved from the names whenever a cursor is
 * swapped in and cleared when the cursor is null, so bindView relies on swapCursor having run with
 * the current cursor.
 */
package app.search;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import quateren.opencart.doduae.R;

public final class SuggestionCursorAdapter extends ResourceCursorAdapter {
    public final int displayColumn;
    public final String[] fromColumns;
    public int[] columnIndexes;
    public final int[] viewIds;

    public SuggestionCursorAdapter(FragmentActivity context, String[] fromColumns, int[] viewIds) {
        // Starts without a cursor. Flags of 0 turn off both auto-requery and content-observer
        // registration.
        super(context, R.layout.suggestion_list, null, 0);
        this.displayColumn = -1;
        this.viewIds = viewIds;
        this.fromColumns = fromColumns;
        updateColumnIndexes(null, fromColumns);
    }

    /**
     * Reuses the index array when its length still matches. getColumnIndexOrThrow throws
     * IllegalArgumentException if the cursor lacks any named column.
     */
    public final void updateColumnIndexes(Cursor cursor, String[] fromcols) {
        int i = 0;
        if (cursor != null) {
            int fromcolslen = fromcols.length;
            if ((this.columnIndexes == null) || (this.columnIndexes.length != fromcolslen)) {
                this.columnIndexes = new int[fromcolslen];
            }
            for (i = 0; i < fromcolslen; i++) {
                this.columnIndexes[i] = cursor.getColumnIndexOrThrow(fromcols[i]);
            }
        } else {
            this.columnIndexes = null;
        }
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // displayColumn is set to -1 in the only constructor and never changed, so this always
        // returns the superclass conversion.
        return (this.displayColumn > -1) ? cursor.getString(this.displayColumn) : super.convertToString(cursor);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The index array is sized by fromColumns, so viewIds must not be longer than fromColumns,
        // or the lookup below runs past its end.
        int count = this.viewIds.length;
        int[] indexes = this.columnIndexes;

        for (int i = 0; i < count; i++) {
            View v = view.findViewById(this.viewIds[i]);
            // A row that lacks one of the ids simply skips that column.
            if (v == null) {
                continue;
            }
            String text = cursor.getString(indexes[i]);
            if (text == null) {
                text = "";
            }
            if ((v instanceof TextView)) {
                android.widget.TextView tv = (TextView) v;
                int visible;
                // Non-empty text is rendered as HTML and shown. Empty text hides the view and
                // leaves its old text in place.
                if (!text.equalsIgnoreCase("")) {
                    visible = View.VISIBLE;
                    tv.setText(Html.fromHtml(text));
                } else {
                    visible = View.GONE;
                }
                tv.setVisibility(visible);
            } else if ((v instanceof ImageView)) {
                ImageView iv = (ImageView) v;
                // The value is either a drawable resource id or an image URI
                try {
                    iv.setImageResource(Integer.parseInt(text));
                } catch (NumberFormatException e) {
                    // Any value that is not a whole number is treated as an image URI.
                    iv.setImageURI(Uri.parse(text));
                }
            } else {
                // Only TextView and ImageView targets are supported; any other view type stops
                // binding with this exception.
                throw new IllegalStateException(v.getClass().getName() + " is not a  view that can be bounds by this SimpleCursorAdapter");
            }
        }
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        // Indexes are updated before the swap, so the bind that follows the swap already uses the
        // new cursor's columns.
        updateColumnIndexes(cursor, this.fromColumns);
        return super.swapCursor(cursor);
    }
}
