/*
 * Enum of log environments whose c() returns the stored numbers 0 to 3: unknown, autopush, staging
 * and prod, in declaration order.
 */
package rd;

public enum o_2
implements dd.g_2{
    LOG_ENVIRONMENT_UNKNOWN(0),
    LOG_ENVIRONMENT_AUTOPUSH(1),
    LOG_ENVIRONMENT_STAGING(2),
    LOG_ENVIRONMENT_PROD(3);

    public final int a;
    o_2(int number){
        this.a=number;
    }

    @Override
    public final int c(){
        return this.a;
    }
}
