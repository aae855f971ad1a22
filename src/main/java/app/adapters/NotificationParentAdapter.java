/*
 * Lists notification setting groups, each with a title, a description and a nested RecyclerView of
 * switches built by ChildNotificationAdapter. A "push" group checks notification permission
 * through NotificationPermissionHelper. When permission is not granted, it shows a disabled
 * status, appends an "enable now" prompt and makes the header request POST_NOTIFICATIONS on tap.
 * The pushEnabled field carries that outcome from the header bind into the child adapter created
 * in the same bind, so the push group's switches stay locked while permission is missing.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import app.decoration.DividerItemDecoration;
import app.invoice.NotificationPermissionHelper;
import app.model.NotificationGroup;
import app.model.NotificationItem;

import quateren.opencart.doduae.R;

import androidx.core.app.ActivityCompat;

public final class NotificationParentAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * Set on every bind before the child adapter is built. Non-push groups reset it to true, so
     * they never inherit a previous push group's locked state.
     */
    public boolean pushEnabled = true;
    public final ArrayList<NotificationGroup> items;
    public final View.OnClickListener permissionClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            NotificationPermissionHelper.getInstance();
            // The cast needs context to be an Activity, and that activity receives the grant
            // result with request code 1500.
            ActivityCompat.requestPermissions((Activity) context, new String[]{"android.permission.POST_NOTIFICATIONS"}, 1500);
        }
    };

    public NotificationParentAdapter(ArrayList<NotificationGroup> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_notif_setting_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ParentViewHolder parentViewHolder = (ParentViewHolder) viewHolder;
        NotificationGroup item = items.get(position);
        parentViewHolder.title.setText(item.title);
        parentViewHolder.description.setText(item.description);
        // Compared case-insensitively, so "Push" also takes this branch.
        if (item.type.equalsIgnoreCase("push")) {
            parentViewHolder.statusPushText.setVisibility(View.VISIBLE);
            NotificationPermissionHelper instance = NotificationPermissionHelper.getInstance();
            // A true result is treated as granted: the status shows Enabled in green and the
            // header stops reacting to taps.
            if (instance.ensureNotificationPermission(context, false)) {
                parentViewHolder.statusPushText.setText(context.getResources().getString(R.string.enabled));
                parentViewHolder.statusPushText.setTextColor(context.getResources().getColor(R.color.green_font_color));
                parentViewHolder.statusPushText.setClickable(false);
                parentViewHolder.titleSubtitleLayout.setClickable(false);
                pushEnabled = true;
            } else {
                parentViewHolder.statusPushText.setText(context.getResources().getString(R.string.disabled));
                parentViewHolder.titleSubtitleLayout.setClickable(true);
                parentViewHolder.statusPushText.setClickable(true);
                parentViewHolder.statusPushText.setTextColor(context.getResources().getColor(R.color.silver_gray));
                parentViewHolder.statusPushText.setOnClickListener(permissionClickListener);
                parentViewHolder.titleSubtitleLayout.setOnClickListener(permissionClickListener);
                // The prompt is built as HTML, so item.description is parsed as markup too and the
                // appended text shows bold in blue.
                parentViewHolder.description.setText(Html.fromHtml(item.description + " <B> <font color=\"#2196F3\">" + context.getResources().getString(R.string.enable_now) + "</font></B>"));
                pushEnabled = false;
            }
        } else {
            parentViewHolder.statusPushText.setVisibility(View.GONE);
            pushEnabled = true;
            parentViewHolder.titleSubtitleLayout.setClickable(false);
        }
        if (item.items != null && item.items.size() > 0) {
            ArrayList<NotificationItem> children = item.items;
            RecyclerView recyclerView = parentViewHolder.childRecycler;
            // Recycled holders keep their decorations, so the divider is added only when none
            // exists, to avoid stacking one per bind.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new DividerItemDecoration(0));
            }
            // One vertical column. A new layout manager and child adapter are created on every
            // bind, so the switches reflect the current pushEnabled.
            StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(gridLayoutManager);
            ChildNotificationAdapter childNotificationAdapter = new ChildNotificationAdapter(recyclerView.getContext(), children, pushEnabled);
            recyclerView.setAdapter(childNotificationAdapter);
        }
    }

    /**
     * Only looks up the row views. All state is applied in onBindViewHolder.
     */
    public static final class ParentViewHolder extends RecyclerView.ViewHolder {
        public final TextView description;
        public final RecyclerView childRecycler;
        public final TextView statusPushText;
        public final TextView title;
        public final LinearLayout titleSubtitleLayout;

        public ParentViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title_tv);
            description = view.findViewById(R.id.description_tv);
            statusPushText = view.findViewById(R.id.status_push_tv);
            childRecycler = view.findViewById(R.id.Child_RV);
            titleSubtitleLayout = view.findViewById(R.id.title_subtitle_layout);
        }
    }

}
