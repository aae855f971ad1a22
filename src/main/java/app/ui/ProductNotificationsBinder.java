/*
 * Rebuilds a LinearLayout from a JSONArray of arrays. Each inner array becomes a vertical row, and
 * each object in it becomes an inflated notification item. Title, subtitle and icon are filled
 * from optional string keys. The item's "type" picks which listener from LinkClickListeners
 * handles taps, and what the views carry as their tag: a path string or a Bundle. The listeners
 * read that tag to act. Any malformed JSON aborts the rebuild with a RuntimeException.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.ui.ImageLoader;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import quateren.opencart.doduae.R;
import quateren.opencart.doduae.ViewProductSimple;
import app.productdetail.LinkClickListeners;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProductNotificationsBinder implements Observer {
    public final LinearLayout container;
    public final LinkClickListeners handlers;

    public ProductNotificationsBinder(LinearLayout container, LinkClickListeners handlers) {
        this.container = container;
        this.handlers = handlers;
    }

    @Override
    public final void onChanged(Object value) {
        JSONArray result = (JSONArray) value;
        JSONObject productJson = ViewProductSimple.productJson;
        ViewGroup viewGroup = this.container;
        // The old rows are cleared before adding new ones, so repeated emissions replace the list
        // instead of appending to it.
        if (viewGroup.getChildCount() > 0) {
            viewGroup.removeAllViews();
        }
        Context context = handlers.context;
        try {
            int length = result.length();
            for (int i = 0; i < length; i++) {
                // getJSONArray throws JSONException when element i is not an array. The row works
                // on a fresh array parsed from that element's text.
                JSONArray rowItems = new JSONArray(result.getJSONArray(i).toString());
                LinearLayout rowLayout = new LinearLayout(context);
                // Vertical, so the items of one row stack top to bottom.
                rowLayout.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so rows are spaced by 3 px regardless of screen
                // density.
                layoutParams.setMargins(0, 0, 0, 3);
                rowLayout.setLayoutParams(layoutParams);
                int rowLength = rowItems.length();
                for (int j = 0; j < rowLength; j++) {
                    // Each element is parsed again from its text, so any element that is not a
                    // JSON object throws JSONException.
                    JSONObject item = new JSONObject(rowItems.get(j).toString());
                    // Inflated without a parent, so the layout attributes of the XML root are
                    // ignored. The row applies its own default parameters when the view is added.
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_product_notifications, null);
                    TextView title = (TextView) itemView.findViewById(R.id.notification_title);
                    TextView message = (TextView) itemView.findViewById(R.id.sub_title);
                    ImageView imgIcon = (ImageView) itemView.findViewById(R.id.icon_img);
                    // A missing key and an empty value both yield "", since equalsIgnoreCase("")
                    // matches only the empty string. The same rule holds for image, id, content,
                    // title and subtitle.
                    String type = (!item.has("type") || item.getString("type").equalsIgnoreCase("")) ? "" : item.getString("type");
                    String image = (!item.has("image") || item.getString("image").equalsIgnoreCase("")) ? "" : item.getString("image");
                    if (item.has("name") && !item.getString("name").equalsIgnoreCase("")) {
                        item.getString("name");
                    }
                    String id;
                    if (!item.has("id") || item.getString("id").equalsIgnoreCase("")) {
                        id = "";
                    } else {
                        id = item.getString("id");
                    }
                    String content;
                    if (!item.has("content") || item.getString("content").equalsIgnoreCase("")) {
                        content = "";
                    } else {
                        content = item.getString("content");
                    }
                    String titleText;
                    if (!item.has("title") || item.getString("title").equalsIgnoreCase("")) {
                        // GONE, so an item without a title takes no space.
                        title.setVisibility(View.GONE);
                        titleText = "";
                    } else {
                        titleText = item.getString("title");
                        title.setText(titleText);
                    }
                    // The subtitle is shown only when present; otherwise it keeps the layout's own
                    // visibility.
                    if (item.has("subTitle") && !item.getString("subTitle").equalsIgnoreCase("")) {
                        String subTitle = item.getString("subTitle");
                        message.setVisibility(View.VISIBLE);
                        message.setText(subTitle);
                    }
                    // Picasso loads the URL asynchronously without the fade-in and with no
                    // callback. Without a URL, the icon is removed from the layout.
                    if (!image.equalsIgnoreCase("")) {
                        RequestCreator request = Picasso.get().load(image);
                        request.noFade();
                        request.into(imgIcon, null);
                    } else {
                        itemView.findViewById(R.id.icon_img).setVisibility(View.GONE);
                    }
                    // Without a type, the arrow is hidden and no click listener is set, so the
                    // item is display-only.
                    if (type.equalsIgnoreCase("")) {
                        itemView.findViewById(R.id.arrow_link).setVisibility(View.GONE);
                    } else if (type.equalsIgnoreCase("Information")) {
                        String tag = id + "/" + titleText;
                        message.setTag(tag);
                        title.setTag(tag);
                        imgIcon.setTag(tag);
                        title.setOnClickListener(handlers.serviceClickListener);
                        imgIcon.setOnClickListener(handlers.serviceClickListener);
                        message.setOnClickListener(handlers.serviceClickListener);
                    } else if (!type.equalsIgnoreCase("") && type.equalsIgnoreCase("content")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", titleText);
                        bundle.putString("content_dsc", content);
                        message.setTag(bundle);
                        title.setTag(bundle);
                        imgIcon.setTag(bundle);
                        title.setOnClickListener(handlers.infoClickListener);
                        imgIcon.setOnClickListener(handlers.infoClickListener);
                        message.setOnClickListener(handlers.infoClickListener);
                    } else if (!type.equalsIgnoreCase("")) {
                        // An empty title is replaced by "empty" so the path never ends in a blank
                        // segment.
                        if (titleText.equalsIgnoreCase("")) {
                            titleText = "empty";
                        }
                        // The type is matched case-insensitively but kept as written. Type "Deals"
                        // with title "Sale" gives "Deals/deals/Sale". Type "category" with id "7"
                        // and title "Shoes" gives "category/7/Shoes".
                        String link = type.equalsIgnoreCase("deals")
                                ? type + "/deals/" + titleText
                                : type.equalsIgnoreCase("promotion")
                                    ? type + "/promotion/" + titleText
                                    : type + "/" + id + "/" + titleText;
                        message.setTag(link);
                        title.setTag(link);
                        imgIcon.setTag(link);
                        title.setOnClickListener(handlers.linkClickListener);
                        imgIcon.setOnClickListener(handlers.linkClickListener);
                        message.setOnClickListener(handlers.linkClickListener);
                    }
                    rowLayout.addView(itemView);
                    // divider between items of the same row, not after the last one
                    if (rowItems.length() > 1 && j < rowItems.length() - 1) {
                        View lineView = new View(context);
                        // A 1 px full-width view is drawn as the divider line.
                        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                        lineView.setBackgroundColor(context.getResources().getColor(R.color.light_gray_color));
                        lineView.setPadding(0, 5, 0, 5);
                        rowLayout.addView(lineView);
                    }
                }
                // Each row is attached to the container only after all its items and dividers are
                // added.
                viewGroup.addView(rowLayout);
            }
        } catch (JSONException e) {
            // Any JSON error stops the loop and propagates as an unchecked exception. Rows already
            // added stay in the container.
            throw new RuntimeException(e);
        }
    }
}
