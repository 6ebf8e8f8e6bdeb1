/*
 * Shows a web page in an X5 WebView. init takes the title, the start URL and a JSON string from
 * the Intent extras, enables JavaScript, registers JsBridge under the name "android" and loads the
 * URL. The title bar's left action and the back key both go to onLeft, which steps back through
 * the page history and finishes the screen only when there is no history left.
 */
package com.garlario.travel.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.JavascriptInterface;

import com.garlario.travel.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5 page (the splash ad's page): loads startUrl under its title; the page can read jsonParam
 * through the JavaScript interface "android".
 */
public class H5WebActivity extends H5WebBaseActivity {

    private WebView mWebView;
    private String mJsonParam;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_h5_web);
    }

    @Override
    protected void init() {
        Bundle extras = getIntent().getExtras();
        // The extras must be present, because getExtras returns null for an Intent that carries
        // none.
        mJsonParam = extras.getString("jsonParam");
        initTitle(extras.getString("title"));
        mWebView = (WebView) findViewById(R.id.h5_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        mWebView.loadUrl(extras.getString("startUrl"));
    }

    public class JsBridge {
        @JavascriptInterface
        public String getJsonParam() {
            return mJsonParam;
        }
    }

    @Override
    public void onLeft() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onLeft();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
}
