/*
 * ArrayAdapter that lists players, each row with a name, a fixed icon and a volume SeekBar. When
 * the user drags a row's bar, the new level is sent for that row's position to the controller
 * player currently selected in the playback manager. The drag also restarts a ten-second timer on
 * the activity's volume fragment handler that hides the volume drawer. Each bar's range and value
 * are filled from the player's max and current volume, but only while the selected player has a
 * zone with players.
 */
package com.jalravan.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.util.CustomAppLog;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

public class VolumePlayersListViewAdapter extends ArrayAdapter<Player> {
	Context mContext;
	Activity mActivity;
	int mIcone;
	public static final String Tag = "Volume Players Adapter";
	ArrayList<Player> mPlayerList = new ArrayList<Player>();
	public MyViewHolder mHolder = null;
	public View mRowView;

	private PlayBackManager mPlaybackManager;

	public boolean mIsUserSlidingSeekBar;

	public VolumePlayersListViewAdapter(Context context, Activity activity, ArrayList<Player> aPlayerList, int aIcone) {
		// The list given to super is also kept as mPlayerList, so ArrayAdapter and this class read
		// the same list object.
		super(context, R.layout.skideev_volume_players_single_row, R.id.skideev_single_row_Player_title, aPlayerList);

		mContext = context;
		mActivity = activity;
		mIcone = aIcone;
		mPlayerList = aPlayerList;
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
	}

	/**
	 * Clears and refills that shared list in place, without calling notifyDataSetChanged. If the
	 * argument is that same list, clear empties it first and nothing is copied back.
	 */
	public void setmPlayerNameList(ArrayList<Player> aPlayerNameList) {
		mPlayerList.clear();

		for (int i = 0; i < aPlayerNameList.size(); i++) {
			mPlayerList.add(aPlayerNameList.get(i));
		}
	}

	@Override
	public Player getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// mRowView and mHolder are fields overwritten on every call, so after getView returns they
		// point at the last row bound.
		mRowView = convertView;

		if (mRowView == null) {
			// inflate the layout
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int layout = R.layout.skideev_volume_players_single_row;
			mRowView = inflater.inflate(layout, parent, false);
			// well set up the ViewHolder
			mHolder = new MyViewHolder(mRowView);

			// store the holder with the view.
			mRowView.setTag(mHolder);
			CustomAppLog.Log("i", Tag, "Creating a new row");
		} else {
			// we've just avoided calling findViewById() on resource everytime just use the viewHolder
			mHolder = (MyViewHolder) mRowView.getTag();
		}

		// A listener is set on every bind because recycled rows still carry one capturing an older
		// position. setProgress below passes fromUser false, so binding never sends a volume
		// change.
		mHolder.mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				mIsUserSlidingSeekBar = false;
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
                mIsUserSlidingSeekBar = true;
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {

                    PlayBackManagerControllerPlayer controlledPlayer = (PlayBackManagerControllerPlayer) mPlaybackManager.getCurrentSelectedPlayer();

                    if (controlledPlayer != null) {
                        // The row position is passed as the slave index, so mPlayerList's order
                        // must match the order setSlaveVolumeLevel expects.
                        controlledPlayer.setSlaveVolumeLevel(position, progress);
						// hide the volume drawer once the user has been idle for ten seconds
						if((mActivity != null) && (((SkideevActivity)mActivity).mVolumeFragment != null) && ((SkideevActivity)mActivity).mVolumeFragment.mHandler != null) {
							((SkideevActivity)mActivity).mVolumeFragment.mHandler.removeCallbacksAndMessages(null);
							((SkideevActivity)mActivity).mVolumeFragment.mHandler.postDelayed(new Runnable() {
								// removeCallbacksAndMessages cancels any pending hide just before
								// this is posted, so each drag step restarts the ten-second
								// countdown.
								@Override
								public void run() {
									((SkideevActivity)mActivity).mVolumeDrawer.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
								}
							}, 10000L);
						}
					}
				}
			}
		});

		if ((mPlaybackManager.getCurrentSelectedPlayer() != null) && (mPlaybackManager.getCurrentSelectedPlayer().getZone() != null)) {
			if (mPlaybackManager.getCurrentSelectedPlayer().getZone().getPlayers().size() != 0) {
				// The max is set before the progress so the new volume is not clamped to a
				// previous row's smaller max.
				mHolder.mSeekBar.setMax(mPlayerList.get(position).getMaxVolume());
				mHolder.mSeekBar.setProgress(mPlayerList.get(position).getVolume());
			}
		}

		mHolder.mImage.setImageResource(mIcone);
		mHolder.mTitleTextView.setText(mPlayerList.get(position).getDisplayName());

		// A failure to read the color is swallowed, and the title keeps its layout color.
		try {
			mHolder.mTitleTextView.setTextColor(mActivity.getResources().getColor(R.color.volume_text_color));
		} catch (Exception e) {

		}

		return mRowView;
	}

	public class MyViewHolder {

		public SeekBar mSeekBar;
		ImageView mImage;
		TextView mTitleTextView;

		MyViewHolder(View parentView) {

			mImage = (ImageView) parentView.findViewById(R.id.skideev_single_row_player_imageView);
			mTitleTextView = (TextView) parentView.findViewById(R.id.skideev_single_row_Player_title);
			mSeekBar = (SeekBar) parentView.findViewById(R.id.volumeSeekBar);
		}
	}
}
