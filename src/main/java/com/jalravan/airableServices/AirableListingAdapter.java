/*
 * Turns one AirableReply's entry list into RecyclerView rows of eight kinds: loading, simple,
 * described, featured strip, section header, preference checkbox, flow banner and program tile.
 * The constructor first reshapes the entries. It moves the search entry into the fragment's search
 * button, filters and reorders the home index services, and inserts synthetic podcast-section and
 * streaming-preference entries. It also swaps a leading featured entry's content for loading
 * placeholders. getItemViewType classifies each entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it and wires clicks that go to the static listener,
 * AirableRequestManager or pop-ups. Paging adds replies through updateEntries, using a trailing
 * null entry as the loading row, and a bound flow row registers this adapter to receive images
 * that it then cycles.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.AirablePopUp.AirableActionsPopUp;
import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.airableServices.airableModels.AirableContent;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter over a mixed list of AirableReply entries; it also implements the flow-image listener,
 * so AirableRequestManager can push image URLs and display ticks to it once
 * setDeezerFlowImagesListener has registered it.
 */
public class AirableListingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onDeezerFlowImagesListener {
    /**
     * Static, so one listener serves every instance; the whole click handler built in
     * setAirableItemClickListener is wrapped in a null check on it, so rows do nothing on click
     * until setListener has been called.
     */
    private static onResponseInterface mListener;

    /**
     * Shared ImageLoader singleton; the three option sets below differ only in the placeholder
     * shown while loading, for an empty URI or on failure.
     */
    private ImageLoader mImageLoader;
    /**
     * Used for entries that are neither feeds, episodes nor radios.
     */
    private DisplayImageOptions mOptionsDefault;
    /**
     * Used for radio entries.
     */
    private DisplayImageOptions mOptionsRadio;
    /**
     * Used for feeds and episodes.
     */
    private DisplayImageOptions mOptionsFeed;

    private Resources mResources;
    /**
     * Localised action names; indexes 1, 2 and 3 are read in the constructor, so the array needs
     * at least four items.
     */
    private String[] mTitles;
    /**
     * The titles below are matched against entry titles both to pick local icons in
     * setAirableImage and to route clicks to dedicated listener callbacks.
     */
    private String mMusicOnPhoneTitle;
    private String mMusicOnNetworkTitle;
    private String mPlaylistTitle;
    private String mSpotifyTitle;
    private String mNapsterTitle;
    private String mDarFmTitle;
    private String mRhapsodyTitle;
    private String mRecochokuTitle;

    /**
     * Backing list for every row; a null element stands for the loading row at the end of a paged
     * list and maps to VIEW_TYPE_LOADING.
     */
    private List<AirableReply> mEntriesList;
    /**
     * Holder of the most recently bound flow row; the image callbacks draw into its background
     * view and do nothing while it is null.
     */
    private DeezerFlowItemViewHolder mDeezerFlowViewHolder;

    /**
     * Fragment that owns the list; used for the activity, the search button state and as the
     * parent of pop-ups.
     */
    private AirableFragment mAirableFragment;
    /**
     * Reply currently shown; flashContent and updateEntries replace it, and its id and title are
     * read in click handling and the no-player message.
     */
    private AirableReply mAirableReply;

    /**
     * Page URLs already appended by updateEntries, so a page that arrives twice is not added
     * twice.
     */
    private List<String> mPagesUrlList;
    private Context mContext;


    private LayoutInflater mInflater;
    private String TAG = AirableListingAdapter.class.getSimpleName();
    private String TAG2 = "AirableListingAdapter_more_over";
    private String TAG3 = "AirableListingAdapter_deezer";
    private String TAG4 = "AirableListingAdapter_home_menu";



    /**
     * View type ids; which one an entry gets depends on the order of checks in getItemViewType,
     * not on these values.
     */
    private final int VIEW_TYPE_LOADING = 0;
    private final int VIEW_TYPE_SIMPLE_ITEM = 1;
    private final int VIEW_TYPE_DESCRIBED_ITEM = 2;
    private final int VIEW_TYPE_FEATURED_ITEM = 3;
    private final int VIEW_TYPE_SECTION_ITEM = 4;
    private final int VIEW_TYPE_PREFRENCE_ITEM = 5;
    private final int VIEW_TYPE_DEEZER_FLOW= 6;
    private final int VIEW_TYPE_DEZZER_PROGRAM_ITEM = 7;

    /**
     * Boxed flag that starts true, is set false by the constructor when the first entry is not a
     * featured directory, and is set false again when updateFeaturedItem supplies real content.
     */
    private Boolean isFeaturedItemEmpty =true;

    /**
     * Only affects the fallback view type: grid lists use program tiles, other lists use simple
     * rows.
     */
    private boolean isGridLayout;

    //Deezer flow data
    private ArrayList<String> mDeezerFlowImages = new ArrayList<>();
    private boolean didLoadDeezerFlowImage = false;
    /**
     * Index of the flow image on screen; changeDisplayedDeezerFlowImage advances it and wraps it
     * to zero.
     */
    private int mDeezerFlowImageDisplayIndex = 0;
    /**
     * Options without placeholder images, used for program tile backgrounds.
     */
    private final DisplayImageOptions mDisplayImageOptionsForDeezerProgram;

