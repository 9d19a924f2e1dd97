/*
 * Turns one AirableReply into a flat list for a RecyclerView: a header for the reply itself, then
 * section titles, their items and an optional show-all footer. The constructor builds
 * mEntriesList, getItemViewType classifies each position from the entry's type flags and id,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it and wires clicks
 * that send requests through AirableRequestManager with the activity's current fragment tag.
 * updateRadioContent appends further sections later and redraws the whole list. The header's pager
 * pages are built once and kept in mHeaderPageItemList, and the adapter registers itself as the
 * ellipsize listener so the pager can switch the read-more button through showReadMore.
 */
package com.jalravan.airableServices;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AirableRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements onViewPagerEllipsizeListener {

    public static final String TAG = "AirableRadioAdapter";
    /**
     * Blur radius handed to AirableBluringAsyncTask when the header background is blurred.
     */
    private static final int DEFAULTBLURRADIUS = 40;
    /**
     * View type ids run 0 to 3 in a row; getItemViewType returns them and onCreateViewHolder maps
     * each one to a layout, so any new type must be added to both.
     */
    private static final int TYPE_RADIO_HEADER = 0;
    private static final int TYPE_SECTION = TYPE_RADIO_HEADER + 1;
    private static final int TYPE_SECTION_ITEM = TYPE_SECTION + 1;
    private static final int TYPE_RADIO_SHOW_ALL_ITEM = TYPE_SECTION_ITEM + 1;

    /**
     * Flat, ordered model of every row; index 0 is always the reply passed to the constructor, so
     * position 0 can become the header.
     */
    private List<AirableReply> mEntriesList = new ArrayList<>();
    /**
     * Pages for the header ViewPager; filled only on the first header bind and then reused.
     */
    private ArrayList<AirableRadioHeaderPageItem> mHeaderPageItemList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptionsForRadio;
    private DisplayImageOptions mOptionsForFeed;
    private Activity mActivity;
    private AirableFragment mAirableFargment;
    private AirableReply mReply;
    private AsyncTask<Bitmap, Void, Bitmap> mAirableBluringTask;
    /**
     * Set when the show-all row is clicked and reset each time that row is bound; read through
     * getShowAllClicked.
     */
    private Boolean isShowAllClicked = false;
    /**
     * Last ellipsis state reported by the header pager, read when a page is selected to decide on
     * the read-more button.
     */
    boolean showReadMore = false;
    private onViewPagerEllipsizeListener mViewPagerEllipsizeListener;

    /**
     * Builds mEntriesList from the reply. Radio, network and other listings are placed by their
     * third id element, and the image options and the self-listener are set up last.
     */
    public AirableRadioAdapter(Activity mActivity, AirableReply pAirableReply, AirableFragment pAirableFragment) {
        // Hides the loader that the item and show-all clicks below show before sending a request.
        CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
        this.mActivity = mActivity;
        this.mReply = pAirableReply;
        this.mAirableFargment = pAirableFragment;
        this.mEntriesList.add(this.mReply);

        // With no content, the reply is shown as its own single item under a header. For a radio
        // or feed, a synthetic title row whose ids are all "section" is inserted first;
        // getItemViewType turns that id into a section title.
        if (mReply.getContent() == null) {
            if (mReply.isRadio() || mReply.isFeed()) {
                ArrayList<String> theIdList = new ArrayList<>();
                theIdList.add("section");
                theIdList.add("section");
                theIdList.add("section");
                AirableReply theNewReply = mReply.isRadio() ? new AirableReply(theIdList, mActivity.getResources().getString(R.string.airable_radio_section_title))
                        : new AirableReply(theIdList, mActivity.getResources().getString(R.string.airable_podcast_section_title));
                mEntriesList.add(theNewReply);
            }
            // A second copy of the reply; at index 2 a radio without content or a feed is
            // classified as a section item, not a header.
            mEntriesList.add(mReply);
        }

        // Every listing has its third id element read, so each entry that is a listing needs at
        // least three ids.
        if (mReply.getContent() != null && mReply.getContent().getEntries() != null) {
            // A listing whose third id contains ".radios" is inserted just after the header as a
            // title followed by its children. Children go in first at index 1 and the title is
            // then pushed in front of them, so a later matching listing lands above an earlier
            // one.
            for (int i = 0; i < mReply.getContent().getEntries().size(); i++) {
                if (mReply.getContent().getEntries().get(i).isListing() && mReply.getContent().getEntries().get(i).getId().get(2).contains(".radios")
                        && mReply.getContent().getEntries().get(i).getContent() != null && mReply.getContent().getEntries().get(i).getContent().getEntries() != null) {
                    mEntriesList.addAll(1, mReply.getContent().getEntries().get(i).getContent().getEntries());
                    mEntriesList.add(1, mReply.getContent().getEntries().get(i));
                }
            }
            // Runs after the radios pass, so ".networks" blocks, also inserted at index 1, end up
            // above every radios block. Any other listing is appended at the end in its original
            // order.
            for (int i = 0; i < mReply.getContent().getEntries().size(); i++) {
                if (mReply.getContent().getEntries().get(i).getContent() != null) {
                    // A networks title is inserted even when it has no children; children are
                    // added only when the list is non-empty.
                    if (mReply.getContent().getEntries().get(i).isListing() && mReply.getContent().getEntries().get(i).getId().get(2).contains(".networks")) {
                        if (mReply.getContent().getEntries().get(i).getContent().getEntries() != null && mReply.getContent().getEntries().get(i).getContent().getEntries().size() > 0)
                            mEntriesList.addAll(1, mReply.getContent().getEntries().get(i).getContent().getEntries());
                        //Add the Title Entry Here
                        mEntriesList.add(1, mReply.getContent().getEntries().get(i));
                    } else if (mReply.getContent().getEntries().get(i).isListing() && !mReply.getContent().getEntries().get(i).getId().get(2).contains(".radios") && !mReply.getContent().getEntries().get(i).getId().get(2).contains(".networks")) {
                        // Appends the title before its children so the section reads top to
                        // bottom, e.g. entries [A, B] give ..., A, A's items, B, B's items.
                        mEntriesList.add(mReply.getContent().getEntries().get(i));
                        if (mReply.getContent().getEntries().get(i).getContent().getEntries() != null && mReply.getContent().getEntries().get(i).getContent().getEntries().size() > 0)
                            mEntriesList.addAll(mReply.getContent().getEntries().get(i).getContent().getEntries());
                    }
                }

            }
        }

        // For a reply whose first id is "audioboom", the first child's URL is requested at once so
        // its content is browsed right away.
        if (mReply.getId().get(0).equals("audioboom") && mReply.getContent().getEntries() != null && mReply.getContent().getEntries().get(0).getUrl() != null) {
            CustomAppLog.Log("i", TAG, "audioboom rebrowse post" + mReply.getContent().getEntries().get(0).getUrl());
            AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, mReply.getContent().getEntries().get(0).getUrl(), true, mReply.getContent().getEntries().get(0));
        }
        this.mLayoutInflater = LayoutInflater.from(mActivity);
        this.mImageLoader = ImageLoader.getInstance();

        // Radio and network entries use the radio placeholder, everything else the feed
        // placeholder, for loading, empty and failed images. RGB_565 stores two bytes per pixel,
        // half of ARGB_8888, and images are cached in memory and on disk.
        this.mOptionsForRadio = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_radio)
                .showImageForEmptyUri(R.drawable.airable_radio)
                .showImageOnFail(R.drawable.airable_radio)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        this.mOptionsForFeed = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.airable_feed)
                .showImageForEmptyUri(R.drawable.airable_feed)
                .showImageOnFail(R.drawable.airable_feed)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The adapter listens to its own ellipsize events; the header pager adapter receives it
        // through getViewPagerEllipsizeListener and reports into onEllipsizedText.
        setViewPagerEllipsizeListener(this);

    }

    /**
     * Holds the header views: blurred background, pager, indicator, play and read-more buttons.
     */
    public class RadioHeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView mRadioHeaderBackground;
        ViewPager mRadioHeaderViewPager;
        CirclePageIndicator mRadioHeaderPagerIndicator;
        ImageButton mRadioHeaderPlayButton;
        TextView mRadioHeaderReadMoreButton;
        /**
         * The page listener attached in the last bind, kept so the next bind can remove it before
         * adding a new one.
         */
        ViewPager.OnPageChangeListener mRadioHeaderPageChangeListener;

        public RadioHeaderViewHolder(View itemView) {
            super(itemView);
            this.mRadioHeaderBackground = (ImageView) itemView.findViewById(R.id.airable_radio_header_background);
            this.mRadioHeaderViewPager = (ViewPager) itemView.findViewById(R.id.airable_radio_header_viewpager);
            this.mRadioHeaderPagerIndicator = (CirclePageIndicator) itemView.findViewById(R.id.airable_radio_header_pager_indicator);
            this.mRadioHeaderPlayButton = (ImageButton) itemView.findViewById(R.id.airable_radio_header_play_button);
            this.mRadioHeaderReadMoreButton = (TextView) itemView.findViewById(R.id.airable_radio_header_button_read_more);
        }
    }

    /**
     * Holds the title view of a section heading row.
     */
    public class RadioSectionViewHolder extends RecyclerView.ViewHolder {

        TextView theSectionTitleTextView;

        public RadioSectionViewHolder(View view) {
            super(view);
            this.theSectionTitleTextView = (TextView) view.findViewById(R.id.airable_radio_layout_section_title);
        }
    }

    /**
     * Holds a section item row: title, image, duration text and navigation icon.
     */
    public class RadioSectionItemViewHolder extends RecyclerView.ViewHolder {
        TextView theSectionItemTitleTextView, theSectionItemDuration;
        ImageView theSectionItemImageView, theSectionItemNavigationIcon;

        public RadioSectionItemViewHolder(View view) {
            super(view);
            this.theSectionItemTitleTextView = (TextView) view.findViewById(R.id.airable_radio_layout_section_item_title);
            this.theSectionItemImageView = (ImageView) view.findViewById(R.id.airable_radio_layout_section_item_image);
            this.theSectionItemDuration = (TextView) view.findViewById(R.id.airable_radio_layout_section_item_duration);
            this.theSectionItemNavigationIcon = (ImageView) view.findViewById(R.id.airable_navigation_icon);
        }
    }

    /**
     * Holds the single text view of the show-all footer row.
     */
    public class RadioShowAllViewHolder extends RecyclerView.ViewHolder {

        TextView mRadioShowAllItem;

        public RadioShowAllViewHolder(View view) {
            super(view);
            this.mRadioShowAllItem = (TextView) view.findViewById(R.id.airable_album_shoew_all_item_title);
        }
    }

    /**
     * Inflates one layout per view type without attaching it to the parent, as RecyclerView
     * requires. The -1 that getItemViewType returns for an unmatched entry reaches the exception
     * below.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder theViewHolderToReturn = null;
        View theView = null;
        if (viewType == TYPE_RADIO_HEADER) {
            theView = mLayoutInflater.inflate(R.layout.skideev_airable_radio_header, parent, false);
            theViewHolderToReturn = new RadioHeaderViewHolder(theView);
        } else if (viewType == TYPE_SECTION) {
            theView = mLayoutInflater.inflate(R.layout.skideev_airable_radio_layout_section, parent, false);
            theViewHolderToReturn = new RadioSectionViewHolder(theView);
        } else if (viewType == TYPE_SECTION_ITEM) {
            theView = mLayoutInflater.inflate(R.layout.skideev_airable_radio_layout_section_item, parent, false);
            theViewHolderToReturn = new RadioSectionItemViewHolder(theView);
        } else if (viewType == TYPE_RADIO_SHOW_ALL_ITEM) {
            theView = mLayoutInflater.inflate(R.layout.skideev_airable_album_show_all_item, parent, false);
            theViewHolderToReturn = new RadioShowAllViewHolder(theView);

        } else {
            throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return theViewHolderToReturn;
    }

    /**
     * Binds by holder class instead of view type, so the holder created in onCreateViewHolder
     * decides which branch fills it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //Radio Header.
        if (holder instanceof RadioHeaderViewHolder) {
            final RadioHeaderViewHolder theHeaderHolder = (RadioHeaderViewHolder) holder;
            // Picks the largest image URL (the limit argument is 0) for the background and the
            // first pager page.
            final String theHighestSizeImageURL = AirableUtils.getTheHighestSizeImageURLwithLimit(mEntriesList.get(position).getImages(), 0);
            CustomAppLog.Log("i", TAG, "  Image URL :" + theHighestSizeImageURL);
            // Uses the same placeholder rule as the section items, chosen by the entry at this
            // position.
            DisplayImageOptions theOptions = (mEntriesList.get(position).isRadio() || mEntriesList.get(position).isNetwork()) ? mOptionsForRadio : mOptionsForFeed;
            mImageLoader.loadImage(theHighestSizeImageURL, theOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // The loaded bitmap is blurred off the main thread and shown in the
                            // header background; a failed or cancelled load leaves the placeholder
                            // untouched.
                            mAirableBluringTask = new AirableBluringAsyncTask(mActivity, theHeaderHolder.mRadioHeaderBackground, DEFAULTBLURRADIUS, "").execute(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });

            List<?> theStreamList = mEntriesList.get(position).getStreams();
            // The play button is set here only for a radio reply; for other types it is left
            // alone. Either way, the onPageSelected(0) call further down sets its final
            // visibility.
            if (theStreamList != null && mReply.isRadio()) {
                CustomAppLog.Log("i", TAG, "theStreamList != null , the Stream List size is : " + theStreamList.size());
                theHeaderHolder.mRadioHeaderPlayButton.setVisibility(View.VISIBLE);
                theHeaderHolder.mRadioHeaderPlayButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mAirableFargment.playAirableStream(mReply);
                    }
                });
            } else if ((theStreamList == null && mReply.isRadio())) {
                CustomAppLog.Log("i", TAG, "theStreamList is null");
                theHeaderHolder.mRadioHeaderPlayButton.setVisibility(View.GONE);
            }

            // Lets the fragment refresh its favorite icon only when the header reply offers
            // actions.
            if (mEntriesList.get(0).getActions() != null)
                mAirableFargment.updateFavoriteIcon(mEntriesList.get(0));

            // Page 0 holds only the image URL; page 1 is added only for a non-empty description.
            // With a single page the indicator is hidden, and with more it is bound with snapping.
            if (mHeaderPageItemList.size() == 0) {
                mHeaderPageItemList.add(new AirableRadioHeaderPageItem(theHighestSizeImageURL, "", ""));
                if (mEntriesList.get(position).getDescription() != null && !mEntriesList.get(position).getDescription().equals(""))
                    mHeaderPageItemList.add(new AirableRadioHeaderPageItem("", mEntriesList.get(position).getTitle(), mEntriesList.get(position).getDescription()));
                AirableRadioViewPagerAdapter theViewPagerAdapter = new AirableRadioViewPagerAdapter(mActivity, mHeaderPageItemList, mAirableFargment, getViewPagerEllipsizeListener());
                theHeaderHolder.mRadioHeaderViewPager.setAdapter(theViewPagerAdapter);
                if (mHeaderPageItemList.size() > 1) {
                    theHeaderHolder.mRadioHeaderPagerIndicator.setViewPager(theHeaderHolder.mRadioHeaderViewPager);
                    theHeaderHolder.mRadioHeaderPagerIndicator.setSnap(true);
                } else {
                    theHeaderHolder.mRadioHeaderPagerIndicator.setVisibility(View.GONE);
                }

            }

            // Play shows only on page 0 for an episode or radio with at least one stream. A page
            // with a description shows read-more if the latest ellipsis report was true; otherwise
            // both buttons hide. Example: a radio with two streams shows play on page 0; swiping
            // to its description page hides play.
            ViewPager.OnPageChangeListener theNewPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pPosition) {
                    CustomAppLog.Log("i", TAG, "onPageSelected the position : " + pPosition);
                    CustomAppLog.Log("i", TAG, "title" + ((AirableRadioViewPagerAdapter) theHeaderHolder.mRadioHeaderViewPager.getAdapter()).getRadioHeaderPageItem(pPosition).getTitle());
                    if (pPosition == 0 && (mReply.isEpisode() || mReply.isRadio()) && mReply.getStreams() != null
                            && mReply.getStreams().size() > 0) {
                        showPlayButton(true, theHeaderHolder);
                        showReadMoreButton(false, theHeaderHolder);
                    } else if (!((AirableRadioViewPagerAdapter) theHeaderHolder.mRadioHeaderViewPager.getAdapter()).getRadioHeaderPageItem(pPosition).getDescription().isEmpty()) {
                        showPlayButton(false, theHeaderHolder);
                        showReadMoreButton(showReadMore, theHeaderHolder);
                    } else {
                        showPlayButton(false, theHeaderHolder);
                        showReadMoreButton(false, theHeaderHolder);
                    }
                }

                @Override
                public void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
                    CustomAppLog.Log("i", TAG, "onPageScrolled the position : " + pPosition);
                }

                @Override
                public void onPageScrollStateChanged(int pState) {
                    CustomAppLog.Log("i", TAG, "onPageScrollStateChanged the state : " + pState);
                }
            };

            // Removes the previous listener so rebinding the same holder does not stack listeners
            // that would all react to one page change.
            if (theHeaderHolder.mRadioHeaderPageChangeListener != null)
                theHeaderHolder.mRadioHeaderViewPager.removeOnPageChangeListener(theHeaderHolder.mRadioHeaderPageChangeListener);
            theHeaderHolder.mRadioHeaderPageChangeListener = theNewPageChangeListener;
            theHeaderHolder.mRadioHeaderViewPager.addOnPageChangeListener(theNewPageChangeListener);
            // Applies the page-0 button state right away, since the listener only fires on later
            // page changes.
            theNewPageChangeListener.onPageSelected(0);

            // Read-more sends a synthetic reply whose three ids are "descripion", carrying the
            // reply's title (or "" when null) and description, to the description request.
            theHeaderHolder.mRadioHeaderReadMoreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> theIdList = new ArrayList<>();
                    theIdList.add("descripion");
                    theIdList.add("descripion");
                    theIdList.add("descripion");
                    String theTitle = mReply.getTitle() != null ? mReply.getTitle() : "";
                    AirableReply theNewDetailsReply = new AirableReply(theIdList, theTitle);
                    CustomAppLog.Log("i", TAG, "desription : " + mReply.getDescription());
                    theNewDetailsReply.setDescription(mReply.getDescription());
                    AirableRequestManager.descriptionRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, theNewDetailsReply);
                }
            });
        } else if (holder instanceof RadioSectionViewHolder) {//Radio Section Title
            // Section rows only show the entry's title.
            RadioSectionViewHolder theSectionHolder = (RadioSectionViewHolder) holder;
            theSectionHolder.theSectionTitleTextView.setText(mEntriesList.get(position).getTitle());
        } else if (holder instanceof RadioSectionItemViewHolder) {//Radio Sections Items
            final RadioSectionItemViewHolder theHolder = (RadioSectionItemViewHolder) holder;
            theHolder.theSectionItemTitleTextView.setText(mEntriesList.get(position).getTitle());
            // Items use the smallest image URL, since the row shows only a thumbnail.
            String theLoweshSizeImageURL = AirableUtils.getTheLowestSizeImageURL(mEntriesList.get(position).getImages());
            DisplayImageOptions theOptions = (mEntriesList.get(position).isRadio() || mEntriesList.get(position).isNetwork()) ? mOptionsForRadio : mOptionsForFeed;
            mImageLoader.displayImage(theLoweshSizeImageURL, theHolder.theSectionItemImageView, theOptions);

            // Episodes show their duration as HH:MM:SS; networks and feeds show the navigation
            // icon; radios show neither.
            if (mEntriesList.get(position).isEpisode()) {
                theHolder.theSectionItemDuration.setVisibility(View.VISIBLE);
                theHolder.theSectionItemDuration.setText(AirableUtils.convertDurationToHHMMSS(mEntriesList.get(position).getDuration()));
                theHolder.theSectionItemNavigationIcon.setVisibility(View.GONE);
            } else if (mEntriesList.get(position).isRadio()) {
                theHolder.theSectionItemDuration.setVisibility(View.GONE);
                theHolder.theSectionItemNavigationIcon.setVisibility(View.GONE);
            } else if (mEntriesList.get(position).isNetwork() || mEntriesList.get(position).isFeed()) {
                theHolder.theSectionItemDuration.setVisibility(View.GONE);
                theHolder.theSectionItemNavigationIcon.setVisibility(View.VISIBLE);
            }


            // The click reads getAdapterPosition at click time, not the bound position, so rows
            // inserted by updateRadioContent after binding do not send the wrong entry.
            theHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Radios and episodes first set the fragment's reply pop-up flag; both
                    // branches then show the loader and request the entry's URL.
                    if (mEntriesList.get(theHolder.getAdapterPosition()).isRadio() || mEntriesList.get(theHolder.getAdapterPosition()).isEpisode()) {
                        mAirableFargment.setIsReplyPopUp(true);
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, mEntriesList.get(theHolder.getAdapterPosition()).getUrl(), true, mEntriesList.get(theHolder.getAdapterPosition()));
                    } else {
                        CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                        AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, mEntriesList.get(theHolder.getAdapterPosition()).getUrl(), true, mEntriesList.get(theHolder.getAdapterPosition()));
                    }
                }
            });
        } else if (holder instanceof RadioShowAllViewHolder) {
            final RadioShowAllViewHolder theShowAllHolder = (RadioShowAllViewHolder) holder;
            theShowAllHolder.mRadioShowAllItem.setText(mEntriesList.get(position).getTitle());
            // Rebinding the footer clears the flag, so it stays true only until the row is bound
            // again.
            isShowAllClicked = false;
            theShowAllHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The footer's URL is the parent reply's URL, set in updateRadioContent, so
                    // the request loads the full list behind the section.
                    AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, mEntriesList.get(theShowAllHolder.getAdapterPosition()).getUrl(), true, mEntriesList.get(theShowAllHolder.getAdapterPosition()));
                    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
                    isShowAllClicked = true;
                }
            });

        }

    }

    /**
     * Shows the header play button when the flag is true, otherwise removes it from layout.
     */
    private void showPlayButton(Boolean showPlayButton, RadioHeaderViewHolder radioHeaderViewHolder) {
        if (showPlayButton) {
            radioHeaderViewHolder.mRadioHeaderPlayButton.setVisibility(View.VISIBLE);
        } else {
            radioHeaderViewHolder.mRadioHeaderPlayButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the read-more button when the flag is true, otherwise removes it from layout.
     */
    private void showReadMoreButton(Boolean showReadMoreButton, RadioHeaderViewHolder radioHeaderViewHolder) {
        if (showReadMoreButton) {
            radioHeaderViewHolder.mRadioHeaderReadMoreButton.setVisibility(View.VISIBLE);
        } else {
            radioHeaderViewHolder.mRadioHeaderReadMoreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Checks in a fixed order, and the first match wins. Example: a radio at position 0 is the
     * header, while a radio without content at position 2 is a section item. An entry matching
     * none of the checks gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the header, and only for a radio, feed or network; any other type
        // at position 0 goes on to the later checks.
        if ((mEntriesList.get(position).isRadio() || mEntriesList.get(position).isFeed() || mEntriesList.get(position).isNetwork()) && position == 0) {
            return TYPE_RADIO_HEADER;
        } else if ((mEntriesList.get(position).isNetwork() || mEntriesList.get(position).isFeed() || mEntriesList.get(position).isEpisode() || (mEntriesList.get(position).isRadio() && mEntriesList.get(position).getContent() == null))) {
            return TYPE_SECTION_ITEM;
        } else if (mEntriesList.get(position).getId().get(0).equals("section") || mEntriesList.get(position).isListing()) {
            return TYPE_SECTION;
        } else if (mEntriesList.get(position).getId().get(0).equals("show.all")) {//TYPE_RADIO_SHOW_ALL_ITEM
            return TYPE_RADIO_SHOW_ALL_ITEM;
        }
        // -1 is not a valid type; onCreateViewHolder throws on it.
        return -1;
    }

    /**
     * One row per list entry, header and synthetic rows included.
     */
    @Override
    public int getItemCount() {
        return this.mEntriesList.size();
    }

    /**
     * The page position is ignored; only the most recent ellipsis state is kept, and it takes
     * effect on the next page selection.
     */
    @Override
    public void onEllipsizedText(int position, boolean isEllipsized) {
        showReadMore = isEllipsized;
    }

    /**
     * Appends a titled section to the end of the list; nothing is ever removed, so passing the
     * same reply twice shows its section twice.
     */
    public void updateRadioContent(AirableReply pAirableReply) {
        CustomAppLog.Log("i", TAG, "Before updating Entries size : " + this.mEntriesList.size());
        ArrayList<String> theIdList = new ArrayList<>();
        theIdList.add("section");
        theIdList.add("section");
        theIdList.add("section");
        AirableReply theNewSectionReply = new AirableReply(theIdList, pAirableReply.getTitle());
        // Without content entries nothing is added, but the list is still redrawn below.
        if (pAirableReply.getContent() != null && pAirableReply.getContent().getEntries() != null) {
            CustomAppLog.Log("i", TAG, "entries Added");
            this.mEntriesList.add(theNewSectionReply);
            this.mEntriesList.addAll(pAirableReply.getContent().getEntries());
            // A footer is added only when the collection holds more than it returned. Example:
            // size 40 with limit 20 adds it; size 20 with limit 20 does not.
            if (pAirableReply.getContent().getCollection() != null &&
                    pAirableReply.getContent().getCollection().getSize() >
                            pAirableReply.getContent().getCollection().getLimit()) {

                //Add Radio Show all Reply.
                ArrayList<String> theShowAllIdList = new ArrayList<>();
                // Three "show.all" ids let getItemViewType classify the row as the footer through
                // its first id.
                theShowAllIdList.add("show.all");
                theShowAllIdList.add("show.all");
                theShowAllIdList.add("show.all");
                AirableReply theNewShowAllReply = new AirableReply(theShowAllIdList, mActivity.getString(R.string.airable_music_service_footer_child_show_all));
                theNewShowAllReply.setUrl(pAirableReply.getUrl());
                this.mEntriesList.add(theNewShowAllReply);
                CustomAppLog.Log("i", TAG, "show all button Added");
            }

        }
        CustomAppLog.Log("i", TAG, "After updating Entries size " + this.mEntriesList.size());
        // Redraws every row, since entries were appended at unknown positions and the header may
        // rebind.
        this.notifyDataSetChanged();
    }

    /**
     * Tells callers whether the last action on the show-all row was a click or a rebind.
     */
    public Boolean getShowAllClicked() {
        return isShowAllClicked;
    }

    public onViewPagerEllipsizeListener getViewPagerEllipsizeListener() {
        return mViewPagerEllipsizeListener;
    }

    /**
     * Sets the listener given to the header pager adapter; the constructor sets it to this
     * adapter.
     */
    public void setViewPagerEllipsizeListener(onViewPagerEllipsizeListener mViewPagerEllipsizeListener) {
        this.mViewPagerEllipsizeListener = mViewPagerEllipsizeListener;
    }
}
