/*
 * Declares a parameter annotation kept at runtime whose one boolean element, encoded, is false
 * unless set explicitly.
 */
package app.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Encoded {
  /** Specifies whether the argument should be encoded. */
  boolean encoded() default false;
}
