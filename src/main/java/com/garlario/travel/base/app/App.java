package com.garlario.travel.base.app;

import android.app.Application;
import android.content.Context;

import com.garlario.travel.vue.ConfigTag;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: keeps the application Context, the WeChat api and the last known location
 * for code that has no Context of its own.
 */
public class App extends Application {

    public static Context context;
    public static IWXAPI api;
    public static double mLatitude;
    public static double mLongitude;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        api = WXAPIFactory.createWXAPI(this, ConfigTag.getAppID(), true);
        api.registerApp(ConfigTag.getAppID());
    }
}
