/*
 * Submits a trip confirmation together with a signature image. It builds one parameter map holding
 * fixed fields, the user and trip ids, the request tag and the encoded image. It sends the map
 * through HttpTools to the API server and passes success or failure to the listener it was given.
 */
package com.garlario.travel.sign.interactor;

import android.content.Context;
import android.util.Base64;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.sign.SignTag;
import com.garlario.travel.sign.contract.BusinessContract;
import com.garlario.travel.sign.contract.SignContract;

import java.util.HashMap;

import org.json.JSONObject;

public class SignInteractorImpl implements SignContract.SignInteractorInter {

    @Override
    public void confirmTravelRecord(Context mContext, byte[] signaturePng, String userid, String travelid,
                                    final BusinessContract.SignListener signListener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("affirm_app", "111");
        params.put("userid", userid);
        params.put("travelid", travelid);
        params.put("_tag_", SignTag.ConfirmTravelRecord);
        params.put("_version_", "1.0");
        // Base64.DEFAULT wraps the encoded text with a line break every 76 characters, so the
        // value sent contains newlines.
        params.put("costom_sign", Base64.encodeToString(signaturePng,Base64.DEFAULT));
        HttpTools.sendGetRequestWithHeaderParseOut(mContext, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                result.optString("statusCode");
                // A null listener is allowed; the response is then dropped without notice.
                if (signListener != null)
                    signListener.TravelRecordLinsenter(result);
            }

            @Override
            public void onFailure(String msg) {
                if (signListener != null)
                    signListener.TravelRecordFail(msg);
            }
        });
    }
}
