/*
 * Formats slider value labels as plain decimal integers, such as 42 to "42".
 */
package quateren.opencart.doduae.custom.rangeseekbar;

public final class IntegerLabelFormatter extends DiscreteSlider.ValueLabelFormatter {
    @Override
    public final String format(int value) {
        return Integer.toString(value);
    }
}
