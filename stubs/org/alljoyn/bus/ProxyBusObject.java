/*
 * Stand-in for AllJoyn's ProxyBusObject: a remote object of a simulated speaker. getInterface hands
 * back a java.lang.reflect.Proxy of the given @BusInterface whose calls go through the stand-in
 * BusAttachment to the speaker's in-memory services (SimulatedSpeaker).
 */
package org.alljoyn.bus;

import org.alljoyn.bus.annotation.BusInterface;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Calls go synchronously and in-process to BusAttachment.call with no marshalling, and equals,
 * hashCode and toString are answered locally.
 */
public class ProxyBusObject {

    private final BusAttachment mBus;
    private final String mBusName;
    private final String mObjectPath;
    private final int mSessionId;

    ProxyBusObject(BusAttachment aBus, String aBusName, String anObjectPath, int aSessionId) {
        mBus = aBus;
        mBusName = aBusName;
        mObjectPath = anObjectPath;
        mSessionId = aSessionId;
    }

    public <T> T getInterface(final Class<T> anInterface) {
        BusInterface theBusInterface = anInterface.getAnnotation(BusInterface.class);
        final String theInterfaceName = theBusInterface != null ? theBusInterface.name() : anInterface.getName();
        return anInterface.cast(Proxy.newProxyInstance(anInterface.getClassLoader(), new Class<?>[]{anInterface}, new InvocationHandler() {
            @Override
            public Object invoke(Object aProxy, Method aMethod, Object[] anArgs) throws Throwable {
                if (aMethod.getDeclaringClass() == Object.class) {
                    switch (aMethod.getName()) {
                        case "equals":
                            return aProxy == anArgs[0];
                        case "hashCode":
                            return System.identityHashCode(aProxy);
                        default:
                            return theInterfaceName + "@" + mBusName + mObjectPath + "#" + mSessionId;
                    }
                }
                return mBus.call(mBusName, mObjectPath, mSessionId, theInterfaceName, aMethod.getName(), anArgs);
            }
        }));
    }
}
