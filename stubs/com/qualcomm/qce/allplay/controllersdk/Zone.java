/* Stand-in for the speaker SDK (a device): part of the simulation of speakers described in PlayerManager. */
package com.qualcomm.qce.allplay.controllersdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Speakers that play one playlist together; the first is the lead. The position of the playing
 * track runs with the clock, and a track that reaches its end makes way for the next one.
 */
public class Zone {
    /** previous() restarts the track when it has played longer than this. */
    private static final int RESTART_MS = 3000;

    final PlayerManager mManager;
    String mId;
    final List<Player> mPlayers = new ArrayList<>();
    private final Playlist mPlaylist = new Playlist(this);
    private PlayerState mPlayerState = PlayerState.STOPPED;
    private long mPositionMs;
    private long mSince;

    Zone(PlayerManager aManager, Player aLead) {
        mManager = aManager;
        mId = aLead.getID();
        mPlayers.add(aLead);
        aLead.mZone = this;
    }

    public String getID() {
        synchronized (PlayerManager.LOCK) {
            return mId;
        }
    }

    /** The names of the players, the lead's first. */
    public String getDisplayName() {
        synchronized (PlayerManager.LOCK) {
            StringBuilder theName = new StringBuilder();
            for (Player thePlayer : mPlayers) {
                theName.append(theName.length() > 0 ? " + " : "").append(thePlayer.getDisplayName());
            }
            return theName.toString();
        }
    }

    public ArrayList<Player> getPlayers() {
        synchronized (PlayerManager.LOCK) {
            return new ArrayList<>(mPlayers);
        }
    }

    public Player getLeadPlayer() {
        synchronized (PlayerManager.LOCK) {
            return mPlayers.isEmpty() ? null : mPlayers.get(0);
        }
    }

    public Playlist getPlaylist() {
        return mPlaylist;
    }

    public PlayerState getPlayerState() {
        synchronized (PlayerManager.LOCK) {
            return mPlayerState;
        }
    }

    public boolean isInputSelectorModeSupported() {
        Player theLead = getLeadPlayer();
        return theLead != null && theLead.getInputSelectorList().size() > 1;
    }

    /** The average of the players' volumes. */
    public int getVolume() {
        synchronized (PlayerManager.LOCK) {
            int theSum = 0;
            for (Player thePlayer : mPlayers) {
                theSum += thePlayer.getVolume();
            }
            return mPlayers.isEmpty() ? 0 : Math.round((float) theSum / mPlayers.size());
        }
    }

    public int getMaxVolume() {
        return Player.MAX_VOLUME;
    }

    /** Every player of the zone takes the level. */
    public Error setVolume(int aLevel) {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            for (Player thePlayer : mPlayers) {
                thePlayer.setVolume(aLevel);
            }
            return Error.NONE;
        }
    }

    public Error play() {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            if (mPlaylist.mItems.isEmpty()) {
                return Error.REQUEST;
            }
            if (mPlaylist.mIndexPlaying < 0) {
                moveTo(0);
            } else if (mPlayerState != PlayerState.PLAYING) {
                setState(PlayerState.PLAYING, mPlayerState == PlayerState.STOPPED ? 0 : position());
            }
            return Error.NONE;
        }
    }

    public Error pause() {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            if (mPlayerState == PlayerState.PLAYING) {
                setState(PlayerState.PAUSED, position());
            }
            return Error.NONE;
        }
    }

    public Error stop() {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            setState(PlayerState.STOPPED, 0);
            return Error.NONE;
        }
    }

    public Error next() {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            int theNext = mPlaylist.nextIndex();
            if (theNext < 0) {
                setState(PlayerState.STOPPED, 0);
            } else {
                moveTo(theNext);
            }
            return Error.NONE;
        }
    }

    /** Restarts a track that has played a while, else goes to the previous one. */
    public Error previous() {
        synchronized (PlayerManager.LOCK) {
            if (!isGone() && position() > RESTART_MS) {
                setState(PlayerState.PLAYING, 0);
                return Error.NONE;
            }
            return forcePrevious();
        }
    }

    public Error forcePrevious() {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            if (mPlaylist.mItems.isEmpty()) {
                return Error.REQUEST;
            }
            int thePrevious = mPlaylist.mIndexPlaying - 1;
            if (thePrevious < 0) {
                thePrevious = mPlaylist.getLoopMode() == LoopMode.ALL ? mPlaylist.mItems.size() - 1 : 0;
            }
            moveTo(thePrevious);
            return Error.NONE;
        }
    }

    /** In milliseconds into the playing track. */
    public int getPlayerPosition() {
        synchronized (PlayerManager.LOCK) {
            return position();
        }
    }

    public Error setPlayerPosition(int aPositionMs) {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            if (mPlaylist.current() == null || aPositionMs < 0) {
                return Error.REQUEST;
            }
            mPositionMs = aPositionMs;
            mSince = System.currentTimeMillis();
            return Error.NONE;
        }
    }

    /** Sends the whole playlist again, with the index of the track that plays. */
    public Error updatePlaylist(List<MediaItem> anItemList, int anIndexPlaying, String aUserData) {
        synchronized (PlayerManager.LOCK) {
            if (isGone()) {
                return Error.INVALID_OBJECT;
            }
            mPlaylist.replace(anItemList, aUserData);
            if (mPlaylist.mItems.isEmpty()) {
                mPlaylist.mIndexPlaying = -1;
                setState(PlayerState.STOPPED, 0);
            } else {
                mPlaylist.mIndexPlaying = Math.max(0, Math.min(anIndexPlaying, mPlaylist.mItems.size() - 1));
            }
            mManager.post(l -> l.onPlaylistChanged(mPlaylist));
            return Error.NONE;
        }
    }

    boolean isGone() {
        return !mManager.mZones.contains(this);
    }

    /** Plays the track at the index from its start. */
    void moveTo(int anIndex) {
        mPlaylist.mIndexPlaying = anIndex;
        mManager.post(l -> l.onPlaylistChanged(mPlaylist));
        setState(PlayerState.PLAYING, 0);
    }

    void setState(PlayerState aState, long aPositionMs) {
        mPositionMs = aPositionMs;
        mSince = System.currentTimeMillis();
        mPlayerState = aState;
        mManager.post(l -> l.onZonePlayerStateChanged(this, aState));
    }

    void stopPlayback() {
        mPlayerState = PlayerState.STOPPED;
        mPositionMs = 0;
    }

    private int position() {
        long thePosition = mPositionMs;
        if (mPlayerState == PlayerState.PLAYING) {
            thePosition += System.currentTimeMillis() - mSince;
        }
        MediaItem theCurrent = mPlaylist.current();
        if (theCurrent != null && theCurrent.getDuration() > 0) {
            thePosition = Math.min(thePosition, theCurrent.getDuration());
        }
        return (int) thePosition;
    }

    /** Called each second on the SDK's thread: a finished track repeats or makes way for the next. */
    void advanceAtTrackEnd() {
        MediaItem theCurrent = mPlaylist.current();
        if (mPlayerState != PlayerState.PLAYING || theCurrent == null || theCurrent.getDuration() <= 0
                || position() < theCurrent.getDuration()) {
            return;
        }
        int theNext = mPlaylist.getLoopMode() == LoopMode.ONE ? mPlaylist.mIndexPlaying : mPlaylist.nextIndex();
        if (theNext < 0) {
            setState(PlayerState.STOPPED, 0);
        } else {
            moveTo(theNext);
        }
    }
}
