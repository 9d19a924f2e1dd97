/*
 * Tests playback controls, the queue and the volume of the selected simulated speaker by driving
 * the main screen's views and reading back the speaker's zone. Setup launches with new speakers
 * and queues three tracks through play, which PhoneAndSettingsTest also calls to start playback.
 * The helpers click, text and touch tap views, read labels and build touch gestures, each followed
 * by AppRun.pass so the speaker's answers reach the zone.
 */
package com.jalravan.fullplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.PlayerState;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Playback, the queue and the volume of the selected simulated speaker (Kitchen). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * Launched in setup and used by every view lookup and key event.
     */
    private SkideevActivity mMain;
    /**
     * Zone returned by play, playing Song A, B and C from index 0.
     */
    private Zone mZone;

    @Before
    public void playing() {
        AppRun.newSpeakers();
        AppRun.onWifi();
        AppRun.signedIn("2099:01:01");
        AppRun.setupDone();
        mMain = (SkideevActivity) AppRun.launch();
        mZone = play(null, "Song A", "Song B", "Song C");
    }

    /**
     * Puts tracks on the selected speaker's queue as the app's music sources do (a media server
     * on this machine), and returns the speaker's zone once it plays. A channel makes them radio.
     */
    public static Zone play(String aChannel, String... aTitles) {
        ArrayList<MediaItem> theItems = new ArrayList<>();
        for (String theTitle : aTitles) {
            // The URL index is the list size before adding, so the tracks get 0.mp3, 1.mp3 and
            // 2.mp3 in order.
            MediaItem theItem = new MediaItem(theTitle, "http://127.0.0.1:9988/" + theItems.size() + ".mp3");
            theItem.setArtist("Band");
            // Tracks get a duration of 200000 ms; radio items get 0 and the channel name instead
            // of an empty one.
            theItem.setDuration(aChannel == null ? 200000 : 0);
            theItem.setChannel(aChannel == null ? "" : aChannel);
            theItems.add(theItem);
        }
        CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer()
                .playMediaItemList(theItems, 0, 0, false, LoopMode.NONE, ShuffleMode.LINEAR, aChannel != null, "");
        AppRun.pass(3000);
        Zone theZone = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone();
        // Fails here if the speaker does not reach PLAYING within 3000 ms, before any caller's own
        // asserts.
        assertEquals(PlayerState.PLAYING, theZone.getPlayerState());
        return theZone;
    }

    /** The buttons, the seek bar and the cover change what the speaker plays; both players show it. */
    @Test
    public void playbackControls() {
        assertEquals("Song A", text(R.id.small_player_song_title));
        // Pauses through the small player and resumes through the full player, so both players act
        // on the same zone.
        click(R.id.small_player_play_pause_button);
        assertEquals(PlayerState.PAUSED, mZone.getPlayerState());
        click(R.id.Play_Full_Player);
        assertEquals(PlayerState.PLAYING, mZone.getPlayerState());
        click(R.id.Next_Full_Player);
        assertEquals(1, mZone.getPlaylist().getIndexPlaying());
        assertEquals("Song B", text(R.id.small_player_song_title));
        click(R.id.Previous_Full_Player);
        assertEquals(0, mZone.getPlaylist().getIndexPlaying());

        SeekBar theSeek = mMain.findViewById(R.id.FullPlayerSeekBar);
        // setProgress alone does not seek; the listener's stop-tracking call sends the seek, and
        // the position is at least 60000 ms because playback keeps moving.
        theSeek.setProgress(60000);
        shadowOf(theSeek).getOnSeekBarChangeListener().onStopTrackingTouch(theSeek);
        AppRun.pass(1000);
        assertTrue(mZone.getPlayerPosition() >= 60000);

        click(R.id.Shuffle_Full_Player);
        assertEquals(ShuffleMode.SHUFFLE, mZone.getPlaylist().getShuffleMode());
        click(R.id.loop_Full_Player);
        assertEquals(LoopMode.ALL, mZone.getPlaylist().getLoopMode());

        PlaybackFragment thePlayer = mMain.getmPlaybackFragment();
        // Plays a swipe of the cover pager: dragging, then settling, then page 2, which plays the
        // third track, Song C.
        thePlayer.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        thePlayer.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        thePlayer.onPageSelected(2);
        AppRun.pass(2000);
        assertEquals("Song C", mZone.getPlaylist().getCurrentItem().getTitle());
    }

    /** The queue shows the tracks; a tap plays one, a swipe removes one, the bin clears it. */
    @Test
    public void queue() {
        click(R.id.QueueList);
        View theQueue = mMain.findViewById(R.id.SongQueueRecyclerView);
        View theRow = AppRun.withText(theQueue, "Song B");
        assertNotNull(theRow);
        // Climbs to the direct child of the RecyclerView, so touches use the row's bounds within
        // the list.
        while (theRow.getParent() != theQueue) {
            theRow = (View) theRow.getParent();
        }
        // A tap plays Song B (index 1); a swipe across the list's full width then removes it,
        // leaving 2 tracks.
        touch(theQueue, theRow, 0);
        assertEquals(1, mZone.getPlaylist().getIndexPlaying());
        touch(theQueue, theRow, theQueue.getWidth());
        assertEquals(2, mZone.getPlaylist().size());

        click(R.id.DeleteSongQueue);
        // The bin asks first; the positive button confirms clearing the queue.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.pass(1000);
        assertEquals(0, mZone.getPlaylist().size());
    }

    /** The zone slider, a speaker's own slider and the phone's volume keys set the speaker's volume. */
    @Test
    public void volume() {
        SeekBar theZoneBar = mMain.findViewById(R.id.MasterVolumeseekBar);
        // fromUser true makes the app treat this as a user drag and set the zone volume to 70.
        shadowOf(theZoneBar).getOnSeekBarChangeListener().onProgressChanged(theZoneBar, 70, true);
        AppRun.pass(1000);
        assertEquals(70, mZone.getVolume());
        ListView theSpeakers = mMain.findViewById(R.id.Skideev_VolumePlayersListView);
        // The first row is Kitchen, the zone's lead, so its slider sets the lead player to 30.
        SeekBar theKitchenBar = theSpeakers.getChildAt(0).findViewById(R.id.volumeSeekBar);
        shadowOf(theKitchenBar).getOnSeekBarChangeListener().onProgressChanged(theKitchenBar, 30, true);
        AppRun.pass(1000);
        assertEquals(30, mZone.getLeadPlayer().getVolume());
        mMain.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        AppRun.pass(1000);
        // One volume-up key press raises the volume above the 30 just set.
        assertTrue(mZone.getVolume() > 30);
    }

    private void click(int anId) {
        mMain.findViewById(anId).performClick();
        AppRun.pass(1500);
    }

    private String text(int anId) {
        return ((TextView) mMain.findViewById(anId)).getText().toString();
    }

    /** A tap on the row (aMoveX 0) or a swipe across it to the right. */
    private static void touch(View aList, View aRow, float aMoveX) {
        // Touches 10 px inside the row's left edge at its vertical middle; a swipe sends five
        // moves 10 ms apart, each aMoveX / 5 further, so a width of 1000 moves by 200, 400, up to
        // 1000, and the up comes at 60 ms.
        long theTime = SystemClock.uptimeMillis();
        float theX = aRow.getLeft() + 10, theY = aRow.getTop() + aRow.getHeight() / 2f;
        aList.dispatchTouchEvent(MotionEvent.obtain(theTime, theTime, MotionEvent.ACTION_DOWN, theX, theY, 0));
        for (int i = 1; aMoveX > 0 && i <= 5; i++) {
            aList.dispatchTouchEvent(MotionEvent.obtain(theTime, theTime + i * 10, MotionEvent.ACTION_MOVE, theX + aMoveX * i / 5, theY, 0));
        }
        aList.dispatchTouchEvent(MotionEvent.obtain(theTime, theTime + 60, MotionEvent.ACTION_UP, theX + aMoveX, theY, 0));
        AppRun.pass(2000);
    }
}
