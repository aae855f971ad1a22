package quateren.opencart.doduae;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Product reviews tab of TabsAdapter: one row per review (author, rating, text), or the review
 * text passed in when there are none. Like the other tabs, it holds its data only in fields.
 */
@SuppressLint("ValidFragment")
public class ReviewsTab extends Fragment {
    String review;
    JSONObject reviewObject;
    JSONArray reviewArray;

    public ReviewsTab() {
    }

    public ReviewsTab(String review, JSONObject reviewObject, JSONArray reviewArray) {
        this.review = review;
        this.reviewObject = reviewObject;
        this.reviewArray = reviewArray;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_reviews_tab, container, false);
        LinearLayout reviewsLayout = view.findViewById(R.id.reviews_layout);
        if (reviewArray == null || reviewArray.length() == 0) {
            TextView empty = new TextView(getActivity());
            empty.setText(review != null ? Html.fromHtml(review) : " ");
            reviewsLayout.addView(empty);
            return view;
        }
        for (int i = 0; i < reviewArray.length(); i++) {
            JSONObject item = reviewArray.optJSONObject(i);
            if (item == null) {
                continue;
            }
            TextView row = new TextView(getActivity());
            row.setPadding(0, 10, 0, 10);
            row.setText(Html.fromHtml("<b>" + item.optString("author") + "</b> (" + item.optString("rating") + "/5)<br/>" + item.optString("text")));
            reviewsLayout.addView(row);
        }
        return view;
    }
}
