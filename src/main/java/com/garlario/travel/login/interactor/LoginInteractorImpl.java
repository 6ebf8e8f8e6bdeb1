/*
 * Builds and sends the app's login-related requests to URLConfig.apiServer through HttpTools and
 * reports each outcome to the caller's listener. Account login picks a check mode and a
 * passwordkey from loginType, secondVerifyFlag and the uuid kept in the static mUuid, then adds
 * device, login-log and permission fields. The permission-list and SMS-code requests are single
 * GET calls whose raw JSON goes straight to the listener. Third-party login first gets platform
 * info through UMShareAPI and maps the platform to a type string held in login_type. For QQ it
 * makes an extra request to QQ's graph service, and both paths then send the same
 * newTrilateralStageLogin parameters.
 */
package com.garlario.travel.login.interactor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

import com.garlario.travel.common.encryption.MD5;
import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.common.http.StringResponseListener;
import com.garlario.travel.common.tools.GetDeviceIdUtil;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.LoginTag;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.contract.LoginContract;
import com.garlario.travel.login.utils.LoginUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LoginInteractorImpl implements LoginContract.LoginInteractorInter {
    /**
     * Holds the server type string for the platform last authorized through authThirdLogin;
     * because it is instance state, an unrecognised platform keeps the previous value, which
     * starts out empty.
     */
    String login_type = "";
    /**
     * Static, so the uuid passed to the latest loginByTag call is shared by every instance; it
     * selects the uuid check mode and is sent as passwordkey.
     */
    static String mUuid = "";

    /**
     * Logs each authorization callback and does nothing else; authThirdLogin gives UMShareAPI its
     * own listener rather than this one.
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.e("tagauthListener","onComplete 成功了");

        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.e("tagauthListener","onError 失败");
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.e("tagauthListener","onCancel 取消了");
        }
    };


    @Override
    public void login(final Context context, final String username, final String password, final LoginBusinessContract.LoginListener listener) {
    }

    /**
     * The check and passwordkey pair follows from loginType and secondVerifyFlag: loginType 1 with
     * uuid "u1" sends uuid/u1, and loginType 1 with an empty uuid sends validateIdyCode with
     * vertifyCode. Any other loginType sends uuid/mUuid when secondVerifyFlag is 1, and otherwise
     * password with passMd5.
     */
    @Override
    public void loginByTag(final Context context, final String username, final String password, final String vertifyCode, String uuid, final int loginType, final int secondVerifyFlag, final WebView webView, final LoginBusinessContract.LoginListener listener) {
        mUuid = uuid;
        // Computed up front because it is both the passwordkey for a first password login and a
        // value handed back to onLoginSuccess; the input is the username immediately followed by
        // the password, so "bob" and "pw" give MD5.getMD5("bobpw").
        final String passMd5 = MD5.getMD5(username + password);
        HashMap<String, Object> params = new HashMap<String, Object>();
        //checked:check字段关于验证IdycOde取值："password"或"validateIdyCode"手机验证码"uuid"二次验证
        if (loginType == 1){
            if (!mUuid.equals("")) {
                params.put("check", "uuid");
            } else {
                params.put("check", "validateIdyCode");
            }
        } else {
            if (secondVerifyFlag == 1){//二次密码验证
                params.put("check", "uuid");
            } else {//如果是初次登录
                params.put("check", "password");
            }
        }
        params.put("account", username);//用户名
        // Repeats the branching above so that passwordkey always matches the chosen check mode; a
        // change to one block must be made in the other.
        if (loginType == 1){
            if (!mUuid.equals("")) {
                params.put("passwordkey", mUuid);
            } else {
                params.put("passwordkey", vertifyCode);
            }
        } else {
            if (secondVerifyFlag == 1){//二次密码验证
                params.put("passwordkey", mUuid);
            } else {//如果是初次登录
                params.put( "passwordkey", passMd5);//密码
            }
        }

        // Kept in a final local because the same login-log string is both sent and passed back to
        // onLoginSuccess.
        final String loginlogjson = GetDeviceIdUtil.getPhoneInfoParams(context, username);
        params.put("tagid", GetDeviceIdUtil.getDeviceId(context));
        params.put("loginLogJson", loginlogjson);
        params.put("isSwitch", LoginTag.mIsSwitch);
        params.put("permissionType", LoginUtils.getPermissionTypeName());
        params.put("_tag_", "nativeLogin");
        params.put("_version_", "1.0");
        String url = URLConfig.apiServer;
        // 参数中含有密码，不写入日志
        Log.e("登录url", url);
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // The result code and message sit in the nested Result object; any code
                        // other than 0, 201 or 401 sends the server Message to onLoginFail.
                        JSONObject Result = response.optJSONObject("Result");
                        final String code = Result.optString("Code");
                        final String message = Result.optString("Message");
                        if (!"0".equals(code) && !"201".equals(code) && !"401".equals(code)) {
                            if (null != listener) {
                                listener.onLoginFail(message);
                            }
                        } else {// 0、201、401 均视为登录成功（含多点登录状态）
                            if (null != listener) {
                                // The listener gets the original inputs together with the derived
                                // device id, login log and passMd5; the device id is read again
                                // here rather than reused from the request.
                                listener.onLoginSuccess(response, username, password, vertifyCode, GetDeviceIdUtil.getDeviceId(context), loginlogjson, passMd5, loginType, secondVerifyFlag, webView);
                            }
                        }
                    }

                @Override
                public void onFailure(String errorMsg) {
                    if (null != listener) {
                        // Transport failures reach onRequesetFail without the error text, unlike
                        // server rejections, which carry Message.
                        listener.onRequesetFail();
                    }

                }
            });
    }

    /**
     * The second parameter is sent as userId, while userName is only handed back to
     * PermissionSuccess along with the raw response.
     */
    @Override
    public void getPermissionList(Context context, String username, final String userName, final LoginBusinessContract.LoginListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", username);
        params.put("_tag_", "commonApi.getPermissionList");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                listener.PermissionSuccess(data,userName);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (null != listener){
                    listener.PermissionFailure(errorMsg);
                }
            }
        });
    }

    /**
     * Requests an SMS code with type login and moduleName 5; the raw response goes to
     * GetVertifyCodeSuccess, so checking its result code is up to the listener.
     */
    @Override
    public void getVertifyCode(Context context, final String cellphone, final LoginBusinessContract.LoginListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cellphone", cellphone);
        params.put("type", "login");
        params.put("moduleName", "5");
        params.put("_tag_", "GetIdyCodeByType");
        params.put("_version_", "1.0");
        String url = URLConfig.apiServer;
        Log.e("短信验证码url", url + "?" + params.toString());
            HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.e("tagGetVertifyCode", "获取短信验证码接口请求成功");
                listener.GetVertifyCodeSuccess(data);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (null != listener){
                    listener.GetVertifyCodeFailure(errorMsg);
                }
            }

        });
    }

    /**
     * context is cast to Activity for getPlatformInfo, so callers must pass an Activity or the
     * cast throws ClassCastException.
     */
    @Override
    public void authThirdLogin(final Context context, final String userName, final SHARE_MEDIA platform,final LoginBusinessContract.authThirdListener authLoginListener) {
        UMShareAPI.get(context).getPlatformInfo((Activity) context, platform, new UMAuthListener() {
            /**
             * @desc 授权开始的回调
             * @param platform 平台名称
             */
            @Override
            public void onStart(SHARE_MEDIA platform) {
            }

            /**
             * @param platform 平台名称
             * @param action   行为序号
             * @param data     用户资料返回
             * @desc 授权成功的回调
             */
                @Override
                public void onComplete (SHARE_MEDIA platform,int action, final Map < String, String > data){
                    // uid becomes thirdAccount in the server request; accessToken is used only for
                    // the QQ graph request.
                    String uid = data.get("uid");
                    String accessToken = data.get("access_token");

                    final HashMap<String, Object> params = new HashMap<String, Object>();
                    // Maps QQ, WEIXIN and SINA to "QQ", "wechat" and "weibo"; any other platform
                    // leaves login_type as it was.
                    if (platform.equals(SHARE_MEDIA.QQ)) {
                        login_type = "QQ";
                    } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {
                        login_type = "wechat";
                    } else if (platform.equals(SHARE_MEDIA.SINA)) {
                        login_type = "weibo";
                    }

                    params.put("type", login_type);

                    if (!platform.equals(SHARE_MEDIA.QQ)) {
                        // Copied into a local so the response callback reports the type as it was
                        // when this request was built.
                        final String finalLogin_type = login_type;
                        Log.e("第三登录新接口用户名", "userName:" + userName);
                        String loginlogjson = GetDeviceIdUtil.getPhoneInfoParams(context, userName);
                        String tagId = GetDeviceIdUtil.getDeviceId(context);
                        params.put("thirdAccount", uid);
                        params.put("tagid", tagId);
                        params.put("loginlogjson", loginlogjson);
                        params.put("isSwitch", LoginTag.mIsSwitch);
                        params.put("type", finalLogin_type);
                        params.put("permissionType", LoginUtils.getPermissionTypeName());
                        params.put("_tag_", "newTrilateralStageLogin");//第三方登录新接口
                        params.put("_version_", "1.0");
                        String url = URLConfig.apiServer;
                        Log.e("第三登录新接口url", url + "?" + params.toString());
                        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {
                            @Override
                            public void onSuccess(JSONObject data) {
                                Log.e("tagAuthThirdLogin", "获取验证三方登录接口请求成功");
                                authLoginListener.GetAuthSuccess(context, data.toString(), platform, uid, finalLogin_type);
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                if (null != authLoginListener) {
                                    authLoginListener.GetAuthFail(errorMsg);
                                }
                            }
                        });
                    } else {
                        // QQ 先请求 graph.qq.com，成功后再走第三方登录接口
                        HashMap<String, Object> qqParams = new HashMap<String, Object>();
                        qqParams.put("access_token", accessToken);
                        qqParams.put("unionid", "1");
                        // The graph response body is not read; only success or failure decides
                        // whether the server login request is sent.
                        HttpTools.get(context, "https://graph.qq.com/oauth2.0/me?", qqParams, new StringResponseListener() {

                            //请求成功
                            @Override
                            public void onSuccess(String response) {
                                Log.e("tagAuthThirdLogin", "获取验证三方登录接口请求成功");

                                // Passes the field login_type as it reads when the graph response
                                // arrives, along with params, which already holds type.
                                requestThirdLogin(context, platform, uid, userName, login_type, params, authLoginListener);
                            }

                            //请求失败
                            @Override
                            public void onFailure(String errorMsg) {
                                if (null != authLoginListener) {
                                    authLoginListener.GetAuthFail(errorMsg);
                                }
                            }
                        });
                    }


                }

                /**
                 * @desc 授权失败的回调
                 * @param platform 平台名称
                 * @param action   行为序号
                 * @param t        错误原因
                 */
                @Override
                public void onError (SHARE_MEDIA platform,int action, Throwable t){
                    // authLoginListener is called here without a null check, so it must be
                    // non-null for errors and cancellations.
                    authLoginListener.GetAuthError(platform);
                }

                /**
                 * @desc 授权取消的回调
                 * @param platform 平台名称
                 * @param action   行为序号
                 */
                @Override
                public void onCancel (SHARE_MEDIA platform,int action){
                    authLoginListener.GetAuthCancel();
                }
            }

            );
        }

    /**
     * Fills params with the same fields as the non-QQ branch of authThirdLogin, overwriting the
     * type entry already there, and sends newTrilateralStageLogin; an edit to either parameter
     * list has to be repeated in the other.
     */
    private void requestThirdLogin(final Context context, final SHARE_MEDIA platform, final String uid, String userName, final String finalLogin_type, final HashMap<String, Object> params, final LoginBusinessContract.authThirdListener  authLoginListener) {
        Log.e("第三登录新接口用户名", "userName:" + userName);
        String loginlogjson = GetDeviceIdUtil.getPhoneInfoParams(context, userName);
        String tagId = GetDeviceIdUtil.getDeviceId(context);
        params.put("thirdAccount", uid);
        params.put("tagid", tagId);
        params.put("loginlogjson", loginlogjson);
        params.put("isSwitch", LoginTag.mIsSwitch);
        params.put("type", finalLogin_type);
        params.put("permissionType", LoginUtils.getPermissionTypeName());
        params.put("_tag_", "newTrilateralStageLogin");//第三方登录新接口
        params.put("_version_", "1.0");

        String url = URLConfig.apiServer;
        Log.e("第三登录新接口url", url + "?" + params.toString());
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject data) {
                Log.e("tagAuthThirdLogin", "获取验证三方登录接口请求成功");
                // The response is passed on as a string together with platform, uid and type, with
                // no check of its result code.
                authLoginListener.GetAuthSuccess(context, data.toString(), platform, uid, finalLogin_type);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (null != authLoginListener){
                    authLoginListener.GetAuthFail(errorMsg);
                }
            }
        });
    }

}
