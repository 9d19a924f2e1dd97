/*
 * Shows the local music browser's track or category list in a RecyclerView, filled by a
 * restartable background loader that asks the shared BrowserManager for content. The host first
 * creates the fragment through newInstance, which puts its arguments in a Bundle. onAttach keeps
 * the activity. onCreateView wires the views and singletons. onActivityCreated then settles the
 * request model in mState and starts DataLoader. onLoadFinished builds the adapter from the loaded
 * model and reads the loader's query URI, which the click handler also uses for "play all". The
 * mBrowsing flag blocks item clicks after a category is opened until the host calls
 * setBrowsing(false).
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
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.DataRecyclerAdapter;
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
import com.jalravan.localmusic.contentprovider.TrackMediaItem;
import com.jalravan.localmusic.exception.ContentProviderException;
import com.jalravan.playermanager.playbackmanager.PlayBackManager;
import com.jalravan.playermanager.util.LoadDataResult;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.ScrollingLinearLayoutManager;
import com.jalravan.util.SimpleDividerItemDecoration;
import com.jalravan.util.TracksActionsPopUp;

import java.util.ArrayList;
import java.util.List;

import shared.ui.actionscontentview.ActionsContentView;

/**
 * Acts as the callback for its own loader, which always uses id 0, so each restart replaces the
 * previous DataLoader.
 */
public class TracksFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<LoadDataResult> {
    public static final String TAG = "TracksFragment";
    public static final String TAG1 = "Tracks_Fragment_Scroll_Listner";

    /**
     * Argument keys written by newInstance and read back in onActivityCreated when no State is
     * restored.
     */
    private static final String KEY_CONTENT_MODEL = "contentModel";
    private static final String KEY_ADD_TO_BACKSTACK = "addToBackStack";
    private static final String KEY_TITLE = "title";
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_LIST = 1;
    public static final int VIEW_TYPE_LIST_DETAILED = 2;
    public static final int VIEW_TYPE_GRID = 3;

    /**
     * Bundle key under which onActivityCreated looks for a saved State.
     */
    private static final String KEY_STATE = TAG;

    private Activity mActivity;
    private BrowserManager mBrowserManager;
    private DataLoader mDataLoader;
    private static final String TRACKSFRAGMENT_SCHEME = "localmusic";
    private static final String TRACKSFRAGMENT_AUTHORITY = "tracks";
    public static final Uri TRACKSFRAGMENT_URI = new Uri.Builder().scheme(TRACKSFRAGMENT_SCHEME)
            .authority(TRACKSFRAGMENT_AUTHORITY).build();
    /**
     * Set to true when a Category item is clicked; while true, insertMediaItemToPlaylist ignores
     * item clicks.
     */
    private boolean mBrowsing = false;
    private TextView mNoItemFoundTextView;

    private PlayBackManager mPlayerManager;
    private ProgressBar mLoadingBar;
    private TextView mNoItemText;

    private View mEmptyView;
    private RecyclerView mTracksRecyclerView;
    private ContentProvider mContentProvider;
    private DataRecyclerAdapter mAdatpter;
    private ScrollingLinearLayoutManager mLayoutManager;
    private SimpleDividerItemDecoration mDividerDecoration;
    private ActionsContentView viewActionsContentView;
    public TracksActionsPopUp mTrackActionsPopUp;
    private State mState;
    public static String sCurrentCategory = "category_tracks";


    /**
     * Browse state kept per fragment and parcelable so it can travel in a Bundle. Of its fields,
     * this class reads only contentModelRequest, addToBackStack and title.
     */
    private static class State implements Parcelable {
        public IContentModel contentModelRequest;
        public IContentModel contentModelResponse;
        public IContentModel prevContentModelRequest;
        public int browseStartPosition = 0;
        public int responseResultSize = 0;
        public boolean browseNext = false;
        public boolean gotResult = false;
        public boolean addToBackStack = false;
        public int currentListPosition = 0;
        public String title;
        public int mediaViewType = 0;
        public String userIds = "";

