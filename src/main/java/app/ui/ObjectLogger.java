package app.ui;

import java.util.Objects;

public final class ObjectLogger extends x6.h_2 {
    @Override
    public final void a(x6.a_2 eventObject) {
        // Objects.toString yields "null" for a null event instead of throwing.
        Objects.toString(eventObject);
    }
}
