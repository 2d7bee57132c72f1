/*
 * Writes debug lines to Android's log under the TapDB tag.
 */
package com.tds.tapdb.device;

import android.util.Log;

public class Logger {
    private static final String TAG = "TapDB";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
