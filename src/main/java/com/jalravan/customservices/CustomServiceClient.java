/*
 * Finds devices that advertise one service name on an AllJoyn bus, joins a session with each, and
 * sends them audio channel, equalizer and boot settings. Public Call methods wrap each request in
 * a Message for a BusHandler that runs on its own HandlerThread, so every bus call runs in queue
 * order off the caller's thread. When a session is joined, the handler builds a
 * CustomServiceDevice from the device's audio channel, boot config and equalizer presets, and adds
 * it to a shared list. SignalService receives device signals on bus threads and finds the matching
 * entry by the session id of the incoming message. Every change to the list takes this object's
 * lock. Monitors and the listener are single slots that are set by assignment and cleared only by
 * the instance that is currently registered.
 */
package com.jalravan.customservices;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

import org.alljoyn.bus.BusAttachment;
import org.alljoyn.bus.BusException;
import org.alljoyn.bus.BusListener;
import org.alljoyn.bus.BusObject;
import org.alljoyn.bus.Mutable;
import org.alljoyn.bus.ProxyBusObject;
import org.alljoyn.bus.SessionListener;
import org.alljoyn.bus.SessionOpts;
import org.alljoyn.bus.Status;
import org.alljoyn.bus.alljoyn.DaemonInit;
import org.alljoyn.bus.annotation.BusSignalHandler;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceClient {

    /**
     * Log tags only. BusHandler declares its own TAG0 to TAG3, which hide these inside the
     * handler, while TAG12 is not redeclared there and so still resolves to this one.
     */
    private static final String TAG0 = "CSCLIENT";
    private static final String TAG1 = "custom_service_client_equalizer";
    private static final String TAG2 = "custom_service_client_player_id";
    private static final String TAG3 = "custom_service_client_Equalizer_list";
    private static final String TAG10 = "custom_service_client_MONITOR";
    private static final String TAG11 = "custom_service_client_Alljoyn_lib";
    private static final String TAG12 = "auto_boot_deep_standby";

    /**
     * One entry per joined session. JOIN_SESSION adds entries, and the remove helpers and
     * JOIN_SESSION's duplicate check take them out. It changes only on the BusHandler thread and
     * under this client's lock, which the methods that read it on other threads hold too.
     */
    public ArrayList<CustomServiceDevice> mCustomServicesDeviceList;
    /**
     * Created once in the constructor and never replaced, so every queued request goes to the same
     * looper thread and runs after the CONNECT queued there.
     */
    private BusHandler mBusHandler;
    /**
     * Kept for DaemonInit.PrepareDaemon, which each CONNECT calls before it touches the bus.
     */
    Context mContext;
    /**
     * Each monitor and listener field holds at most one object. The handler thread and the bus
     * signal threads read these fields without a lock, so a set or remove can race with a callback
     * that is already running.
     */
    EqualizerMonitor mEqualizerMonitor;
    AudioChannelMonitor mAudioChannelMonitor;
    EqualizerListener mEqualizerListener;
    AutoBootDeepStandByMonitor mAutoBootDeepStandByMonitor;

    static {
        CustomAppLog.Log("i", TAG11, "LOAD ALLJOYN LIBRARY");
        // Runs once, when the class is first initialized and before any bus type is used. If the
        // native library cannot be found, loadLibrary throws UnsatisfiedLinkError, class
        // initialization fails, and no client can be built.
        System.loadLibrary("alljoyn_java_v15_09_custom");
    }

    /**
     * Returns before the bus is connected. Devices only appear in the list later, when discovery
     * leads to JOIN_SESSION, so callers should expect empty lookups right after construction.
     */
    public CustomServiceClient(Context context) {
        mContext = context;
        // Prepare the AllJoyn thread.
        HandlerThread busThread = new HandlerThread("BusHandler");
        // The thread has to be started before getLooper is called, because getLooper waits for a
        // running thread to create its looper.
        busThread.start();
        CustomAppLog.Log("i", TAG0, "busThread start");

        // Created before the handler exists, so the first CONNECT and any JOIN_SESSION it triggers
        // always find a list to work on.
        mCustomServicesDeviceList = new ArrayList<CustomServiceDevice>();

        mBusHandler = new BusHandler(busThread.getLooper());
        CustomAppLog.Log("i", TAG0, "busHandler Created");
        // Queued first, so it runs before any Call method's message. Those messages use mBus,
        // which only CONNECT creates.
        mBusHandler.sendEmptyMessage(BusHandler.CONNECT);

    }

    /**
     * Clears local entries without leaving their sessions and without telling the listener or
     * monitors, then queues CONNECT. CONNECT reuses the existing attachment and connects only if
     * it is not already connected. The handler itself calls this on a not-started-bus error, and
     * because the new CONNECT is queued, it runs only after the current message has finished.
     */
    public synchronized void restartAlljoynBus() {

        // The null branch matters only if the field was reassigned from outside, since it is
        // public. The constructor always fills it.
        if (mCustomServicesDeviceList != null) {
            mCustomServicesDeviceList.clear();
        } else {
            mCustomServicesDeviceList = new ArrayList<CustomServiceDevice>();
        }

        mBusHandler.sendEmptyMessage(BusHandler.CONNECT);
    }

    /**
     * The session id is sent as both arg1 and arg2, but the handler reads only arg1. An id with no
     * matching entry makes SETCHANNEL find nothing and send nothing.
     */
    public void CallSetAudioChannel(String contentSource, int aSessionId) {
        Message msg = mBusHandler.obtainMessage(BusHandler.SETCHANNEL, aSessionId, aSessionId, contentSource);
        mBusHandler.sendMessage(msg);
    }

    /**
     * The string travels as msg.obj and is parsed to an int on the handler thread. Text that is
     * not a number is logged there, and 0 is sent to the device instead.
     */
    public void CallSetAutoBoot(String autoBootString, int aSessionId) {
        CustomAppLog.Log("e",TAG12,"-----> CallSetAutoBoot: "+ autoBootString);
        Message msg = mBusHandler.obtainMessage(BusHandler.SET_AUTO_BOOT, aSessionId, aSessionId, autoBootString);
        mBusHandler.sendMessage(msg);
    }

    /**
     * Same path as auto boot: if "x" cannot be parsed, 0 goes out as the deep standby value.
     */
    public void CallSetDeepStandBy(String deepStandByrString, int aSessionId) {
        CustomAppLog.Log("e",TAG12,"-----> CallSetDeepStandBy: "+ deepStandByrString);
        Message msg = mBusHandler.obtainMessage(BusHandler.SET_DEEP_STANDBY, aSessionId, aSessionId, deepStandByrString);
        mBusHandler.sendMessage(msg);
    }

    /**
     * The reply is not returned to the caller. GET_AUTO_BOOT_CONFIG stores the parsed values on
     * the matching entry and reports both of them to the auto-boot monitor, so a monitor must
     * already be set.
     */
    public void CallGetBootInfoMode(String autoBootString, int aSessionId) {
        Message msg = mBusHandler.obtainMessage(BusHandler.GET_AUTO_BOOT_CONFIG, aSessionId, aSessionId, autoBootString);
        mBusHandler.sendMessage(msg);
    }

    /**
     * The session id comes from a substring match on advertised names, so the first entry
     * containing the given text wins. With no match it is 0, and the handler acts only on an entry
     * whose session id equals 0.
     */
    public void CallSetEqualizerPreset(String preset, String aFoundAdevertiseName) {
        try {

            int aSessionId = getPlayerSessionID(aFoundAdevertiseName);
            Message msg = mBusHandler.obtainMessage(BusHandler.SETPRESET, aSessionId, aSessionId, preset);
            mBusHandler.sendMessage(msg);

        } catch (Exception e) {
            CustomAppLog.Log("i", TAG2, "Call Set Equalizer Preset exception: " + e);
        }
    }

    /**
     * SET_CUSTOM_PRESET builds the bands from the entry's stored custom preset, whose position
     * setupEqualizerSettings recorded, and not from the index passed here. The text only rides
     * along in msg.obj.
     */
    public void CallSetCustomEqualizerPreset(String index, String aFoundAdevertiseName) {
        try {
            int aSessionId = getPlayerSessionID(aFoundAdevertiseName);
            CustomAppLog.Log("i", TAG3, "CallSetCustomEqualizerPreset: " + index);
            Message msg = mBusHandler.obtainMessage(BusHandler.SET_CUSTOM_PRESET, aSessionId, aSessionId, index);
            mBusHandler.sendMessage(msg);

        } catch (Exception e) {
            CustomAppLog.Log("i", TAG2, "Call Set Custom Equalizer Preset exception: " + e);
        }

    }

    /**
     * Exact session id match on the first entry found. Returns an empty string when no entry holds
     * that id, or when its channel was never set because the first GetAudioChannel call failed.
     */
    public synchronized String getAudioChannel(int aSessionId) {
        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmSessionId() == aSessionId) {
                return mCustomServicesDeviceList.get(i).getmAudioChannel();
            }
        }
        return "";
    }

    /**
     * Uses contains, not equals. For example, "P1" matches an entry whose name holds "P10" if that
     * entry comes first. Returns an empty string when nothing matches.
     */
    public synchronized String getAudioChannel(String aFoundAdvertiseName) {
        String thePlayerId = aFoundAdvertiseName;
        CustomAppLog.Log("i", TAG2, "getAudioChannel playerId: " + thePlayerId);
        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            CustomAppLog.Log("i", TAG2, " getAudioChannel: " + i + " The Id is: " + mCustomServicesDeviceList.get(i).getmFoundAdvertiseName());
            if (mCustomServicesDeviceList.get(i).getmFoundAdvertiseName().contains(thePlayerId)) {
                return mCustomServicesDeviceList.get(i).getmAudioChannel();
            }
        }
        return "";
    }

    /**
     * Takes the id of the lead player in the currently selected zone from the application's player
     * manager, then does the same substring match as the other lookups. Returns null when no
     * joined device matches. It holds this lock while calling into the player manager.
     */
    public synchronized CustomServiceDevice getCurrentCustomServiceDevice() {
        String thePlayerId = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone().getLeadPlayer().getID();
        CustomAppLog.Log("i",TAG2,"get Current Custom Service Player Id: "+thePlayerId);
        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmFoundAdvertiseName().contains(thePlayerId)) {
                CustomAppLog.Log("i",TAG2," getCurrent Custom Service Device: "+i +" The Id is: "+ mCustomServicesDeviceList.get(i).getmFoundAdvertiseName() );
                CustomAppLog.Log("i",TAG2," getCurrent Custom Service Device: "+i +" The Equalizer List is: "+ mCustomServicesDeviceList.get(i).getmEqualizerList().size() );
                return mCustomServicesDeviceList.get(i);
            }
        }
        return null;
    }

    /**
     * Public name-based lookup. It also logs the size of the equalizer list, so it expects each
     * matching entry to return a non-null list.
     */
    public synchronized CustomServiceDevice getCustomServiceDevice(String aFoundAdvertiseName) {
        CustomAppLog.Log("i",TAG2,"get Current Custom Service Player Id: "+aFoundAdvertiseName);
        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmFoundAdvertiseName().contains(aFoundAdvertiseName)) {
                CustomAppLog.Log("i",TAG2," getCurrent Custom Service Device: "+i +" The Id is: "+ mCustomServicesDeviceList.get(i).getmFoundAdvertiseName() );
                CustomAppLog.Log("i",TAG2," getCurrent Custom Service Device: "+i +" The Equalizer List is: "+ mCustomServicesDeviceList.get(i).getmEqualizerList().size() );
                return mCustomServicesDeviceList.get(i);
            }
        }
        return null;
    }

    /**
     * The handler leaves every session held in the list and disconnects the bus. The entries stay
     * in the list and mBus is kept, so a later CONNECT can reuse the attachment.
     */
    public void CallDisconectAlljoyn() {
        CustomAppLog.Log("i", TAG0, "Call Disconect Alljoyn");

        mBusHandler.sendEmptyMessage(BusHandler.DISCONNECT);
    }

    /**
     * The session id is only logged. The last call wins, whichever session it names, so a single
     * monitor serves all devices.
     */
    public void setEqualizerMonitor(int aSessionId , EqualizerMonitor aEqualizerMonitor) {
        mEqualizerMonitor = aEqualizerMonitor;
        CustomAppLog.Log("i", TAG10, "(" + aSessionId + ") setCustomServiceMonitor: " + mEqualizerMonitor);
    }

    /**
     * Compares by reference, so a late remove from a monitor that has already been replaced leaves
     * the newer one in place.
     */
    public void removeEqualizerMonitor(EqualizerMonitor aEqualizerMonitor) {
        if (mEqualizerMonitor == aEqualizerMonitor) {
            mEqualizerMonitor = null;
        }
    }

    /**
     * As with the equalizer monitor, one slot serves all devices, and the session id is used only
     * in the log line.
     */
    public void setAudioChannelMonitor(int aSessionId, AudioChannelMonitor aAudioChannelMonitor) {
        mAudioChannelMonitor = aAudioChannelMonitor;
        CustomAppLog.Log("i", TAG10, "(" + aSessionId + ") setAudioChannelMonitor: " + mAudioChannelMonitor);
    }
    /**
     * No remove method exists for this slot. To stop callbacks, set it to another instance or to
     * null through this setter.
     */
    public void setAutoBootDeepStandByMonitor(int aSessionId, AutoBootDeepStandByMonitor aAutoBootDeepStandByMonitor) {
        mAutoBootDeepStandByMonitor = aAutoBootDeepStandByMonitor;
        CustomAppLog.Log("i", TAG12, "(" + aSessionId + ") setAutoBootDeepStandByMonitor: " + mAutoBootDeepStandByMonitor);
    }

    public void removeAudioChannelMonitor(AudioChannelMonitor aAudioChannelMonitor) {
        if (mAudioChannelMonitor == aAudioChannelMonitor) {
            mAudioChannelMonitor = null;

        }
    }

    /**
     * Receives onEqualizerAdded after a device's presets are loaded, and onEqualizerLost before
     * its entry is removed.
     */
    public void setEqualizerListener(EqualizerListener aEqualizerListener) {
        CustomAppLog.Log("i", TAG0, "setEqualizerMonitor");
        mEqualizerListener = aEqualizerListener;
    }

    public void removeEqualizerListener(EqualizerListener aEqualizerListener) {
        if (mEqualizerListener == aEqualizerListener) {
            CustomAppLog.Log("e", TAG0, "removeEqualizerMonitor");
            mEqualizerListener = null;
        }
    }

    /**
     * Returns the full advertised name of the first entry containing the id, or the fixed text
     * "Player without Session" when none does. Callers that compare the result should expect that
     * text rather than null.
     */
    public synchronized String getPlayerAdvertiseName(String aPlayerId){

        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmFoundAdvertiseName().contains(aPlayerId)) {
                return mCustomServicesDeviceList.get(i).getmFoundAdvertiseName();
            }
        }
        return "Player without Session";
    }

    /**
     * Returns 0 both when nothing matches and when the search throws. The exception is logged, not
     * rethrown, so 0 is the only failure signal.
     */
    public synchronized int getPlayerSessionID(String aPlayerId) {
        try {
            for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
                if (mCustomServicesDeviceList.get(i).getmFoundAdvertiseName().contains(aPlayerId)) {
                    return mCustomServicesDeviceList.get(i).getmSessionId();
                }
            }
        } catch (Exception e) {
            CustomAppLog.Log("e", TAG0,"getPlayerSessionID Exception" + e);
        }
        return 0;
    }

    /**
     * Maps a session id back to an advertised name, with "Unknown Player" as the fallback.
     */
    private synchronized String checkSessionFromPlayersList(int aSessionId) {

        CustomAppLog.Log("i", TAG0, "checkSessionFromPlayersList,CustomServicesDeviceList Size: " + mCustomServicesDeviceList.size());

        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmSessionId() == aSessionId) {
                return mCustomServicesDeviceList.get(i).getmFoundAdvertiseName();
            }
        }
        return "Unknown Player";
    }

    /**
     * Called from SignalService on bus signal threads. Holding this lock keeps the search
     * consistent with adds and removes made on the handler thread.
     */
    private synchronized CustomServiceDevice getCustomServiceDevice(int aSessionId) {

        CustomAppLog.Log("i", TAG3, "getCustomServiceDevice, CustomServicesDeviceList Size: " + mCustomServicesDeviceList.size());

        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmSessionId() == aSessionId) {
                return mCustomServicesDeviceList.get(i);

            }
        }
        return null;
    }

    /**
     * Tells the listener before removal, while the entry's player id can still be read, and tells
     * the monitors after, so they see the shorter list. The method returns right after the first
     * removal, so the index shift caused by remove(i) never affects the loop. All callbacks run
     * while this lock is held.
     */
    private synchronized void removeServicesFromList(int aSessionId) {
        CustomAppLog.Log("i", TAG0, "remove Services From List using SessionID: " + aSessionId);

        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            CustomAppLog.Log("i", TAG0, "Customservice N: " + i + " Session ID: " + mCustomServicesDeviceList.get(i).getmSessionId());
            if (mCustomServicesDeviceList.get(i).getmSessionId() == aSessionId) {
                if (mEqualizerListener != null) {
                    mEqualizerListener.onEqualizerLost(mCustomServicesDeviceList.get(i).getmPlayerId());
                }
                mCustomServicesDeviceList.remove(i);
                if (mEqualizerMonitor != null) {
                    mEqualizerMonitor.CustomServiceRemovedFromList();
                }
                if (mAudioChannelMonitor != null) {
                    mAudioChannelMonitor.CustomServiceRemovedFromList();
                }
                CustomAppLog.Log("e", TAG0, "Service removed using Session ID: list size: " + mCustomServicesDeviceList.size());
                return;
            }
        }
    }

    /**
     * Matches the stored player id exactly, so an id such as "P1" does not match "P10". Only
     * the first match is removed.
     */
    private synchronized void removeServicesFromList(String aPlayerId) {
        // Called from JOIN_SESSION before joining, so the listener gets onEqualizerLost for the
        // old entry even when the new join then succeeds.
        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmPlayerId().equals(aPlayerId)) {
                if (mEqualizerListener != null) {
                    mEqualizerListener.onEqualizerLost(mCustomServicesDeviceList.get(i).getmPlayerId());
                }
                mCustomServicesDeviceList.remove(i);
                if (mEqualizerMonitor != null) {
                    mEqualizerMonitor.CustomServiceRemovedFromList();
                }
                if (mAudioChannelMonitor != null) {
                    mAudioChannelMonitor.CustomServiceRemovedFromList();
                }
                return;
            }
        }
    }

    /**
     * Matches with contains on the advertised name, so the first entry whose name includes the
     * lost name is removed, even if other entries also match.
     */
    private synchronized void removeServicesFromListUsingAdvertiseName(String aFoundAdevertiseName) {
        CustomAppLog.Log("i", TAG0, "remove Services From List using FoundAdvertiseName: " + aFoundAdevertiseName);

        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
            if (mCustomServicesDeviceList.get(i).getmFoundAdvertiseName().contains(aFoundAdevertiseName)) {
                if (mEqualizerListener != null) {
                    mEqualizerListener.onEqualizerLost(mCustomServicesDeviceList.get(i).getmPlayerId());
                }
                mCustomServicesDeviceList.remove(i);
                if (mEqualizerMonitor != null) {
                    mEqualizerMonitor.CustomServiceRemovedFromList();
                }
                if (mAudioChannelMonitor != null) {
                    mAudioChannelMonitor.CustomServiceRemovedFromList();
                }
                CustomAppLog.Log("e", TAG0, "Service removed using FoundAdvertiseName: list size: " + mCustomServicesDeviceList.size());
                return;
            }
        }
    }

    /**
     * Takes the second-to-last dot-separated part. For example, "svc.name.ABC.x1" splits into four
     * parts, and index 2 gives "ABC". The name must contain at least one dot, otherwise index
     * length-2 is -1 and the array access throws. Trailing empty parts are dropped by split.
     */
    private String getPlayerIdFromFoundAdvertisedName(String aFoundAdvertisedName) {
        String thePlayerId = aFoundAdvertisedName;
        String[] theParts = thePlayerId.split("\\.");
        thePlayerId = theParts[theParts.length - 2];

        CustomAppLog.Log("i", TAG0, "the Player Id: " + thePlayerId);
        return thePlayerId;
    }

    /**
     * All bus work for the client runs here, one message at a time on the looper thread. The
     * attachment and the last proxy and interfaces live in this object and are reused across
     * messages.
     */
    class BusHandler extends Handler {

        /*
         * Advertised name of the service this client looks for.
         */

        private static final String SERVICE_NAME = "com.avempace.mcu.service";
        /**
         * Session port that joinSession contacts on every discovered device, so it must match the
         * port the device binds.
         */
        private static final short CONTACT_PORT = 101;
        private static final String SERVICE_PATH = "/com/avempace/mcu/service";
        /**
         * Preset names are lowercased before they are compared with this key, so "Custom" and
         * "CUSTOM" both mark the custom preset.
         */
        public static final  String sEQUALIZER_CUSTOM_PRESET_KEY = "custom";
        private static final String TAG0 = "custom_service_client";
        private static final String TAG1 = "custom_service_client_equalizer";
        private static final String TAG2 = "custom_service_client_current_equalizer";
        private static final String TAG3 = "custom_service_client_set_custom_preset";
        private static final String TAG5 = "custom_service_client_bus_join_Session";
        private static final String TAG6 = "custom_service_client_bus_exception";
        private static final String TAG7 = "custom_service_client_Bus_Handler";

        /**
         * Each of these interface fields is overwritten by every command that targets a device, so
         * each one points at whichever device was addressed last. setupEqualizerSettings and
         * setupCurrentEqualizer depend on JOIN_SESSION having just pointed
         * mEqualizerServiceInterface at the new device.
         */
        private CustomServiceInterface mSimpleInterface;

        private AutoBootDeepStandByServiceInterface mAutoBootDeepStandByServiceInterface;
        private EqualizerServiceInterface mEqualizerServiceInterface;
        private int mSessionId;
        private boolean mIsStoppingDiscovery;
        private ProxyBusObject mProxyObj;
        /**
         * Null until the first CONNECT runs. After that, the same attachment is kept across
         * DISCONNECT, RECONNECT and restart, and only its connection state changes.
         */
        private BusAttachment mBus;
        /**
         * For command messages, arg1 carries a session id and obj carries the value. JOIN_SESSION
         * instead uses arg1 for the transport mask and obj for the advertised name.
         */
        public static final int CONNECT = 1;
        public static final int JOIN_SESSION = 2;
        public static final int DISCONNECT = 3;
        public static final int SETCHANNEL = 4;
        public static final int GETCHANNEL = 5;
        public static final int SETPRESET = 6;
        public static final int SET_CUSTOM_PRESET = 7;
        public static final int RECONNECT = 8;
        public static final int SET_AUTO_BOOT = 9;
        public static final int SET_DEEP_STANDBY = 10;
        public static final int GET_AUTO_BOOT_CONFIG = 11;

        /**
         * Passed to findAdvertisedNameByTransport so that discovery looks only on the transport
         * this mask selects.
         */
        private static final short TCP_TRANSPORT = 0x0004;

        /**
         * Registered at SERVICE_PATH during the first CONNECT, and passed to
         * registerSignalHandlers after each successful connect, so its annotated methods receive
         * device signals.
         */
        private SignalService mySignalService = new SignalService();

        public BusHandler(Looper looper) {
            super(looper);

            CustomAppLog.Log("i", TAG7, "BusHandler: " + this);

            mIsStoppingDiscovery = false;
        }

        /**
         * Used by SignalService to read the message context of the signal being handled.
         */
        public BusAttachment getmBus() {
            return mBus;
        }


        @Override
        public void handleMessage(Message msg) {
            // Cases run one at a time on the looper. A blocking bus call in one case, such as
            // joinSession or a remote getter, delays every message queued behind it.
            switch (msg.what) {
                case CONNECT:
                /* Connect to an AllJoyn object. */
                {

                    // Runs on every CONNECT, including repeats, before the attachment is created
                    // or connected.
                    DaemonInit.PrepareDaemon(mContext);

                    CustomAppLog.Log("i", TAG7, "mBus Before Creation: " + mBus);

                    if (mBus != null) {
                        CustomAppLog.Log("i", TAG7, "mBus isConnected ? " + mBus.isConnected());
                    }

                    // The attachment, its listener and the bus object registration are set up only
                    // once. Later CONNECT messages skip this block and go straight to the
                    // connection check.
                    if (mBus == null) {
                        mBus = new BusAttachment(CustomServiceClient.class.getPackage().getName(), BusAttachment.RemoteMessage.Receive);

                        // Bus callbacks arrive on AllJoyn threads, so both callbacks hand their
                        // work to this handler. That way the join and the list changes happen on
                        // the looper thread.
                        mBus.registerBusListener(new BusListener() {
                            @Override
                            public void foundAdvertisedName(String name, short transport, String aFoundAdevertiseName) {
                                CustomAppLog.Log("i", TAG0, String.format("MyBusListener.foundAdvertisedName(%s, 0x%04x, %s)", name, transport, aFoundAdevertiseName));

                                Message msg = obtainMessage(JOIN_SESSION, name);

                                // The transport on which the name was found is forwarded in arg1,
                                // and JOIN_SESSION copies it into SessionOpts.transports.
                                msg.arg1 = transport;
                                msg.obj = name;

                                sendMessage(msg);
                            }

                            @Override
                            public void lostAdvertisedName(String name, short transport, String aFoundAdevertiseName) {
                                super.lostAdvertisedName(name, transport, aFoundAdevertiseName);
                                CustomAppLog.Log("i", TAG0, String.format("MyBusListener.lostAdvertisedName(%s, 0x%04x, %s)", name, transport, aFoundAdevertiseName));
                                // Removes the first entry whose advertised name contains the lost
                                // name. Sessions already joined are handled separately by
                                // sessionLost. The list changes only on this handler's thread.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeServicesFromListUsingAdvertiseName(name);
                                    }
                                });
                            }
                        });

                        // A failed registration is only logged. CONNECT still goes on to connect
                        // and register signal handlers.
                        Status status = mBus.registerBusObject(mySignalService, SERVICE_PATH);

                        if (Status.OK != status) {
                            CustomAppLog.Log("i", TAG0, "A1 - BusAttachment.registerBusObject(): " + status);
                        }

                    }

                    CustomAppLog.Log("i", TAG0, "3 - mBus GET UNIQUE NAME EMPTY ----------------->>>>>>>>>>>>>>>: " + mBus.getUniqueName().isEmpty());
                    // Connection, discovery and signal registration happen only when the bus is
                    // not already connected. A repeat CONNECT on a live bus therefore does nothing
                    // beyond the daemon preparation.
                    if(!mBus.isConnected()) {
                        Status status = mBus.connect();
                        CustomAppLog.Log("e", TAG0, "4 - mBus GET UNIQUE NAME: " + mBus.getUniqueName());


                        CustomAppLog.Log("i", TAG0, "BusAttachment.connect(): " + status);


                        if (Status.OK != status) {
                            CustomAppLog.Log("e", TAG0, "*********************  BusAttachment connection error  ****************************" + status);
                            // On a connect failure nothing retries. The bus stays disconnected
                            // until another CONNECT is queued.
                            break;
                        }

                        // A discovery failure is logged only. The bus stays connected, and signal
                        // handlers are still registered on the next line.
                        Status findStatus = mBus.findAdvertisedNameByTransport(SERVICE_NAME, TCP_TRANSPORT);
                        CustomAppLog.Log("i", TAG0, String.format("BusAttachement.findAdvertisedName(%s)", SERVICE_NAME) + findStatus);
                        if (Status.OK != findStatus) {
                            CustomAppLog.Log("e", TAG0, "find Advertised Name error: " + findStatus);
                        }

                        CustomAppLog.Log("i", TAG0, " registerSignalHandlers the Signal Status: " + mBus.registerSignalHandlers(mySignalService));
                    }
                }
                break;

                case JOIN_SESSION: {

                /*
                 * Join the session using the well-known contact port. The session id
                 * returned by joinSession() is used for later calls on the remote object.
                 */
                    SessionOpts sessionOpts = new SessionOpts();
                    // Copies the transport reported with the found name, so the session is
                    // requested on that same transport.
                    sessionOpts.transports = (short) msg.arg1;
                    // Out parameter that joinSession fills in. Before the call it still holds its
                    // initial value, which is what the log line below prints.
                    Mutable.IntegerValue sessionId = new Mutable.IntegerValue();

                    String theFoundAdvertisedName = (String) msg.obj;

                    CustomAppLog.Log("i", TAG0, "Remove Custom Services From List if available: " + theFoundAdvertisedName);
                    // Drops any entry already held for the same player before joining, so
                    // rediscovering a player replaces its entry instead of adding a second one.
                    // Only the first entry whose player id equals this id is removed.
                    removeServicesFromList(getPlayerIdFromFoundAdvertisedName(theFoundAdvertisedName));

                    CustomAppLog.Log("i", TAG0, "Join the session of: " + theFoundAdvertisedName + "with Session Id: " + sessionId.value);

                    if (mBus != null) {
                        CustomAppLog.Log("e", TAG0, "ALLJOYN BUS UNIQUE NAME: " + mBus.getUniqueName());
                    }
                    // Blocks the looper thread until the join succeeds or fails. The
                    // SessionListener passed here belongs to this one session and outlives this
                    // message.
                    Status status = mBus.joinSession(theFoundAdvertisedName, CONTACT_PORT, sessionId, sessionOpts, new SessionListener() {
                        @Override
                        public void sessionLost(int sessionId, int reason) {
                            // Runs on a bus thread. It reads mBus here and posts the actual
                            // removal, so it does not touch the list itself.
                            CustomAppLog.Log("i", TAG0, String.format("MyBusListener.sessionLost(sessionId = %d , reason = %d, UNIQUE NAME = %s)", sessionId, reason, mBus.getUniqueName()));
                            // A lost session removes only the entry holding that session id, and
                            // it notifies the listener and monitors, on this handler's thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    removeServicesFromList(sessionId);
                                }
                            });
                        }

                        @Override
                        public void sessionMemberRemoved(int sessionId, String uniqueName) {
                            // Membership changes are only logged. Only sessionLost changes the
                            // list.
                            super.sessionMemberRemoved(sessionId, uniqueName);
                            CustomAppLog.Log("i", TAG0, "sessionMemberRemoved: SessionId: " + sessionId + " UniqueName: " + uniqueName);
                        }

                        @Override
                        public void sessionMemberAdded(int sessionId, String uniqueName) {
                            super.sessionMemberAdded(sessionId, uniqueName);
                            CustomAppLog.Log("i", TAG0, "sessionMemberAdded: SessionId: " + sessionId + ", UniqueName: " + uniqueName);
                        }
                    });
                    CustomAppLog.Log("i", TAG0, "BusAttachment.joinSession() - sessionId: " + sessionId.value + " Status: " + status);

                    // On success, the order of steps matters: the entry is added first, then the
                    // proxy is built, then the device is queried. The query steps read and write
                    // that entry directly.
                    if (status == Status.OK) {
                    /*
                     * To communicate with an AllJoyn object, we create a ProxyBusObject.
                     * A ProxyBusObject is composed of a name, path, sessionID and interfaces.
                     *
                     * This ProxyBusObject is located at the found advertised name, at
                     * SERVICE_PATH, has the sessionId we recorded from joinSession(), and implements the
                     * service interfaces we defined.
                     */
                        CustomAppLog.Log("i", TAG0, "Joining the session OK for: " + theFoundAdvertisedName);
                        CustomAppLog.Log("i", TAG0, "Put Session in List");

                        String aFoundAdvertisedName = (String) msg.obj;
                        // The entry is keyed by the session id returned from the join, and carries
                        // the full advertised name and the player id derived from it.
                        CustomServiceDevice mCustomServiceDevice = new CustomServiceDevice(sessionId.value, aFoundAdvertisedName, getPlayerIdFromFoundAdvertisedName(aFoundAdvertisedName));

                        // Taken under the same lock the public lookups use, so a reader on another
                        // thread never sees the list mid-change.
                        synchronized (CustomServiceClient.this) {
                            mCustomServicesDeviceList.add(mCustomServiceDevice);
                        }
                        CustomAppLog.Log("e", TAG0, "ServicesListItem Size: " + mCustomServicesDeviceList.size());

                        // Set the link timeout of the joined session.
                        Mutable.IntegerValue linkTimeout = new Mutable.IntegerValue();

                        // Requested link timeout. It is passed as a Mutable because the bus can
                        // write back the value it actually applied, and only the returned status
                        // is logged.
                        linkTimeout.value = 3;

                        CustomAppLog.Log("i", TAG5, "Setting Link TimeOut:" + linkTimeout.value + " to Session Id: " + sessionId.value);
                        
                        CustomAppLog.Log("i", TAG5, "The Link TimeOut is:" + linkTimeout);

                        CustomAppLog.Log("e", TAG5, "The Link TimeOut Status:" + mBus.setLinkTimeout(sessionId.value, linkTimeout));

                        // The proxy is built with all three interfaces, and the three interface
                        // fields now point at this device for the query steps below.
                        mProxyObj = mBus.getProxyBusObject((String) msg.obj, SERVICE_PATH, sessionId.value, new Class<?>[]{CustomServiceInterface.class, EqualizerServiceInterface.class , AutoBootDeepStandByServiceInterface.class});
                        mSimpleInterface = mProxyObj.getInterface(CustomServiceInterface.class);
                        mAutoBootDeepStandByServiceInterface = mProxyObj.getInterface(AutoBootDeepStandByServiceInterface.class);
                        mEqualizerServiceInterface = mProxyObj.getInterface(EqualizerServiceInterface.class);

                        try {
                            // A bus error leaves the channel unset and does not stop the join, so
                            // the boot config and equalizer steps still run.
                            String theContentSource = mSimpleInterface.GetAudioChannel();
                            mCustomServiceDevice.setmAudioChannel(theContentSource);
                        } catch (BusException ex) {
                            CustomAppLog.Log("e", TAG0, "BusException of GetAudioChannel  " + ex);
                        }
                        try {
                            // Expects JSON with "b" and "ds" keys. For example, {"b":"1","ds":"0"}
                            // sets auto boot to 1, deep standby to 0, and marks the device as
                            // supporting both modes.
                            String theBootConfigInfo = mAutoBootDeepStandByServiceInterface.GetBootConfigInfo();
                            CustomAppLog.Log("e", TAG12, "---> theBootConfigInfo: " + theBootConfigInfo);

                            try {
                                JSONObject jsonObj = new JSONObject(theBootConfigInfo);

                                String theAutoBootConfig = jsonObj.getString("b");
                                String theDeepStandByConfig = jsonObj.getString("ds");
                                CustomAppLog.Log("e", TAG12, "theAutoBootConfig: " + theAutoBootConfig);
                                CustomAppLog.Log("e", TAG12, "theDeepStandByConfig: " + theDeepStandByConfig);
                                mCustomServiceDevice.setAutoBootEnabled(Integer.parseInt(theAutoBootConfig));
                                mCustomServiceDevice.setDeepStandByEnabled(Integer.parseInt(theDeepStandByConfig));
                                mCustomServiceDevice.setHasAutoBootAndDeepStandByMode(true);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } catch (BusException ex) {
                            CustomAppLog.Log("e", TAG12, "----> BusException of GET BootConfigInfo  " + ex);
                            // Only an error whose text contains ServiceUnknown marks the device as
                            // lacking these modes. Any other bus error leaves that flag at
                            // whatever CustomServiceDevice starts with.
                            if(ex.toString().contains("ServiceUnknown")){
                                mCustomServiceDevice.setHasAutoBootAndDeepStandByMode(false);
                            }
                        }

                        try {
                            // An unset monitor throws NullPointerException here, and the empty
                            // catch lets the join continue.
                            mEqualizerMonitor.SessionAdded((String) msg.obj);
                        } catch (Exception e) {

                        }
                        try {
                            mAudioChannelMonitor.SessionAdded((String) msg.obj);
                        } catch (Exception e) {

                        }
                        // Presets must be loaded first, because setupCurrentEqualizer searches
                        // this device's preset list by name.
                        setupEqualizerSettings(mCustomServiceDevice);
                        setupCurrentEqualizer(mCustomServiceDevice);

                        // Holds the id of the most recently joined session, whichever device it
                        // belongs to.
                        mSessionId = sessionId.value;
                    } else {
                        // The old entry for this player was already dropped before the join, so a
                        // failed rejoin leaves the player with no entry until it is found again.
                        CustomAppLog.Log("e", TAG0, "Joining the session failed for: " + theFoundAdvertisedName + "Status: " + status);
                    }
                }
                break;

                case DISCONNECT: {
                    /*
                     * Leave all joined sessions and disconnect the bus.
                     */
                    CustomAppLog.Log("e", TAG7, "***********  DISCONNECT ALLJOYN BUS ***************");

                    // Leaves each session the list still holds, but removes no entries and sends
                    // no callbacks. The next CONNECT reuses the attachment.
                    for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
                        CustomAppLog.Log("e", TAG0, "BusAttachment.leaveJoinedSession(): " + mBus.leaveJoinedSession(mCustomServicesDeviceList.get(i).getmSessionId()));
                    }
                    mBus.disconnect();


                    break;
                }
                // Finds the entry by exact session id and builds a fresh proxy, because mProxyObj
                // may point at another device. The loop stops after the first match, and with no
                // match nothing is sent.
                case SETCHANNEL: {

                    CustomAppLog.Log("i", TAG0, "SET CHANNEL");

                    try {
                        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {

                            if (mCustomServicesDeviceList.get(i).getmSessionId() == msg.arg1) {
                                mProxyObj = mBus.getProxyBusObject(mCustomServicesDeviceList.get(i).getmFoundAdvertiseName(), SERVICE_PATH, mCustomServicesDeviceList.get(i).getmSessionId(), new Class<?>[]{CustomServiceInterface.class});
                                mSimpleInterface = mProxyObj.getInterface(CustomServiceInterface.class);
                                mSimpleInterface.SetAudioChannel(msg.obj.toString());

                                CustomAppLog.Log("i", TAG0, "SetContentSource: " + msg.obj.toString() + "Service position: " + i);
                                break;
                            }
                        }

                    } catch (BusException ex) {
                        CustomAppLog.Log("e", TAG0, "SETCHANNEL Error Bus Exception: " + ex);
                    }

                    break;
                }
                // Finds the entry by session id and calls GetAudioChannel on it. The returned
                // value is not stored on the entry.
                case GETCHANNEL: {

                    CustomAppLog.Log("i", TAG0, "GET CHANNEL");

                    try {
                        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {

                            if (mCustomServicesDeviceList.get(i).getmSessionId() == msg.arg1) {
                                mProxyObj = mBus.getProxyBusObject(mCustomServicesDeviceList.get(i).getmFoundAdvertiseName(), SERVICE_PATH, mCustomServicesDeviceList.get(i).getmSessionId(), new Class<?>[]{CustomServiceInterface.class});
                                mSimpleInterface = mProxyObj.getInterface(CustomServiceInterface.class);
                                mSimpleInterface.GetAudioChannel();
                                break;
                            }
                        }

                    } catch (BusException ex) {
                        CustomAppLog.Log("e", TAG0, "Get Channel Error Bus Exception: " + ex);
                    }


                    break;
                }
                // Matching and proxy building work as in SETCHANNEL. If the error text contains
                // ER_BUS_BUS_NOT_STARTED, the local list is cleared and CONNECT is queued, but the
                // preset is not sent again.
                case SETPRESET: {

                    CustomAppLog.Log("i", TAG0, "SET PRESET");

                    try {
                        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {

                            if (mCustomServicesDeviceList.get(i).getmSessionId() == msg.arg1) {
                                mProxyObj = mBus.getProxyBusObject(mCustomServicesDeviceList.get(i).getmFoundAdvertiseName(), SERVICE_PATH, mCustomServicesDeviceList.get(i).getmSessionId(), new Class<?>[]{CustomServiceInterface.class, EqualizerServiceInterface.class});
                                mEqualizerServiceInterface = mProxyObj.getInterface(EqualizerServiceInterface.class);
                                mEqualizerServiceInterface.SetEqualizerPreset(msg.obj.toString());

                                CustomAppLog.Log("i", TAG0, "Set Equalizer Preset: " + msg.obj.toString() + "Service position: " + i);
                                break;
                            }
                        }

                    } catch (BusException ex) {
                        CustomAppLog.Log("e", TAG0, "SET PRESET Error Bus Exception: " + ex);
                        if(ex.toString().contains("ER_BUS_BUS_NOT_STARTED")) {
                            CustomAppLog.Log("e", TAG6, "Error Bus Exception reconnect: " + ex);
                            restartAlljoynBus();
                        }
                    }

                    break;
                }

                // Sends the bands of the entry's stored custom preset. Nothing is sent when no
                // preset named custom was found, which leaves the index at -1, or when that index
                // is outside the current preset list.
                case SET_CUSTOM_PRESET: {

                    CustomAppLog.Log("i", TAG3, "SET Custom PRESET");
                    try {
                        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {

                            if (mCustomServicesDeviceList.get(i).getmSessionId() == msg.arg1) {
                                mProxyObj = mBus.getProxyBusObject(mCustomServicesDeviceList.get(i).getmFoundAdvertiseName(), SERVICE_PATH, mCustomServicesDeviceList.get(i).getmSessionId(), new Class<?>[]{CustomServiceInterface.class, EqualizerServiceInterface.class});
                                mEqualizerServiceInterface = mProxyObj.getInterface(EqualizerServiceInterface.class);
                                int theCustomPresetIndex = mCustomServicesDeviceList.get(i).getmCustomEqualizerIndex();

                                CustomAppLog.Log("e", TAG3, "SET Custom PRESET Custom Equalizer Index: " + theCustomPresetIndex + " theCustomDevice Equalizer List Size: " + mCustomServicesDeviceList.get(i).getmEqualizerList().size());
                                if (theCustomPresetIndex != -1) {
                                    if (theCustomPresetIndex < mCustomServicesDeviceList.get(i).getmEqualizerList().size()) {

                                        EqualizerDataModel theEqualizer = mCustomServicesDeviceList.get(i).getmEqualizerList().get(theCustomPresetIndex);

                                        // Both arrays follow the order of the axis list. For
                                        // example, axes (60, 2.0) and (1000, -1.5) become
                                        // frequencies [60, 1000] and gains [2.0, -1.5], with each
                                        // float widened to double.
                                        double[] theEqualizerCustomFrequency = new double[theEqualizer.getmEqualizerAxisList().size()];
                                        double[] theEqualizerCustomGain = new double[theEqualizer.getmEqualizerAxisList().size()];
                                        for (int j = 0; j < theEqualizer.getmEqualizerAxisList().size(); j++) {
                                            theEqualizerCustomFrequency[j] = theEqualizer.getmEqualizerAxisList().get(j).getmFrequencyValue();
                                            theEqualizerCustomGain[j] = theEqualizer.getmEqualizerAxisList().get(j).getmGainValue();
                                            CustomAppLog.Log("i", TAG3, "Set Custom Equalizer Preset: Custom Gain : " + j + " Gain: " + theEqualizerCustomGain[j]);
                                        }
                                        mEqualizerServiceInterface.SetCustomEqualizerSettings(theEqualizerCustomFrequency, theEqualizerCustomGain);
                                    }
                                }
                                break;
                            }
                        }

                    } catch (BusException ex) {
                        CustomAppLog.Log("e", TAG3, "SET Custom PRESET Error Bus Exception: " + ex);
                        if(ex.toString().contains("ER_BUS_BUS_NOT_STARTED")) {
                            CustomAppLog.Log("e", TAG6, "Error Bus Exception reconnect: " + ex);
                            restartAlljoynBus();
                        }

                    }

                    break;
                }
                // Leaves every listed session and disconnects, then queues CONNECT. Because the
                // bus now reports it is not connected, that CONNECT reconnects and restarts
                // discovery. Entries are not cleared here, and JOIN_SESSION drops a rediscovered
                // player's old entry before joining again.
                case RECONNECT:
                    /*
                     * Leave all joined sessions, disconnect the bus and connect it again.
                     */
                    CustomAppLog.Log("e", TAG7, "***********  RECONNECT ALLJOYN BUS ***************");

                    for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {
                        CustomAppLog.Log("e", TAG7, "BusAttachment.leaveJoinedSession(): " + mBus.leaveJoinedSession(mCustomServicesDeviceList.get(i).getmSessionId()));
                    }
                    mBus.disconnect();
                    CustomAppLog.Log("i", TAG7, "***********  CONNECT ALLJOYN BUS ***************");
                    sendMessage(obtainMessage(CONNECT));

                    break;
                // Parses the value only after the target entry is found. Text that is not a number
                // is sent as 0.
                case SET_AUTO_BOOT: {

                    CustomAppLog.Log("i", TAG12, "SET_AUTO_BOOT");

                    try {
                        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {

                            if (mCustomServicesDeviceList.get(i).getmSessionId() == msg.arg1) {
                                mProxyObj = mBus.getProxyBusObject(mCustomServicesDeviceList.get(i).getmFoundAdvertiseName(), SERVICE_PATH, mCustomServicesDeviceList.get(i).getmSessionId(), new Class<?>[]{AutoBootDeepStandByServiceInterface.class});
                                mAutoBootDeepStandByServiceInterface = mProxyObj.getInterface(AutoBootDeepStandByServiceInterface.class);

                                int theAutoBootValue = 0;

                                try {
                                    theAutoBootValue = Integer.parseInt(msg.obj.toString());
                                } catch(NumberFormatException nfe) {
                                    System.out.println("Could not parse " + nfe);
                                }

                                CustomAppLog.Log("i", TAG12, "SET_AUTO_BOOT: " + theAutoBootValue + "Service position: " + i);
                                mAutoBootDeepStandByServiceInterface.SetAutoBootMode(theAutoBootValue);
                                break;
                            }
                        }

                    } catch (BusException ex) {
                        CustomAppLog.Log("e", TAG12, "SET_AUTO_BOOT Error Bus Exception: " + ex);
                    }

                    break;
                }
                // Same shape as SET_AUTO_BOOT, but it sends the parsed value through
                // SetDeepstandbyMode.
                case SET_DEEP_STANDBY: {
                    CustomAppLog.Log("i", TAG12, "SET_DEEP_STANDBY");

                    try {
                        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {

                            if (mCustomServicesDeviceList.get(i).getmSessionId() == msg.arg1) {
                                mProxyObj = mBus.getProxyBusObject(mCustomServicesDeviceList.get(i).getmFoundAdvertiseName(), SERVICE_PATH, mCustomServicesDeviceList.get(i).getmSessionId(), new Class<?>[]{AutoBootDeepStandByServiceInterface.class});
                                mAutoBootDeepStandByServiceInterface = mProxyObj.getInterface(AutoBootDeepStandByServiceInterface.class);

                                int theDeepStandByValue = 0;

                                try {
                                    theDeepStandByValue = Integer.parseInt(msg.obj.toString());
                                } catch(NumberFormatException nfe) {
                                    System.out.println("Could not parse " + nfe);
                                }

                                CustomAppLog.Log("i", TAG12, "SET_DEEP_STANDBY: " + theDeepStandByValue + "Service position: " + i);
                                mAutoBootDeepStandByServiceInterface.SetDeepstandbyMode(theDeepStandByValue);
                                break;
                            }
                        }

                    } catch (BusException ex) {
                        CustomAppLog.Log("e", TAG12, "SET_DEEP_STANDBY Error Bus Exception: " + ex);
                    }

                    break;
                }
                // Re-reads the boot config, stores it on the entry, and reports both values to the
                // auto-boot monitor from the handler thread. The monitor is called without a null
                // check.
                case GET_AUTO_BOOT_CONFIG: {

                    CustomAppLog.Log("i", TAG12, "GET_AUTO_BOOT_CONFIG");

                    try {
                        for (int i = 0; i < mCustomServicesDeviceList.size(); i++) {

                            if (mCustomServicesDeviceList.get(i).getmSessionId() == msg.arg1) {

                                CustomAppLog.Log("i", TAG12, "Session Id:" + msg.arg1);

                                mProxyObj = mBus.getProxyBusObject(mCustomServicesDeviceList.get(i).getmFoundAdvertiseName(), SERVICE_PATH, mCustomServicesDeviceList.get(i).getmSessionId(), new Class<?>[]{CustomServiceInterface.class, EqualizerServiceInterface.class, AutoBootDeepStandByServiceInterface.class});
                                mAutoBootDeepStandByServiceInterface = mProxyObj.getInterface(AutoBootDeepStandByServiceInterface.class);

                                CustomAppLog.Log("i", TAG12, "GET_AUTO_BOOT_CONFIG CALLED ");


                                String theBootConfigInfo = mAutoBootDeepStandByServiceInterface.GetBootConfigInfo();

                                CustomAppLog.Log("i", TAG12, "GET_AUTO_BOOT_CONFIG: " + theBootConfigInfo + "Service position: " + i);

                                try {
                                    JSONObject jsonObj = new JSONObject(theBootConfigInfo);

                                    // Same JSON keys as the initial read during the join. The two
                                    // values are parsed with Integer.parseInt before they are
                                    // stored.
                                    String theAutoBootConfig = jsonObj.getString("b");
                                    String theDeepStandByConfig = jsonObj.getString("ds");
                                    CustomAppLog.Log("i", TAG12, "GET_AUTO_BOOT_CONFIG theAutoBootConfig: " + theAutoBootConfig);
                                    CustomAppLog.Log("i", TAG12, "GET_AUTO_BOOT_CONFIG theDeepStandByConfig: " + theDeepStandByConfig);
                                    mCustomServicesDeviceList.get(i).setAutoBootEnabled(Integer.parseInt(theAutoBootConfig));
                                    mCustomServicesDeviceList.get(i).setDeepStandByEnabled(Integer.parseInt(theDeepStandByConfig));
                                    mCustomServicesDeviceList.get(i).setHasAutoBootAndDeepStandByMode(true);
                                    mAutoBootDeepStandByMonitor.onAutoBootChanged(mCustomServicesDeviceList.get(i).isAutoBootEnabled(), mCustomServicesDeviceList.get(i).getmPlayerId());
                                    mAutoBootDeepStandByMonitor.onDeepStandByChanged(mCustomServicesDeviceList.get(i).isDeepStandByEnabled(), mCustomServicesDeviceList.get(i).getmPlayerId());


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                break;
                            }
                        }

                    } catch (BusException ex) {
                        CustomAppLog.Log("e", TAG12, "GET_AUTO_BOOT_CONFIG Error Bus Exception: " + ex);
                    }

                    break;
                }
            }
        }

        /**
         * Makes one remote call for the preset list, then one more per preset for its bands. For
         * example, presets "Flat" and "Custom" need three calls and set the custom index to 1. Any
         * exception aborts the whole setup: the entry keeps its old list, and neither the listener
         * nor the monitor is told.
         */
        private void setupEqualizerSettings(CustomServiceDevice aCustomServiceDevice) {
            try {
                ArrayList<EqualizerDataModel> theEqualizerList = new ArrayList<EqualizerDataModel>();

                String theEqualizerPresetList = mEqualizerServiceInterface.GetEqualizerPresetList();

                CustomAppLog.Log("i", TAG1, " Get Equalizer PresetList: " + theEqualizerPresetList);

                JSONObject theJsonObj = new JSONObject(theEqualizerPresetList);
                // Expects the top-level object to hold a "presets" array of objects, each with a
                // "name" string.
                JSONArray theJsonArray = theJsonObj.getJSONArray("presets");
                for (int i = 0; i < theJsonArray.length(); i++) {
                    JSONObject theJsonObject = theJsonArray.getJSONObject(i);
                    String theJsonName = theJsonObject.getString("name");
                    CustomAppLog.Log("e", TAG1, "Player Id: " + aCustomServiceDevice.getmPlayerId() + " and Json object: " + i + " and Preset Name is : " + theJsonName);

                    String theEqualizerSetting = mEqualizerServiceInterface.GetEqualizerPresetSetting(theJsonName);
                    JSONObject theJsonEqualizerSettingObj = new JSONObject(theEqualizerSetting);
                    // Expects each preset's settings to hold a "frequency" array of objects with
                    // "fr" and "val" strings, which are parsed as floats.
                    JSONArray theJsonEqualizerSettingArray = theJsonEqualizerSettingObj.getJSONArray("frequency");

                    ArrayList<EqualizerAxisDataModel> mEqualizerAxisList = new ArrayList<EqualizerAxisDataModel>();
                    for (int j = 0; j < theJsonEqualizerSettingArray.length(); j++) {
                        JSONObject EqualizerAxisJsonObj = theJsonEqualizerSettingArray.getJSONObject(j);
                        String theFrequencyValue = EqualizerAxisJsonObj.getString("fr");
                        String theGainValue = EqualizerAxisJsonObj.getString("val");
                        mEqualizerAxisList.add(new EqualizerAxisDataModel(Float.parseFloat(theFrequencyValue), Float.parseFloat(theGainValue)));
                    }
                    // If several presets match the key, the last one wins, because each match
                    // overwrites the stored index.
                    if(theJsonName.toLowerCase().equals(sEQUALIZER_CUSTOM_PRESET_KEY)){
                        aCustomServiceDevice.setmCustomEqualizerIndex(i);
                    }
                    theEqualizerList.add(new EqualizerDataModel(theJsonName, mEqualizerAxisList));

                }
                // The new list replaces the old one only after every preset has been parsed, so an
                // entry never holds a half-built list.
                aCustomServiceDevice.setmEqualizerList(theEqualizerList);
                if (mEqualizerListener != null) {
                    mEqualizerListener.onEqualizerAdded(aCustomServiceDevice.getmPlayerId());
                }
                if (mEqualizerMonitor != null) {
                    mEqualizerMonitor.onEqualizerAdded();
                }

            } catch (Exception e) {
                CustomAppLog.Log("e", TAG1, "Equalizer Exception: " + e);
            }

        }

        /**
         * Uses an exact, case-sensitive name match. When no preset matches, or the call fails, the
         * current setting and its index keep their previous values.
         */
        private void setupCurrentEqualizer(CustomServiceDevice aCustomServiceDevice) {

            try {
                String theCurrentEqualizer = mEqualizerServiceInterface.GetCurrentEqualizerSetting();
                for (int i = 0; i < aCustomServiceDevice.getmEqualizerList().size(); i++) {
                    if (aCustomServiceDevice.getmEqualizerList().get(i).getmName().equals(theCurrentEqualizer)) {
                        aCustomServiceDevice.setmCurrentEqualizerSetting(aCustomServiceDevice.getmEqualizerList().get(i));
                        aCustomServiceDevice.setmCurrentEqualizerIndex(i);
                        CustomAppLog.Log("i", TAG2, " setup Current Equalizer: " + aCustomServiceDevice.getmEqualizerList().get(i).getmName());

                        return;
                    }
                }

            } catch (Exception e) {
                CustomAppLog.Log("i", TAG2, " setup CurrentEqualizer exception: " + e);
            }

        }

    }

    /**
     * Registered as the local bus object so that device signals reach the four annotated handlers.
     * The remaining methods only satisfy the interfaces and return null or do nothing.
     */
    class SignalService implements CustomServiceInterface, EqualizerServiceInterface , AutoBootDeepStandByServiceInterface, BusObject {

        @Override
        @BusSignalHandler(iface = "com.avempace.mcu.sample", signal = "AudioChannelChanged")
        public void AudioChannelChanged(String newChannel) throws BusException {

            // The session id is taken from the context of the message being dispatched, so it is
            // valid only inside this handler call.
            int sessionId = mBusHandler.getmBus().getMessageContext().sessionId;

            CustomServiceDevice theCustomDevice = getCustomServiceDevice(sessionId);

            if (theCustomDevice != null) {
                theCustomDevice.setmAudioChannel(newChannel);
                // The audio channel monitor is told only when one is set.
                AudioChannelMonitor theMonitor = mAudioChannelMonitor;
                if (theMonitor != null) {
                    theMonitor.AudioChannelChanged(newChannel, theCustomDevice.getmFoundAdvertiseName());
                }
                CustomAppLog.Log("e", TAG0, "AudioChannelChanged: " + newChannel + " aFoundAdevertiseName: " + theCustomDevice.getmFoundAdvertiseName());
            }

        }

        @Override
        public String GetAudioChannel() throws BusException {

            return null;
        }

        @Override
        public void SetAudioChannel(String contentSource) throws BusException {

        }


        /**
         * Parses JSON shaped like {"preset":name,"frequency":[{"fr":...,"val":...}]} and makes it
         * the device's current setting, then finds that preset's index by exact name. Any parse
         * error is caught and logged, and a signal from an unknown session is parsed but not
         * stored.
         */
        @Override
        @BusSignalHandler(iface = "com.avempace.equalizer.setting", signal = "EqualizerPresetChanged")
        public void EqualizerPresetChanged(String preset) throws BusException {

            int sessionId = mBusHandler.getmBus().getMessageContext().sessionId;

            CustomServiceDevice theCustomDevice = getCustomServiceDevice(sessionId);
            JSONObject theJsonObj = null;

            try {
                theJsonObj = new JSONObject(preset);
                JSONArray theJsonArray = theJsonObj.getJSONArray("frequency");
                String theJsonName = theJsonObj.getString("preset");

                CustomAppLog.Log("e", TAG1, " thePresetName : " + theJsonName);

                ArrayList<EqualizerAxisDataModel> theEqualizerAxisList = new ArrayList<EqualizerAxisDataModel>();

                for (int j = 0; j < theJsonArray.length(); j++) {
                    JSONObject EqualizerAxisJsonObj = theJsonArray.getJSONObject(j);
                    String theFrequencyValue = EqualizerAxisJsonObj.getString("fr");
                    String theGainValue = EqualizerAxisJsonObj.getString("val");
                    theEqualizerAxisList.add(new EqualizerAxisDataModel(Float.parseFloat(theFrequencyValue), Float.parseFloat(theGainValue)));
                }
                EqualizerDataModel theEqualizer = new EqualizerDataModel(theJsonName, theEqualizerAxisList);

                if (theCustomDevice != null) {
                    theCustomDevice.setmCurrentEqualizerSetting(theEqualizer);

                    for (int i = 0; i < theCustomDevice.getmEqualizerList().size(); i++) {
                        String theNameInTheList = theCustomDevice.getmEqualizerList().get(i).getmName();
                        CustomAppLog.Log("e", TAG0, "Equalizer Changed: the Preset Name: " + theJsonName + " , Name in the list: " + theNameInTheList);
                        if (theNameInTheList.equals(theJsonName)) {
                            theCustomDevice.setmCurrentEqualizerIndex(i);
                            CustomAppLog.Log("e", TAG0, "set mCurrent Equalizer Index: " + i);
                            // Only the custom preset's stored bands are replaced, so a later
                            // SET_CUSTOM_PRESET sends back the bands the device last reported.
                            if (theJsonName.toLowerCase().equals(BusHandler.sEQUALIZER_CUSTOM_PRESET_KEY)) {
                                theCustomDevice.getmEqualizerList().get(i).setmEqualizerAxisList(theEqualizerAxisList);
                            }
                            break;
                        }
                    }
                    // The monitor receives the raw JSON text and the device's advertised name. It
                    // is called without a null check, inside the try block above.
                    mEqualizerMonitor.EqualizerPresetChanged(preset, theCustomDevice.getmFoundAdvertiseName());
                    CustomAppLog.Log("e", TAG0, "EqualizerPresetChanged: " + preset + " aFoundAdevertiseName: " + theCustomDevice.getmFoundAdvertiseName());
                }
            } catch (Exception e) {
                CustomAppLog.Log("i", TAG0, " Equalizer Preset Changed exception: " + e);

            }

        }

        @Override
        public String GetCurrentEqualizerSetting() throws BusException {

            return null;
        }

        @Override
        public String GetBootConfigInfo() throws BusException {
            return null;
        }

        @Override
        @BusSignalHandler(iface = "com.avempace.boot.config", signal = "DeepstandbyModeChanged")
        public void DeepstandbyModeChanged(int onVal) throws BusException {
            CustomAppLog.Log("i",TAG12, "DeepstandbyModeChanged " + onVal);

            int sessionId = mBusHandler.getmBus().getMessageContext().sessionId;

            CustomServiceDevice theCustomDevice = getCustomServiceDevice(sessionId);

            if (theCustomDevice != null) {
                // Only the value 1 counts as enabled. For example, 0 or 2 both give false. The
                // stored flag on the entry is not updated here, only the monitor is told.
                boolean theDeepStandBy = onVal == 1;
                AutoBootDeepStandByMonitor theMonitor = mAutoBootDeepStandByMonitor;
                if (theMonitor != null) {
                    theMonitor.onDeepStandByChanged(theDeepStandBy, theCustomDevice.getmPlayerId());
                }
            }
        }

        @Override
        @BusSignalHandler(iface = "com.avempace.boot.config", signal = "AutoBootModeChanged")
        public void AutoBootModeChanged(int onVal) throws BusException {

            CustomAppLog.Log("i",TAG12, "AutoBootModeChanged " + onVal);
            int sessionId = mBusHandler.getmBus().getMessageContext().sessionId;

            CustomServiceDevice theCustomDevice = getCustomServiceDevice(sessionId);

            if (theCustomDevice != null) {
                // Same mapping as deep standby: 1 means enabled, and the result is passed to
                // onAutoBootChanged.
                boolean theDeepStandBy = onVal == 1;
                AutoBootDeepStandByMonitor theMonitor = mAutoBootDeepStandByMonitor;
                if (theMonitor != null) {
                    theMonitor.onAutoBootChanged(theDeepStandBy, theCustomDevice.getmPlayerId());
                }
            }
        }

        /**
         * Stubs for the remaining interface methods, which this object never serves. The getters
         * return null.
         */
        @Override
        public void SetEqualizerPreset(String preset) throws BusException {

        }

        @Override
        public String GetEqualizerPresetSetting(String preset) throws BusException {
            return null;
        }

        @Override
        public String GetEqualizerPresetList() throws BusException {

            return null;
        }

        @Override
        public void SetCustomEqualizerSettings(double[] frequency, double[] gains) throws BusException {
        }

        @Override
        public void SetAutoBootMode(int auto) throws BusException {

        }

        @Override
        public void SetDeepstandbyMode(int deepstandby) throws BusException {

        }
    }


}
