package app.sync;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quateren.opencart.doduae.R;

/**
 * Fills the cart's totals table from base_totals rows {key, name, value}, one cart_total_summary_layout
 * row each, as the Cart screen does: "total" in bold, save_price in the accent colour with a minus,
 * base_price struck through, and the divider above the last row.
 */
public final class TotalsBuilder {

    public static void buildTotals(Context context, JSONArray totals, TableLayout table) {
        try {
            for (int i = 0; i < totals.length(); i++) {
                JSONObject total = totals.getJSONObject(i);
                View row = LayoutInflater.from(context).inflate(R.layout.cart_total_summary_layout, null);
                TextView name = (TextView) row.findViewById(R.id.heading3);
                TextView value = (TextView) row.findViewById(R.id.heading4);
                name.setGravity(Gravity.START);
                name.setTextColor(context.getResources().getColor(R.color.checkout_text_color));
                name.setTextSize(14);
                name.setText(total.optString("name", ""));
                value.setText(total.optString("value", ""));
                value.setTextColor(context.getResources().getColor(R.color.checkout_text_color));
                value.setTextSize(14);
                value.setGravity(Gravity.END);
                row.findViewById(R.id.line_spliter).setVisibility(i == totals.length() - 2 ? View.VISIBLE : View.GONE);
                String key = total.getString("key");
                if (key.equalsIgnoreCase("total")) {
                    name.setTypeface(Typeface.DEFAULT_BOLD);
                    value.setTypeface(Typeface.DEFAULT_BOLD);
                    name.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    value.setTextColor(context.getResources().getColor(R.color.text_color_black));
                } else if (key.contains("save_price")) {
                    value.setTextColor(context.getResources().getColor(R.color.accent_color));
                    value.setText("-" + total.getString("value"));
                } else if (key.contains("base_price")) {
                    value.setTextColor(context.getResources().getColor(R.color.light_gray));
                    value.setPaintFlags(value.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                table.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
