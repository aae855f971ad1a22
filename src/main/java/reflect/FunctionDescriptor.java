/*
 * Bindable, typed function that reports suspend, inline, external, operator and infix flags.
 */
package reflect;

import function.Typed;

public interface FunctionDescriptor<R> extends Bindable<R>, Typed<R> {
    @Override
    boolean isSuspend();
    boolean isInline();
    boolean isExternal();
    boolean isOperator();
    boolean isInfix();
}
