/*
 * Shows the playback queue in a RecyclerView whose rows come from the song list of the
 * application-wide PlayBackManager. onCreateView inflates the layout, hides the empty-state views,
 * links the ContentProvider and BrowserManager singletons, then calls initRecyclerView to attach
 * the layout manager, adapter and listeners. A swipe deletes tracks through the host activity's
 * playback fragment and moves the adapter's focusedItem. A tap refocuses a row and asks the
 * selected player to play it, and a scroll that stops requests playlist data from the first
 * visible row. The host must be a SkideevActivity, because the callbacks cast mActivity to it, and
 * onResume reloads the adapter from the manager's list.
 */
package com.jalravan.fullplayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.SongQueueRecyclerAdapter;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.localmusic.contentprovider.BrowserManager;
import com.jalravan.localmusic.contentprovider.ContentProvider;
import com.jalravan.localmusic.contentprovider.LocalProvider;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.ScrollingLinearLayoutManager;
import com.jalravan.util.SimpleDividerItemDecoration;

/**
 * Song queue fragment
 * 
 */
public class SongQueueFragment extends Fragment
{

	protected ProgressDialog mProgressDialog;
	Activity mActivity;
	public static final String TAG = SongQueueFragment.class.getSimpleName();
	public static final String TAG2 = "SongQueueFragment Scrolling";
	private static final String SONGQUEUE_SCHEME = "userinterface";
	private static final String SONGQUEUE_AUTHORITY = "songqueue";
	public static final Uri SONGQUEUE_URI = (new Uri.Builder()).scheme(
			SONGQUEUE_SCHEME).authority(SONGQUEUE_AUTHORITY).build();

	public Activity getmActivity() {
		return mActivity;
	}

	public RecyclerView mSongQueueRecyclerView;
	public SongQueueRecyclerAdapter mSongQUeueRecyclerAdapter;
	/**
	 * The instance made here has no target; initRecyclerView replaces it with one bound to the
	 * queue view.
	 */
	public SwipeDismissRecyclerViewTouchListener mSwipeTouchListener = new SwipeDismissRecyclerViewTouchListener();
	private ScrollingLinearLayoutManager mLayoutManager;
	/**
	 * Written in onDismiss; positions arrive reverse-sorted, so after a swipe it holds the lowest
	 * dismissed position.
	 */
	public int mItemSwipePosition = 0;
	private View mEmptyView;

	private TextView mNoItemText;
	private ProgressBar mLoadingBar;
	private BrowserManager mBrowserManager;
	private ContentProvider mContentProvider;

	/**
	 * True while the list is dragging or settling and false once it goes idle, as set by the
	 * scroll listener in initRecyclerView.
	 */
	private boolean isScrolling;

	@Override
	public void onCreate(final Bundle savedInstancestate) {
		super.onCreate(savedInstancestate);

	}

	@Override
	public void onAttach(final Activity app) {
		super.onAttach(app);
		this.mActivity = app;
	}

	/**
	 * Read when the fragment is constructed, and possibly null then, so onResume and
	 * onActivityCreated read it again.
	 */
	private PlayBackManager mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

