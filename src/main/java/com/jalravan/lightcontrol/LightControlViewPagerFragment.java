/*
 * Builds one page of a paged grid of light buttons. The newInstance factory stores a page number
 * and a list of IconButtonModel items in the fragment arguments, and onCreateView reads them back
 * to set icons, titles and click handlers. Page 1 shows six slots from items 0 to 5. Page 2 shows
 * three slots from items 6 to 8 and hides the layouts of the last three. Each click handler flips
 * one of six boolean fields held by the fragment instance and swaps that slot's image between the
 * bulb-on and bulb-off drawables, while launchApp opens an app by package name or else its store
 * page.
 */
package com.jalravan.lightcontrol;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalravan.activities.SkideevActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.util.IconButtonModel;

import java.util.ArrayList;

public class LightControlViewPagerFragment extends Fragment {

    public static final String TAG = "LightControlViewPagerFragment";
    /**
     * Bundle keys under which newInstance stores the page number and item list and onCreateView
     * reads them back; both sides must use the same constants.
     */
    private static final String PAGENUMBER = "Page Number";
    private static final String LISTKEY = "List Key";
    private Context mContext;

    /**
     * Toggle state for the six slots, one per ButtonEvent method. They start false, so the first
     * click on a slot shows the bulb-on image. They live only in this instance and are not written
     * to any Bundle, so a recreated fragment begins with all six off again.
     */
    boolean mFirstButtonState = false;
    boolean mSecondButtonState = false;
    boolean mThirdButtonState = false;
    boolean mFourthButtonState = false;
    boolean mFifthButtonState = false;
    boolean mSixthButtonState = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Packs pageNumber and list into the arguments Bundle so they survive fragment recreation by
     * the framework; list must be a Parcelable list for putParcelableArrayList. The same full list
     * is passed to every page, and each page picks its own index range in onCreateView.
     */
    public static LightControlViewPagerFragment newInstance(int position, int pageNumber, ArrayList<IconButtonModel> list) {
        LightControlViewPagerFragment pageFragment = new LightControlViewPagerFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PAGENUMBER, pageNumber);
        arguments.putParcelableArrayList(LISTKEY, list);
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The third argument false leaves attaching the inflated view to container to the
        // framework, as onCreateView expects.
        View view = inflater.inflate(R.layout.skideev_music_services_view_pager_fragment,
                container, false);
        // Pages 1 and 2 are the only handled values; any other page number returns the inflated
        // layout with no icons, titles or click handlers set. getArguments assumes the fragment
        // was created through newInstance.
        int page = getArguments().getInt(PAGENUMBER);
        ArrayList<IconButtonModel> lista = getArguments().getParcelableArrayList(LISTKEY);

