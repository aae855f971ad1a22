/*
 * Singleton encoder that writes an i_2's performance and crashlytics fields through writer.a and
 * its sessionSamplingRate through writer.c, in that order. Wrong value or output types throw
 * ClassCastException.
 */
package rd;

import java.io.IOException;

public final class e
implements bd.d_2{
    public static final e a=new e();
    public static final bd.c_2 b=bd.c_2.a("performance");
    public static final bd.c_2 c=bd.c_2.a("crashlytics");
    public static final bd.c_2 d=bd.c_2.a("sessionSamplingRate");

    @Override
    public final void a(Object value,Object output)throws IOException{
        i_2 settings=(i_2)value;
        bd.e writer=(bd.e)output;
        h_2 performance=settings.a;
        writer.a(b,performance);
        writer.a(c,settings.b);
        writer.c(d,settings.c);
    }
}
