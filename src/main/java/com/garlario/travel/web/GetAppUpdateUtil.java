/*
 * Reads the installed app's version name and asks the API server for update information for the
 * current app variant, then routes the answer by whether a local version was given. With a
 * non-empty version, the update tips are posted on EventBus as InitSwitchEvent.sendUpdateTip. With
 * an empty version, the full response goes to UpdateManager, which also receives the activity.
 */
package com.garlario.travel.web;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.update.UpdateManager;
import com.garlario.travel.vue.ConfigTag;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GetAppUpdateUtil {

    /**
     * 获取当前app的版本号
     */
    public static String getCurrentVersion(Context context) {
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是你当前类的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        // Stays "" when the package lookup throws, so that case yields an empty string rather than
        // null.
        String version="";
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("当前版本：",version);
        return version;
    }
    // 获取版本更新信息
    public static void getAppUpdateNetData(final Context context, final String localVersion, final Activity activity){
        HashMap<String,Object> hashMap = new HashMap<>();
        // ctype is chosen per app variant in ConfigTag.mAppType: 1 sends 2, 2 and 3 send 1, 6
        // sends 4, and variant 3 also adds tn. Any other variant sends no type, ctype or version,
        // only the tag and version keys below.
        if (ConfigTag.mAppType == 1){
            hashMap.put("type","1");
            hashMap.put("ctype","2");
            hashMap.put("version", localVersion);
        }else if (ConfigTag.mAppType==2){
            hashMap.put("type","1");
            hashMap.put("ctype","1");
            hashMap.put("version", localVersion);
        }else if (ConfigTag.mAppType==3){
            hashMap.put("type","1");
            hashMap.put("ctype","1");
            hashMap.put("tn","version_o");
            hashMap.put("version", localVersion);
        }else if (ConfigTag.mAppType == 6){
            hashMap.put("type","1");
            hashMap.put("ctype","4");
            hashMap.put("version", localVersion);
        }
        hashMap.put("_tag_","appver.get");
        hashMap.put("_version_","1.0");
        String requestUrl = URLConfig.apiServer;
        Log.e("tagAppUpdate","版本更新接口"+requestUrl+"?"+hashMap.toString());
        HttpTools.sendGetRequestWithHeaderParseOut(context,requestUrl, hashMap, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("tagSuccess","版本更新请求结果："+result.toString());
               // An empty localVersion switches from tip mode to full update checking; in tip mode
               // nothing is posted when Result is absent.
               if (!localVersion.equals("")){
                   JSONObject objectResult = result.optJSONObject("Result");
                   if (objectResult!=null){
                       String updateTips = objectResult.optString("update_tips");
                       EventBus.getDefault().post(new InitSwitchEvent.sendUpdateTip(updateTips));
                   }
               }else {
                   new UpdateManager(context).checkUpdateInfo(result.toString(),activity);
               }

            }

            // Failures are ignored, so neither the tip event nor the update check happens.
            @Override
            public void onFailure(String message) {
            }
        });
    }
}
