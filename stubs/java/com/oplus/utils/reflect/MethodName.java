// Stand-in for the Oplus reflection helper library: names the parameter types of a reflected
// method or constructor (and optionally its name when the holder field is named otherwise).
package com.oplus.utils.reflect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MethodName {
    String name() default "";

    Class<?>[] params() default {};
}
