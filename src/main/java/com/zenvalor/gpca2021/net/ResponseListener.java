package com.zenvalor.gpca2021.net;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Hears the answer of a server call made through XLogic. By itself it only logs; callers override
 * what they need.
 */
public class ResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {

    private static final String TAG = ResponseListener.class.getSimpleName();

    @Override
    public void onResponse(JSONObject response) {
        Log.i(TAG, "response: " + response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(TAG, "error: " + error);
    }
}
