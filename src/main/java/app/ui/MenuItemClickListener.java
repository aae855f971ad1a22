/*
 * Turns a tap on a drawer menu row into navigation, with the CategoryNode's index selecting the
 * target screen. Most targets open with CLEAR_TOP and SINGLE_TOP. The daily-deals case passes a
 * category id and title, and the subcategory case passes a drawer identifier. When a screen is
 * chosen, an open drawer on the HomeActivity is closed before it starts.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import androidx.core.view.GravityCompat;

import quateren.opencart.doduae.AccountinfoActivity;
import quateren.opencart.doduae.AddrBookActivity;
import quateren.opencart.doduae.DailyDealsActivity;
import quateren.opencart.doduae.DashboardActivity;
import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.MyDownloadsActivity;
import quateren.opencart.doduae.MyorderActivity;
import quateren.opencart.doduae.NewsLetterSubsActivity;
import quateren.opencart.doduae.ServicesActivity;
import quateren.opencart.doduae.Subcategory;

public final class MenuItemClickListener implements View.OnClickListener {
    public final NavDrawerAdapter adapter;
    public final CategoryNode item;
    public final int index;
    /**
     * Only the daily-deals case reads this, and there it must be a CategoryNode.
     */
    public final com.bignerdranch.expandablerecyclerview.Model.ParentListItem action;
    public MenuItemClickListener(NavDrawerAdapter adapter, CategoryNode item, int index, com.bignerdranch.expandablerecyclerview.Model.ParentListItem action) {
        this.adapter = adapter;
        this.item = item;
        this.index = index;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Stays null unless a case matches, and only a non-null intent leads to startActivity.
        Intent intent = null;

        // The switch uses item.index, not this listener's index field. An unlisted value leaves
        // intent null and starts nothing.
        switch (this.item.index) {
            case 17:
                intent = new Intent(this.adapter.context, ServicesActivity.class);
                break;
            case 16:
                intent = new Intent(this.adapter.context, DailyDealsActivity.class);
                // The extras come from the action node, not from item.
                CategoryNode node = (CategoryNode) this.action;
                intent.putExtra("ID", node.categoryId);
                intent.putExtra("CATEGORY_NAME", node.title);
                break;
            case 9:
                intent = new Intent(this.adapter.context, NewsLetterSubsActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing instance of the target forward and
                // finishes the activities above it, instead of stacking a new copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 12:
                intent = new Intent(this.adapter.context, MyDownloadsActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 10:
                intent = new Intent(this.adapter.context, AccountinfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 6:
                // Home is opened the same way, so a HomeActivity already in the task is brought
                // back rather than duplicated.
                intent = new Intent(this.adapter.context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 7:
                intent = new Intent(this.adapter.context, AddrBookActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 11:
                intent = new Intent(this.adapter.context, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 8:
                intent = new Intent(this.adapter.context, MyorderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                break;
            case 1:
                try {
                    intent = new Intent(this.adapter.context, Subcategory.class);
                    // The identifier is this listener's index minus two, so index 5 sends 3.
                    intent.putExtra("mDrawerIdentifier", this.index - 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

        if (intent != null) {
            // The adapter's context must be a HomeActivity. An open drawer is closed before
            // the new screen starts.
            HomeActivity activity = (HomeActivity) this.adapter.context;

            if (activity.drawerLayout != null && activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                activity.drawerLayout.closeDrawer(GravityCompat.START);
            }

            this.adapter.context.startActivity(intent);
        }


        androidx.fragment.app.FragmentManager fragmentManager = this.adapter.fragmentManager;
        androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.commit();
    }

}
