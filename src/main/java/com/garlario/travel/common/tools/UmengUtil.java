package com.garlario.travel.common.tools;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng page statistics: the statistics service is not part of this build, so
 * each call only logs the page event.
 */
public class UmengUtil {

    private static final String TAG = "UmengUtil";

    public static void onCreateEventStatistics(Context context, String pageName) {
        Log.d(TAG, "create " + pageName);
    }

    public static void onReumeEventStatistics(Context context, String pageName) {
        Log.d(TAG, "resume " + pageName);
    }

    public static void onPauseEventStatistics(Context context, String pageName) {
        Log.d(TAG, "pause " + pageName);
    }
}
