package app.animation;

/** How a slider's page indicator moves to the selected page. */
public enum SliderIndicatorAnimation {
    WORM
}
