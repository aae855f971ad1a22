/*
 * A BaseFlow that stores a block taking a collector and a continuation. The constructor only
 * narrows the block's generic type with an unchecked cast.
 */
package flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class LambdaSharedFlow<T> extends BaseFlow<T> {
    public final Function2<Collector<? super T>, Continuation<? super Unit>, Object> block;

    public LambdaSharedFlow(Function2<? super Collector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        this.block = (Function2<Collector<? super T>, Continuation<? super Unit>, Object>) (Function2) block;
    }
}
