/*
 * Stand-in for AllJoyn's BusAttachment, the app's link to the bus: no native library and no network.
 * It reaches the simulated speakers of SimulatedSpeaker: connect, discovery of their advertised names
 * by prefix, sessions, proxies calling their services, and delivery of their signals to the
 * @BusSignalHandler methods of the objects given to registerSignalHandlers.
 */
package org.alljoyn.bus;

import org.alljoyn.bus.annotation.BusSignalHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps all its state inside this JVM: the static list of connected attachments is how changes in
 * SimulatedSpeaker reach every bus, where real AllJoyn would go through a router.
 */
public class BusAttachment {

    public enum RemoteMessage {
        Receive
    }

    /** Reason given to SessionListener.sessionLost when the speaker goes away. */
    static final int SESSION_LOST_REMOTE_END_LEFT = 1;

    private static final List<BusAttachment> sConnected = new CopyOnWriteArrayList<BusAttachment>();
    private static final AtomicInteger sNextId = new AtomicInteger(1);

    private final String mApplicationName;
    private String mUniqueName = "";
    private final List<BusListener> mBusListeners = new CopyOnWriteArrayList<BusListener>();
    private final List<Object> mSignalHandlers = new CopyOnWriteArrayList<Object>();
    private final Map<String, Short> mFoundPrefixes = new ConcurrentHashMap<String, Short>();
    private final Map<Integer, Session> mSessions = new ConcurrentHashMap<Integer, Session>();
    private final MessageContext mMessageContext = new MessageContext();

    private static class Session {
        final SimulatedSpeaker mSpeaker;
        final SessionListener mListener;

        Session(SimulatedSpeaker aSpeaker, SessionListener aListener) {
            mSpeaker = aSpeaker;
            mListener = aListener;
        }
    }

    /**
     * The message policy is ignored, and this stub's RemoteMessage has only Receive.
     */
    public BusAttachment(String anApplicationName, RemoteMessage aPolicy) {
        mApplicationName = anApplicationName;
    }

    public Status connect() {
        if (!isConnected()) {
            mUniqueName = ":" + mApplicationName + "." + sNextId.getAndIncrement();
            sConnected.add(this);
        }
        return Status.OK;
    }

    /** Leaves every session and stops discovery; the listeners and handlers stay registered. */
    public void disconnect() {
        sConnected.remove(this);
        mSessions.clear();
        mFoundPrefixes.clear();
        mUniqueName = "";
    }

    public boolean isConnected() {
        return sConnected.contains(this);
    }

    /** Empty while not connected. */
    public String getUniqueName() {
        return mUniqueName;
    }

    public void registerBusListener(BusListener aListener) {
        mBusListeners.add(aListener);
    }

    /**
     * Does nothing with the object or the path, unlike AllJoyn, which makes the object callable by
     * peers, so calls into app objects never arrive here.
     */
    public Status registerBusObject(BusObject anObject, String anObjectPath) {
        return Status.OK;
    }

    public Status registerSignalHandlers(Object aHandlerObject) {
        if (!mSignalHandlers.contains(aHandlerObject)) {
            mSignalHandlers.add(aHandlerObject);
        }
        return Status.OK;
    }

    /** Reports the names already advertised now, and those of speakers added later, until disconnect. */
    public Status findAdvertisedNameByTransport(String aNamePrefix, short aTransport) {
        if (!isConnected()) {
            return Status.BUS_NOT_CONNECTED;
        }
        mFoundPrefixes.put(aNamePrefix, aTransport);
        for (SimulatedSpeaker theSpeaker : SimulatedSpeaker.all()) {
            if (theSpeaker.getAdvertisedName().startsWith(aNamePrefix)) {
                for (BusListener theListener : mBusListeners) {
                    theListener.foundAdvertisedName(theSpeaker.getAdvertisedName(), aTransport, aNamePrefix);
                }
            }
        }
        return Status.OK;
    }

    /**
     * The session options are not checked; only the advertised name and SESSION_PORT decide
     * whether joining succeeds.
     */
    public Status joinSession(String aBusName, short aSessionPort, Mutable.IntegerValue aSessionId, SessionOpts anOpts, SessionListener aListener) {
        if (!isConnected()) {
            return Status.BUS_NOT_CONNECTED;
        }
        SimulatedSpeaker theSpeaker = SimulatedSpeaker.byAdvertisedName(aBusName);
        if (theSpeaker == null || aSessionPort != SimulatedSpeaker.SESSION_PORT) {
            return Status.JOIN_SESSION_FAILED;
        }
        aSessionId.value = sNextId.getAndIncrement();
        mSessions.put(aSessionId.value, new Session(theSpeaker, aListener));
        return Status.OK;
    }

