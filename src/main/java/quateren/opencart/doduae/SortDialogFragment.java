/*
 * Shows a sort picker dialog placed near an anchor view. Each row comes from a JSON array of
 * labels in the arguments, and every label has text, value and order. The row whose value and
 * order match the current sort gets a tick and no click handler. Tapping any other row sends its
 * [value, order] pair to the host through SortListener and dismisses the dialog; every dismissal
 * is reported as well. The host context must implement SortListener, because onAttach casts it.
 */
package quateren.opencart.doduae;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.content.ContextCompat;
import util.DisplayUtils;

public class SortDialogFragment extends DialogFragment {

    @Override
    public final int getTheme() {
        return R.style.CustomDialogSheet;
    }

    /**
     * Static, so it is shared by all instances. Only the value -1 triggers the one-time setup in
     * setupDialog, which sets it to 0.
     */
    public static int selectedIndex = -1;

    public View sorterView;
    /**
     * Read from the "selectedSort" argument as [value, order]; both elements are compared ignoring
     * case.
     */
    public String[] currentSort;

    /**
     * Reassigned on each row pass. A row's click handler writes into whatever array this field
     * holds at click time, which is the last one created, and passes that array to the listener.
     */
    public String[] sortChoice;
    public JSONArray sortingLabels;

    /**
     * The anchor view sets the dialog position.
     */
    public SortDialogFragment(View anchor) {
        anchorView = anchor;
    }

    public View anchorView;

    /**
     * No-argument constructor lets the framework recreate the fragment. anchorView is then null and no
     * anchor offset is applied.
     */
    public SortDialogFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context does not implement SortListener.
        listener = (SortListener) context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface SortListener {
        void onSortSelected(String[] sort);

        void onSorterDismissed();
    }

    public SortListener listener;

    @Override
    public final void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        sorterView = View.inflate(getContext(), R.layout.fragment_bottom_sorter, null);

        // removing title and background
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // adding the view to the dialog
        dialog.setContentView(sorterView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // The height is the screen height divided by 2.4; for example, 1920 px gives 800 px.
        final Point size = DisplayUtils.getDisplaySize(getActivity().getWindowManager().getDefaultDisplay());

        // setting the size of the dialog
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) ((size.y / 2.4)));

        // setting the position of the dialog with respect to the view
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Gravity property aligns the view at Top Left corner
        params.gravity = Gravity.TOP | Gravity.LEFT;

        if (anchorView != null) {
            // The anchor's getLeft and getTop are relative to its parent. With left 600 and width
            // 100, x becomes 400; with top 50 and height 100, y becomes 190.
            params.x = anchorView.getLeft() - anchorView.getWidth() * 2;
            params.y = (int) (anchorView.getTop() + anchorView.getHeight() * 1.4);
        }
        LinearLayout lytMain = (LinearLayout) sorterView.findViewById(R.id.layout);

        // adding a listener to close button of the panel
        sorterView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);

        try {
            // Without arguments, sortingLabels and currentSort keep their field values. If they
            // are null, the catch at the end stops row building and the dialog shows no rows.
            if (getArguments() != null) {
                String labels = getArguments().getString("sortingLabels");
                currentSort = getArguments().getStringArray("selectedSort");
                sortingLabels = new JSONArray(labels);
            }
            TextView[] txtViewSortElements = new TextView[sortingLabels.length()];
            boolean selected;

            // On the first show after selectedIndex is reset to -1, the index becomes 0 and the
            // first label's value is recorded.
            if (selectedIndex == -1) {
                selectedIndex = 0;
                sortChoice = new String[2];
                sortChoice[0] = sortingLabels.getJSONObject(0).getString("value");
            }
            for (int i = 0; i < sortingLabels.length(); i++) {
                JSONObject label = sortingLabels.getJSONObject(i);
                LinearLayout lytnew = new LinearLayout(getActivity());
                lytnew.setOrientation(LinearLayout.HORIZONTAL);
                txtViewSortElements[i] = new TextView(getActivity());
                LinearLayout.LayoutParams prms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                txtViewSortElements[i].setLayoutParams(prms);
                lytnew.addView(txtViewSortElements[i]);

                // The click handler reads the row index back from this tag to look up that label
                // again.
                lytnew.setTag(i);

                txtViewSortElements[i].setSingleLine(false);

                // The label text is padded with a space on each side and parsed as HTML.
                txtViewSortElements[i].setText(Html.fromHtml(" " + label.getString("text") + " "));
                txtViewSortElements[i].setTextSize(16);
                txtViewSortElements[i].setPadding(3, 3, 3, 3);
                txtViewSortElements[i].setTextColor(getResources().getColor(R.color.text_color_black));

                View spacer = new View(getActivity());

                LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, .25f
                );

                spacer.setLayoutParams(spacerParams);

                txtViewSortElements[i].setPadding(15, 25, 15, 25);

                sortChoice = new String[2];
                View divider = new View(getActivity());
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                divider.setBackgroundResource(R.color.light_gray_color1);

                lytMain.addView(lytnew);
                lytMain.addView(divider);
                sortChoice[0] = sortingLabels.getJSONObject(i).getString("value");
                sortChoice[1] = sortingLabels.getJSONObject(i).getString("order");
                selected = false;

                // A row counts as selected only when both value and order match; current
                // {"price","ASC"} ticks the row with value "price" and order "asc".
                if (sortChoice[0].equalsIgnoreCase(currentSort[0]) && sortChoice[1].equalsIgnoreCase(currentSort[1]))
                    selected = true;
                if (selected) {

                    // The tick goes at the right end of the text and is tinted black through a
                    // SRC_IN color filter.
                    txtViewSortElements[i].setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tick, 0);
                    for (Drawable drawable : txtViewSortElements[i].getCompoundDrawables()) {
                        if (drawable != null) {
                            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(txtViewSortElements[i].getContext(), R.color.black), PorterDuff.Mode.SRC_IN));
                        }
                    }
                } else {
                    lytnew.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            int i = (int) v.getTag();
                            try {
                                sortChoice[0] = sortingLabels.getJSONObject(i).getString("value");
                                sortChoice[1] = sortingLabels.getJSONObject(i).getString("order");

                            } catch (JSONException e) {
                                // A JSON error is ignored, and the listener still gets the array
                                // with its earlier contents.
                                e.toString();
                            }
                            listener.onSortSelected(sortChoice);
                            dismiss();
                        }
                    });
                }

            }

        } catch (Exception e) {
            // Any exception, such as a missing "text", "value" or "order" key, stops the rest of
            // the rows. Rows already added stay on screen.
            e.toString();
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is null if the fragment was never attached, so the dismissal then goes
        // unreported.
        if (listener != null)
            listener.onSorterDismissed();
    }


}
