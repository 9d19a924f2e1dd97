/*
 * Stand-in for the speaker SDK (a device). No speaker is reached: the speakers named in
 * speakers.properties beside this file (or in the file that the system property allplay.speakers
 * names) are simulated in memory. Onboarded speakers are found when the SDK starts, each in a zone
 * of its own; unconfigured ones are found by an onboarding scan. Every request of the app takes
 * effect at once and comes back, as the real SDK's events do, through IControllerEventListener on
 * the SDK's own background thread, which also plays the time of the simulation (track ends,
 * firmware progress, reboots, onboarding steps).
 */
package com.qualcomm.qce.allplay.controllersdk;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** The controller: finds the speakers, their zones and the unconfigured devices. */
public class PlayerManager {
    /** Guards the state of every simulated speaker, zone and playlist. */
    static final Object LOCK = new Object();
    static final String CONFIG_PROPERTY = "allplay.speakers";
    /** How long a speaker takes to answer, to reboot, and one step of onboarding or an update. */
    static final long ANSWER_MS = 300, REBOOT_MS = 3000, STEP_MS = 700;

    /** A call of the listener, made on the SDK's thread. */
    interface Event {
        void fire(IControllerEventListener aListener);
    }

    private static PlayerManager sInstance;

    final Properties mConfig;
    private final ScheduledExecutorService mThread = Executors.newSingleThreadScheduledExecutor(aTask -> {
        Thread theThread = new Thread(aTask, "AllPlay SDK");
        theThread.setDaemon(true);
        return theThread;
    });
    private volatile IControllerEventListener mListener;
    private volatile boolean mStarted;
    private boolean mScanning;
    volatile boolean mOnboarding;
    /** The devices found; unconfigured devices that no scan has found yet wait in mUnfound. */
    final List<Device> mDevices = new ArrayList<>();
    final List<Device> mUnfound = new ArrayList<>();
    final List<Zone> mZones = new ArrayList<>();

    public static synchronized PlayerManager getInstance(Context aContext) {
        if (sInstance == null) {
            sInstance = new PlayerManager(loadConfig());
        }
        return sInstance;
    }

    private static Properties loadConfig() {
        Properties theConfig = new Properties();
        String thePath = System.getProperty(CONFIG_PROPERTY);
        try (InputStream theInput = thePath != null ? new FileInputStream(thePath)
                : PlayerManager.class.getResourceAsStream("speakers.properties")) {
            if (theInput != null) {
                theConfig.load(theInput);
            }
        } catch (IOException e) {
            System.err.println("AllPlay SDK: cannot read the speakers: " + e);
        }
        return theConfig;
    }

    private PlayerManager(Properties aConfig) {
        mConfig = aConfig;
        for (String theId : aConfig.getProperty("speakers", "").split(",")) {
            if (theId.trim().isEmpty()) {
                continue;
            }
            Device theDevice = new Device(this, theId.trim());
            if (theDevice.isOnboarded()) {
                // the same speaker answers on the custom-service bus (the AllJoyn stand-in)
                org.alljoyn.bus.SimulatedSpeaker.add(theDevice.getID());
                mDevices.add(theDevice);
                mZones.add(new Zone(this, theDevice.mPlayer));
            } else {
                mUnfound.add(theDevice);
            }
        }
        mThread.scheduleWithFixedDelay(this::tick, 1, 1, TimeUnit.SECONDS);
    }

    /** Hands an event to the listener on the SDK's thread, while the SDK runs. */
    void post(Event anEvent) {
        later(() -> {
            IControllerEventListener theListener = mListener;
            if (mStarted && theListener != null) {
                anEvent.fire(theListener);
            }
        }, 0);
    }

