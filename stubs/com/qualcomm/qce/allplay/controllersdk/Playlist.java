/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The queue of a zone, held by its speakers; items go in and out as copies. */
public class Playlist {
    private static final Random RANDOM = new Random();

    private final Zone mZone;
    final List<MediaItem> mItems = new ArrayList<>();
    int mIndexPlaying = -1;
    private LoopMode mLoopMode = LoopMode.NONE;
    private ShuffleMode mShuffleMode = ShuffleMode.LINEAR;
    private String mUserData = "";
    /** True once this app has set the queue. */
    private boolean mMine;

    Playlist(Zone aZone) {
        mZone = aZone;
    }

    public Zone getZone() {
        return mZone;
    }

    public boolean isMine() {
        synchronized (PlayerManager.LOCK) {
            return mMine;
        }
    }

    public int size() {
        synchronized (PlayerManager.LOCK) {
            return mItems.size();
        }
    }

    public int getIndexPlaying() {
        synchronized (PlayerManager.LOCK) {
            return mIndexPlaying;
        }
    }

    public MediaItem getCurrentItem() {
        synchronized (PlayerManager.LOCK) {
            MediaItem theCurrent = current();
            return theCurrent == null ? null : theCurrent.copy();
        }
    }

    public LoopMode getLoopMode() {
        synchronized (PlayerManager.LOCK) {
            return mLoopMode;
        }
    }

    public ShuffleMode getShuffleMode() {
        synchronized (PlayerManager.LOCK) {
            return mShuffleMode;
        }
    }

    public String getUserData() {
        synchronized (PlayerManager.LOCK) {
            return mUserData;
        }
    }

    public Error setUserData(String aUserData) {
        synchronized (PlayerManager.LOCK) {
            mUserData = MediaItem.text(aUserData);
            return Error.NONE;
        }
    }

    /** Up to aCount items from aStart on. */
    public PlaylistData getRange(int aStart, int aCount) {
        synchronized (PlayerManager.LOCK) {
            if (aStart < 0 || aCount < 0) {
                return new PlaylistData(Error.REQUEST, aStart, new ArrayList<MediaItem>());
            }
            List<MediaItem> theRange = new ArrayList<>();
            for (int i = aStart; i < mItems.size() && i < aStart + aCount; i++) {
                theRange.add(mItems.get(i).copy());
            }
            return new PlaylistData(Error.NONE, aStart, theRange);
        }
    }

    public Error setLoopMode(LoopMode aLoopMode) {
        synchronized (PlayerManager.LOCK) {
            if (mZone.isGone()) {
                return Error.INVALID_OBJECT;
            }
            mLoopMode = aLoopMode;
            mZone.mManager.post(l -> l.onPlaylistLoopStateChanged(this, aLoopMode));
            return Error.NONE;
        }
    }

    public Error setShuffleMode(ShuffleMode aShuffleMode) {
        synchronized (PlayerManager.LOCK) {
            if (mZone.isGone()) {
                return Error.INVALID_OBJECT;
            }
            mShuffleMode = aShuffleMode;
            mZone.mManager.post(l -> l.onPlaylistShuffleStateChanged(this, aShuffleMode));
            return Error.NONE;
        }
    }

    public Error playAtIndex(int anIndex) {
        synchronized (PlayerManager.LOCK) {
            if (mZone.isGone()) {
                return Error.INVALID_OBJECT;
            }
            if (anIndex < 0 || anIndex >= mItems.size()) {
                return Error.REQUEST;
            }
            mZone.moveTo(anIndex);
            return Error.NONE;
        }
    }

