/*
 * Fetches the advertising column for the splash screen from the API server and reports it to a
 * BusinessContract.SplashListener. It uses the same request-and-dispatch pattern as the launch
 * interactor. Code "200" forwards the whole JSON body to onSplashSuccess. Any other Code, or a
 * network failure, calls onSplashFail.
 */
package com.garlario.travel.welcome.interactor;

import android.content.Context;
import android.util.Log;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.mian.contract.BusinessContract;
import com.garlario.travel.welcome.contract.LaunchContract;

import java.util.HashMap;

import org.json.JSONObject;

public class SplashInteractorImpl implements LaunchContract.SplashInteractorInter {

    @Override
    public void getSplashLoading(Context context, String customerType, final BusinessContract.SplashListener splashListener) {
        // customerType is not sent; the request carries only cmd=1 and the Advertisingcolumn tag.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("cmd", "1");
        mHashMap.put("_tag_", "Advertisingcolumn");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, mHashMap, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("plashInteractorImpl", response.toString());

                // A missing Code reads as empty and counts as a failure, and Message is passed on
                // even when it is empty.
                String code = response.optString("Code");
                String message = response.optString("Message");

                if (code.equals("200")) {
                    if (splashListener != null) {
                        splashListener.onSplashSuccess(response);
                    }
                } else {
                    splashListener.onSplashFail(message);
                }
            }

            @Override
            public void onFailure(String errorStr) {
                // Network errors reach the listener with an empty message, which the presenter
                // treats like any other failure and moves on.
                splashListener.onSplashFail("");
            }
        });
    }
}
