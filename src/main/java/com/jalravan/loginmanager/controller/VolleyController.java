package com.jalravan.loginmanager.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, for the account server requests.
 */
public class VolleyController {

    public static final String TAG = "VolleyController";

    private static VolleyController sInstance;
    private final RequestQueue mRequestQueue;

    private VolleyController(Context aContext) {
        // The application context keeps the queue from holding an activity.
        mRequestQueue = Volley.newRequestQueue(aContext.getApplicationContext());
    }

    public static synchronized VolleyController getInstance(Context aContext) {
        if (sInstance == null) {
            sInstance = new VolleyController(aContext);
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> aRequest) {
        aRequest.setTag(TAG);
        mRequestQueue.add(aRequest);
    }
}
