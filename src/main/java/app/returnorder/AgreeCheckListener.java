package app.returnorder;

import android.widget.CompoundButton;

import quateren.opencart.doduae.R;
import quateren.opencart.doduae.returnoder.ReturnCart;

/** Records whether the return policy is accepted; accepting clears the red warning colour. */
public final class AgreeCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final ReturnCart activity;

    public AgreeCheckListener(ReturnCart activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.termsAccepted = isChecked;
        if (isChecked) {
            button.setTextColor(activity.getResources().getColor(R.color.text_color_black));
        }
    }
}
