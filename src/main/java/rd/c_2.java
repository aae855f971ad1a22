/*
 * Singleton encoder that passes the descriptors packageName, versionName, appBuildVersion and
 * deviceManufacturer, each with its matching a_2 field, to writer.a in that order. Other value or
 * output types throw ClassCastException.
 */
package rd;

import java.io.IOException;

public final class c_2
implements bd.d_2{
    public static final c_2 a=new c_2();
    public static final bd.c_2 b=bd.c_2.a("packageName");
    public static final bd.c_2 c=bd.c_2.a("versionName");
    public static final bd.c_2 d=bd.c_2.a("appBuildVersion");
    public static final bd.c_2 e=bd.c_2.a("deviceManufacturer");

    @Override
    public final void a(Object value,Object output)throws IOException{
        a_2 info=(a_2)value;
        bd.e writer=(bd.e)output;
        writer.a(b,info.a_5);
        writer.a(c,info.b);
        writer.a(d,info.c);
        writer.a(e,info.d);
    }
}
