package com.garlario.travel.base.contract;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garlario.travel.common.view.ButtonsDialog;

/**
 * Base MVP contract: every screen's view interface extends BaseViewInter, every presenter
 * interface extends BasePresenterInter of that view.
 */
public interface BaseContract {

    interface BasePresenterInter<V extends BaseViewInter> {
        /**
         * Called by BaseActivity when the loader hands the presenter over, before init.
         */
        void attachView(V view);

        void detachView();

        /**
         * Called by BaseActivity with the Activity's intent once the view is attached.
         */
        void init(Intent intent);

        void onClick(View v);
    }

    interface BaseViewInter {
        Context getInstance();

        void showToast(String msg);

        void showProgressDialog();

        void dismissProgressDialog();

        /**
         * One button; the listener (may be null) hears "enter" after the dialog is closed.
         */
        void showOneButtonDialog(String msg, String buttonText, ButtonsDialog.SubmitListener listener);

        /**
         * Two buttons; the listener hears "enter" or "cancel"; with a null listener the view's
         * onEnter()/onCancel() run instead.
         */
        void showTwoButtonDialog(String msg, boolean cancelable, ButtonsDialog.SubmitListener listener);

        /**
         * "Module not opened" dialog offering to call the service number (null = the default one).
         */
        void showMakeCallDialog(String phone);

        void dismissButtonDialog();
    }
}
