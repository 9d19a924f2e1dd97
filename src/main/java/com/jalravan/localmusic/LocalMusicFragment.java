/*
 * Hosts a four-entry navigation list for local music (tracks, artists, albums, genres) and keeps a
 * parcelable browse State. onCreateView inflates the layout, builds the list and its click
 * handler, and obtains the shared BrowserManager. onActivityCreated, which the fragment lifecycle
 * runs after onCreateView, then restores or builds the State and loads the category menu through
 * that manager. A tap on an entry sets the host activity's content title and asks it to browse the
 * matching category of that menu. The host must be a SkideevActivity, and setUpViewContent must
 * supply the ActionsContentView before the first tap.
 */
package com.jalravan.localmusic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.adapters.LocalMusicRecyclerAdapter;
import com.jalravan.allplay.application.R;
import com.jalravan.localmusic.contentprovider.BrowserManager;
import com.jalravan.localmusic.contentprovider.ContentProvider;
import com.jalravan.localmusic.contentprovider.IContentModel;
import com.jalravan.util.ConvertDuration;
import com.jalravan.util.CustomAppLog;
import com.jalravan.util.IconButtonModel;
import com.jalravan.util.SimpleDividerItemDecoration;

import java.util.ArrayList;

import shared.ui.actionscontentview.ActionsContentView;

public class LocalMusicFragment extends Fragment {
    public static final String TAG = "LocalMusicFragment";

    /**
     * VIEW_TYPE_EMPTY is the mediaViewType that every new State starts with.
     */
    public static final int VIEW_TYPE_EMPTY = 0;
    public static final int VIEW_TYPE_LIST = 1;
    public static final int VIEW_TYPE_LIST_DETAILED = 2;
    public static final int VIEW_TYPE_GRID = 3;
    /**
     * Static, so all instances share it; it starts as the same key that navigation position 0
     * passes to browseCategory.
     */
    public static String sCurrentCategory = "category_tracks";

    Context mContext;
    private SkideevActivity mActivity;

    private static final String KEY_TITLE = "title";
    private static final String KEY_CONTENT_MODEL = "contentModel";
    private static final String KEY_ADD_TO_BACKSTACK = "addToBackStack";

    private static final String MUSICONPHONE_SCHEME = "settings";
    private static final String MUSICONPHONE_AUTHORITY = "musiconphone";
    /**
     * The State parcelable is looked up in the saved-instance bundle under the fragment TAG as its
     * key.
     */
    private static final String KEY_STATE = TAG;
    public static final Uri MUSICONPHONE_URI = new Uri.Builder().scheme(MUSICONPHONE_SCHEME).authority(MUSICONPHONE_AUTHORITY).build();

    private State mState;

    private ContentProvider mContentProvider;
    private BrowserManager mBrowserManager;

    private ActionsContentView viewActionsContentView;

    ConvertDuration mConvertDuration = new ConvertDuration();

    String mPageTitle;

    LocalMusicRecyclerAdapter mNavigationRecyclerAdapter;

    RecyclerView mNavigationRecyclerView;

    ImageView mBackGroundImageView;

    ViewPager mMusicServicesViewPager;

    public ImageView getmBackGroundImageView() {
        return mBackGroundImageView;
    }


    /**
     * Must be called before the first navigation tap, because the click handler reads this view's
     * panel state without a null check.
     */
    public void setUpViewContent(ActionsContentView content) {
        viewActionsContentView = content;
    }

    public LocalMusicFragment() {
        // Required empty public constructor
    }

