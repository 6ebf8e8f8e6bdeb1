/*
 * Requests WeChat Pay prepay data from the API server for an order and hands the resulting PayReq
 * to the WeChat SDK. Once a result code arrives, it manages a waiting overlay over the web page.
 * requestHotelWeChatData builds the query from the order JSON, and its success callback fills the
 * req field and sends it through App.api. WXPayMethod resends that same stored req, so it only has
 * something to send after a successful response. Result codes reach the object either as Integer
 * events through EventBus, which the constructor subscribes to, or directly through setCode, and
 * both write the shared code field.
 */
package com.garlario.travel.vue.productPay;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garlario.travel.base.app.App;
import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.common.toast.ToaskUtils;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.common.tools.HMPublicMethod;
import com.garlario.travel.common.view.WaitPayResultRel;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.vue.ConfigTag;
import com.garlario.travel.vue.model.WeChatDataModel;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集团         微信  支付参数设置
 */

public class WeiPayProduct {
    /**
     * Last order JSON passed to requestHotelWeChatData, kept for the object's lifetime.
     */
    private JSONObject jsonObject;
    private Context context;
    /**
     * Payment request built in the success callback of requestHotelWeChatData; it stays unset
     * until a response with code 200 arrives, and WXPayMethod sends whatever is stored here.
     */
    private PayReq req;
    private WebView alphaWebView;
    private WaitPayResultRel waitPayResultRel;
    /**
     * Most recent WeChat result code, written by both onPayResult and setCode.
     */
    private int code;
     public WeiPayProduct(){
         // Registration is what makes onPayResult receive Integer events; it happens once per
         // instance.
         EventBus.getDefault().register(this);
     }
    // 接收支付结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(Integer code){
       this.code = code;
    }
    public void setCode(int code, final WebView webView, final WaitPayResultRel waitPayResultRel){
        this.code = code;
        this.waitPayResultRel = waitPayResultRel;
        // Only ERR_OK (0) shows the waiting overlay; every other code, including user cancel, ends
        // in the generic failure toast.
        if(code == BaseResp.ErrCode.ERR_OK){
            waitPayResultRel.setVisibility(View.VISIBLE);
            // When the overlay finishes waiting on its own, the page is reloaded so it can show
            // the order's new state, and then the overlay is hidden.
            waitPayResultRel.setWaitBackListener(new WaitPayResultRel.WaitBackListener() {
                @Override
                public void onWaitBack(){
                    webView.reload();
                    waitPayResultRel.setVisibility(View.GONE);
                }
            });
            waitPayResultRel.initAnimation();
            // A back press reloads the page and stops the timer only if the overlay's timer
            // exists; the overlay is hidden in both cases.
            waitPayResultRel.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (waitPayResultRel.timer != null){
                        webView.reload();
                        waitPayResultRel.timer.cancel();
                    }
                    waitPayResultRel.setVisibility(View.GONE);
                }
            });
        }else {
            Toast.makeText(App.context,"支付失败",Toast.LENGTH_LONG).show();
        }
    }

    // 获取微信配置信息及支付信息
    public  void requestHotelWeChatData(final Context context, final WebView webView, JSONObject jsonObject, final WaitPayResultRel waitPayResultRel) throws JSONException {
        // getString throws JSONException when productOrderId is missing, which the method passes
        // on to the caller before any request is made.
        String productOrderId = jsonObject.getString("productOrderId");
        this.jsonObject=jsonObject;
        this.waitPayResultRel=waitPayResultRel;
        HashMap<String, Object> hashMap = new HashMap<>();
        jsonObject.optString("payBody");
        JSONObject obj = jsonObject.optJSONObject("obj");
        JSONObject param = jsonObject.optJSONObject("param");
        String payBody;
        // The order type comes from a substring anywhere in the id, checked in the order JP, JD,
        // YC, HC, and the first hit wins, so an id such as "XJDJP1" takes the JP branch. All
        // branches send the same keys and differ only in payBody, except the JD branch, which also
        // sends appId.
        if(productOrderId.indexOf("JP") != -1){
            //机票订单
            hashMap.put("cmd", "1");
            hashMap.put("payType", "WxPayApp");//支付方式
            hashMap.put("paySource", "web_android_group");//支付来源
            hashMap.put("UserType", "内部");
            hashMap.put("Sign", "YOUR_PAY_SIGN");
            hashMap.put("productOrderId", jsonObject.optString("productOrderId"));
            hashMap.put("productName", "多订单支付");
            payBody = "Android集团版机票支付业务";
            hashMap.put("payBody",payBody);
            // The amount comes from totalcost in the order JSON, while attach is read from its
            // nested obj object.
            hashMap.put("payMoney", jsonObject.optDouble("totalcost"));
            hashMap.put("attach",obj.optString("attach"));//支付附加参数
            hashMap.put("spbill_create_ip", CommonTools.getIPAddress(context));
            hashMap.put("_tag_","WxPayApp");
            hashMap.put("_version_","1.0");
        }else if(productOrderId.indexOf("JD") != -1){
            //酒店订单
            hashMap.put("cmd", "1");
            hashMap.put("payType", "WxPayApp");//支付方式
            hashMap.put("paySource","web_android_group");//支付来源
            hashMap.put("UserType", "内部");
            hashMap.put("Sign", "YOUR_PAY_SIGN");
            hashMap.put("productOrderId", jsonObject.optString("productOrderId"));
            hashMap.put("productName","多订单支付");
            payBody = "Android集团版酒店支付业务";
            hashMap.put("payBody",payBody);
            hashMap.put("payMoney", jsonObject.optDouble("totalcost"));
            hashMap.put("attach",obj.optString("attach"));
            hashMap.put("spbill_create_ip", CommonTools.getIPAddress(context));
            hashMap.put("_tag_","WxPayApp");
            hashMap.put("_version_","1.0");
            hashMap.put("appId", ConfigTag.getAppID());
        }else if(productOrderId.indexOf("YC") != -1){
            //用车订单
            hashMap.put("cmd", "1");
            hashMap.put("payType", "WxPayApp");//支付方式
            hashMap.put("paySource","web_android_group");//支付来源
            hashMap.put("UserType", "内部");
            hashMap.put("Sign", "YOUR_PAY_SIGN");
            hashMap.put("productOrderId", jsonObject.optString("productOrderId"));
            hashMap.put("productName","多订单支付");
            payBody = "Android集团版用车支付业务";
            hashMap.put("payBody",payBody);
            hashMap.put("payMoney", jsonObject.optDouble("totalcost"));

            hashMap.put("attach",obj.optString("attach"));//支付附加参数
            hashMap.put("spbill_create_ip", CommonTools.getIPAddress(context));
            hashMap.put("_tag_","WxPayApp");
            hashMap.put("_version_","1.0");
        }else if(productOrderId.indexOf("HC") != -1){
            //火车票订单
            hashMap.put("cmd", "1");
            hashMap.put("payType", "WxPayApp");//支付方式
            hashMap.put("paySource","web_android_group");//支付来源
            hashMap.put("UserType", "内部");
            hashMap.put("Sign", "YOUR_PAY_SIGN");
            hashMap.put("productOrderId", jsonObject.optString("productOrderId"));
            hashMap.put("productName", "多订单支付");
            payBody = "Android集团版火车票支付业务";
            hashMap.put("payBody",payBody);
            hashMap.put("payMoney", jsonObject.optDouble("totalcost"));

            hashMap.put("attach",obj.optString("attach"));
            hashMap.put("spbill_create_ip", CommonTools.getIPAddress(context));
            hashMap.put("_tag_","WxPayApp");
            hashMap.put("_version_","1.0");
        }else {
            //其他订单
            hashMap.put("cmd", "1");
            hashMap.put("payType", "WxPayApp");//支付方式
            hashMap.put("paySource","web_android_group");//支付来源
            hashMap.put("UserType", "内部");
            hashMap.put("Sign", "YOUR_PAY_SIGN");
            hashMap.put("productOrderId", jsonObject.optString("productOrderId"));
            hashMap.put("productName","多订单支付");
            payBody = "微信支付";
            hashMap.put("payBody",payBody);
            hashMap.put("payMoney", jsonObject.optDouble("totalcost"));
            hashMap.put("attach",obj.optString("attach"));//支付附加参数
            hashMap.put("spbill_create_ip", CommonTools.getIPAddress(context));
            hashMap.put("_tag_","WxPayApp");
            hashMap.put("_version_","1.0");
        }
        Log.e("tagReg", "params:" + param);
            // The request goes to the shared API server; the listener below decides between
            // launching WeChat and showing the server's message.
            HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, hashMap, new JsonResponseListener() {
                @Override
                public void onSuccess(JSONObject result) {
                    // 返回结果
                    if (!"".equals(result)) {
                        // The whole response is mapped onto WeChatDataModel, and only code 200
                        // leads to a payment request.
                        final WeChatDataModel weChatDataModels = new Gson().fromJson(result.toString(), WeChatDataModel.class);
                        if(weChatDataModels.getCode() == 200){
                            req = new PayReq();
                            req.appId = weChatDataModels.getResult().getAppid();
                            req.partnerId = weChatDataModels.getResult().getMch_id();
                            req.prepayId = weChatDataModels.getResult().getPrepay_id();
                            // packageValue is the fixed value the WeChat SDK expects for app
                            // payments; the other fields are copied unchanged from the server
                            // result.
                            req.packageValue = "Sign=WXPay";
                            req.timeStamp = weChatDataModels.getResult().getTimestamp();
                            req.nonceStr = weChatDataModels.getResult().getNonce_str();
                            // 签名由服务端用商户密钥生成，客户端不持有密钥
                            req.sign = weChatDataModels.getResult().getSign();
                            // req is stored before this check, so it is kept even when WeChat is
                            // not installed and nothing is sent.
                            if(!App.api.isWXAppInstalled()) {
                                Toast.makeText(App.context,"您还未安装微信客户端",Toast.LENGTH_LONG).show();
                            }else {
                                App.api.sendReq(req);
                            }
                        }else {
                            // A non-200 code shows the server's own message and leaves req as it
                            // was.
                            Toast.makeText(App.context,weChatDataModels.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // A network failure only informs the user and logs the message; no retry is made
                // and req keeps its previous value.
                @Override
                public void onFailure(String message) {
                    // 网络请求失败
                    ToaskUtils.showToast(message);
                    Log.e("tagWeixinFail", "result:" + message);
                }
            });
    }
    // 支付结果
    private void WXPayMethod(String productOrderId){
        // Installs a global callback in HMPublicMethod, replacing any earlier one; codes other
        // than success, common failure and user cancel produce no toast.
        HMPublicMethod.payResult = new HMPublicMethod.WXPayResult() {
            @Override
            public void doResult(int code) {
                //回调支付结果处理
                switch (code){
                    case BaseResp.ErrCode.ERR_OK:
                        //支付成功
                        Toast.makeText(App.context,"支付成功",Toast.LENGTH_LONG).show();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        //支付失败
                        Toast.makeText(App.context,URLConfig.WXFailed,Toast.LENGTH_LONG).show();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        //支付取消
                        Toast.makeText(App.context,URLConfig.WXCancle,Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
        /**判断微信是否安装*/
        if(!App.api.isWXAppInstalled()) {
            Toast.makeText(App.context,"您还未安装微信客户端",Toast.LENGTH_LONG).show();
        }else {
            // Sends the req saved by the last successful server response rather than building a
            // new one.
            App.api.sendReq(req);
        }
        }
    private String getConfigTypeName(String productname){
        // The prefix depends on the app variant in ConfigTag.mAppType: for type 2 and productname
        // "酒店" the result is "Android集团版酒店支付业务", and any type other than 1, 2 or 3 gives null.
        if(ConfigTag.mAppType == 1){
            return "Android公务版" + productname + "支付业务";
        }else if(ConfigTag.mAppType == 2){
            return "Android集团版" + productname + "支付业务";
        }else if(ConfigTag.mAppType == 3){
            return "Android差旅e行" + productname + "支付业务";
        }
      return null;
    }

    private long genTimeStamp(){
        // Whole seconds since the epoch with milliseconds dropped: 1700000000999 ms becomes
        // 1700000000.
        return System.currentTimeMillis() / 1000;
    }
}
