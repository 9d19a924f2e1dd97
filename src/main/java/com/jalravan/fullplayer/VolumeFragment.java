/*
 * Builds the volume panel: a full master volume bar, a compact master volume control and a list of
 * the players in the current zone. onCreateView inflates the layout, starts in full mode with the
 * compact control hidden, and wires both seek bars. A user drag sends the new volume to the
 * playback manager and restarts a timer on the shared mHandler that hides the host activity's
 * volume drawer. HideFullVolumeShowSmallVolume and ShowFullVolumeHideSmallVolume switch between
 * the two modes, and onDestroyView cancels any pending hide. The host must be a SkideevActivity,
 * because the listeners cast to it to reach mVolumeDrawer.
 */
package com.jalravan.fullplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.VolumePlayersListViewAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class VolumeFragment extends Fragment  {

    public static final String TAG = VolumeFragment.class.getSimpleName();
    public static final Uri VOLUME_URI;
    private static final String VOLUME_SCHEME = "userinterface";
    private static final String VOLUME_AUTHORITY = "volume";
    public SeekBar mMasterVolumeSeekBar;
    private PlayBackManager mPlaybackManager;
    public ListView mVolumePlayerList;
    public  VolumePlayersListViewAdapter mAdapter;
    /**
     * Starts empty and is replaced in onCreateView by the current zone's players; it stays empty
     * if that lookup throws.
     */
    ArrayList<Player> mPlayerNameList = new ArrayList<Player>();
    Context mAppContext;
    Activity mActivity;
    /**
     * Drawable id handed to the list adapter along with the players.
     */
    public int mIcone= R.drawable.volume_player_single_row_icone;
    public RelativeLayout mVolumeFragmentRelativeLayout;
    private RelativeLayout mSmallMasterVolumeControl;
    public ImageButton mSmallMasterVolumeImageButton;
    public SeekBar mSmallMasterVolumeSeekBar;
    static final int DEFAULTBLURRADIUS = 10;

    public ImageView mBackgroundImage;

    /**
     * Bound to the looper of the thread that constructs the fragment; every progress change clears
     * it before posting, so at most one drawer-hide runnable is pending at a time.
     */
    public final Handler mHandler = new Handler();

    static {
        VOLUME_URI = new Uri.Builder().scheme(VOLUME_SCHEME).authority(VOLUME_AUTHORITY).build();
    }

    @Override
    public void onAttach(Context context) {
        mAppContext = context;
        // The cast requires an Activity host; the small-button handler later casts mActivity again
        // to SkideevActivity.
        mActivity = (Activity) context;
        super.onAttach(context);
    }

    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

    }

    /**
     * Compact mode: the player list becomes GONE, so it takes no layout space. The null checks let
     * this run before onCreateView has assigned the views.
     */
    public void HideFullVolumeShowSmallVolume()
    {

        CustomAppLog.Log("i", TAG, "HideFullVolumeShowSmallVolume start");
        if(mSmallMasterVolumeControl  != null)
            mSmallMasterVolumeControl.setVisibility(View.VISIBLE);
        if(mVolumePlayerList != null)
        mVolumePlayerList.setVisibility(View.GONE);
        CustomAppLog.Log("i", TAG, "HideFullVolumeShowSmallVolume end ");
    }
    /**
     * Reverse of HideFullVolumeShowSmallVolume; the same null checks apply.
     */
    public void ShowFullVolumeHideSmallVolume()
    {
        if(mVolumePlayerList != null)
            mVolumePlayerList.setVisibility(View.VISIBLE);
        if(mSmallMasterVolumeControl  != null)
            mSmallMasterVolumeControl.setVisibility(View.GONE);
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.skideev_volume_layout, container, false);
        mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
        mVolumeFragmentRelativeLayout =(RelativeLayout) v.findViewById(R.id.RelativeLayoutVolumeFragment);
        mSmallMasterVolumeImageButton = (ImageButton) v.findViewById(R.id.imageVolume2);
        mSmallMasterVolumeControl = (RelativeLayout) v.findViewById(R.id.VolumeBarRelativeLayout2);
        // Hidden here so every newly created view opens in full mode.
        mSmallMasterVolumeControl.setVisibility(View.GONE);
        mSmallMasterVolumeSeekBar = (SeekBar) v.findViewById(R.id.MasterVolumeseekBar2);
        mMasterVolumeSeekBar = (SeekBar) v.findViewById(R.id.MasterVolumeseekBar);
        mMasterVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // b is true only for user drags, so setProgress calls from code neither send a
                // volume nor restart the timer.
                if(b)
                {

                    // The progress value goes to the player manager unchanged, so its range is
                    // whatever maximum the seek bar has.
                    CustomAllPlayApplication.getPlayerManager().setVolume(i);

                    // Hide the volume drawer after a period without user changes
                    mHandler.removeCallbacksAndMessages(null);
                    // Because the queue was just cleared, each change restarts the full 10000 ms;
                    // for example, changes at 0 s and 4 s hide the drawer at 14 s.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                    ((SkideevActivity) getActivity()).mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    }, 10000);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mSmallMasterVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if(b)
                {

                    // The compact bar sends volume the same way as the full bar.
                    CustomAllPlayApplication.getPlayerManager().setVolume(i);

                    mHandler.removeCallbacksAndMessages(null);
                    // Same restart logic as the full bar, but with a 3000 ms delay.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                    ((SkideevActivity) getActivity()).mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
                        }
                    }, 3000);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBackgroundImage =(ImageView) v.findViewById(R.id.volume_layout_background);
        mVolumePlayerList = (ListView) v.findViewById(R.id.Skideev_VolumePlayersListView);

        // The adapter receives the activity's base context as well as the activity itself.
        Context context = getActivity().getBaseContext();
         try {
             // Follows the selected player to its zone's players. Any exception, including a null
             // in the chain or a failed cast, is swallowed and leaves the list empty.
             mPlayerNameList = (ArrayList<Player>) mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers();
         } catch (Exception ex) {

         }

        mAdapter = new VolumePlayersListViewAdapter(context, mActivity , mPlayerNameList, mIcone);
        mVolumePlayerList.setAdapter(mAdapter);

        mSmallMasterVolumeImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomAppLog.Log("i", TAG, "SmallMasterVolume Button clicked");
                ((SkideevActivity) mActivity).mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            }
        });
        return v;
    }
    /**
     * Not a Fragment callback; it only logs and changes nothing.
     */
    public void onBackPressed()
    {
        CustomAppLog.Log("i", TAG, "Back Button Pressed");
    }

    @Override
    public void onDestroyView() {
        // Drops the pending hide so its runnable does not fire after the views are gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

}
