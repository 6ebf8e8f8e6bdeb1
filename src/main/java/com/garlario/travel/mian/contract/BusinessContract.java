/*
 * Groups the callback interfaces that launch and network work use to report results.
 * LaunchListener and SplashListener each pair a success method taking a parsed JSONObject with a
 * failure method taking a message string. MainListener gathers the main screen's callbacks, mostly
 * as success and fail pairs. onCheckCallBack receives raw JSON text, and onIsClickCallBack,
 * onBannerCallBack and onCheckVersionUpdate have no failure counterpart.
 */
package com.garlario.travel.mian.contract;

import org.json.JSONObject;

public interface BusinessContract {

    interface LaunchListener {
        void onLoginFail(String msg);

        void onLaunchSuccess(JSONObject response);
    }

    interface SplashListener {
        void onSplashFail(String error);

        void onSplashSuccess(JSONObject response);
    }

    interface MainListener {
        void onCheckCallBack(String json);//版本更新
        void onIsClickCallBack(JSONObject json);//点击记录
        void onBannerCallBack(JSONObject json);//banner
        void onSwitchSkinCallBack(JSONObject json);//切换皮肤
        void onSwitchSkinFailCallBack(String msg);
        void onMessageRedSuccessCallBack(JSONObject json);//是否有新消息
        void onMessageRedFailCallBack(String msg);

        void onCheckVersionUpdate(JSONObject json);

        void onCouponSuccess(JSONObject json);
        void onCouponFail(String msg);

        void onIntegralSuccess(JSONObject json);
        void onIntegralFail(String msg);

        void updateUserInfoSuccess(JSONObject json);
        void updateUserInfoFail(String msg);

        void onCouponInfoSuccess(JSONObject json);
        void onCouponInfoFail(String msg);

        void onTravelIdSuccess(JSONObject json);
        void onTravelIdFail(String msg);

        void changeOpenH5CacheSuccess(JSONObject json);
        void changeOpenH5CacheFail(String msg);
    }

}
