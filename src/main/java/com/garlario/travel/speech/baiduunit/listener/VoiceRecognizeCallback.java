/*
 * Single-method callback that receives one text string per call.
 */
package com.garlario.travel.speech.baiduunit.listener;

/**
 * 声音识别回调接口
 */
public interface VoiceRecognizeCallback {
    void callback(String text);
}
