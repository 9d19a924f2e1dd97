/*
 * Shows one screen of a two-step power-up guide for a chosen speaker model and moves the user on
 * with a Next button. onCreate settles on a ViewMode from the brand string and any step passed in
 * the intent, and configrureView fills the shared layout for that mode. On a step 1 screen, Next
 * starts a new instance of this activity carrying the matching step 2 mode. Any other mode starts
 * OnBoardingActivity flagged as coming from the setup assistant. Step 2 screens animate an LED
 * picture through mGifHandler, whose callbacks onDestroy clears.
 */
package com.jalravan.SetupAssistant;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.OnBoardingActivity;
import com.jalravan.allplay.application.CustomAllPlayApplication;
import com.jalravan.allplay.application.R;
import com.jalravan.util.CustomAppLog;

import java.util.List;

public class NewDeviceSetupActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "NewDeviceSetupActivity";
    private static final String IS_SETUP_ASSISTANT = "setup_assistant_key";
    /**
     * Current step; it decides both what configrureView draws and where Next leads.
     */
    private ViewMode mViewMode = null;
    private TextView mTitle;
    private TextView mStepLine1;
    private TextView mStepLine2;
    private TextView mStepLine3;
    private ImageView mStepImageViewCentered;
    private ImageView mStepImageView1;
    private ImageView mStepImageView2;
    private ImageView mStepImageView3;
    private ImageView mStepImageView4;
    private Button mNextButton;
    private String mDeviceBrand;
    /**
     * Created with the activity on the main thread, so the animation frames run on the UI thread.
     * Its posts repeat until onDestroy removes them.
     */
    private final Handler mGifHandler = new Handler();

    /**
     * Frame lists for gifCreator, shown in order and then repeated.
     */
    int[] WS200ImageArray = {R.drawable.setup_assistant_ws200_white, R.drawable.setup_assistant_ws200_cyan};
    int[] WS300ImageArray = {R.drawable.setup_assistant_ws200_white, R.drawable.setup_assistant_ws200_white};
    int[] W_linkImageArray = {R.drawable.setup_assistant_wlink_grey, R.drawable.setup_assistant_wlink_yellow};

    /**
     * Pairs of model and step. Step 1 is the power-up screen and step 2 the start-up screen with
     * the animated LED. Enums are Serializable, which lets onClick pass a mode as an intent extra.
     */
    public enum ViewMode {
        ViewMode_Step_1_WS200,
        ViewMode_Step_2_WS200,

        ViewMode_Step_1_WS300,
        ViewMode_Step_2_WS300,

        ViewMode_Step_1_WLink,
        ViewMode_Step_2_WLink
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides this screen in from the right; onPause plays the opposite pair when it is left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_new_device_setup);

        String theSetupAssistantBrandName = CustomAllPlayApplication.getSetupAssistantBrandName();

        // getExtras() returns null when the intent has no extras, and the resulting exception
        // falls back to the application-wide brand. With extras but no brand key, the brand is the
        // empty string, as on a step 2 screen.
        try {
            mDeviceBrand = getIntent().getExtras().getString("speaker_brand", "");
        } catch (Exception ignored) {
            mDeviceBrand = theSetupAssistantBrandName;
        }

        CustomAppLog.Log("e", TAG, "----> DeviceBrand :" + mDeviceBrand + " - theSetupAssistantBrand: " + theSetupAssistantBrandName + " - ViewMode : " + mViewMode);

        try {
            /* ViewMode is passed by the previous step of this activity */
            mViewMode = (ViewMode) getIntent().getExtras().getSerializable("setup_assistant_step");
        }
        catch (Exception e) {
            // Reached only when there are no extras, so the mode has to come from the brand alone.
            setupViwModeIfViewModeNull();
        }

        DevicesBrandList theBrandList = new DevicesBrandList();
        List<Brand> brandList = theBrandList.getBrandList();
        CustomAppLog.Log("i", TAG, "DeviceBrand :" + mDeviceBrand + "ViewMode :" + mViewMode);

        mTitle = (TextView) findViewById(R.id.new_device_setup_activity_step_title);
        mNextButton = (Button) findViewById(R.id.new_device_setup_activity_next_button);
        // Must run before configrureView, which writes to the views that initUI finds.
        initUI();


        if (mNextButton != null) {
            mNextButton.setOnClickListener(this);
        }

        // A non-empty brand sets that model's step 1 and overrides any step from the intent.
        // Brands are tried in list order with contains, so "Speaker WS 300" misses "WS 200" and
        // gets ViewMode_Step_1_WS300. A brand that matches none keeps the intent's mode, possibly
        // null.
        if(mDeviceBrand != null && !mDeviceBrand.isEmpty()) {
            if (mDeviceBrand.contains(brandList.get(0).getBrandName())) {
                mViewMode = ViewMode.ViewMode_Step_1_WS200;
            } else if (mDeviceBrand.contains(brandList.get(1).getBrandName())) {
                mViewMode = ViewMode.ViewMode_Step_1_WS300;
            } else if (mDeviceBrand.contains(brandList.get(2).getBrandName())) {
                mViewMode = ViewMode.ViewMode_Step_1_WLink;
            }
            configrureView(mViewMode);
        }
        else {
            configrureView(mViewMode);
        }
    }

    /**
     * Same brand-to-step mapping as onCreate, used when no mode came in. mDeviceBrand must already
     * be set and non-null, and mViewMode stays null if no brand matches.
     */
    private void setupViwModeIfViewModeNull() {
        DevicesBrandList theBrandList = new DevicesBrandList();
        List<Brand> brandList = theBrandList.getBrandList();
        if (mDeviceBrand.contains(brandList.get(0).getBrandName())) {
            mViewMode = ViewMode.ViewMode_Step_1_WS200;
        } else if (mDeviceBrand.contains(brandList.get(1).getBrandName())) {
            mViewMode = ViewMode.ViewMode_Step_1_WS300;
        } else if (mDeviceBrand.contains(brandList.get(2).getBrandName())) {
            mViewMode = ViewMode.ViewMode_Step_1_WLink;
        }
    }

    private void initUI() {
        mStepLine1 = (TextView) findViewById(R.id.new_device_setup_activity_step_Line1);
        mStepLine2 = (TextView) findViewById(R.id.new_device_setup_activity_step_Line2);
        mStepLine3 = (TextView) findViewById(R.id.new_device_setup_activity_step_Line3);
        mStepImageViewCentered = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView_centred);
        mStepImageView1 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView1);
        mStepImageView2 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView2);
        mStepImageView3 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView3);
        mStepImageView4 = (ImageView) findViewById(R.id.new_device_setup_activity_step_imageView4);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        CustomAppLog.Log("i", TAG, "Click :" + i);
        // Each step 1 mode opens a fresh instance of this activity on its step 2 mode. The current
        // screen is not finished, so Back returns to step 1. Step 2 modes and a null mode end the
        // guide in OnBoardingActivity.
        if (i == R.id.new_device_setup_activity_next_button) {
            if (mViewMode == ViewMode.ViewMode_Step_1_WS200) {
                startActivity(new Intent(NewDeviceSetupActivity.this, NewDeviceSetupActivity.class).putExtra("setup_assistant_step", ViewMode.ViewMode_Step_2_WS200));
            } else if (mViewMode == ViewMode.ViewMode_Step_1_WS300) {
                startActivity(new Intent(NewDeviceSetupActivity.this, NewDeviceSetupActivity.class).putExtra("setup_assistant_step", ViewMode.ViewMode_Step_2_WS300));
            } else if (mViewMode == ViewMode.ViewMode_Step_1_WLink) {
                startActivity(new Intent(NewDeviceSetupActivity.this, NewDeviceSetupActivity.class).putExtra("setup_assistant_step", ViewMode.ViewMode_Step_2_WLink));
            } else {
                CustomAppLog.Log("i", TAG, "OnBoardingActivity Call");
                Intent theNextActivityIntent = new Intent(NewDeviceSetupActivity.this, OnBoardingActivity.class);
                // Marks the intent as coming from the setup assistant under the IS_SETUP_ASSISTANT
                // key.
                theNextActivityIntent.putExtra(IS_SETUP_ASSISTANT, true);
                startActivity(theNextActivityIntent);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Opposite slide pair, so leaving this screen moves the other way from entering it.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Removing all pending callbacks stops the endless gifCreator loop, which would otherwise
        // keep posting frames to this activity's views after it is destroyed.
        mGifHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * A null mode leaves the layout as is, since switching on a null enum throws. Views are only ever shown,
     * except in W-link step 2, so this relies on the layout's default visibility for a fresh
     * instance.
     */
    public void configrureView(ViewMode mode) {
        CustomAppLog.Log("i", TAG, "configrureView :" + mode);
        if (mode == null) {
            return;
        }
        switch (mode) {
            case ViewMode_Step_1_WS200:
                mTitle.setText(R.string.powering_up);

                mStepLine1.setText(R.string.setup_assistant_powering_up1);
                mStepLine1.setVisibility(View.VISIBLE);

                mStepLine3.setText(R.string.setup_assistant_powering_up2);
                mStepLine3.setVisibility(View.VISIBLE);

                mStepImageView3.setImageResource(R.drawable.setup_assistant_ws200_back);
                mStepImageView3.setVisibility(View.VISIBLE);

                mStepImageView4.setImageResource(R.drawable.setup_assistant_wall_plug);
                mStepImageView4.setVisibility(View.VISIBLE);
                break;

            case ViewMode_Step_2_WS200:
                mTitle.setText(R.string.starting_product);

                mStepLine1.setText(R.string.press_power_button);

                mStepImageView1.setImageResource(R.drawable.setup_assistant_ws200_power);

                mStepLine2.setVisibility(View.VISIBLE);
                mStepImageView1.setVisibility(View.VISIBLE);

                mStepImageView2.setVisibility(View.VISIBLE);
                mStepImageView2.setImageResource(R.drawable.setup_assistant_ws200_cyan);
                // Starts on cyan, then after 800 ms gifCreator shows white, then cyan again,
                // switching every 800 ms.
                gifCreator(WS200ImageArray, 800, mStepImageView2);

                break;
            case ViewMode_Step_1_WS300:
                mTitle.setText(R.string.powering_up);

                mStepLine1.setText(R.string.setup_assistant_powering_up1);
                mStepLine1.setVisibility(View.VISIBLE);

                mStepLine3.setText(R.string.setup_assistant_powering_up2);
                mStepLine3.setVisibility(View.VISIBLE);

                mStepImageView3.setImageResource(R.drawable.setup_assistant_ws200_back);
                mStepImageView3.setVisibility(View.VISIBLE);

                mStepImageView4.setImageResource(R.drawable.setup_assistant_wall_plug);
                mStepImageView4.setVisibility(View.VISIBLE);
                break;

            case ViewMode_Step_2_WS300:
                mTitle.setText(R.string.starting_product);

                mStepLine1.setText(R.string.press_power_button);

                mStepImageView1.setImageResource(R.drawable.setup_assistant_ws200_power);

                mStepLine2.setVisibility(View.VISIBLE);
                mStepImageView1.setVisibility(View.VISIBLE);

                mStepImageView2.setVisibility(View.VISIBLE);
                mStepImageView2.setImageResource(R.drawable.setup_assistant_ws200_cyan);
                // WS 300 step 2 uses the WS 200 pictures and frames.
                gifCreator(WS200ImageArray, 800, mStepImageView2);
                break;

            case ViewMode_Step_1_WLink:
                mTitle.setText(R.string.powering_up);

                mStepLine1.setText(R.string.setup_assistant_powering_up1);
                mStepLine1.setVisibility(View.VISIBLE);

                mStepLine3.setText(R.string.setup_assistant_powering_up2);
                mStepLine3.setVisibility(View.VISIBLE);

                mStepImageView3.setImageResource(R.drawable.setup_assistant_wlink_back);
                mStepImageView3.setVisibility(View.VISIBLE);

                mStepImageView4.setImageResource(R.drawable.setup_assistant_wlink_plug);
                mStepImageView4.setVisibility(View.VISIBLE);
                break;

            // W-link step 2 uses only the centred image and hides the row views that step 2 of the
            // other models shows.
            case ViewMode_Step_2_WLink:
                mTitle.setText(R.string.starting_product);

                mStepLine1.setText(R.string.setup_assistant_led_blink_yellow);

                mStepImageViewCentered.setVisibility(View.VISIBLE);
                mStepImageViewCentered.setImageResource(R.drawable.setup_assistant_wlink_yellow);
                // Starts yellow, then turns grey after 800 ms and keeps switching every 800 ms.
                gifCreator(W_linkImageArray, 800, mStepImageViewCentered);

                mStepLine2.setVisibility(View.GONE);
                mStepImageView1.setVisibility(View.GONE);
                mStepImageView2.setVisibility(View.GONE);
                break;

            default:
                break;
        }

    }

    /* Cycles the images of the array in the view, one every aDuration milliseconds */
    private void gifCreator(final int[] anImageArray, final int aDuration, final ImageView anImageView) {
        mGifHandler.postDelayed(new Runnable() {
            // Each runnable keeps its own frame index from 0, so the first change, after one
            // delay, shows the array's first entry.
            int index = 0;

            @Override
            public void run() {
                anImageView.setImageResource(anImageArray[index]);
                index++;
                if (index > WS200ImageArray.length - 1) {
                    index = 0;
                }
                // Reposts itself, so the loop runs until the handler's callbacks are removed in
                // onDestroy; each gifCreator call starts another loop on the same handler.
                mGifHandler.postDelayed(this, aDuration);
            }
        }, aDuration);
    }


}
