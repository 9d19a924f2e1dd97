/*
 * Not part of AllJoyn: the speakers that the stand-in bus reaches, each a simulation of a speaker's
 * custom services held in memory, answering through ProxyBusObject.getInterface:
 * - com.avempace.mcu.sample: the audio channel ("stereo" at first), signal AudioChannelChanged;
 * - com.avempace.equalizer.setting: presets of six bands (gains -6..6), "Custom" set by
 *   SetCustomEqualizerSettings, signal EqualizerPresetChanged carrying the new preset's JSON;
 * - com.avempace.boot.config: auto boot (0) and deep standby (1), signals AutoBootModeChanged and
 *   DeepstandbyModeChanged.
 * Every Set emits its signal with the new value. The registry is keyed by player id; a speaker
 * advertises "com.avempace.mcu.service.<id>.sim" (so the id must hold no dot). It starts with the ids
 * of the system property "alljoyn.speakers" (comma separated), if set; the speaker SDK stand-in
 * adds each speaker it has on the network. add and remove change it at run time, and connected buses hear of it (found/lost name, lost session).
 */
package org.alljoyn.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SimulatedSpeaker {

    public static final String SERVICE_NAME = "com.avempace.mcu.service";
    public static final short SESSION_PORT = 101;
    public static final String OBJECT_PATH = "/com/avempace/mcu/service";

    private static final String CHANNEL_INTERFACE = "com.avempace.mcu.sample";
    private static final String EQUALIZER_INTERFACE = "com.avempace.equalizer.setting";
    private static final String BOOT_INTERFACE = "com.avempace.boot.config";
    private static final String CUSTOM_PRESET = "Custom";
    private static final double[] FREQUENCIES = {60, 250, 1000, 4000, 8000, 16000};

    private static final Map<String, SimulatedSpeaker> sSpeakers = new LinkedHashMap<String, SimulatedSpeaker>();

    static {
        for (String theId : System.getProperty("alljoyn.speakers", "").split(",")) {
            if (!theId.trim().isEmpty()) {
                sSpeakers.put(theId.trim(), new SimulatedSpeaker(theId.trim()));
            }
        }
    }

    private final String mId;
    private final String mAdvertisedName;
    private String mAudioChannel = "stereo";
    private final Map<String, double[][]> mPresets = new LinkedHashMap<String, double[][]>();
    private String mCurrentPreset = "Flat";
    private int mAutoBootMode = 0;
    private int mDeepStandbyMode = 1;

    private SimulatedSpeaker(String anId) {
        mId = anId;
        mAdvertisedName = SERVICE_NAME + "." + anId + ".sim";
        addPreset("Flat", 0, 0, 0, 0, 0, 0);
        addPreset("Rock", 4, 2, -1, 1, 3, 4);
        addPreset("Pop", -1, 1, 3, 2, 0, -1);
        addPreset("Jazz", 3, 1.5, 0, 1, 2, 2.5);
        addPreset(CUSTOM_PRESET, 0, 0, 0, 0, 0, 0);
    }

    private void addPreset(String aName, double... aGains) {
        mPresets.put(aName, new double[][]{FREQUENCIES.clone(), aGains});
    }

    /** Adds a speaker (or returns the one with this id); connected buses that look for it find it. */
    public static SimulatedSpeaker add(String anId) {
        SimulatedSpeaker theSpeaker;
        synchronized (sSpeakers) {
            theSpeaker = sSpeakers.get(anId);
            if (theSpeaker != null) {
                return theSpeaker;
            }
            theSpeaker = new SimulatedSpeaker(anId);
            sSpeakers.put(anId, theSpeaker);
        }
        BusAttachment.speakerAdded(theSpeaker);
        return theSpeaker;
    }

    /** Removes a speaker: its sessions are lost and its name is lost to the buses that found it. */
    public static void remove(String anId) {
        SimulatedSpeaker theSpeaker;
        synchronized (sSpeakers) {
            theSpeaker = sSpeakers.remove(anId);
        }
        if (theSpeaker != null) {
            BusAttachment.speakerRemoved(theSpeaker);
        }
    }

    public static SimulatedSpeaker get(String anId) {
        synchronized (sSpeakers) {
            return sSpeakers.get(anId);
        }
    }

    public static List<SimulatedSpeaker> all() {
        synchronized (sSpeakers) {
            return new ArrayList<SimulatedSpeaker>(sSpeakers.values());
        }
    }

    static SimulatedSpeaker byAdvertisedName(String aName) {
        for (SimulatedSpeaker theSpeaker : all()) {
            if (theSpeaker.mAdvertisedName.equals(aName)) {
                return theSpeaker;
            }
        }
        return null;
    }

    public String getId() {
        return mId;
    }

    public String getAdvertisedName() {
        return mAdvertisedName;
    }

    /** A bus method call on this speaker's object; signals go out after the state has changed. */
    Object call(String anInterface, String aMember, Object[] anArgs) throws BusException {
        String theSignal = null;
        Object theValue = null;
        Object theResult = null;
        synchronized (this) {
            switch (anInterface + "." + aMember) {
                case CHANNEL_INTERFACE + ".GetAudioChannel":
                    theResult = mAudioChannel;
                    break;
                case CHANNEL_INTERFACE + ".SetAudioChannel":
                    mAudioChannel = (String) anArgs[0];
                    theSignal = "AudioChannelChanged";
                    theValue = mAudioChannel;
                    break;
                case EQUALIZER_INTERFACE + ".GetEqualizerPresetList":
                    StringBuilder theList = new StringBuilder();
                    for (String theName : mPresets.keySet()) {
                        theList.append(theList.length() > 0 ? "," : "").append("{\"name\":\"").append(theName).append("\"}");
                    }
                    theResult = "{\"presets\":[" + theList + "]}";
                    break;
                case EQUALIZER_INTERFACE + ".GetEqualizerPresetSetting":
                    theResult = "{" + bandsJson(presetOf((String) anArgs[0])) + "}";
                    break;
                case EQUALIZER_INTERFACE + ".GetCurrentEqualizerSetting":
                    theResult = mCurrentPreset;
                    break;
                case EQUALIZER_INTERFACE + ".SetEqualizerPreset":
                    presetOf((String) anArgs[0]);
                    mCurrentPreset = (String) anArgs[0];
                    theSignal = "EqualizerPresetChanged";
                    break;
                case EQUALIZER_INTERFACE + ".SetCustomEqualizerSettings":
                    double[] theFrequencies = (double[]) anArgs[0];
                    double[] theGains = (double[]) anArgs[1];
                    if (theFrequencies.length != theGains.length) {
                        throw new BusException("ER_BUS_BAD_VALUE frequencies and gains differ in length");
                    }
                    mPresets.put(CUSTOM_PRESET, new double[][]{theFrequencies.clone(), theGains.clone()});
                    mCurrentPreset = CUSTOM_PRESET;
                    theSignal = "EqualizerPresetChanged";
                    break;
                case BOOT_INTERFACE + ".GetBootConfigInfo":
                    theResult = "{\"b\":\"" + mAutoBootMode + "\",\"ds\":\"" + mDeepStandbyMode + "\"}";
                    break;
                case BOOT_INTERFACE + ".SetAutoBootMode":
                    mAutoBootMode = (Integer) anArgs[0];
                    theSignal = "AutoBootModeChanged";
                    theValue = mAutoBootMode;
                    break;
                case BOOT_INTERFACE + ".SetDeepstandbyMode":
                    mDeepStandbyMode = (Integer) anArgs[0];
                    theSignal = "DeepstandbyModeChanged";
                    theValue = mDeepStandbyMode;
                    break;
                default:
                    throw new BusException("ER_BUS_NO_SUCH_MEMBER " + anInterface + "." + aMember);
            }
            if ("EqualizerPresetChanged".equals(theSignal)) {
                theValue = "{\"preset\":\"" + mCurrentPreset + "\"," + bandsJson(mPresets.get(mCurrentPreset)) + "}";
            }
        }
        if (theSignal != null) {
            BusAttachment.signal(this, anInterface, theSignal, theValue);
        }
        return theResult;
    }

    private double[][] presetOf(String aName) throws BusException {
        double[][] thePreset = mPresets.get(aName);
        if (thePreset == null) {
            throw new BusException("ER_BUS_REPLY_IS_ERROR_MESSAGE unknown preset " + aName);
        }
        return thePreset;
    }

    /** "frequency":[{"fr":"60.0","val":"0.0"},...] */
    private static String bandsJson(double[][] aPreset) {
        StringBuilder theJson = new StringBuilder("\"frequency\":[");
        for (int i = 0; i < aPreset[0].length; i++) {
            theJson.append(i > 0 ? "," : "").append("{\"fr\":\"").append(aPreset[0][i]).append("\",\"val\":\"").append(aPreset[1][i]).append("\"}");
        }
        return theJson.append("]").toString();
    }
}
