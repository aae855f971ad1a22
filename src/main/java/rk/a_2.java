package rk;

import al.g_2;

import java.io.EOFException;

import lk.s_2;

public final class a_2 {
    public final g_2 a;
    public long b;

    public a_2(g_2 source) {
        this.a = source;
        // 262144 characters, i.e. 256 KiB, shared by all lines read through this instance.
        this.b = 262144L;
    }

    // reads lines until an empty one, taking each line's length off the remaining budget
    public final s_2 a() throws EOFException {
        s_2.a_2 builder = new s_2.a_2();
        while (true) {
            // s gets what is left of the budget, so each later line has less room.
            String line = this.a.s(this.b);
            this.b -= line.length();
            // The empty line ends the block and is not added; the budget is not reset for the next
            // call.
            if (line.length() == 0) {
                return builder.d();
            }
            builder.b(line);
        }
    }
}
