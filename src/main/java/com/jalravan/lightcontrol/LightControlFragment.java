package com.jalravan.lightcontrol;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalravan.allplay.application.R;

public class LightControlFragment extends Fragment {

    public static final String TAG = LightControlFragment.class.getSimpleName();


    private static final String LIGHTCONTROL_SCHEME = "settings";
    private static final String LIGHTCONTROL_AUTHORITY = "lightcontrol";
    public static final Uri LIGHTCONTROL_URI;



    static {
        // Built once when the class loads, from the two private constants above.
        LIGHTCONTROL_URI = new Uri.Builder().scheme(LIGHTCONTROL_SCHEME).authority(LIGHTCONTROL_AUTHORITY).build();

    }

    /**
     * Only forwards to the superclass; no setup happens here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
         Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.skideev_light_control_layout, container, false);

        return view;
    }

}
