/*
 * Keeps at most one group of an ExpandableListView open: when a group expands, the group expanded
 * before it is collapsed. It remembers the last expanded position between calls, starting from the
 * value passed to the constructor.
 */
package quateren.opencart.doduae;

import android.content.Context;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.List;

public class DrawersExpandableClickListeners extends AppCompatActivity implements ExpandableListView.OnGroupExpandListener {

    private Context mContext;
    private List<Element> mainActions;
    private HashMap<Integer, List<String>> childActions;
    private int lastExpandedPosition;
    private ExpandableListView expListView ;

    public DrawersExpandableClickListeners(int lastExpandedPosition, ExpandableListView expListView){
        this.lastExpandedPosition = lastExpandedPosition;
        this.expListView   = expListView;
    }

    @Override
    public void onGroupExpand(int groupPosition){
        // A value of -1 means no group is open yet, and re-expanding the same group does not
        // collapse it.
        if (lastExpandedPosition != -1 && groupPosition != lastExpandedPosition)
            expListView.collapseGroup(lastExpandedPosition);
        lastExpandedPosition = groupPosition;
    }
}
