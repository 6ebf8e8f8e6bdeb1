/*
 * Groups the login feature's interfaces by role: interactors, views and presenters. Interactor
 * methods return void and report results only through the LoginBusinessContract listener passed to
 * them. View interfaces extend BaseViewInter, and each presenter extends BasePresenterInter typed
 * with its own view interface, so a presenter is bound to exactly one kind of view.
 */
package com.garlario.travel.login.contract;

import android.content.Context;
import android.webkit.WebView;

import com.garlario.travel.base.contract.BaseContract;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 契约，根据业务功能模块来创建对应的接口
 */
public interface LoginContract {

    //登陆模块需要的Interactor
    interface LoginInteractorInter{
        void login(Context context, String username, String password, LoginBusinessContract.LoginListener loginListener);
        /**
         * Unlike login, this variant also takes a verification code, device uuid, login type,
         * second-verify flag and WebView. These match the fields that onLoginSuccess reports back.
         */
        void loginByTag(Context context, String username, String password, String vertifyCode, String uuid, int loginType, int secondVerifyFlag, WebView webView, LoginBusinessContract.LoginListener loginListener);
        void authThirdLogin(Context context, String userName, SHARE_MEDIA thirdPartName, LoginBusinessContract.authThirdListener authListener);
        void getVertifyCode(Context context,String cellphone, LoginBusinessContract.LoginListener loginListener);
        void getPermissionList(Context context, String userId, String userName, LoginBusinessContract.LoginListener loginListener);
    }

    //绑定过程调用的Interactor
    interface bindLoginInteractorInter{
        void bindLogin(Context context, String userName, String passWord, String loginType, String thirdAccount, String userCode, LoginBusinessContract.bindLoginListener bindLoginListener);
        /**
         * In BindLoginInteractorImpl the fourth parameter is named userCode and is sent as the
         * "username" request parameter.
         */
        void bindThirdAccount(Context context, String type, String thirdAccount, String username, LoginBusinessContract.bindAccountListener listener);
    }


    //忘记密码流程的Interactor
    interface  ForgetInteractorInter {
        /**
         * ForgetInteractorImpl sends only the phone; account is only echoed back through
         * onPostDataSuccess.
         */
        void postData(Context context, String account, String phone, LoginBusinessContract.ForgetListener listener);
        void checkUserCode(Context context, String phone, LoginBusinessContract.ForgetListener listener);
        /**
         * ForgetInteractorImpl sends smsCode as "code" together with IsCheckMessage set to "1".
         */
        void requestResetPSW(Context context, String userCode, String phone, String smsCode, LoginBusinessContract.ForgetListener listener);
        /**
         * Has no listener, so the caller cannot learn whether the SMS request succeeded.
         */
        void sendSMSCode(Context context, String phone);
    }

    //登陆界面
    interface LoginViewInter extends BaseContract.BaseViewInter {
        void loginSuccess();
        void loginFail();

    }

    //绑定界面
    interface LoginBindViewInter extends BaseContract.BaseViewInter {
        void bindLoginSuccess();
        void bindLoginFail(String errorMess);
    }


    //登陆业务presenter
    interface LoginPresenterInter extends BaseContract.BasePresenterInter<LoginViewInter> {
        /**
         * Unlike the interactor methods, this signature takes no Context and no listener.
         */
        void login(String username, String password, String vertifyCode, String uuid, String userCode, int loginType, int secondVerifyFlag, WebView webView);
        void authThirdLogin(Context context, String userName, SHARE_MEDIA media);
        void getVertifyCode(Context context, String cellphone);
        /**
         * Takes only userId, while the interactor's getPermissionList also needs a userName and a
         * listener.
         */
        void getPermissionList(String userId);
    }

    //绑定业务presenter
    interface bindLoginPresenterInter extends BaseContract.BasePresenterInter<LoginBindViewInter> {
        void loginBind(String username,String password, String loginType, String thirdAccount, String userCode);
        /**
         * Takes a uuid instead of the password that loginBind receives.
         */
        void secondLoginBind(String uuid, String username, String loginType, String thirdAccount, String userCode);
    }

    //忘记密码View接口
    interface ForgetViewInter extends BaseContract.BaseViewInter {
        void setEditCode(String phone);
        void setBtnCodeContent(String content);
        void setBtnCodeClickable(boolean clickable);
        void onResetSuccess();
    }

    //忘记密码Presenter接口
    interface ForgetPresenterInter extends BaseContract.BasePresenterInter<ForgetViewInter> {
        void requestCode(String account, String phone);
        void resetPSW(String account, String phone, String smsCode);
    }
}
