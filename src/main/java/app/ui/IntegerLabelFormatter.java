/*
 * Formats a slider label as the plain decimal index, so 250 shows as "250".
 */
package app.ui;

import quateren.opencart.doduae.custom.rangeseekbar.DiscreteSlider;

public class IntegerLabelFormatter extends DiscreteSlider.ValueLabelFormatter {
    @Override
    public String format(int index) {
        return Integer.toString(index);
    }
}
