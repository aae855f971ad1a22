package app.banner;

/** How a slider moves from one page to the next. */
public enum SliderTransformAnimation {
    SIMPLETRANSFORMATION
}