    /** Replaces the queue and plays (or holds paused) the start item from the given position. */
    public Error playMediaItemList(List<MediaItem> anItemList, int aStartIndex, int aPositionMs, boolean isPaused,
                                   LoopMode aLoopMode, ShuffleMode aShuffleMode, String aUserData) {
        synchronized (PlayerManager.LOCK) {
            if (mZone.isGone()) {
                return Error.INVALID_OBJECT;
            }
            if (aStartIndex < 0 || aStartIndex >= anItemList.size()) {
                return Error.REQUEST;
            }
            replace(anItemList, aUserData);
            mIndexPlaying = aStartIndex;
            mZone.mManager.post(l -> l.onPlaylistChanged(this));
            if (mLoopMode != aLoopMode) {
                setLoopMode(aLoopMode);
            }
            if (mShuffleMode != aShuffleMode) {
                setShuffleMode(aShuffleMode);
            }
            mZone.setState(isPaused ? PlayerState.PAUSED : PlayerState.PLAYING, Math.max(0, aPositionMs));
            return Error.NONE;
        }
    }

    /** Inserts the items before anIndex (at the end when it is past it); an empty aUserData keeps the queue's. */
    public Error addMediaItemList(int anIndex, List<MediaItem> anItemList, boolean isAutoPlay, String aUserData) {
        synchronized (PlayerManager.LOCK) {
            if (mZone.isGone()) {
                return Error.INVALID_OBJECT;
            }
            int theIndex = Math.max(0, Math.min(anIndex, mItems.size()));
            for (int i = 0; i < anItemList.size(); i++) {
                mItems.add(theIndex + i, anItemList.get(i).copy());
            }
            if (mIndexPlaying >= theIndex) {
                mIndexPlaying += anItemList.size();
            }
            if (aUserData != null && !aUserData.isEmpty()) {
                mUserData = aUserData;
            }
            mMine = true;
            if (isAutoPlay && !anItemList.isEmpty()) {
                mZone.moveTo(theIndex);
            } else {
                mZone.mManager.post(l -> l.onPlaylistChanged(this));
            }
            return Error.NONE;
        }
    }

    /** Removing the playing item leaves the index on the item that followed it. */
    public Error removeMediaItems(int aStart, int aCount) {
        synchronized (PlayerManager.LOCK) {
            if (mZone.isGone()) {
                return Error.INVALID_OBJECT;
            }
            if (aStart < 0 || aStart >= mItems.size() || aCount <= 0) {
                return Error.REQUEST;
            }
            int theEnd = Math.min(aStart + aCount, mItems.size());
            mItems.subList(aStart, theEnd).clear();
            if (mIndexPlaying >= theEnd) {
                mIndexPlaying -= theEnd - aStart;
            } else if (mIndexPlaying >= aStart) {
                mIndexPlaying = Math.min(aStart, mItems.size() - 1);
                if (mIndexPlaying < 0) {
                    mZone.setState(PlayerState.STOPPED, 0);
                }
            }
            mZone.mManager.post(l -> l.onPlaylistChanged(this));
            return Error.NONE;
        }
    }

    public Error clear() {
        synchronized (PlayerManager.LOCK) {
            if (mZone.isGone()) {
                return Error.INVALID_OBJECT;
            }
            mItems.clear();
            mIndexPlaying = -1;
            mUserData = "";
            mZone.mManager.post(l -> l.onPlaylistChanged(this));
            mZone.setState(PlayerState.STOPPED, 0);
            return Error.NONE;
        }
    }

    void replace(List<MediaItem> anItemList, String aUserData) {
        mItems.clear();
        for (MediaItem theItem : anItemList) {
            mItems.add(theItem.copy());
        }
        mUserData = MediaItem.text(aUserData);
        mMine = true;
    }

    MediaItem current() {
        return mIndexPlaying >= 0 && mIndexPlaying < mItems.size() ? mItems.get(mIndexPlaying) : null;
    }

    /** The item after the playing one: a random other one when shuffling, -1 past the end unless looping. */
    int nextIndex() {
        int theSize = mItems.size();
        if (theSize == 0) {
            return -1;
        }
        if (mShuffleMode == ShuffleMode.SHUFFLE && theSize > 1) {
            int theNext;
            do {
                theNext = RANDOM.nextInt(theSize);
            } while (theNext == mIndexPlaying);
            return theNext;
        }
        if (mIndexPlaying + 1 < theSize) {
            return mIndexPlaying + 1;
        }
        return mLoopMode == LoopMode.NONE ? -1 : 0;
    }
}
