/*
 * Holds the title, three description strings and drawable resource id for one tutorial page, as
 * plain mutable fields with getters and setters. TutorialViewPagerFragment.newInstance reads them
 * through the getters to fill its arguments bundle.
 */
package com.jalravan.tutorial;

public class TutorialPageItem {

	String mTitle = "";
	String mTopDescription = "";
	String mMiddleDescription = "";
	String mBottomDescription = "";
	/**
	 * Drawable resource id that is passed to ImageView.setImageResource when the page is
	 * displayed.
	 */
	int mTutorialImageRessource;


	/**
	 * The parameter order differs from the field order: the image id comes fourth, before the
	 * bottom description, so callers must pass it there.
	 */
	public TutorialPageItem(String tutorialTitle, String tutorialTopDescription,
			String tutorialMiddleDescription,
			int tutorialImageResorce,
			String tutorialBottomDescription) 
	{
		mTitle = tutorialTitle;
		mTopDescription = tutorialTopDescription;
		mMiddleDescription = tutorialMiddleDescription;
		mBottomDescription = tutorialBottomDescription;
		mTutorialImageRessource = tutorialImageResorce;
	}


	public String getmTitle() {
		return mTitle;
	}


	public String getmTopDescription() {
		return mTopDescription;
	}


	public String getmMiddleDescription() {
		return mMiddleDescription;
	}


	public String getmBottomDescription() {
		return mBottomDescription;
	}


	public int getmTutorialImageRessource() {
		return mTutorialImageRessource;
	}


	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}


	public void setmTopDescription(String mTopDescription) {
		this.mTopDescription = mTopDescription;
	}


	public void setmMiddleDescription(String mMiddleDescription) {
		this.mMiddleDescription = mMiddleDescription;
	}


	public void setmBottomDescription(String mBottomDescription) {
		this.mBottomDescription = mBottomDescription;
	}


	public void setmTutorialImageRessource(int mTutorialImageRessource) {
		this.mTutorialImageRessource = mTutorialImageRessource;
	}



}