    /**
     * Builds the display options and localised titles first, then reshapes the entry list in a
     * fixed order: remove search, filter services on the home index, show the home button, insert
     * synthetic entries, and finally prepare a leading featured entry. The last step reads the
     * first entry, so an empty entry list throws there.
     */
    AirableListingAdapter(AirableFragment anAirableFragment,Context context,AirableReply anAirableReply,boolean isGrid) {
        // Closes the progress dialog that the click handlers open before a request, because
        // building this adapter means the reply has arrived.
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();

        this.isGridLayout = isGrid;
        mContext = context;

        //Initialise title text from resources
        mResources = mContext.getResources();
        mTitles = mResources.getStringArray(R.array.actions_names);
        // The indexes are not in title order: index 1 is the phone title, 3 the network title and
        // 2 the playlist title.
        mMusicOnPhoneTitle = mTitles[1];
        mMusicOnNetworkTitle = mTitles[3];
        mPlaylistTitle = mTitles[2];

        mSpotifyTitle = mResources.getString(R.string.airable_spotify_title);
        mNapsterTitle = mResources.getString(R.string.music_service_napster_title);
        mDarFmTitle = mResources.getString(R.string.music_service_darfm_title);
        mRhapsodyTitle = mResources.getString(R.string.music_service_rhapsody_title);
        mRecochokuTitle = mResources.getString(R.string.music_service_recochoku_title);


        mAirableFragment = anAirableFragment;
        mAirableReply = anAirableReply;
        // All later row edits go to this list, which the adapter reads for positions, counts and
        // bindings.
        mEntriesList = mAirableReply.getContent().getEntries();
        mPagesUrlList = new ArrayList<String>();


        mInflater = LayoutInflater.from(mContext);
        mImageLoader = ImageLoader.getInstance();
        // RGB_565 uses two bytes per pixel instead of four for ARGB_8888, halving bitmap memory,
        // and caching in memory and on disk avoids reloading icons while scrolling.
        mOptionsDefault = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_album_256x256 ) // resource or drawable
                .showImageForEmptyUri( R.drawable.no_album_256x256 ) // resource or drawable
                .showImageOnFail( R.drawable.no_album_256x256 ) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        mOptionsRadio = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_radio ) // resource or drawable
                .showImageForEmptyUri( R.drawable.airable_radio ) // resource or drawable
                .showImageOnFail( R.drawable.airable_radio ) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mOptionsFeed = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_feed ) // resource or drawable
                .showImageForEmptyUri( R.drawable.airable_feed ) // resource or drawable
                .showImageOnFail( R.drawable.airable_feed ) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // No placeholders are set here, so the tile view gets no placeholder image while the
        // program artwork loads or when it is missing.
        mDisplayImageOptionsForDeezerProgram = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // Runs on every reply, so any list that carries a search directory entry turns it into the
        // toolbar search button before the rows are shown.
        deleteSearchfromContent();
        // Reply ids are read as three parts, [0], [1] and [2]; only a reply with "airable" at [1]
        // and "index" at [2] gets the service filter and the fixed ordering.
        if((mAirableReply.getId().get(1).equals("airable"))&&(mAirableReply.getId().get(2).equals("index"))){
            deleteUnsupportedServices();
        }


        /***
         * set home button visible in Specific block
         */
        if(isElligibleServiceFordisplayingHomeButton()){
            mAirableFragment.setDidShowHomeButton(true);
            ((SkideevActivity) mAirableFragment.getActivity()).setHomeButtonVisible(22,true);
        }

        // For a genre reply from the podcast service matched here, a synthetic entry whose three
        // id parts are all "podcast.section" is put at position 1; getItemViewType gives it the
        // featured type and binding shows only its title as a header.
        if(mAirableReply.getId().get(0).equals("audioboom")&&(mAirableReply.isGenre())){

            ArrayList<String> podcastId = new ArrayList<String>();
            podcastId.add("podcast.section");
            podcastId.add("podcast.section");
            podcastId.add("podcast.section");
            String podcastTitle = mContext.getResources().getString(R.string.airable_podcasts_title);
            AirableReply podcastReply = new AirableReply(podcastId,podcastTitle);

            // Inserting at index 1 needs at least one existing entry; the entry at position 0
            // stays first, so a featured strip there stays above the header.
            mEntriesList.add(1,podcastReply);

        }

        // Only the index page of the service matched here gets the extra streaming-preferences
        // listing.
        if(mAirableReply.getId().get(0).equals("qobuz"))  if(mAirableReply.getId().get(2).equals("index") ){
            PatchQobuzIndexContent(mAirableReply);
        }

        // if there is a featured item at position 0,it will be shown  in a different view then
        if(isFeaturedItem(mAirableReply.getContent().getEntries().get(0))){
            initialiseFeaturedItem(mAirableReply.getContent().getEntries().get(0));
            CustomAppLog.Log("i", TAG, "FeaturedItem content size "+this.mAirableReply.getContent().getEntries().size());
        }else{
            // Without a featured first entry nothing waits for featured content, so the flag
            // reported by getIsFeaturedItemEmpty becomes false.
            isFeaturedItemEmpty=false;
        }

    }





    /**
     * Returns true only when id[0] is one of the seven service ids listed and id[2] is not
     * "index"; for example, an id with "tidal" at [0] and "new" at [2] gives true, while one with
     * "index" at [2] gives false.
     */
    private boolean isElligibleServiceFordisplayingHomeButton(){
        if((mAirableReply.getId().get(0).equals("airable.radios") ||
                mAirableReply.getId().get(0).equals("airable.feeds") ||
                mAirableReply.getId().get(0).equals("deezer") ||
                mAirableReply.getId().get(0).equals("qobuz") ||
                mAirableReply.getId().get(0).equals("audioboom") ||
                mAirableReply.getId().get(0).equals("palco") ||
                mAirableReply.getId().get(0).equals("tidal")) &&
                (!mAirableReply.getId().get(2).equals("index"))
        ){
            return true ;
        }else{
            return false ;
        }
    }



    /**
     * Called with a batch of flow image URLs; the batch is appended, not substituted, so repeated
     * responses lengthen the cycle. When a flow row is bound, the first stored image is drawn and
     * the next display step is requested; otherwise the URLs wait for the next bind.
     */
    @Override
    public void onDeezerFlowImagesResponse(List<String> aListOfImages){
        CustomAppLog.Log("i", TAG3, "onDeezerFlowImagesResponse Images List Size: "+aListOfImages.size());
        didLoadDeezerFlowImage = true;
        for(int i=0;i<aListOfImages.size();i++){
            mDeezerFlowImages.add(aListOfImages.get(i));
        }

        // Both the holder and its background view must exist, since the response can arrive before
        // any flow row has been bound or after it has been recycled.
        if((mDeezerFlowViewHolder!=null)&&(mDeezerFlowViewHolder.mDeezerFlow_background_Image !=null)){
            CustomAppLog.Log("e", TAG3, "onDeezerFlowImagesResponse Display Image with Image Loader");

            // Fresh options with a 600 ms fade-in, so each new background blends in instead of
            // snapping.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(600))
                    .build();
            // Starts from the first stored URL whatever the current index is; the cycle then
            // continues from mDeezerFlowImageDisplayIndex in changeDisplayedDeezerFlowImage.
            mImageLoader.displayImage(mDeezerFlowImages.get(0), mDeezerFlowViewHolder.mDeezerFlow_background_Image, options);

            // Schedules the next display step; together with changeDisplayedDeezerFlowImage this
            // keeps the banner rotating until a row click cancels it.
            AirableRequestManager.requestForDisplayDeezerFlowImage();

        }


    }


    /**
     * Advances to the next flow image and asks for another step; with three images the index goes
     * 0, 1, 2 and then back to 0, because reaching size resets it.
     */
    @Override
    public void changeDisplayedDeezerFlowImage(){
        if((mDeezerFlowViewHolder!=null)&&(mDeezerFlowViewHolder.mDeezerFlow_background_Image !=null)&&(mDeezerFlowImages!=null)){
            CustomAppLog.Log("e", TAG3, "changeDisplayedDeezerFlowImage");

            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(600))
                    .build();
            mDeezerFlowImageDisplayIndex ++;
            if(mDeezerFlowImageDisplayIndex >=mDeezerFlowImages.size()){
                mDeezerFlowImageDisplayIndex =0;
            }
            // With an empty image list the index is reset to 0 and 0 < 0 is false, so nothing is
            // drawn but the next step is still requested.
            if(mDeezerFlowImageDisplayIndex < mDeezerFlowImages.size()){
                mImageLoader.displayImage(mDeezerFlowImages.get(mDeezerFlowImageDisplayIndex), mDeezerFlowViewHolder.mDeezerFlow_background_Image, options);
            }

            AirableRequestManager.requestForDisplayDeezerFlowImage();

        }
    }



    /**
     * Classifies an entry by the first matching rule, so the order of these checks decides
     * overlaps: null is loading; tracks, albums and feeds, or radios and episodes with a
     * description, are described rows; featured results, the podcast section and featured
     * directories are featured strips; then section and "prefrences" ids, then the flow entry;
     * anything else is a program tile in grid mode and a simple row otherwise.
     */
    @Override
    public int getItemViewType(int position) {

        // The trailing null added by addNullEntry lands here and becomes a spinner row.
        if(mEntriesList.get(position)==null) return VIEW_TYPE_LOADING;
        else if((mEntriesList.get(position).isTrack())||(mEntriesList.get(position).isAlbum())||(mEntriesList.get(position).isFeed()) || ((mEntriesList.get(position).isRadio()) && mEntriesList.get(position).getDescription() != null) || ((mEntriesList.get(position).isEpisode()) && ((mEntriesList.get(position).getDescription() != null)))) {

            CustomAppLog.Log("i", TAG, "VIEW_TYPE_DESCRIBED_ITEM");

            return VIEW_TYPE_DESCRIBED_ITEM;
        }else if(isResultToUpdateFeaturedItem(mEntriesList.get(position))||(mEntriesList.get(position).getId().get(0).equals("podcast.section"))||(isFeaturedItem(mEntriesList.get(position)))){
            CustomAppLog.Log("i", TAG, "VIEW_TYPE_FEATURED_ITEM");

            return VIEW_TYPE_FEATURED_ITEM ;
        }else if (mEntriesList.get(position).getId().get(1).equals("section")){
            return VIEW_TYPE_SECTION_ITEM ;
        }else if (mEntriesList.get(position).getId().get(1).equals("prefrences")){
            return VIEW_TYPE_PREFRENCE_ITEM ;
        }else if(mEntriesList.get(position).isDeezerFlow()){
            CustomAppLog.Log("e", TAG3, "DEEZER FLOW at Position: "+position);

            return VIEW_TYPE_DEEZER_FLOW ;
        }else{
            // The fallback depends only on the layout flag, so the same entry is a tile in a grid
            // and a plain row in a list.
            if( isGridLayout){

                return VIEW_TYPE_DEZZER_PROGRAM_ITEM;

            }else{

                return VIEW_TYPE_SIMPLE_ITEM ;
            }
        }
    }
    /**
     * Linear scan over every entry; returns true as soon as any entry is a flow entry.
     */
    public boolean hasDeezerFlowItem(){
        for(int i = 0; i< mEntriesList.size(); i++){
            if(mEntriesList.get(i).isDeezerFlow()){
                return true;
            }
        }
        return false;
    }

    /**
     * Registers this adapter with the request manager so image responses and display steps reach
     * onDeezerFlowImagesResponse and changeDisplayedDeezerFlowImage.
     */
    public void setDeezerFlowImagesListener(){
        AirableRequestManager.setDeezerFlowImagesListener(this);
    }

    /**
     * Inflates the layout for a view type without attaching it to the parent, which RecyclerView
     * needs; every type that getItemViewType returns has a branch here.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_LOADING) {
            CustomAppLog.Log("i", TAG3, "onCreateViewHolder: VIEW_TYPE_LOADING");
            View loadingItemView = mInflater.inflate(R.layout.skideev_airable_search_loading_item, parent, false);
            return new LoadingViewHolder(loadingItemView);
        } else if (viewType == VIEW_TYPE_SIMPLE_ITEM) {
            CustomAppLog.Log("i", TAG3, "onCreateViewHolder: VIEW_TYPE_SIMPLE_ITEM");
            View simpleItemView = mInflater.inflate(R.layout.skideev_airable_list_simple_item, parent, false);
            return new MySimpleItemViewHolder(simpleItemView);
        } else if (viewType == VIEW_TYPE_DESCRIBED_ITEM) {
            CustomAppLog.Log("i", TAG3, "onCreateViewHolder: VIEW_TYPE_DESCRIBED_ITEM");
            View describedItemView = mInflater.inflate(R.layout.skideev_airable_list_described_item, parent, false);
            return new MyDescribedItemViewHolder(describedItemView);
        }else if (viewType == VIEW_TYPE_FEATURED_ITEM) {
            CustomAppLog.Log("i", TAG3, "onCreateViewHolder: VIEW_TYPE_FEATURED_ITEM");
            View featuredItemView = mInflater.inflate(R.layout.skideev_airable_music_service_item_parent, parent, false);
            return new MyFeaturedItemViewHolder(featuredItemView);
        }else if(viewType == VIEW_TYPE_SECTION_ITEM) {
            CustomAppLog.Log("i", TAG3, "onCreateViewHolder: VIEW_TYPE_SECTION_ITEM");
            View sectionItemView = mInflater.inflate(R.layout.skideev_airable_list_section_item, parent, false);
            return new MySectionViewHolder(sectionItemView);
        }else if(viewType == VIEW_TYPE_PREFRENCE_ITEM) {
            CustomAppLog.Log("i", TAG3, "onCreateViewHolder: VIEW_TYPE_PREFRENCE_ITEM");
            View sectionItemView = mInflater.inflate(R.layout.skideev_airable_list_setting_item, parent, false);
            return new MyPrefrenceItemViewHolder(sectionItemView);
        }else if(viewType == VIEW_TYPE_DEEZER_FLOW) {
            View flowItemView = mInflater.inflate(R.layout.skideev_airable_list_flow_item, parent, false);
            return new DeezerFlowItemViewHolder(flowItemView);
        }else if(viewType == VIEW_TYPE_DEZZER_PROGRAM_ITEM) {
            CustomAppLog.Log("e", TAG3, "onCreateViewHolder: VIEW_TYPE_DEZZER_PROGRAM_ITEM");
            View flowItemView = mInflater.inflate(R.layout.skideev_airable_list_deezer_program_item, parent, false);
            return new DeezerProgramItemViewHolder(flowItemView);
        }
        return null;
    }

    /**
     * Chooses the branch by the holder's class rather than by the view type, filling every view
     * and listener each time because RecyclerView reuses holders for other positions.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).mProgressBar.setIndeterminate(true);
        } else if (holder instanceof DeezerProgramItemViewHolder) {
            DeezerProgramItemViewHolder theDeezerProgramViewHolder = (DeezerProgramItemViewHolder) holder;
            // Tiles use the smallest image URL from the entry's images, which keeps grid loads
            // light.
            String deezerImageURL = AirableUtils.getTheLowestSizeImageURL(mEntriesList.get(position).getImages());
            mImageLoader.displayImage(deezerImageURL, theDeezerProgramViewHolder.mDeezerFlow_background_Image, mDisplayImageOptionsForDeezerProgram);
            theDeezerProgramViewHolder.mSimpleItemSubTitle.setText(mEntriesList.get(position).getTitle());
            // Only the play button is clickable on a tile, not the whole item view.
            setAirableItemClickListener(theDeezerProgramViewHolder.mPlayDeezerProgramImageButton, mEntriesList.get(position));

        } else if (holder instanceof DeezerFlowItemViewHolder) {
            CustomAppLog.Log("i", TAG3, "**** onBindViewHolder: DeezerFlowItemViewHolder at position: " +position);
            // Remembering the holder makes it the target of later image callbacks; if several flow
            // rows were bound, the last one bound receives them.
            mDeezerFlowViewHolder = (DeezerFlowItemViewHolder) holder;
            mDeezerFlowViewHolder.mSimpleItemImage.setImageResource(R.drawable.deezer_flow_mm);
            setAirableItemClickListener(mDeezerFlowViewHolder.mPlayFlowImageButton, mEntriesList.get(position));

            // Registration happens on every bind, so the request manager points at the adapter
            // that shows the row.
            setDeezerFlowImagesListener();
            CustomAppLog.Log("e", TAG3, "**** onBindViewHolder: DeezerFlowItem Navigation URL: " +mEntriesList.get(position).getUrl());
            // Images are requested only while none are stored; rebinding after scrolling reuses
            // the list already cycling.
            if(mDeezerFlowImages.isEmpty()){
                AirableRequestManager.requestForSomeDeezerFlowImages(mEntriesList.get(position).getUrl());
            }

        } else if (holder instanceof MyFeaturedItemViewHolder) {
            MyFeaturedItemViewHolder theFeaturedItemViewHolder = (MyFeaturedItemViewHolder) holder;
            final AirableReply theAirableReply = mEntriesList.get(position);



            // The synthetic podcast header has no content, so its strip and arrow are hidden and
            // only the title is shown.
            if (theAirableReply.getId().get(0).equals("podcast.section")){
                theFeaturedItemViewHolder.mFeaturedItemRecyclerView.setVisibility(View.GONE);
                theFeaturedItemViewHolder.mFeaturedItemTitle.setText(theAirableReply.getTitle());
                theFeaturedItemViewHolder.mFeaturedItemNavigationIcon.setVisibility(View.GONE);
            }else {


                // A strip is built only when the entry has at least one content entry; a featured
                // entry with null or empty content gets no update in this branch.
                if(theAirableReply.getContent()!= null && theAirableReply.getContent().getEntries()!= null && theAirableReply.getContent().getEntries().size()>0){

                    theFeaturedItemViewHolder.mFeaturedItemTitle.setText(theAirableReply.getTitle());
                    theFeaturedItemViewHolder.mFeaturedItemNavigationIcon.setVisibility(View.VISIBLE);
                    // Tapping the strip's title row opens the entry's full listing through a
                    // request and shows the progress dialog until the reply arrives.
                    theFeaturedItemViewHolder.mParentTitleLayoutView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, theAirableReply.getUrl(), false, theAirableReply);
                            CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        }
                    });

                    // A new child adapter and horizontal layout manager are created on every bind,
                    // so the strip always reflects the entry's current content, including loading
                    // placeholders.
                    AirableMusicServiceChildAdapter theAirableMusicServiceAdapter = new AirableMusicServiceChildAdapter(mAirableFragment,mContext, theAirableReply);
                    theFeaturedItemViewHolder.mFeaturedItemRecyclerView.setAdapter(theAirableMusicServiceAdapter);
                    theAirableMusicServiceAdapter.notifyDataSetChanged();

                    LinearLayoutManager theLayout = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                    theFeaturedItemViewHolder.mFeaturedItemRecyclerView.setLayoutManager(theLayout);

                    theFeaturedItemViewHolder.mFeaturedItemRecyclerView.setVisibility(View.VISIBLE);
                }

            }
        } else if (holder instanceof MySimpleItemViewHolder) {
            // Simple rows pick their title text, icon, right-hand accessory (more button, duration
            // or arrow) and a blocking overlay for unplayable items.
            MySimpleItemViewHolder theSimpleItemViewHolder = (MySimpleItemViewHolder) holder;
            final AirableReply theAirableReply = mEntriesList.get(position);

            // A title that is present but empty is replaced from the id; a null title skips this
            // branch and goes to the else branch below.
            if((theAirableReply.getTitle()!=null)&&(theAirableReply.getTitle().isEmpty())){
                // For the service matched here, id[2] patterns map to localised labels, with the
                // genre-prefixed substring tests checked before the exact names; for example
                // "genre.x.top" contains both ".top" and "genre." and gets the genres-top label.
                // No match leaves the title view unchanged.
                if(theAirableReply.getId().get(0).equals("palco")){
                    if((theAirableReply.getId().get(2).contains(".highlights"))&&(theAirableReply.getId().get(2).contains("genre."))){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_highlights_title));
                    }else if((theAirableReply.getId().get(2).contains(".top"))&&(theAirableReply.getId().get(2).contains("genre."))){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_genres_top_title));
                    }else if((theAirableReply.getId().get(2).contains(".states"))&&(theAirableReply.getId().get(2).contains("genre."))){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_genres_by_states_title));
                    }else if(theAirableReply.getId().get(2).equals("highlights")){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_highlights_title));
                    }else if(theAirableReply.getId().get(2).equals("artists")){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_artists_title));
                    }else if(theAirableReply.getId().get(2).equals("genres")){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_genres_title));
                    }else if(theAirableReply.getId().get(2).equals("genres.top")){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_genres_top_title));
                    }else if(theAirableReply.getId().get(2).equals("genres.all")){
                        theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_palco_genres_all_title));
                    }
                }else{
                    // Other services with an empty title show the raw id[2] text.
                    theSimpleItemViewHolder.mSimpleItemTitle.setText(theAirableReply.getId().get(2));
                }
            }else{
                // Logout entries of the three services listed get one shared localised label
                // instead of the reply title.
                if(((theAirableReply.getId().get(0).equals("qobuz")) || (theAirableReply.getId().get(0).equals("tidal")) ||(theAirableReply.getId().get(0).equals("deezer")) )&&(theAirableReply.getId().get(2).equals("logout"))){
                    theSimpleItemViewHolder.mSimpleItemTitle.setText(mResources.getString(R.string.airable_logout_title));
                }else{
                    theSimpleItemViewHolder.mSimpleItemTitle.setText(theAirableReply.getTitle());
                }
            }

            setAirableImage(theSimpleItemViewHolder.mSimpleItemImage, theAirableReply);
            setAirableItemClickListener(theSimpleItemViewHolder.itemView, theAirableReply);

            CustomAppLog.Log("i", TAG, "tidal : "+theAirableReply.getId().get(0).equals("tidal")+
                    ", deezer : "+theAirableReply.getId().get(0).equals("deezer")+
                    ", qobuz : "+theAirableReply.getId().get(0).equals("qobuz")+
                    ", playlist : "+theAirableReply.getId().get(1).equals("playlist")+
                    ", actions :"+((theAirableReply.getActions()!=null)?true:false));

            // The more button appears only for playlists of the three services listed that carry a
            // "playlist.delete" action; it replaces both the arrow and the duration.
            if(((theAirableReply.getId().get(0).equals("tidal"))||
                    (theAirableReply.getId().get(0).equals("deezer"))
                    ||(theAirableReply.getId().get(0).equals("qobuz")) )
                    &&((theAirableReply.isPlaylist())&&(theAirableReply.getActions() !=null))
                    &&(playlistHaveDeleteAction(theAirableReply.getActions()))

            ){
                CustomAppLog.Log("i", TAG, "Setting more over button");
                theSimpleItemViewHolder.mSimpleItemMoreOverButton.setVisibility(View.VISIBLE);
                theSimpleItemViewHolder.mSimpleItemNavigationIcon.setVisibility(View.GONE);
                theSimpleItemViewHolder.mSimpleItemDuration.setVisibility(View.GONE);
                theSimpleItemViewHolder.mSimpleItemMoreOverButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomAppLog.Log("i", TAG2, "More Over Click Action: Title"+theAirableReply.getTitle());
                        CustomAppLog.Log("i", TAG2, "More Over Click Action: Id"+theAirableReply.getId().toString());
                        // The pop-up gets the fragment and the entry and builds its menu from the
                        // entry's actions.
                        new AirableActionsPopUp(mAirableFragment.getActivity(),mAirableFragment,theAirableReply);
                    }
                });

            }else{

                // Episodes with a positive duration show it formatted by convertDurationToHHMMSS
                // instead of an arrow; a duration of 0 falls to the arrow.
                if(((theAirableReply.isEpisode())&&(theAirableReply.getDuration()>0))){

                    theSimpleItemViewHolder.mSimpleItemMoreOverButton.setVisibility(View.GONE);
                    theSimpleItemViewHolder.mSimpleItemNavigationIcon.setVisibility(View.GONE);
                    theSimpleItemViewHolder.mSimpleItemDuration.setVisibility(View.VISIBLE);
                    theSimpleItemViewHolder.mSimpleItemDuration.setText(AirableUtils.convertDurationToHHMMSS(mEntriesList.get(position).getDuration()));
                }else{
                    theSimpleItemViewHolder.mSimpleItemMoreOverButton.setVisibility(View.GONE);
                    theSimpleItemViewHolder.mSimpleItemNavigationIcon.setVisibility(View.VISIBLE);
                    theSimpleItemViewHolder.mSimpleItemDuration.setVisibility(View.GONE);
                }

            }

            //Display foreground layer when element url isEmpty , to show a Popup on click
            if((!(theAirableReply.isRadio())&&!(theAirableReply.isTrack())&&!(theAirableReply.isEpisode()))||((theAirableReply.getUrl()!=null)&&(!theAirableReply.getUrl().isEmpty()))){
                theSimpleItemViewHolder.mSimpleItemForeground.setVisibility(View.GONE);
            }else{
                theSimpleItemViewHolder.mSimpleItemForeground.setVisibility(View.VISIBLE);
                CustomAppLog.Log("i", TAG, "element url is null !!! ");
                theSimpleItemViewHolder.mSimpleItemForeground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message reply uses "failure" for all three id parts, the same
                        // three-part shape the rest of the code reads.
                        ArrayList<String> content = new ArrayList<String>();
                        content.add("failure");
                        content.add("failure");
                        content.add("failure");
                        String message = mResources.getString(R.string.airable_impossible_to_play_item);
                        AirableReply msgReply = new AirableReply(content,message);
                        new AirableMessagePopUp(mAirableFragment,(Activity) mContext,msgReply);
                    }

                });
            }

        } else if (holder instanceof MyDescribedItemViewHolder) {
            // Described rows show the description first; for tracks and albums it is then
            // overwritten with the album or artist title when those are present.
            MyDescribedItemViewHolder theDescribedItemViewHolder = (MyDescribedItemViewHolder) holder;
            final AirableReply theAirableReply = mEntriesList.get(position);


            theDescribedItemViewHolder.mDescribedItemTitle.setText(theAirableReply.getTitle());
            theDescribedItemViewHolder.mDescribedItemDescription.setText(theAirableReply.getDescription());
            // display the image
            setAirableImage(theDescribedItemViewHolder.mDescribedItemImage, theAirableReply);

            // make the item listen to the click
            setAirableItemClickListener(theDescribedItemViewHolder.itemView, theAirableReply);

            // Tracks show their duration and no arrow.
            if (mEntriesList.get(position).isTrack()){
                theDescribedItemViewHolder.mDescribedItemDuration.setText(AirableUtils.convertDurationToHHMMSS(mEntriesList.get(position).getDuration()));
                theDescribedItemViewHolder.mDescribedItemDuration.setVisibility(View.VISIBLE);
                theDescribedItemViewHolder.mDescribedItemNavigationIcon.setVisibility(View.GONE);
                if((mEntriesList.get(position).getAlbum()!= null)&&(mEntriesList.get(position).getAlbum().getTitle()!= null)){
                    theDescribedItemViewHolder.mDescribedItemDescription.setText(mEntriesList.get(position).getAlbum().getTitle());
                }
            }else if (mEntriesList.get(position).isAlbum()){
                theDescribedItemViewHolder.mDescribedItemDuration.setVisibility(View.GONE);
                theDescribedItemViewHolder.mDescribedItemNavigationIcon.setImageResource(R.drawable.navigation_icon);
                theDescribedItemViewHolder.mDescribedItemNavigationIcon.setVisibility(View.VISIBLE);
                if((mEntriesList.get(position).getArtist()!= null)&&(mEntriesList.get(position).getArtist().getTitle()!= null)){
                    theDescribedItemViewHolder.mDescribedItemDescription.setText(mEntriesList.get(position).getArtist().getTitle());
                }
                theDescribedItemViewHolder.mDescribedItemDuration.setVisibility(View.GONE);
            }else if(((theAirableReply.isEpisode())&&(theAirableReply.getDuration()>0))){
                theDescribedItemViewHolder.mDescribedItemNavigationIcon.setVisibility(View.GONE);
                theDescribedItemViewHolder.mDescribedItemMoreOverButton.setVisibility(View.GONE);
                theDescribedItemViewHolder.mDescribedItemDuration.setVisibility(View.VISIBLE);
                theDescribedItemViewHolder.mDescribedItemDuration.setText(AirableUtils.convertDurationToHHMMSS(mEntriesList.get(position).getDuration()));
                theDescribedItemViewHolder.mDescribedItemDescription.setText(mEntriesList.get(position).getDescription());
            }else if (mEntriesList.get(position).getDescription() != null){
                theDescribedItemViewHolder.mDescribedItemDuration.setVisibility(View.GONE);
                theDescribedItemViewHolder.mDescribedItemNavigationIcon.setImageResource(R.drawable.navigation_icon);
                theDescribedItemViewHolder.mDescribedItemNavigationIcon.setVisibility(View.VISIBLE);
                theDescribedItemViewHolder.mDescribedItemDescription.setText(mEntriesList.get(position).getDescription());
            }

            //Display foreground layer when element url isEmpty , to show a Popup on click
            if((!(theAirableReply.isRadio())&&!(theAirableReply.isTrack())&&!(theAirableReply.isEpisode()))||((theAirableReply.getUrl()!=null)&&(!theAirableReply.getUrl().isEmpty()))){
                theDescribedItemViewHolder.mDescribedItemForeground.setVisibility(View.GONE);
            }else{
                theDescribedItemViewHolder.mDescribedItemForeground.setVisibility(View.VISIBLE);
                CustomAppLog.Log("i", TAG, "element url is null !!! ");
                theDescribedItemViewHolder.mDescribedItemForeground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> content = new ArrayList<String>();
                        content.add("failure");
                        content.add("failure");
                        content.add("failure");
                        String message = mResources.getString(R.string.airable_impossible_to_play_item);
                        AirableReply msgReply = new AirableReply(content,message);
                        new AirableMessagePopUp(mAirableFragment,(Activity) mContext,msgReply);
                    }

                });
            }

        }else if (holder instanceof MySectionViewHolder) {
            MySectionViewHolder theSectionViewHolder = (MySectionViewHolder) holder;
            theSectionViewHolder.mSectionTitle.setText(mEntriesList.get(position).getTitle());
        }else if (holder instanceof MyPrefrenceItemViewHolder) {
            // Each preference row is a checkbox ticked when its id[2] equals the stored streaming
            // quality, so the rows act as a single choice.
            final MyPrefrenceItemViewHolder theSettingItemViewHolder = (MyPrefrenceItemViewHolder) holder;
            theSettingItemViewHolder.mPrefrenceItemTitle.setText(mEntriesList.get(position).getTitle());
            String qobuzCurrentStreamingQuality = UserInformation.getQobuzQualityStream();
            // The old listener is removed before setChecked, so setting the state during binding
            // cannot store a quality through a listener left over from another position.
            theSettingItemViewHolder.mPrefrenceItemCheckBoxButton.setOnCheckedChangeListener(null);
            if(mEntriesList.get(position).getId().get(2).equals(qobuzCurrentStreamingQuality)){
                theSettingItemViewHolder.mPrefrenceItemCheckBoxButton.setChecked(true);
            }else{
                theSettingItemViewHolder.mPrefrenceItemCheckBoxButton.setChecked(false);
            }
            // Only ticking stores a quality; unticking does nothing. After storing,
            // notifyDataSetChanged rebinds every row, which unticks the row that held the old
            // value.
            theSettingItemViewHolder.mPrefrenceItemCheckBoxButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if(isChecked){
                        // The position is read when the tap happens rather than captured at bind
                        // time, because the holder may have moved to another position since.
                        UserInformation.setQobuzQualityStream(mEntriesList.get(theSettingItemViewHolder.getAdapterPosition()).getId().get(2));
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }


    /**
     * Returns true when any action has "playlist.delete" at id[2]; an empty list returns false.
     */
    public Boolean playlistHaveDeleteAction(List<AirableAction> aListOfActions){

        for(AirableAction action:aListOfActions){
            if(action.getId().get(2).equals("playlist.delete")){
                return true;
            }
        }

        return false;
    }

    /**
     * The count includes the trailing null loading entry when one is present.
     */
    @Override
    public int getItemCount() {

        return mEntriesList.size();
    }

    public onResponseInterface getaListener() {
        return mListener;
    }

    /**
     * Static setter, so the listener set here is used by every adapter instance.
     */
    public static void setListener(onResponseInterface listener) {
        AirableListingAdapter.mListener = listener;
    }

    /**
     * Replaces the entry at position 0 with the reply that holds the real featured content and
     * marks the featured item as filled; the list must not be empty.
     */
    public void updateFeaturedItem(AirableReply anAirableReply) {
        mEntriesList.set(0,anAirableReply);
        isFeaturedItemEmpty=false;
        notifyDataSetChanged();
    }

    /**
     * Replaces all rows and the page history with a new reply's entries; when the new reply has no
     * entry list, the rows stay empty and mAirableReply keeps its old value.
     */
    public void flashContent(AirableReply clearAirableReply) {
        // clearEntries gives mEntriesList a new ArrayList, so later edits go to that list rather
        // than the one taken from the reply in the constructor.
        clearEntries();
        mPagesUrlList.clear();
        if ((clearAirableReply.getContent().getEntries() != null)&&(clearAirableReply.getContent().getEntries() != null)) {
            mEntriesList.addAll(clearAirableReply.getContent().getEntries());
            mAirableReply = clearAirableReply;
        }

        notifyDataSetChanged();
    }

    /**
     * Appends the next page of a paged listing: it drops the loading row, works out the page's
     * URL, and adds the entries only if that URL has not been recorded yet.
     */
    public void updateEntries(AirableReply anAirableReply) {
        try {
            removeNullEntry();
            String currentURL = "";
            // The URL is the page template with its placeholder token replaced by the current page
            // number; for example a template ending in "?page=TOKEN" with token "TOKEN" and
            // current 3 gives "?page=3".
            if((anAirableReply.getContent()!=null) && anAirableReply.getContent().getPagination()!=null && anAirableReply.getContent().getPagination().getPages()!=null){
                currentURL = anAirableReply.getContent().getPagination().getPages().getUrl().replace(anAirableReply.getContent().getPagination().getPages().getReplace(),"" + anAirableReply.getContent().getPagination().getPages().getCurrent());

            }
            // A reply without pagination gives "" as its URL, so the first such reply is added and
            // later ones are treated as already present.
            if(!isPageInResult(currentURL)){
                mAirableReply = anAirableReply;
                mEntriesList.addAll(anAirableReply.getContent().getEntries());
                mPagesUrlList.add(currentURL);
                notifyDataSetChanged();
            }
        }catch(Exception e){}
    }


    /**
     * Loads a fresh home index, moves its fourth entry to the end, then removes search and filters
     * and reorders the services; the reply must have at least four entries.
     */
    public void updateIndexContent(AirableReply anAirableReply){
        CustomAppLog.Log("i", TAG, "Before updating Entries size : "+ mEntriesList.size());
        mEntriesList.clear();
        mEntriesList.addAll(anAirableReply.getContent().getEntries());
        //move the fourth entry to the end of the list
        mEntriesList.add(mEntriesList.get(3));
        mEntriesList.remove(3);
        deleteSearchfromContent();
        deleteUnsupportedServices();
        CustomAppLog.Log("i", TAG, "After updating Entries size "+ mEntriesList.size());
        notifyDataSetChanged();
    }

    /**
     * Builds a listing entry titled with the streaming string whose content holds a section header
     * and two quality rows, and inserts it before the reply's last entry.
     */
    public void PatchQobuzIndexContent(AirableReply anAirableReply){

        ArrayList<String> qobuzStreaming = new ArrayList<String>();
        qobuzStreaming.add("qobuz");
        qobuzStreaming.add("listing");
        // This id[2] makes a click on the listing go to PrefrencesRequest in
        // setAirableItemClickListener and selects the streaming icon in setAirableImage.
        qobuzStreaming.add("qobuz.prefrences");

        ArrayList<String> streamingSectionId = new ArrayList<String>();
        streamingSectionId.add("qobuz");
        // "section" at id[1] makes this a section header row in getItemViewType.
        streamingSectionId.add("section");
        streamingSectionId.add("qobuz.prefrences.section");
        String streamingSectionTitle = mResources.getString(R.string.airable_qobuz_streaming_section_title);
        AirableReply streamingSectionReply = new AirableReply(streamingSectionId,streamingSectionTitle);

        ArrayList<String> streamingHighQletyReplyId = new ArrayList<String>();
        streamingHighQletyReplyId.add("qobuz");
        // "prefrences" at id[1] makes this a checkbox row; id[2] holds the quality constant that
        // binding compares with the stored quality.
        streamingHighQletyReplyId.add("prefrences");
        streamingHighQletyReplyId.add(UserInformation.QOBUZ_HIGH_QUALITY_STREAM);
        String streamingHighQuletyReplyTitle = mResources.getString(R.string.airable_qobuz_streaming_high_title);
        AirableReply streamingHighQletyReply = new AirableReply(streamingHighQletyReplyId,streamingHighQuletyReplyTitle);

        ArrayList<String> streamingMediumQletyReplyprefrencesId = new ArrayList<String>();
        streamingMediumQletyReplyprefrencesId.add("qobuz");
        streamingMediumQletyReplyprefrencesId.add("prefrences");
        streamingMediumQletyReplyprefrencesId.add(UserInformation.QOBUZ_MEDIUM_QUALITY_STREAM);
        String streamingMediumQuletyReplyTitle = mResources.getString(R.string.airable_qobuz_streaming_medium_title);
        AirableReply streamingMediumQletyReplyprefrences = new AirableReply(streamingMediumQletyReplyprefrencesId,streamingMediumQuletyReplyTitle);

        ArrayList<AirableReply> streamingEntries = new ArrayList<AirableReply>();
        streamingEntries.add(streamingSectionReply);
        streamingEntries.add(streamingHighQletyReply);
        streamingEntries.add(streamingMediumQletyReplyprefrences);

        String title = mResources.getString(R.string.airable_qobuz_streaming_title);
        AirableReply qobuzStreamingReply = new AirableReply(qobuzStreaming,title);
        qobuzStreamingReply.setContent(new AirableContent(streamingEntries));

        // Inserted at size - 1, so with five entries it goes to index 4 and the old last entry
        // moves to index 5; an empty entry list would give index -1 and throw.
        anAirableReply.getContent().getEntries().add(anAirableReply.getContent().getEntries().size()-1,qobuzStreamingReply);



    }

    /**
     * Appends a null loading row only when the list has at least two entries and does not already
     * end with null, so repeated calls add at most one spinner; a one-entry list gets none.
     */
    public void addNullEntry() {
        CustomAppLog.Log("i", TAG, "Null Entry Added ");
        if ((mEntriesList.size()-1 > 0 )&&( null != mEntriesList.get(mEntriesList.size() - 1))) {
            mEntriesList.add(null);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes a trailing null row under the same size guard, so a list holding only one null keeps
     * it.
     */
    public void removeNullEntry() {
        CustomAppLog.Log("i", TAG, "Null Entry Removed "+ mEntriesList.size());
        if ((mEntriesList.size()-1 > 0 )&&( null == mEntriesList.get(mEntriesList.size() - 1))) {
            mEntriesList.remove(mEntriesList.size() - 1);
            notifyDataSetChanged();
        }
    }
    /**
     * Clears the current list and then gives the adapter a new empty ArrayList.
     */
    public void clearEntries() {
        mEntriesList.clear();
        mEntriesList = new ArrayList<AirableReply>();
        notifyDataSetChanged();
    }

    /**
     * Scans every recorded page URL with exact string equality, logging each one, and reports
     * whether the given URL was seen.
     */
    public Boolean isPageInResult(String aPageURL) {
        Boolean isInResult = false;
        for (int i =0; i<this.mPagesUrlList.size();i++){
            CustomAppLog.Log("i", TAG, "the Page"+i+" :"+mPagesUrlList.get(i));
            if(mPagesUrlList.get(i).equals(aPageURL))isInResult=true;

        }
        CustomAppLog.Log("i", TAG, "the Page :"+aPageURL+" is In result "+isInResult);
        return isInResult;
    }
    /**
     * Removes directory entries whose id[2] is "search", handing their URL to the fragment so
     * search appears as a toolbar icon and the add-to-playlist control is hidden; it always
     * notifies the adapter afterwards.
     */
    public void deleteSearchfromContent(){
        CustomAppLog.Log("i", TAG, "Content Entries size befor delete "+ mEntriesList.size());
        for(int i=0; i<mEntriesList.size();i++){
            if((mEntriesList.get(i).getId().get(1).equals("directory")) && (mEntriesList.get(i).getId().get(2).equals("search"))){
                mAirableFragment.setHaveSearchButton(true);
                mAirableFragment.setSearchURL(mEntriesList.get(i).getUrl());
                ((SkideevActivity)mAirableFragment.getActivity()).setSearchIconVisible(22,true);
                ((SkideevActivity)mAirableFragment.getActivity()).setAddToPlayListVisible(false,false);
                mEntriesList.remove(i);
            }

        }
        CustomAppLog.Log("i", TAG, "Content Entries size after delete "+ mEntriesList.size());
        notifyDataSetChanged();
    }

    /**
     * Keeps only entries with id[1] "service" whose id[2] is one of the supported ids or one of
     * the four resource strings, then swaps each kept service toward a fixed slot.
     */
    public void deleteUnsupportedServices(){

        for( int i =0; i< mEntriesList.size();i++){
            CustomAppLog.Log("i", TAG4, i + " - " + mEntriesList.get(i).getId().toString());

            // An entry is dropped if it is not a service, or if it is a service whose id[2]
            // matches none of the allowed values; for example "directory" at id[1] is dropped, and
            // so is "service" with an id[2] missing from the allowed set.
            if((!mEntriesList.get(i).getId().get(1).equals("service"))||
                    (mEntriesList.get(i).getId().get(1).equals("service") &&
                            (!mEntriesList.get(i).getId().get(2).equals("airable.radios")) &&
                            (!mEntriesList.get(i).getId().get(2).equals("airable.feeds")) &&
                            (!mEntriesList.get(i).getId().get(2).equals("tidal")) &&
                            (!mEntriesList.get(i).getId().get(2).equals("qobuz")) &&
                            (!mEntriesList.get(i).getId().get(2).equals("audioboom")) &&
                            (!mEntriesList.get(i).getId().get(2).equals("palco")) &&
                            !mEntriesList.get(i).getId().get(2).equals("dstream.MusicOnPhone") &&
                            (!mEntriesList.get(i).getId().get(2).equals("dstream.MusicOnNetwork")) &&
                            !mEntriesList.get(i).getId().get(2).equals("dstream.Playlist") &&
                            !mEntriesList.get(i).getId().get(2).equals("deezer") &&
                            (!mEntriesList.get(i).getId().get(2).equals("dstream.Spotify")) &&
                            !mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_recochoku_title)) &&
                            !mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_rhapsody_title)) &&
                            !mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_darfm_title)) &&
                            !mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_napster_title))
                    )) {
                mEntriesList.remove(i);
                // Stepping back after a removal makes the next pass check the entry that shifted
                // into this index.
                i--;
            }
        }

        // Each known service is swapped into a fixed slot: 0 to 9 from the front, and the last
        // five positions for Spotify and the four string-resource services. With 15 entries,
        // Spotify goes to 10, Recochoku to 11, DAR.fm to 12, Napster to 13 and Rhapsody to 14. A
        // front slot beyond the list end is clamped to the last index.
        for( int i =0; i< mEntriesList.size();i++){
            CustomAppLog.Log("e", TAG4, i + " - " + mEntriesList.get(i).getId().toString());
            // Collections.swap exchanges two positions, so the entry that was in the target slot
            // moves to the current index.
            if(mEntriesList.get(i).getId().get(2).equals("dstream.MusicOnPhone")) {
                Collections.swap(mEntriesList, i, 0);
            }else  if(mEntriesList.get(i).getId().get(2).equals("dstream.MusicOnNetwork")) {
                Collections.swap(mEntriesList, i, Math.min(1, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("dstream.Playlist")) {
                Collections.swap(mEntriesList, i, Math.min(2, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("airable.radios")) {
                Collections.swap(mEntriesList, i, Math.min(3, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("airable.feeds")) {
                Collections.swap(mEntriesList, i, Math.min(4, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("tidal")) {
                Collections.swap(mEntriesList, i, Math.min(5, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("qobuz")) {
                Collections.swap(mEntriesList, i, Math.min(6, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("audioboom")) {
                Collections.swap(mEntriesList, i, Math.min(7, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("palco")) {
                Collections.swap(mEntriesList, i, Math.min(8, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("deezer")) {
                Collections.swap(mEntriesList, i, Math.min(9, mEntriesList.size()-1));
            }else if(mEntriesList.get(i).getId().get(2).equals("dstream.Spotify")) {
                Collections.swap(mEntriesList, i, mEntriesList.size()-5);
            }else if(mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_recochoku_title))) {
                Collections.swap(mEntriesList, i, mEntriesList.size()-4);
            }else if(mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_darfm_title))) {
                Collections.swap(mEntriesList, i, mEntriesList.size()-3);
            }else if(mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_napster_title))) {
                Collections.swap(mEntriesList, i, mEntriesList.size()-2);
            }else if(mEntriesList.get(i).getId().get(2).equals(mResources.getString(R.string.music_service_rhapsody_title))) {
                Collections.swap(mEntriesList, i, mEntriesList.size()-1);
            }

        }
        // Refreshes all rows once after both passes instead of after each removal or swap.
        notifyDataSetChanged();
    }


    /**
     * Attaches the click behaviour of an entry to a view: title matches go to listener callbacks,
     * then logout, episodes, preferences, flows and programs, and the rest make a generic request.
     * Branches that continue past the chain cancel flow image rotation at the end.
     */
    public void setAirableItemClickListener(final View itemView,
                                            final AirableReply anAirableReply) {

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String currentURL;
                // Despite its name this holds the entry title, or "" when the title is null, and
                // it is matched by substring, so any title containing one of the localised titles
                // is routed to that callback.
                currentURL = (anAirableReply.getTitle() != null) ? anAirableReply.getTitle() : "";

                String theURL = anAirableReply.getUrl();
                CustomAppLog.Log("i", TAG, "Entry ID :" + anAirableReply.getId().toString());
                CustomAppLog.Log("i", TAG3, "Entry ID :" + anAirableReply.getId().toString());

                if (mListener != null) {
                    if (currentURL.contains(mMusicOnPhoneTitle)) {
                        mListener.onNavigationItemClickMusicOnThisPhone();
                    } else if (currentURL.contains(mPlaylistTitle) && (mAirableReply.getId().get(2).equals("index")) && (mAirableReply.getId().get(0).equals("airable"))) {
                        mListener.onNavigationItemClickPlayLists();
                    } else if (currentURL.contains(mMusicOnNetworkTitle)) {
                        mListener.onNavigationItemClickMusicOnNetwork();
                    } else if (currentURL.contains(mSpotifyTitle)) {
                        mListener.onNavigationItemClickSpotify();
                    } else if (currentURL.contains(mDarFmTitle)) {
                        mListener.onNavigationItemClickDarFm();
                    } else if (currentURL.contains(mNapsterTitle)) {
                        mListener.onNavigationItemClickNapster();
                    } else if (currentURL.contains(mRhapsodyTitle)) {
                        mListener.onNavigationItemClickRhapsody();
                    } else if (currentURL.contains(mRecochokuTitle)) {
                        mListener.onNavigationItemClickRecochoku();
                    }else if(anAirableReply.getId().get(2).equals("logout")){
                        new AirableMessagePopUp(mAirableFragment,(Activity) mContext,anAirableReply);
                    }else if(anAirableReply.isEpisode()){
                        // Episodes are requested with the reply-pop-up flag set on the fragment
                        // and the progress dialog shown first.
                        mAirableFragment.setIsReplyPopUp(true);
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        AirableRequestManager.dynamicRequest(((SkideevActivity) mAirableFragment.getActivity()).mCurrentContentFragmentTag,anAirableReply.getUrl(),true,anAirableReply);
                    }else{

                        // The preferences listing is fetched through its own request instead of
                        // the generic one.
                        if(anAirableReply.getId().get(2).equals("qobuz.prefrences")){
                            AirableRequestManager.PrefrencesRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag,anAirableReply);
                        }else{
                            if(anAirableReply.isDeezerFlow()){
                                // The expression reduces to "the player manager exists and has a
                                // selected player"; for example, a manager with no selected player
                                // fails and shows the no-player pop-up instead.
                                if((CustomAllPlayApplication.getPlayerManager() != null) &&
                                        ((CustomAllPlayApplication.getPlayerManager() == null) ||
                                                (CustomAllPlayApplication.getPlayerManager() != null ) &&
                                                        (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null))){
                                    CustomAppLog.Log("i", TAG3, "Play Deezer Flow");

                                    // The dialog is shown and the activity content root flag is
                                    // cleared before the request, so the reply lands in the
                                    // current content fragment named by its tag.
                                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                                    ((SkideevActivity) mContext).setmSkideevActivityContentRoot(false);

                                    AirableRequestManager.requestForPlayDeezerProgramOrFlow(((SkideevActivity) mContext).mCurrentContentFragmentTag,theURL,true,anAirableReply);

                                    // Flow playback also sends a skip request with the same URL
                                    // and the entry's id text.
                                    AirableRequestManager.deezerSkipRequest(theURL,true,anAirableReply.getId().toString());
                                    // Returning here skips the rotation cancel at the end, so the
                                    // banner keeps cycling after a flow or program starts.
                                    return;

                                }else{
                                    showNoAudioPlayerDetectedPopUp();
                                    return;
                                }
                            }else if(anAirableReply.isDeezerProgram()){
                                if((CustomAllPlayApplication.getPlayerManager() != null) &&
                                        ((CustomAllPlayApplication.getPlayerManager() == null) ||
                                                (CustomAllPlayApplication.getPlayerManager() != null ) &&
                                                        (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null))){
                                    CustomAppLog.Log("e", TAG3, "Play Deezer PROGRAM");
                                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                                    ((SkideevActivity) mContext).setmSkideevActivityContentRoot(false);
                                    AirableRequestManager.requestForPlayDeezerProgramOrFlow(((SkideevActivity) mContext).mCurrentContentFragmentTag,theURL,true,anAirableReply);
                                    return;
                                }else{
                                    showNoAudioPlayerDetectedPopUp();
                                    return;
                                }
                            }else{
                                // Generic entries always show the dialog and request the entry URL
                                // with the content root flag cleared.
                                CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                                ((SkideevActivity) mContext).setmSkideevActivityContentRoot(false);
                                AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag,theURL,true,anAirableReply);
                                CustomAppLog.Log("i", TAG, "the Listing URL: " + theURL);
                            }

                        }

                    }

                    // Reached by every branch that does not return, so navigating away stops the
                    // flow banner from requesting more display steps.
                    AirableRequestManager.cancelRequestForDisplayDeezerFlowImage();
                }
            }
        });

    }

    /**
     * Shows a message that no player is available; the message is formatted with the title of the
     * list shown, not of the clicked entry.
     */
    private void showNoAudioPlayerDetectedPopUp(){
        ArrayList<String> content = new ArrayList<String>();
        content.add("no.player");
        content.add("no.player");
        content.add("no.player");
        String message = String.format(mContext.getResources().getString(R.string.airable_music_playlist_unavailable_text), mAirableReply.getTitle());
        AirableReply msgReply = new AirableReply(content,message);
        new AirableMessagePopUp(mAirableFragment,(SkideevActivity) mContext,msgReply);
    }

    public AirableReply getAirableReply() {
        return mAirableReply;
    }

    public void setAirableReply(AirableReply anAirableReply) {
        this.mAirableReply = anAirableReply;
    }


    /**
     * Sets a local icon chosen by the first rule that matches: known titles first, then service
     * ids, then per-service sub-ids, then generic id substrings. If the entry has an image URL,
     * that remote image is loaded afterwards over the local icon.
     */
    public void setAirableImage(ImageView anImageView, AirableReply theAirableReply){

        String theImageURL = AirableUtils.getTheLowestSizeImageURL(theAirableReply.getImages());

        // if it's the default links set local image
        if ((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mMusicOnPhoneTitle)){
            anImageView.setImageResource(R.drawable.ic_link_local_music_music_content);
        }else if((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mPlaylistTitle)){
            anImageView.setImageResource(R.drawable.ic_link_playlist);
        }else if((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mMusicOnNetworkTitle)){
            anImageView.setImageResource(R.drawable.ic_link_music_network);
        }else if((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mSpotifyTitle)){
            anImageView.setImageResource(R.drawable.airable_spotify);
        }else if((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mDarFmTitle)){
            anImageView.setImageResource(R.drawable.service_dar_fm_icon);
        }else if((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mNapsterTitle)){
            anImageView.setImageResource(R.drawable.service_napster_icon);
        }else if((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mRhapsodyTitle)){
            anImageView.setImageResource(R.drawable.service_rhapsody_icon);
        }else if((theAirableReply.getTitle() != null)&&theAirableReply.getTitle().equals(mRecochokuTitle)){
            anImageView.setImageResource(R.drawable.service_recochoku_icon);
        }else if((theAirableReply.getId().get(1).equals("service"))&& theAirableReply.getId().get(2).equals("airable.radios")){
            anImageView.setImageResource(R.drawable.airable_radio);
        }else if((theAirableReply.getId().get(1).equals("service"))&& theAirableReply.getId().get(2).equals("airable.feeds")){
            anImageView.setImageResource(R.drawable.airable_podcasts);
        }else if((theAirableReply.getId().get(1).equals("service"))&& theAirableReply.getId().get(2).equals("deezer")){
            anImageView.setImageResource(R.drawable.airable_deezer);
        }else if((theAirableReply.getId().get(1).equals("service"))&& theAirableReply.getId().get(2).equals("tidal")){
            anImageView.setImageResource(R.drawable.airable_tidal);
        }else if((theAirableReply.getId().get(1).equals("service"))&& theAirableReply.getId().get(2).equals("qobuz")){
            anImageView.setImageResource(R.drawable.airable_qobuz);
        }else if((theAirableReply.getId().get(1).equals("service"))&& theAirableReply.getId().get(2).equals("palco")){
            anImageView.setImageResource(R.drawable.airable_palco_mp3);
        }else if((theAirableReply.getId().get(1).equals("service"))&& theAirableReply.getId().get(2).equals("audioboom")){
            anImageView.setImageResource(R.drawable.airable_audio_boom);
        }else if((theAirableReply.getId().get(2).equals("favorites")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))||
                ((theAirableReply.getId().get(0).equals("deezer")) && (theAirableReply.getId().get(2).equals("library")) ) ){
            anImageView.setImageResource(R.drawable.airable_favorites);
        }else if((theAirableReply.getId().get(2).equals("history")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))){
            anImageView.setImageResource(R.drawable.airable_history);
        }else if((theAirableReply.getId().get(2).equals("recommendations")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))||
                ((theAirableReply.getId().get(0).equals("deezer") && (theAirableReply.getId().get(2).equals("listen"))))){
            anImageView.setImageResource(R.drawable.airable_recommended);
        }else if((theAirableReply.getId().get(2).equals("local")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))){
            anImageView.setImageResource(R.drawable.airable_location);
        }else if((theAirableReply.getId().get(2).equals("popular")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))){
            anImageView.setImageResource(R.drawable.airable_popular);
        }else if((theAirableReply.getId().get(2).equals("trending")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))||
                ((theAirableReply.getId().get(0).equals("deezer")) && (theAirableReply.getId().get(2).equals("charts")) )){
            anImageView.setImageResource(R.drawable.airable_trends);
        }else if((theAirableReply.getId().get(2).equals("hq")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))){
            anImageView.setImageResource(R.drawable.airable_high_quality);
        }else if((theAirableReply.getId().get(2).equals("new")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))){
            anImageView.setImageResource(R.drawable.airable_new_radio_station);
        }else if((theAirableReply.getId().get(1).equals("filter")&& (
                (theAirableReply.getId().get(0).equals("airable.feeds")) ||
                        (theAirableReply.getId().get(0).equals("airable.radios"))))){
            anImageView.setImageResource(R.drawable.airable_find_location);
        }else if(theAirableReply.getId().get(0).equals("tidal") && (theAirableReply.getId().get(2).equals("new"))){
            anImageView.setImageResource(R.drawable.airable_tidal_new);
        }else if(theAirableReply.getId().get(0).equals("tidal") && (theAirableReply.getId().get(2).equals("rising"))){
            anImageView.setImageResource(R.drawable.airable_tidal_rising);
        }else if(theAirableReply.getId().get(0).equals("tidal") && (theAirableReply.getId().get(2).equals("playlists"))){
            anImageView.setImageResource(R.drawable.airable_tidal_playlist);
        }else if((theAirableReply.getId().get(0).equals("tidal")||theAirableReply.getId().get(0).equals("deezer")) && (theAirableReply.getId().get(2).equals("genres"))){
            anImageView.setImageResource(R.drawable.airable_tidal_genres);
        }else if(theAirableReply.getId().get(0).equals("tidal") && (theAirableReply.getId().get(2).equals("my"))){
            anImageView.setImageResource(R.drawable.airable_tidal_my_music);
        }else if(theAirableReply.getId().get(0).equals("qobuz") && (theAirableReply.getId().get(2).equals("discover"))){
            anImageView.setImageResource(R.drawable.airable_quobuz_decouvrir);
        }else if(theAirableReply.getId().get(0).equals("qobuz") && (theAirableReply.getId().get(2).equals("playlists"))){
            anImageView.setImageResource(R.drawable.airable_quobuz_playlist);
        }else if(theAirableReply.getId().get(0).equals("qobuz") && (theAirableReply.getId().get(2).equals("favorites"))){
            anImageView.setImageResource(R.drawable.airable_quobuz_favoris);
        }else if(theAirableReply.getId().get(0).equals("qobuz") && (theAirableReply.getId().get(2).equals("collection"))){
            anImageView.setImageResource(R.drawable.airable_quobuz_achats);
        }else if(theAirableReply.getId().get(0).equals("qobuz") && (theAirableReply.getId().get(1).equals("genre"))){
            anImageView.setImageResource(R.drawable.airable_quobuz_genre);
        }else if(theAirableReply.getId().get(0).equals("qobuz") && (theAirableReply.getId().get(2).equals("qobuz.prefrences"))){
            anImageView.setImageResource(R.drawable.airable_quobuz_streaming);
        }else if( ((theAirableReply.getId().get(0).equals("qobuz") )|| (theAirableReply.getId().get(0).equals("tidal"))||(theAirableReply.getId().get(0).equals("deezer")))
                && (theAirableReply.getId().get(2).equals("logout"))){
            anImageView.setImageResource(R.drawable.airable_qobuz_logout);
        }else if((theAirableReply.getId().get(0).equals("deezer") && (theAirableReply.getId().get(2).equals("programs")))){
            anImageView.setImageResource(R.drawable.airable_deezer_mix);
        }else if((theAirableReply.getId().get(0).equals("deezer") && (theAirableReply.getId().get(2).equals("flow")))){
            anImageView.setImageResource(R.drawable.airable_play);
        }else if((theAirableReply.getId().get(0).equals("deezer") && (theAirableReply.getId().get(1).equals("directory")))&&(theAirableReply.getId().get(2).contains(".followers"))){
            anImageView.setImageResource(R.drawable.airable_followers_icon);
        }else if((theAirableReply.getId().get(0).equals("deezer") && (theAirableReply.getId().get(1).equals("directory")))&&(theAirableReply.getId().get(2).contains(".library"))){
            anImageView.setImageResource(R.drawable.airable_tidal_genres);
        }else if((theAirableReply.getId().get(0).equals("deezer") && (theAirableReply.getId().get(1).equals("directory")))&&(theAirableReply.getId().get(2).contains(".followings"))){
            anImageView.setImageResource(R.drawable.airable_following_icon);
        }else if(theAirableReply.getId().get(2).contains("playlists")){
            anImageView.setImageResource(R.drawable.airable_playlist_white);
        }else if(theAirableReply.getId().get(2).contains("albums")){
            anImageView.setImageResource(R.drawable.skideev_album_icon);
        }else if(theAirableReply.getId().get(2).contains("tracks")){
            anImageView.setImageResource(R.drawable.skideev_tracks_icon);
        }else if(theAirableReply.getId().get(1).equals("radio")){
            anImageView.setImageResource(R.drawable.airable_radio);
        }else if(theAirableReply.getId().get(2).contains("artists")){
            anImageView.setImageResource(R.drawable.skideev_artists_icon);
        }else if(theAirableReply.getId().get(2).contains("selection")){
            anImageView.setImageResource(R.drawable.skideev_genre_icon);
        }else if(theAirableReply.getId().get(1).equals("feed")){
            anImageView.setImageResource(R.drawable.airable_podcasts);
        }else if(   (theAirableReply.getId().get(1).equals("directory"))){
            anImageView.setImageResource(R.drawable.skideev_dms_folder_icon);
        }
        else if(   (theAirableReply.getId().get(1).equals("place")) && theAirableReply.getType() != null && theAirableReply.getType().equals("country")){
            anImageView.setImageResource(R.drawable.airable_location);
        }
        else if(   (theAirableReply.getId().get(1).equals("place")) && theAirableReply.getType() != null && theAirableReply.getType().equals("continent")){
            anImageView.setImageResource(R.drawable.airable_find_location);
        }
        else if(   (theAirableReply.getId().get(0).equals("audioboom")) && (theAirableReply.getId().get(1).equals("genre"))){

            if(theAirableReply.getId().get(2).equals("116")) {
                anImageView.setImageResource(R.drawable.audio_boom_football);
            }else if(theAirableReply.getId().get(2).equals("117")) {
                anImageView.setImageResource(R.drawable.audio_boom_football_league);
            }else if(theAirableReply.getId().get(2).equals("211")) {
                anImageView.setImageResource(R.drawable.audio_boom_afl_nfl);
            }else if(theAirableReply.getId().get(2).equals("119")) {
                anImageView.setImageResource(R.drawable.audio_boom_cricket);
            }else if(theAirableReply.getId().get(2).equals("120")) {
                anImageView.setImageResource(R.drawable.audio_boom_cycling);
            }else if(theAirableReply.getId().get(2).equals("121")) {
                anImageView.setImageResource(R.drawable.audio_boom_tennis);
            }else if(theAirableReply.getId().get(2).equals("128")) {
                anImageView.setImageResource(R.drawable.audio_boom_afl_nfl);
            }else if(theAirableReply.getId().get(2).equals("206")) {
                anImageView.setImageResource(R.drawable.audio_boom_golf);
            }else if(theAirableReply.getId().get(2).equals("66")) {
                anImageView.setImageResource(R.drawable.audio_boom_comedy);
            }else if(theAirableReply.getId().get(2).equals("73")) {
                anImageView.setImageResource(R.drawable.audio_boom_music_commentary);
            }else if(theAirableReply.getId().get(2).equals("59")) {
                anImageView.setImageResource(R.drawable.audio_boom_news);
            }else if(theAirableReply.getId().get(2).equals("63")) {
                anImageView.setImageResource(R.drawable.audio_boom_business);
            }else if(theAirableReply.getId().get(2).equals("64")) {
                anImageView.setImageResource(R.drawable.audio_boom_entertainment);
            }else if(theAirableReply.getId().get(2).equals("72")) {
                anImageView.setImageResource(R.drawable.audio_boom_mind_soul);
            }else if(theAirableReply.getId().get(2).equals("76")) {
                anImageView.setImageResource(R.drawable.audio_boom_knowlege);
            }else if(theAirableReply.getId().get(2).equals("220")) {
                anImageView.setImageResource(R.drawable.audio_boom_tv);
            }else if(theAirableReply.getId().get(2).equals("219")) {
                anImageView.setImageResource(R.drawable.audio_boom_gaming);
            }else if(theAirableReply.getId().get(2).equals("218")) {
                anImageView.setImageResource(R.drawable.audio_boom_showbiz);
            }else if(theAirableReply.getId().get(2).equals("99")) {
                anImageView.setImageResource(R.drawable.airable_radio);
            }else if(
                            theAirableReply.getId().get(2).equals("100")
                            ||theAirableReply.getId().get(2).equals("101")
                            ||theAirableReply.getId().get(2).equals("102")
                            ||theAirableReply.getId().get(2).equals("103")
                            ||theAirableReply.getId().get(2).equals("104")
                            ||theAirableReply.getId().get(2).equals("105")
                            ||theAirableReply.getId().get(2).equals("106")
                            ||theAirableReply.getId().get(2).equals("107")
                            ||theAirableReply.getId().get(2).equals("108")  ) {
                anImageView.setImageResource(R.drawable.airable_quobuz_genre);
            }
        }



        // load the image if we have one
        if ((theImageURL != null)&&(!theImageURL.isEmpty())){
            if(theAirableReply.isFeed()||theAirableReply.isEpisode()){
                mImageLoader.displayImage(theImageURL, anImageView, mOptionsFeed);
            }else if (theAirableReply.isRadio() ){
                mImageLoader.displayImage(theImageURL, anImageView, mOptionsRadio);
            }else{
                mImageLoader.displayImage(theImageURL, anImageView, mOptionsDefault);
            }
        }
    }

    public ImageLoader getImageLoader(){
        return mImageLoader;
    }



    /**
     * A featured directory has the service id at [0], "directory" at [1], and an id[2] containing
     * both "genre" and "featured".
     */
    public Boolean isFeaturedItem(AirableReply anAirableReply){
        if((anAirableReply.getId().get(0).equals("audioboom")) && anAirableReply.getId().get(1).equals("directory") && anAirableReply.getId().get(2).contains("genre") && anAirableReply.getId().get(2).contains("featured"))return true;
        else return false;
    }

    /**
     * Same id test but for a listing, which is the reply that carries the real featured content
     * and also gets the featured view type.
     */
    public Boolean isResultToUpdateFeaturedItem(AirableReply anAirableReply){
        if((anAirableReply.getId().get(0).equals("audioboom")) && anAirableReply.isListing() && anAirableReply.getId().get(2).contains("genre") && anAirableReply.getId().get(2).contains("featured"))return true;
        else return false;
    }


    public Boolean getIsFeaturedItemEmpty(){
        return isFeaturedItemEmpty;
    }

    /**
     * Gives the featured entry six references to one shared loading entry as content, so its strip
     * shows six loading tiles until updateFeaturedItem supplies the listing.
     */
    public void initialiseFeaturedItem(AirableReply featuredItem) {
        //initialise content with loading all entries
        ArrayList<String> laodingItemID = new ArrayList<String>();
        laodingItemID.add("loading.podcast.entries");
        laodingItemID.add("loading.podcast.entries");
        laodingItemID.add("loading.podcast.entries");
        AirableReply loadingItem = new AirableReply(laodingItemID,"");

        int size = 6;
        ArrayList<AirableReply> theEntries = new ArrayList<AirableReply>();
        for(int i=0;i<size;i++){
            theEntries.add(loadingItem);
        }
        featuredItem.setContent(new AirableContent(theEntries));
    }


    /*
    Holders
     */

    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Spinner set to indeterminate on every bind, since the loading row has no progress value.
         */
        private ProgressBar mProgressBar;

        private LoadingViewHolder(View rowView) {
            super(rowView);
            mProgressBar = (ProgressBar) rowView.findViewById(R.id.airable_search_loading_item);
        }
    }


    /**
     * Featured rows hold a title row with an arrow and a horizontal RecyclerView filled by
     * AirableMusicServiceChildAdapter.
     */
    private class MyFeaturedItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mFeaturedItemTitle;
        private RecyclerView mFeaturedItemRecyclerView;
        private View mParentTitleLayoutView;
        private ImageView mFeaturedItemNavigationIcon;

        private MyFeaturedItemViewHolder(View itemView) {
            super(itemView);
            mFeaturedItemTitle = (TextView) itemView.findViewById(R.id.airable_music_service_item_parent_title);
            mFeaturedItemRecyclerView = (RecyclerView) itemView.findViewById(R.id.airable_music_service_parent_item_recycler_view);
            mParentTitleLayoutView = itemView.findViewById(R.id.airable_music_service_item_parent_title_layout);
            mFeaturedItemNavigationIcon = (ImageView) itemView.findViewById(R.id.airable_music_service_item_parent_title_navigation_icon);
        }
    }

    /**
     * Preference rows pair a title with the checkbox that stores the streaming quality.
     */
    private class MyPrefrenceItemViewHolder extends RecyclerView.ViewHolder   {

        private TextView mPrefrenceItemTitle;
        private CheckBox mPrefrenceItemCheckBoxButton;

        private MyPrefrenceItemViewHolder(View itemView) {
            super(itemView);
            mPrefrenceItemCheckBoxButton = (CheckBox) itemView.findViewById(R.id.airable_list_setting_item_checkbox);
            mPrefrenceItemTitle = (TextView) itemView.findViewById(R.id.airable_list_setting_item_title);
        }
    }

    /**
     * Section rows show only the entry title as a header.
     */
    private class MySectionViewHolder extends RecyclerView.ViewHolder   {

        private TextView mSectionTitle;

        private MySectionViewHolder(View itemView) {
            super(itemView);
            mSectionTitle = (TextView) itemView.findViewById(R.id.airable_list_section_item_title);
        }
    }

    /**
     * Flow banner views; bind sets only the fixed icon and the play button listener, while the
     * background view receives the cycling images.
     */
    private class DeezerFlowItemViewHolder extends RecyclerView.ViewHolder   {

        TextView mSimpleItemTitle;
        ImageView mSimpleItemImage;
        ImageButton mPlayFlowImageButton;
        ImageView mDeezerFlow_background_Image;


        private DeezerFlowItemViewHolder(View itemView) {
            super(itemView);
            mSimpleItemTitle = (TextView) itemView.findViewById(R.id.DeezerFlow_title);
            mSimpleItemImage = (ImageView) itemView.findViewById(R.id.DeezerFlowImageView);
            mPlayFlowImageButton =(ImageButton)itemView.findViewById(R.id.DeezerFlowPlayImageButton);
            mDeezerFlow_background_Image = (ImageView)itemView.findViewById(R.id.DeezerFlow_background_Image);
        }
    }

    /**
     * Simple row views; the more button, arrow and duration are toggled so that at most one
     * right-hand accessory shows, and the foreground view is the blocking overlay.
     */
    private class MySimpleItemViewHolder extends RecyclerView.ViewHolder   {

        TextView mSimpleItemTitle;
        ImageView mSimpleItemImage;
        ImageView mSimpleItemNavigationIcon;
        ImageButton mSimpleItemMoreOverButton;
        TextView mSimpleItemDuration;
        View mSimpleItemForeground;



        private MySimpleItemViewHolder(View itemView) {
            super(itemView);
            mSimpleItemTitle = (TextView) itemView.findViewById(R.id.airable_list_simple_item_title);
            mSimpleItemImage = (ImageView) itemView.findViewById(R.id.airable_list_simple_item_icon);
            mSimpleItemNavigationIcon =(ImageView)itemView.findViewById(R.id.airable_list_simple_item_navigation_icon);
            mSimpleItemMoreOverButton =(ImageButton)itemView.findViewById(R.id.airable_list_simple_item_more_over_icon);
            mSimpleItemDuration = (TextView) itemView.findViewById(R.id.airable_list_simple_item_duration);
            mSimpleItemForeground = itemView.findViewById(R.id.airable_list_simple_item_foreground);

        }
    }

    /**
     * Program tile views; bind writes the entry title into the subtitle view, loads the background
     * image and makes only the play button clickable.
     */
    private class DeezerProgramItemViewHolder extends RecyclerView.ViewHolder   {

        TextView mSimpleItemTitle;
        TextView mSimpleItemSubTitle;
        ImageButton mPlayDeezerProgramImageButton;
        ImageView mDeezerFlow_background_Image;

        private DeezerProgramItemViewHolder(View itemView) {
            super(itemView);
            mSimpleItemTitle = (TextView) itemView.findViewById(R.id.DeezerProgram_title);
            mSimpleItemSubTitle = (TextView) itemView.findViewById(R.id.DeezerProgram_Subtitle);
            mPlayDeezerProgramImageButton =(ImageButton)itemView.findViewById(R.id.DeezerProgramPlayImageButton);
            mDeezerFlow_background_Image = (ImageView)itemView.findViewById(R.id.DeezerProgram_background_Image);

        }
    }

    /**
     * Described row views; they add a description line to the simple row's set of views.
     */
    private class MyDescribedItemViewHolder extends RecyclerView.ViewHolder   {

        TextView mDescribedItemTitle;
        TextView mDescribedItemDescription;
        ImageView mDescribedItemImage;
        ImageView mDescribedItemNavigationIcon;
        ImageButton mDescribedItemMoreOverButton;
        TextView mDescribedItemDuration;
        View mDescribedItemForeground;

        private MyDescribedItemViewHolder(View itemView) {
            super(itemView);
            mDescribedItemTitle = (TextView) itemView.findViewById(R.id.airable_list_described_item_title);
            mDescribedItemDescription = (TextView) itemView.findViewById(R.id.airable_list_described_item_description);
            mDescribedItemImage = (ImageView) itemView.findViewById(R.id.airable_list_described_item_icon);
            mDescribedItemNavigationIcon =(ImageView)itemView.findViewById(R.id.airable_list_described_item_navigation_icon);
            mDescribedItemMoreOverButton =(ImageButton)itemView.findViewById(R.id.airable_list_described_item_more_over_icon);
            mDescribedItemDuration = (TextView) itemView.findViewById(R.id.airable_list_described_item_duration);
            mDescribedItemForeground = itemView.findViewById(R.id.airable_list_described_item_foreground);

        }
    }


}
