/*
 * Lets the user pick a speaker brand from a single-choice list and continue to the new device
 * setup screen. The RecyclerView is filled by a DeviceBrandRecyclerAdapter built with this
 * activity, which restyles mNextButton when the selection changes. When Next is pressed, the
 * adapter's current brand name goes to the application, the next screen's intent and the default
 * shared preferences.
 */
package com.jalravan.SetupAssistant;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

public class DeviceBrandActivity extends AppCompatActivity {

    /**
     * Log tag written by onResume.
     */
    public static String TAG = "DeviceSearchActivity";

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private Activity mActivity;
    private DeviceBrandRecyclerAdapter mAdapter;

    /**
     * Public because DeviceBrandRecyclerAdapter changes this button's background, clickability and
     * text color directly when a row is chosen.
     */
    public Button mNextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right when it opens.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_device_brand);

        mActivity = this;

        mRecyclerView = (RecyclerView)findViewById(R.id.device_brand_recycler_view);
        mNextButton = (Button) findViewById(R.id.device_brand_activity_next_button);

        mLayoutManager = new LinearLayoutManager(getBaseContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter is given this activity rather than a plain context because its click handler
        // casts it to DeviceBrandActivity to reach mNextButton.
        mAdapter = new DeviceBrandRecyclerAdapter(mActivity);
        mRecyclerView.setAdapter(mAdapter);

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The adapter starts with index 0 selected, so Next always has a brand name to
                // pass, even if the user never tapped a row.
                CustomAllPlayApplication.setSetupAssistantBrandName(mAdapter.getSelectedItem());
                mActivity.startActivity(new Intent(mActivity,NewDeviceSetupActivity.class).putExtra("speaker_brand",mAdapter.getSelectedItem()));
                // Persisted after the next screen is started; apply() writes asynchronously, so
                // the value is not guaranteed on disk by the time NewDeviceSetupActivity reads it.
                saveProductBrand(mAdapter.getSelectedItem());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        CustomAppLog.Log("i", TAG, "onResume");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Plays the reverse slide when this screen goes to the background.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Shows the Next button or removes it from the layout entirely with GONE, so it takes no
     * space.
     */
    public void showNextButton(Boolean show){
        if (show == true){
            mNextButton.setVisibility(View.VISIBLE);
        }
        else{
            mNextButton.setVisibility(View.GONE);

        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Stores the brand under the same "speaker_brand" key that is used for the intent extra.
     */
    private void saveProductBrand(String productBrand){

        SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("speaker_brand",productBrand);
        editor.apply();
    }

}
