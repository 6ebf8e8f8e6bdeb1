/*
 * Screen presenter for speech, which passes init straight to BasePresenter and answers true to
 * setLock.
 */
package com.garlario.travel.speech.presenter;

import android.content.Intent;

import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.speech.contract.SpeechContract;

/**
 * 描述:语音的Presenter层
 */
public class SpeechPresenter extends BasePresenter<SpeechContract.SpeechViewInter> implements SpeechContract.SpeechPresenterInter {


    @Override
    public void init(Intent intent) {
        super.init(intent);
    }

    @Override
    public boolean setLock() {
        // Fixed return; no state or condition is checked before answering true.
        return true;
    }

}
