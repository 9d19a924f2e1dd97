/*
 * Shows a search box over the local music library with three tabs (tracks, artists and albums) and
 * lists the results in a RecyclerView. Each query change or submit calls doSearchQuery, which runs
 * searchCategory on the calling thread, keeps the display list in mSearchData and restarts loader
 * 0. The DataLoader then loads the content for mState.contentModelRequest in the background.
 * onLoadFinished combines that load with mSearchData, IsSearchQueryavailable and
 * mSearchQueryCriteria to choose and wire one of two adapters. onAttach must set mActivity and
 * onCreateView must bind the views before onActivityCreated reads colours and starts the first
 * load.
 */
package com.jalravan.localmusic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.DataRecyclerAdapter;
import com.jalravan.adapters.DataRecyclerAdapterWithoutHeader;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.localmusic.contentprovider.BrowserManager;
import com.jalravan.localmusic.contentprovider.Category;
import com.jalravan.localmusic.contentprovider.ContentList;
import com.jalravan.localmusic.contentprovider.ContentListItem;
import com.jalravan.localmusic.contentprovider.ContentProvider;
import com.jalravan.localmusic.contentprovider.DataList;
import com.jalravan.localmusic.contentprovider.IContentAction;
import com.jalravan.localmusic.contentprovider.IContentModel;
import com.jalravan.localmusic.contentprovider.LocalMediaItem;
import com.jalravan.localmusic.contentprovider.LocalMediaSearchRequest;
import com.jalravan.localmusic.contentprovider.LocalProvider;
import com.jalravan.localmusic.contentprovider.OutOfMemoryException;
import com.jalravan.localmusic.exception.ContentProviderException;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.util.LoadDataResult;
import com.jalravan.playlists.PlaylistsDataBaseOperations;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.SimpleDividerItemDecoration;
import com.jalravan.util.TracksActionsPopUp;

import java.util.ArrayList;
import java.util.List;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * Acts as the loader callback for its own DataLoader and as the click listener for the three
 * search tab buttons.
 */
