/*
 * Binds a list of HistoryEvent entries to timeline rows, each showing a date, an action text and a
 * small filled circle. The circle and text colors depend on the row: row 0 gets one highlight
 * unless its action contains "Cancelled", any row whose action contains "Cancelled" gets a second
 * color, and every other row gets a neutral color. The adapter keeps the caller's list by
 * reference, so resetAll and addAll change that same list.
 */
package quateren.opencart.doduae.adapters;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quateren.opencart.doduae.R;
import app.model.HistoryEvent;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder> {
    List<HistoryEvent> parentDataset;
    private Context mcontext;
    /**
     * Layout type codes compared with viewType; they are instance fields, not constants.
     */
    public int LAYOUT_ITEM_GRID = 0;
    public int LAYOUT_ITEM_LIST = 1;
    private int viewType;
    int screen_width;
    public Dialog progressdialog;
    public View.OnClickListener OnClickOrderId = new View.OnClickListener() {
        public void onClick(View view) {
            String order_id = (String) view.getTag();
        }
    };

    /**
     * The list is stored, not copied, so clearing or appending through this adapter also changes
     * the caller's list.
     */
    public ActivityAdapter(Context mcontext, List<HistoryEvent> ParentDataset, int viewType) {

        this.parentDataset = ParentDataset;
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setType(int viewType) {
        this.viewType = viewType;
    }

    @Override
    public int getItemViewType(int position) {

        return viewType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = null;
        // Only the list type has a layout here.
        if (viewType == LAYOUT_ITEM_LIST) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_activity, viewGroup, false);

        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        HistoryEvent user = parentDataset.get(position);
        // The date is cleared explicitly because holders are recycled and would otherwise keep an
        // earlier row's date.
        if (!user.getDateAdded().equalsIgnoreCase("")) {
            holder.date.setText(user.getDateAdded());
        } else {
            holder.date.setText("");
        }
            if (!user.getAction().equalsIgnoreCase("")) {
                holder.description.setText(user.getAction());
                holder.description.setClickable(false);
                holder.description.setVisibility(View.VISIBLE);
            }else {
                holder.description.setVisibility(View.GONE);
            }
        Log.d("getAction", user.getAction());

        // Cancelled is matched as a case-sensitive substring. A row 0 with action "Order
        // Cancelled" takes the cancelled branch, not the first-row highlight.
        if (position == 0 && !String.valueOf(user.getAction()).contains("Cancelled")) {
            setCirclBackground(holder.circle_clock_img, "66BB6A");
            holder.description.setTextColor(Color.parseColor("#66BB6A"));
            holder.description.setTypeface(Typeface.DEFAULT_BOLD);
        } else if (String.valueOf(user.getAction()).contains("Cancelled")) {
            setCirclBackground(holder.circle_clock_img, "ea0000");
            holder.description.setTextColor(Color.parseColor("#ea0000"));
            holder.description.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            setCirclBackground(holder.circle_clock_img, "626262");
            holder.description.setTextColor(Color.parseColor("#626262"));
            // The regular typeface is set again because a recycled holder may still carry bold
            // from a highlighted row.
            holder.description.setTypeface(Typeface.DEFAULT);
        }
    }

    @Override
    public int getItemCount() {
        return parentDataset.size();
    }

    public void resetAll() {
        parentDataset.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<HistoryEvent> result) {
        // Appends without notifying, so the caller must call a notify method before the new rows
        // appear.
        parentDataset.addAll(result);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView description;
        ImageView circle_clock_img;

        public ViewHolder(View v) {
            super(v);
            date = (TextView) v.findViewById(R.id.date);
            circle_clock_img = (ImageView) v.findViewById(R.id.circle_clock_img);
            description = (TextView) v.findViewById(R.id.description);
        }
    }
    /**
     * mColor is a hex color without the leading '#'. The same color fills the oval and draws its
     * 2-pixel stroke. Color.parseColor throws IllegalArgumentException on an invalid string.
     */
    public ImageView setCirclBackground(ImageView imageView, String mColor) {
        int strokeWidth = 2;
        int strokeColor = Color.parseColor("#" + mColor);
        int fillColor = Color.parseColor("#" + mColor);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(fillColor);
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        imageView.setBackground(gradientDrawable);
        return imageView;
    }
}
