// Stand-in for AllJoyn's @BusSignalHandler: the stand-in BusAttachment calls the methods carrying it
// when a simulated speaker emits the signal named by iface and signal.
package org.alljoyn.bus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusSignalHandler {
    String iface();

    String signal();
}
