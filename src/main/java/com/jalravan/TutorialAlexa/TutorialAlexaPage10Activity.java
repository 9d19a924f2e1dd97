package com.jalravan.TutorialAlexa;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

/**
 * Page shown once a speaker was added to voice control. Done ends the tutorial (page 11) and
 * SkideevActivity, resumed, opens the music content again.
 */
public class TutorialAlexaPage10Activity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "TutorialAlexaPage10Activity";

    private Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_alexa_page10);

        mNextButton = (Button) findViewById(R.id.tutorial_alexa_page10_next_button);
        mNextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tutorial_alexa_page10_next_button) {
            CustomAppLog.Log("i", TAG, "Next");
            AlexaTutorialManager.getInstance().setCurrentTutorialPageNumber(AlexaTutorialManager.PAGE_DONE);
            AlexaTutorialManager.getInstance().setDidReturnToMusicContentPage(true);
            // SkideevActivity, resumed under this page, reads the flag and opens the Airable home.
            finish();
        }
    }
}