    /**
     * Lint is silenced for this non-default fragment constructor; mPageTitle is set only when this
     * constructor is used.
     */
    @SuppressLint("ValidFragment")
    public LocalMusicFragment(String title) {

        mPageTitle = title;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state takes precedence; fragment arguments are read only when no State was
        // restored.
        if (savedInstanceState != null) {
            mState = savedInstanceState.getParcelable(KEY_STATE);
        }
        if (mState == null) {
            mState = new State();
            final Bundle args = getArguments();
            // Without arguments the new State keeps its defaults: a null request and title, and
            // addToBackStack false.
            if (args != null) {
                mState.contentModelRequest = (IContentModel) args.getParcelable(KEY_CONTENT_MODEL);
                mState.addToBackStack = args.getBoolean(KEY_ADD_TO_BACKSTACK);
                mState.title = args.getString(KEY_TITLE);
            }
        }
        // The menu is loaded only once per shared manager; a failure is just logged, so mMenu may
        // stay null and the checks below must cope with that.
        if (mBrowserManager.mMenu == null) {
            try {
                mBrowserManager.findCategories(getActivity());
            } catch (Exception e) {
                CustomAppLog.Log("i", TAG, "getActivity failed: " + e.getMessage());
            }
        }

        // With no requested model, the whole menu is the fallback request.
        if (mState.contentModelRequest == null) {
            mState.contentModelRequest = mBrowserManager.mMenu;
            // The fourth category is picked only when it exists. For example, a list of four
            // categories gives get(3), while a list of three leaves the whole menu as the request.
            if (mBrowserManager.mMenu != null && mBrowserManager.mMenu.getCategories() != null && mBrowserManager.mMenu.getCategories().size() > 3 && mBrowserManager.mMenu.getCategories().get(3) != null) {
                mState.contentModelRequest = (IContentModel) mBrowserManager.mMenu.getCategories().get(3);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity must be a SkideevActivity, or this cast throws ClassCastException.
        mContext = ((SkideevActivity) getActivity()).getmContext();
        mActivity = (SkideevActivity) getActivity();

        /*************************** Create RecyclerView Section *****************************/
        View v = inflater.inflate(R.layout.skideev_navigation_layout, container, false);

        mNavigationRecyclerView = (RecyclerView) v.findViewById(R.id.NavigationRecyclerView);
        mBackGroundImageView = (ImageView) v.findViewById(R.id.music_services_background);

        // Add Navigation items to the view
        ArrayList<IconButtonModel> navigationItems = new ArrayList<>();
        // Each id matches its list position, which the click handler uses to choose the category.
        IconButtonModel item0 = new IconButtonModel(0, R.drawable.skideev_tracks_icon, null, getResources().getString(R.string.all_songs_content_title));
        IconButtonModel item1 = new IconButtonModel(1, R.drawable.skideev_artists_icon, null, getResources().getString(R.string.artist_name_content_title));
        IconButtonModel item2 = new IconButtonModel(2, R.drawable.skideev_album_icon, null, getResources().getString(R.string.album_content_title));
        IconButtonModel item3 = new IconButtonModel(3, R.drawable.skideev_genre_icon, null, getResources().getString(R.string.genres_content_title));

        navigationItems.add(item0);
        navigationItems.add(item1);
        navigationItems.add(item2);
        navigationItems.add(item3);

        // Without a context no adapter is built, so setAdapter below receives null and the list
        // shows no entries.
        if (mContext != null)
        {
            mNavigationRecyclerAdapter = new LocalMusicRecyclerAdapter(mContext, navigationItems);
            mNavigationRecyclerAdapter.setOnItemClickListener(new LocalMusicRecyclerAdapter.OnItemClickListener() {
                @Override
                public void OnItemClick(View view, int position) {
                    // A tap while the actions panel is open only brings the content back
                    if (viewActionsContentView.isActionsShown()) {
                        viewActionsContentView.showContent();
                    } else if (viewActionsContentView.isContentShown()) {

                        // Taps act only when the content pane is shown; if neither the actions
                        // panel nor the content is shown, nothing happens.
                        CustomAppLog.Log("i", TAG, "Item Clicked : " + position);
                        // Positions 0 to 3 map to the tracks, artists, albums and genres keys in
                        // list order; any other position does nothing.
                        if (position == 0)
                        {
                            ((SkideevActivity) getActivity()).mContentTitle.setText(R.string.all_songs_content_title);
                            ((SkideevActivity) getActivity()).browseCategory(mBrowserManager.mMenu, "category_tracks");
                        }
                        if (position == 1)
                        {
                            ((SkideevActivity) getActivity()).mContentTitle.setText(R.string.artist_name_content_title);
                            ((SkideevActivity) getActivity()).browseCategory(mBrowserManager.mMenu, "category_artists");
                        }
                        if (position == 2)
                        {
                            ((SkideevActivity) getActivity()).mContentTitle.setText(R.string.album_content_title);
                            ((SkideevActivity) getActivity()).browseCategory(mBrowserManager.mMenu, "category_albums");
                        }
                        if (position == 3)
                        {
                            ((SkideevActivity) getActivity()).mContentTitle.setText(R.string.genres_content_title);
                            ((SkideevActivity) getActivity()).browseCategory(mBrowserManager.mMenu, "category_genres");
                        }
                    }
                }
            });
        }

        /*************************** RecyclerView Logic Section *****************************/
        mNavigationRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(getActivity()));
        // The list always holds the same four entries, so its size never changes with the adapter
        // contents.
        mNavigationRecyclerView.setHasFixedSize(true);
        mNavigationRecyclerView.setAdapter(mNavigationRecyclerAdapter);
        // The linear layout manager stacks the four entries vertically.
        mNavigationRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // The singleton is fetched only when this fragment has no manager yet, and it receives
        // this fragment's mContentProvider. This runs before onActivityCreated dereferences
        // mBrowserManager.
        if (mBrowserManager == null) {
            mBrowserManager = BrowserManager.getInstance();
            mBrowserManager.setContentProvider(mContentProvider);
        }

        return v;
    }

    /**
     * Holds the browse request, previous request and response models, plus paging, list position,
     * title and view-type fields, all as one parcelable bundle entry.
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
         * Fields must be read in exactly the order writeToParcel writes them, or every later value
         * is read from the wrong slot. Nested models are loaded with State's class loader.
         */
        private State(Parcel in) {
            contentModelRequest = in.readParcelable(getClass().getClassLoader());
            prevContentModelRequest = in.readParcelable(getClass().getClassLoader());
            contentModelResponse = in.readParcelable(getClass().getClassLoader());

            browseStartPosition = in.readInt();
            responseResultSize = in.readInt();
            // Booleans travel as ints: 1 reads back as true, and any other value reads back as
            // false.
            browseNext = in.readInt() == 1;
            gotResult = in.readInt() == 1;
            addToBackStack = in.readInt() == 1;
            currentListPosition = in.readInt();
            title = in.readString();
            mediaViewType = in.readInt();
            userIds = in.readString();
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null model is written with writeParcelable and reads back as null, so unset
            // requests survive the round trip.
            dest.writeParcelable(contentModelRequest, 0);
            dest.writeParcelable(prevContentModelRequest, 0);
            dest.writeParcelable(contentModelResponse, 0);

            dest.writeInt(browseStartPosition);
            dest.writeInt(responseResultSize);
            dest.writeInt(browseNext ? 1 : 0);
            dest.writeInt(gotResult ? 1 : 0);
            dest.writeInt(addToBackStack ? 1 : 0);
            dest.writeInt(currentListPosition);
            // Strings may be null; writeString and readString carry null through unchanged.
            dest.writeString(title);
            dest.writeInt(mediaViewType);
            dest.writeString(userIds);
        }

        /**
         * Parcelable requires this static CREATOR; it rebuilds a State through the private Parcel
         * constructor.
         */
        public static final Parcelable.Creator<State> CREATOR
                = new Parcelable.Creator<State>() {
            @Override
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            @Override
            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }


}