        public static final Creator<State> CREATOR = new Creator<State>() {

            @Override
            public State[] newArray(final int size) {
                return new State[size];
            }

            @Override
            public State createFromParcel(final Parcel source) {
                return new State(source);
            }
        };

        public State() {
        }

        /**
         * Fields must be read in exactly the order writeToParcel writes them; adding a field means
         * changing both methods in step.
         */
        private State(final Parcel in) {
            // The State class loader is passed so the nested IContentModel parcelables can be
            // unmarshalled.
            this.contentModelRequest = in.readParcelable(this.getClass()
                    .getClassLoader());
            this.prevContentModelRequest = in.readParcelable(this.getClass()
                    .getClassLoader());
            this.contentModelResponse = in.readParcelable(this.getClass()
                    .getClassLoader());
            this.browseStartPosition = in.readInt();
            this.responseResultSize = in.readInt();
            // Booleans are stored as ints; only 1 reads back as true, and any other value reads as
            // false.
            this.browseNext = in.readInt() == 1;
            this.gotResult = in.readInt() == 1;
            this.addToBackStack = in.readInt() == 1;
            this.currentListPosition = in.readInt();
            this.title = in.readString();
            this.mediaViewType = in.readInt();
            this.userIds = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            // writeParcelable accepts null, and readParcelable then returns null, so unset models
            // round-trip as null.
            dest.writeParcelable(this.contentModelRequest, 0);
            dest.writeParcelable(this.prevContentModelRequest, 0);
            dest.writeParcelable(this.contentModelResponse, 0);
            dest.writeInt(this.browseStartPosition);
            dest.writeInt(this.responseResultSize);
            dest.writeInt(this.browseNext ? 1 : 0);
            dest.writeInt(this.gotResult ? 1 : 0);
            dest.writeInt(this.addToBackStack ? 1 : 0);
            dest.writeInt(this.currentListPosition);
            dest.writeString(this.title);
            dest.writeInt(this.mediaViewType);
            dest.writeString(this.userIds);
        }
    }


    /**
     * Must be called before the user can tap, because both the root click listener and
     * insertMediaItemToPlaylist dereference this panel without a null check.
     */
    public void setUpViewContent(final ActionsContentView viewActionsContentView) {
        this.viewActionsContentView = viewActionsContentView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        CustomAppLog.Log("i", TAG, "onResume");
        super.onResume();
    }

