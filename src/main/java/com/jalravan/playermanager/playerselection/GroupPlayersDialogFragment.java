/*
 * Shows a full-screen dialog listing AllPlay players that can be grouped with a selected player's
 * zone, and applies the user's choices in a background task. onCreate reads the player id and the
 * playback manager, and onCreateView builds the list, the buttons and a subtitle taken from the
 * zone's current track. While resumed, the fragment is registered as player-list and audio-channel
 * monitor, and each callback is posted to the UI thread to redraw or rebuild the list. On each
 * rebuild the list is fetched again from the manager, and the dialog closes itself once the parent
 * player is gone or fewer than two players remain. A static flag keeps a second instance from
 * being shown through show(FragmentTransaction, String) until the first one stops.
 */
package com.jalravan.playermanager.playerselection;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.AudioChannelMonitor;
import com.jalravan.playermanager.playbackmanager.CurrentTrackInfo;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerControllerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.playermanager.playbackmanager.PlayerListMonitor;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.SimpleDividerItemDecoration;
import com.qualcomm.qce.allplay.controllersdk.Player;
import com.qualcomm.qce.allplay.controllersdk.Zone;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The Handler-taking constructor is not used when the system recreates the fragment, so after
 * recreation mDismissHandler stays null; every use of it is guarded by a null check.
 */
@SuppressLint("ValidFragment")
public class GroupPlayersDialogFragment extends DialogFragment implements
		PlayerListMonitor, AudioChannelMonitor