	@Override
	public void onResume() {
		super.onResume();
		if (mPlaybackManager == null) {
			mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		}
		// An empty or null list leaves the adapter's earlier data in place. The cast needs
		// onCreateView to have run first, which the fragment lifecycle ensures before onResume.
		if (mPlaybackManager.getmSongList() != null
				&& !mPlaybackManager.getmSongList().isEmpty()) {
			SongQueueRecyclerAdapter adapter = (SongQueueRecyclerAdapter) mSongQueueRecyclerView
					.getAdapter();
			adapter.setmData(mPlaybackManager.getmSongList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		CustomAppLog.Log("i", TAG, "onActivityCreated");

		super.onActivityCreated(savedInstanceState);
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();

	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.skideev_song_queue_with_recycler_view_layout,
				container, false);
		mActivity = getActivity();
		mSongQueueRecyclerView = (RecyclerView) rootView
				.findViewById(R.id.SongQueueRecyclerView);

		// Get View references for empty list

		mEmptyView = rootView.findViewById(R.id.skideev_empty_list);
		mNoItemText = (TextView) rootView.findViewById(R.id.skideev_no_item_text);
		mLoadingBar = (ProgressBar) rootView.findViewById(R.id.skideev_loading_progress);

		// Each fragment instance wires the providers once, giving the ContentProvider its
		// LocalProvider before the BrowserManager is handed that ContentProvider.
		if (mContentProvider == null) {
			mContentProvider = ContentProvider.getInstance();
			mContentProvider.setLocalProvider(LocalProvider.getInstance());
		}

		if (mBrowserManager == null) {
			mBrowserManager = BrowserManager.getInstance();
			mBrowserManager.setContentProvider(mContentProvider);
		}

		mSongQueueRecyclerView.setVisibility(View.VISIBLE);

		// Hide empty list

		mEmptyView.setVisibility(View.GONE);
		mNoItemText.setVisibility(View.GONE);
		mLoadingBar.setVisibility(View.GONE);
		CustomAppLog.Log("i", TAG, "On Create View ");

		initRecyclerView(rootView);
		return rootView;
	}

	/**
	 * Runs from onCreateView, which comes before onActivityCreated, so the adapter gets its list
	 * from the manager obtained at construction.
	 */
	private void initRecyclerView(View rootView) {
	
		// Song queue

		mSongQueueRecyclerView.setVisibility(View.VISIBLE);

		// Hide empty list

		mEmptyView.setVisibility(View.GONE);
		mNoItemText.setVisibility(View.GONE);
		mLoadingBar.setVisibility(View.GONE);
		mLayoutManager = new ScrollingLinearLayoutManager(mActivity,
				ScrollingLinearLayoutManager.VERTICAL, false, 1000);
		mSongQueueRecyclerView.setLayoutManager(mLayoutManager);
		mSongQUeueRecyclerAdapter = new SongQueueRecyclerAdapter(mActivity,
				mPlaybackManager.getmSongList());
		mSongQueueRecyclerView
				.setBackgroundColor(getResources().getColor(
						R.color.skideev_recycler_view_songqueue_color));

		mSongQueueRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
		mSongQueueRecyclerView.setAdapter(mSongQUeueRecyclerAdapter);
		mSwipeTouchListener = new SwipeDismissRecyclerViewTouchListener(
				mSongQueueRecyclerView,
				new SwipeDismissRecyclerViewTouchListener.DismissCallbacks() {
					@Override
					public boolean canDismiss(int position) {
						// Any row may be swiped away.
						return true;
					}

					@Override
					public void onDismiss(RecyclerView recyclerView,
							int[] reverseSortedPositions) {
						// Deleting from the highest position down means that, if deleteTrack
						// removes by index, each removal leaves the lower positions still to be
						// deleted unchanged.
						for (int position : reverseSortedPositions) {
							mItemSwipePosition = position;
							((SkideevActivity) mActivity)
									.getmPlaybackFragment().deleteTrack(
											position);
						}
						// Example: with focusedItem 5, swiping row 7 only redraws. Swiping row 2
						// shifts the playing track up, so focus is re-read from the player's
						// playlist.
						if (mItemSwipePosition >= mSongQUeueRecyclerAdapter.focusedItem) {
							mSongQueueRecyclerView.getAdapter()
									.notifyDataSetChanged();
						} else if (mItemSwipePosition < mSongQUeueRecyclerAdapter.focusedItem) {
							if (mPlaybackManager.getCurrentSelectedPlayer() != null
									&& mPlaybackManager
											.getCurrentSelectedPlayer()
											.getZone() != null) {
								int position = mPlaybackManager.getCurrentSelectedPlayer()
										.getZone().getPlaylist()
										.getIndexPlaying();
								CustomAppLog.Log("i", TAG, "IndexPlaying position: " + position);
								// An index of -1 from getIndexPlaying is clamped to 0 so the
								// adapter never gets a negative focus.
								if(position == -1 )
								{
									position = 0;
								}
								mSongQUeueRecyclerAdapter.focusedItem = position;
								mSongQueueRecyclerView.getAdapter()
										.notifyDataSetChanged();
							}
						}
					}
				});
		// The same swipe listener gets both raw touches and scroll events from the list.
		mSongQueueRecyclerView.setOnTouchListener(mSwipeTouchListener);
		mSongQueueRecyclerView.addOnScrollListener(mSwipeTouchListener
				.makeScrollListener());

		// Taps and long presses are detected by RecyclerItemClickListener below and arrive here
		// with the row's adapter position.
		mSongQueueRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
				mSongQueueRecyclerView, new OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						CustomAppLog.Log("i", TAG, "SongQueue Size: "+ mSongQueueRecyclerView.getAdapter().getItemCount());
						PlaybackFragment fragment = ((SkideevActivity) mActivity).getmPlaybackFragment();

						SongQueueRecyclerAdapter adapter = (SongQueueRecyclerAdapter) mSongQueueRecyclerView
								.getAdapter();
						// The highlight moves at once, even when no player is selected and nothing
						// is played.
						adapter.focusedItem = position;
						adapter.notifyDataSetChanged();
						if(mPlaybackManager.getCurrentSelectedPlayer() != null)
						{
							mPlaybackManager.getCurrentSelectedPlayer()
							.playAtIndexAsync(position);
							// Called only after playback of the tapped index has been requested on
							// a selected player.
							fragment.disableShuffleAndSetLoopOneInRadioMode();
						}
						

					}

					@Override
					public void onItemLongClick(View view, int position) {
						PlaybackFragment fragment = ((SkideevActivity) mActivity).getmPlaybackFragment();

						// The long-pressed row's position is passed to the playback fragment's
						// song menu with false as the second argument.
						fragment.displaySongMenu(position, false);
					}
				}));

		mSongQueueRecyclerView.addOnScrollListener( new RecyclerView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(RecyclerView mSongQueueRecyclerView, int newState) {
				super.onScrollStateChanged(mSongQueueRecyclerView, newState);
				// Only on SCROLL_STATE_IDLE is data requested. Example: if rows 40 to 52 are
				// visible, requestPlaylist is called with 40.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {

					CustomAppLog.Log("i", TAG2, "SCROLL_STATE_IDLE ");
					setScrolling(false);
					if (mLayoutManager != null) {
						int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
						int lastVisibileItemPosition =  mLayoutManager.findLastVisibleItemPosition();
						CustomAppLog.Log("i", TAG2, "First visible item position: " + firstVisibleItemPosition);
						CustomAppLog.Log("i", TAG2, "Last Visible Item Position: " + lastVisibileItemPosition);
						PlayBackManagerPlayer currentPlayer = mPlaybackManager.getCurrentSelectedPlayer();

						//requestPlaylist
						if (currentPlayer != null ) {
							currentPlayer.requestPlaylist(305, firstVisibleItemPosition);

						}

					}
				}
				else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
					setScrolling(true);
					CustomAppLog.Log("i", TAG2, "SCROLL_STATE_DRAGGING ");
				}
				else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
					setScrolling(true);
					CustomAppLog.Log("i", TAG2, "SCROLL_STATE_SETTLING ");
				}
			}

			// Does nothing beyond the superclass; all work happens on state changes.
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);

			}

		}
		);


	}

	public boolean isScrolling() {
		return isScrolling;
	}

	public void setScrolling(boolean scrolling) {
		this.isScrolling = scrolling;
	}

	public interface OnItemClickListener {
		public void onItemClick(View view, int position);

		public void onItemLongClick(View view, int position);
	}

	/**
	 * Feeds touch events to a GestureDetector. A single tap makes the detector return true, which
	 * fires onItemClick, and the detector's long-press callback fires onItemLongClick. It also
	 * sets and clears the row's pressed state, and intercepts nothing.
	 */
	public class RecyclerItemClickListener implements
			RecyclerView.OnItemTouchListener {
		private OnItemClickListener mListener;
		private GestureDetector mGestureDetector;
		private RecyclerView mRecyclerView;
		/**
		 * How long, in milliseconds, a tapped row stays pressed before being cleared.
		 */
		private static final long DELAY_MILLIS = 100;

		/**
		 * Set on finger down and cleared after a tap or on an ACTION_UP that follows a shown
		 * press.
		 */
		private boolean mIsPrepressed = false;
		/**
		 * True only after onShowPress has highlighted the row, so the ACTION_UP branch knows there
		 * is a highlight to clear.
		 */
		private boolean mIsShowPress = false;
		/**
		 * The row under the finger at the last down event, or null if the down hit empty space.
		 */
		private View mPressedView = null;

		public RecyclerItemClickListener(RecyclerView recyclerView,
				OnItemClickListener listener) {
			mListener = listener;
			mRecyclerView = recyclerView;
			mGestureDetector = new GestureDetector(recyclerView.getContext(),
					new GestureDetector.SimpleOnGestureListener() {

						@Override
						public boolean onDown(MotionEvent e) {
							mIsPrepressed = true;
							mPressedView = mRecyclerView.findChildViewUnder(
									e.getX(), e.getY());
							super.onDown(e);
							// Returning false keeps the down event alone from counting as a click
							// in onInterceptTouchEvent.
							return false;
						}

						@Override
						public void onShowPress(MotionEvent e) {
							if (mIsPrepressed && mPressedView != null) {
								mPressedView.setPressed(true);
								mIsShowPress = true;
							}
							super.onShowPress(e);
						}

						@Override
						public void onLongPress(MotionEvent e) {
							CustomAppLog.Log("i", TAG, "onLongPress");
							View child = mRecyclerView.findChildViewUnder(
									e.getX(), e.getY());
							if (child != null && mListener != null) {
								mListener.onItemLongClick(child, mRecyclerView
										.getChildAdapterPosition(child));

							}

						}

						@Override
						public boolean onSingleTapUp(MotionEvent e) {

							// A quick tap may lift before onShowPress, so the row is pressed here
							// and unpressed after DELAY_MILLIS to give visible feedback.
							if (mIsPrepressed && mPressedView != null) {
								mPressedView.setPressed(true);
								final View pressedView = mPressedView;

								pressedView.postDelayed(new Runnable() {
									@Override
									public void run() {
										pressedView.setPressed(false);
									}
								}, DELAY_MILLIS);

								mIsPrepressed = false;
								mPressedView = null;
							}
							// This true is what onInterceptTouchEvent checks to report a click.
							return true;
						}

					});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
			View childView = view.findChildViewUnder(e.getX(), e.getY());
			// Because of short-circuiting, events over gaps between rows, or with no listener,
			// never reach the GestureDetector.
			if (childView != null && mListener != null
					&& mGestureDetector.onTouchEvent(e)) {

				mListener.onItemClick(childView, view
						.getChildAdapterPosition(childView));
			}
			else if (e.getActionMasked() == MotionEvent.ACTION_UP
					&& mPressedView != null && mIsShowPress)
			{

				// Reached when the finger lifts after a shown press without a tap, for example
				// after a long press, so the row is unpressed and all press state reset.
				mPressedView.setPressed(false);
				mIsShowPress = false;
				mIsPrepressed = false;
				mPressedView = null;
			}
			// Always false, so the RecyclerView and its swipe listener keep getting every event.
			return false;
		}

		/**
		 * Left empty because onInterceptTouchEvent never claims a gesture, so no events are routed
		 * here.
		 */
		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		}
	}
	
}
