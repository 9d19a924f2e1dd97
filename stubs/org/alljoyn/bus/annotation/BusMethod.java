// Stand-in for AllJoyn's @BusMethod: marks a method of a bus interface (name and wire signature).
package org.alljoyn.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusMethod {
    String name() default "";

    String signature() default "";
}