        //FIRST PAGEVIEW
        if( page == 1 ) {

            // Page 1 needs lista to hold at least six items; a shorter list throws
            // IndexOutOfBoundsException on the get calls below. Item i fills slot i+1, e.g. item 3
            // goes to iVimageView12 and iVtextViewMs04.
            final ImageView mFirstServiceImageView = (ImageView)view.findViewById(R.id.iVimageView01);
            final ImageView mSecondServiceImageView = (ImageView)view.findViewById(R.id.iVimageView02);
            final ImageView mThirdServiceImageView = (ImageView)view.findViewById(R.id.iVimageView11);
            final ImageView mFourthServiceImageView = (ImageView)view.findViewById(R.id.iVimageView12);
            final ImageView mFifthServiceImageView = (ImageView)view.findViewById(R.id.iVimageView21);
            final ImageView mSixthServiceImageView = (ImageView)view.findViewById(R.id.iVimageView22);

            //SET RESPECTIVE ICON TO EACH BUTTON FOR PAGEVIEW
            mFirstServiceImageView.setImageResource(lista.get(0).getmIcone());
            mSecondServiceImageView.setImageResource(lista.get(1).getmIcone());
            mThirdServiceImageView.setImageResource(lista.get(2).getmIcone());
            mFourthServiceImageView.setImageResource(lista.get(3).getmIcone());
            mFifthServiceImageView.setImageResource(lista.get(4).getmIcone());
            mSixthServiceImageView.setImageResource(lista.get(5).getmIcone());

            TextView mnameButtonFirst = (TextView)view.findViewById(R.id.iVtextViewMs01);
            TextView mnameButtonSecond = (TextView)view.findViewById(R.id.iVtextViewMs02);
            TextView mnameButtonThird = (TextView)view.findViewById(R.id.iVtextViewMs03);
            TextView mnameButtonFourth = (TextView)view.findViewById(R.id.iVtextViewMs04);
            TextView mnameButtonFifth = (TextView)view.findViewById(R.id.iVtextViewMs05);
            TextView mnameButtonSixth = (TextView)view.findViewById(R.id.iVtextViewMs06);

            //SET RESPECTIVE NAME OF EACH APP TO EACH BUTTON FOR PAGEVIEW

            mnameButtonFirst.setText(lista.get(0).getmTitle());
            mnameButtonSecond.setText(lista.get(1).getmTitle());
            mnameButtonThird.setText(lista.get(2).getmTitle());
            mnameButtonFourth.setText(lista.get(3).getmTitle());
            mnameButtonFifth.setText(lista.get(4).getmTitle());
            mnameButtonSixth.setText(lista.get(5).getmTitle());

            //CLICK EVENT BUTTON FOR PAGEVIEW
            ButtonEvent1(view,lista.get(0).getmUrl());
            ButtonEvent2(view,lista.get(1).getmUrl());
            ButtonEvent3(view,lista.get(2).getmUrl());
            ButtonEvent4(view,lista.get(3).getmUrl());
            ButtonEvent5(view,lista.get(4).getmUrl());
            ButtonEvent6(view, lista.get(5).getmUrl());

        }
        //SECOND PAGEVIEW
        else if (page == 2){

            //RELATIVE LAYOUT FOR PAGEVIEW
            RelativeLayout mfourth = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMs4);
            RelativeLayout mfive = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMs5);
            RelativeLayout msix = (RelativeLayout) view.findViewById(R.id.RelativeLayoutMs6);

            //STATE OF VISIBILITY RELATIVE LAYOUT FOR PAGEVIEW
            mfourth.setVisibility(View.GONE);
            mfive.setVisibility(View.GONE);
            msix.setVisibility(View.GONE);

            // Page 2 maps items 6, 7 and 8 to slots one to three, so lista must hold at least nine
            // items here.
            final ImageView mFirstServiceImageView = (ImageView)view.findViewById(R.id.iVimageView01);
            final ImageView mSecondServiceImageView = (ImageView)view.findViewById(R.id.iVimageView02);
            final ImageView mThirdServiceImageView = (ImageView)view.findViewById(R.id.iVimageView11);

            //SET RESPECTIVE ICON TO EACH BUTTON FOR PAGEVIEW
            mFirstServiceImageView.setImageResource(lista.get(6).getmIcone());
            mSecondServiceImageView.setImageResource(lista.get(7).getmIcone());
            mThirdServiceImageView.setImageResource(lista.get(8).getmIcone());

            TextView mnameButtonFirst = (TextView)view.findViewById(R.id.iVtextViewMs01);
            TextView mnameButtonSecond = (TextView)view.findViewById(R.id.iVtextViewMs02);
            TextView mnameButtonThird = (TextView)view.findViewById(R.id.iVtextViewMs03);

            //SET RESPECTIVE NAME OF EACH APP TO EACH BUTTON FOR PAGEVIEW
            mnameButtonFirst.setText(lista.get(6).getmTitle());
            mnameButtonSecond.setText(lista.get(7).getmTitle());
            mnameButtonThird.setText(lista.get(8).getmTitle());

            //CLICK EVENT BUTTON FOR PAGEVIEW
            ButtonEvent1(view,lista.get(6).getmUrl());
            ButtonEvent2(view,lista.get(7).getmUrl());
            ButtonEvent3(view,lista.get(8).getmUrl());
        }

        return view;
    }


    /**
     * Finds the slot's button and image in the given view and sets a click listener that flips
     * mFirstButtonState and swaps the image. The view must be the inflated page layout containing
     * both ids, else findViewById returns null and setOnClickListener throws.
     */
    public void ButtonEvent1(View view, final String url) {


        final ImageButton mFirstServiceImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs1);
        final ImageView mFirstServiceImageView = (ImageView)view.findViewById(R.id.iVimageView01);

        mFirstServiceImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // The flag decides the next image: false shows bulb-on and then sets true,
                    // true shows bulb-off and then sets false. The icon taken from the item list
                    // is replaced on the first click and not restored.
                    if (!mFirstButtonState) {
                        mFirstServiceImageView.setImageResource(R.drawable.light_bulb_icon_on);
                        mFirstButtonState = true;
                    }
                    else {
                        mFirstServiceImageView.setImageResource(R.drawable.light_bulb_icon_off);
                        mFirstButtonState = false;
                    }

            }

        });

    }

    /**
     * Same toggle as ButtonEvent1 for the second slot, pairing iVbuttonMs2 with iVimageView02 and
     * mSecondButtonState.
     */
    public void ButtonEvent2(View view, final String url) {

        final ImageButton mSecondServiceImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs2);
        final ImageView mSecondServiceImageView = (ImageView)view.findViewById(R.id.iVimageView02);

        mSecondServiceImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mSecondButtonState) {
                    mSecondServiceImageView.setImageResource(R.drawable.light_bulb_icon_on);
                    mSecondButtonState = true;
                }
                else {
                    mSecondServiceImageView.setImageResource(R.drawable.light_bulb_icon_off);
                    mSecondButtonState = false;
                }

            }

        });

    }

    /**
     * Third slot toggle; button iVbuttonMs3 drives image iVimageView11 and mThirdButtonState, and
     * is wired on both pages.
     */
    public void ButtonEvent3(View view, final String url) {

        final ImageButton mThirdServiceImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs3);
        final ImageView mThirdServiceImageView = (ImageView)view.findViewById(R.id.iVimageView11);

        mThirdServiceImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mThirdButtonState) {
                    mThirdServiceImageView.setImageResource(R.drawable.light_bulb_icon_on);
                    mThirdButtonState = true;
                }
                else {
                    mThirdServiceImageView.setImageResource(R.drawable.light_bulb_icon_off);
                    mThirdButtonState = false;
                }

            }

        });

    }

    /**
     * Fourth slot toggle pairing iVbuttonMs4 with iVimageView12 and mFourthButtonState; wired only
     * on page 1.
     */
    public void ButtonEvent4(View view, final String url) {

        final ImageButton mFourthServiceImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs4);
        final ImageView mFourthServiceImageView = (ImageView)view.findViewById(R.id.iVimageView12);

        mFourthServiceImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mFourthButtonState) {
                    mFourthServiceImageView.setImageResource(R.drawable.light_bulb_icon_on);
                    mFourthButtonState = true;
                }
                else {
                    mFourthServiceImageView.setImageResource(R.drawable.light_bulb_icon_off);
                    mFourthButtonState = false;
                }

            }

        });

    }

    /**
     * Fifth slot toggle pairing iVbuttonMs5 with iVimageView21 and mFifthButtonState; wired only
     * on page 1.
     */
    public void ButtonEvent5(View view, final String url) {

        final ImageButton mFifthServiceImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs5);
        final ImageView mFifthServiceImageView = (ImageView)view.findViewById(R.id.iVimageView21);

        mFifthServiceImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mFifthButtonState) {
                    mFifthServiceImageView.setImageResource(R.drawable.light_bulb_icon_on);
                    mFifthButtonState = true;
                }
                else {
                    mFifthServiceImageView.setImageResource(R.drawable.light_bulb_icon_off);
                    mFifthButtonState = false;
                }

            }

        });

    }

    /**
     * Sixth slot toggle pairing iVbuttonMs6 with iVimageView22 and mSixthButtonState; wired only
     * on page 1.
     */
    public void ButtonEvent6(View view, final String url){

        final ImageButton mSixthServiceImageButton = (ImageButton)view.findViewById(R.id.iVbuttonMs6);
        final ImageView mSixthServiceImageView = (ImageView)view.findViewById(R.id.iVimageView22);

        mSixthServiceImageButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!mSixthButtonState) {
                    mSixthServiceImageView.setImageResource(R.drawable.light_bulb_icon_on);
                    mSixthButtonState = true;
                }
                else {
                    mSixthServiceImageView.setImageResource(R.drawable.light_bulb_icon_off);
                    mSixthButtonState = false;
                }

            }

        });

    }

    /**
     * Treats uri as a package name. The host activity must be a SkideevActivity, since getActivity
     * is cast to it here and again for the toast context.
     */
    protected void launchApp(String uri) {

        android.content.pm.PackageManager manager = ((SkideevActivity)getActivity()).getPackageManager();

        // getLaunchIntentForPackage returns null when the package has no launchable activity,
        // which selects the store branch below.
        Intent outgoingCallIntent = manager.getLaunchIntentForPackage(uri);


        if (outgoingCallIntent != null) {
            try {
                // A non-null launch intent can still fail to start, so ActivityNotFoundException
                // is caught and reported with a short toast instead of propagating.
                startActivity(outgoingCallIntent);
            } catch (ActivityNotFoundException
                    activity_notfound) {
                // The toast shows the literal text app_not_found, not a string resource.
                Toast.makeText(((SkideevActivity)getActivity()).getmContext(),
                        "app_not_found", Toast.LENGTH_SHORT).show();
            }
        } else {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+uri));

            try {
                startActivity(i);
            } catch (ActivityNotFoundException anfe) {

                // No store app installed: fall back to the web store page
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+uri));

                // This second startActivity is outside any try, so if no app can view the web
                // address either, the ActivityNotFoundException reaches the caller of launchApp.
                startActivity(i);
            }

        }
    }

}
