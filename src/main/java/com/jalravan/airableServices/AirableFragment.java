/*
 * Shows one level of a browsable content hierarchy and reacts to each reply that
 * AirableRequestManager delivers for it. A reply's three-part id (service, data type, resource)
 * decides how it is used. onDynamicResponseAction renders the fragment's own reply as a listing,
 * segmented view, radio, album, login or search form, or description. onDynamicResponse either
 * refreshes the current screen or pushes a new fragment for the reply. Pushing and popping keep
 * two parallel stacks in the activity's mAirableBrowsingState, one of tags and one of
 * AirableFragmentData, in step with the fragment back stack. Both the request listener and the
 * stream-redirection listener are static registrations that must point at the visible fragment, so
 * each fragment re-registers on create and resume and comeBackMode hands them to the fragment it
 * reveals. The playback helpers convert replies into calls on the currently selected player.
 */
package com.jalravan.airableServices;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.airableServices.AirablePopUp.AirableActionsPopUp;
import com.jalravan.airableServices.AirablePopUp.AirablePlaylistsPopUp;
import com.jalravan.airableServices.airableModels.AirableAction;
import com.jalravan.airableServices.airableModels.AirableButton;
import com.jalravan.airableServices.airableModels.AirableField;
import com.jalravan.airableServices.airableModels.AirableReply;
import com.jalravan.airableServices.airableModels.AirableStream;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.playermanager.playbackmanager.PlayBackManagerPlayer;
import com.jalravan.util.CustomAppLog;
import android.support.v7.widget.DividerItemDecoration;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualcomm.qce.allplay.controllersdk.LoopMode;
import com.qualcomm.qce.allplay.controllersdk.MediaItem;
import com.qualcomm.qce.allplay.controllersdk.Playlist;
import com.qualcomm.qce.allplay.controllersdk.ShuffleMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Lint is silenced because the fragment is built through a constructor with arguments. When the
 * framework recreates it, only the no-argument constructor runs; onCreate then restores mReply from
 * the saved state.
 */
