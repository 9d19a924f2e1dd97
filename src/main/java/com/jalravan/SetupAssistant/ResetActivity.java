/*
 * Shows the reset instructions for a device, with a picture chosen by the brand saved in the
 * default shared preferences under "speaker_brand". The main button opens OnBoardingActivity and
 * finishes this screen, so Back does not come back here. The help text opens a SetupAssistantPopUp
 * message with a single OK button.
 */
package com.jalravan.SetupAssistant;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalravan.activities.OnBoardingActivity;
import com.jalravan.allplay.application.R;

import java.util.List;

public class ResetActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String IS_SETUP_ASSISTANT = "setup_assistant_key";
    private static final String IS_DEVICE_RESET = "device_reset_key";
    private Button mButton;
    private TextView mNeedMoreTextView;
    private ImageView mProductImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);

        mButton = (Button) findViewById(R.id.reset_activity_button);
        mNeedMoreTextView = (TextView) findViewById(R.id.reset_activity_need_more_text_view);
        mProductImageView = (ImageView) findViewById(R.id.reset_activity_image_view);

        mButton.setOnClickListener(this);
        mNeedMoreTextView.setOnClickListener(this);

        String theProductBrand = getProductBrand();
        DevicesBrandList theBrandList = new DevicesBrandList();
        List<Brand> theListOfBrands = theBrandList.getBrandList();

        // Only a brand containing the third list entry, W-link, swaps the picture. Any other
        // brand, or none, keeps the layout's default image.
        if(theProductBrand != null && !theProductBrand.isEmpty()) {
            if (theProductBrand.contains(theListOfBrands.get(2).getBrandName())) {
                mProductImageView.setImageResource(R.drawable.setup_assistant_wlink_reset);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.reset_activity_button) {
            startActivity(new Intent(ResetActivity.this, OnBoardingActivity.class));
            finish();
        } else if (i == R.id.reset_activity_need_more_text_view) {
            // The empty first label leaves that button out, so the popup shows only the OK button.
            SetupAssistantPopUp.simpleMessage(this, getString(R.string.reset_popup_title), getString(R.string.reset_popup_description), R.drawable.ic_phone_green, "", getString(R.string.ok));
        }
    }

    private String getProductBrand() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Returns the empty string when no brand has been stored, which keeps the default picture.
        String theDeviceBrand = sharedPreferences.getString("speaker_brand", "");
        return theDeviceBrand;
    }


}
