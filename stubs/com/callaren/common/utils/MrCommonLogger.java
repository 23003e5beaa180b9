// Stand-in for the maker's common SDK, which loads this channel (not the real SDK): its log, on android's Log.
package com.callaren.common.utils;

import android.util.Log;

public class MrCommonLogger {
    private static final String TAG = "MrCommonLogger";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