@SuppressLint("ValidFragment")
public class AirableFragment extends Fragment implements onResponseInterface, onBackPressedAirableListener,
		BlurAsyncTaskInterface, BlurBuilderListener, onStreamRedirectionListener {
 
	public static final String AIRABLE_AUTHORITY = "airable";
	public static final String AIRABLE_SCHEME = "settings";
	private static final int DEFAULTBLURRADIUS = 20;
	public static final Uri AIRABLE_URI = new Uri.Builder().scheme(AIRABLE_SCHEME).authority(AIRABLE_AUTHORITY).build();
	
	private View mProgressBarLayout;
	private RecyclerView mRecyclerView;
	private RecyclerView mMusicServicesRecyclerView;
	private View mEmptyListView;
	private View mFormLayout;
	private AirableListingAdapter mListingAdapter;
	private LinearLayoutManager mLinearLayoutManager;
	private AirableSearchAdapter mSearchAdapter;
	private AirableMusicServiceParentAdapter mMusicServiceParentAdapter;
	private AirableAlbumAdapter mAlbumAdapter;
	private AirableRadioAdapter mRadioAdapter; 
	private RecyclerView mRadioRecyclerView;
	private RecyclerView mSearchRecyclerView,mAlbumRecyclerView; 
	private View mRadioView;
	private View mRadioNullContentView;
	private SearchView mSearchView;
	private View mSearchViewLayout; 
	private View mSearchLoader; 
	private TextView mSearchResultTitle;
	
	private View mSearchEmptyView;
	private TextView mSearchNoEntriesMsg;
	private CheckBox mShowPasswordCheckBox;
	/**
	 * True only for the instance that starts browsing. onCreateView uses it to issue the first
	 * request and then clears it. While it is true, onDynamicResponseAction does not write state
	 * into the fragment-data stack, and the fallback branch of onDynamicResponse does not push
	 * child fragments.
	 */
	private Boolean mRootFlag= false;
	private View mDescriptionView;
	private TextView mDescriptionText;
	private View mUnknowResponseView;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private DisplayImageOptions mOptions;
	private AsyncTask<Bitmap, Void, Bitmap> mAirableBluringTask;
	private TabWidget mSearchTab;
	private Button mSearchButton0,mSearchButton1,mSearchButton2,mSearchButton3;
	
	/**
	 * Holds the four search tab buttons in layout order. For the "palco" service the fourth is
	 * removed, so the list may hold three.
	 */
	private List<Button> mSearchButtonsList;
	/**
	 * A working copy that the option loop in onDynamicResponseAction empties from the end as it
	 * assigns labels. The original list keeps every button so that selection can still be changed
	 * across all of them.
	 */
	private List<Button> mSearchButtonsListCopy;
	private int mTextColorHighlight;
	private int mTextColorUnselected;
	private boolean didShowHomeButton = false;
	
	/**
	 * Gates scroll pagination. A scroll listener sets it to false after asking for the next page,
	 * and onDynamicResponse sets it back to true for any reply. At most one page request is
	 * therefore outstanding per reply.
	 */
	private Boolean isPaginationRequested = true;
	/**
	 * Set from outside through setIsReplyToUpdateUI. While it is true, a matching radio, feed,
	 * track or album reply is treated as a refresh of the current item rather than a new screen,
	 * and the branch that handles it clears the flag.
	 */
	private Boolean isReplyToUpdateUI = false;
	/**
	 * When true, a track, episode or radio reply opens AirableActionsPopUp instead of navigating.
	 * The branch that opens the popup resets it.
	 */
	private Boolean isReplyPopUp = false;
	/**
	 * Set by comeBackMode on the fragment being revealed when it shows a radio or feed favorites
	 * list. The favorites branch of onDynamicResponse then replaces the list contents and resets
	 * the flag.
	 */
	private Boolean isFavoritesListUpdateRequest = false;
	private TextView mMusicServiceRegisterLink;
	private AirableReply mReply;
	private String mTitle;
	private Activity mActivity;
	private Context mContext;
	/**
	 * The last submitted search text. It is appended to the search result title when results
	 * arrive.
	 */
	private String mSearchQuery = "";
	/**
	 * Resolved from the application context rather than the fragment, so it can be used before the
	 * fragment is attached.
	 */
	final Resources mResources = CustomAllPlayApplication.mApplicationContext.getResources(); 
	public static final String TAG ="AirableFragment";
	public static final String TAG1 ="Airable_back_pressed";
	public static final String TAG2 ="Airable_Form"; 
	public static final String TAG3 ="fragments_list"; 
	public static final String TAG4 ="fragments_show_hide_views"; 
	public static final String TAG5 ="Radio"; 
	public static final String TAG6 ="onDynamicResponse"; 
	public static final String TAG7 ="music_service"; 
	public static final String TAG8 ="scroll"; 
	public static final String TAG10 ="artist"; 
	public static final String TAG11 ="updateFavorite"; 
	public static final String TAG12 ="search";  
	public static final String TAG13 ="SaveFragmentState";
	public static final String TAG14 = "AirableBrowsingState";
	public static final String TAG15 = "track";
	public static final String TAG16 ="logout";
	public static final String TAG17="StreamQuality";
	public static String TAG18="AirableRequestManager_Request_Owner";
	public static final String TAG19 = "AirableFragment_Pagination";
	public static final String TAG20 = "AirableFragment_Stream_Redirection";
	public static final String TAG21 = "clear_fragments";
	public static final String TAG22 = "Airable_Deezer";
	public static final String TAG23 = "Airable_Deezer_Program";
	public static final String TAG24 = "Airable_Deezer_Skip";
	private String mSearchURL="";
	private Boolean haveSearchButton = false;
	
	/**
	 * Stored one above the position in the album track list. playAirableStream subtracts one, so a
	 * stored 3 starts playback at list entry 2.
	 */
	private int mClickedTrackInAlbumIndex=0;

	/**
	 * Used when the framework recreates the fragment. mReply stays null here until onCreate reads
	 * it back from the saved state.
	 */
	public AirableFragment() {
		CustomAppLog.Log("i",TAG1,"AirableFragment  deafault CONSTRUCTOR");
	}

	@SuppressLint("ValidFragment")
	public AirableFragment(AirableReply aReply,Boolean isContentRoot){
		CustomAppLog.Log("e",TAG1,"AirableFragment Constructor Called");
		mRootFlag=isContentRoot;
		mReply = aReply;
		isReplyToUpdateUI = false;
	}

	public boolean didShowHomeButton() {
		return didShowHomeButton;
	}
 
	public void setDidShowHomeButton(boolean didShowHomeButton) {
		this.didShowHomeButton = didShowHomeButton;
	}
 
	public int getClickedTrackInAlbumIndex() {
		return mClickedTrackInAlbumIndex;
	}

	public void setClickedTrackInAlbumIndex(int aClickedTrackInAlbumIndex) {
		this.mClickedTrackInAlbumIndex = aClickedTrackInAlbumIndex;
		CustomAppLog.Log("i", TAG6, "setClickedTrackInAlbumIndex: "+mClickedTrackInAlbumIndex);
	}
 
	/**
	 * Factory used by onDynamicResponse when a reply needs its own screen. The fallback branch
	 * always passes false, so only the activity can create a root instance.
	 */
	public static AirableFragment newInstance(AirableReply anAirableReply,Boolean isContentRoot) {
		CustomAppLog.Log("e",TAG1,"AirableFragment newInstance");
		return new AirableFragment(anAirableReply,isContentRoot); 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		CustomAppLog.Log("e",TAG13,"**********************************");
		CustomAppLog.Log("i",TAG13,"onCreate Called");
		CustomAppLog.Log("i",TAG1,"onCreate Called");
		super.onCreate(savedInstanceState); 
		if ((mReply == null) && (savedInstanceState != null)) {
			mReply = (AirableReply) savedInstanceState.getSerializable("mReply");
		}
		AirableRequestManager.setListener(this);
		AirableRequestManager.setStreamRedirectionListener(this);
		settingAirableBackListner();
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_album_cover_default)
				.showImageForEmptyUri(R.drawable.no_album_cover_default)
				.showImageOnFail(R.drawable.no_album_cover_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		CustomAppLog.Log("i",TAG13,"onCreateView Called"); 
		CustomAppLog.Log("i",TAG1,"onCreate View called");
		mActivity=this.getActivity(); 
		
		View aView = inflater.inflate(R.layout.skideev_airable_fragment_layout,
				container, false);
		mProgressBarLayout=aView.findViewById(R.id.airable_progress_bar); 
		mRecyclerView = (RecyclerView) aView.findViewById(R.id.recycler_view_navigation_fragment);
		mEmptyListView = aView.findViewById(R.id.recycler_view_no_item_layout);
		mFormLayout = aView.findViewById(R.id.airable_form_layout);
		mRadioView = aView.findViewById(R.id.airable_radio_layout);
		mRadioNullContentView = aView.findViewById(R.id.airable_radio_null_content_layout);
		mShowPasswordCheckBox= (CheckBox) aView.findViewById(R.id.Show_Password_CheckBox);
		mUnknowResponseView = aView.findViewById(R.id.airable_unknown_response_layout);
		mMusicServiceRegisterLink = (TextView) aView.findViewById(R.id.airable_music_service_signup);
		
		mLinearLayoutManager = new LinearLayoutManager(mActivity);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mRecyclerView
				.addItemDecoration(new DividerItemDecoration(mActivity.getBaseContext(), 1));
		
		LinearLayoutManager radiolayoutManager = new LinearLayoutManager(getActivity());
		mRadioRecyclerView = (RecyclerView) mRadioView.findViewById(R.id.airable_radio_layout_recycler_view);  
		mRadioRecyclerView.setLayoutManager(radiolayoutManager); 
		mRadioRecyclerView.setItemAnimator(new DefaultItemAnimator());  
		mRadioRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getBaseContext(), 1)); 
		
		mMusicServicesRecyclerView = (RecyclerView) aView.findViewById(R.id.recycler_view_music_service_navigation_fragment); 
		final LinearLayoutManager musicServiceslayoutManager = new LinearLayoutManager(getActivity()); 
		mMusicServicesRecyclerView.setLayoutManager(musicServiceslayoutManager);
		
		mAlbumRecyclerView = (RecyclerView) aView.findViewById(R.id.recycler_view_album); 
		final LinearLayoutManager albumlayoutManager = new LinearLayoutManager(getActivity()); 
		mAlbumRecyclerView.setLayoutManager(albumlayoutManager); 
		mAlbumRecyclerView.setItemAnimator(new DefaultItemAnimator()); 
		mAlbumRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity() 
				.getBaseContext(), 1));    
		
		mDescriptionView = aView.findViewById(R.id.skideev_airable_long_description_layout); 
		mDescriptionText = (TextView) mDescriptionView.findViewById(R.id.airable_long_description_text); 
		
		mSearchViewLayout = aView.findViewById(R.id.skideev_airable_search_layout);
		mSearchView=(SearchView) mSearchViewLayout.findViewById(R.id.airable_search_view);
		mSearchTab = (TabWidget) mSearchViewLayout.findViewById(R.id.airable_search_tab);
		mSearchEmptyView = mSearchViewLayout.findViewById(R.id.airable_search_empty_view);
		mSearchNoEntriesMsg = (TextView) mSearchViewLayout.findViewById(R.id.airable_search_no_item);
		mSearchResultTitle =(TextView) mSearchViewLayout.findViewById(R.id.airable_search_result_title); 
		mSearchLoader = mSearchViewLayout.findViewById(R.id.airable_search_Loader);
		
		mSearchButton0 = (Button) mSearchTab.findViewById(R.id.search_button_0); 
		mSearchButton1 = (Button) mSearchTab.findViewById(R.id.search_button_1); 
		mSearchButton2 = (Button) mSearchTab.findViewById(R.id.search_button_2); 
		mSearchButton3 = (Button) mSearchTab.findViewById(R.id.search_button_3);
		
		mSearchButtonsList = new ArrayList<Button>();
		mSearchButtonsList.add(mSearchButton0); 
		mSearchButtonsList.add(mSearchButton1); 
		mSearchButtonsList.add(mSearchButton2); 
		mSearchButtonsList.add(mSearchButton3);
		
		mTextColorHighlight = mActivity.getResources().getColor(R.color.selected_tab_search_text_color);
		mTextColorUnselected = mActivity.getResources().getColor(R.color.unselected_tab_search_text_color);
		
		mSearchRecyclerView = (RecyclerView) mSearchViewLayout.findViewById(R.id.airable_search_recycler_view);
		LinearLayoutManager searchlayoutManager = new LinearLayoutManager(getActivity());
		mSearchRecyclerView.setLayoutManager(searchlayoutManager);
		mSearchRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mSearchRecyclerView
		.addItemDecoration(new DividerItemDecoration(getActivity().getBaseContext(), 1)); 
		// Uses the haveSearchButton and didShowHomeButton values as they stand when the view is
		// created. A fragment revealed again by comeBackMode gets these icons set there instead.
		if (haveSearchButton) {
			((SkideevActivity)mActivity).setSearchIconVisible(1,true);
		}else {
			((SkideevActivity)mActivity).setSearchIconVisible(2,false); 
		}
		if (didShowHomeButton()) { 
			((SkideevActivity)mActivity).setHomeButtonVisible(1,true);
		}else {
			((SkideevActivity)mActivity).setHomeButtonVisible(2,false); 
		}
		
		((SkideevActivity)mActivity).setAirableFavoriteAddIconVisible(false);
		((SkideevActivity)mActivity).setAirableFavoriteRemoveIconVisible(false);  
		
		// The root asks for the content of the current tag with an empty URL and then renders the
		// reply it was built with. Clearing the flag only after rendering keeps the root's state
		// out of the fragment-data stack and lets later fallback replies push child fragments.
		if (mRootFlag) {
			CustomAppLog.Log("i",TAG1,"mRootFlag == true");
			AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
					.mCurrentContentFragmentTag , "", true,null); 
			onDynamicResponseAction();  
			mRootFlag=false;
		}else {
			CustomAppLog.Log("i",TAG1,"mRootFlag == false"); 
			onDynamicResponseAction();
		}
		
		return aView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		CustomAppLog.Log("i",TAG13,"onSaveInstanceState Called"); 
		super.onSaveInstanceState(outState);
		outState.putSerializable("mReply", mReply);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		CustomAppLog.Log("i",TAG13,"onDestroyView Called");  
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		CustomAppLog.Log("i",TAG13,"onViewStateRestored"); 
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) { 
		CustomAppLog.Log("i",TAG13,"onActivityCreated Called"); 
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context) {
		mActivity=(Activity) context;
		mContext = context;
		super.onAttach(context);
	}

	@Override
	public void onResume() {
		super.onResume();
		CustomAppLog.Log("i",TAG13,"onResume Called"); 
		CustomAppLog.Log("i",TAG1,"onResume");
		AirableRequestManager.setListener(this); 
		AirableRequestManager.setStreamRedirectionListener(this); 
		AirableBluringAsyncTask.setBlurAsyncTaskInterface(this);
		BlurBuilder.setBlurBuilderListener(this);
		settingAirableBackListner();
		hideKeyboard();
	}

	@Override
	public void onPause() {
		CustomAppLog.Log("e",TAG13,"***************************************");
		CustomAppLog.Log("i",TAG13,"onPause");
		if (mActivity != null) {
			((SkideevActivity) mActivity).removeAirableBackLisner(this);  
		}
		super.onPause();
	}

	/**
	 * Logs the page list of the current reply, the last reply and the adapter's reply. Each is
	 * wrapped in its own try block, so an exception while reading one does not stop the other two
	 * from being logged.
	 */
	private void LogReply(AirableReply aCurrentReply, AirableReply aLastReply,
			AirableListingAdapter anAdapter) {
			
			try {
				CustomAppLog.Log("i",TAG19,"****> Log aCurrentReply URL: "+aCurrentReply.getUrl()); 
				if (aCurrentReply != null) {
					if (aCurrentReply.getContent() != null) {
					  if (aCurrentReply.getContent().getPagination()!=null) {
						  CustomAppLog.Log("i",TAG19,"aCurrentReply PAGES: "+aCurrentReply.getContent().getPagination().getPages().getValues().toString()); 
					  }
					}
				}
			} catch (Exception e) {
				CustomAppLog.Log("e",TAG19,"---- >Log aCurrentReply Exception: "+e);
			}
		
		try {
			CustomAppLog.Log("i",TAG19,"++++> Log aLastReply URL: "+aLastReply.getUrl());  
			if (aLastReply != null) {
				if (aLastReply.getContent() != null) {
				  if (aLastReply.getContent().getPagination()!=null) {
					  CustomAppLog.Log("i",TAG19,"aLastReply PAGES: "+aLastReply.getContent().getPagination().getPages().getValues().toString()); 
				  }
				}
			}
		} catch (Exception e) {
			CustomAppLog.Log("e",TAG19,"---- >Log aLastReply Exception: "+e);
		}
		
		try {
			if (anAdapter != null) {
				if (anAdapter.getAirableReply() != null) {
					if (anAdapter.getAirableReply().getContent() != null) {
					   if (anAdapter.getAirableReply().getContent().getPagination()!=null) {
						 CustomAppLog.Log("i",TAG19,"anAdapterReply PAGES: "+anAdapter.getAirableReply().getContent().getPagination().getPages().getValues().toString());  
					   }
					}
				}
			}
			CustomAppLog.Log("i",TAG19,"---- >Log anAdapterReply URL: "+anAdapter.getAirableReply().getUrl()); 
		} catch (Exception e) {
			CustomAppLog.Log("e",TAG19,"---- >Log anAdapterReply Exception: "+e);
		}
	}

	@Override
	public void onDynamicResponse(int aStatusCode, String anOwnerTag,
			AirableReply anAirableReply,boolean isReloadRequested) {
		CustomAppLog.Log("e", TAG18, aStatusCode+" - onDynamicResponse anOwnerTag : "+anOwnerTag);
	  
		String theCurrentFragmentTag = ((SkideevActivity) mActivity).mCurrentContentFragmentTag;
		CustomAppLog.Log("i", TAG18, "onDynamicResponse CURRENT FRAGMENT TAG -----> : "+theCurrentFragmentTag);
	  
		// A reply carries the tag of the fragment that was current when it was requested. If the
		// user has moved since then, the reply is dropped so it cannot change a screen it was not
		// meant for.
		if (!theCurrentFragmentTag.equals(anOwnerTag)) {
			return;
		}
		
		CustomAppLog.Log("i", TAG6 , "onDynamicResponse mMusicServicesParentAdapter is : "+ mMusicServiceParentAdapter);
		CustomAppLog.Log("i", TAG6 , "onDynamicResponse mAlbumAdapter is : "+mAlbumAdapter);
		CustomAppLog.Log("i", TAG6 , "onDynamicResponse isFavoritesListUpdateRequest is : "+isFavoritesListUpdateRequest);
		// The page URL is rebuilt from the pagination template by putting the current page number
		// in place of the replace token. For a template ending "page=PAGE" with token "PAGE" and
		// current page 3, the result ends "page=3". The pagination branch compares this value with
		// the shown list's next URL.
		String theUpdatePageURL="";
		
		if (anAirableReply.getContent() != null) {
			if (anAirableReply.getContent().getPagination()!= null) {
				if (anAirableReply.getContent().getPagination().getPages() != null) {
					theUpdatePageURL = anAirableReply.getContent().getPagination().getPages().getUrl().replace(
							anAirableReply.getContent().getPagination().getPages().getReplace(), ""+ 
							anAirableReply.getContent().getPagination().getPages().getCurrent()); 
				}
			}
		}
		CustomAppLog.Log("i", TAG18, "onDynamicResponse theUpdatePageURL : "+theUpdatePageURL); 
		if (mListingAdapter != null) {
			CustomAppLog.Log("i", TAG18, "onDynamicResponse is Page in result : "+mListingAdapter.isPageInResult(theUpdatePageURL)); 
		}
		if (mReply != null) {
			CustomAppLog.Log("i", TAG6, "mReply ID is : "+mReply.getId());
		}
		
		CustomAppLog.Log("i", TAG6, "aReply ID is : "+anAirableReply.getId());

		mTitle = anAirableReply.getTitle(); 

		// Any reply re-enables scroll pagination, including replies that are not a page.
		isPaginationRequested=true;
	
		CustomAppLog.Log("e", TAG6, "onDynamicResponse ************************************** theReplyDataType:"+anAirableReply.getId().get(1));
		// A message reply is shown as a popup and never navigates.
		if(anAirableReply.getId().get(1).equals("message"))
		{
			new AirableMessagePopUp(this, getActivity(), anAirableReply);
		}
		else if (anAirableReply.getId().get(0).equals("palco")
				&& anAirableReply.isListing() == true
				&& anAirableReply.getId().get(2).equals("genres")
				) 
		{
			// A "palco" genres listing issues one request per entry whose data type is
			// "directory", passing the entry along. Each of those replies comes back through this
			// method separately.
			for (int i = 0; i < anAirableReply.getContent().getEntries().size(); i++) {
				if (anAirableReply.getContent().getEntries().get(i).getId()
						.get(1).equals("directory")) {
					AirableRequestManager
					.dynamicRequest(((SkideevActivity) mActivity)
					.mCurrentContentFragmentTag,
					anAirableReply.getContent().getEntries().get(i).getUrl(),
					true,
					anAirableReply.getContent().getEntries().get(i));
				}
			}
		}
		else if (anAirableReply.getId().get(1).equals("form")&& anAirableReply.getId().get(2).contains("playlist.new.")&& anAirableReply.getId().get(2).contains("insert"))
		{
			new AirableInputTextPopUp(this, mActivity, anAirableReply);
		}
		else if (anAirableReply.getId().get(1).equals("form")&& anAirableReply.getId().get(2).contains("playlist.choose.")&& anAirableReply.getId().get(2).contains("insert"))
		{
			new AirablePlaylistsPopUp(mActivity,this,anAirableReply);
		}
		else if ((mListingAdapter != null)&&
				(mListingAdapter.isResultToUpdateFeaturedItem(anAirableReply) == true) &&
				(mListingAdapter.getIsFeaturedItemEmpty() == true))
		{
			CustomAppLog.Log("i", TAG6 , "Update audioboom Featured Item !! ");
			mListingAdapter.updateFeaturedItem(anAirableReply);
		}
		else if((mReply != null )&&
				(mRadioAdapter != null ) &&
				(mReply.getId().get(0).equals("audioboom")) && 
				(anAirableReply.isListing() == true) &&
				(mRadioAdapter.getShowAllClicked() == false) 
				)
		{
			CustomAppLog.Log("i", TAG6 , "Update audioboom Feed !! ");
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			mRadioAdapter.updateRadioContent(anAirableReply);
		}
		else if (	(  isReplyToUpdateUI == true ) &&
					( mReply != null ) &&
					( mReply.getUrl() != null ) && 
					((anAirableReply.isRadio() == true) ||  
					(anAirableReply.isFeed() == true) ) && 
					( anAirableReply.isListing() == false )
				)
		{
			CustomAppLog.Log("i", "onDynamicResponse" , "Update Radio or Feed !! ");
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			if (mReply.getUrl().equals(anAirableReply.getUrl())) {
				CustomAppLog.Log("i", "onDynamicResponse" , " Updated !! ");	
				updateFavoriteIcon(anAirableReply);
			}else{
				CustomAppLog.Log("i", "onDynamicResponse" , "Not Updated  !! ");
			}
			
			isReplyToUpdateUI = false;
		}
		else if((isReplyToUpdateUI == true) && (isReplyPopUp == false) && ( mReply != null )&&
				(( mReply.getUrl() != null ) && (mReply.getUrl().equals(anAirableReply.getUrl()))) &&
				(anAirableReply.isListing() == false) && (anAirableReply.isTrack() == true) &&
				(mMusicServiceParentAdapter == null) && (mAlbumAdapter != null)
				) {
			CustomAppLog.Log("i", "onDynamicResponse" , "Update Track !! ");
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			updateFavoriteIcon(anAirableReply);
			isReplyToUpdateUI = false;
		}
		else if((isReplyToUpdateUI == true) && (isReplyPopUp == false) && ( mReply != null )&&
				(( mReply.getUrl() != null ) && (mReply.getUrl().equals(anAirableReply.getUrl()))) 
				&&((mReply.getId().get(0).equals("tidal") ==true)||(mReply.getId().get(0).equals("deezer") ==true)||(mReply.getId().get(0).equals("qobuz")==true))  
				&& (anAirableReply.isListing() == false)
				) {
			CustomAppLog.Log("i", "onDynamicResponse" , "Update Album !! Not a Track ");
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			
			mReply = anAirableReply ;
			
			if (mAlbumAdapter.getAirableReply().isPlaylist()) {
				mAlbumAdapter.updateAbumItem(mReply);
				updateFavoriteIcon(mReply); 
			}else{
				updateFavoriteIcon(mReply); 
			}
			
			isReplyToUpdateUI = false; 
		}
		else if((anAirableReply.isListing() == true)   &&
				(anAirableReply.getContent() != null) && 
				(anAirableReply.getContent().getEntries() != null) && 
				(mListingAdapter != null) && 
				( ( (anAirableReply.getId().get(0).equals("tidal"))&&(anAirableReply.getId().get(2).equals("my.playlists")) == true )  
				||   
				( (anAirableReply.getId().get(0).equals("tidal"))&&(anAirableReply.getId().get(2).equals("my.tracks")) == true )   
				||    
				( (anAirableReply.getId().get(0).equals("tidal"))&&(anAirableReply.getId().get(2).equals("my.artists")) == true )
				||
				((anAirableReply.getId().get(0).equals("qobuz"))&&(anAirableReply.getId().get(2).contains("favorites."))) ||
				(((anAirableReply.getId().get(0).equals("qobuz"))&&(anAirableReply.getId().get(2).contains("playlists")) && (mReply!=null) && !(mReply.getId().get(2).equals("index")))
				)
				)
				&&(anAirableReply.getContent().getPagination() != null) && (anAirableReply.getContent().getPagination().getPages() != null)
				&& (anAirableReply.getContent().getPagination().getPages().getCurrent() == 1)
				)
		{ 
			CustomAppLog.Log("i",TAG19,"Playlist listing update ");
			mListingAdapter.flashContent(anAirableReply);
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
		} 
		// The reply is the next page of the list already shown
		else if (((anAirableReply.isListing() == true)|| 
				(anAirableReply.isGenre() == true) && anAirableReply.getId().get(0).equals("audioboom")) && 
				(mListingAdapter != null  ) &&
				(mListingAdapter.getAirableReply() != null ) && 
				(mListingAdapter.getAirableReply().getContent() != null ) && 
				(mListingAdapter.getAirableReply().getContent().getPagination() != null ) &&
				(mListingAdapter.getAirableReply().getContent().getPagination().getNext() != null ) && 
				(mListingAdapter.getAirableReply().getContent().getPagination().getNext().equals(theUpdatePageURL)))
		{
			CustomAppLog.Log("e", TAG19 , "Pagination Condition satisfied !! ");
			// The page becomes mReply so that the adapter and later pagination checks read its
			// next URL. The adapter appends the entries in place of the loading row added by the
			// scroll listener.
			mReply = anAirableReply ; 
			mListingAdapter.updateEntries(mReply);
		} else if( (isReplyPopUp == true) && (anAirableReply.getId().get(0).equals("airable") == true)
				&&((anAirableReply.isRadio() == true) || (anAirableReply.isEpisode() == true )))
		{ 
			CustomAppLog.Log("i", "onDynamicResponse" , "track PopUp !! ");
			new AirableActionsPopUp(mActivity,this,anAirableReply);
			isReplyPopUp = false;
		}else if((isReplyPopUp == true) && (anAirableReply.isTrack() == true) && 
				( mMusicServiceParentAdapter == null) && (mAlbumAdapter != null) 
				) {
			CustomAppLog.Log("i", "onDynamicResponse" , "track PopUp !! ");
			new AirableActionsPopUp(mActivity,this,anAirableReply);
			isReplyPopUp = false;
		}else if((isReplyPopUp == true) && (anAirableReply.isEpisode() == true) && 
				(anAirableReply.getId().get(0).equals("audioboom"))
				) {
			CustomAppLog.Log("i", "onDynamicResponse" , "track PopUp !! ");
			new AirableActionsPopUp(mActivity,this,anAirableReply);
			isReplyPopUp = false;
		}else if (  (mReply != null) &&  (mReply.getId().get(2).equals("index")) &&
				(mReply.getId().get(0).equals("tidal") || mReply.getId().get(0).equals("deezer")
				|| mReply.getId().get(0).equals("qobuz")) &&
				(anAirableReply.getId().get(0).equals("airable") == true) &&
				(anAirableReply.isListing() == true)  &&
				(anAirableReply.getId().get(2).equals("index") == true)) 
		{ 
			CustomAppLog.Log("e", "onDynamicResponse" , " Logout Called");
			onAirableBackPressed(); 
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
		}   
		else if( (mListingAdapter != null) && (anAirableReply.getId().get(0).equals("airable") == true) &&
				(anAirableReply.getId().get(1).equals("listing") == true)&&
				(anAirableReply.getId().get(2).equals("index") == true)) 
		{
			mListingAdapter.updateIndexContent(anAirableReply);
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
		}
		else if (  isReplyToUpdateSegmentedNavigation(anAirableReply) &&
				(  mMusicServiceParentAdapter != null)  && (isReloadRequested == true)	) {
			
			CustomAppLog.Log("e", "onDynamicResponse" , "update SegmentedNavigation ,the reply title :"+anAirableReply.getTitle());
			
			mMusicServiceParentAdapter.updateMusicServiceContent(anAirableReply);
			showRecyclerView(false);
			showMusicServiceRecyclerView(true);
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
		}  else if((isReplyToUpdateArtistContent(anAirableReply) == true) && mAlbumAdapter != null &&
				!mAlbumAdapter.getShowAllClicked())
		{
			CustomAppLog.Log("e", "onDynamicResponse" , "updateArtist ");
			mAlbumAdapter.updateAbumContent(anAirableReply); 
		}
		else if((isFavoritesListUpdateRequest == true)&&( (anAirableReply.getId().get(0).equals("airable.radios") == true) ||
				(anAirableReply.getId().get(0).equals("airable.feeds") == true))
				&& (anAirableReply.getId().get(2).equals("favorites") == true)) {
			CustomAppLog.Log("e", "onDynamicResponse" , " flash and update favorites List");
			mListingAdapter.flashContent(anAirableReply); 
			if ((anAirableReply.getContent() == null ) || (anAirableReply.getContent().getEntries() == null ) || 
					anAirableReply.getContent().getEntries().size() ==0 ){
				showNoItemFound(true);
				showRecyclerView(false);
			}
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			isFavoritesListUpdateRequest = false;
		} 	else if((anAirableReply.getId().get(1).equals("listing") == true) && (( anAirableReply.getId().get(2).equals("filter") == true)||(anAirableReply.getId().get(2).contains("search.")))
				&& (mSearchAdapter != null)
				) {
			CustomAppLog.Log("e", TAG12 , " update search list");
			
			if (((anAirableReply.getContent() != null ) && (anAirableReply.getContent().getEntries() != null ) && 
					anAirableReply.getContent().getEntries().size() !=0 )
					|| (anAirableReply.getContent().getCollection() !=null
					&& anAirableReply.getContent().getCollection().getSize().intValue() !=0 )
					){
				CustomAppLog.Log("i",TAG6 , "  the list has entries ,Collection size"+((anAirableReply.getContent().getCollection() != null)
						? anAirableReply.getContent().getCollection().getSize() : null));
				mSearchAdapter.updateEntries(anAirableReply);
				showSearchLoader(false);
				mSearchResultTitle.setText(mResources.getString(R.string.airable_search_result)+mSearchQuery); 
				showSearchRecyclerView(true);
				showSearchResultTitle(true); 
			}else{
				CustomAppLog.Log("i",TAG6 , " Empty list");
				showSearchLoader(false);
				showSearchNoEntriesMsg(true);
				showSearchRecyclerView(false);
				showSearchResultTitle(false); 
			}
		} 
		else if((anAirableReply.getId().get(0).equals("qobuz") == true)&&
				(anAirableReply.getId().get(2).contains("playlists"))&&
				(anAirableReply.isListing() == true)&&
				(anAirableReply.getContent() != null)&&
				(anAirableReply.getContent().getEntries() == null)&&
				(mReply != null)&&
				(mReply.getId().get(0).equals("qobuz") == true)&&
				(mReply.getId().get(2).contains("playlists"))&&
				(mReply.isListing() == true)
				){
			
			CustomAppLog.Log("i",TAG19,"qobuz,playlists without pagination.");
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			showNoItemFound(true);
			showRecyclerView(false);

		}else {
			CustomAppLog.Log("e", "onDynamicResponse" , " else -------->>>>>> Create new Airable  fragment ");
			if (mReply == null) {
				mReply = anAirableReply;
			}
			
			CustomAppLog.Log("e", "onDynamicResponse" , "mRootFlag : "+mRootFlag);
			if (!mRootFlag) {
				AirableFragment theAirableFragment = AirableFragment.newInstance(anAirableReply,false);
				try {
					saveCurrentFragmentToStackAndCommit(theAirableFragment);
				} catch (Exception e) {
					CustomAppLog.Log("e", "onDynamicResponse" , "Exception on saveCurrentFragmentToStackAndCommit :"+e.getMessage());
					CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
				}
			}
		}
	}

	/**
	 * Plays a program flow on the selected player, and only when it has a zone and an allowed
	 * brand. Otherwise it does nothing. The flow's entries are the track list, and an empty
	 * MediaItem list is passed alongside them. The parent's title and id, when present, are passed
	 * as context together with the flow's skip data.
	 */
	public void playDeezerFlow(AirableReply anAvehiculeFlow,String AParentID, AirableReply aParent) {
		
		 PlayBackManagerPlayer theSelectedPlayer = CustomAllPlayApplication
		 .getPlayerManager().getCurrentSelectedPlayer();
		 
		 List<AirableReply> trackList = anAvehiculeFlow.getContent().getEntries(); 
		 
				 if ((theSelectedPlayer != null)
						&& (theSelectedPlayer.getZone() != null) && theSelectedPlayer.hasAllowedBrand()) {
					 
					 String aParentTitle ="";
					 String AparentServiceId ="";
					 String AparentRadioID= "";
					 if(aParent != null) {
						 CustomAppLog.Log("e", TAG22 , "!!!! playDeezerFlow aParent Title"+aParent.getTitle());
						 CustomAppLog.Log("e", TAG22 , "!!!! playDeezerFlow aParent Id"+aParent.getId());
						 if (aParent.getTitle() != null) {
							aParentTitle=aParent.getTitle();
						}
						 if (aParent.getId() != null) {
							AparentServiceId= aParent.getId().get(0);
							AparentRadioID= aParent.getId().toString();
						}
					 }
					 
					 ArrayList<MediaItem> mediaItemList = new ArrayList<MediaItem>();
					 
					 // Any exception while reading the skip status or sending the skip request is
					 // only logged. Playback below still starts.
					 try {
						 CustomAppLog.Log("e", TAG22 , "Requesting for Skip Status:"+anAvehiculeFlow.getSkip().getStatus()+" playlist id: "+anAvehiculeFlow.getId().toString());
						 AirableRequestManager.deezerSkipRequest(anAvehiculeFlow.getSkip().getStatus(),true, anAvehiculeFlow.getId().toString());
					}catch (Exception e) {
						CustomAppLog.Log("e", TAG22 , "Requesting for Skip Status Exception:"+e);	
					}
					
					 theSelectedPlayer.playAirableItemList(mediaItemList, -1, 0, false,
								LoopMode.NONE, ShuffleMode.LINEAR,false, AparentServiceId, trackList, null, null,AParentID,
								AparentRadioID,aParentTitle,anAvehiculeFlow.getSkip()); 
				}
	}
	
	@Override
	public void onPlayDeezerFlow(String anOwnerTAG, AirableReply anAvehiculeFlow, String anAParentID, AirableReply aParent) {
		playDeezerFlow(anAvehiculeFlow,anAParentID,aParent);
	}
	
	/**
	 * Pushes a new fragment. The tag is TAG followed by the stack size plus one, so a stack of 2
	 * yields "AirableFragment3". The tag and a fresh AirableFragmentData go on the two parallel
	 * stacks at the same index. The new fragment's onDynamicResponseAction later fills that data
	 * entry, so both pushes must happen before the fragment's view is created.
	 */
	private void saveCurrentFragmentToStackAndCommit(AirableFragment theAirableFragment) {
		FragmentTransaction currentFragmentTransaction = ((SkideevActivity) mActivity)
		.getSupportFragmentManager().beginTransaction(); 
		
		int i = ((SkideevActivity) mActivity).mAirableBrowsingState.contentBrowserStack.size();
		i++;
		String theMCurrentContentFragmentTag = TAG + i;
		CustomAppLog.Log("i", "clear_fragments" , " saveCurrentFragmentToStack with TAG :"+theMCurrentContentFragmentTag);
		((SkideevActivity) mActivity).mAirableBrowsingState.contentBrowserStack.add(theMCurrentContentFragmentTag);
		CustomAppLog.Log("i", TAG14,"contentBrowserStack size after adding : "+((SkideevActivity) mActivity).mAirableBrowsingState.contentBrowserStack.size());
				
		int theStackIndex =  ((SkideevActivity) mActivity).mAirableBrowsingState.contentBrowserStack.size();
		AirableFragmentData theAirableFragmentData = new AirableFragmentData();
		// Stack index is size minus one, the position of the tag just added.
		// getFragmentDataFromStack and removeFragmentDataFromStack are called with that same
		// position.
		theAirableFragmentData.setStackIndex(theStackIndex-1);
		((SkideevActivity) mActivity).mAirableBrowsingState.AirableFragmentDataStack.add(theAirableFragmentData);
		CustomAppLog.Log("i", TAG14,"AirableFragmentDataStack size after adding : "+((SkideevActivity) mActivity).mAirableBrowsingState.AirableFragmentDataStack.size());
		
		((SkideevActivity) mActivity).setmCurrentContentFragmentTag(theMCurrentContentFragmentTag);
		((SkideevActivity) mActivity).setmCurrentFragment(theAirableFragment);
		((SkideevActivity) mActivity).mContentTitle.setText(theAirableFragment.getAirableReply().getTitle());
		 
		// The fragment is added on top rather than replacing the old one. The previous fragment
		// stays in the manager, so comeBackMode can find it by tag and show it again.
		currentFragmentTransaction.add(R.id.skideev_content_fragment, theAirableFragment,theMCurrentContentFragmentTag);
		
		currentFragmentTransaction.addToBackStack(theMCurrentContentFragmentTag);
		
		currentFragmentTransaction.show(theAirableFragment);
			
		// Allowing state loss avoids an exception when a reply arrives after the activity has
		// saved its state. The cost is that this commit may be lost if the activity is then
		// recreated.
		currentFragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Looks through the reply's actions. The first one with a resource id of "favorite.insert",
	 * "favorite.remove" or "playlist.delete" decides which toolbar icon is shown and what it does.
	 * The method returns at that match, and if none matches the icons keep their previous state. A
	 * null action list changes nothing.
	 */
	public void updateFavoriteIcon(AirableReply anAirableReply) {
		
	if (anAirableReply.getActions() != null) {
	   List<AirableAction> anAirableActionsList = anAirableReply.getActions();
		 CustomAppLog.Log("i", TAG15, "Update favorite icon "+anAirableActionsList.size());
		      
		 for (int i = 0; i < anAirableActionsList.size(); i++) {
			 
			 // The loop index is copied into a final local so the click listener can capture it.
			 // Each listener reads the action URL at click time.
			 final int finalI=i;
			 CustomAppLog.Log("i", TAG15, "entry "+i+" "+anAirableActionsList.get(i).getId());
			 
			 if (anAirableActionsList.get(i).getId().get(2).equals("favorite.insert")) {
					 
				  CustomAppLog.Log("i", TAG15, "favorite.insert");
				  ((SkideevActivity)mActivity).setAirableFavoriteAddIconVisible(true);
				  ((SkideevActivity)mActivity).setAirableFavoriteRemoveIconVisible(false); 
				  ((SkideevActivity)mActivity).setAirableMoreOverIconVisible(false); 
				  
				  ((SkideevActivity)mActivity).getFavoriteAddImageButton().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View theAddAirableButnView) {
						// The add and remove clicks send the action URL under the current tag. The
						// reply comes back through onDynamicResponse, where a pending refresh flag
						// can update the icon.
						CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
						AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag,
							    	anAirableActionsList.get(finalI).getUrl(), 
									true,null);
					}
				      });
				  return;
				 }else if (anAirableActionsList.get(i).getId().get(2).equals("favorite.remove")) {
					
					 CustomAppLog.Log("i", TAG15, "favorite.remove"); 
					 ((SkideevActivity)mActivity).setAirableFavoriteRemoveIconVisible(true); 
					 ((SkideevActivity)mActivity).setAirableFavoriteAddIconVisible(false); 
					 ((SkideevActivity)mActivity).setAirableMoreOverIconVisible(false); 
					 
					 ((SkideevActivity)mActivity).getFavoriteRemoveImageButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View theAddAirableButnView) {
								CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
								AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag , 
										anAirableActionsList.get(finalI).getUrl(), 
										true,null);
							}
						      });
					 return;
				 }else if (anAirableActionsList.get(i).getId().get(2).equals("playlist.delete")){
					 CustomAppLog.Log("i", TAG15, "playlist.delete");
					 ((SkideevActivity)mActivity).setAirableFavoriteRemoveIconVisible(false); 
					 ((SkideevActivity)mActivity).setAirableFavoriteAddIconVisible(false);
					 ((SkideevActivity)mActivity).setAirableMoreOverIconVisible(true);
					 // The popup needs this fragment as its callback target, and inside the
					 // anonymous listener "this" would be the listener.
					 final AirableFragment theAirableFragmet = this ;
					 ((SkideevActivity)mActivity).getMoreOverImageButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View theAddAirableButnView) {  
								new AirableActionsPopUp(mActivity,theAirableFragmet,anAirableReply);
							}
					      });
					 return;
				 }
		}
	} 
}

	/**
	 * Starts playback of a reply, choosing by context. On an album or playlist screen the whole
	 * track list plays from the clicked position. A lone track or episode plays as a one-item
	 * list. A radio first needs its best stream resolved through a redirect request. Without a
	 * player with a zone the user gets a popup, with different text when the brand is not allowed.
	 */
	public void playAirableStream (AirableReply anAirableReply) { 
		CustomAppLog.Log("i", TAG6, "playAirableMediaItem CALLED: INDEX CLICKED: "+getClickedTrackInAlbumIndex());
		
		String theMediaImageURL = AirableUtils.getTheHighestSizeImageURLwithLimit(
		anAirableReply.getImages(), AirableUtils.getPlayerImageSize());
		
		PlayBackManagerPlayer theSelectedPlayer = CustomAllPlayApplication
				.getPlayerManager().getCurrentSelectedPlayer();
		 if ((theSelectedPlayer != null) && (theSelectedPlayer.getZone() != null)  && theSelectedPlayer.hasAllowedBrand()) {
				
				CustomAppLog.Log("i", TAG6, "playAirableMediaItem anAirableReply.getStreams(): "+anAirableReply.getStreams());
				
				ArrayList<MediaItem> list = new ArrayList<MediaItem>();
				
				// The service name from id position 0 is passed to the player as the parent id.
				// When the reply has no id, "airable" is used.
				String ParentID = "airable";
				if (anAirableReply.getId() != null) {
					 ParentID = anAirableReply.getId().get(0);
				}
				
				 // The album adapter takes precedence over the reply's own type, so a track
				 // clicked inside an album plays the album from that track. The adapter's URL, id
				 // and title are passed as parent context.
				 if((mAlbumAdapter != null) && (mAlbumAdapter.getAirableReply() != null) && 
						 (mAlbumAdapter.getAirableReply().isAlbum()||
						 mAlbumAdapter.getAirableReply().isPlaylist())) 
				 {
		    	 CustomAppLog.Log("i", TAG6, "playAirableMediaItem  Album or playlist!!");
		    	 List<AirableReply> theAlbumTracksList =  mAlbumAdapter.getEntriesList();
		   	    theSelectedPlayer.playAirableItemList(
 	   	    	list,(getClickedTrackInAlbumIndex()-1),0,false,LoopMode.NONE,ShuffleMode.LINEAR,false,
				    		ParentID,
				    		theAlbumTracksList,
				    		theMediaImageURL,null,
				    		mAlbumAdapter.getAirableReply().getUrl(), 
				    		mAlbumAdapter.getAirableReply().getId().toString(), 
				    		mAlbumAdapter.getAirableReply().getTitle(),null);
				 }else if(anAirableReply.isEpisode() || anAirableReply.isTrack()) {
							    	  CustomAppLog.Log("i", TAG6, "playAirableMediaItem  Track or Episode!!");
									  ArrayList<AirableReply> theSingleElement = new ArrayList<>();
									  theSingleElement.add(anAirableReply);
							    	  theSelectedPlayer.playAirableItemList(
												list,0,0,false,LoopMode.NONE,ShuffleMode.LINEAR,false,
												ParentID,
												theSingleElement,
												theMediaImageURL,null,
												"","", "",null);
							  }else if(anAirableReply.isRadio()){ 
							   CustomAppLog.Log("i", TAG6, "playAirableMediaItem  Radio !!"); 
							   
							   // For radios the redirect result arrives in
							   // onStreamRedirectionResponse, which starts playback. Without a
							   // usable stream URL an "unavailable" popup is shown instead and no
							   // request is made.
							   AirableStream theBestAirableStream = AirableUtils
								.getTheBestStreamQuality(anAirableReply.getStreams(),"radio");
								if (theBestAirableStream != null && theBestAirableStream.getUrl() != null) {
									CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
									AirableRequestManager.streamRedirectRequest(anAirableReply, theBestAirableStream, theMediaImageURL,ParentID); 
								}else {
									createMessagePopUp("no.playable.elements", String.format(mContext.getResources().getString(R.string.airable_music_playlist_unavailable_text), 
											anAirableReply.getTitle()));
								}
							  }else {
									CustomAppLog.Log("i", TAG6, "playAirableMediaItem  stream null !!");
							  }
		 }else if ((theSelectedPlayer != null) && (theSelectedPlayer.getZone() != null)  && !theSelectedPlayer.hasAllowedBrand()) {
			 onNoPlayerWithAllowedBrand();
		 }else {
			 createMessagePopUp("no.player", "");  
		 }
	}

	/**
	 * Inserts one reply right after the item shown in the playback cover pager. If the pager shows
	 * item 4, the reply goes to position 5. Replies without streams get an "unavailable" popup.
	 * When there is no player or zone, nothing happens.
	 */
	public void playNext(AirableReply aReply) {
		CustomAppLog.Log("i", TAG, "Play Next");
		PlayBackManagerPlayer currentPlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
		if ((currentPlayer != null) && (currentPlayer.getZone() != null) && currentPlayer.hasAllowedBrand() &&
				 (aReply.getStreams() == null  ||aReply.getStreams().size() == 0)) {
			createMessagePopUp("no.playable.elements", String.format(mContext.getResources().getString(R.string.airable_music_playlist_unavailable_text), 
					aReply.getTitle())); 
		} else if ((currentPlayer != null) && (currentPlayer.getZone() != null) && currentPlayer.hasAllowedBrand() &&
				 (aReply.getStreams() != null  &&aReply.getStreams().size() > 0 )) {
				Playlist playlist = currentPlayer.getZone().getPlaylist();
				int index = ((SkideevActivity) mActivity).getmPlaybackFragment().getmAlbumCoverPager().getCurrentItem();
				// The player playlist holds at most 200 items
				if (playlist.size()+1 < 200) {
					ArrayList<AirableReply> entries = new ArrayList<>();
					entries.add(aReply);
					insertMediaCollectionIntoPlaylist(false,currentPlayer, entries, index, index+1);
				}else {
					CustomAppLog.Log("i", TAG, "The playlist contain more than : 200element.");
				}
				
		} else if ((currentPlayer != null) && (currentPlayer.getZone() != null)  && !currentPlayer.hasAllowedBrand()) {
				 onNoPlayerWithAllowedBrand();
		}
	}
	
	/**
	 * Converts each reply, using its best stream and largest allowed image, into a MediaItem
	 * through the player. The items are added as one list at aIndex. With clearPlayList set, only
	 * the loop mode is reset to NONE; this method removes nothing from the player's playlist.
	 * Nothing is inserted when the selected player has no zone.
	 */
	public void insertMediaCollectionIntoPlaylist(boolean clearPlayList,PlayBackManagerPlayer currentPlayer,List<AirableReply> anEntries,int aCoverPagerItem,int aIndex) {
		if (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().getZone() != null) {
			ArrayList<MediaItem> theMediaItems = new ArrayList<MediaItem>();
			AirableStream anAirableStream;
			int theMediaItemsCounter=0;
			if (clearPlayList) {
				theMediaItems.clear(); 
				if (CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer() != null) {
					CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer().setLoopMode(LoopMode.NONE);
				}
			} 
			for (int i = 0; i < anEntries.size(); i++) {
				AirableReply theEntryAirableReply = anEntries.get(i);
				anAirableStream = AirableUtils.getTheBestStreamQuality(theEntryAirableReply.getStreams(),"insert Media Into Playlist");
				String theImageURL = AirableUtils.getTheHighestSizeImageURLwithLimit(
						 theEntryAirableReply.getImages(), AirableUtils.getPlayerImageSize());
				theMediaItems.add(theMediaItemsCounter,currentPlayer.convertAirableRadioToControllerFormat("", anAirableStream, theEntryAirableReply.getTitle(),theImageURL, theEntryAirableReply));
				theMediaItemsCounter++;
			}
			if (currentPlayer != null) {
				currentPlayer.addMediaItemList(theMediaItems,aIndex, false);
			}
		}
		CustomAllPlayApplication.setmSourceModeChanged(20.0F, true);
	}

	/**
	 * Appends one reply at the end of the player's playlist. A playlist of 10 items receives it at
	 * index 10. The 200-item limit applies here as in playNext. Replies without streams were
	 * already handled by the first branch, so the second branch does not test streams again.
	 */
	public void playLast(AirableReply aReply) {
		CustomAppLog.Log("i", TAG, "Play Last");
		PlayBackManagerPlayer currentPlayer = CustomAllPlayApplication.getPlayerManager().getCurrentSelectedPlayer();
		if ((currentPlayer != null) && (currentPlayer.getZone() != null) && currentPlayer.hasAllowedBrand() &&
				 (aReply.getStreams() == null  ||aReply.getStreams().size() == 0)) {
			createMessagePopUp("no.playable.elements", String.format(mContext.getResources().getString(R.string.airable_music_playlist_unavailable_text), 
					aReply.getTitle())); 
		} else if ((currentPlayer != null) && (currentPlayer.getZone() != null) && currentPlayer.hasAllowedBrand()) {
				Playlist playlist = currentPlayer.getZone().getPlaylist();
				int index = ((SkideevActivity) mActivity).getmPlaybackFragment().getmAlbumCoverPager().getCurrentItem();
				if (playlist.size()+1 < 200) {
					ArrayList<AirableReply> entries = new ArrayList<>();
					entries.add(aReply);
					insertMediaCollectionIntoPlaylist(false,currentPlayer, entries, index, playlist.size());
				}else {
					CustomAppLog.Log("i", TAG, "The playlist contain more than : 200element.");
				}
				
		} else if ((currentPlayer != null) && (currentPlayer.getZone() != null)  && !currentPlayer.hasAllowedBrand()) {
				 onNoPlayerWithAllowedBrand();
		}
	}

	/**
	 * Shown whenever a player with a zone exists but its brand is not allowed. The message popup
	 * is keyed by the error code and has no text.
	 */
	public void onNoPlayerWithAllowedBrand(){
		 createMessagePopUp("no.player.allowed.brand", "");	
	}

	@Override
	public void onStreamRedirectionResponse(AirableReply anAirableReply,
			AirableStream aStream, String aMediaImageURL,String anAirableParentReplyURL) {
		// A redirect that could not be resolved gives no stream to play.
		if (aStream == null) {
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			onStreamRedirectionError(anAirableReply, aMediaImageURL);
			return;
		}
		CustomAppLog.Log("i", TAG20, "onStreamRedirectionResponse StreamUrl: " + aStream.getUrl()+" MediaImageURL: "+aMediaImageURL);
		PlayBackManagerPlayer theSelectedPlayer = CustomAllPlayApplication
				.getPlayerManager().getCurrentSelectedPlayer(); 
		if ((theSelectedPlayer != null)
				&& (theSelectedPlayer.getZone() != null)){
			ArrayList<MediaItem> list = new ArrayList<MediaItem>();
			ArrayList<AirableReply> theSingleElement = new ArrayList<>();
			  theSingleElement.add(anAirableReply);
			theSelectedPlayer.playAirableItemList(
	   	    	list,0,0,false,LoopMode.NONE,ShuffleMode.LINEAR,true,
			    		anAirableParentReplyURL,
			    		theSingleElement,
			    		aMediaImageURL,
			    		aStream, 
			    		"", 
			    		"",
			    		"",
			    		null);
		}
	}

	@Override
	public void onStreamRedirectionError(AirableReply anAirableReply, String aMediaImageURL) {
		CustomAppLog.Log("e", TAG20, "onStreamRedirectionError airableReply: "+new Gson().toJson(anAirableReply));
		CustomAppLog.Log("e", TAG20, "onStreamRedirectionError aMediaImageURL: " + aMediaImageURL);
	}

	/**
	 * True when the current reply belongs to "deezer" and its first entry is a program other than
	 * "flow". onDynamicResponseAction then shows the listing as a two-column grid. An empty entry
	 * list gives false.
	 */
	private boolean isDeezerProgram(){
			if (mReply.getId().get(0).equals("deezer")) {
				
				 if ((mReply.getContent() != null )&& (mReply.getContent().getEntries() != null )&& 
						mReply.getContent().getEntries().size() > 0   ) {
					 AirableReply theFirstItem = mReply.getContent().getEntries().get(0);
					 if (theFirstItem.getId().get(1).equals("program")) {
						if (!theFirstItem.getId().get(2).equals("flow")) {
							return true;
						}
					}
			    }
			}
		return false;
	}

	/**
	 * Renders mReply. Position 1 of the id is mapped to a data type first. If reading the id
	 * throws, the loader is dismissed and nothing is shown. Strings not in the chain stay unknown
	 * and reach the description branch. Afterwards, a non-root fragment copies its adapters and
	 * flags into the top fragment-data entry.
	 */
	public void onDynamicResponseAction() { 
		hideKeyboard();
		CustomAppLog.Log("i",TAG1,"onDynamicResponseAction CALLED ");
		AirableDataType aReplyDataType = AirableDataType.airable_data_type_unknown;
		
		try {
			String aServiceName = mReply.getId().get(0);
			String aDataType = mReply.getId().get(1);
			String aResourceType = mReply.getId().get(2);
			
			if(aDataType.equals("listing")){
				aReplyDataType = AirableDataType.airable_data_type_listing;
			}else if(aDataType.equals("directory")){
				aReplyDataType = AirableDataType.airable_data_type_directory;
			} else if(aDataType.equals("radio")){
				aReplyDataType = AirableDataType.airable_data_type_radio;
			} else if(aDataType.equals("feed")){
				aReplyDataType = AirableDataType.airable_data_type_feed;
			} else if(aDataType.equals("feed.episode")){
				aReplyDataType = AirableDataType.airable_data_type_episode;  
			}else if(aDataType.equals("place")){
				aReplyDataType = AirableDataType.airable_data_type_place;
			}else if(aDataType.equals("language")){
				aReplyDataType = AirableDataType.airable_data_type_language;
			}else if(aDataType.equals("genre")){
				aReplyDataType = AirableDataType.airable_data_type_genre;
			}else if(aDataType.equals("artist")){
				aReplyDataType = AirableDataType.airable_data_type_artist;
			}else if(aDataType.equals("album")){
				aReplyDataType = AirableDataType.airable_data_type_album;
			}else if(aDataType.equals("streams")){
				aReplyDataType = AirableDataType.airable_data_type_streams;
			}else if(aDataType.equals("track")){
				aReplyDataType = AirableDataType.airable_data_type_track;
			}else if(aDataType.equals("redirect")){
				aReplyDataType = AirableDataType.airable_data_type_redirect;
			}else if(aDataType.equals("playlist")){
				aReplyDataType = AirableDataType.airable_data_type_playlist;
			}else if(aDataType.equals("form")){
				aReplyDataType = AirableDataType.airable_data_type_form;
			}else if(aDataType.equals("action")){
				aReplyDataType = AirableDataType.airable_data_type_action;
			}else if (aDataType.equals("onair")) {
				aReplyDataType = AirableDataType.airable_data_type_onair;
			} else if (aDataType.equals("network")) {
				aReplyDataType = AirableDataType.airable_data_type_network;
			} 

		} catch (Exception e) {
			CustomAppLog.Log("i",TAG1,"The AirableReply don't have an ID "+e.getMessage());
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
			return;
		} 
		
		// Form replies. The submit button is the first button whose resource id is "submit". The
		// login layout assumes at least two fields (user name, then password) and at least one
		// button, whose first title labels the login button.
		if (aReplyDataType.equals(AirableDataType.airable_data_type_form)) {
			CustomAppLog.Log("i",TAG2,"data type is form"); 
			List<String> aFormIDList = mReply.getId();
			String aFormTitle = mReply.getTitle();
			String aFormDescription = mReply.getDescription();
			List<AirableField> aFieldsList=mReply.getFields();
			List<AirableButton> aButtonsList = mReply.getButtons();
			AirableButton theSubmitButton = null;
			for (int i = 0; i < aButtonsList.size(); i++) {
				if(aButtonsList.get(i).getId().get(2).equals("submit")){
					theSubmitButton = aButtonsList.get(i);
					break;
				}
			}
			if(aFormIDList.get(2).contains("login")){	
				final Button theLoginButn;
				ImageView theLoginScreenLogoImView=(ImageView) mFormLayout.findViewById(R.id.login_screen_logo);
				TextView theDescriptionTV =(TextView) mFormLayout.findViewById(R.id.tv_description); 
				final EditText theLoginEt = (EditText) mFormLayout.findViewById(R.id.let_login); 
				final EditText thePasswordEt =(EditText) mFormLayout.findViewById(R.id.let_password);
				theLoginButn =(Button) mFormLayout.findViewById(R.id.btn_login);
				ImageView theLoginScreenBackgroundIm = (ImageView) mFormLayout.findViewById(R.id.login_screen_bg);
				
				 theDescriptionTV.setText(aFormDescription);
				 theLoginEt.setHint(aFieldsList.get(0).getDescription());
				 thePasswordEt.setHint(aFieldsList.get(1).getDescription());
				 theLoginButn.setText(aButtonsList.get(0).getTitle());
				 // The submit URL is read once when the form is built. Without a submit button it
				 // is empty, and the login request then starts with the query string alone.
				 final String ThefinalURL = ((theSubmitButton != null) && (theSubmitButton.getUrl() != null))
						 ? theSubmitButton.getUrl() : "";
				 theLoginButn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Both values are encoded with Uri.encode before being appended, so a user
						// name such as "a b" is sent as "a%20b". The checks run in order: an empty
						// user name is reported before an empty password, and only when both are
						// present is the request sent.
						String theLogin =theLoginEt.getText().toString();
						String theEncodedUserName = Uri.encode(theLogin);
						String thePassword =thePasswordEt.getText().toString();
						String theEncodedPassword = Uri.encode(thePassword);
						
						if(theLogin.isEmpty()){
							String aMessage = mResources.getString(R.string.airable_login_empty_user_name);
							String anErrorCode = "username.empty";
							createMessagePopUp(anErrorCode, aMessage);
				        
						}else if(thePassword.isEmpty()){
							String aMessage = mResources.getString(R.string.airable_login_empty_password);
							String anErrorCode = "password.empty";
							createMessagePopUp(anErrorCode, aMessage); 
							
						}else if((!theLogin.isEmpty())&&(!thePassword.isEmpty())){
							
							String finalUrl=ThefinalURL+"?username="+theEncodedUserName+"&password="+theEncodedPassword;
						    CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
						    AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
									.mCurrentContentFragmentTag, finalUrl, true,null);
					            CustomAppLog.Log("i",TAG2,"Login : "+theEncodedUserName);
						}
					}
				});
				 // Each of the three known services gets its own logo, background, and sign-up
				 // link. The link opens the service's home page from resources through an
				 // ACTION_VIEW intent. Other services keep the layout defaults and only log.
				 if (mReply != null) {
					 if (mReply.getId().get(0).equals("tidal")) {
						 theLoginScreenLogoImView.setImageResource(R.drawable.airable_tidal_logo_vertical);  
						 theLoginScreenBackgroundIm.setImageResource(R.drawable.airable_tidal_background);   
						 mMusicServiceRegisterLink.setOnClickListener(new View.OnClickListener() {
						     @Override 
						     public void onClick(View v) { 
						    	 Uri uriUrl = Uri.parse(mResources.getString(R.string.airable_link_to_tidal_home));
						    	 Intent intnt =new Intent(Intent.ACTION_VIEW, uriUrl);
						    	 startActivity(intnt);
						     }
						 });
					}else if (mReply.getId().get(0).equals("deezer")) {
						theLoginScreenLogoImView.setImageResource(R.drawable.airable_deezer_logo_white_large); 
						theLoginScreenBackgroundIm.setImageResource(R.drawable.airable_deezer_background);  
						mMusicServiceRegisterLink.setOnClickListener(new View.OnClickListener() {
						     @Override 
						     public void onClick(View v) { 
						    	 Uri uriUrl = Uri.parse(mResources.getString(R.string.airable_link_to_deezer_home));
						    	 Intent intnt =new Intent(Intent.ACTION_VIEW, uriUrl);
						    	 startActivity(intnt);
						     }
						 });
						
					}else if (mReply.getId().get(0).equals("qobuz")) {
						theLoginScreenLogoImView.setImageResource(R.drawable.airable_qobuz_logo_white_large);
						theLoginScreenBackgroundIm.setImageResource(R.drawable.airable_qobuz_background); 
						mMusicServiceRegisterLink.setOnClickListener(new View.OnClickListener() {
						     @Override 
						     public void onClick(View v) { 
						    	 Uri uriUrl = Uri.parse(mResources.getString(R.string.airable_link_to_qobuz_home));
						    	 Intent intnt =new Intent(Intent.ACTION_VIEW, uriUrl);
						    	 startActivity(intnt);
						     }
						 });
					}else{
						CustomAppLog.Log("i",TAG2,"Unknown service : "+mReply.getId().get(0));
					}
				}
				
				// Checked shows the password as plain text; unchecked masks it again. The font is
				// set again after each change because changing the input type can change the
				// field's typeface. The caret is moved to the end so it does not jump while the
				// user is typing.
				mShowPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
						if (!b) {
							  thePasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
							  thePasswordEt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
							  thePasswordEt.setSelection(thePasswordEt.getText().length());
						}else {
							thePasswordEt.setInputType(InputType.TYPE_CLASS_TEXT);
							thePasswordEt.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
							thePasswordEt.setSelection(thePasswordEt.getText().length());
						}
					}
				});
				
				showLoginForm(true);
				CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();  
				
			}else if(aFormIDList.get(2).contains("search")) {
				String theSearchQueryHint = "";
				
				if (mReply.getId().get(0).equals("airable.radios")) { 
					theSearchQueryHint= mResources.getString(R.string.airable_search_for_radio_query_hint); 
				}else if(mReply.getId().get(0).equals("airable.feeds")) {
					theSearchQueryHint= mResources.getString(R.string.airable_search_for_feed_query_hint);   
				}else {
					theSearchQueryHint= mResources.getString(R.string.airable_search_for_music_query_hint);  		
				} 
				    mSearchView.setQueryHint(theSearchQueryHint);
				    mSearchView.setIconified(false);
				    
				    // Radio and feed search has no filter tabs. The empty view is sized to 50dp
				    // converted to pixels with rounding, so a density of 2.0 gives 50*2.0+0.5 =
				    // 100.5, truncated to 100 px.
				    if( (mReply.getId().get(0).equals("airable.radios")) || 
					    	(mReply.getId().get(0).equals("airable.feeds")) ) {
								
						    	showSearchTab(false);     
						    	
						    	 int theEmptyViewHeight =mSearchView.getHeight()+mSearchView.getPaddingTop();
						    	 CustomAppLog.Log("i",TAG12,"theEmptyViewHeight : "+theEmptyViewHeight);
						    	 
						 	   	int theViewHeight = (int) (50 * getContext().getResources().getDisplayMetrics().density + 0.5f);
						 		CustomAppLog.Log("i",TAG12, "theEmptyViewHeight pixels : "+theViewHeight);
						 		RelativeLayout.LayoutParams theEmptyViewLayoutParams =new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, theViewHeight);
						 	    mSearchEmptyView.setLayoutParams(theEmptyViewLayoutParams);
						 	    
				      // The query key is read from the first field's resource id. A query "rock
				      // pop" with key k on URL U requests U?k=rock%20pop. The search adapter is
				      // created further down before any submit can happen, so it exists when this
				      // listener runs.
				      mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					        @Override
					        public boolean onQueryTextSubmit(String searchQuery) {
					        	   mSearchQuery = searchQuery;
					        	   String theEncodedQuery = Uri.encode(searchQuery);
		 	                       String theQueryKey = mReply.getFields().get(0).getId().get(2);
					        	   String theFinalSearchURL="";
								   theFinalSearchURL = mReply.getUrl()+"?"+theQueryKey+"="+theEncodedQuery;
								   AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
                                   .mCurrentContentFragmentTag, theFinalSearchURL, true,null);
															  
								// Earlier results and page bookkeeping are cleared before the
								// reply arrives, so the search branch of onDynamicResponse fills
								// an empty list.
								mSearchAdapter.setPagesUrlList(new ArrayList<>());   
								mSearchAdapter.clearEntries(); 
								showSearchResultTitle(false); 
								showSearchNoEntriesMsg(false);
								showSearchLoader(true); 
								
                                mSearchView.clearFocus();
      							hideKeyboard();
      							
								return true;
					        }
					        @Override
					        public boolean onQueryTextChange(String searchQueryWhenTextChange) {
					          return false;
					        }
					      });
					  }
				    
				    else if( (mReply.getId().get(0).equals("tidal")) || 
				    		(mReply.getId().get(0).equals("deezer")) ||
				    		(mReply.getId().get(0).equals("qobuz"))  || 
				    		(mReply.getId().get(0).equals("palco")) ){
				 	    
				    	// "palco" gets three tabs. The fourth button is removed and the weight sum
				    	// is lowered to 3, so the remaining buttons share the row.
				    	if(mReply.getId().get(0).equals("palco") ){
				    		mSearchButtonsList.remove(3);
				    		mSearchTab.setWeightSum(3);
				    	}
				    	mSearchButtonsListCopy = new ArrayList<Button>(mSearchButtonsList); 
				    	   // The first button is selected before any are labelled. Clicks only
				    	   // move the selection, so getTheSelectedButton finds one later when a
				    	   // query is submitted.
				    	   setButtonSelected(mSearchButtonsList,mSearchButtonsList.get(0));
				    	  // The second field's options map filter keys to button labels. The key
				    	  // "all" never gets a button. Once the working copy is empty, any
				    	  // remaining keys are skipped.
				    	  LinkedHashMap<String, String> theOptionsList = mReply.getFields().get(1).getOptions();
				    	  LinkedHashMap<String, String> theOptionsInReverseMap = AirableUtils.reverseMap(theOptionsList);
				    	  Set<String> theOptionkeys = theOptionsInReverseMap.keySet();
				    	  // Buttons are filled from the last one backwards
				    	  for (String key: theOptionkeys){
				    		    String aOptionValue = theOptionsList.get(key);
				    		    
                                if (!key.equals("all") && mSearchButtonsListCopy.size() !=0) {
                                	CustomAppLog.Log("i",TAG12, "key : "+key+" Value : "+aOptionValue);
                                	mSearchButtonsListCopy.get(mSearchButtonsListCopy.size() - 1).setText(aOptionValue); 
                                	mSearchButtonsListCopy.get(mSearchButtonsListCopy.size() - 1).setTag(key);

  							    	  // A tab click selects that tab and re-runs the current query
  							    	  // with the tab's tag as the filter value. The request is
  							    	  // sent only when both the query and the tag are non-empty.
  							    	  // The tag is also recorded as the adapter's requested page
  							    	  // id.
  							    	  mSearchButtonsListCopy.get(mSearchButtonsListCopy.size() - 1).setOnClickListener(new View.OnClickListener() {
  										@Override 
  										public void onClick(View theSelectedRadioButn) {
  											 	setButtonSelected(mSearchButtonsList,(Button) theSelectedRadioButn); 
									                 String theQueryKey = mReply.getFields().get(0).getId().get(2);
									                 String theFeaturedKey = mReply.getFields().get(1).getId().get(2);
									        	     String theEncodedQuery = Uri.encode(mSearchView.getQuery().toString());
									        	     String theSelectedSearchButtonTag = theSelectedRadioButn.getTag().toString();
									        	     
									        	   String theFinalSearchURL =   mReply.getUrl()+"?"+theQueryKey+"="+theEncodedQuery+"&"+theFeaturedKey+"="+theSelectedSearchButtonTag;
									        	   CustomAppLog.Log("i", TAG12, "Button clicked / Request url "+theFinalSearchURL);
									        	   
  											   if((!theEncodedQuery.isEmpty()) && (!theSelectedSearchButtonTag.isEmpty()) ){
  													   AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
                                                       .mCurrentContentFragmentTag, theFinalSearchURL, true,null);
  													   mSearchAdapter.setPagesUrlList(new ArrayList<>()); 
  											    	    mSearchAdapter.clearEntries();
  											   	    mSearchAdapter.setRequestedPageID(theSelectedSearchButtonTag);
  												    	showSearchNoEntriesMsg(false);  
												    	showSearchResultTitle(false);  
												    	showSearchLoader(true);
						                                mSearchView.clearFocus();
		      							                hideKeyboard();
  											   } 
  										}
  									});  
  							    	  mSearchButtonsListCopy.remove(mSearchButtonsListCopy.size() - 1);
  								     
  							    	  // The same query listener is set again on every pass of the
  							    	  // option loop, and the last one set stays in place. It
  							    	  // builds the same URL as a tab click, with the currently
  							    	  // selected tab as the filter.
  							    	  mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
  							    		  @Override
  							    		  public boolean onQueryTextSubmit(String searchQuery) {
  							    			  mSearchQuery = searchQuery;
  							    			  String theQueryKey = mReply.getFields().get(0).getId().get(2);
  							    			  String theFeaturedKey = mReply.getFields().get(1).getId().get(2);
  							    			  String theEncodedQuery = Uri.encode(mSearchView.getQuery().toString());
  							    			  String theSelectedSearchButtonTag = getTheSelectedButton(mSearchButtonsList).getTag().toString();

  							    			  String theFinalSearchURL =   mReply.getUrl()+"?"+theQueryKey+"="+theEncodedQuery+"&"+theFeaturedKey+"="+theSelectedSearchButtonTag;
  							    			  CustomAppLog.Log("i", TAG12, "Button clicked / Request url "+theFinalSearchURL);
  							    			  if((!theEncodedQuery.isEmpty()) && (!theSelectedSearchButtonTag.isEmpty()) ){
  							    				  AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
  							    						  .mCurrentContentFragmentTag, theFinalSearchURL, true,null);
  							    				  mSearchAdapter.setPagesUrlList(new ArrayList<>());  
  							    				  mSearchAdapter.clearEntries();
  							    				  mSearchAdapter.setRequestedPageID(theSelectedSearchButtonTag);
  							    				  showSearchResultTitle(false); 
  							    				  showSearchNoEntriesMsg(false);  
  							    				  showSearchLoader(true);	
  							    				  mSearchView.clearFocus();
  							    				  hideKeyboard();
  							    			  }
  							    			  return true;
  							    		  }
  							    		  @Override
  							    		  public boolean onQueryTextChange(String searchQueryWhenTextChange) {
  							    			  return false;
  							    		  } 
  							    	  }); 
                                    }
                            }
				      } 
				    
				   // The adapter is created after the listeners are wired and before the list is
				   // shown. Each setup of the search form replaces any earlier adapter.
				   mSearchAdapter = new AirableSearchAdapter(getContext(), mReply,this); 
				   // Requests the next page only when all of these hold: a next URL exists and is
				   // not loaded yet, no page request is pending, the collection size is known and
				   // not exceeded, and the last item is visible. With 20 items loaded, a
				   // collection of 57 and last visible position 19, 20 equals 19+1, so page two is
				   // requested.
				   RecyclerView.OnScrollListener theOnScrollListener   =new RecyclerView.OnScrollListener() { 
					 @Override
					public void onScrollStateChanged(RecyclerView recyclerView,
							int newState) { 
						super.onScrollStateChanged(recyclerView, newState);
						   int totalItems = mSearchRecyclerView.getLayoutManager().getItemCount();
						 
		 					if ((mSearchAdapter.getAirableReply() != null) && (mSearchAdapter.getAirableReply().getContent() != null) &&
		 					(mSearchAdapter.getAirableReply().getContent().getPagination() != null) && 
		 					(mSearchAdapter.getAirableReply().getContent().getPagination().getNext() != null) && 
		 					(mSearchAdapter.isPageInResult(mSearchAdapter.getAirableReply().getContent().getPagination().getNext()) == false) &&
		 			    	(isPaginationRequested == true ) && (mSearchAdapter.getAirableReply().getContent().getCollection() != null) && (totalItems <= mSearchAdapter.getAirableReply().getContent().getCollection().getSize())  &&
		 			    	(totalItems == ((LinearLayoutManager) mSearchRecyclerView.getLayoutManager()).findLastVisibleItemPosition()+1 ))
		 			    			{
		 			    			   // A null entry is appended as a loading row before the
		 			    			   // request. The pagination flag stays false until any reply
		 			    			   // arrives.
		 			    			   mSearchAdapter.addNullEntry();
		 			    			   AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
                                               .mCurrentContentFragmentTag, mSearchAdapter.getAirableReply().getContent().getPagination().getNext(),
		 								  true,null); 
		 			    				  isPaginationRequested = false;
		 			    			    CustomAppLog.Log("e",TAG12, "Pagination Condition satisfied"); 
		 					    	    CustomAppLog.Log("i",TAG12, "Next Page"+ mSearchAdapter.getAirableReply().getContent().getPagination().getNext());
		 				         }
			 			}};
			 	 			
				// The pagination listener is passed inside NewPauseOnScrollListener together with
				// the adapter's image loader, and the wrapper is what gets registered on the list.
				mSearchRecyclerView.addOnScrollListener(new NewPauseOnScrollListener(mSearchAdapter.getImageLoader(), true, true, theOnScrollListener));   
			    mSearchRecyclerView.setAdapter(mSearchAdapter);
	   	   	    mSearchAdapter.notifyDataSetChanged();
			    
			    showSearchForm(true);
    	   	    CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();  
				
			}else{
				CustomAppLog.Log("i",TAG1,"not a login or search form ");
			}
						
		} else if ((aReplyDataType.equals(AirableDataType.airable_data_type_listing)) || 
					 isReplyTypeMusicServiceListing(mReply)) {
				   CustomAppLog.Log("i",TAG22,"The AirableReply is Listing "); 
				   
					   if (isReplyEligibleForSegmentedNavigation(mReply) == true
							   	&& mMusicServiceParentAdapter == null) { 
						       CustomAppLog.Log("i",TAG7,"mMusicServiceParentAdapter initialised "); 
						       mMusicServiceParentAdapter = new AirableMusicServiceParentAdapter(this,getContext(), mReply);
						       mMusicServicesRecyclerView.setAdapter(mMusicServiceParentAdapter);
			                   showRecyclerView(false); 
			                   showMusicServiceRecyclerView(true);
						   
					   } else if ( ( mReply.getContent() != null )&& 
					 		   ( mReply.getContent().getEntries() != null ) && !mReply.getContent().getEntries().isEmpty()){  
							
					    if (isDeezerProgram()) {
					    	CustomAppLog.Log("e",TAG23,"Deezer Program Detected");  
					    	// Program listings use a two-column grid. A fresh layout manager
					    	// replaces the linear one only on the main list, and only for this
					    	// case.
					    	mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
					    	mListingAdapter = new AirableListingAdapter(this,mActivity,mReply,true); 
						}else{
							mListingAdapter = new AirableListingAdapter(this,mActivity,mReply,false);
						}
                		
                        // The listener is set on AirableListingAdapter itself rather than on the
                        // instance, so the most recently rendered fragment receives its callbacks.
                        AirableListingAdapter.setListener(this);	
                        mRecyclerView.setAdapter(mListingAdapter);
                  	  	mListingAdapter.notifyDataSetChanged();
                  	  	  
                  	  			// When the first entry is a featured item, its URL is requested
                  	  			// along with the entry. The reply fills the featured slot through
                  	  			// the featured branch of onDynamicResponse.
                  	  			if (mListingAdapter.isFeaturedItem(mListingAdapter.getAirableReply().getContent().getEntries().get(0))) {
									AirableRequestManager.dynamicRequest(((SkideevActivity) getActivity()).mCurrentContentFragmentTag, 
											mListingAdapter.getAirableReply().getContent().getEntries().get(0).getUrl(), true,mListingAdapter.getAirableReply().getContent().getEntries().get(0));
									} 
                        
                         // Same six-part pagination test as the search list, applied to the main
                         // listing. Its page replies are recognised by the pagination branch of
                         // onDynamicResponse, which compares the rebuilt page URL with the
                         // adapter's next URL.
                         RecyclerView.OnScrollListener theOnScrollListener   =new RecyclerView.OnScrollListener() { 
          					 @Override
          					public void onScrollStateChanged(RecyclerView recyclerView,
          							int newState) { 
          						super.onScrollStateChanged(recyclerView, newState);
          						   int totalItems = mRecyclerView.getLayoutManager().getItemCount();
        						    
          							if ((mListingAdapter.getAirableReply() != null) && (mListingAdapter.getAirableReply().getContent() != null) &&
          						 	(mListingAdapter.getAirableReply().getContent().getPagination() != null) && 
          						 	(mListingAdapter.getAirableReply().getContent().getPagination().getNext() != null) && 
          						 	(mListingAdapter.isPageInResult(mListingAdapter.getAirableReply().getContent().getPagination().getNext()) == false) &&
          						 	(isPaginationRequested == true ) && (mListingAdapter.getAirableReply().getContent().getCollection() != null) && (totalItems <= mListingAdapter.getAirableReply().getContent().getCollection().getSize())  &&
          						 	(totalItems == ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition()+1)
          						 	) {
          						 			mListingAdapter.addNullEntry();
          						 			AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
                                                    .mCurrentContentFragmentTag, mListingAdapter.getAirableReply().getContent().getPagination().getNext(),
          								  true,null); 
          									isPaginationRequested = false;
          								    CustomAppLog.Log("e",TAG12, "Pagination Condition satisfied"); 
          							        CustomAppLog.Log("i",TAG12, "Next Page"+ mListingAdapter.getAirableReply().getContent().getPagination().getNext());
          					    	}
         					}};
                        	
                          mRecyclerView.addOnScrollListener(new NewPauseOnScrollListener(mListingAdapter.getImageLoader(), true, true, theOnScrollListener));
                          showRecyclerView(true); 
                          showLoader(false);
                          CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog(); 
				} else { 
				   	CustomAppLog.Log("i",TAG1,"Listing entrie size 0 "); 
		            showNoItemFound(true);
		            showLoader(false);
		            showRecyclerView(false); 
		            CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog(); 
		        } 
		} 
		else if (  ( aReplyDataType.equals(AirableDataType.airable_data_type_radio)) ||   
				   ( aReplyDataType.equals(AirableDataType.airable_data_type_feed)) || 
			       ( aReplyDataType.equals(AirableDataType.airable_data_type_network))
				  ) {
			 mRadioAdapter = new AirableRadioAdapter(mActivity, mReply,this); 
			 mRadioRecyclerView.setAdapter(mRadioAdapter); 
	   	   	 mRadioAdapter.notifyDataSetChanged();
	   	     showRadio(true);  
		}
		else if ((aReplyDataType.equals(AirableDataType.airable_data_type_playlist))     ||  
				   (aReplyDataType.equals(AirableDataType.airable_data_type_album))      ||
				   (aReplyDataType.equals(AirableDataType.airable_data_type_track))      || 
				   (aReplyDataType.equals(AirableDataType.airable_data_type_artist))	 ||  
				   (aReplyDataType.equals(AirableDataType.airable_data_type_episode))	                                           
				 )  {
			
		   if (!aReplyDataType.equals(AirableDataType.airable_data_type_track)
				   && !aReplyDataType.equals(AirableDataType.airable_data_type_episode)
				   && ( mReply.getContent() == null  
					  || mReply.getContent().getEntries() == null ||
					  mReply.getContent().getEntries().isEmpty())
				   ) {
			   showNoItemFound(true);
			   CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog(); 
		   }else { 
			 mAlbumAdapter = new AirableAlbumAdapter(mActivity, mReply,this);
		      mAlbumRecyclerView.setAdapter(mAlbumAdapter); 
  	   	   	  mAlbumAdapter.notifyDataSetChanged();
  	   	      showAlbumRecyclerView(true);  
		   }
		}
		else {
			// Only a reply whose service and data type are both the literal "descripion" shows the
			// long description. Its text view scrolls on its own.
			if (mReply.getId().get(0).equals("descripion") && mReply.getId().get(1).equals("descripion") ) {
				mDescriptionText.setText(mReply.getDescription());
				mDescriptionText.setMovementMethod(new ScrollingMovementMethod());
				showDescriptionView(true);
			}  
		}
		
			// A non-root fragment copies its adapters, reply and flags into the fragment-data
			// entry at the top of the stack. saveCurrentFragmentToStackAndCommit pushed that entry
			// for this fragment, and comeBackMode restores from it through
			// updateAirableFragmentData. A fragment rendered while it is not on top would
			// overwrite another fragment's entry.
			SkideevActivity.State currentAirableState = ((SkideevActivity) mActivity).mAirableBrowsingState;
			
			if (!mRootFlag) {
				AirableFragmentData theAirableFragmentDataToBeUpdated = ((SkideevActivity) mActivity).mAirableBrowsingState
						.getFragmentDataFromStack(currentAirableState.contentBrowserStack.size() - 1);
				theAirableFragmentDataToBeUpdated.setAirableFragmentData(
						mLinearLayoutManager,
						mMusicServiceParentAdapter,
						mListingAdapter,
						mSearchAdapter,
						mRadioAdapter,
						mAlbumAdapter,
						mReply,
						mRootFlag,
						isPaginationRequested,
						isReplyToUpdateUI,
						isReplyPopUp,
						isFavoritesListUpdateRequest,
						mTitle,
						haveSearchButton,
						mSearchURL);
			}
	}

	/**
	 * Builds a reply whose three id positions all hold the error code, so the popup sees the code
	 * at whichever position it reads. The message becomes the reply's text.
	 */
	private void createMessagePopUp(String anErrorCode,String aMessage) {
		ArrayList<String> theIDList = new ArrayList<>();
		theIDList.add(anErrorCode);
		theIDList.add(anErrorCode); 
		theIDList.add(anErrorCode);
	    AirableReply theErrorReply = new AirableReply(theIDList, aMessage);
	    new AirableMessagePopUp(this, mActivity, theErrorReply);
	}

	/**
	 * Runs through runOnUiThread, which executes at once on the UI thread and is posted otherwise.
	 * This matters because replies and scroll callbacks call this method.
	 */
	private void hideKeyboard() {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				((SkideevActivity)mActivity).hideKeyboard();
			} 
		});
	}
	 
	/**
	 * Selects and highlights the chosen button, then resets only the other buttons that were
	 * selected. Buttons never selected keep whatever colour they have. Every button needs a tag,
	 * because each one's tag is logged.
	 */
	private void setButtonSelected(List<Button> theButtonsList,Button theSelectedRadioButn ){
  		CustomAppLog.Log("i",TAG12, "the Button with this Tag was clicked :"+theSelectedRadioButn.getTag().toString()); 
  		theSelectedRadioButn.setSelected(true);
	    theSelectedRadioButn.setTextColor(mTextColorHighlight);
	    for (int i = 0; i < theButtonsList.size(); i++) {
			   CustomAppLog.Log("i",TAG12, "Button with this Tag was unSelected :"+theButtonsList.get(i).getTag().toString());
			   if ( (theButtonsList.get(i) != theSelectedRadioButn) &&
					( theButtonsList.get(i).isSelected() == true) ){
				   theButtonsList.get(i).setSelected(false);
				   theButtonsList.get(i).setTextColor(mTextColorUnselected);
			   }
	    }
	}
	
	/**
	 * Returns the first selected button in list order, or null when none is selected. The caller
	 * in the search listener reads the tag from the result without checking for null.
	 */
	private Button getTheSelectedButton(List<Button> theButtonsList) {
  		Button theSelectedButton =null;
  		for (int i = 0; i < theButtonsList.size(); i++) {
			   CustomAppLog.Log("i",TAG12, "Button with this Tag is Selected :"+theButtonsList.get(i).getTag().toString());
			   if ( (theButtonsList.get(i).isSelected() == true) ){
				   theSelectedButton = theButtonsList.get(i);
				   break;
			   }
	   } 
	    return theSelectedButton;
	}
	
	/**
	 * Decides whether a listing opens the segmented multi-section view. Each service has its own
	 * set of resource ids. For "palco", a listing "genre.x" qualifies only when x has no further
	 * dot, so "genre.rock" qualifies and "genre.rock.top" does not. Any "deezer" reply with data
	 * type "genre" qualifies.
	 */
	Boolean isReplyEligibleForSegmentedNavigation(AirableReply aReply ) {
		String theReplyServiceType = aReply.getId().get(0);
		String theReplyDataType = aReply.getId().get(1);
		String theReplyID= aReply.getId().get(2);
		CustomAppLog.Log("i",TAG22,"**********************************************");
		CustomAppLog.Log("i",TAG22,"isReplyEligibleForSegmentedNavigation: theReplyID: "+theReplyID);
		CustomAppLog.Log("i",TAG22,"isReplyEligibleForSegmentedNavigation: theReplyServiceType: "+theReplyServiceType);
		CustomAppLog.Log("i",TAG22,"isReplyEligibleForSegmentedNavigation: theReplyDataType: "+theReplyDataType);
		 
		if (theReplyServiceType.equals("deezer")) {
					if (theReplyID.equals("charts")
							||theReplyID.equals("listen")
							||theReplyID.equals("library")
							||theReplyID.contains(".library")) {
						 CustomAppLog.Log("i",TAG22,"---> isReplyEligibleForSegmentedNavigation FOR DEEZER: theReplyID: "+theReplyID);
						 return true;
					}
		}
		if (theReplyServiceType.equals("qobuz")) {
			 if (theReplyID.equals("discover.all") ||
			   theReplyID.equals("genre")  ||
			   theReplyID.equals("favorites")  ||
			   theReplyID.equals("collection")){
			     return true;
		      }
		}
		if (theReplyServiceType.equals("tidal")) {
			if (theReplyID.equals("new")
				||theReplyID.equals("rising")
				||theReplyID.equals("playlists")
				||theReplyID.equals("my")
				||aReply.getId().get(1).equals("genre")) {
				return true;
			}
		}
		if (theReplyServiceType.equals("palco")) {
			if (theReplyID.equals("index") ||
					(aReply.getId().get(1).equals("listing") &&theReplyID.contains("genre."))) {
				if (theReplyID.contains("genre.")) {
					String theEndGenre = theReplyID.replace("genre.", "");
					if(theEndGenre.contains(".")){
						return false;
					}
				}
				return true; 
			} 
		}
		if (theReplyServiceType.equals("deezer") && theReplyDataType.equals("genre"))  {
			CustomAppLog.Log("e",TAG22,"isReplyEligibleForSegmentedNavigation DEEZER GENRE DETECTED");  
			return true;
		}
	    CustomAppLog.Log("e",TAG22,"isReplyEligibleForSegmentedNavigation FALSE");
		return false;
	}

	/**
	 * Recognises sub-page replies that fill sections of an existing segmented view, usually the
	 * parent id with a suffix. In the "palco" test && binds tighter than ||, so "genre." counts
	 * only together with ".highlights", ".top" or ".states"; "genre.rock.top" matches, while
	 * "genre.rock" does not.
	 */
	Boolean isReplyToUpdateSegmentedNavigation(AirableReply aReply) {
		String theReplyServiceType = aReply.getId().get(0);
		String theReplyDataType = aReply.getId().get(1);
		String theReplyID= aReply.getId().get(2);
		CustomAppLog.Log("i",TAG22,"++++++++++++++++++++++++++++++++++++++++++++++++");
		CustomAppLog.Log("i",TAG22,"isReplyToUpdateSegmentedNavigation: theReplyServiceType: "+theReplyServiceType);  
		CustomAppLog.Log("i",TAG22,"isReplyToUpdateSegmentedNavigation: theReplyDataType: "+theReplyDataType);
		CustomAppLog.Log("i",TAG22,"isReplyToUpdateSegmentedNavigation: theReplyID: "+theReplyID);
		
		if (theReplyServiceType.equals("deezer")) {
					if (theReplyID.contains("charts.")
							||
							theReplyID.contains("listen.")
							||
							theReplyID.contains("library.")
							) {
						 CustomAppLog.Log("i",TAG22,"---> isReplyToUpdateSegmentedNavigation FOR DEEZER: theReplyID: "+theReplyID);
						 return true;
					}
		}
		if (theReplyServiceType.equals("qobuz")) {
			 if (theReplyID.contains("discover.all.") ||
			theReplyID.contains("genre.") ||
			theReplyID.contains("favorites.") ||
			theReplyID.contains("collection.")) {
				return true;
			}
		}
		if (theReplyServiceType.equals("tidal")) {
			if (theReplyID.contains("new.")
				||theReplyID.contains("rising.")
				||theReplyID.equals("playlists.moods")
				||theReplyID.equals("playlists.new")
				||theReplyID.equals("playlists.recommended")
				||theReplyID.contains("my.")
				||theReplyID.contains("genre.")) {
				return true;
			}
		}
		if (theReplyServiceType.equals("palco")) {
			if (theReplyID.equals("highlights")
			||theReplyID.equals("artists") ||
			theReplyID.equals("genres.all")||theReplyID.equals("genres.top")||
			theReplyID.contains("genre.")&&(theReplyID.contains(".highlights") || 
			theReplyID.contains(".top")||theReplyID.contains(".states"))) {
				return true;
			}
		}
		if (theReplyServiceType.equals("deezer") && (theReplyDataType.equals("genre")|| theReplyID.contains("genre."))) {
			CustomAppLog.Log("e",TAG22,"isReplyToUpdateSegmentedNavigation DEEZER GENRE DETECTED");  
			return true;
		} 
	    CustomAppLog.Log("e",TAG22,"isReplyToUpdateSegmentedNavigation FALSE");
		return false;
	}

	/**
	 * Because && binds tighter than ||, the second test accepts "deezer" programs and every reply
	 * whose data type is "genre", whatever its service.
	 */
	Boolean isReplyTypeMusicServiceListing(AirableReply aReply ) {
		String theReplyServiceType = aReply.getId().get(0);
		String theReplyDataType = aReply.getId().get(1);
		
		if (theReplyServiceType.equals("tidal") && theReplyDataType.equals("genre")) {
			return true;
		}else if(theReplyServiceType.equals("deezer") && theReplyDataType.equals("program")
				|| theReplyDataType.equals("genre")) {
			CustomAppLog.Log("i",TAG22,"isReplyTypeMusicServiceListing For Deezer: theDataType: "+theReplyDataType);
			return true;
		} 
		 
	    CustomAppLog.Log("e",TAG22,"isReplyTypeMusicServiceListing FALSE");
		return false;
	}

	/**
	 * True for artist sub-listings ("artist." in the resource) of the four music services, and for
	 * "deezer" programs whose resource contains "artist". onDynamicResponse uses it to refresh the
	 * album adapter.
	 */
	Boolean isReplyToUpdateArtistContent(AirableReply aReply){
		String theReplyServiceType = aReply.getId().get(0);
		String theReplyDataType = aReply.getId().get(1);
		String theReplyID= aReply.getId().get(2);
		if ((theReplyServiceType.equals("tidal")||theReplyServiceType.equals("deezer")
				||theReplyServiceType.equals("qobuz")||theReplyServiceType.equals("palco"))
				&& theReplyDataType.equals("listing") && theReplyID.contains("artist.")) {
			return true;
		}else if (theReplyServiceType.equals("deezer") &&
				theReplyDataType.equals("program") && theReplyID.contains("artist")) {
			return true;
		}
		return false;
	}

	/**
	 * Reads the main list's own layout manager. For the grid layout set for programs this value no
	 * longer comes from the list's current manager.
	 */
	private int getLastVisibleItemPosition() {
		return mLinearLayoutManager.findLastVisibleItemPosition();
	}

	@Override
	public void onNavigationItemClickMusicOnThisPhone() {
		// Index 1 of the actions_links array is the target here. The playlists and network items
		// below read indices 2 and 3.
		Uri finalUri = Uri.parse((mResources.getStringArray(R.array.actions_links))[1]);
		((SkideevActivity) mActivity).updateContent(finalUri);
		CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
	}
	
	@Override
	public void onNavigationItemClickMusicOnNetwork() {
		Uri finalUri = Uri.parse((mResources.getStringArray(R.array.actions_links))[3]);
		((SkideevActivity) mActivity).updateContent(finalUri);
		CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
	}

	@Override
	public void onNavigationItemClickPlayLists() {
		Uri finalUri = Uri.parse((mResources.getStringArray(R.array.actions_links))[2]);
		((SkideevActivity) mActivity).updateContent(finalUri);
		((SkideevActivity) mActivity).isUserClickOnPlaylistField = false;
		CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog();
	}

	@Override
	public void onNavigationItemClickSpotify() {
		// Falls back to getActivity when the fragment has not been attached yet. The launch is
		// posted to the UI thread because startActivity and toasts run there.
		if (mActivity == null) {
			mActivity = this.getActivity();
		}
		mActivity.runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	 launchExternalApp(mActivity, "com.spotify.music");
		     }
		});
	}

	@Override
	public void onNavigationItemClickNapster() {
		if (mActivity == null) {
			mActivity = this.getActivity();
		}
		mActivity.runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	 launchExternalApp(mActivity, mActivity.getString(R.string.music_service_napster_link));
		     }
		});
	}

	@Override
	public void onNavigationItemClickDarFm() {
		if (mActivity == null) {
			mActivity = this.getActivity();
		}
		mActivity.runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	 	launchExternalApp(mActivity, mActivity.getString(R.string.music_service_darfm_link));
		     }
		});
	}

	@Override
	public void onNavigationItemClickRhapsody() {
		if (mActivity == null) {
			mActivity = this.getActivity();
		}
		mActivity.runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	 	launchExternalApp(mActivity, mActivity.getString(R.string.music_service_rhapsody_link));
		     }
		});
	}

	@Override
	public void onNavigationItemClickRecochoku() {
		if (mActivity == null) {
			mActivity = this.getActivity();
		}
		mActivity.runOnUiThread(new Runnable() {
		     @Override
		     public void run() {
		    	 	launchExternalApp(mActivity, mActivity.getString(R.string.music_service_recochoku_link));
		     }
		});
	}

	/**
	 * Repeats the last request URL known to AirableRequestManager under the current tag, so the
	 * screen that needed authorisation is loaded again.
	 */
	@Override
	public void onAuthorizationSuccess() {
		String theLastURL = AirableRequestManager.getmLastRequestURL();
		AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity)
				.mCurrentContentFragmentTag, theLastURL, true,null);
	}

	@Override
	public void onConnectionException(String e) {
		CustomAppLog.Log("i", TAG18, "onConnectionException: is IN Root: "+((SkideevActivity)mActivity).ismSkideevActivityContentRoot());
		CustomAppLog.Log("e", TAG18, "onConnectionException: "+ e);  
		if (!((SkideevActivity)mActivity).ismSkideevActivityContentRoot()) {
			createMessagePopUp("internet.connection.problem", mResources.getString(R.string.airable_action_pop_up_error_fullplayer));  
		}
	}

	/**
	 * Starts the installed app for the package. Otherwise it opens the store listing through the
	 * market scheme, and falls back to the store's web page when no app handles that scheme. Only
	 * the first fallback is caught.
	 */
	protected void launchApp(String aPackageName){
		Intent appIntent = mActivity.getPackageManager().getLaunchIntentForPackage(aPackageName);

		if (appIntent != null) {
		    try {
		    	startActivity(appIntent);
		    } catch (ActivityNotFoundException e) {
		        Toast.makeText(((SkideevActivity) mActivity).getmContext(), "app_not_found", Toast.LENGTH_SHORT).show();
		    }
		} else {
		    try {
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aPackageName)));
		    } catch (ActivityNotFoundException e) {
		    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + aPackageName)));
		    }
		}
	}
	
	/**
	 * Same launch order as launchApp, but wrapped in an outer catch so any failure, including the
	 * last fallback, is only logged. The package manager is taken from mActivity.
	 */
	protected void launchExternalApp(Activity anActivity, String aPackageName){
		try {
			CustomAppLog.Log("i", TAG, "CALLING launchExternalApp");
			Intent appIntent = mActivity.getPackageManager().getLaunchIntentForPackage(aPackageName);
		
			if (appIntent != null) {
			    try {
			    	startActivity(appIntent);
			    } catch (ActivityNotFoundException e) {
			        Toast.makeText(((SkideevActivity) mActivity).getmContext(), "app_not_found", Toast.LENGTH_SHORT).show();
			    }
			} else {
			    try {
			    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aPackageName)));
			    } catch (ActivityNotFoundException e) {
			    	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + aPackageName)));
			    }
			}
		}catch (Exception e) {
			CustomAppLog.Log("e", TAG, "launchExternalApp Exception: "+e);
		}
	}

	 /**
	  * Makes this fragment the activity's back handler. It does nothing before attachment, when
	  * mActivity is still null.
	  */
	 public void settingAirableBackListner()
		{
		 if (mActivity != null) {
			 ((SkideevActivity)mActivity).SetAirableBackListener(this);
		   }
		}

	 /**
	  * Restarts the image rotation for flow items when a listing is shown again. It runs only when
	  * the adapter holds a flow item.
	  */
	 private void settingDeezerFlowImagesListener()
		{
		 if ((mListingAdapter != null) &&  mListingAdapter.hasDeezerFlowItem() ) {
			 CustomAppLog.Log("e", "Airable_back_pressed","----> settingDeezerFlowImagesListener");
			 mListingAdapter.setDeezerFlowImagesListener(); 
			 mListingAdapter.changeDisplayedDeezerFlowImage();
		}
		}
		
	@Override
	public void onAirableBackPressed() {
		CustomAppLog.Log("i",TAG1,"onAirableBackPressed");
		if (((SkideevActivity) mActivity)
				.ismSkideevActivityContentRoot()) {
			if (((SkideevActivity) mActivity).mSideDrawer.isActionsShown()) {
				((SkideevActivity) mActivity).mSideDrawer.showContent();
			} else {
				((SkideevActivity) mActivity).mSideDrawer.showActions();
			}
		} else { 
			AirableRequestManager.cancelRequestForDisplayDeezerFlowImage();
			
			try { 
				  if (AirableRequestManager.getActionPerformedList().size() > 0) {
					  CustomAppLog.Log("i",TAG1,"onAirableBackPressed with Reload ");
			    	 comeBackMode(false,true); 
			    }else {
			    	 CustomAppLog.Log("i",TAG1,"onAirableBackPressed without reload");
			    	 comeBackMode(false,false);
			    } 
			} catch (Exception e) {
				CustomAppLog.Log("e", TAG, "Exception on comeBackMode :"+e.getMessage());
				CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog(); 
			}
		}
	}

	/**
	 * Pops the top browser screen. The top fragment is removed from both parallel stacks. The
	 * fragment below gets its state and static listeners back, and the toolbar is set from its
	 * flags. Depending on that fragment's reply, it is then refreshed, skipped past when it is a
	 * login page, reloaded for performed actions, or pending requests are cancelled.
	 */
	public void comeBackMode(boolean isComingFromRoot,boolean reload){
		CustomAppLog.Log("e",TAG1,"comeBackMode **************************************************************");
		  SkideevActivity.State currentAirableState = ((SkideevActivity) mActivity).mAirableBrowsingState;
		  FragmentManager currentFragmentManager;
          currentFragmentManager = ((SkideevActivity) mActivity).getSupportFragmentManager();

		  AirableFragment theAirableFragmentToBeShown;
		 
		  FragmentTransaction theCurrentFragmentTransaction;
		
		  String theCurrentFragmentTag = currentAirableState.contentBrowserStack.get((currentAirableState.contentBrowserStack.size() - 1));
		  String tagInitial = TAG+"_home";
		  theCurrentFragmentTransaction = currentFragmentManager.beginTransaction();
		  
		  CustomAppLog.Log("i",TAG1,"ComeBackMode tagInitial " + tagInitial);
		  CustomAppLog.Log("i",TAG1,"ComeBackMode TAG "+ theCurrentFragmentTag);
		  
		  int theStackCount = currentFragmentManager.getBackStackEntryCount();
		  
		  // The home tag or an empty fragment back stack means there is nothing to pop, so back
		  // acts on the side drawer as it does at the root.
		  if (theCurrentFragmentTag.equals(tagInitial) || theStackCount == 0) {
			  
			  CustomAppLog.Log("i",TAG1,"Come Back to Root of Airable");
			  
			  if (((SkideevActivity) mActivity).mSideDrawer.isActionsShown()) {
				  ((SkideevActivity) mActivity).mSideDrawer.showContent();
				}else {
					((SkideevActivity) mActivity).mSideDrawer.showActions(); 
				}
			  
		  }else { 
			  Fragment theCurrentFragment = ((SkideevActivity) mActivity).getSupportFragmentManager().findFragmentByTag(theCurrentFragmentTag);
				
          CustomAppLog.Log("e","fragments_list","*******************************************************************");
		  CustomAppLog.Log("i","fragments_list","The FragmentManager backSTackEntryCount: "+currentFragmentManager.getBackStackEntryCount());   
		  CustomAppLog.Log("i","fragments_list","The FragmentManager Fragments size: "+currentFragmentManager.getFragments().size());
		
		  for (int i = 0; i < currentFragmentManager.getFragments().size(); i++) {
			  if (currentFragmentManager.getFragments().get(i) != null) {
				  CustomAppLog.Log("i","fragments_list","FRAGMENT TAG: "+i+" is: "+currentFragmentManager.getFragments().get(i).getTag());
			  }
		  }
		  
		    CustomAppLog.Log("i",TAG1,"Removing Fragment: "+theCurrentFragmentTag);
			if (theCurrentFragment != null) {
				theCurrentFragmentTransaction.remove(theCurrentFragment);
			}
			// The data entry is removed before the tag, both at the index of the current top. With
			// stacks holding home, F2 and F3, index 2 is removed from both and F2 at index 1
			// becomes the top. The removed data is kept so its reply can be checked further down.
			int contentListingBackStackSize = ((SkideevActivity) mActivity).mAirableBrowsingState.contentBrowserStack.size();
			AirableFragmentData theAirableFragmentDataToBeRemoved = ((SkideevActivity) mActivity).mAirableBrowsingState.getFragmentDataFromStack(contentListingBackStackSize-1);
			
			((SkideevActivity) mActivity).mAirableBrowsingState.removeFragmentDataFromStack(contentListingBackStackSize-1);
			CustomAppLog.Log("i",TAG14,"AirableFragmentDataStack size after remove"+((SkideevActivity) mActivity).mAirableBrowsingState.AirableFragmentDataStack.size());
			currentAirableState.contentBrowserStack.remove(currentAirableState.contentBrowserStack.size() - 1);
			CustomAppLog.Log("i",TAG14,"contentBrowserStack size after remove"+((SkideevActivity) mActivity).mAirableBrowsingState.contentBrowserStack.size());

			String newCurrentFragmentTag = currentAirableState.contentBrowserStack.get((currentAirableState.contentBrowserStack.size() - 1));
			AirableFragmentData theAirableFragmentDataToBeShown = currentAirableState.getFragmentDataFromStack(currentAirableState.contentBrowserStack.size() - 1);
			CustomAppLog.Log("i",TAG1,"Showing Fragment: "+newCurrentFragmentTag);

			// When only the home tag remains, the activity rebuilds home from AIRABLE_URI and this
			// method returns at once.
			if (newCurrentFragmentTag.equals(TAG+"_home")) {
				CustomAppLog.Log("i",TAG1,"Reload Airable Home");
				((SkideevActivity) mActivity).updateContent(AIRABLE_URI);
				return;
			}
			
			// The revealed fragment is restored from its saved data when both exist. It then takes
			// over the static request and redirection listeners, which until now pointed at the
			// fragment being removed.
			theAirableFragmentToBeShown = (AirableFragment)((SkideevActivity) mActivity).getSupportFragmentManager().findFragmentByTag(newCurrentFragmentTag);
			if ((theAirableFragmentToBeShown != null) && (theAirableFragmentDataToBeShown !=null)) {
				theAirableFragmentDataToBeShown.updateAirableFragmentData(theAirableFragmentToBeShown); 
			}
			theCurrentFragmentTransaction.show(theAirableFragmentToBeShown);
			theAirableFragmentToBeShown.settingAirableBackListner();
			theAirableFragmentToBeShown.settingDeezerFlowImagesListener(); 
			AirableRequestManager.setListener(theAirableFragmentToBeShown);
			AirableRequestManager.setStreamRedirectionListener(theAirableFragmentToBeShown);
			((SkideevActivity) mActivity).setmCurrentContentFragmentTag(newCurrentFragmentTag);
			((SkideevActivity) mActivity).setmCurrentFragment(theAirableFragmentToBeShown);
			
			if ((theAirableFragmentToBeShown.getAirableReply() != null )&&
					(theAirableFragmentToBeShown.getAirableReply().getTitle() !=null )) {
				((SkideevActivity) mActivity).mContentTitle.setText(theAirableFragmentToBeShown.getAirableReply().getTitle()); 
			}
			
            if (theAirableFragmentToBeShown.getHaveSearchButton()) {  
            	((SkideevActivity) mActivity).setSearchIconVisible(3,true);
			}else {    
				((SkideevActivity) mActivity).setSearchIconVisible(4,false); 
			}
            
    		if (theAirableFragmentToBeShown.didShowHomeButton()) {
    			((SkideevActivity) mActivity).setHomeButtonVisible(3,true);
    		}else {
    			((SkideevActivity) mActivity).setHomeButtonVisible(4,false);   
    		}

    		// The favorite icons follow the revealed fragment's own actions. Without actions all
    		// three icons are hidden.
    		if (theAirableFragmentToBeShown.getAirableReply().getActions() != null) {
    			 updateFavoriteIcon(theAirableFragmentToBeShown.getAirableReply());
    		}else{
    			((SkideevActivity)mActivity).setAirableMoreOverIconVisible(false); 
    			((SkideevActivity)mActivity).setAirableFavoriteAddIconVisible(false);
    			((SkideevActivity)mActivity).setAirableFavoriteRemoveIconVisible(false);   
    		}
    	   
			// The transaction holding the remove and the show is committed first. The back stack
			// entry added when the removed fragment was pushed is then popped.
			theCurrentFragmentTransaction.commit();
			
			currentFragmentManager.popBackStack();
			CustomAllPlayApplication.getPlayerManager().dismissProgressLoaderDialog(); 
			
			CustomAppLog.Log("i", TAG18, "theAirableFragment ID: "+theAirableFragmentToBeShown.getAirableReply().getId().toString());
			
			if (theAirableFragmentToBeShown.getAirableListingAdapter() != null) {
				CustomAppLog.Log("i", TAG18, "theAirableFragment.mListingAdapter count: "+theAirableFragmentToBeShown.getAirableListingAdapter().getItemCount()); 
			}else {
				CustomAppLog.Log("i", TAG18, "theAirableFragment.mListingAdapter null"); 
			}
			
			 // Returning to a radio or feed favorites list from a screen that was not itself a
			 // favorites list reloads it. The flag set on the revealed fragment routes the reply
			 // to the favorites branch of onDynamicResponse. The request carries the tag made
			 // current just above.
			 if(((theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("airable.radios") == true)
					 || (theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("airable.feeds") == true))&&
					 (theAirableFragmentToBeShown.getAirableReply().getId().get(2).equals("favorites") == true) &&
					 !theAirableFragmentDataToBeRemoved.getmReply().getId().get(2).equals("favorites")
					) { 
		      	 theAirableFragmentToBeShown.setFavoritesListUpdated(true);
		    	 AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag, 
							  theAirableFragmentToBeShown.getAirableReply().getUrl(), true,mReply); 
		    	 CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
			  }else if (((theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("tidal") == true)
					 || (theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("deezer") == true)
					 || (theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("qobuz") == true) ) &&
					 (theAirableFragmentToBeShown.getAirableReply().getId().get(2).equals("login") == true) 
					 ) {
				 		CustomAppLog.Log("i", TAG18, "Back pressed because login page ");
					    onAirableBackPressed();
			  }
			  else if (reload && ((doReloadInSegmentedView(theAirableFragmentToBeShown.getAirableReply())||
			  (doReloadInListingView(theAirableFragmentToBeShown.getAirableReply() ))))
				    		) {
				ArrayList<String> thePerformedActionList = AirableRequestManager.getActionPerformedList();
				
				// For "qobuz" playlists, the first matching action reloads the whole list and is
				// removed from the recorded actions.
				if ((theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("qobuz") == true)
					 && (theAirableFragmentToBeShown.getAirableReply().getId().get(2).equals("playlists") == true) 
					){ 
					  CustomAppLog.Log("i", TAG18, "--> Do Reload qobuz"); 
					  for (int i = 0; i < thePerformedActionList.size(); i++) {
						  CustomAppLog.Log("i", TAG18, "thePerformedActionList _ "+(i)+" :"+thePerformedActionList.get(i));
							if (theAirableFragmentToBeShown.getAirableReply().getId().get(2).contains(thePerformedActionList.get(i))) {
								CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
								AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag,	
										theAirableFragmentToBeShown.getAirableReply().getUrl(), true,theAirableFragmentToBeShown.getAirableReply());
								thePerformedActionList.remove(i);
								break;  
							}
						}	 
			    }else if ((theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("tidal") == true)
						 ||(theAirableFragmentToBeShown.getAirableReply().getId().get(0).equals("qobuz") == true) ) {
					CustomAppLog.Log("i", TAG18, "--> Do Reload tidal , qobuz: "+theAirableFragmentToBeShown.getAirableReply().getId().toString()); 
					 // A listing adapter with a reloadable listing is reloaded once, on the first
					 // matching action. Unlike the playlists case, the matched action stays
					 // recorded.
					 if ((theAirableFragmentToBeShown.getAirableListingAdapter() != null) && doReloadInListingView(theAirableFragmentToBeShown.getAirableReply())) {
					   for (int i = 0; i < thePerformedActionList.size(); i++) {
						   CustomAppLog.Log("i", TAG18, "thePerformedActionList _ "+(i)+" :"+thePerformedActionList.get(i));
							if (theAirableFragmentToBeShown.getAirableReply().getId().get(2).contains(thePerformedActionList.get(i))) {
								String URL = theAirableFragmentToBeShown.getAirableReply().getUrl();
								   CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
								   AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag,URL, 
							    			true,theAirableFragmentToBeShown.getAirableReply());  
								   break;
							}
						}
					}else{
						  // In a segmented view each section entry is reloaded through its own URL
						  // when its resource contains a recorded action. The matched action is
						  // removed, so one action reloads at most one section.
						  for (int i = 0; i < theAirableFragmentToBeShown.getAirableReply().getContent().getEntries().size(); i++) {
							   String theReplyId =theAirableFragmentToBeShown.getAirableReply().getContent().getEntries().get(i).getId().get(2);
							    CustomAppLog.Log("i", TAG18, "theReplyId ID: "+theReplyId);
							   for (int j = 0; j < thePerformedActionList.size(); j++) {
							   if (theReplyId.contains(thePerformedActionList.get(j))){
								   String theRequestURL = theAirableFragmentToBeShown.getAirableReply().getContent().getEntries().get(i).getUrl();
								   CustomAllPlayApplication.getPlayerManager().showProgressLoaderDialog();
								   AirableRequestManager.dynamicRequest(((SkideevActivity) mActivity).mCurrentContentFragmentTag,theRequestURL, true,null);
								   thePerformedActionList.remove(j);
								   break;
								}
							} 
					   }
					 } 
			    }
				}else { 
					// When no case applies, any pending request is cancelled, so replies meant for
					// the removed screen do not arrive at the revealed one.
					AirableRequestManager.cancelRequest();
				}
		  }
	}

	/**
	 * Segmented screens that are reloaded after actions: the "tidal" "my" page and the "qobuz"
	 * "favorites" page.
	 */
	private boolean doReloadInSegmentedView(AirableReply aReply) {
		String theReplyServiceType = aReply.getId().get(0);
		String theReplyID= aReply.getId().get(2);
		if ((theReplyServiceType.equals("tidal") == true)
				&& (theReplyID.equals("my") == true) ) {
					CustomAppLog.Log("i", TAG18, "doReloadInSegmentedView Tidal");
					return true;
		}else if ((theReplyServiceType.equals("qobuz") == true)
				&& (theReplyID.equals("favorites") == true)){
					CustomAppLog.Log("i", TAG18, "doReloadInSegmentedView Qobuz");
					return true;
		}
		return false;
	}

	/**
	 * Listings reloaded after actions: "qobuz" playlists and favorites sub-lists, and "tidal"
	 * "my." sub-lists. comeBackMode uses this both to choose whether to reload and to choose
	 * between a whole-list and a per-section reload.
	 */
	private boolean doReloadInListingView(AirableReply aReply) {
		String  theServiceName = aReply.getId().get(0);
		String  theServiceAction= aReply.getId().get(2);
		
		if ((theServiceName.equals("qobuz"))
				&& (theServiceAction.equals("playlists")|| theServiceAction.contains("favorites."))) {
					CustomAppLog.Log("i", TAG18, "doReloadInListingView Qobuz");
					return true;
		}else if (theServiceName.equals("tidal")
				&& ( theServiceAction.contains("my.") == true)){
					CustomAppLog.Log("i", TAG18, "doReloadInListingView Tidal");
					return true;
		}
		return false;
	}
	
	/**
	 * Each show method below toggles one view between VISIBLE and GONE and nothing else. Callers
	 * hide the competing views themselves, as the render paths do, for example listing against
	 * segmented view.
	 */
	public void showNoItemFound(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showNoItemFound GONE");
			mEmptyListView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showNoItemFound Visible");
			mEmptyListView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showUnknownResponse(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showUnknownResponse GONE");
			mUnknowResponseView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showUnknownResponse Visible");
			mUnknowResponseView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showLoginForm(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showForm GONE");
			mFormLayout.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showForm Visible");
			mFormLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public void showSearchForm(boolean aBoolean) {
			if (aBoolean == false) {
				CustomAppLog.Log("e", TAG4, "SearchView GONE");
				mSearchViewLayout.setVisibility(View.GONE);
			} else {
				CustomAppLog.Log("i", TAG4, "SearchView Visible");
				mSearchViewLayout.setVisibility(View.VISIBLE);
			}
	}	
	
  public void showSearchLoader(boolean aBoolean) {
		  if (aBoolean == false) {
				CustomAppLog.Log("e", TAG4, "SearchView GONE");
				mSearchLoader.setVisibility(View.GONE);
			} else {
				CustomAppLog.Log("i", TAG4, "SearchView Visible");
				mSearchLoader.setVisibility(View.VISIBLE);
			}
	}	 
  
  public void showSearchResultTitle(boolean aBoolean) {
	  if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "SearchResultTitle GONE");
			mSearchResultTitle.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "SearchResultTitle Visible");
			mSearchResultTitle.setVisibility(View.VISIBLE);
		}
}	 
  
 public void showSearchNoEntriesMsg(boolean aBoolean) {
	  if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "SearchView GONE");
			mSearchNoEntriesMsg.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "SearchView Visible");
			mSearchNoEntriesMsg.setVisibility(View.VISIBLE);
		}
 }	

 public void showSearchTab(boolean aBoolean) {
	  if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "mSearchTab GONE");
			mSearchTab.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "mSearchTab Visible");
			mSearchTab.setVisibility(View.VISIBLE);
		}
 }	
 
