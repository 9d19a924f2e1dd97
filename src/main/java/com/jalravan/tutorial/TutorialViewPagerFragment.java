/*
 * Shows one tutorial page. newInstance copies a TutorialPageItem's title, descriptions and image
 * id into the fragment's arguments bundle. onCreateView then inflates the page layout and fills
 * the title, top and bottom text views and the image from that bundle. The data is kept in
 * arguments rather than fields so that a fragment the framework recreates through the no-argument
 * constructor still has its page contents.
 */
package com.jalravan.tutorial;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

public class TutorialViewPagerFragment extends Fragment {

	Activity mActivity;

	private static final String TUTORIAL_IMAGE_RESOURCES_KEY = "Tutorial_Image_Resources";
	private static final String TUTORIAL_TITLE_KEY = "Tutorial_Title";
	private static final String TUTORIAL_TOP_MESSAGE_KEY = "Tutorial_Top_Message";
	private static final String TUTORIAL_MIDDLE_MESSAGE_KEY = "Tutorial_Middle_Message";
	private static final String TUTORIAL_BOTTOM_MESSAGE_KEY = "Tutorial_Bottom_Message";


	/**
	 * The framework uses this constructor when it recreates the fragment; only the arguments
	 * bundle carries page data across that.
	 */
	public TutorialViewPagerFragment() {

	}

	@SuppressLint("ValidFragment")
	public TutorialViewPagerFragment(Activity activity) {
		mActivity = activity;
	}

	public static TutorialViewPagerFragment newInstance(Activity activity,TutorialPageItem tutorialPageItem) {
		TutorialViewPagerFragment fragment = new TutorialViewPagerFragment(activity);

		Bundle bundle = new Bundle();
		bundle.putString(TUTORIAL_TITLE_KEY, tutorialPageItem.getmTitle());
		bundle.putString(TUTORIAL_TOP_MESSAGE_KEY, tutorialPageItem.getmTopDescription());
		bundle.putString(TUTORIAL_MIDDLE_MESSAGE_KEY, tutorialPageItem.getmMiddleDescription());
		bundle.putString(TUTORIAL_BOTTOM_MESSAGE_KEY, tutorialPageItem.getmBottomDescription());
		// The bundle keys are the private constants above, and onCreateView must read with the
		// same keys.
		bundle.putInt(TUTORIAL_IMAGE_RESOURCES_KEY, tutorialPageItem.getmTutorialImageRessource());
		fragment.setArguments(bundle);

		return fragment;
		}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.skideev_tutorial_view_pager_fragment, container, false);

		TextView TitleTV =(TextView)view.findViewById(R.id.TutorialTitleTextView);
		TextView TopMessageTV =(TextView)view.findViewById(R.id.TutorialTopDescriptionTextView);
		TextView bottomMessageTV =(TextView)view.findViewById(R.id.TutorialBottomMessageTextView);
		ImageView tutorialImageView =(ImageView)view.findViewById(R.id.TutorialImageView);

		String title = getArguments().getString(TUTORIAL_TITLE_KEY);
		String topMessage = getArguments().getString(TUTORIAL_TOP_MESSAGE_KEY);
		String bottomMessage = getArguments().getString(TUTORIAL_BOTTOM_MESSAGE_KEY);
		// getInt would return 0 if the key were absent; fragments made by newInstance always have
		// it set.
		int imageResources = getArguments().getInt(TUTORIAL_IMAGE_RESOURCES_KEY);

		TitleTV.setText(title);
		bottomMessageTV.setText(bottomMessage);
		TopMessageTV.setText(topMessage);
		tutorialImageView.setImageResource(imageResources);
		return view;

	}

}
