/*
 * Sends its parameters through Volley and turns the raw reply body into a JSONObject, which goes
 * to the listener, while network failures and unreadable bodies go to the error listener. Volley
 * calls parseNetworkResponse on a worker thread and deliverResponse on its delivery thread.
 */
package com.jalravan.loginmanager.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request that sends its parameters form-encoded (getParams, which callers override)
 * and hands the JSON object of the reply to the listener.
 */
public class CustomJSONObjectRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> mListener;
    private final Map<String, String> mParams;

    /**
     * @param aParams the form parameters, or null when getParams is overridden
     */
    public CustomJSONObjectRequest(int aMethod, String anUrl, Map<String, String> aParams,
                                   Response.Listener<JSONObject> aListener, Response.ErrorListener anErrorListener) {
        // The error listener is kept by the Volley base class, which also hands it the ParseError
        // built below.
        super(aMethod, anUrl, anErrorListener);
        mParams = aParams;
        mListener = aListener;
    }

    @Override
    protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        // Volley form-encodes this map into the body; a null or empty map sends no body.
        return mParams;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // A Content-Type with a charset decodes with that charset; without one the UTF-8
            // default is used.
            String theJson = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(theJson), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // A body such as "[1,2]" is a JSON array, not an object, so it ends here as a
            // ParseError.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // With no listener a successful reply is simply dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
