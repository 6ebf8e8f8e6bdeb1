/*
 * Fetches an agreement document from the API server with a GET request. The requested type, one of
 * two fixed titles, and ConfigTag.mAppType together pick the document id, while the tag and
 * version parameters name the API call. The response goes straight to the listener's success or
 * fail method.
 */
package com.garlario.travel.travel.interactor;

import android.content.Context;
import android.util.Log;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.vue.ConfigTag;

import java.util.HashMap;

import org.json.JSONObject;

public class ServiceProtocolInteractorImpl implements TravelContract.ServiceProtocolInteractorInter {
    @Override
    public void serviceProtocol(Context context, String type, final LoginBusinessContract.ServiceProtocolListener listener) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // Ids are chosen per app type; for example mAppType 3 with type "免责声明" sends id "9". An
        // app type outside 1, 2, 3, 4 and 6, or a type matching neither title, adds no id, yet the
        // request is still sent with only the tag and version. When one of these branches is
        // taken, a null type throws NullPointerException.
        if (ConfigTag.mAppType == 1){
            if (type.equals("用户协议及隐私政策")){
                map.put("id", "22");
            } else if (type.equals("免责声明")){
                map.put("id", "23");
            }
        } else if (ConfigTag.mAppType == 2 || ConfigTag.mAppType == 4){
            if (type.equals("用户协议及隐私政策")){
                map.put("id", "4");
            } else if (type.equals("免责声明")){
                map.put("id", "5");
            }
        } else if (ConfigTag.mAppType == 3){
            if (type.equals("用户协议及隐私政策")){
                map.put("id", "8");
            } else if (type.equals("免责声明")){
                map.put("id", "9");
            }
        }else if (ConfigTag.mAppType == 6){
            if (type.equals("用户协议及隐私政策")){
                map.put("id", "30");
            } else if (type.equals("免责声明")){
                map.put("id", "31");
            }
        }


        map.put("_tag_", "index.agreement.get");
        map.put("_version_","1.0");
        String url =  URLConfig.apiServer;

        Log.e("用户协议url", url + "?" +map.toString());
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, map, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                // A null listener is allowed; the response is then dropped.
                if (listener != null) {
                    listener.onGetDataSuccess(data);
                }
            }

            @Override
            public void onFailure(String error) {
                if (listener != null) {
                    listener.onGetDataFail(error);
                }
            }
        });
    }

}
