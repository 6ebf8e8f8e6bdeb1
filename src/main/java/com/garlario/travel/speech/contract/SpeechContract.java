/*
 * Groups the speech interactor, view and presenter types; the presenter is bound to this view and
 * adds no methods.
 */
package com.garlario.travel.speech.contract;

import com.garlario.travel.base.contract.BaseContract;

public interface SpeechContract {

    interface SpeechInteractorInter {

    }

    interface SpeechViewInter extends BaseContract.BaseViewInter {

    }

    interface SpeechPresenterInter extends BaseContract.BasePresenterInter<SpeechViewInter> {

    }

}
