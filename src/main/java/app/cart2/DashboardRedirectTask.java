/*
 * Deferred step that always closes the self-processing dialog. Only when the host screen name is
 * OrderPlaceActivity does it also open the dashboard and finish the host activity.
 */
package app.cart2;

import android.content.Intent;

import quateren.opencart.doduae.DashboardActivity;

public final class DashboardRedirectTask implements Runnable {
    public final String activityName;
    public final SelfProcessingFragment fragment;


    public DashboardRedirectTask(SelfProcessingFragment fragment, String activityName) {
        this.fragment = fragment;
        this.activityName = activityName;
    }

    @Override
    public void run() {
        fragment.dismiss();
        if (activityName.equalsIgnoreCase("OrderPlaceActivity")) {
            Intent intent = new Intent(fragment.getActivity(), DashboardActivity.class);
            // CLEAR_TOP reuses a dashboard that is already in the task and closes the screens
            // above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            fragment.startActivity(intent);
            fragment.getActivity().finish();
        }
    }
}
