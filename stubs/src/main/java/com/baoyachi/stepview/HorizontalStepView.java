// Stand-in for the StepView library's HorizontalStepView (com.baoyachi:StepView), which no registry
// serves: a row of steps, each marked completed, current or not done by its StepBean's state.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class HorizontalStepView extends LinearLayout {
    private final StepStyle style = new StepStyle();
    private List<StepBean> steps = new ArrayList<>();

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private HorizontalStepView update() {
        List<String> names = new ArrayList<>();
        int[] states = new int[steps.size()];
        for (int i = 0; i < states.length; i++) {
            names.add(steps.get(i).getName());
            states[i] = steps.get(i).getState();
        }
        style.draw(this, names, states);
        return this;
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        this.steps = steps;
        return update();
    }

    public HorizontalStepView setTextSize(int textSize) {
        style.textSize = textSize;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        style.completedLineColor = color;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        style.unCompletedLineColor = color;
        return update();
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        style.completedTextColor = color;
        return update();
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        style.unCompletedTextColor = color;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        style.completeIcon = icon;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        style.defaultIcon = icon;
        return update();
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        style.attentionIcon = icon;
        return update();
    }
}
