/*
 * Click listener tied to one action name and one JSON array; each click hands both to the
 * dashboard fragment's openReviewDialog, so every button carries its own data.
 */
package app.cart2;

import android.view.View;

import org.json.JSONArray;

public final class ActionClickListener implements View.OnClickListener {
    public final JSONArray array;
    public final String actionName;
    public final CustomerDashboardFragment fragment;

    public ActionClickListener(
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
