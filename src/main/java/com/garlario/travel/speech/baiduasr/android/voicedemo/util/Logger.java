/*
 * Writes informational messages to the Android log under one fixed tag.
 */
package com.garlario.travel.speech.baiduasr.android.voicedemo.util;

import android.util.Log;

/**
 * 语音识别日志
 */
public class Logger {

    private static final String TAG = "BaiduASR";

    public static void info(String message) {
        Log.i(TAG, message);
    }

}
