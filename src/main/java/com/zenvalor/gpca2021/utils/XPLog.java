package com.zenvalor.gpca2021.utils;

import android.util.Log;

/**
 * The app's debug log, under one tag.
 */
public class XPLog {

    private static final String TAG = "XPLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
