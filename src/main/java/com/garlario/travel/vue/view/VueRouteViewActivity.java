package com.garlario.travel.vue.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.garlario.travel.R;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.common.view.WaitPayResultRel;
import com.garlario.travel.graffiti.view.GraffitiActivity;
import com.garlario.travel.login.view.LoginActivity;
import com.garlario.travel.sign.view.SignatureActivity;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.speech.view.UnitRobotActivity;
import com.garlario.travel.vue.model.MessageEvent;
import com.garlario.travel.vue.productPay.WeiPayProduct;
import com.garlario.travel.web.H5WebBaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页容器: loads startUrl in an X5 WebView under a title bar; the page calls the app through the
 * JavaScript interface "android" (WeChat pay, signature, picture editing, assistant).
 */
public class VueRouteViewActivity extends H5WebBaseActivity {

    private static final int REQUEST_SIGNATURE = 1;
    // 打开着的网页容器数, kept in SP "currentwebview" for NotificationClickReceiver
    private static int sOpenCount = 0;
    // 最近发起微信支付的网页容器: the pay result is its alone
    private static VueRouteViewActivity sPayingPage;

    protected WebView mWebView;
    private WaitPayResultRel mWaitPayResultRel;
    private WeiPayProduct mWeiPayProduct;
    private String mEnterTitle;
    private String mStatisticsName;
    private boolean mIsOpenLogin;
    private boolean mEditingPicture;
    private boolean mAskingRobot;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_vue_route_view);
    }

    @Override
    protected void init() {
        EventBus.getDefault().register(this);
        sOpenCount++;
        SPUtils.put(this, "currentwebview", true);
        Intent intent = getIntent();
        // Callers spell the title key both ways
        mEnterTitle = intent.getStringExtra("enterTilte");
        if (mEnterTitle == null) {
            mEnterTitle = intent.getStringExtra("enterTitle");
        }
        mIsOpenLogin = intent.getBooleanExtra("isOpenLogin", false);
        mStatisticsName = intent.getBooleanExtra("isAdFlag", false) ? intent.getStringExtra("page") : mEnterTitle;

        mWaitPayResultRel = (WaitPayResultRel) findViewById(R.id.vue_wait_pay);
        mWebView = (WebView) findViewById(R.id.vue_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                // Without a title from the caller the page's own title is shown
                if (TextUtils.isEmpty(mEnterTitle)) {
                    initTitle(title);
                }
            }
        });
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        initTitle(mEnterTitle == null ? "" : mEnterTitle);
        mWebView.loadUrl(intent.getStringExtra("startUrl"));
        UmengUtil.onCreateEventStatistics(this, mStatisticsName);
    }

    /**
     * The page's calls. They come on a WebView thread, so the work goes to the main thread.
     */
    public class JsBridge {

        // 微信支付: the order JSON (productOrderId, totalcost, obj.attach)
        @JavascriptInterface
        public void wxPay(final String orderJson) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mWeiPayProduct == null) {
                            mWeiPayProduct = new WeiPayProduct();
                        }
                        sPayingPage = VueRouteViewActivity.this;
                        mWeiPayProduct.requestHotelWeChatData(VueRouteViewActivity.this, mWebView, new JSONObject(orderJson), mWaitPayResultRel);
                    } catch (JSONException e) {
                        Log.e("tagVuePay", "order:" + orderJson, e);
                    }
                }
            });
        }

        // 签字确认行程: the answer goes back to the page through signResult(2)
        @JavascriptInterface
        public void toSignature(String travelid, String userid) {
            Intent intent = new Intent(VueRouteViewActivity.this, SignatureActivity.class);
            intent.putExtra("travelid", travelid);
            intent.putExtra("userid", userid);
            startActivityForResult(intent, REQUEST_SIGNATURE);
        }

        // 图片编辑: the edited picture goes back to the page through editPictureResult(base64)
        @JavascriptInterface
        public void editPicture(String base64Str) {
            mEditingPicture = true;
            Intent intent = new Intent(VueRouteViewActivity.this, GraffitiActivity.class);
            intent.putExtra("base64Str", base64Str);
            startActivity(intent);
        }

        // 差旅助手: the finished form goes back to the page through unitRobotResult(json), while the assistant is up
        @JavascriptInterface
        public void toUnitRobot() {
            mAskingRobot = true;
            Intent intent = new Intent(VueRouteViewActivity.this, UnitRobotActivity.class);
            intent.putExtra("userid", (String) SPUtils.get(VueRouteViewActivity.this, "userId", ""));
            startActivity(intent);
        }

        // 修改密码页 (isOpenLogin): the account and password the user has just entered
        @JavascriptInterface
        public String getLoginInfo() {
            JSONObject info = new JSONObject();
            if (mIsOpenLogin) {
                try {
                    info.put("username", getIntent().getStringExtra("username"));
                    info.put("password", getIntent().getStringExtra("password"));
                } catch (JSONException e) {
                    Log.e("tagVueLogin", "getLoginInfo", e);
                }
            }
            return info.toString();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGNATURE && resultCode == 2) {
            mWebView.loadUrl("javascript:signResult(2)");
        }
    }

    // 编辑后的图片 (GraffitiActivity)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditPicture(MessageEvent event) {
        if (mEditingPicture) {
            mEditingPicture = false;
            mWebView.loadUrl("javascript:editPictureResult('" + event.getMessage() + "')");
        }
    }

    // 小助手填好的表单 (UnitRobotActivity)
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRobotForm(InitSwitchEvent.toSendJsonH5 event) {
        if (mAskingRobot) {
            mAskingRobot = false;
            mWebView.loadUrl("javascript:unitRobotResult(" + JSONObject.quote(event.getmJsonString()) + ")");
        }
    }

    // 微信支付结果 (WXPayEntryActivity): 0 shows the wait panel, another code 支付失败
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(Integer code) {
        if (sPayingPage == this) {
            mWeiPayProduct.setCode(code, mWebView, mWaitPayResultRel);
        }
    }

    // NotificationClickReceiver closes the open page before it opens the new one
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClosePage(String event) {
        if ("closepage".equals(event)) {
            finish();
        }
    }

    @Override
    public void onLeft() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        // The password page was opened from the login, which has closed: back leads to it again
        if (mIsOpenLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        onLeft();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAskingRobot = false;
        UmengUtil.onReumeEventStatistics(this, mStatisticsName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this, mStatisticsName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWeiPayProduct != null) {
            EventBus.getDefault().unregister(mWeiPayProduct);
        }
        if (sPayingPage == this) {
            sPayingPage = null;
        }
        sOpenCount--;
        SPUtils.put(this, "currentwebview", sOpenCount > 0);
        mWebView.destroy();
    }
}
