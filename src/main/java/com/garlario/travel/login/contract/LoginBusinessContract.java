/*
 * Callback interfaces through which the login module's interactors report the outcome of their
 * asynchronous requests: login, verification code, permission list, third-party authorisation,
 * account binding, password reset, unbinding and service-protocol data. Each group pairs success
 * callbacks, which carry the response or the request's own inputs, with failure callbacks that
 * carry an error message.
 */
package com.garlario.travel.login.contract;

import android.content.Context;
import android.webkit.WebView;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

/**
 * 契约，用于定义登陆相关业务的继承关系、接口等
 */
public interface LoginBusinessContract {

    interface LoginListener{
        /**
         * The success callback hands back the request inputs along with the response, so the
         * receiver has the credentials, device id, login type and WebView without keeping its own
         * copy.
         */
        void onLoginSuccess(JSONObject jsonObject,String username,String password,String vertifyCode,String deviceId, String loginLogJson, String passMd5, int loginType, int secondVerifyFlag, WebView webView);
        void onLoginFail(String errorMess);
        /**
         * Takes no message, which keeps a failed request apart from onLoginFail, where the server
         * answered with an error.
         */
        void onRequesetFail();

        void GetVertifyCodeSuccess(JSONObject jsonObject);
        void GetVertifyCodeFailure(String errorMess);

        void PermissionSuccess(JSONObject jsonObject,String username);
        void PermissionFailure(String errorMess);
    }

    interface authThirdListener {
        void GetAuthSuccess(Context context, String responseString, SHARE_MEDIA thirdPartName, String thirdAccount, String loginType);
        void GetAuthError(SHARE_MEDIA thirdPartName);
        void GetAuthCancel();
        void GetAuthFail(String errorMess);
    }

    interface bindLoginListener{
        /**
         * BindLoginInteractorImpl passes the plaintext password here unchanged, not the MD5 key it
         * sent.
         */
        void bindLoginSuccess(JSONObject jsonObject,String username,String password,String loginType,String thirdAccount,String userCode);
        void bindLoginFail(String errorMess);
    }
    interface ForgetListener{
        /**
         * ForgetInteractorImpl fills datas with the response's "Datas" value as a string; account
         * and phone are the caller's inputs echoed back.
         */
        void onPostDataSuccess(String account,String phone,String datas);
        void onPostDataFail(String errorMess);
        void onUserCodeSuccess(String phone);
        void onUserCodeFail(String errorMess);
        void onResetSuccess();
        void onResetFail(String errorMess);
        /**
         * ForgetInteractorImpl calls this when the HTTP request fails. The *Fail(String) callbacks
         * receive the server's "Message" when "Code" is not "0".
         */
        void onRequesetFail();
    }
    interface bindAccountListener{
        void bindAccountSuccess(JSONObject jsonObject,String loginType,String thirdAccount,String userCode);
        void bindAccountFail(String errorMess);
    }
    interface ThirdIsBindListener{
        void ThirdIsBindSuccess(JSONObject jsonObject);
        void ThirdIsBindFail(String errorMess);
    }
    interface UnBindAccountListener{
        void UnbindAccountSuccess(JSONObject jsonObject);
        void UnbindLoginFail(String errorMess);
    }

    interface ServiceProtocolListener{
        void onGetDataSuccess(JSONObject jsonObject);
        void onGetDataFail(String errorMess);
    }
}
