package app.ui;

import java.util.Objects;

public final class ToStringCallback extends x6.q0_2 {
    @Override
    public void a(x6.n0_2 response) {
        Objects.toString(response);
    }
}
