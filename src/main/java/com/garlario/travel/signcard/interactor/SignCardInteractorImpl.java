/*
 * Sends the four sign-card server requests. Each method fills a HashMap with a _tag_ choosing the
 * operation and _version_ 1.0, sends it with HttpTools.sendGetRequestWithHeaderParseOut to
 * URLConfig.apiServer, and relays the JSON response or error message to the caller's
 * BusinessContract listener. clockDayList, employeeUpClock and oldDayList read the user id from
 * the LoginModel stored via SPUtils, so they depend on a saved login; clockInfoAll sends only a
 * record id. No state is kept between calls.
 */
package com.garlario.travel.signcard.interactor;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.common.toast.ToaskUtils;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.signcard.contract.BusinessContract;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.customview.SignCardUtil;
import com.garlario.travel.signcard.model.SignCardModel;

import java.util.HashMap;

import org.json.JSONObject;

public class SignCardInteractorImpl implements SignCardContract.SignCardInteractorInter {
    /**
     * Requests Clock_dayList for the stored user and forwards the outcome unchanged to
     * signCardListener.
     */
    @Override
    public void clockDayList(Context mContext, final BusinessContract.SignCardListener signCardListener) {
        // The cast throws ClassCastException if SPUtils holds something other than a LoginModel.
        String id=((LoginModel) SPUtils.getModel(mContext)).getId();
        Log.e("tagSign","mUserId:"+id);
        HashMap<String, Object> params = new HashMap();
        params.put("user_id",id);
        params.put("_tag_","Clock_dayList");
        params.put("_version_","1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(mContext, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                signCardListener.onSignCardSuccess(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                signCardListener.onSignCardFail(errorMsg);
            }
        });
    }

    /**
     * Submits EmployeeUpClock with place, location, photo and remark, replacing empty names with
     * their defaults first.
     */
    @Override
    public void employeeUpClock(Context context, String houseName,
                                String address, SignCardModel signCardModel, Bitmap picture,String defalutHouName, String cityName, double lat, double lng,
                                String defaultAddress,String remark, String isCorrect,String isSpecial,String typeS,
                                BusinessContract.SignCardEmployeeUpClock signCardListener) {
        String userId=((LoginModel) SPUtils.getModel(context)).getId();
        HashMap params = new HashMap();
        params.put("_tag_","EmployeeUpClock");
        params.put("_version_","1.0");
        // Sent under the key userID here, while clockDayList and oldDayList use user_id.
        params.put("userID",userId);
        // houseName must be non-null because equals is called on it; an empty string falls back to
        // defalutHouName, and any other value is sent as given.
        if (!houseName.equals("")){
            params.put("HouseName",houseName);
        }else{
            params.put("HouseName",defalutHouName);
        }

        params.put("CityName",cityName);
        params.put("Lat",lat);
        params.put("Lng",lng);
        // Same rule for address: it must be non-null, and "" is replaced by defaultAddress.
        if (!address.equals("")){
            params.put("Address",address);
        }else{
            params.put("Address",defaultAddress);
        }
        // pictureState "0" makes the photo optional, so it is Base64-encoded and sent only when
        // present; any other value makes it mandatory, and a missing picture shows a toast and
        // returns before any request, so the listener gets no callback.
        if (signCardModel.getPictureState().equals("0")){
            if(picture!=null){
                params.put("Picture",SignCardUtil.bitmapToBase64(picture));
            }
        }else{
            if(picture!=null){
                params.put("Picture",SignCardUtil.bitmapToBase64(picture));
            }else{
                ToaskUtils.showToast("请上传图片");
                return;
            }

        }

        params.put("Remark",remark);
        params.put("isCorrect",isCorrect);
        params.put("TypeS",isSpecial);
        params.put("id",typeS);
        params.put("App","android");
        Log.e("tagsign","params"+params);
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("立即签到结果",response.toString());
                signCardListener.onSignCardEmployeeUpClockSuccess(response);
            }

            @Override

            public void onFailure(String errorMsg) {
                signCardListener.onSignCardEmployeeUpClockFail(errorMsg);
            }
        });
    }

    /**
     * Requests Old_dayList for the stored user and the given yearMonth, logging the raw response
     * before relaying it.
     */
    @Override
    public void oldDayList(Context mContext, String yearMonth, final BusinessContract.SignCardHsRecordListener signCardHsRecordListener) {
        String id=((LoginModel) SPUtils.getModel(mContext)).getId();
        HashMap<String, Object> params = new HashMap();
        params.put("_tag_","Old_dayList");
        params.put("_version_","1.0");
        params.put("user_id",id);
        params.put("year_month",yearMonth);
        HttpTools.sendGetRequestWithHeaderParseOut(mContext, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("考勤历史记录",response.toString());
                signCardHsRecordListener.onSignCardHsRecordSuccess(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                signCardHsRecordListener.onSignCardHsRecordFail(errorMsg);
            }
        });
    }

    /**
     * Requests Clock_info_all for one record id; unlike the other three requests, it attaches no
     * user id.
     */
    @Override
    public void clockInfoAll(Context mContext, String id, final BusinessContract.ClockInfoAllListener clockInfoAllListener) {
        HashMap<String, Object> params = new HashMap();
        params.put("_tag_","Clock_info_all");
        params.put("_version_","1.0");
        params.put("id",id);
        HttpTools.sendGetRequestWithHeaderParseOut(mContext, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                Log.e("考勤历史详情记录",response.toString());
                clockInfoAllListener.onClockInfoAllSuccess(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                clockInfoAllListener.onClockInfoAllFail(errorMsg);
            }
        });
    }


}
