/*
 * Singleton encoder that writes an r_2's eventType, sessionData and applicationInfo fields, in
 * that order, through writer.a. Casting value to r_2 and output to bd.e throws on other types.
 */
package rd;

import java.io.IOException;

public final class f_2
implements bd.d_2{
    public static final f_2 a=new f_2();
    public static final bd.c_2 b=bd.c_2.a("eventType");
    public static final bd.c_2 c=bd.c_2.a("sessionData");
    public static final bd.c_2 d=bd.c_2.a("applicationInfo");

    @Override
    public final void a(Object value,Object output)throws IOException{
        r_2 event=(r_2)value;
        bd.e writer=(bd.e)output;
        l eventType=event.a;
        writer.a(b,eventType);
        writer.a(c,event.b);
        writer.a(d,event.c);
    }
}
