/*
 * Implements the forgot-password requests against one CRM endpoint with HttpTools.get, choosing
 * the operation through the "cmd" parameter. A response counts as success only when its "Code" is
 * "0"; otherwise its "Message" goes to the matching *Fail callback. A failed HTTP request goes to
 * onRequesetFail instead. The methods cover looking up a user code by phone, sending an SMS code,
 * and resetting the password with user code, phone and SMS code. sendSMSCode reports nothing back.
 */
package com.garlario.travel.login.interactor;

import android.content.Context;
import android.util.Log;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.contract.LoginContract;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 忘记密码流程：查询账号、发送短信验证码、重置密码
 */
public class ForgetInteractorImpl implements LoginContract.ForgetInteractorInter {

    @Override
    public void postData(Context context, final String account, final String phone, final LoginBusinessContract.ForgetListener listener) {
        // Only the phone goes to the server. account is passed straight through to
        // onPostDataSuccess.
        final String mUrl = "https://crm.example/Base/Get_CusomterAndMemberInterface.aspx";
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "GetUserCode");
        params.put("cellphone", phone);

        HttpTools.get(context, mUrl, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                Log.e("forgetTag","验证账号结果"+obj.toString());
                // optString returns "" for a missing key, so a response without "Code" takes the
                // failure branch, with message "" if "Message" is also absent.
                String code = obj.optString("Code");
                String message = obj.optString("Message");
                // If "Datas" holds a JSON object or array, optString returns its text form, which
                // the listener must parse itself.
                String datas = obj.optString("Datas");
                if ("0".equals(code)) {
                    if (null != listener) {
                        listener.onPostDataSuccess(account,phone,datas);
                    }
                } else {
                    if (null != listener) {
                        listener.onPostDataFail(message);
                    }
                }
            }
            @Override
            public void onFailure(String result) {
                if (null != listener) {
                    // The error text from the HTTP layer is dropped, since onRequesetFail takes no
                    // argument.
                    listener.onRequesetFail();
                }
            }
        });
    }

    @Override
    public void checkUserCode(Context context, final String phone, final LoginBusinessContract.ForgetListener listener) {
        final String mUrl = "https://crm.example/Base/Get_CusomterAndMemberInterface.aspx";
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "GetUserCode");
        // Same command as postData, with a current timestamp added.
        params.put("TimeStamp", CommonTools.getTimeStamp());
        params.put("cellphone", phone);

        HttpTools.get(context ,mUrl, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = obj.optString("Code");
                String message = obj.optString("Message");
                if (code.equals("0")){
                    if (null != listener) {
                        // Success hands back only the phone it was called with; the response body
                        // is not forwarded.
                        listener.onUserCodeSuccess(phone);
                    }
                }else {
                    if (null != listener) {
                        listener.onUserCodeFail(message);
                    }
                }
            }

            @Override
            public void onFailure(String result) {
                if (null != listener) {
                    listener.onRequesetFail();
                }
            }
        });
    }

    @Override
    public void sendSMSCode(Context context, String phone) {
        final String mUrl = "https://crm.example/Base/Get_CusomterAndMemberInterface.aspx";
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "SendMessage");
        params.put("action", "Send");
        // Uses the same "type" value that requestResetPSW sends.
        params.put("type", "重置密码");
        params.put("cellphone", phone);
        params.put("source", "android_group");

        HttpTools.get(context, mUrl, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject obj) {
            }
            @Override
            public void onFailure(String result) {

            }
        });
    }

    @Override
    public void requestResetPSW(Context context, String userCode, String phone, String smsCode, final LoginBusinessContract.ForgetListener listener) {
        final String mUrl = "https://crm.example/Base/Get_CusomterAndMemberInterface.aspx";
        HashMap<String, Object> params = new HashMap<>();
        params.put("cmd", "ResetPwd");
        params.put("User_Code", userCode);
        // The SMS code the user entered goes as "code" alongside IsCheckMessage "1", together with
        // the user code and phone.
        params.put("IsCheckMessage", "1");
        params.put("type", "重置密码");
        params.put("cellphone", phone);
        params.put("code", smsCode);

        HttpTools.get(context, mUrl, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject obj) {
                String code = obj.optString("Code");
                String message = obj.optString("Message");
                if (code.equals("0")){
                    if (null != listener) {
                        listener.onResetSuccess();
                    }
                }else {
                    if (null != listener) {
                        // Server-side rejection, for example a wrong SMS code, surfaces here with
                        // the server's Message text.
                        listener.onResetFail(message);
                    }
                }
            }
            @Override
            public void onFailure(String result) {
                if (null != listener) {
                    listener.onRequesetFail();
                }
            }
        });
    }

}
