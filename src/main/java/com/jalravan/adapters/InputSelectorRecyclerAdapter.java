package com.jalravan.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.customservices.InputSourceDataModel;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.ConvertDuration;
import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;

/**
 * Shows one button per player input source. Clicking a button asks that player to switch to the
 * source.
 */
public class InputSelectorRecyclerAdapter extends RecyclerView.Adapter<InputSelectorRecyclerAdapter.InputSelectorViewHolder>{

	private LayoutInflater inflater;
	private ArrayList<InputSourceDataModel> mData = new ArrayList<InputSourceDataModel>();
	PlayBackManagerPlayer mCurrentSelectedPlayer;

	private PlayBackManager mPlaybackManager;

	public final static String TAG = InputSelectorRecyclerAdapter.class.getSimpleName();
	ConvertDuration mConvertDuration = new ConvertDuration();
	private Activity mActivity;
	/**
	 * Row index with D-pad focus. tryMoveSelection keeps it within 0 to getItemCount() - 1.
	 */
	public int focusedItem;
	private boolean mFocusInitialized;

	public interface OnItemClickListener {
		void OnItemClick(View v, int position);
	}



	public InputSelectorRecyclerAdapter(Activity context, ArrayList<InputSourceDataModel> mData) {
		inflater = LayoutInflater.from(context);
		this.mData = mData;
		this.mActivity = context;

	}

	/**
	 * @description This method is to set the DataModel
	 * @param mData
	 */
	public void setmData(ArrayList<InputSourceDataModel> mData) {
		this.mData = mData;
		CustomAppLog.Log("i", TAG, "setmData & size is: " + this.mData.size());
	}

	/**
	 * @description This method is to get the DataModel
	 * @return mData
	 */
	public ArrayList<InputSourceDataModel> getmData() {
		return mData;
	}

	/**
	 * Called by RecyclerView when it starts observing this Adapter.
	 * <p>
	 * Keep in mind that same adapter may be observed by multiple RecyclerViews.
	 * 
	 * @param recyclerView The RecyclerView instance which started observing this adapter.
	 * @see #onDetachedFromRecyclerView(RecyclerView)
	 */
	@Override
	public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);

		// Only key-down presses of D-pad up and down are consumed. All other keys return false so
		// default handling still runs.
		recyclerView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						return tryMoveSelection(manager, 1);
					}

					else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						return tryMoveSelection(manager, -1);
					}
				}

				return false;
			}
		});
	}

	/**
	 * Moves focus by direction, +1 for down and -1 for up. Example: with 3 items and focus on 2,
	 * moving +1 gives 3, which is out of range. The method then returns false and focus stays on
	 * 2.
	 */
	public boolean tryMoveSelection(RecyclerView.LayoutManager lm, int direction) {
		int tryFocusItem = focusedItem + direction;

		// If still within valid bounds, move the selection, notify to redraw, and scroll
		if (tryFocusItem >= 0 && tryFocusItem < getItemCount()) {
			// Both the old and the new focused row are notified, so each rebinds with its changed
			// focus state.
			notifyItemChanged(focusedItem);
			focusedItem = tryFocusItem;
			notifyItemChanged(focusedItem);
			lm.scrollToPosition(focusedItem);
			return true;
		}

		return false;
	}

	/**
	 * This method is creating the layout and initialize the ViewHolderClass which will
	 * cache all the views to UI for fast access.
	 * 
	 * @param parent ViewGroup Object
	 * @param viewType
	 * @return InputSelectorViewHolder
	 */
	@Override
	public InputSelectorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view =
				inflater.inflate(R.layout.skideev_item_recycler_view_input_selector_layout, parent,
						false);
		InputSelectorViewHolder viewHolder = new InputSelectorViewHolder(view);

		// mPlaybackManager is assigned only here. The click handler set in onBindViewHolder relies
		// on at least one holder having been created.
		mPlaybackManager = CustomAllPlayApplication.getPlayerManager();
		mCurrentSelectedPlayer = mPlaybackManager.getCurrentSelectedPlayer();

		/**
		 * Start the focus on the page currently shown in the album cover pager.
		 */
		if (!mFocusInitialized) {
			focusedItem =
					((SkideevActivity) mActivity).getmPlaybackFragment().mAlbumCoverPager
							.getCurrentItem();
			mFocusInitialized = true;
		}

		return viewHolder;
	}

	/**
	 * This method is setting the button text and its selected state.
	 * 
	 * @param holder ViewHolderClass Reference
	 * @param position ListView position
	 */
	@Override
	public void onBindViewHolder(final InputSelectorViewHolder holder, final int position) {
		final InputSourceDataModel theInputSourceModel = mData.get(position);

		final String thePlayerDisplayName = theInputSourceModel.getmPlayer().getDisplayName();
		final String theInputSource = theInputSourceModel.getmInputSource();

		String displaySource = "";

		// Any source name containing "Line-in" is shown as the localized line-in string. Other
		// names are shown as received. The raw name is still what setInputSelector receives.
		if (theInputSource.contains("Line-in")) {
			displaySource = mActivity.getString(R.string.custom_services_sources_line_in);

		} else {
			displaySource = theInputSource;
		}
		holder.mInputSelectorButton.setText(thePlayerDisplayName + ": " + displaySource);

		// Selected state is set in both branches because a recycled holder would otherwise keep
		// the previous row's state.
		if (theInputSourceModel.isInputSourceActive()) {
			holder.mInputSelectorButton.setSelected(true);

		} else {
			holder.mInputSelectorButton.setSelected(false);
		}

		// The D-pad focused row is marked as activated so that it is drawn apart from the others.
		holder.mParentView.setActivated(position == focusedItem);

		// The listener captures this bind's position and model. Each rebind replaces it with a new
		// one.
		holder.mInputSelectorButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CustomAppLog.Log(
						"i",
						TAG,
						"Button Clicked at position: " + position + " ,Player: "
								+ thePlayerDisplayName + " ,theSource: " + theInputSource);

				theInputSourceModel.getmPlayer().setInputSelector(theInputSource);

				
				/**
				 * For playermanager specific UI to show the progressbar till the response comes
				 */
				mPlaybackManager.showProgressLoaderDialog();
			}
		});
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class InputSelectorViewHolder extends RecyclerView.ViewHolder {

		Button mInputSelectorButton; // Title of the InputSelectorSources.
		View mParentView;

		public InputSelectorViewHolder(View view) {
			super(view);

			mInputSelectorButton = (Button) view.findViewById(R.id.InputSelectorButton);
			mParentView = view;

		}
	}
}
