/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The playing side of an onboarded speaker; it shares its ID and name with its Device. */
public class Player implements Comparable<Player> {
    static final int MAX_VOLUME = 100;
    private static final int START_VOLUME = 40;

    private final Device mDevice;
    Zone mZone;
    private int mVolume = START_VOLUME;
    private final List<String> mInputs;
    private String mActiveInput;

    Player(Device aDevice, String anInputList) {
        mDevice = aDevice;
        mInputs = new ArrayList<>(Arrays.asList(anInputList.split(",")));
        mActiveInput = mInputs.get(0);
    }

    public String getID() {
        return mDevice.getID();
    }

    public String getDisplayName() {
        return mDevice.getDisplayName();
    }

    public int getVolume() {
        synchronized (PlayerManager.LOCK) {
            return mVolume;
        }
    }

    public int getMaxVolume() {
        return MAX_VOLUME;
    }

    public Error setVolume(int aLevel) {
        synchronized (PlayerManager.LOCK) {
            if (mZone == null) {
                return Error.INVALID_OBJECT;
            }
            mVolume = Math.max(0, Math.min(aLevel, MAX_VOLUME));
            int theLevel = mVolume;
            mDevice.mManager.post(l -> l.onPlayerVolumeStateChanged(this, theLevel));
            return Error.NONE;
        }
    }

    public List<String> getInputSelectorList() {
        return new ArrayList<>(mInputs);
    }

    public String getActiveInputSelector() {
        synchronized (PlayerManager.LOCK) {
            return mActiveInput;
        }
    }

    /** Switches the speaker to one of its inputs. */
    public Error setInputSelector(String anInput) {
        synchronized (PlayerManager.LOCK) {
            if (mZone == null) {
                return Error.INVALID_OBJECT;
            }
            if (!mInputs.contains(anInput)) {
                return Error.REQUEST;
            }
            mActiveInput = anInput;
            mDevice.mManager.post(l -> l.onPlayerInputSelectorChanged(this, anInput));
            return Error.NONE;
        }
    }

    /** By name, then by ID. */
    @Override
    public int compareTo(Player anOther) {
        int theOrder = getDisplayName().compareToIgnoreCase(anOther.getDisplayName());
        return theOrder != 0 ? theOrder : getID().compareTo(anOther.getID());
    }
}