public class SearchFragment extends Fragment implements LoaderManager.LoaderCallbacks<LoadDataResult>,
		View.OnClickListener {
	/**
	 * Also reused as KEY_STATE, the bundle key for the saved State.
	 */
	public static final String TAG = "SearchFragment";

	/**
	 * Argument keys written by newInstance and read back in onActivityCreated on first navigation.
	 */
	private static final String KEY_ADD_TO_BACKSTACK = "addToBackStack";
	private static final String KEY_CONTENT_MODEL = "contentModel";
	private static final String KEY_TITLE = "title";

	private static final String TRACKSFRAGMENT_SCHEME = "localmusic";
	private static final String TRACKSFRAGMENT_AUTHORITY = "tracks";
	public static final Uri TRACKSFRAGMENT_URI = (new Uri.Builder())
			.scheme(TRACKSFRAGMENT_SCHEME)
			.authority(TRACKSFRAGMENT_AUTHORITY).build();
	/**
	 * View type codes; State.mediaViewType starts as VIEW_TYPE_EMPTY.
	 */
	public static final int VIEW_TYPE_EMPTY = 0;
	public static final int VIEW_TYPE_LIST = 1;
	public static final int VIEW_TYPE_LIST_DETAILED = 2;
	public static final int VIEW_TYPE_GRID = 3;
	/**
	 * Current opened Category
	 */
	public static String sCurrentCategory = "category_tracks";
	public SearchView mSearchView;
	/**
	 * Despite its name, picks the adapter in onLoadFinished: true attaches mAdatpterWithoutHeader
	 * and false attaches mAdatpter.
	 */
	boolean isDataListEmpty = false;
	/**
	 * Set to true when an item is picked from the header-free adapter and to false when picked
	 * from the header adapter.
	 */
	public boolean mSearchNavigation = false;
	/**
	 * Title of the category being searched; onLoadFinished checks it for "Songs", "Artists" or
	 * "Albums".
	 */
	String mSearchQueryCriteria;
	private RecyclerView mTracksRecyclerView;
	/**
	 * Last model returned by searchCategory; doSearchQuery casts it to ContentList.
	 */
	private IContentModel mResult;
	private View mEmptyView;
	private TextView mNoItemText;
	private ProgressBar mLoadingBar;
	/**
	 * Restored from the saved bundle, otherwise built from the fragment arguments in
	 * onActivityCreated. onCreateLoader reads it, so it must be set before startLoader.
	 */
	private State mState;

	/**
	 * Assigned only in onCreateLoader; doSearchQuery reaches the browser manager through it.
	 */
	private DataLoader mDataLoader;

	private PlaylistsDataBaseOperations mPlaylistDataBase;

	private PlayBackManager mPlayerManager;

	private boolean mBrowsing = false;
	/**
	 * Set in onAttach; used for resources, popups and the SkideevActivity casts.
	 */
	private Activity mActivity;

	/**
	 * Adapter with a leading header row, used only for searches whose criteria contain "Songs".
	 */
	private DataRecyclerAdapter mAdatpter;
	private DataRecyclerAdapterWithoutHeader mAdatpterWithoutHeader;

	private ContentProvider mContentProvider;
	private BrowserManager mBrowserManager;

	private String mFirstNavigationPageTitle = null;

	/**
	 * Supplied through setUpViewContent; the click handlers ask it whether the actions panel is
	 * shown, so it must be set before the user taps anything.
	 */
	private ActionsContentView viewActionsContentView;

	/**
	 * Category passed to searchCategory; the tab buttons switch it between menu categories 3, 0
	 * and 1.
	 */
	private IContentModel mCategorySearch;
	private Button mSearchTracksButton;
	private Button mSearchArtistsButton;
	private Button mSearchAlbumsButton;
	private TextView mSearchLabelTextView;
	private boolean isClearFocused = false;
	/**
	 * Set when a search returns a data list. Reset only in the non-empty branch of onLoadFinished,
	 * after the search adapter is built.
	 */
	private boolean IsSearchQueryavailable = false;
	private int mTextColorHighlight;
	private int mTextColorUnselected;
	/**
	 * Kept so the previous divider can be removed before a new one is added; otherwise each load
	 * would stack another divider.
	 */
	private SimpleDividerItemDecoration mDividerDecoration;
	public void setUpViewContent(ActionsContentView contentView) {
		viewActionsContentView = contentView;
	}

	
	/** Title of first level of navigation */
	public String getmFirstNavigationPageTitle() {
		return this.mFirstNavigationPageTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * with_header means list positions are shifted by the header row. free_header means a position
	 * indexes the adapter data directly.
	 */
	private enum dataAdapterState_t {
		dataAdapterState_with_header, dataAdapterState_free_header
	}
	/**
	 * Results of the last search query
	 */
	private List<ContentListItem> mSearchData;
	private boolean isPlaylistEmpty = true;
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View localView = paramLayoutInflater.inflate(
				R.layout.skideev_search_layout, paramViewGroup, false);

		 mTracksRecyclerView = (RecyclerView) localView.findViewById(R.id.SkideevTracksRecyclerView);
		 mTracksRecyclerView.setBackgroundColor(getResources().getColor(R.color.skideev_recycler_view_background_color));
		mSearchLabelTextView =  (TextView) localView.findViewById(R.id.SearchLabeltextView);
		
		mSearchTracksButton = (Button) localView.findViewById(R.id.search_tracks_button);
		mSearchArtistsButton = (Button) localView.findViewById(R.id.search_artists_button);
		mSearchAlbumsButton = (Button) localView.findViewById(R.id.search_albums_button);
		mSearchLabelTextView.setVisibility(View.GONE);
		mSearchTracksButton.setOnClickListener(this);
		mSearchArtistsButton.setOnClickListener(this);
		mSearchAlbumsButton.setOnClickListener(this);
		
		mSearchView = (SearchView) localView.findViewById(R.id.searchView1);
		// Opens the search field expanded rather than as an icon.
		mSearchView.setIconified(false);
		// Every keystroke and every submit runs a full search. Returning false leaves the
		// SearchView's default handling in place.
		mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				CustomAppLog.Log("i", TAG, "onQueryTextSubmit: " + query);
				doSearchQuery(query);
				isClearFocused = false;
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				CustomAppLog.Log("i", TAG, "onQueryTextChange: " + newText);
				doSearchQuery(newText);
				isClearFocused = false;
				return false;
			}
		});
		

		// Looks up the platform id of the SearchView's inner text field so a click listener can be
		// set on it; the listener only logs.
		int searchSrcTextId = mSearchView.getContext().getResources()
				.getIdentifier("android:id/search_src_text", null, null);
		EditText searchEditText = (EditText) mSearchView
				.findViewById(searchSrcTextId);
		searchEditText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAppLog.Log("i", TAG, "EditText SearchView Clicked");
			}
		});
		mEmptyView = localView.findViewById(R.id.skideev_empty_list);
		mNoItemText = (TextView) mEmptyView
				.findViewById(R.id.skideev_no_item_text);
		mLoadingBar = (ProgressBar) mEmptyView
				.findViewById(R.id.skideev_loading_progress);
		// Fetches the shared singletons once per fragment instance and wires them together: the
		// local provider into the content provider, then that into the browser manager.
		if (mContentProvider == null) {
			mContentProvider = ContentProvider.getInstance();
			mContentProvider.setLocalProvider(LocalProvider.getInstance());
		}
		if (mBrowserManager == null) {
			mBrowserManager = BrowserManager.getInstance();
			mBrowserManager.setContentProvider(mContentProvider);
		}
		// Tapping the background while the actions panel is open switches back to the content.
		localView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (viewActionsContentView.isActionsShown()) {
					viewActionsContentView.showContent();
				}

			}
		});

		mPlayerManager = CustomAllPlayApplication.getPlayerManager();
		return localView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		CustomAppLog.Log("i", TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);

		// Starts in the loading state; onLoadFinished shows the list or an error.
		mTracksRecyclerView.setVisibility(View.GONE);
		mEmptyView.setVisibility(View.VISIBLE);
		// A State saved under KEY_STATE takes precedence over the arguments.
		if (savedInstanceState != null) {
			mState = savedInstanceState.getParcelable(KEY_STATE);
		}
		// start content Navigation -> read parameters
		if (mState == null) { // firstNavigation
			mState = new State();
			Bundle arguments = getArguments();
			if (arguments != null) {
				mState.contentModelRequest = arguments
						.getParcelable(KEY_CONTENT_MODEL);
				mState.addToBackStack = arguments
						.getBoolean(KEY_ADD_TO_BACKSTACK);
				mState.title = arguments.getString(KEY_TITLE);
			}
		}

		// Discovers the menu categories only once; a failure is logged and not rethrown.
		if (mBrowserManager.mMenu == null) {
			try {
				mBrowserManager.findCategories(getActivity());
			} catch (Exception e) {
				CustomAppLog.Log("e", TAG, "getActivity failed: "
						+ e.getMessage());
			}

		}
		// Without a requested model, the default is the menu itself, replaced by menu category 3
		// when the menu has more than three categories. Example: with 4 categories get(3) is used;
		// with 3 the whole menu is requested.
		if (mState.contentModelRequest == null) {
			// read available contents
			mState.contentModelRequest = mBrowserManager.mMenu;
			if (mBrowserManager.mMenu != null
					&& mBrowserManager.mMenu.getCategories() != null
					&& mBrowserManager.mMenu.getCategories().size() > 3
					&& mBrowserManager.mMenu.getCategories().get(3) != null) {
				mState.contentModelRequest = mBrowserManager.mMenu
						.getCategories().get(3);
			}
		}
		// Needs mActivity from onAttach.
		mTextColorHighlight = mActivity.getResources().getColor(R.color.selected_tab_search_text_color);
		mTextColorUnselected = mActivity.getResources().getColor(R.color.unselected_tab_search_text_color);
		// The tracks tab is the default, so the category and criteria come from index 3, matching
		// the tracks button.
		setTracksButtonSelected();
		mCategorySearch = mBrowserManager.mMenu.getCategories().get(3);
		mSearchQueryCriteria = mBrowserManager.mMenu.getCategories().get(3).getTitle();
		// load data
		startLoader();

	}

	@Override
	public void onDetach() {
		CustomAppLog.Log("i", TAG, "On Detach Tracks Fragment");
		super.onDetach();
	}

	@Override
	public void onAttach(Activity paramActivity) {
		super.onAttach(paramActivity);
		mActivity = paramActivity;
	}

	/**
	 * With no content model in the arguments, onActivityCreated falls back to the menu default.
	 */
	public static SearchFragment newInstance(final boolean addToBackStack,
			final String title) {
		CustomAppLog.Log("i", TAG, "newInstance()");
		final SearchFragment fragment = new SearchFragment();
		final Bundle args = new Bundle();
		args.putBoolean(KEY_ADD_TO_BACKSTACK, addToBackStack);
		args.putString(KEY_TITLE, title);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Stores the model as a Parcelable so it can be rebuilt with the fragment.
	 */
	public static SearchFragment newInstance(final boolean addToBackStack,
			final String title, final IContentModel contentModel) {
		CustomAppLog
				.Log("i", TAG,
						"newInstance(final boolean addToBackStack, final String title, final IContentModel contentModel");
		final SearchFragment fragment = new SearchFragment();
		final Bundle args = new Bundle();
		args.putBoolean(KEY_ADD_TO_BACKSTACK, addToBackStack);
		args.putString(KEY_TITLE, title);
		args.putParcelable(KEY_CONTENT_MODEL, contentModel);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * restartLoader with id 0 drops any running loader of that id and calls onCreateLoader again,
	 * so each call reloads with the current mState.contentModelRequest.
	 */
	synchronized void startLoader() {
		getLoaderManager().restartLoader(0, null, this);
	}

	private static final String KEY_STATE = TAG;

	/**
	 * A static class, so the loader keeps no reference to the fragment across configuration
	 * changes. It loads the content for one model and caches the result.
	 */
	private static class DataLoader extends AsyncTaskLoader<LoadDataResult> {
		private static final String TAG = "BrowserFragment.DataLoader";
		private final BrowserManager mBrowserManager;
		private final IContentModel mBrowseInModel;
		/**
		 * Passed to buildRequest; stays null unless setUserServicesIds is called.
		 */
		private String userServicesIds;
		private LoadDataResult mLoadDataResult;
		/**
		 * Start offset given to buildRequest; defaults to 0.
		 */
		private int mStart;
		private Uri mQueryCriteria;

		public DataLoader(Context context, IContentModel contentModel,
				BrowserManager browserManager) {
			super(context);
			mBrowserManager = browserManager;
			mBrowseInModel = contentModel;

		}

		public void setUserServicesIds(String ids) {
			userServicesIds = ids;
		}

		public void setStartPosition(int start) {
			mStart = start;
		}

		/**
		 * The built request is used only to read the query criteria; the content comes from
		 * getContentResultFromModel. Failures become a LoadDataResult carrying the exception, and
		 * an OutOfMemoryError becomes an OutOfMemoryException so the UI can show its message.
		 */
		@Override
		public LoadDataResult loadInBackground() {
			CustomAppLog.Log("i", TAG, "loadInBackground()");
			try {

				CustomAppLog.Log("i", TAG, "building Request");
				IContentAction request = mBrowserManager.buildRequest(
						mBrowseInModel, userServicesIds, mStart);
				IContentModel result = mBrowserManager
						.getContentResultFromModel(getContext(),
								mBrowseInModel, null);
				// Cached before the cast below, so a later failure replaces it with the exception
				// result.
				mLoadDataResult = new LoadDataResult(result);
				mQueryCriteria = Uri.parse(((LocalMediaSearchRequest) request)
						.getQ());
				CustomAppLog.Log("i", TAG, "getContent Query Criteria : "
						+ mQueryCriteria);
				return mLoadDataResult;
			} catch (Exception e) {
				CustomAppLog.Log("e", TAG, "exception " + e);
				mLoadDataResult = new LoadDataResult(e);
				return mLoadDataResult;
			} catch (OutOfMemoryError e) {
				mLoadDataResult = new LoadDataResult(new OutOfMemoryException());
				return mLoadDataResult;
			}
		}

		/**
		 * Delivers only while started. It clears the manager's refresh flag even when the result
		 * is dropped.
		 */
		@Override
		public void deliverResult(final LoadDataResult data) {
			CustomAppLog
					.Log("i", TAG, "deliverResult(LoadDataResult data)");
			if (isStarted()) {
				super.deliverResult(data);
			}
			mBrowserManager.mHasToBeRefreshed = false;
		}

		/**
		 * Drops the cached result so a cancelled load is not redelivered.
		 */
		@Override
		public void onCanceled(final LoadDataResult data) {
			CustomAppLog.Log("i", TAG,
					"onCanceled(final LoadDataResult data)");
			super.onCanceled(data);
			mLoadDataResult = null;
		}

		/**
		 * Stopping cancels any running load and clears the cache.
		 */
		@Override
		protected void onReset() {
			CustomAppLog.Log("i", TAG, "onReset()");
			super.onReset();

			// Ensure loader stops if it was running
			onStopLoading();
		}

		/**
		 * A cached result is delivered at once. When the next check is reached the cache is null,
		 * so a load is always forced.
		 */
		@Override
		protected void onStartLoading() {
			CustomAppLog.Log("i", TAG, "onStartLoading()");
			if (mLoadDataResult != null) {
				deliverResult(mLoadDataResult);
				return;
			}
			if (takeContentChanged() || mLoadDataResult == null) {
				forceLoad();
			}
		}

		/**
		 * Clearing the cache makes the next start load again instead of redelivering stale data.
		 */
		@Override
		protected void onStopLoading() {
			CustomAppLog.Log("i", TAG, "onStopLoading()");
			// Attempt to cancel the current load task if possible.
			cancelLoad();
			mLoadDataResult = null;
		}

		public Uri getmQueryCriteria() {
			return mQueryCriteria;
		}
	}

	/**
	 * Runs the search on the calling thread, the UI thread for SearchView callbacks, then always
	 * restarts the loader so the list is redrawn, even for empty text. A ContentProviderException
	 * is swallowed, and the loader is then not restarted.
	 */
	private void doSearchQuery(String newText) {

		try {
			CustomAppLog.Log("e", TAG,
					"Query Text Lenght" + newText.length());
			// Empty text skips the search and leaves mSearchData and IsSearchQueryavailable as
			// they were.
			if (newText.length() != 0) {
				CustomAppLog.Log("i", TAG, "Search Category");
				mResult = mDataLoader.mBrowserManager.searchCategory(
						mActivity, mCategorySearch, newText.toString());

				// Assumes searchCategory returns a ContentList; a null data list keeps the earlier
				// results.
				DataList resultData = ((ContentList) mResult).getDataList();

				if (resultData != null) {
					mSearchData = resultData.getListForDisplay();
					IsSearchQueryavailable = true;
				}
			}
			startLoader();
		
		} catch (ContentProviderException e) {

		}

	}

	/**
	 * Each restart builds a new loader for the current request model.
	 */
	@Override
	public Loader<LoadDataResult> onCreateLoader(final int id, final Bundle args) {
		CustomAppLog.Log("i", TAG, "onCreateLoader()");
		mDataLoader = new DataLoader(getActivity(), mState.contentModelRequest,
				mBrowserManager);
		return mDataLoader;
	}

	/**
	 * Runs only while the host activity is alive. An exception result shows its message in the
	 * empty view; otherwise the list is shown and one adapter is built, wired and attached.
	 */
	@Override
	public void onLoadFinished(Loader<LoadDataResult> loader,
			LoadDataResult data) {
		CustomAppLog.Log("i", TAG, "onLoaderFinished()");
		// The fragment has been started...
		// Let's go for handling the data returned by the loader
		if (mActivity != null && !mActivity.isFinishing()) {
			// Displays retrieved data
			if (data.getException() != null) {
				mTracksRecyclerView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mNoItemText.setText(data.getException().getMessage());
				mNoItemText.setVisibility(View.VISIBLE);
				mLoadingBar.setVisibility(View.GONE);
			} else {
				mTracksRecyclerView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				mNoItemText.setVisibility(View.GONE);
				mLoadingBar.setVisibility(View.GONE);

				final List<ContentListItem> contentList = getContentList(data
						.getContentModel());
				
				// Empty case: no search yet and the default list is empty, or the last search
				// returned nothing. Example: mSearchData null with contentList size 0 takes this
				// branch, and so does mSearchData of size 0.
				if ((contentList.size()==0 & mSearchData==null)
						|| (mSearchData!=null && mSearchData.size()==0)) {
					// A label is shown only after a search. If the criteria contain several
					// keywords, the last matching check sets the text.
					if (IsSearchQueryavailable) {
						mSearchLabelTextView.setVisibility(View.VISIBLE);
						if (mSearchQueryCriteria.contains("Songs")) {
							mSearchLabelTextView.setText(getString(R.string.search_label_no_songs));
						}
						if (mSearchQueryCriteria.contains("Artists")) {
							mSearchLabelTextView.setText(getString(R.string.search_label_no_artists));
						}
						if (mSearchQueryCriteria.contains("Albums")) {
							mSearchLabelTextView.setText(getString(R.string.search_label_no_albums));
						}
					}
					else {
						mSearchLabelTextView.setVisibility(View.GONE);
					}
					
					CustomAppLog.Log("i", TAG, "DATA Size is : "+contentList.size());
					isDataListEmpty = true;
					// The adapter built here gets no click listener, because that wiring sits in
					// the non-empty branch below.
					mAdatpterWithoutHeader = new DataRecyclerAdapterWithoutHeader(
							getActivity(), mSearchData != null ? mSearchData : contentList,mSearchQueryCriteria);
				}
				else 
				{
					isDataListEmpty = false;
					
					// No search yet, so the default content for the request model is listed
					// without a header.
					if (!IsSearchQueryavailable) {
						//To Display Default used 
						isDataListEmpty = true;
						CustomAppLog.Log("i", TAG, "Default Loading Data");
						CustomAppLog.Log("i", TAG, "DATA List is empty : "+isDataListEmpty);
						mSearchLabelTextView.setVisibility(View.GONE);
						mAdatpterWithoutHeader = new DataRecyclerAdapterWithoutHeader(
								getActivity(), contentList,mSearchQueryCriteria);
					}
					else {
							//For Search Query
							mSearchLabelTextView.setVisibility(View.GONE);
							// Songs results use the header adapter, so position 0 is the header
							// row and later rows are shifted by one.
							if (mSearchQueryCriteria.contains("Songs")) {
								mAdatpter = new DataRecyclerAdapter(
										getActivity(), mSearchData,mSearchQueryCriteria);
								mAdatpter.setOnItemClickListener((new DataRecyclerAdapter.OnItemClickListener() {
									@Override
									public void OnItemClick(View view,
											int position) {
										mSearchView.clearFocus();
										if (viewActionsContentView.isActionsShown()) {
											// Hide Actions View
											viewActionsContentView
													.showContent();
										} else if (viewActionsContentView
												.isContentShown()) {
											// Example: position 0 gives -1, which opens the
											// play-all popup with mSearchData; position 3 gives
											// index 2 in mSearchData.
											int dataSelectedItemToAdd = position - 1;
											CustomAppLog.Log("i",TAG,"Item clicked Index is : "+ dataSelectedItemToAdd);
											String playlistName = mActivity.getResources().getString(R.string.play_all_songs);
											if (dataSelectedItemToAdd == -1) {
												if (mSearchQueryCriteria.contains("Songs")) {
													new TracksActionsPopUp(mActivity)
													.ActionsTrackPopUp(TracksActionsPopUp.trackPopUpState_t.trackPopUp_list_of_track,
															null,playlistName,mSearchData);
												}
												else {
													// Builds and runs a request for mCategorySearch; the
													// popup opens only when that request returns a data
													// list.
													try {
														IContentAction request = mBrowserManager
																.buildRequest(mCategorySearch,null, 0);
														IContentModel result = mBrowserManager
																.getContent(mActivity,request, null);
														DataList resultData = ((ContentList) result).getDataList();
														if (resultData != null) {
																resultData.getListForDisplay();
																new TracksActionsPopUp(mActivity)
																.ActionsTrackPopUp(TracksActionsPopUp.trackPopUpState_t.trackPopUp_list_of_track,
																		null,playlistName,mSearchData);
															}
													} catch (ContentProviderException e) {
													}
												}
											}
											if (dataSelectedItemToAdd > -1) {
												CustomAppLog
														.Log("i",
																TAG,
																"Data Item in content List is clicked and its index is : "
																		+ dataSelectedItemToAdd);
												// The index is already shifted, so the with_header
												// mode indexes mAdatpter's data directly.
												insertMediaItemToPlaylist(dataSelectedItemToAdd,dataAdapterState_t.dataAdapterState_with_header);
											}
										}
									}

								}));
							}
							else 
							{
								// Artist and album results are listed without a header row.
								isDataListEmpty = true;
								mAdatpterWithoutHeader = new DataRecyclerAdapterWithoutHeader(
										getActivity(), mSearchData,mSearchQueryCriteria);

							}
							// Cleared after a search adapter is built.
							IsSearchQueryavailable=false;
						}
					
					// When this load built mAdatpter, this may be an adapter from an earlier load;
					// its listener is reset, but it is not attached because isDataListEmpty is
					// false.
					if (mAdatpterWithoutHeader != null) {
					mAdatpterWithoutHeader
							.setOnItemClickListener(new DataRecyclerAdapterWithoutHeader.OnItemClickListener() {
								@Override
								public void OnItemClick(View view, int position) {
									mSearchView.clearFocus();
									if (viewActionsContentView.isActionsShown()) {
										// Hide Actions View
										viewActionsContentView.showContent();
									} else if (viewActionsContentView.isContentShown()) {
										// Overlay Data View Clicked

										insertMediaItemToPlaylist(position,dataAdapterState_t.dataAdapterState_free_header);
									}
								}
							});
					}
				}
				
				// Removing old listeners keeps each load from stacking another scroll listener.
				mTracksRecyclerView.clearOnScrollListeners();
				mTracksRecyclerView
						.addOnScrollListener(new RecyclerView.OnScrollListener() {
							@Override
							public void onScrollStateChanged(
									RecyclerView recyclerView, int newState) {
								// Dragging the list hides the keyboard. The callback already runs
								// on the UI thread, so runOnUiThread executes the Runnable at
								// once.
								if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
									mActivity.runOnUiThread(new Runnable() {
										@Override
										public void run() {
											((SkideevActivity) mActivity)
													.hideKeyboard();
										}
									});
								}
								if (newState == RecyclerView.SCROLL_STATE_IDLE) {
									isClearFocused = false;
								}
								super.onScrollStateChanged(recyclerView,
										newState);
							}

							@Override
							public void onScrolled(RecyclerView recyclerView,
									int dx, int dy) {
								super.onScrolled(recyclerView, dx, dy);
							}
						});
				// Replaces the divider instead of adding a second one.
				if (mDividerDecoration != null) {
					mTracksRecyclerView.removeItemDecoration(mDividerDecoration);
				}
				mDividerDecoration = new SimpleDividerItemDecoration(
						getActivity());
				mTracksRecyclerView
						.addItemDecoration(mDividerDecoration);
				mTracksRecyclerView.setHasFixedSize(true);
				// The flag chooses the adapter: true attaches the header-free adapter, false
				// attaches the header adapter.
				if (isDataListEmpty) {
					CustomAppLog.Log("e", TAG, "List is Empty : "+isDataListEmpty);
					mTracksRecyclerView.setAdapter(mAdatpterWithoutHeader);
				} else {
					CustomAppLog.Log("e", TAG, "List is Empty : "+isDataListEmpty);
					mTracksRecyclerView.setAdapter(mAdatpter);
				}
				// A new layout manager is set on every load.
				mTracksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			}
		}
	}
	/**
	 * Does nothing on reset; the adapters keep their data until the next load replaces them.
	 */
	@Override
	public void onLoaderReset(Loader<LoadDataResult> loader) {}


	/**
	 * Looks up the item in the adapter that matches the mode. A track opens the single-track popup
	 * with its title and thumbnail, and a category navigates through SkideevActivity and updates
	 * its title. Any other item type does nothing.
	 */
	private void insertMediaItemToPlaylist(int dataSelectedItem,
			dataAdapterState_t modeAdapter) {
		ContentListItem item = null;
		switch (modeAdapter) {
		case dataAdapterState_free_header:
			mSearchNavigation = true;
			item = mAdatpterWithoutHeader
					.getmData().get(dataSelectedItem);
			break;
		case dataAdapterState_with_header:
			mSearchNavigation = false;
			item = mAdatpter.getmData().get(
					dataSelectedItem);
			break;

		}

		List<ContentListItem> list = new ArrayList<ContentListItem>();
		if (item instanceof LocalMediaItem) {
			list.clear();
			list.add(item);
			String trackTitle = item.getTitle();
			String trackImageURL = ((LocalMediaItem) item)
					.getThumbnailIdOrUrl();
			new TracksActionsPopUp(mActivity).ActionsTrackPopUp(
					TracksActionsPopUp.trackPopUpState_t.trackPopUp_single_track, trackImageURL, trackTitle, list);
		} else if (item instanceof Category) {
			mBrowsing = true;
			// Save Title For BreadBar Update
			((SkideevActivity) getActivity()).onBrowseListItemClicked(item,true);
			((SkideevActivity) getActivity()).mContentTitle.setText(item
					.getTitle());

		}
	}

	/**
	 * Never returns null. A ContentList without a data list, or any other model type, yields a new
	 * empty list.
	 */
	private List<ContentListItem> getContentList(IContentModel contentModel) {
		CustomAppLog.Log("i", TAG, "getContentList()");

		List<ContentListItem> contentList;
		if (contentModel instanceof ContentList) {
			CustomAppLog.Log("i", TAG,
					"contentModel instanceof ContentList");
			DataList resultData = ((ContentList) contentModel).getDataList();
			if (resultData != null) {
				contentList = resultData.getListForDisplay();
				return contentList;
			}
		} else if (contentModel instanceof Category) {
			CustomAppLog.Log("i", TAG, "contentModel instanceof Category");
			return ((Category) contentModel).getCategoriesForDisplay();
		}
		return new ArrayList<ContentListItem>();

	}

	public void setBrowsing(boolean browsing) {
		mBrowsing = browsing;
	}

	/**
	 * Holds the navigation request and list position so they can be saved in a bundle. The read
	 * order in the private constructor must match the write order in writeToParcel field by field,
	 * or values land in the wrong fields.
	 */
	private static class State implements Parcelable {

		public IContentModel contentModelRequest;
		public IContentModel prevContentModelRequest;
		public IContentModel contentModelResponse;
		public int browseStartPosition = 0;
		public int responseResultSize = 0;
		public boolean browseNext = false;
		public boolean gotResult = false;
		public boolean addToBackStack = false;
		public int currentListPosition = 0;
		public String title;
		public int mediaViewType = VIEW_TYPE_EMPTY;
		public String userIds = "";

		public State() {

		}

		/**
		 * Uses State's class loader to rebuild the nested content models.
		 */
		private State(Parcel in) {
			contentModelRequest = in.readParcelable(getClass()
					.getClassLoader());
			prevContentModelRequest = in.readParcelable(getClass()
					.getClassLoader());
			contentModelResponse = in.readParcelable(getClass().getClassLoader());
			browseStartPosition = in.readInt();
			responseResultSize = in.readInt();
			// Booleans are stored as 1 or 0 ints; any other value reads as false.
			browseNext = in.readInt() == 1;
			gotResult = in.readInt() == 1;
			addToBackStack = in.readInt() == 1;
			currentListPosition = in.readInt();
			title = in.readString();
			mediaViewType = in.readInt();
			userIds = in.readString();
		}

		/**
		 * No file descriptors are written, so no content flags are set.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeParcelable(contentModelRequest, 0);
			dest.writeParcelable(prevContentModelRequest, 0);
			dest.writeParcelable(contentModelResponse, 0);
			dest.writeInt(browseStartPosition);
			dest.writeInt(responseResultSize);
			dest.writeInt(browseNext ? 1 : 0);
			dest.writeInt(gotResult ? 1 : 0);
			dest.writeInt(addToBackStack ? 1 : 0);
			dest.writeInt(currentListPosition);
			dest.writeString(title);
			dest.writeInt(mediaViewType);
			dest.writeString(userIds);
		}

		/**
		 * Parcelable requires this static CREATOR so the framework can rebuild a State from the
		 * bundle.
		 */
		public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {

			@Override
			public State createFromParcel(Parcel source) {
				return new State(source);
			}

			@Override
			public State[] newArray(int size) {
				return new State[size];
			}
		};
	}

	/**
	 * Forwards the view id to the private overload.
	 */
	@Override
	public void onClick(View v) {
		onClick(v.getId());
	}

	/**
	 * Each tab marks its button, sets the query hint, switches the category (tracks 3, artists 0,
	 * albums 1) and reruns the current query text. Other ids are ignored.
	 */
	private void onClick(int pos) {
		switch (pos) {
		case R.id.search_tracks_button:
			CustomAppLog.Log("i", TAG, "Tracks Button onClick");
			setTracksButtonSelected();
			String SearchQueryTitleTracks = getString(R.string.search_tracks_query_hints);
			mSearchView.setQueryHint(SearchQueryTitleTracks);
			mCategorySearch = mBrowserManager.mMenu.getCategories().get(3);
			mSearchQueryCriteria = mBrowserManager.mMenu.getCategories().get(3).getTitle();
			CustomAppLog.Log("e", TAG, "The Search Query Criteria : "+mSearchQueryCriteria);
			doSearchQuery(mSearchView.getQuery().toString());
			break;

		case R.id.search_artists_button:
			CustomAppLog.Log("i", TAG, "artists Button onClick");
			setArtistsButtonSelected();
			String SearchQueryTitleArtists = getString(R.string.search_artists_query_hints);
			mSearchView.setQueryHint(SearchQueryTitleArtists);
			mCategorySearch = mBrowserManager.mMenu.getCategories().get(0);
			mSearchQueryCriteria = mBrowserManager.mMenu.getCategories().get(0).getTitle();
			CustomAppLog.Log("e", TAG, "The Search Query Criteria : "+mSearchQueryCriteria);
			doSearchQuery(mSearchView.getQuery().toString());
			break;

		case R.id.search_albums_button:
			CustomAppLog.Log("i", TAG, "albums Button onClick");
			setAlbumsButtonSelected();
			String SearchQueryTitleAlbums = getString(R.string.search_albums_query_hints);
			mSearchView.setQueryHint(SearchQueryTitleAlbums);
			mCategorySearch = mBrowserManager.mMenu.getCategories().get(1);
			mSearchQueryCriteria = mBrowserManager.mMenu.getCategories().get(1).getTitle(); 
			CustomAppLog.Log("e", TAG, "The Search Query Criteria : "+mSearchQueryCriteria);
			doSearchQuery(mSearchView.getQuery().toString());
			break;
		default:
			break;
		}

	}
	/**
	 * Exactly one tab button is selected and highlighted at a time; the other two get the
	 * unselected colour.
	 */
	private void setTracksButtonSelected() {

		mSearchTracksButton.setSelected(true);
		mSearchArtistsButton.setSelected(false);
		mSearchAlbumsButton.setSelected(false);
		mSearchTracksButton.setTextColor(mTextColorHighlight);
		mSearchAlbumsButton.setTextColor(mTextColorUnselected);
		mSearchArtistsButton.setTextColor(mTextColorUnselected);
	}
	private void setAlbumsButtonSelected() {

		mSearchTracksButton.setSelected(false);
		mSearchArtistsButton.setSelected(false);
		mSearchAlbumsButton.setSelected(true);
		mSearchTracksButton.setTextColor(mTextColorUnselected);
		mSearchAlbumsButton.setTextColor(mTextColorHighlight);
		mSearchArtistsButton.setTextColor(mTextColorUnselected);
	}
	private void setArtistsButtonSelected() {
		mSearchTracksButton.setSelected(false);
		mSearchArtistsButton.setSelected(true);
		mSearchAlbumsButton.setSelected(false);
		mSearchTracksButton.setTextColor(mTextColorUnselected);
		mSearchAlbumsButton.setTextColor(mTextColorUnselected);
		mSearchArtistsButton.setTextColor(mTextColorHighlight);
	}
	}
