/*
 * Shows an about screen. onCreateView inflates the layout, writes the installed package's version
 * name into a text view, and makes the fragment the click listener for the terms-of-use field. A
 * click on that field goes through onClick to displayConditions. That method builds a
 * non-cancelable dialog holding a WebView that loads a bundled HTML asset, and only the dialog's
 * own button closes it.
 */
package com.jalravan.about;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.jalravan.allplay.application.R;

public class AboutFragment extends Fragment implements View.OnClickListener {
	public static final String TAG = AboutFragment.class.getSimpleName();

	private static final String ABOUT_SCHEME = "settings";
	private static final String ABOUT_AUTHORITY = "about";
	public static final Uri ABOUT_URI = new Uri.Builder().scheme(ABOUT_SCHEME).authority(ABOUT_AUTHORITY).build();

    /**
     * Layout view IDs exposed as public constants; each one equals its R.id value.
     */
    public static final int ABOUT_APP_NAME_FIELD = R.id.about_app_name_field;

    public static final int ABOUT_LEGAL_LISTINGS_FIELD = R.id.about_legal_listings_field;
    public static final int ABOUT_TERMS_OF_USE_FIELD = R.id.about_terms_of_use_field;
    public static final int ABOUT_QUALCOMM_DESCRIPTION_FIELD = R.id.about_qualcomm_name_field;

	private TextView mVersionNameTextView;

	private View mFragmentView;

	private AlertDialog mHelpBuilder;

	String mVersionName;

	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
		mFragmentView = inflater.inflate(R.layout.skideev_about_layout, container, false);
		
		mVersionNameTextView = (TextView) mFragmentView.findViewById(R.id.about_version_name_text_view);
		
		// Set term of use.
		mFragmentView.findViewById(R.id.about_terms_of_use_field).setOnClickListener(this);
				
		try {
			// Reads versionName from the package info of this app's own package, so a build with
			// versionName 1.2 shows "Version: 1.2".
			mVersionName = "Version: " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the package manager cannot find this package.
			mVersionName = "Unversioned";
		}
		mVersionNameTextView.setText(mVersionName);
		
		return mFragmentView;
		
	}
	private void displayConditions(){

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(
   			 	getActivity());

		// With cancel disabled, back presses and outside taps do not close the dialog, so the
		// button handler below is the only way out.
		builderSingle.setCancelable(false);

   	 	// The dialog is created before its content view is set, so the button's click handler can
   	 	// dismiss this stored instance.
   	 	mHelpBuilder  = builderSingle.create();
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialoglayout = inflater.inflate(R.layout.skideev_webview_pop_up_content_layout, null);
		
		WebView myWebView = (WebView) dialoglayout.findViewById(R.id.webView_Content);

		final Button    popButton   = (Button) dialoglayout.findViewById(R.id.PositiveButton);		
		
		popButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mHelpBuilder.dismiss();
			}
		});
		
		myWebView.loadUrl("file:///android_asset/skideev_eula.html");
		
		
		mHelpBuilder.setView(dialoglayout);                                                                                                                                               
		mHelpBuilder.show();
		
		}

	@Override
	public void onClick(View v) {
		// Only the terms-of-use field is registered in onCreateView, so any other ID falls through
		// to the default branch.
		switch(v.getId()){
		case R.id.about_terms_of_use_field:
			displayConditions();
			break;
			default:
				break;
		}
	}
}
