/*
 * Turns a JSON array of notification elements into NotificationItem rows and attaches them to a
 * RecyclerView through a NotificationAdapter. populate first sets the list up as a full-width,
 * wrap-height vertical list with a divider and nested scrolling off. It then walks the array in
 * order, reading size, type, view type, color, text and raw data from each element. Elements of
 * type banner become row type 1 and text becomes 2, and the adapter later uses that number to pick
 * a layout.
 */
package app.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.DividerItemDecoration;
import app.model.NotificationItem;

import java.util.ArrayList;

import quateren.opencart.doduae.HomeActivity;
import quateren.opencart.doduae.analytics.DoduaeApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BannerListBuilder {

    public static void populate(Context context, RecyclerView recyclerView, JSONArray notificationArray, DoduaeApplication tracker) {
        recyclerView.addItemDecoration(new DividerItemDecoration(20));
        LinearLayout.LayoutParams recyclerviewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(recyclerviewParams);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ArrayList<NotificationItem> items = new ArrayList<>();
        String dataArray = "";
        // Both the type and the data carry over to the next element when it does not set them.
        int type = -1;
        try {
            for (int i = 0; i < notificationArray.length(); i++) {
                JSONObject elementObj = notificationArray.getJSONObject(i);
                // Missing width and height default to the screen width and half of it, a 2:1
                // ratio, so a banner with no sizes is drawn half as high as it is wide.
                int width = elementObj.optInt("width", HomeActivity.screenWidth);
                int height = elementObj.optInt("height", HomeActivity.screenWidth / 2);
                String objectType = elementObj.optString("type");
                String viewType = elementObj.optString("view_type");
                String textColor = elementObj.optString("color", "#000000");
                String text = elementObj.optString("text", "");
                if (elementObj.has("data")) {
                    JSONArray dataObj = elementObj.optJSONArray("data");
                    // A data key that holds something other than an array stores "[]", and a
                    // banner row with that data hides both of its views.
                    dataArray = dataObj != null ? dataObj.toString() : "[]";
                }
                switch (objectType) {
                    case "banner":
                        type = 1;
                        break;
                    case "text":
                        type = 2;
                        break;
                }
                items.add(new NotificationItem(width, height, type, viewType, dataArray, textColor, text));
            }
        } catch (JSONException e) {
            // A non-object element stops the loop here, and the rows built so far are still handed
            // to the adapter.
            e.printStackTrace();
        }
        NotificationAdapter notificationAdapter = new NotificationAdapter(context, items, tracker);
        recyclerView.setAdapter(notificationAdapter);
    }
}
