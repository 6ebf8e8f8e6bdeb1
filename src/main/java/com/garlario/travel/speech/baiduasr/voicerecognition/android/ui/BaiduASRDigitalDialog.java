/*
 * Runs a single Android SpeechRecognizer session as a dialog-style activity and returns the
 * outcome to whoever started it for a result. onCreate builds the recognizer, registers this
 * activity as its listener and starts listening at once. The listener callbacks then update a
 * status line and end the activity. Results finish with RESULT_OK and the recognized strings under
 * the extra "results". An error or the cancel button finishes with RESULT_CANCELED and no data.
 */
package com.garlario.travel.speech.baiduasr.voicerecognition.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.speech.baiduasr.android.voicedemo.util.Logger;

import java.util.ArrayList;

/**
 * 语音识别对话框:通过系统的 SpeechRecognizer 识别一段语音,
 * 成功时以 RESULT_OK 返回,extra "results" 为识别结果(ArrayList<String>,最可信的在前)。
 */
public class BaiduASRDigitalDialog extends Activity implements RecognitionListener {

    private SpeechRecognizer mSpeechRecognizer;
    private TextView mTvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_dialog_asr);
        mTvStatus = (TextView) findViewById(R.id.tv_speech_asr_status);
        // The recognizer is created further down in onCreate, but clicks can only arrive after
        // onCreate returns, so it is set by the time this handler runs.
        findViewById(R.id.btn_speech_asr_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSpeechRecognizer.cancel();
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        mSpeechRecognizer.setRecognitionListener(this);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Free-form model with the zh-CN language tag asks for open Mandarin speech rather than
        // search-style phrases.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
        mSpeechRecognizer.startListening(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the recognizer on every exit path, whether it ended by cancel, error or result.
        mSpeechRecognizer.destroy();
        super.onDestroy();
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        mTvStatus.setText(R.string.speech_asr_speak);
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        mTvStatus.setText(R.string.speech_asr_recognizing);
    }

    @Override
    public void onError(int error) {
        Logger.info("语音识别错误:" + error);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onResults(Bundle results) {
        // The list arrives with the most likely match first and is handed to the caller unchanged.
        ArrayList<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        Intent data = new Intent();
        data.putStringArrayListExtra("results", list);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
