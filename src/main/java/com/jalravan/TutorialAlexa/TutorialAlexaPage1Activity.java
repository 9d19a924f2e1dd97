package com.jalravan.TutorialAlexa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

/**
 * First page of the Alexa tutorial. Continue hands back to SkideevActivity, which opens its voice control
 * page (tutorial page 8), where a speaker is added; Later closes the tutorial where it stands.
 */
public class TutorialAlexaPage1Activity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "TutorialAlexaPage1Activity";

    private Button mNextButton;
    private Button mLaterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_alexa_page1);

        mNextButton = (Button) findViewById(R.id.tutorial_alexa_page1_next_button);
        mNextButton.setOnClickListener(this);
        mLaterButton = (Button) findViewById(R.id.tutorial_alexa_page1_later_button);
        mLaterButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tutorial_alexa_page1_next_button) {
            CustomAppLog.Log("i", TAG, "Next");
            AlexaTutorialManager.getInstance().setCurrentTutorialPageNumber(AlexaTutorialManager.PAGE_VOICE_CONTROL);
            AlexaTutorialManager.getInstance().didShowAlexaVoiceControlPage(true);
            // SkideevActivity, resumed under this page, reads the flag and opens voice control, which no longer
            // reopens this page once the counter has reached 8.
            finish();
        } else if (i == R.id.tutorial_alexa_page1_later_button) {
            finish();
        }
    }
}
