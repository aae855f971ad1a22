/*
 * Shows each observed string in a TextView with three pill-shaped spans drawn over characters 0–1,
 * 3–4 and 6–7. The pill background and text colors come from the resources of the CheckoutSteps
 * instance.
 */
package app.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import quateren.opencart.doduae.CheckoutSteps;
import quateren.opencart.doduae.R;
import spans.PillSpan;
import util.DimenUtil;

public final class CountdownTextObserver implements Observer<String> {
    public final CheckoutSteps steps;
    public final TextView titleView;

    public CountdownTextObserver(CheckoutSteps checkoutSteps, TextView textView) {
        this.steps = checkoutSteps;
        this.titleView = textView;
    }

    @Override
    public void onChanged(String s) {
        SpannableString spannableString = new SpannableString(s);
        int backgroundColor = this.steps.getResources().getColor(R.color.accent_color);
        int textColor = this.steps.getResources().getColor(R.color.white_text_color);
        // Three separate span objects are needed because a span attached a second time to the same
        // SpannableString moves to the new range instead of being copied. One shared object would
        // end up marking only the last group.
        PillSpan pillSpan = new PillSpan(32.0f, DimenUtil.dpToPx(3), DimenUtil.dpToPx(3), DimenUtil.dpToPx(2), backgroundColor, textColor);
        PillSpan pillSpan2 = new PillSpan(32.0f, DimenUtil.dpToPx(3), DimenUtil.dpToPx(3), DimenUtil.dpToPx(2), backgroundColor, textColor);
        PillSpan pillSpan3 = new PillSpan(32.0f, DimenUtil.dpToPx(3), DimenUtil.dpToPx(3), DimenUtil.dpToPx(2), backgroundColor, textColor);
        // three two-character groups, separated by one character each
        spannableString.setSpan(pillSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(pillSpan2, 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(pillSpan3, 6, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.titleView.setText(spannableString);
    }
}
