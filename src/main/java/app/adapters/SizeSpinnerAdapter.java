/*
 * Spinner adapter for SizeUnit options that shows each unit's name. The closed spinner uses
 * size_spinner_item, with its text view cached in a SpinnerItemHolder tag. Dropdown rows use the
 * platform simple_spinner_dropdown_item at 12sp, with a tick icon on the row at selectedIndex.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.model.SizeUnit;

import quateren.opencart.doduae.R;

public final class SizeSpinnerAdapter extends ArrayAdapter<SizeUnit> {

    public final Context context;
    public final List<SizeUnit> items;
    public final LayoutInflater inflater;
    /**
     * Dropdown row to mark with a tick; the constructor fixes it at -1, which matches no position.
     */
    public final int selectedIndex;

    public SizeSpinnerAdapter(Context context, ArrayList<SizeUnit> options) {
        super(context, R.layout.size_spinner_item, options);
        this.selectedIndex = -1;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = options;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        Context context = this.context;
        // A recycled dropdown row is reused as is; only a null convertView inflates a new one.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        } else {
            view = convertView;
        }

        TextView textView1 = view.findViewById(android.R.id.text1);
        textView1.setText(items.get(position).name);
        textView1.setTextSize(12.0f);
        textView1.setTextColor(context.getResources().getColor(R.color.text_color_black));

        // The tick is cleared on every other row, since a recycled view may still carry it.
        if (position == selectedIndex) {
            int drawableId = R.drawable.icon_tick;
            textView1.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        } else {
            textView1.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerItemHolder holder;

        // A new row caches its text view in a holder stored as the tag, so recycled rows skip
        // findViewById; the text color is set on both paths.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.size_spinner_item, parent, false);
            holder = new SpinnerItemHolder();
            holder.textView = convertView.findViewById(R.id.text_view);
            convertView.setTag(holder);

            holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_black));
        } else {
            holder = (SpinnerItemHolder) convertView.getTag();
            holder.textView.setTextColor(context.getResources().getColor(R.color.text_color_black));
        }

        SizeUnit item = items.get(position);
        holder.textView.setText(item.name);
        return convertView;
    }

    public static final class SpinnerItemHolder {
        public TextView textView;
    }
}
