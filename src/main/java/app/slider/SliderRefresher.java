/*
 * A Runnable that calls the slider's refresh() when run, so the call can be scheduled rather than
 * made at once.
 */
package app.slider;

import quateren.opencart.doduae.custom.rangeseekbar.DiscreteSlider;

public final class SliderRefresher implements Runnable {

    public final DiscreteSlider slider;

    public SliderRefresher(DiscreteSlider discreteSlider) {
        this.slider = discreteSlider;
    }

    @Override
    public final void run() {
        this.slider.refresh();
    }
}
