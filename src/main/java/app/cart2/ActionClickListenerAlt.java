/*
 * Behaves the same as ActionClickListener: it stores a fragment, a JSON array and an action name
 * when built, and passes the last two to openReviewDialog when the view is clicked.
 */
package app.cart2;

import android.view.View;

import org.json.JSONArray;

public final class ActionClickListenerAlt implements View.OnClickListener {
public final JSONArray array;
public final String actionName;
public final CustomerDashboardFragment fragment;

        public ActionClickListenerAlt(
        CustomerDashboardFragment fragment,
        JSONArray array,
        String actionName) {
        this.fragment = fragment;
        this.array = array;
        this.actionName = actionName;
        }

@Override
public void onClick(View view) {
        fragment.openReviewDialog(actionName,array);
        }

}
