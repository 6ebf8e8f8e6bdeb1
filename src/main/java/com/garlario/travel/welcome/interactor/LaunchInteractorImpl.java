/*
 * Requests the launch configuration from the API server for a given customer type and reports the
 * result to a BusinessContract.LaunchListener. The call goes through HttpTools with a _tag_ that
 * selects the server script. A reply whose Code is "200" is passed on whole to onLaunchSuccess.
 * Any other Code, or a transport failure, ends in onLoginFail.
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

public class LaunchInteractorImpl implements LaunchContract.LaunchInteractorInter {
    @Override
    public void getLaunchLoading(Context context,String customer_type, final BusinessContract.LaunchListener launchListener) {
        // The query parameters: _tag_ names the server script the request targets, and
        // customer_type is sent exactly as the caller gave it.
        HashMap<String, Object> mHashMap = new HashMap<String, Object>();
        mHashMap.put("customer_type", customer_type);
        mHashMap.put("_tag_", "apistyle.php");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, mHashMap, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("apistyle", response.toString());

                // optString returns an empty string for a missing key, so a body without Code goes
                // to the failure branch instead of throwing.
                String code = response.optString("Code");
                String message=response.optString("Message");

                if (code.equals("200")) {
                    if (launchListener != null) {
                        launchListener.onLaunchSuccess(response);
                    }
                } else {
                    launchListener.onLoginFail(message);
                }
            }

            @Override
            public void onFailure(String errorStr) {
                // The transport error text is dropped, so the listener always gets an empty
                // message on this path.
                launchListener.onLoginFail("");
            }
        });
    }
}
