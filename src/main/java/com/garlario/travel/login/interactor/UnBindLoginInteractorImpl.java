/*
 * Sends two binding-related requests to URLConfig.apiServer through HttpTools. One removes a
 * third-party account link for a username and login type, and the other asks whether a third-party
 * account of a given type is already bound. Each forwards the raw JSON to its listener on success
 * and the error text on failure.
 */
package com.garlario.travel.login.interactor;

import android.content.Context;
import android.util.Log;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.contract.UnbindContract;

import java.util.HashMap;

import org.json.JSONObject;

public class UnBindLoginInteractorImpl implements UnbindContract.UnbindInteractorInter {
    /**
     * No result code is checked here, so UnbindAccountSuccess receives the response even when the
     * server reports an error inside it.
     */
    @Override
    public void requestUnBindAccount(final Context context, final String username, String loginType, final LoginBusinessContract.UnBindAccountListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        params.put("type", loginType);
        params.put("_tag_", "UnBindThirdAccount");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.e("tagUnbindAccount", "解除绑定接口请求成功");
                listener.UnbindAccountSuccess(data);
            }

            @Override
            public void onFailure(final String errorMsg) {//接口请求失败
                if (null != listener){
                    listener.UnbindLoginFail(errorMsg);
                }
            }
        });
    }

    /**
     * The type and thirdAccount keys match the fields the third-party login request sends, so the
     * same type string and uid identify the account here.
     */
    @Override
    public void requestThirdIsBind(final Context context, String type, String thirdAccount, final LoginBusinessContract.ThirdIsBindListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        params.put("thirdAccount", thirdAccount);
        params.put("_tag_", "ThirdIsBind");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.e("tagThirdIsBind", "三方登录账号是否绑定过会员接口请求成功");
                listener.ThirdIsBindSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (null != listener){
                    listener.ThirdIsBindFail(errorMsg);
                }
            }
        });
    }

}
