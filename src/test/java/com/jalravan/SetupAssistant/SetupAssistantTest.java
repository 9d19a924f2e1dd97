/*
 * Walks the setup assistant of a fresh install through its screens under Robolectric. Every test
 * starts from setupChoice, which launches the app on Wi-Fi with a signed-in user but without
 * calling setupDone, so the terms come first; accepting them opens the choice screen. Each later
 * screen is reached the same way: a tap, then AppRun.next to catch the started intent, then
 * AppRun.open to start it. The tests check the outcome in the default shared preferences
 * (is_setup_assistant_done, player name). freshSpeakers runs after each test so the next one meets
 * the simulated speakers anew.
 */
package com.jalravan.SetupAssistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalravan.AppRun;
import com.jalravan.activities.OnBoardingActivity;
import com.jalravan.activities.SkideevActivity;
import com.jalravan.activities.SkideevSplashScreenActivity;
import com.jalravan.allplay.application.R;
import com.jalravan.tutorial.TutorialActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The setup assistant from a new install: a new speaker's power-up steps, a speaker found, the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class SetupAssistantTest {

    @After
    public void freshSpeakers() throws Exception {
        // Passing null clears the allplay.speakers property and drops the speaker SDK singleton,
        // so the next test gets every speaker of speakers.properties again.
        AppRun.speakers(null);
    }

    /** A new install: the terms accepted, the setup assistant's first screen. */
    public static Activity setupChoice() {
        AppRun.onWifi();
        // A validity date far ahead keeps the stored token current however long the tests run.
        AppRun.signedIn("2099:01:01");
        Activity theTerms = AppRun.launch();
        theTerms.findViewById(R.id.Terms_And_Condition_For_Use_Accept_Button).performClick();
        // The accept tap starts the next screen; next waits up to one second of app time for its
        // intent, and open starts it without following further, since the choice screen waits for
        // a tap.
        Activity theChoice = AppRun.open(AppRun.next(theTerms, 1000));
        assertTrue(theChoice instanceof SetupChoiceActivity);
        return theChoice;
    }

    static String text(Activity anActivity, int anId) {
        return ((TextView) anActivity.findViewById(anId)).getText().toString();
    }

    @Test
    public void aNewSpeakerModelShowsItsPowerUpStepsThenOnboarding() {
        Activity theChoice = setupChoice();
        theChoice.findViewById(R.id.setup_choice_new_speaker_button).performClick();
        Activity theBrands = AppRun.open(AppRun.next(theChoice, 1000));
        ((RecyclerView) theBrands.findViewById(R.id.device_brand_recycler_view)).getChildAt(2).performClick();
        // A second tap before the list is laid out again finds no row position.
        ((RecyclerView) theBrands.findViewById(R.id.device_brand_recycler_view)).getChildAt(2).performClick();
        // Next only moves on once a brand row has been chosen by the taps above.
        theBrands.findViewById(R.id.device_brand_activity_next_button).performClick();

        Activity theStep = AppRun.open(AppRun.next(theBrands, 1000));
        assertEquals(theStep.getString(R.string.powering_up), text(theStep, R.id.new_device_setup_activity_step_title));
        assertTrue(theStep.findViewById(R.id.new_device_setup_activity_step_Line1).isShown());
        theStep.findViewById(R.id.new_device_setup_activity_next_button).performClick();

        // The first step page's next button leads to a second instance of the same step activity,
        // now showing the starting-product text.
        theStep = AppRun.open(AppRun.next(theStep, 1000));
        assertEquals(theStep.getString(R.string.starting_product), text(theStep, R.id.new_device_setup_activity_step_title));
        assertEquals(theStep.getString(R.string.setup_assistant_led_blink_yellow), text(theStep, R.id.new_device_setup_activity_step_Line1));
        assertTrue(theStep.findViewById(R.id.new_device_setup_activity_step_Line1).isShown());
        theStep.findViewById(R.id.new_device_setup_activity_next_button).performClick();

        // The last step hands over to onboarding with setup_assistant_key set; the intent is only
        // checked, never started.
        Intent theOnboarding = AppRun.next(theStep, 1000);
        assertEquals(OnBoardingActivity.class.getName(), theOnboarding.getComponent().getClassName());
        assertTrue(theOnboarding.getBooleanExtra("setup_assistant_key", false));
    }

    /** Finds the speakers already set up and selects the second, the Living Room. */
    private static Activity speakerSelected() {
        Activity theChoice = setupChoice();
        theChoice.findViewById(R.id.setup_choice_find_speaker_button).performClick();
        Activity theSearch = AppRun.open(AppRun.next(theChoice, 1000));
        // Five seconds of app time let the speaker search find the simulated speakers before the
        // list is read.
        AppRun.pass(5000);
        RecyclerView theList = theSearch.findViewById(R.id.device_search_activity_playerlist);
        // Two speakers are found; the row at index 1 is the Living Room that is selected next.
        assertEquals(2, theList.getAdapter().getItemCount());
        assertEquals("Living Room", ((TextView) theList.getChildAt(1).findViewById(R.id.device_search_list_element_title)).getText().toString());
        theList.getChildAt(1).performClick();
        // Here the button confirms the selected speaker; the following pass lets the success
        // message appear.
        theSearch.findViewById(R.id.device_search_activity_button).performClick();
        AppRun.pass(1000);
        assertEquals(theSearch.getString(R.string.setup_assistant_success_select_message), text(theSearch, R.id.device_search_activity_result_message));
        return theSearch;
    }

    private static boolean isSetupDone() {
        return PreferenceManager.getDefaultSharedPreferences(AppRun.context()).getBoolean("is_setup_assistant_done", false);
    }

    @Test
    public void aSpeakerAlreadySetUpIsSelectedAndSetupIsDone() {
        Activity theSearch = speakerSelected();
        // A second tap of the same button moves on to the splash screen.
        theSearch.findViewById(R.id.device_search_activity_button).performClick();
        Intent theSplash = AppRun.next(theSearch, 1000);
        assertEquals(SkideevSplashScreenActivity.class.getName(), theSplash.getComponent().getClassName());
        assertTrue(isSetupDone());
        assertEquals("Living Room", PreferenceManager.getDefaultSharedPreferences(AppRun.context()).getString("player name", ""));
        // follow runs the splash and each activity it hands on to, ending at the main screen.
        assertTrue(AppRun.follow(theSplash) instanceof SkideevActivity);
    }

    @Test
    public void theTutorialRunsAtTheEndOfSetupAndFromTheAppSettings() {
        Activity theSearch = speakerSelected();
        // The top button starts the tutorial instead of going straight to the splash.
        theSearch.findViewById(R.id.device_search_activity_button_top).performClick();
        Activity theTutorial = AppRun.open(AppRun.next(theSearch, 1000));
        assertTrue(theTutorial instanceof TutorialActivity);
        // Seven taps of the tutorial button page to its end, after which the tutorial starts the
        // splash screen.
        for (int thePage = 0; thePage < 7; thePage++) {
            theTutorial.findViewById(R.id.tutorial_imageButton).performClick();
        }
        Intent theSplash = AppRun.next(theTutorial, 1000);
        assertEquals(SkideevSplashScreenActivity.class.getName(), theSplash.getComponent().getClassName());
        assertTrue(isSetupDone());

        Activity theMain = AppRun.follow(theSplash);
        // The drawer item at position 4 brings up the settings whose device list is tapped below.
        shadowOf((ListView) theMain.findViewById(R.id.SideDrawer_ListView)).performItemClick(4);
        AppRun.pass(1000);
        ((RecyclerView) theMain.findViewById(R.id.SettingsDeviceRecyclerView)).getChildAt(0).performClick();
        AppRun.pass(1000);
        theMain.findViewById(R.id.settings_launch_tutorial_field).performClick();
        // The tutorial field of the settings starts the tutorial again, outside the setup
        // assistant.
        assertEquals(TutorialActivity.class.getName(), AppRun.next(theMain, 1000).getComponent().getClassName());
    }
}
