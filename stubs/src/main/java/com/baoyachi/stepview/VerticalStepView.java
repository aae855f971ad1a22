// Stand-in for the StepView library's VerticalStepView (com.baoyachi:StepView), which no registry
// serves: a column of step texts in which the steps before the completing position are marked
// completed and the step at it current.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

public class VerticalStepView extends LinearLayout {
    private final StepStyle style = new StepStyle();
    private List<String> texts = new ArrayList<>();
    private int complectingPosition;
    private boolean reverse;

    public VerticalStepView(Context context) {
        this(context, null);
    }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private VerticalStepView update() {
        List<String> names = new ArrayList<>();
        int[] states = new int[texts.size()];
        for (int k = 0; k < states.length; k++) {
            int i = reverse ? states.length - 1 - k : k;
            names.add(texts.get(i));
            states[k] = i < complectingPosition ? StepBean.STEP_COMPLETED
                    : i == complectingPosition ? StepBean.STEP_CURRENT : StepBean.STEP_UNDO;
        }
        style.draw(this, names, states);
        return this;
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int complectingPosition) {
        this.complectingPosition = complectingPosition;
        return update();
    }

    public VerticalStepView setStepViewTexts(List<String> texts) {
        this.texts = texts;
        return update();
    }

    /** Draws the steps from the bottom up when true. */
    public VerticalStepView reverseDraw(boolean reverse) {
        this.reverse = reverse;
        return update();
    }

    public VerticalStepView setTextSize(int textSize) {
        style.textSize = textSize;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        style.completedLineColor = color;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        style.unCompletedLineColor = color;
        return update();
    }

    public VerticalStepView setStepViewComplectedTextColor(int color) {
        style.completedTextColor = color;
        return update();
    }

    public VerticalStepView setStepViewUnComplectedTextColor(int color) {
        style.unCompletedTextColor = color;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        style.completeIcon = icon;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        style.defaultIcon = icon;
        return update();
    }

    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        style.attentionIcon = icon;
        return update();
    }

    /** The lines between the steps, as a share of their default length. */
    public VerticalStepView setLinePaddingProportion(float proportion) {
        style.lineProportion = proportion;
        return update();
    }
}
