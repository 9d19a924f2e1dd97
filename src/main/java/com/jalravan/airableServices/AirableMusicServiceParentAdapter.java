/*
 * Shows an Airable service page as a vertical list of rows, each with a clickable title and a
 * horizontal child list filled by AirableMusicServiceChildAdapter. The constructor fills
 * mEntriesToUpdateList with five placeholder rows, strips the search directory out of the reply
 * and records its URL on the fragment, then sends one dynamicRequest for each listing or directory
 * entry of the reply. Each later call to updateMusicServiceContent drops the placeholders on its
 * first run, replaces or appends the row whose third id element matches, and sorts rows back into
 * the order their titles have in the original reply.
 */
package com.jalravan.airableServices;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.airableModels.AirableContent;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AirableMusicServiceParentAdapter extends RecyclerView.Adapter<AirableMusicServiceParentAdapter.MyViewHolder> {
    private String TAG = "AirableMusicServiceParentAdapter";
    private String TAG2 = "AirableMusicServiceParentAdapter_update";
    private String TAG3 = "AirableMusicServiceParentAdapter_deezer";
    private String TAG4 = "AirableMusicServiceParentAdapter_order_subdirectories";
    private LayoutInflater mInflater;
    private List<AirableReply> mEntriesToUpdateList;
    /**
     * The reply this page was opened with. Its entry order, matched by title, decides the row
     * order after each update, and its first and third id elements decide whether the home button
     * shows.
     */
    private final AirableReply mAirableReply;
    private Context mContext;
    private AirableFragment mAirableFragment;
    /**
     * False while the list holds only placeholder rows. The first updateMusicServiceContent call
     * clears them and sets this to true, so the placeholders are removed exactly once.
     */
    private Boolean mEntriesListHaveEntries = false;

    AirableMusicServiceParentAdapter(AirableFragment airableFragment, Context context, AirableReply entriesList) {

        this.mContext = context;
        this.mEntriesToUpdateList = new ArrayList<AirableReply>();
        mAirableFragment = airableFragment;
        mAirableReply = entriesList;
        CustomAppLog.Log("e", TAG, "*****************************************************************");
        initialiseMusicServiceParentAdapter();
        // The context must be a SkideevActivity; its current content fragment tag is sent with
        // each request below.
        String mCurrentContentFragmentTag = ((SkideevActivity) mContext).mCurrentContentFragmentTag;
        // Runs before the request loop so that the removed search directory gets neither a request
        // nor a row of its own.
        deleteSearchfromContent(entriesList.getContent().getEntries());

        for (int i = 0; i < entriesList.getContent().getEntries().size(); i++) {

            // Only listing and directory entries are fetched; other entry types lead to no request
            // here.
            if (entriesList.getContent().getEntries().get(i).isListing() || entriesList.getContent().getEntries().get(i).isDirectory()) {
                CustomAppLog.Log("e", TAG, entriesList.getContent().getEntries().get(i).getId().toString());
                AirableRequestManager.dynamicRequest(mCurrentContentFragmentTag, entriesList.getContent().getEntries().get(i).getUrl(), true, entriesList.getContent().getEntries().get(i));
            }
        }
        mInflater = LayoutInflater.from(mContext);
        // Shows the home button for the listed services unless this page is the service index,
        // where the third id element is "index".
        if (isElligibleServiceFordisplayingHomeButton()) {
            mAirableFragment.setDidShowHomeButton(true);
            ((SkideevActivity) mAirableFragment.getActivity()).setHomeButtonVisible(22, true);
        }
    }

    private boolean isElligibleServiceFordisplayingHomeButton() {
        // When the first id element matches one of these names, the id list needs at least three
        // elements. For example ["tidal", v, "index"] gives false and ["tidal", v, "genres"] gives
        // true. Any other first element gives false without reading index 2.
        if (mAirableReply.getId().get(0).equals("airable.radios") || mAirableReply.getId().get(0).equals("airable.feeds") || mAirableReply.getId().get(0).equals("deezer") || mAirableReply.getId().get(0).equals("qobuz") || mAirableReply.getId().get(0).equals("audioboom") || mAirableReply.getId().get(0).equals("palco") || mAirableReply.getId().get(0).equals("tidal")) {
            if (mAirableReply.getId().get(2).equals("index")) {
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.skideev_airable_music_service_item_parent, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The row is read by getAdapterPosition rather than by the position argument. Every bound
        // row, placeholders included, needs an id list of at least three elements, because index 2
        // is read below.
        final AirableReply airableReplyItem = mEntriesToUpdateList.get(holder.getAdapterPosition());
        CustomAppLog.Log("i", TAG3, "onBindViewHolder Service Type: " + airableReplyItem.getId().get(0));
        CustomAppLog.Log("i", TAG3, "onBindViewHolder Service View: " + airableReplyItem.getId().get(1));
        CustomAppLog.Log("i", TAG3, "onBindViewHolder Service Mode: " + airableReplyItem.getId().get(2));
        CustomAppLog.Log("i", TAG3, "-------------------------------------------------------------");

        // Palco rows with an empty title get a localised title chosen from the third id element.
        // Ids containing "genre." together with ".highlights", ".top" or ".states" are checked
        // first, then exact names, and anything else falls back to the raw id text. "genres.top"
        // skips the first checks because it does not contain "genre.", and it matches the exact
        // "genres.top" case instead.
        if ((airableReplyItem.getTitle() != null) && (airableReplyItem.getTitle().isEmpty()) && (airableReplyItem.getId().get(0).equals("palco"))) {
            holder.mParentTitleNavigationIcon.setVisibility(View.VISIBLE);
            if (airableReplyItem.getId().get(2).contains(".highlights") && (airableReplyItem.getId().get(2).contains("genre."))) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_highlights_title));
            } else if (airableReplyItem.getId().get(2).contains(".top") && (airableReplyItem.getId().get(2).contains("genre."))) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_genres_top_title));
            } else if (airableReplyItem.getId().get(2).contains(".states") && (airableReplyItem.getId().get(2).contains("genre."))) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_genres_by_states_title));
            } else if (airableReplyItem.getId().get(2).equals("highlights")) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_highlights_title));
            } else if (airableReplyItem.getId().get(2).equals("artists")) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_artists_title));
            } else if (airableReplyItem.getId().get(2).equals("genres")) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_genres_title));
            } else if (airableReplyItem.getId().get(2).equals("genres.top")) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_genres_top_title));
            } else if (airableReplyItem.getId().get(2).equals("genres.all")) {
                holder.mParentTitle.setText(mAirableFragment.mResources.getString(R.string.airable_palco_genres_all_title));
            } else if (airableReplyItem.getId().get(2).equals("loading")) {
                holder.mParentTitleNavigationIcon.setVisibility(View.GONE);
                holder.mParentTitle.setText("");
            } else {
                holder.mParentTitle.setText(airableReplyItem.getId().get(2));
            }
        } else if (airableReplyItem.getId().get(2).equals("loading")) {
            holder.mParentTitleNavigationIcon.setVisibility(View.GONE);
            holder.mParentTitle.setText("");
        } else {
            holder.mParentTitleNavigationIcon.setVisibility(View.VISIBLE);
            holder.mParentTitle.setText(mEntriesToUpdateList.get(holder.getAdapterPosition()).getTitle());
        }
        // Tapping the title requests that row's URL with false as the third argument and shows the
        // progress dialog. The position is read at click time, so it follows later inserts and
        // removals.
        holder.mParentTitleLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AirableRequestManager.dynamicRequest(((SkideevActivity) mContext).mCurrentContentFragmentTag, mEntriesToUpdateList.get(holder.getAdapterPosition()).getUrl(), false, mEntriesToUpdateList.get(holder.getAdapterPosition()));
                CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
            }
        });


        // A new child adapter is built on every bind, so the horizontal list always shows the
        // row's current reply; placeholder rows show their six loading entries.
        final AirableMusicServiceChildAdapter airableMusicServiceChildAdapter = new AirableMusicServiceChildAdapter(mAirableFragment, mContext, mEntriesToUpdateList.get(holder.getAdapterPosition()));

        holder.mParentRecyclerView.setAdapter(airableMusicServiceChildAdapter);
        airableMusicServiceChildAdapter.notifyDataSetChanged();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        holder.mParentRecyclerView.setLayoutManager(linearLayoutManager);

        // Does nothing beyond the base call; it is the inner listener handed to
        // NewPauseOnScrollListener.
        RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
            }
        };

        // Clearing first stops a recycled holder from gaining one more scroll listener on each
        // bind.
        holder.mParentRecyclerView.clearOnScrollListeners();
        holder.mParentRecyclerView.addOnScrollListener(new NewPauseOnScrollListener(airableMusicServiceChildAdapter.getImageLoader(), true, true, onScrollListener));
    }

    @Override
    public int getItemCount() {
        return mEntriesToUpdateList.size();
    }

    /**
     * Merges one reply into the rows. On the first call it removes the placeholder rows, then the
     * row order is restored by reOrderEntries and the list is refreshed.
     */
    public void updateMusicServiceContent(AirableReply newEntries) {
        this.clearEntriesListFromFakeElement();
        CustomAppLog.Log("e", TAG2, "********************************************");
        // Only logs the original entry titles; this loop changes no state.
        for (int i = 0; i < mAirableReply.getContent().getEntries().size(); i++) {
            String titleOld = mAirableReply.getContent().getEntries().get(i).getTitle();
            CustomAppLog.Log("e", TAG4, i + " - Title: " + titleOld);
        }
        CustomAppLog.Log("e", TAG4, "+++++++++++++");
        CustomAppLog.Log("i", TAG2, "updateMusicServiceContent EntriesListSize: " + mEntriesToUpdateList.size());
        // Entries without a URL are stripped first, so a reply that holds only such entries counts
        // as empty below and adds no row.
        deleteNullURLEntries(newEntries);

        for (int i = 0; i < mEntriesToUpdateList.size(); i++) {
            if (mEntriesToUpdateList.get(i).getId().get(2).equals(newEntries.getId().get(2))) {
                CustomAppLog.Log("e", TAG2, "Removing at index: " + i + " ID: " + mEntriesToUpdateList.get(i).getId().get(2));
                // The row is removed before the size check, so a reply with no entries deletes the
                // existing row for that id instead of replacing it.
                mEntriesToUpdateList.remove(i);
                CustomAppLog.Log("i", TAG2, "Adding at index: " + i + " ID: " + newEntries.getId().toString());

                if ((newEntries.getContent() != null) && (newEntries.getContent().getEntries() != null) && (newEntries.getContent().getEntries().size() > 0)) {
                    CustomAppLog.Log("i", TAG2, "-------------->>> Adding at index: " + i + " Entries size: " + newEntries.getContent().getEntries().size());
                    mEntriesToUpdateList.add(i, newEntries);
                }

                CustomAppLog.Log("i", TAG2, "Actual Size: " + mEntriesToUpdateList.size());
                reOrderEntries();
                this.notifyDataSetChanged();
                // Returns after the first match, so each update replaces at most one row.
                return;
            }
        }
        if ((newEntries.getContent() != null) && (newEntries.getContent().getEntries() != null) && (newEntries.getContent().getEntries().size() > 0)) {
            CustomAppLog.Log("i", TAG2, "Entries size: " + newEntries.getContent().getEntries().size());
            mEntriesToUpdateList.add(newEntries);
            reOrderEntries();
        }
        this.notifyDataSetChanged();
    }

    /**
     * Orders rows by the position their title has in the original reply's entry list. Rows are
     * matched by title; rows with a null or unmatched title go last, keeping their current order.
     */
    private void reOrderEntries() {
        // Collections.sort is stable, which is what keeps unmatched rows in their current order.
        // For original titles [A, B, C] and rows [C, X, A], the keys are 2, MAX_VALUE and 0, and
        // the result is [A, C, X].
        Collections.sort(mEntriesToUpdateList, new Comparator<AirableReply>() {
            @Override
            public int compare(AirableReply first, AirableReply second) {
                // Integer.compare is used instead of subtraction, which would overflow when one
                // key is Integer.MAX_VALUE.
                return Integer.compare(originalPosition(first), originalPosition(second));
            }
        });
    }

    /**
     * Returns the index of the first original entry with an equal title, so duplicate titles share
     * the earliest index. It scans the whole original list on every call, which means each
     * comparison during the sort costs one linear scan.
     */
    private int originalPosition(AirableReply reply) {
        String titleNew = reply.getTitle();
        List<AirableReply> originalEntries = mAirableReply.getContent().getEntries();
        for (int i = 0; i < originalEntries.size(); i++) {
            if (titleNew != null && titleNew.equals(originalEntries.get(i).getTitle())) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Removes every entry whose URL is null or empty, in place from the reply's own entry list.
     * Nothing happens when the content or its entry list is null.
     */
    private void deleteNullURLEntries(AirableReply newEntries) {
        CustomAppLog.Log("i", TAG, "***********deleteNullURLEntries called**********");
        if ((newEntries.getContent() != null) && (newEntries.getContent().getEntries() != null)) {
            CustomAppLog.Log("i", TAG, "deleteNullURLEntries Entries size before Deleting : " + newEntries.getContent().getEntries().size());
            for (int i = 0; i < newEntries.getContent().getEntries().size(); i++) {
                if ((newEntries.getContent().getEntries().get(i).getUrl() == null) || (newEntries.getContent().getEntries().get(i).getUrl().isEmpty())) {
                    CustomAppLog.Log("i", TAG, "deleteNullURLEntries Entry  Deleted : " + newEntries.getContent().getEntries().get(i).getTitle());
                    newEntries.getContent().getEntries().remove(i);
                    // Steps back so that the entry which shifted into index i is checked too. For
                    // URLs [null, "", "u"], both empty ones are removed and only "u" stays.
                    i--;
                }
            }
            CustomAppLog.Log("i", TAG, "deleteNullURLEntries Entries size after Deleting : " + newEntries.getContent().getEntries().size());
        }

    }

    /**
     * Clears only on the first call. After that the flag stays true and later calls do nothing,
     * even if the list has been refilled.
     */
    public void clearEntriesListFromFakeElement() {
        if (mEntriesListHaveEntries == false) {
            mEntriesToUpdateList.clear();
            mEntriesListHaveEntries = true;
        }
    }

    /**
     * Adds five placeholder rows, one per tag. Tags may repeat, since each tag only becomes the id
     * of that row's child entries.
     */
    public void initialiseMusicServiceParentAdapter() {
        List<String> tagsList = new ArrayList<>();
        tagsList.add("loading.playlist.entries");
        tagsList.add("loading.album.entries");
        tagsList.add("loading.artist.entries");
        tagsList.add("loading.album.entries");
        tagsList.add("loading.playlist.entries");
        for (int i = 0; i < tagsList.size(); i++) {
            mEntriesToUpdateList.add(createFakeItemForLoading(tagsList.get(i)));
        }
    }

    /**
     * Builds a placeholder row: a reply with id ["loading", "loading", "loading"] and an empty
     * title. Its content holds six references to one child reply, and all three id elements of
     * that child equal the tag.
     */
    public AirableReply createFakeItemForLoading(final String tag) {
        ArrayList<String> idParent = new ArrayList<String>();
        idParent.add("loading");
        idParent.add("loading");
        idParent.add("loading");

        AirableReply airableParentReplyItem = new AirableReply(idParent, "");

        ArrayList<String> idChild = new ArrayList<String>();
        idChild.add(tag);
        idChild.add(tag);
        idChild.add(tag);

        AirableReply airableChildReplyItem = new AirableReply(idChild, "");

        ArrayList<AirableReply> entries = new ArrayList<AirableReply>();

        for (int i = 0; i < 6; i++) {
            entries.add(airableChildReplyItem);
        }

        final AirableContent content = new AirableContent(entries);
        airableParentReplyItem.setContent(content);

        return airableParentReplyItem;

    }

    /**
     * For each directory entry whose third id element is "search", this stores its URL on the
     * fragment, marks the fragment as having a search button, shows the search icon and hides
     * add-to-playlist. It then removes the entry from the given list, which in the constructor is
     * the reply's own list.
     */
    public void deleteSearchfromContent(List<AirableReply> contentEntries) {
        CustomAppLog.Log("i", TAG, "Content Entries size befor delete " + contentEntries.size());
        for (int i = 0; i < contentEntries.size(); i++) {
            if ((contentEntries.get(i).isDirectory())) {
                if (contentEntries.get(i).getId().get(2).equals("search")) {
                    mAirableFragment.setHaveSearchButton(true);
                    mAirableFragment.setSearchURL(contentEntries.get(i).getUrl());
                    ((SkideevActivity) mAirableFragment.getActivity()).setSearchIconVisible(22, true);
                    ((SkideevActivity) mAirableFragment.getActivity()).setAddToPlayListVisible(false, false);

                    contentEntries.remove(i);
                }
            }
        }
        CustomAppLog.Log("i", TAG, "Content Entries size after delete " + contentEntries.size());
        this.notifyDataSetChanged();
    }

    /**
     * Holds one row's title area, title text, navigation arrow and horizontal child RecyclerView,
     * each looked up once from the parent item layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        View mParentTitleLayoutView;
        TextView mParentTitle;
        ImageView mParentTitleNavigationIcon;
        RecyclerView mParentRecyclerView;

        public MyViewHolder(View view) {
            super(view);
            mParentTitleNavigationIcon = (ImageView) view.findViewById(R.id.airable_music_service_item_parent_title_navigation_icon);
            mParentTitleLayoutView = view.findViewById(R.id.airable_music_service_item_parent_title_layout);
            mParentTitle = (TextView) view.findViewById(R.id.airable_music_service_item_parent_title);
            mParentRecyclerView = (RecyclerView) view.findViewById(R.id.airable_music_service_parent_item_recycler_view);
        }
    }
}
