/*
 * Shows or hides an option value's description when its chip is clicked. The text goes into the
 * view that the sheet tagged with the same chip group id and placed under that group. Every chip
 * in a group therefore shares one description area, and the latest click overwrites it.
 */
package app.cart2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import quateren.opencart.doduae.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptionDescriptionClickListener implements View.OnClickListener {
    public final FlashProductOptionsSheet host;
    public final int valueTextViewId;

    public OptionDescriptionClickListener(FlashProductOptionsSheet host, int valueTextViewId) {
        this.host = host;
        this.valueTextViewId = valueTextViewId;
    }

    @Override
    public final void onClick(View view) {
        FlashProductOptionsSheet sheet = host;
        TextView optionDescriptionView = (TextView) sheet.rootView.findViewWithTag(valueTextViewId);

        try {
            JSONObject chipTag = (JSONObject) view.getTag();
            // The raw description from the chip's JSON tag is used here, not the sheet's "not
            // available" fallback. A missing or empty description hides any text left by an
            // earlier click in the same group.
            if (chipTag.has("description") && !chipTag.getString("description").equalsIgnoreCase("")) {
                String descriptionText = chipTag.getString("description");

                Animation animShake = AnimationUtils.loadAnimation(sheet.context, R.anim.slide_up);
                optionDescriptionView.startAnimation(animShake);
                optionDescriptionView.setText(descriptionText);
                optionDescriptionView.setVisibility(View.VISIBLE);
            } else {
                if (optionDescriptionView.getVisibility() == View.VISIBLE) {
                    optionDescriptionView.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
