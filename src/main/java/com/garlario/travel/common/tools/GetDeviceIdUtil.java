package com.garlario.travel.common.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.garlario.travel.base.app.App;
import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.LoginTag;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

/**
 * Device identity for the login requests, and the message of the last notification (its H5
 * address and id) that a click on it opens and marks read.
 */
public class GetDeviceIdUtil {

    private static String mForwardH5Url;
    private static String mId;

    /**
     * The device id: Settings.Secure.ANDROID_ID, or a random id kept in SPUtils ("deviceId") when
     * the device has none.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && androidId.length() > 0) {
            return androidId;
        }
        String saved = (String) SPUtils.get(context, "deviceId", "");
        if (saved.length() == 0) {
            saved = UUID.randomUUID().toString();
            SPUtils.put(context, "deviceId", saved);
        }
        return saved;
    }

    /**
     * The device id of the application Context, for callers without a Context.
     */
    public static String getDeviceTagId() {
        return getDeviceId(App.context);
    }

    /**
     * The login log sent with a login: a JSON text of the user name and the device.
     */
    public static String getPhoneInfoParams(Context context, String userName) {
        JSONObject json = new JSONObject();
        try {
            json.put("username", userName);
            json.put("device_id", getDeviceId(context));
            json.put("brand", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("app_version", CommonTools.getCurrentVersion(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Marks the notification's message (getmId) read on the server: InBox.SetRead with the
     * message id and the stored user name. The answer is not waited for.
     */
    public static void doFinishedRead(Context context) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("id", mId);
        params.put("username", SPUtils.get(context, "userName", ""));
        params.put("_tag_", LoginTag.HTTP_TAG_INBOX_SETREAD);
        params.put("_version_", LoginTag.HTTP_VERSION_INBOX_SETREAD);
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, null);
    }

    public static String getmForwardH5Url() {
        return mForwardH5Url;
    }

    public static void setmForwardH5Url(String forwardH5Url) {
        mForwardH5Url = forwardH5Url;
    }

    public static String getmId() {
        return mId;
    }

    public static void setmId(String id) {
        mId = id;
    }
}