public void showSearchRecyclerView(boolean aBoolean) {
	  if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "mSearchTab GONE");
			mSearchRecyclerView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "mSearchTab Visible");
			mSearchRecyclerView.setVisibility(View.VISIBLE);
		}
} 
	 
	public void showRecyclerView(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showRecyclerView GONE");
			mRecyclerView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showRecyclerView Visible");
			mRecyclerView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showMusicServiceRecyclerView(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showRecyclerView GONE");
			mMusicServicesRecyclerView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showRecyclerView Visible");
			mMusicServicesRecyclerView.setVisibility(View.VISIBLE); 
		}
	}

	public void showAlbumRecyclerView(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showRecyclerView GONE");
			mAlbumRecyclerView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showRecyclerView Visible");
			mAlbumRecyclerView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showRadio(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showRadio GONE");
			mRadioView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showRadio Visible");
			mRadioView.setVisibility(View.VISIBLE);
		}
	}
  
	public void showNullContentRadio(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showRadio GONE");
			mRadioNullContentView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showRadio Visible");
			mRadioNullContentView.setVisibility(View.VISIBLE);
		}
	} 
	
	public void showDescriptionView(boolean aBoolean) {
		if (aBoolean == false) {
			CustomAppLog.Log("e", TAG4, "showRadio GONE");
			mDescriptionView.setVisibility(View.GONE);
		} else {
			CustomAppLog.Log("i", TAG4, "showRadio Visible");
			mDescriptionView.setVisibility(View.VISIBLE);
		}
	}
	
	public void showLoader(boolean aBoolean) {
	}
	
	/**
	 * Loads the image through the shared loader with this fragment's options. On success it shows
	 * the bitmap and puts a copy blurred by BlurBuilder in the background view. On failure both
	 * views get the default drawables.
	 */
	private void loadRadioImage(String aRadioXXLImageURL,  final ImageView aRadioImageView,final ImageView aRadioBackroundImageView) {
		
		mImageLoader.loadImage(aRadioXXLImageURL, mOptions, new ImageLoadingListener() {
		    @Override
		    public void onLoadingStarted(String imageUri, View view) { 
		    }

		    @Override
		    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		    	CustomAppLog.Log("i",TAG5,"loadRadioImage : Failed ");
		    	aRadioImageView.setImageResource(R.drawable.no_album_cover_default);
		    	aRadioBackroundImageView.setImageResource(R.drawable.nothing_playing_cover);    	
		    }

		    @Override
		    public void onLoadingComplete(String imageUri, View view,
		                                  Bitmap loadedImage) {
		    	CustomAppLog.Log("i",TAG5,"loadRadioImage : Complete ");
		    	aRadioImageView.setImageBitmap(loadedImage);
		    	Bitmap theImage=BlurBuilder.blur(mActivity, loadedImage);
		    	aRadioBackroundImageView.setImageBitmap(theImage);
		    }
		    
			@Override
		    public void onLoadingCancelled(String imageUri, View view) {
		    }
		});
	} 
	
	@Override
	public void taskCompletionResult() {
		CustomAppLog.Log("i",TAG5,"blur function Completed  showLoader(false) ");
		showLoader(false); 
	}

	@Override
	public void blurTaskCompleted() {
		CustomAppLog.Log("i",TAG5,"blurAsyncTask Completed  showLoader(false) ");	
		showLoader(false);
	}
 
	public RecyclerView getSearchRecyclerView() {
		return mSearchRecyclerView;
	}

	public static String getTAG() {
		return TAG;
	}

	public void setPaginationRequested(Boolean isPaginationRequested) {
		this.isPaginationRequested = isPaginationRequested;
	}
	
	public Boolean getIsReplyToUpdateUI() {
		return isReplyToUpdateUI;
	}

	/**
	 * Must be set before sending the request whose reply should only refresh the current item.
	 * onDynamicResponse clears it after handling such a reply.
	 */
	public void setIsReplyToUpdateUI(Boolean isReplyToUpdateUI) {
		this.isReplyToUpdateUI = isReplyToUpdateUI;
	}

	public String getSearchURL() {
		return mSearchURL;
	}

	public void setSearchURL(String aSearchURL) {
		this.mSearchURL = aSearchURL;
	}

	public Boolean getHaveSearchButton() {
		return haveSearchButton;
	}

	public void setHaveSearchButton(Boolean haveSearchButton) {
		this.haveSearchButton = haveSearchButton;
	}

	public LinearLayoutManager getLinearLayoutManager() {
		return mLinearLayoutManager;
	}

	public void setLinearLayoutManager(LinearLayoutManager mLinearLayoutManager) {
		this.mLinearLayoutManager = mLinearLayoutManager;
	}
	
	public AirableMusicServiceParentAdapter getMusicServiceParentAdapter() {
		return mMusicServiceParentAdapter;
	}
	
	public void setMusicServiceParentAdapter(
			AirableMusicServiceParentAdapter mMusicServiceParentAdapter) {
		this.mMusicServiceParentAdapter = mMusicServiceParentAdapter;
	}
	
	public AirableListingAdapter getAirableListingAdapter() {
		return mListingAdapter;
	}

	public void setAirableListingAdapter(AirableListingAdapter mListingAdapter) {
		this.mListingAdapter = mListingAdapter;
	}
	
	public AirableSearchAdapter getSearchAdapter() {
		return mSearchAdapter;
	}

	public void setSearchAdapter(AirableSearchAdapter mSearchAdapter) {
		this.mSearchAdapter = mSearchAdapter;
	}
	
	public AirableRadioAdapter getRadioAdapter() {
		return mRadioAdapter;
	}

	public void setRadioAdapter(AirableRadioAdapter mRadioAdapter) {
		this.mRadioAdapter = mRadioAdapter;
	}

	public AirableAlbumAdapter getAlbumAdapter() {
		return mAlbumAdapter;
	}

	public void setAlbumAdapter(AirableAlbumAdapter mAlbumAdapter) {
		this.mAlbumAdapter = mAlbumAdapter;
	}
	
	public AirableReply getAirableReply() {
		return mReply;
	}

	public void setAirableReply(AirableReply mReply) {
		this.mReply = mReply;
	}

	public Boolean getRootFlag() {
		return mRootFlag;
	}

	public void setRootFlag(Boolean mRootFlag) {
		this.mRootFlag = mRootFlag;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String aTitle) {
		this.mTitle = aTitle;
	}

	public Boolean getPaginationRequested() {
		return isPaginationRequested;
	}

	public Boolean getIsReplyPopUp() {
		return isReplyPopUp;
	}

	/**
	 * Must be set before requesting the item whose reply should open the actions popup. The popup
	 * branches of onDynamicResponse reset it.
	 */
	public void setIsReplyPopUp(Boolean aBoolean) {
		this.isReplyPopUp = aBoolean;
	}

	public Boolean getFavoritesListUpdated() {
		return isFavoritesListUpdateRequest;
	}

	/**
	 * comeBackMode sets this on the fragment it reveals before requesting the favorites list
	 * again. onDynamicResponse resets it once the list has been replaced.
	 */
	public void setFavoritesListUpdated(Boolean aBoolean) {
		this.isFavoritesListUpdateRequest = aBoolean;
	}

	public SearchView getSearchView() {
		return mSearchView;
	}
}
