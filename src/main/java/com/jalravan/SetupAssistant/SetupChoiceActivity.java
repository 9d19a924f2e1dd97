package com.jalravan.SetupAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

/**
 * First screen of the setup assistant: set up a new speaker (DeviceBrandActivity) or find a
 * speaker that is already set up (DeviceSearchActivity). Cancelling onboarding comes back here.
 */
public class SetupChoiceActivity extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = "SetupChoiceActivity";

    private Button mNewSpeakerButton;
    private Button mFindSpeakerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_choice);

        // OnBoardingActivity's cancel path switches on the starting view to come back here.
        CustomAllPlayApplication.setSetupAssistantStartingView(CustomAllPlayApplication.sSetupAssistantStartingView.sSetupChoiceView);

        mNewSpeakerButton = (Button) findViewById(R.id.setup_choice_new_speaker_button);
        mFindSpeakerButton = (Button) findViewById(R.id.setup_choice_find_speaker_button);

        mNewSpeakerButton.setOnClickListener(this);
        mFindSpeakerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setup_choice_new_speaker_button) {
            CustomAppLog.Log("i", TAG, "Set up a new speaker");
            startActivity(new Intent(SetupChoiceActivity.this, DeviceBrandActivity.class));
        } else if (i == R.id.setup_choice_find_speaker_button) {
            CustomAppLog.Log("i", TAG, "Find a speaker already set up");
            startActivity(new Intent(SetupChoiceActivity.this, DeviceSearchActivity.class));
        }
    }
}
