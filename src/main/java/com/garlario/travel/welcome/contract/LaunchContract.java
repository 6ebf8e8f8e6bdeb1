/*
 * MVP contract grouping view, presenter and interactor interfaces for two screens, launch and
 * splash. Each interactor takes a Context, a customer type and a BusinessContract listener to
 * report back through. Each view receives an ADBean through getAd. Each presenter's adWork takes
 * that ADBean together with the widgets to apply it to.
 */
package com.garlario.travel.welcome.contract;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlario.travel.base.contract.BaseContract;
import com.garlario.travel.mian.contract.BusinessContract;
import com.garlario.travel.welcome.model.ADBean;

public interface LaunchContract {

    interface LaunchViewInter extends BaseContract.BaseViewInter{

        void startActivity();
        void getAd(ADBean result);
    }

    interface LaunchPresenterInter extends BaseContract.BasePresenterInter<LaunchViewInter> {

        void getLaunchLoading();
        void adWork(ADBean result, ImageView ivHomeAD);
    }

    interface LaunchInteractorInter {

        void getLaunchLoading(Context context, String customerType, BusinessContract.LaunchListener launchListener);
    }

    interface SplashViewInter extends BaseContract.BaseViewInter{

        void startActivity();
        void getAd(ADBean result);
    }

    interface SplashPresenterInter extends BaseContract.BasePresenterInter<SplashViewInter> {

        void getSplashLoading();
        void adWork(ADBean result, ImageView ivAD, Button btnSkin, RelativeLayout rlSkin);
        @Override
        void onClick(View v);
    }

    interface SplashInteractorInter {

        void getSplashLoading(Context context, String customerType, BusinessContract.SplashListener splashListener);
    }
}
