/*
 * Sends account-binding requests to URLConfig.apiServer through
 * HttpTools.sendGetRequestWithHeaderParseOut and relays the parsed JSON to the caller's listener.
 * bindLogin logs in with the account, a hashed password key and device details. bindThirdAccount
 * links a third-party account to a user code. The class holds no state, and both methods echo
 * their inputs back in the success callback.
 */
package com.garlario.travel.login.interactor;

import android.content.Context;
import android.util.Log;

import com.garlario.travel.common.encryption.MD5;
import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.common.tools.GetDeviceIdUtil;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.LoginTag;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.contract.LoginContract;

import java.util.HashMap;

import org.json.JSONObject;

public class BindLoginInteractorImpl implements LoginContract.bindLoginInteractorInter {


    @Override
    public void bindLogin(final Context context, final String username, final String password, final String loginType, final String thirdAccount, final String userCode, final LoginBusinessContract.bindLoginListener bindLoginListener) {
        //使用MD5加密登陆密码
        String md5BindPsw = MD5.getMD5(username + password);

        HashMap<String, Object> loginMap = new HashMap<>();
        loginMap.put("account", username);
        loginMap.put("passwordkey", md5BindPsw);
        // Device and phone details for this username are built as a JSON string and sent as
        // loginLogJson, while tagid carries the device id.
        String jsonStrForPhone = GetDeviceIdUtil.getPhoneInfoParams(context, username);
        loginMap.put("tagid", GetDeviceIdUtil.getDeviceId(context));
        loginMap.put("loginLogJson", jsonStrForPhone);
        // LoginTag.mIsSwitch is read when the request is built, so the value at call time is the
        // one sent.
        loginMap.put("isSwitch", LoginTag.mIsSwitch);
        // Both methods post to the same apiServer URL, so the "_tag_" value is what tells the two
        // requests apart.
        loginMap.put("_tag_", "nativeLogin");
        loginMap.put("_version_", "1.0");
        final String url = URLConfig.apiServer;
        Log.e("登陆url", url);
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, loginMap, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("tagBindLoginSuccess", "获取登陆接口请求成功");
                // The listener is used here without a null check, so it must be non-null for a
                // successful response. The failure path tolerates null.
                bindLoginListener.bindLoginSuccess(response,username,password,loginType,thirdAccount,userCode);
            }

            @Override
            public void onFailure(String error) {
                if (bindLoginListener != null){
                    bindLoginListener.bindLoginFail(error);
                }
            }
        });

    }

    @Override
    public void bindThirdAccount(Context context, final String loginType, final String thirdAccount, final String userCode, final LoginBusinessContract.bindAccountListener bindAccountListener) {
        HashMap<String, Object> thirdlogin = new HashMap<>();
        thirdlogin.put("type", loginType);
        thirdlogin.put("thirdAccount", thirdAccount);
        thirdlogin.put("username", userCode);
        thirdlogin.put("_tag_", "BindThirdAccount"); // String
        thirdlogin.put("_version_", "1.0"); // String
        final String url = URLConfig.apiServer;
        Log.e("登陆url", url);
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, thirdlogin, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("tagBindLoginSuccess", "获取登陆接口请求成功");
                // The success callback passes the raw response unchecked, along with the type,
                // third account and user code from the call.
                bindAccountListener.bindAccountSuccess(response,loginType,thirdAccount,userCode);
            }

            @Override
            public void onFailure(String error) {
                if (bindAccountListener != null){
                    bindAccountListener.bindAccountFail(error);
                }
            }
        });

    }

}