{
	private static final String TAG0 = "GroupPlayersDialogFragment";
	/**
	 * Static, so it is shared by all instances: show sets it and onStop clears it.
	 */
	private static boolean sShown;
	private PlayBackManager mPlaybackManager;
	/**
	 * Replaced wholesale by updatePlayers on each refresh rather than edited in place.
	 */
	private List<Player> mPlayers;

	private RecyclerView mRecyclerView;
	LinearLayoutManager mLayoutManager;
	/**
	 * Id passed under the "PLAYERID" argument; zoneReplacedRunnable moves it to the new id when
	 * that zone is replaced.
	 */
	private String mParentZoneID;
	/**
	 * Set only in onCreateView when the player's type is "ALLPLAYPLAYER"; otherwise it stays null.
	 */
	private Zone mSelectedZone;
	/**
	 * Receives an empty message with what 0 whenever the dialog closes through Cancel, through a
	 * successful OK, or through refreshTheList.
	 */
	private Handler mDismissHandler;
	private Activity mActivity;

	/**
	 * The id goes into the arguments Bundle so it survives recreation, unlike the Handler, which
	 * only lives in the field.
	 */
	public static GroupPlayersDialogFragment newInstance(String aSelectedPlayerId,
			Handler aDismissHandler) {
		GroupPlayersDialogFragment f = new GroupPlayersDialogFragment(
				aDismissHandler);

		// Supply the selected player id as an argument.
		f.setStyle(DialogFragment.STYLE_NORMAL,
				android.R.style.Theme_Holo_Wallpaper_NoTitleBar);
		Bundle args = new Bundle();
		args.putString("PLAYERID", aSelectedPlayerId);
		f.setArguments(args);

		return f;
	}

	@SuppressLint("ValidFragment")
	public GroupPlayersDialogFragment(Handler aDimissHandler) {
		super();
		mDismissHandler = aDimissHandler;
	}

	public GroupPlayersDialogFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// here we can get the arguments passed to the dialog
		mParentZoneID = getArguments().getString("PLAYERID");
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		mPlayers = new ArrayList<Player>();
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v;
		v = inflater.inflate(R.layout.skideev_dialogfragment_groupplayers_list,
				null, false);
		/* initiate the list */
		mRecyclerView = (RecyclerView) v
				.findViewById(R.id.activity_groupplayers_list);
		mLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(
				getActivity()));

		Button okbutton = (Button) v.findViewById(R.id.grouping_ok_button);
		// The grouping work is handed to GroupPlayersTask instead of running in the click handler.
		okbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/* Now commit the setting changes onto player list */

				new GroupPlayersTask().execute();
			}
		});

		Button cancelbutton = (Button) v.findViewById(R.id.grouping_cancel_button);
		cancelbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The host is signalled before the dialog is dismissed.
				if (mDismissHandler != null) {
					mDismissHandler.sendEmptyMessage(0);
				}

				if (GroupPlayersDialogFragment.this.getDialog() != null) {
					GroupPlayersDialogFragment.this.getDialog().dismiss();
				}

			}

		});

		// Setting tittle
		getDialog().setTitle(getString(R.string.groupplayersdialog_title));
		TextView pdialogTittle = (TextView) v
				.findViewById(R.id.dialogfragment_grouplist_subtitle);
		PlayBackManagerPlayer tmpMPlayer = mPlaybackManager
				.getPlayerWithID(mParentZoneID);

		// Subtitle choice, checked in order: with all three fields non-null, a non-empty channel
		// gives the radio text; an empty channel with a non-empty title and artist gives the track
		// text; anything else gives the zone text. A null info leaves the layout's own subtitle.
		if (tmpMPlayer != null) {
			if (tmpMPlayer.getPlayerType().equals("ALLPLAYPLAYER")) {
				mSelectedZone = ((PlayBackManagerControllerPlayer) tmpMPlayer)
						.getZone();

				CurrentTrackInfo info = ((PlayBackManagerControllerPlayer) tmpMPlayer)
						.getCurrentTrackInfo();
				if (info != null) {

					String title = info.mTrackTitle;
					String artistname = info.mArtistName;
					String channel = info.mChannel;

					if (title != null && artistname != null && channel != null) {
						if (channel.length() > 0) {
							pdialogTittle
									.setText(String
											.format(getString(R.string.groupplayersdialog_group_players_to_play_radio),
													channel));
						} else if (artistname.length() > 0
								&& title.length() > 0) {
							pdialogTittle
									.setText(String
											.format(getString(R.string.groupplayersdialog_group_players_to_play_track),
													title, artistname));
						} else {
							pdialogTittle
									.setText(getString(R.string.groupplayersdialog_group_players_with_zone));
						}
					} else {
						pdialogTittle
								.setText(getString(R.string.groupplayersdialog_group_players_with_zone));
					}

				}
			}
		}

		// This adapter instance is kept, and refreshTheList later clears and refills it instead of
		// replacing it.
		mPlayers = mPlaybackManager.getAllPlayPartModePlayers();
		GroupPlayerListRecyclerAdapter adapter = new GroupPlayerListRecyclerAdapter(
				mActivity, mPlayers, mParentZoneID);
		mRecyclerView.setAdapter(adapter);

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registering here and removing in onPause limits callbacks to the resumed period;
		// onDetach repeats the removal.
		if (mPlaybackManager != null) {
			// set me as the PlayerListMonitor
			mPlaybackManager.setPlayerListMonitor(this);
			setupAudioChannelMonitor();

			refreshTheList();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mPlaybackManager != null) {
			// remove me as the PlayerListMonitor
			mPlaybackManager.removePlayerListMonitor(this);
		}
		removeAudioChannelMonitor();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mPlaybackManager != null) {
			// remove me as the PlayerListMonitor
			mPlaybackManager.removePlayerListMonitor(this);
		}
		removeAudioChannelMonitor();

	}

	/**
	 * Returns -1 without showing anything while another instance is shown; the flag is set only
	 * after super.show returns.
	 */
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		if (sShown)
			return -1;

		int result = super.show(transaction, tag);
		sShown = true;
		return result;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dia = getDialog();
		// Stretches the dialog window to the full width and height of the screen.
		if (dia != null)
			dia.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);

	}

	@Override
	public void onStop() {
		super.onStop();

		// Clearing the flag here lets the next call to show succeed.
		sShown = false;

	}

	/**
	 * getActivity returns null once the fragment is detached, and then the update is skipped;
	 * otherwise the host's title and player UI are refreshed first, then the list, which may
	 * dismiss this dialog.
	 */
	public void onPlayerListChanged() {
		FragmentActivity activity = getActivity();

		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The host is cast to SkideevActivity, so any other host class throws
					// ClassCastException.
					if (((SkideevActivity) getActivity()) != null) {
						((SkideevActivity) getActivity()).setupTitle();
						((SkideevActivity) getActivity()).UpdatePlayerUI();
					}
					refreshTheList();
				}
			});
		}

	}

	/**
	 * Runs on the UI thread so the id field and the list change on the same thread that draws
	 * them.
	 */
	private class zoneReplacedRunnable implements Runnable {
		private String mNewID;
		private String mOldID;

		public zoneReplacedRunnable(String anOldZoneID, String aNewZoneID) {
			mNewID = aNewZoneID;
			mOldID = anOldZoneID;
		}

		public void run() {

			// update our local zone id
			if (mOldID.equals(mParentZoneID)) {
				mParentZoneID = mNewID;
			}
			// update full listview
			refreshTheList();
		}

	};

	@Override
	public void onZoneReplaced(String anOldZoneID, String aNewZoneID) {
		FragmentActivity activity = getActivity();

		if (activity != null) {
			// runOnUiThread takes a Runnable, so we need to instantiate a
			// Runnable object
			activity.runOnUiThread(new zoneReplacedRunnable(anOldZoneID,
					aNewZoneID));
		}

	};

	/**
	 * Volume changes do not affect which players can be grouped, so nothing is done.
	 */
	@Override
	public void onZoneVolumeChanged(Zone arg0) {
	}

	/**
	 * Keeps the dialog open only while the parent player still exists and at least two players are
	 * listed; for example, one remaining player, or a parent id no longer found, closes it and
	 * signals the host.
	 */
	private void refreshTheList() {
		// lets check if we have enough players to perform grouping
		updatePlayers();
		PlayBackManagerPlayer parent = mPlaybackManager
				.getPlayerWithID(mParentZoneID);
		if (parent != null && mPlayers.size() >= 2) {

			GroupPlayerListRecyclerAdapter adapter = (GroupPlayerListRecyclerAdapter) mRecyclerView
					.getAdapter();
			adapter.clear();
			// addAll is used only on HONEYCOMB and later; older versions add the players one at a
			// time.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				adapter.addAll(mPlayers);
			else
				for (int i = 0; i < mPlayers.size(); i++) {
					adapter.add(mPlayers.get(i));
				}
			adapter.notifyDataSetChanged();

		} else {

			CustomAppLog.Log("i", TAG0, "Dismiss the group dialog");

			if (mDismissHandler != null) {
				mDismissHandler.sendEmptyMessage(0);
			}

			if (GroupPlayersDialogFragment.this.getDialog() != null) {
				GroupPlayersDialogFragment.this.getDialog().dismiss();
			}

		}
	}

	/**
	 * Takes the manager's current list each time, so players that have appeared or gone since the
	 * last call are picked up.
	 */
	private void updatePlayers() {
		// get ALLPLAY players and add to this class list so we display
		// them.
		mPlayers = mPlaybackManager.getAllPlayPartModePlayers();
	}

	/**
	 * Pairs a player with the row views that show its name and checkbox.
	 */
	public class ViewHolder {
		private Player mPlayer;

		public ViewHolder(Player aPlayer) {
			mPlayer = aPlayer;
		}

		private TextView mPlayerName;
		private CheckBox mCheckbox;
		public Button mChannelButton;

		public CheckBox getCheckBox() {
			return this.mCheckbox;
		}

		public TextView getTextView() {
			return this.mPlayerName;
		}

		public Player getPlayer() {
			return this.mPlayer;
		}

		public void setTextView(TextView aTextView) {
			this.mPlayerName = aTextView;
		}

		public void setCheckBox(CheckBox aCheckBox) {
			this.mCheckbox = aCheckBox;
		}

	}

	/**
	 * Only redraws the existing rows; the list of players itself is not fetched again.
	 */
	@Override
	public void AudioChannelChanged(final String aChannelMsg,
			final String anAdvertiseName) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				/* Update UI that Channel Changed from the other service. */
				CustomAppLog
						.Log("i", TAG0, "AudioChannelChanged: " + aChannelMsg
								+ " from: " + anAdvertiseName);

				GroupPlayerListRecyclerAdapter adapter = (GroupPlayerListRecyclerAdapter) mRecyclerView
						.getAdapter();
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Example: first visible position 5 with 4 children gives a last position of 8, so position 7
	 * maps to child index 2, while position 10 lies outside and gets a fresh view from the adapter
	 * with no view to reuse.
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/**
	 * Redraws rows so they reflect the newly added session; the list of players is not fetched
	 * again.
	 */
	@Override
	public void SessionAdded(final String anAdvertiseName) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomAppLog.Log("i", TAG0, "SessionAdded: " + " from: "
						+ anAdvertiseName);

				GroupPlayerListRecyclerAdapter adapter = (GroupPlayerListRecyclerAdapter) mRecyclerView
						.getAdapter();
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Losing a session triggers no update here.
	 */
	@Override
	public void SessionLost(String anAdvertiseName) {

	}

	@Override
	public void CustomServiceRemovedFromList() {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				CustomAppLog.Log("i", TAG0,
						"CustomServiceRemovedFromList so Update UI");

				GroupPlayerListRecyclerAdapter adapter = (GroupPlayerListRecyclerAdapter) mRecyclerView
						.getAdapter();
				adapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * onPreExecute shows a progress dialog, doInBackground applies the checked changes through the
	 * playback manager, and onPostExecute removes the progress dialog.
	 */
	private class GroupPlayersTask extends AsyncTask<Void, Void, Void> {
		protected AlertDialog.Builder mProgressDialogBuilder;
		protected AlertDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressLoaderDialog();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (mRecyclerView != null) {
				GroupPlayerListRecyclerAdapter adapter = (GroupPlayerListRecyclerAdapter) mRecyclerView
						.getAdapter();
				if (adapter != null) {
					// A null set means the adapter reports no changes, and the dialog just closes
					// without signalling the host.
					Set<Player> changedPlayers = adapter
							.getUpdatedZonePlayerList();
					if (changedPlayers != null) {

						// The last argument is true when the selected zone already holds more than
						// one player, for example 2 players gives true and 1 gives false.
						CustomAllPlayApplication.getPlayerManager()
								.manipulateZone(
										mSelectedZone,
										changedPlayers,
										mSelectedZone.getPlayers().size() > 1);

						if (mDismissHandler != null) {
							mDismissHandler.sendEmptyMessage(0);
						}
						if (getDialog() != null) {
							getDialog().dismiss();
						}
					} else {
						if (getDialog() != null) {
							getDialog().dismiss();
						}
					}

				} else {
					if (getDialog() != null) {
						getDialog().dismiss();
					}
				}
			} else {
				if (getDialog() != null) {
					getDialog().dismiss();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			dismissProgressLoaderDialog();
		}

		/**
		 * The builder doubles as a marker, so each task builds and shows its progress dialog at
		 * most once.
		 */
		private void showProgressLoaderDialog() {

			CustomAppLog.Log("i", TAG0, "showProgressLoaderDialog");
			if (mProgressDialogBuilder == null) {
				mProgressDialogBuilder = new AlertDialog.Builder(
						GroupPlayersDialogFragment.this.getActivity());
				mProgressDialog = mProgressDialogBuilder.create();
				LayoutInflater factory = LayoutInflater
						.from(GroupPlayersDialogFragment.this.getActivity());
				final View textEntryView = factory
						.inflate(
								R.layout.skideev_general_popup_loader_content_layout,
								null);

				TextView textViewMessage = (TextView) textEntryView
						.findViewById(R.id.GeneralMessageLoaderTextView);
				TextView titleTextView = (TextView) textEntryView
						.findViewById(R.id.GeneralTitleLoaderTextView);
				View headerPopUpDivider = textEntryView
						.findViewById(R.id.GeneralHeaderPopUpDivider);
				View topView = textEntryView
						.findViewById(R.id.MessageTopView);
				View bottomView = textEntryView
						.findViewById(R.id.MessageBottomView);
				// Hides the header, divider and spacer views, so only the progress message is
				// visible.
				headerPopUpDivider.setVisibility(View.GONE);
				topView.setVisibility(View.GONE);
				bottomView.setVisibility(View.GONE);
				titleTextView.setVisibility(View.GONE);
				titleTextView.setText(GroupPlayersDialogFragment.this
						.getActivity().getString(R.string.loading));

				textViewMessage.setText(GroupPlayersDialogFragment.this
						.getActivity().getString(
								R.string.groupingplayersdialog_progress_message));

				mProgressDialog.setView(textEntryView);
				// Cancelable, so the user can close the progress dialog with back while grouping
				// continues.
				mProgressDialog.setCancelable(true);
				CustomAppLog.Log("i", TAG0,
						"showProgressLoaderDialog");
				mProgressDialog.show();
			} else {
				CustomAppLog.Log("i", TAG0,
						"showProgressLoaderDialog not null");
			}
		}

		/**
		 * Does nothing if the progress dialog was never shown; clearing the builder afterwards
		 * lets showProgressLoaderDialog build it again.
		 */
		private void dismissProgressLoaderDialog() {

			if (mProgressDialogBuilder != null) {

				mProgressDialog.cancel();
				mProgressDialog.dismiss();
				mProgressDialogBuilder = null;
				CustomAppLog.Log("e", TAG0, "Dismiss dialog");
			}
		}

	}

	private void setupAudioChannelMonitor() {
		if (mPlaybackManager != null) {
			// Any exception from fetching the service client or registering is swallowed, so
			// resuming goes on without channel updates.
			try {
				mPlaybackManager.getmCustomServiceClient()
						.setAudioChannelMonitor(3, this);
			} catch (Exception e) {
			}
		}

	}

	private void removeAudioChannelMonitor() {
		if (mPlaybackManager != null) {
			// Any exception is swallowed here as well, so onPause and onDetach always complete.
			try {
				mPlaybackManager.getmCustomServiceClient()
						.removeAudioChannelMonitor(this);
			} catch (Exception e) {
			}
		}
	}

}
