/*
 * Continuation object for the initiateSessionStart suspending call: invokeSuspend stores the
 * resumed result in d, sets the top bit of f, and calls n_2.a again with this object.
 */
package rd;

import java.util.Map;

@kg.e(c="com.google.firebase.sessions.FirebaseSessions",f="FirebaseSessions.kt",l={111,134,149},m="initiateSessionStart")
public final class m_2
extends kg.c_2{
    public n_2 a;
    public q_2 b;
    public Map c;
    public Object d;
    public int f;
   public final n_2 e;

   public m_2(n_2 sessions,ig.d_2<? super m_2> continuation){
      super(continuation);
        this.e=sessions;
    }

    @Override
   public final Object invokeSuspend(Object result){
      this.d=result;
        this.f|=Integer.MIN_VALUE;
        return n_2.a(this.e,null,this);
   }
}