    public void onPause() {
        CustomAppLog.Log("i", TAG, "onPause");
        super.onPause();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View rootView = inflater.inflate(
                R.layout.skideev_tracks_recycler_view_layout, container, false);
        mTracksRecyclerView = (RecyclerView) rootView.findViewById(R.id.SkideevTracksRecyclerView);
        mTracksRecyclerView.setBackgroundColor(this.getResources().getColor(R.color.skideev_recycler_view_background_color));
        mNoItemFoundTextView = (TextView) rootView.findViewById(R.id.No_Media_Item_Text_View);
        mEmptyView = rootView.findViewById(R.id.skideev_empty_list);
        mNoItemText = (TextView) mEmptyView
                .findViewById(R.id.skideev_no_item_text);
        mLoadingBar = (ProgressBar) mEmptyView
                .findViewById(R.id.skideev_loading_progress);
        // Singletons are fetched and wired only when this instance has none yet, so recreating the
        // view does not re-link them.
        if (mContentProvider == null) {
            mContentProvider = ContentProvider.getInstance();
            mContentProvider.setLocalProvider(LocalProvider.getInstance());
        }
        if (mBrowserManager == null) {
            mBrowserManager = BrowserManager.getInstance();
            mBrowserManager.setContentProvider(mContentProvider);
        }
        // A tap on the background while the side actions panel is open closes it and brings the
        // content back.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewActionsContentView.isActionsShown()) {
                    viewActionsContentView.showContent();
                }


            }
        });

        mPlayerManager = CustomAllPlayApplication.getPlayerManager();
        // mActivity is already set here because onAttach runs before onCreateView.
        mTrackActionsPopUp = new TracksActionsPopUp(mActivity);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        CustomAppLog.Log("i", TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // Starts in the loading look, with the list hidden and the empty view showing its progress
        // bar, until onLoadFinished switches the views.
        mTracksRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // A State stored under KEY_STATE takes precedence; only without one is a fresh State built
        // from the arguments.
        if (savedInstanceState != null) {
            mState = (State) savedInstanceState.getParcelable(KEY_STATE);
        }

        if (mState == null) {
            mState = new State();
            final Bundle args = getArguments();

            if (args != null) {
                mState.contentModelRequest = (IContentModel) args
                        .getParcelable(KEY_CONTENT_MODEL);

                mState.addToBackStack = args.getBoolean(KEY_ADD_TO_BACKSTACK);
                mState.title = args.getString(KEY_TITLE);
            }

        }
        // The category menu is looked up only once per BrowserManager; a failure is just logged,
        // which leaves mMenu null for the fallback below.
        if (mBrowserManager.mMenu == null) {
            try {
                mBrowserManager.findCategories(getActivity());
            } catch (final Exception e) {
                CustomAppLog.Log("e", TAG, "getActivity failed: " + e.getMessage());
            }
        }
        // With no requested model, the whole menu is used, unless it has more than three
        // categories, in which case the fourth (index 3) is used. With five categories the request
        // becomes categories.get(3); with three it stays the menu itself.
        if (mState.contentModelRequest == null) {
            mState.contentModelRequest = mBrowserManager.mMenu;
            if (mBrowserManager.mMenu != null && mBrowserManager.mMenu.getCategories() != null && mBrowserManager.mMenu.getCategories().size() > 3 && mBrowserManager.mMenu.getCategories().get(3) != null) {
                mState.contentModelRequest = mBrowserManager.mMenu.getCategories().get(3);

            }
        }
        // Runs on every onActivityCreated, so a recreated view always reloads from the current
        // request.
        startLoader();

    }

    public void onDetach() {
        CustomAppLog.Log("i", TAG, "On Detach Tracks Fragment");

        super.onDetach();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        mActivity = activity;

    }

    @Override
    public void onLoaderReset(final Loader<LoadDataResult> loader) {
    }

    /**
     * With no content model in the arguments, onActivityCreated falls back to the menu category
     * chosen there.
     */
    public static TracksFragment newInstance(final boolean addToBackStack,
                                             final String title) {
        CustomAppLog.Log("i", TAG, "newInstance()");
        final TracksFragment fragment = new TracksFragment();

        final Bundle args = new Bundle();

        args.putBoolean(KEY_ADD_TO_BACKSTACK, addToBackStack);
        args.putString(KEY_TITLE, title);

        fragment.setArguments(args);

        return fragment;
    }

    public static TracksFragment newInstance(
            final boolean addToBackStack,
            final String title,
            final IContentModel contentModel) {
        CustomAppLog.Log("i", TAG, "newInstance(final boolean addToBackStack, final String title, final IContentModel contentModel");
        final TracksFragment fragment = new TracksFragment();
        final Bundle args = new Bundle();

        args.putBoolean(KEY_ADD_TO_BACKSTACK, addToBackStack);
        args.putString(KEY_TITLE, title);
        args.putParcelable(KEY_CONTENT_MODEL, contentModel);

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * restartLoader discards any existing loader with id 0 and calls onCreateLoader again, so the
     * new DataLoader sees the current mState.contentModelRequest.
     */
    synchronized void startLoader() {
        getLoaderManager().restartLoader(0, null, this);
    }


    @Override
    public Loader<LoadDataResult> onCreateLoader(final int id,
                                                 final Bundle args) {
        CustomAppLog.Log("i", TAG, "onCreateLoader()");
        // The loader captures the request model at creation, so later changes to mState need
        // another startLoader to take effect.
        mDataLoader = new DataLoader(getActivity(), mState.contentModelRequest,
                mBrowserManager);
        return mDataLoader;
    }

    @Override
    public void onLoadFinished(final Loader<LoadDataResult> loader,
                               final LoadDataResult data) {

        CustomAppLog.Log("i", TAG, "onLoaderFinished()");
        // Results that arrive after the activity is gone or finishing are dropped without touching
        // the views.
        if (mActivity != null && !mActivity.isFinishing()) {
            final Exception exception = data.getException();
            if (exception != null) {
                mTracksRecyclerView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                // On failure, the loader's exception message replaces the progress bar in the
                // empty view.
                mNoItemText.setText(exception.getMessage());
                mNoItemText.setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.GONE);
            } else {
                mTracksRecyclerView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mNoItemText.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.GONE);
                final List<ContentListItem> data_for_Album = getContentList(data
                        .getContentModel());
                // The last path segment of the successful query URI is handed to the adapter along
                // with the items.
                final String SituationID = mDataLoader.getmQueryCriteria().getLastPathSegment();
                mAdatpter = new DataRecyclerAdapter(getActivity(), data_for_Album, SituationID);
                mAdatpter.setOnItemClickListener(new DataRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void OnItemClick(View view, int position) {
                        // The first adapter position is the "play all" entry
                        int mSelectedItemPosition = position - 1;
                        // Adapter position 0 means "play all". If the query's last segment
                        // contains "media", the list on screen is already tracks and is passed as
                        // is. Otherwise the same model is queried again with q set to the current
                        // URI plus "/media". For a criteria URI X the query becomes X/media. That
                        // query runs inside the click callback rather than in the loader.
                        if (mSelectedItemPosition == -1) {
                            String text = mActivity.getResources().getString(R.string.play_all_songs);
                            Uri criteriauri = mDataLoader.getmQueryCriteria();
                            IContentAction listRequest;
                            if (criteriauri.getLastPathSegment().contains("media")) {
                                mTrackActionsPopUp.ActionsTrackPopUp(TracksActionsPopUp.trackPopUpState_t.trackPopUp_list_of_track, null, text, data_for_Album);
                            } else {
                                try {
                                    listRequest = mBrowserManager.buildRequest(mState.contentModelRequest, null, 0);
                                    ((LocalMediaSearchRequest) listRequest).setQ(criteriauri.toString() + "/media");
                                    final IContentModel result = mBrowserManager.getContentResultFromModel(mActivity, mState.contentModelRequest, listRequest);
                                    final ContentList ct = (ContentList) result;
                                    DataList dl = ct.getDataList();
                                    // When the result has no data list, no popup is shown.
                                    if (dl != null) {
                                        final ArrayList<ContentListItem> track_list = dl.getListForDisplay();
                                        mTrackActionsPopUp.ActionsTrackPopUp(TracksActionsPopUp.trackPopUpState_t.trackPopUp_list_of_track, null, text, track_list);
                                    }
                                } catch (ContentProviderException e) {
                                    // Only ContentProviderException is caught; its message is
                                    // logged and toasted.
                                    CustomAppLog.Log("e", TAG, "play all request failed: " + e.getMessage());
                                    Toast.makeText(mActivity, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        // Any other position maps to data index position - 1; for example, a tap
                        // on adapter position 3 acts on item 2.
                        if (mSelectedItemPosition > -1) {
                            insertMediaItemToPlaylist(mSelectedItemPosition);
                        }
                    }
                });
                // The old divider is removed before a new one is added, so repeated loads do not
                // stack decorations; an empty result shows the no-items text instead.
                if (data_for_Album.size() != 0) {
                    mNoItemFoundTextView.setVisibility(View.GONE);
                    if (mDividerDecoration != null) {
                        mTracksRecyclerView.removeItemDecoration(mDividerDecoration);
                    }
                    mDividerDecoration = new SimpleDividerItemDecoration(getActivity());
                    mTracksRecyclerView.addItemDecoration(mDividerDecoration);
                } else {
                    mNoItemFoundTextView.setVisibility(View.VISIBLE);
                }
                // A new adapter and layout manager are installed on every successful load,
                // replacing the previous ones.
                mTracksRecyclerView.setHasFixedSize(true);
                mTracksRecyclerView.setAdapter(mAdatpter);
                /**6. Setting the layout manager */
                mLayoutManager = new ScrollingLinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false, 1000);
                mTracksRecyclerView.setLayoutManager(mLayoutManager);
            }
        }
    }


    /**
     * Acts only when the actions panel is hidden and the content is showing; if the panel is open,
     * the tap just closes it. A TrackMediaItem opens the single-track popup with a one-item list.
     * A Category asks the host activity to browse into it and sets mBrowsing. Other LocalMediaItem
     * types do nothing.
     */
    private void insertMediaItemToPlaylist(final int position) {
        if (!viewActionsContentView.isActionsShown()) {
            if (viewActionsContentView.isContentShown()) {


                List<ContentListItem> mTrackslist = new ArrayList<ContentListItem>();

                // The index comes from the click listener, already shifted past the "play all"
                // entry.
                final ContentListItem item = mAdatpter.getmData().get(position);
                if (mBrowsing) {
                    return;
                }

                if (item instanceof LocalMediaItem) {
                    if (item instanceof TrackMediaItem) {
                        mTrackslist.clear();
                        mTrackslist.add(item);
                        String Song_Name = item.getTitle();
                        String play_list_icon_name = ((LocalMediaItem) item).getThumbnailIdOrUrl();
                        mTrackActionsPopUp.ActionsTrackPopUp(TracksActionsPopUp.trackPopUpState_t.trackPopUp_single_track, play_list_icon_name, Song_Name, mTrackslist);

                    }

                } else if (item instanceof Category) {
                    // Set before navigating, so further taps are ignored until the host resets the
                    // flag through setBrowsing.
                    mBrowsing = true;
                    ((SkideevActivity) getActivity()).onBrowseListItemClicked(item, true);
                    ((SkideevActivity) getActivity()).mContentTitle.setText(item.getTitle());
                }
            }

        } else {
            viewActionsContentView.showContent();
        }
    }


    /**
     * Flattens the loaded model into display items: a ContentList yields its data list, a Category
     * yields its subcategories, and any other type, or a ContentList with a null data list, yields
     * an empty list.
     */
    private List<ContentListItem> getContentList(final IContentModel contentModel) {
        CustomAppLog.Log("i", TAG, "getContentList()");
        List<ContentListItem> list = new ArrayList<ContentListItem>();
        if (contentModel instanceof ContentList) {
            CustomAppLog.Log("i", TAG, "contentModel instanceof ContentList");
            DataList dataList = ((ContentList) contentModel).getDataList();
            if (dataList != null) {
                list = dataList.getListForDisplay();
            }
        } else {
            if (contentModel instanceof Category) {
                CustomAppLog.Log("i", TAG, "contentModel instanceof Category");
                list = ((Category) contentModel).getCategoriesForDisplay();
            }
        }
        return list;
    }

    /**
     * Lets the host clear the flag set by a Category click so that item taps work again.
     */
    public void setBrowsing(boolean browsing) {
        this.mBrowsing = browsing;
    }

    /**
     * Loads one browse result on a worker thread and keeps the result and the query URI that
     * produced it.
     */
    private static class DataLoader extends
            AsyncTaskLoader<LoadDataResult> {
        private static final String TAG = "BrowserFragment.DataLoader";

        private final BrowserManager mBrowserManager;

        private final IContentModel mBrowseInModel;

        /**
         * Cached result handed back by onStartLoading; cleared on stop and cancel so the next
         * start loads again.
         */
        private LoadDataResult mLoadDataResult;

        /**
         * Set only after a request completes without error; it stays null if the first load fails.
         */
        private Uri mQueryCriteria;

        private String userServicesIds;

        private int mStart;


        public DataLoader(final Context context,
                          final IContentModel browseInModel,
                          final BrowserManager browserManager) {
            super(context);
            this.mBrowserManager = browserManager;
            this.mBrowseInModel = browseInModel;
        }

        /**
         * If left unset, buildRequest receives null service ids.
         */
        public void setUserServicesIds(final String userServicesIds) {
            this.userServicesIds = userServicesIds;
        }

        /**
         * If left unset, buildRequest receives a start position of 0.
         */
        public void setStartPosition(final int start) {
            this.mStart = start;
        }

        /**
         * Errors are returned inside the result instead of being thrown, so onLoadFinished sees
         * them through getException. An OutOfMemoryError is turned into an OutOfMemoryException
         * result.
         */
        @Override
        public LoadDataResult loadInBackground() {
            CustomAppLog.Log("i", TAG, "loadInBackground()");
            try {
                CustomAppLog.Log("i", TAG, "building Request");
                final IContentAction contentActionRequest = mBrowserManager
                        .buildRequest(mBrowseInModel, userServicesIds, mStart);

                final IContentModel result = mBrowserManager
                        .getContentResultFromModel(getContext(),
                                mBrowseInModel, contentActionRequest);
                mLoadDataResult = new LoadDataResult(
                        result);
                // The request is cast to LocalMediaSearchRequest to read its query string; if this
                // cast or the parse throws, the catch below replaces the success result already
                // built with an error result.
                mQueryCriteria = Uri.parse(((LocalMediaSearchRequest) contentActionRequest).getQ());
                CustomAppLog.Log("i", TAG, "getContent Query Criteria : " + mQueryCriteria);

            } catch (final Exception e) {
                CustomAppLog.Log("e", TAG, "exception " + e);
                mLoadDataResult = new LoadDataResult(
                        e);
            } catch (final OutOfMemoryError e) {
                mLoadDataResult = new LoadDataResult(
                        new OutOfMemoryException());
            }
            return mLoadDataResult;
        }

        /**
         * Results reach the fragment only while the loader is started, but the manager's refresh
         * flag is cleared in every case.
         */
        @Override
        public void deliverResult(final LoadDataResult data) {
            CustomAppLog.Log("i", TAG, "deliverResult(LoadDataResult data)");

            if (isStarted()) {
                super.deliverResult(data);
            }

            mBrowserManager.mHasToBeRefreshed = false;
        }

        /**
         * A cancelled result is dropped from the cache so it is not delivered later.
         */
        @Override
        public void onCanceled(final LoadDataResult data) {
            CustomAppLog.Log("i", TAG, "onCanceled(final LoadDataResult data)");
            super.onCanceled(data);
            mLoadDataResult = null;
        }

        /**
         * Reset reuses the stop logic: it cancels any running load and drops the cached result.
         */
        @Override
        protected void onReset() {
            CustomAppLog.Log("i", TAG, "onReset()");
            super.onReset();
            onStopLoading();
        }

        @Override
        protected void onStartLoading() {
            CustomAppLog.Log("i", TAG, "onStartLoading()");
            // A cached result is delivered as is; otherwise a new load is started
            if (mLoadDataResult != null) {
                deliverResult(mLoadDataResult);
                return;
            }
            // Only reached with no cached result, so a load is always forced at this point.
            if (takeContentChanged() || mLoadDataResult == null) {
                forceLoad();
            }
        }

        /**
         * Clearing the cache here means every stop/start cycle triggers a fresh background load.
         */
        @Override
        protected void onStopLoading() {
            CustomAppLog.Log("i", TAG, "onStopLoading()");
            cancelLoad();
            mLoadDataResult = null;
        }

        /**
         * Returns the URI of the last successful query, or null before the first success.
         */
        public Uri getmQueryCriteria() {
            return mQueryCriteria;
        }
    }

}
