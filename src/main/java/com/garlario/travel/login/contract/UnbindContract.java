/*
 * Declares the unbind feature's contracts. The interactor checks whether a third-party account is
 * bound and requests unbinding, reporting through ThirdIsBindListener and UnBindAccountListener.
 * The presenter is typed to unBindViewInter, which exposes only success and failure.
 */
package com.garlario.travel.login.contract;

import android.content.Context;

import com.garlario.travel.base.contract.BaseContract;

/**
 * 契约，根据业务功能模块来创建对应的接口
 */
public interface UnbindContract {

    //解绑模块需要的Interactor
    interface UnbindInteractorInter{
        void requestThirdIsBind(Context context, String type,String thirdAccount, LoginBusinessContract.ThirdIsBindListener listener);
        /**
         * The result arrives through UnBindAccountListener, whose failure callback is named
         * UnbindLoginFail.
         */
        void requestUnBindAccount(Context context, String username,String loginType, LoginBusinessContract.UnBindAccountListener listener);
    }

    interface unBindViewInter extends BaseContract.BaseViewInter {
        void  unBindSuccess();
        void  unBindFail();
    }

    interface unBindPresenterInter extends BaseContract.BasePresenterInter<unBindViewInter> {
        void requestThirdIsBind(Context context, String cmd, String usecode);
        void requestUnBindAccount(Context context, String cmd, String usecode);
    }
}
