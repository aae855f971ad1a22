/*
 * Bottom sheet that lists sort options from a JSON array passed as the "sortingLabels" argument,
 * one tappable row per entry showing its "text". A tap reads that entry's "value" and "order" into
 * a two-element array, hands it to the host through SortCallBack, and dismisses the sheet. The
 * host context must implement SortCallBack, because onAttach casts it. directionId and code are
 * static, so they are shared by every instance for the life of the process.
 */
package quateren.opencart.doduae;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SortDialogFrag extends BottomSheetDialogFragment {
    /**
     * -1 means not seeded yet; the first sheet built sets it to 0 and it is never reset.
     */
    static int directionId = -1;
    ImageView[] sortDirection;
    String[] sortCode;
    static String code;
    /**
     * Static, so any value is shared across all instances.
     */
    static String sortingType = "0";
    View sorterLayout;
    private Context context;
    private JSONArray sortArray;
    int screen_width;
    private SortCallBack sortCallBack;

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        sorterLayout = View.inflate(getContext(), R.layout.fragment_bottom_sorter,null);
        dialog.setContentView(sorterLayout);

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) ((View) sorterLayout.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();

        sorterLayout.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screen_width = size.x;

        LinearLayout layout = (LinearLayout) sorterLayout.findViewById(R.id.layout);

        try {
            // With no arguments, sortArray stays null, the next line throws, and the outer catch
            // leaves the list empty.
            if (getArguments() != null) {
                String labelsJson = getArguments().getString("sortingLabels");
                Log.d("sortinglabels", labelsJson);
                sortArray = new JSONArray(labelsJson);
            }
            TextView[] sortOption = new TextView[sortArray.length()];

            // Seeds code from the first entry only once per process. For example, with
            // [{"text":"Name","value":"name","order":"ASC"}] it becomes "name".
            if (directionId == -1) {
                directionId = 0;
                JSONObject object = sortArray.getJSONObject(0);
                code = object.getString("value");
            }

            for (int i = 0; i < sortArray.length(); i++) {
                final JSONObject object = sortArray.getJSONObject(i);
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                sortOption[i] = new TextView(getActivity());
                linearLayout.addView(sortOption[i]);
                // The row index is kept as the tag so the click handler can look up the matching
                // entry.
                linearLayout.setTag(i);

                sortOption[i].setSingleLine(false);
                sortOption[i].setText(Html.fromHtml(" " + object.getString("text") + " "));
                sortOption[i].setTextSize(16);
                sortOption[i].setPadding(3, 3, 3, 3);
                sortOption[i].setTextColor(getResources().getColor(R.color.text_color_black));

                View vieNew = new View(getActivity());
                vieNew.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.25f));

                // Overrides the earlier 3-pixel padding.
                sortOption[i].setPadding(15, 25, 15, 25);
                // Replaced on every pass, so the click handler fills the array the field holds
                // when it runs: index 0 is the value, index 1 the order.
                sortCode = new String[2];

                View view = new View(getActivity());
                view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                view.setBackgroundResource(R.color.light_gray_color1);

                layout.addView(linearLayout);
                layout.addView(view);

                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = (int) v.getTag();
                        try {
                            sortCode[0] = sortArray.getJSONObject(id).getString("value");
                            sortCode[1] = sortArray.getJSONObject(id).getString("order");
                        } catch (JSONException e) {
                            Log.d("Exception", e.toString());
                        }
                        createSortArray();

                    }
                });
            }
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }


    }

    /**
     * The host gets the array before the sheet closes.
     */
    void createSortArray() {
        sortCallBack.onSelectSorting(sortCode);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host context does not implement SortCallBack.
        sortCallBack = (SortCallBack) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialogTheme;
    }

    /**
     * Receives {value, order} for the tapped option.
     */
    public interface SortCallBack {
        void onSelectSorting(String[] sortCodeAndOrder);
    }
}
