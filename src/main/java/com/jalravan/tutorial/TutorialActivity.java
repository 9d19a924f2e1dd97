/*
 * Runs a seven-page swipeable tutorial, then either opens the splash screen or finishes. onCreate
 * builds the page list, wraps it in TutorialViewPagerAdapter and links a CirclePageIndicator to
 * the same ViewPager. This activity also listens for page changes, to swap the button icon, and
 * for clicks on that button, to advance a page. On the last page the button checks the
 * "is_setup_assistant_done" flag in default shared preferences. When the flag is unset, the splash
 * screen is started and the flag is written; otherwise back handling runs, which first marks the
 * tutorial done.
 */
package com.jalravan.tutorial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class TutorialActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Adapter over mTutorialPageItem; its getCount decides which index onClick treats as the last
     * page.
     */
    TutorialViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private CirclePageIndicator mPagerIndicator;
    /**
     * The order of this list is the order pages are shown; onPageSelected relies on it holding
     * seven entries, with index 6 the last.
     */
    private ArrayList<TutorialPageItem> mTutorialPageItem;
    private ImageButton mTutorialImageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.skideev_activity_tutorial);

        // Applies the slide-in-from-right and slide-out-left animations to the transition into
        // this screen.
        this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        mViewPager = (ViewPager) findViewById(R.id.tutorial_pager);
        mTutorialImageButton = (ImageButton) findViewById(R.id.tutorial_imageButton);
        mTutorialImageButton.setOnClickListener(this);
        mTutorialPageItem = new ArrayList<TutorialPageItem>();
        // Every page passes an empty middle description, and pages given "" as bottom text show an
        // empty bottom line. The constructor takes the image id before the bottom text.
        mTutorialPageItem.add(new TutorialPageItem(
                getString(R.string.tutorial_first_page_title),
                getString(R.string.tutorial_first_page_top_descriptions),
                "",
                R.drawable.tutorial_skideev_multiroom_device,
                getString(R.string.tutorial_first_page_bottom_descriptions)));

        mTutorialPageItem.add(new TutorialPageItem(
                getString(R.string.tutorial_second_page_title),
                getString(R.string.tutorial_second_page_top_descriptions),
                "",
                R.drawable.tutorial_menu,
                ""));

        mTutorialPageItem.add(new TutorialPageItem(
                getString(R.string.tutorial_music_content_page_title),
                getString(R.string.tutorial_music_content_page_top_descriptions),
                "",
                R.drawable.tutorial_music_content,
                getString(R.string.tutorial_third_page_bottom_descriptions)));

        mTutorialPageItem.add(new TutorialPageItem(
                getString(R.string.tutorial_sixth_page_title),
                getString(R.string.tutorial_sixth_page_top_descriptions),
                "",
                R.drawable.tutorial_segmented_view,
                ""));

        mTutorialPageItem.add(new TutorialPageItem(
                getString(R.string.tutorial_fourth_page_title),
                getString(R.string.tutorial_fourth_page_top_descriptions),
                "",
                R.drawable.tutorial_full_player,
                getString(R.string.tutorial_fourth_page_bottom_descriptions)));

        mTutorialPageItem.add(new TutorialPageItem(
                getString(R.string.tutorial_group_page_title),
                getString(R.string.tutorial_group_page_top_descriptions),
                "",
                R.drawable.tutorial_group_players,
                ""));

        mTutorialPageItem.add(new TutorialPageItem(
                getString(R.string.tutorial_eigth_page_title),
                getString(R.string.tutorial_eigth_page_top_descriptions),
                "",
                R.drawable.tutorial_final_page,
                getString(R.string.tutorial_seventh_page_bottom_descriptions)));

        // The fragment manager lets the state adapter create and release page fragments as the
        // user swipes.
        mAdapter = new TutorialViewPagerAdapter(this, mTutorialPageItem, getSupportFragmentManager());

        mViewPager.setAdapter(mAdapter);

        mPagerIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        mPagerIndicator.setViewPager(mViewPager);

        //Indicator jumps to the selected page instead of following the scroll
        mPagerIndicator.setSnap(true);
        // The listener is added after setAdapter; the icon swap happens only on page changes, so
        // the first page keeps the icon the layout gives the button.
        mViewPager.addOnPageChangeListener(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onBackPressed() {
        // Every exit through back, including the one onClick triggers on the last page, marks the
        // tutorial done through CustomAllPlayApplication before the default back handling runs.
        CustomAllPlayApplication.setTutorialDone(true);
        super.onBackPressed();
    }


    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Index 6 is the seventh and last page added in onCreate, so the done icon shows there and
        // the next icon on every other page; this index must match the page count.
        if (position == 6) {
            mTutorialImageButton.setImageResource(R.drawable.skideev_tutorial_done_icon);
        } else {
            mTutorialImageButton.setImageResource(R.drawable.skideev_tutorial_next_page_icon);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.tutorial_imageButton: {
                // With seven pages, lastPageItem is 6: on pages 0 to 5 a tap advances by one, and
                // on page 6 it leaves the tutorial.
                int lastPageItem = mViewPager.getAdapter().getCount() - 1;
                if (mViewPager.getCurrentItem() != lastPageItem) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                } else if (mViewPager.getCurrentItem() == lastPageItem) {
                    // On first completion the splash screen opens and the flag is stored, so later
                    // passes through the tutorial take the back path instead; this branch does not
                    // call onBackPressed.
                    if (!isSetupAssistantDone()) {
                        startActivity(new Intent(this, SkideevSplashScreenActivity.class));
                        setSetupAssistantDone(true);
                    } else {
                        onBackPressed();
                    }
                }
            }
            break;
        }
    }

    private void setSetupAssistantDone(boolean isDone) {
        // Written with apply(), which saves to disk asynchronously, while the in-memory
        // preferences return the new value at once.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("is_setup_assistant_done", isDone);
        editor.apply();
    }

    private boolean isSetupAssistantDone() {
        // A missing key reads as false, so a fresh install takes the splash-screen branch.
        return PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean("is_setup_assistant_done", false);
    }
}