    public Status leaveJoinedSession(int aSessionId) {
        return mSessions.remove(aSessionId) != null ? Status.OK : Status.BUS_NO_SESSION;
    }

    /**
     * Unlike AllJoyn, which writes the resulting timeout back into aLinkTimeout, this leaves it
     * unchanged and only checks that the session exists.
     */
    public Status setLinkTimeout(int aSessionId, Mutable.IntegerValue aLinkTimeout) {
        return mSessions.containsKey(aSessionId) ? Status.OK : Status.BUS_NO_SESSION;
    }

    /**
     * Neither the interface list nor the session is checked here; a bad session fails only on the
     * first call.
     */
    public ProxyBusObject getProxyBusObject(String aBusName, String anObjectPath, int aSessionId, Class<?>[] anInterfaces) {
        return new ProxyBusObject(this, aBusName, anObjectPath, aSessionId);
    }

    /** During a signal handler call: the session the signal came through. */
    public MessageContext getMessageContext() {
        return mMessageContext;
    }

    /** A method call through a proxy, carried to the speaker of the session. */
    Object call(String aBusName, String anObjectPath, int aSessionId, String anInterface, String aMember, Object[] anArgs) throws BusException {
        if (!isConnected()) {
            throw new BusException("ER_BUS_BUS_NOT_STARTED");
        }
        Session theSession = mSessions.get(aSessionId);
        if (theSession == null || !theSession.mSpeaker.getAdvertisedName().equals(aBusName)) {
            throw new BusException("ER_BUS_NO_SESSION");
        }
        if (!SimulatedSpeaker.OBJECT_PATH.equals(anObjectPath)) {
            throw new BusException("ER_BUS_NO_SUCH_OBJECT " + anObjectPath);
        }
        return theSession.mSpeaker.call(anInterface, aMember, anArgs);
    }

    static void speakerAdded(SimulatedSpeaker aSpeaker) {
        for (BusAttachment theBus : sConnected) {
            for (Map.Entry<String, Short> thePrefix : theBus.mFoundPrefixes.entrySet()) {
                if (aSpeaker.getAdvertisedName().startsWith(thePrefix.getKey())) {
                    for (BusListener theListener : theBus.mBusListeners) {
                        theListener.foundAdvertisedName(aSpeaker.getAdvertisedName(), thePrefix.getValue(), thePrefix.getKey());
                    }
                }
            }
        }
    }

    static void speakerRemoved(SimulatedSpeaker aSpeaker) {
        for (BusAttachment theBus : sConnected) {
            for (Map.Entry<Integer, Session> theSession : theBus.mSessions.entrySet()) {
                if (theSession.getValue().mSpeaker == aSpeaker) {
                    theBus.mSessions.remove(theSession.getKey());
                    theSession.getValue().mListener.sessionLost(theSession.getKey(), SESSION_LOST_REMOTE_END_LEFT);
                }
            }
            for (Map.Entry<String, Short> thePrefix : theBus.mFoundPrefixes.entrySet()) {
                if (aSpeaker.getAdvertisedName().startsWith(thePrefix.getKey())) {
                    for (BusListener theListener : theBus.mBusListeners) {
                        theListener.lostAdvertisedName(aSpeaker.getAdvertisedName(), thePrefix.getValue(), thePrefix.getKey());
                    }
                }
            }
        }
    }

    /** Delivers a speaker's signal through every session joined with it, on the calling thread. */
    static void signal(SimulatedSpeaker aSpeaker, String anInterface, String aSignal, Object... anArgs) {
        for (BusAttachment theBus : sConnected) {
            for (Map.Entry<Integer, Session> theSession : theBus.mSessions.entrySet()) {
                if (theSession.getValue().mSpeaker == aSpeaker) {
                    theBus.deliver(theSession.getKey(), anInterface, aSignal, anArgs);
                }
            }
        }
    }

    private synchronized void deliver(int aSessionId, String anInterface, String aSignal, Object[] anArgs) {
        for (Object theHandler : mSignalHandlers) {
            for (Method theMethod : theHandler.getClass().getMethods()) {
                BusSignalHandler theAnnotation = theMethod.getAnnotation(BusSignalHandler.class);
                if (theAnnotation != null && theAnnotation.iface().equals(anInterface) && theAnnotation.signal().equals(aSignal)) {
                    mMessageContext.sessionId = aSessionId;
                    try {
                        theMethod.setAccessible(true);
                        theMethod.invoke(theHandler, anArgs);
                    } catch (InvocationTargetException e) {
                        System.err.println("BusAttachment: signal handler " + aSignal + " threw " + e.getCause());
                    } catch (IllegalAccessException e) {
                        System.err.println("BusAttachment: signal handler " + aSignal + " not callable: " + e);
                    }
                }
            }
        }
    }
}
