// Part of the stand-in for the StepView library (com.baoyachi:StepView), which no registry serves:
// the colours, icons and text size both step views share, and the drawing of their steps as plain
// child views.
package com.baoyachi.stepview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baoyachi.stepview.bean.StepBean;

import java.util.List;

final class StepStyle {
    int textSize = 14;
    int completedLineColor = Color.WHITE;
    int unCompletedLineColor = Color.LTGRAY;
    int completedTextColor = Color.BLACK;
    int unCompletedTextColor = Color.GRAY;
    float lineProportion = 1f;
    Drawable completeIcon;
    Drawable defaultIcon;
    Drawable attentionIcon;

    /**
     * Fills the view with one cell (icon and text) per step, joined by lines. A step that is
     * reached (current or completed) gets the completed colours, and so does the line before it.
     */
    void draw(LinearLayout view, List<String> names, int[] states) {
        view.removeAllViews();
        boolean vertical = view.getOrientation() == LinearLayout.VERTICAL;
        float density = view.getResources().getDisplayMetrics().density;
        for (int i = 0; i < names.size(); i++) {
            boolean reached = states[i] != StepBean.STEP_UNDO;
            if (i > 0) {
                View line = new View(view.getContext());
                line.setBackgroundColor(reached ? completedLineColor : unCompletedLineColor);
                int length = (int) (24 * density * lineProportion), thickness = Math.max(1, (int) (2 * density));
                LinearLayout.LayoutParams params = vertical
                        ? new LinearLayout.LayoutParams(thickness, length)
                        : new LinearLayout.LayoutParams(length, thickness);
                params.gravity = vertical ? Gravity.START : Gravity.CENTER_VERTICAL;
                view.addView(line, params);
            }
            LinearLayout cell = new LinearLayout(view.getContext());
            cell.setOrientation(vertical ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            cell.setGravity(vertical ? Gravity.CENTER_VERTICAL : Gravity.CENTER_HORIZONTAL);
            ImageView icon = new ImageView(view.getContext());
            Drawable drawable = states[i] == StepBean.STEP_COMPLETED ? completeIcon
                    : states[i] == StepBean.STEP_CURRENT ? attentionIcon : defaultIcon;
            if (drawable != null && drawable.getConstantState() != null) {
                drawable = drawable.getConstantState().newDrawable();
            }
            icon.setImageDrawable(drawable);
            cell.addView(icon);
            TextView text = new TextView(view.getContext());
            text.setText(names.get(i));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            text.setTextColor(reached ? completedTextColor : unCompletedTextColor);
            text.setPadding((int) (8 * density), 0, (int) (8 * density), 0);
            cell.addView(text);
            view.addView(cell);
        }
    }
}
