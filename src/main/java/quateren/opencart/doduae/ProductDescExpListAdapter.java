package quateren.opencart.doduae;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The product description list: one group per header (Description, Additional Information,
 * Reviews), each with its child texts. Description is HTML, additional information is
 * "label/value" and reviews are the review list as a JSON array.
 */
public class ProductDescExpListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> listDataHeader;
    private final HashMap<String, List<String>> listDataChild;

    public ProductDescExpListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<String>> listDataChild) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<String> children = listDataChild.get(listDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView header = convertView.findViewById(android.R.id.text1);
        header.setTypeface(null, Typeface.BOLD);
        header.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TextView childView = new TextView(context);
        childView.setPadding(20, 10, 20, 10);
        String header = listDataHeader.get(groupPosition);
        String child = (String) getChild(groupPosition, childPosition);
        if (header.equals("Additional Information")) {
            int slash = child.indexOf('/');
            childView.setText(Html.fromHtml("<b>" + child.substring(0, slash) + "</b> " + child.substring(slash + 1)));
        } else if (header.equals("Reviews")) {
            // The first review can be found by this tag from the child click listener.
            childView.setTag("first_review");
            StringBuilder reviews = new StringBuilder();
            try {
                JSONArray reviewList = new JSONArray(child);
                for (int i = 0; i < reviewList.length(); i++) {
                    JSONObject review = reviewList.getJSONObject(i);
                    reviews.append("<b>").append(review.optString("title")).append("</b><br/>").append(review.optString("details")).append("<br/><br/>");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            childView.setText(Html.fromHtml(reviews.toString()));
        } else {
            childView.setText(Html.fromHtml(child));
        }
        return childView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
