/*
 * Shows one group's notification settings as rows with a title, an optional description and a
 * switch, and sends each switch change to the server. Each switch's tag carries its setting key.
 * The shared checkedListener reads that key and builds a JSON body with the key and a value of 1
 * or 0 for an "updateNotification" request. The enabled flag is fixed per adapter and decides
 * whether switches can be toggled and whether the listener is attached at all.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.PriceFormatter;
import app.model.NotificationItem;
import app.network.ApiRequestTask;
import config.AppConfig;

public final class ChildNotificationAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final ArrayList<NotificationItem> items;
    public Boolean enabled = true;
    /**
     * One instance serves every enabled row, so it depends on onBindViewHolder setting the tag to
     * the item key before attaching it. Toggling on sends {"value":1,"key":...} and toggling off
     * sends value 0.
     */
    public final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton view, boolean isChecked) {
            try {
                String key = view.getTag().toString();
                JSONObject json = new JSONObject();
                if (isChecked) {
                    json.put("value", 1);
                } else {
                    json.put("value", 0);
                }
                json.put("key", key);
                // The request name and the JSON body go to ApiRequestTask as its two string
                // parameters. A JSONException is only printed, so no request is sent for that
                // toggle.
                new ApiRequestTask(context).execute(new String[]{"updateNotification", json.toString()});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public ChildNotificationAdapter(Context context, ArrayList<NotificationItem> items, boolean enabled) {
        this.context = context;
        this.items = items;
        this.enabled = enabled;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_notif_setting_layout, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChildViewHolder childViewHolder = (ChildViewHolder) viewHolder;
        NotificationItem item = items.get(position);
        childViewHolder.title.setText(item.title);
        // An empty description hides the TextView entirely, so the row collapses to the title and
        // the switch.
        if (!item.description.equalsIgnoreCase("")) {
            childViewHolder.description.setVisibility(View.VISIBLE);
            childViewHolder.description.setText(item.description);
        } else {
            childViewHolder.description.setVisibility(View.GONE);
        }
        // The tag must hold item.key before any toggle, because checkedListener sends it as the
        // setting key.
        childViewHolder.switchToggle.setTag(item.key);
        // Disabled rows get their checked state without a listener and return here.
        if (!enabled) {
            // Clearing the listener before setChecked stops the restored value from sending an
            // update request.
            childViewHolder.switchToggle.setEnabled(false);
            childViewHolder.switchToggle.setOnCheckedChangeListener(null);
            childViewHolder.switchToggle.setChecked(item.value == 1);
            return;
        }
        childViewHolder.switchToggle.setEnabled(true);
        childViewHolder.switchToggle.setOnCheckedChangeListener(checkedListener);
        if (item.value == 1) {
            childViewHolder.switchToggle.setChecked(true);
        } else {
            childViewHolder.switchToggle.setChecked(false);
        }
    }

    /**
     * Finds the row views and tints the switch from AppConfig.primaryColor once, when the holder
     * is created.
     */
    public final class ChildViewHolder extends RecyclerView.ViewHolder {
        public final TextView description;
        public final SwitchCompat switchToggle;
        public final TextView title;

        public ChildViewHolder(View view) {
            super(view);
            switchToggle = view.findViewById(R.id.child_swith);
            title = view.findViewById(R.id.child_title_tv);
            description = view.findViewById(R.id.child_description_tv);
            int primary = Color.parseColor(AppConfig.primaryColor);
            int unchecked = Color.GRAY;
            // ColorStateList uses the first matching state set, so the checked entry must come
            // before the empty set, which matches every state. Checked thumbs take the primary
            // color and all others are gray.
            switchToggle.setThumbTintList(new android.content.res.ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{primary, unchecked}
            ));
            // The checked track uses PriceFormatter.shade of the primary color with 6.0f, so it
            // differs from the thumb. The unchecked track is light gray.
            int primaryDark = PriceFormatter.shade(Color.parseColor(AppConfig.primaryColor), 6.0f);
            int trackUnchecked = Color.LTGRAY;
            switchToggle.setTrackTintList(new android.content.res.ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{primaryDark, trackUnchecked}
            ));
        }
    }
}