    /** Runs a step of the simulation on the SDK's thread after the given time. */
    void later(Runnable aStep, long aDelayMs) {
        mThread.schedule(() -> {
            try {
                aStep.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, aDelayMs, TimeUnit.MILLISECONDS);
    }

    IControllerEventListener getListener() {
        return mListener;
    }

    public void setControllerEventListener(IControllerEventListener aListener) {
        mListener = aListener;
    }

    /** Starts finding the speakers: each device and zone is announced again. */
    public void start() {
        synchronized (LOCK) {
            if (mStarted) {
                return;
            }
            mStarted = true;
            for (Device theDevice : mDevices) {
                // the speakers answer the search after a while, as they do on a network
                later(() -> post(l -> l.onDeviceAdded(theDevice)), ANSWER_MS);
            }
            announceZones();
        }
    }

    public void stop() {
        synchronized (LOCK) {
            mStarted = false;
            mScanning = false;
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isOnboarding() {
        return mOnboarding;
    }

    public void refreshPlayerList() {
        synchronized (LOCK) {
            announceZones();
        }
    }

    private void announceZones() {
        for (Zone theZone : mZones) {
            post(l -> l.onZoneAdded(theZone));
        }
    }

    public void startOnboardingScan() {
        synchronized (LOCK) {
            mScanning = true;
        }
        later(this::findUnconfigured, ANSWER_MS);
    }

    public void stopOnboardingScan() {
        synchronized (LOCK) {
            mScanning = false;
        }
    }

    /** A running scan finds the unconfigured devices' access points. */
    void findUnconfigured() {
        synchronized (LOCK) {
            if (!mScanning || !mStarted) {
                return;
            }
            for (Device theDevice : mUnfound) {
                mDevices.add(theDevice);
                post(l -> l.onDeviceAdded(theDevice));
            }
            mUnfound.clear();
        }
    }

    public List<Device> getAllDevices() {
        synchronized (LOCK) {
            return mStarted ? new ArrayList<>(mDevices) : new ArrayList<>();
        }
    }

    public List<Zone> getAvailableZones() {
        synchronized (LOCK) {
            return mStarted ? new ArrayList<>(mZones) : new ArrayList<>();
        }
    }

    public List<Player> getAllPlayers() {
        List<Player> thePlayers = new ArrayList<>();
        for (Zone theZone : getAvailableZones()) {
            thePlayers.addAll(theZone.getPlayers());
        }
        Collections.sort(thePlayers);
        return thePlayers;
    }

    /** Every simulated speaker takes part in party mode, so any of them may join any zone. */
    public List<Player> getPartyModeEnabledPlayers() {
        return getAllPlayers();
    }

    /**
     * The zone gets exactly the given players: players from other zones leave them (a zone left
     * empty is removed), and players that the list leaves out get a zone of their own.
     */
    public Error editZone(Zone aZone, List<Player> aPlayers) {
        synchronized (LOCK) {
            if (!mZones.contains(aZone)) {
                return Error.INVALID_OBJECT;
            }
            if (aPlayers.isEmpty()) {
                return deleteZone(aZone);
            }
            for (Player thePlayer : aPlayers) {
                if (thePlayer.mZone != aZone) {
                    if (thePlayer.mZone != null) {
                        leaveZone(thePlayer);
                    }
                    thePlayer.mZone = aZone;
                    aZone.mPlayers.add(thePlayer);
                }
            }
            for (Player thePlayer : new ArrayList<>(aZone.mPlayers)) {
                if (!aPlayers.contains(thePlayer)) {
                    leaveZone(thePlayer);
                    addZone(thePlayer);
                }
            }
            post(l -> l.onZonePlayersListChanged(aZone));
            return Error.NONE;
        }
    }

    /** The zone goes, and each of its players gets a zone of its own. */
    public Error deleteZone(Zone aZone) {
        synchronized (LOCK) {
            if (!mZones.remove(aZone)) {
                return Error.INVALID_OBJECT;
            }
            post(l -> l.onZoneRemoved(aZone));
            for (Player thePlayer : aZone.mPlayers) {
                addZone(thePlayer);
            }
            return Error.NONE;
        }
    }

    void addZone(Player aPlayer) {
        Zone theZone = new Zone(this, aPlayer);
        mZones.add(theZone);
        post(l -> l.onZoneAdded(theZone));
    }

    /** A zone takes the ID of its lead player, so the ID changes when the lead leaves. */
    void leaveZone(Player aPlayer) {
        Zone theZone = aPlayer.mZone;
        aPlayer.mZone = null;
        theZone.mPlayers.remove(aPlayer);
        if (theZone.mPlayers.isEmpty()) {
            mZones.remove(theZone);
            theZone.stopPlayback();
            post(l -> l.onZoneRemoved(theZone));
            return;
        }
        String theOldId = theZone.mId;
        theZone.mId = theZone.mPlayers.get(0).getID();
        if (!theOldId.equals(theZone.mId)) {
            post(l -> l.onZoneIDChanged(theZone, theOldId));
        }
        post(l -> l.onZonePlayersListChanged(theZone));
    }

    /** A reboot: the speaker drops off the network and comes back, unconfigured after a reset. */
    void restart(Device aDevice, boolean isReset) {
        synchronized (LOCK) {
            if (!mDevices.remove(aDevice)) {
                return;
            }
            post(l -> l.onDeviceRemoved(aDevice));
            if (aDevice.mPlayer != null && aDevice.mPlayer.mZone != null) {
                leaveZone(aDevice.mPlayer);
            }
        }
        later(() -> {
            synchronized (LOCK) {
                if (isReset) {
                    aDevice.reset();
                    mUnfound.add(aDevice);
                    findUnconfigured();
                } else {
                    mDevices.add(aDevice);
                    post(l -> l.onDeviceAdded(aDevice));
                    addZone(aDevice.mPlayer);
                }
            }
        }, REBOOT_MS);
    }

    private void tick() {
        synchronized (LOCK) {
            for (Zone theZone : new ArrayList<>(mZones)) {
                theZone.advanceAtTrackEnd();
            }
        }
    }
}
