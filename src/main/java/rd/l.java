/*
 * Enum of event types whose c() returns the stored number: 0 for EVENT_TYPE_UNKNOWN and 1 for
 * SESSION_START.
 */
package rd;

public enum l
implements dd.g_2{
    EVENT_TYPE_UNKNOWN(0),
    SESSION_START(1);

    public final int a;
    l(int number){
        this.a=number;
    }

    @Override
    public final int c(){
        return this.a;
    }
}
