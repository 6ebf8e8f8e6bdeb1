/*
 * Wraps the MyOkHttp singleton in static GET and POST helpers. Each helper normalizes a parameter
 * map, logs the request and hands the reply to a caller-supplied listener. The eight plain
 * overloads vary in three ways: GET or POST, whether a tag is given (which first runs
 * CommonTools.completeParams), and whether the reply comes back as a JSONObject or a raw String.
 * sendGetRequestWithHeaderParseOut instead copies signing fields into HTTP headers and posts only
 * the rest. Every request is issued with the caller's Context, which cancel later uses to drop
 * them.
 */
package com.garlario.travel.common.http;

import android.content.Context;
import android.util.Log;

import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.utils.LoginUtils;
import com.tsy.sdk.myokhttp.MyOkHttp;
import com.tsy.sdk.myokhttp.response.JsonResponseHandler;
import com.tsy.sdk.myokhttp.response.RawResponseHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpTools {

    /**
     * Tagged JSON POST: params are completed from url and tag, then passed through
     * turnHashMapByErgodic, and whatever map those two helpers return is what gets sent.
     */
    public static void post(Context context, String url, String tag, HashMap<String, Object> params, final JsonResponseListener jsonResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, tag, params));
        } else {
            params = new HashMap<String, Object>();
        }
        // Logged at error level on every call, so the full parameter set, including anything
        // completeParams added, appears in logcat.
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().post(context, url, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("http", "请求回调--->" + response.toString());
                // A null listener is allowed; the reply is still logged above and then dropped.
                if (jsonResponseListener != null) {
                    jsonResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // Only the message text reaches the listener; statusCode is discarded here.
                if (jsonResponseListener != null) {
                    jsonResponseListener.onFailure(error_msg);
                }
            }

        });
    }

    /**
     * Same flow as the JSON overload above, but RawResponseHandler hands the body back unparsed as
     * a String.
     */
    public static void post(Context context, String url, String tag, HashMap<String, Object> params, final StringResponseListener stringResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, tag, params));
        } else {
            params = new HashMap<String, Object>();
        }
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().post(context, url, params, new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Log.e("http", "请求回调--->" + response);
                if (stringResponseListener != null) {
                    stringResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (stringResponseListener != null) {
                    stringResponseListener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * Untagged overload: completeParams is never called, so only the caller's own keys are sent,
     * after turnHashMapByErgodic.
     */
    public static void post(Context context, String url, HashMap<String, Object> params, final JsonResponseListener jsonResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(params);
        } else {
            params = new HashMap<String, Object>();
        }
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().post(context, url, params, new JsonResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("http", "请求回调--->" + response.toString());
                if (jsonResponseListener != null) {
                    jsonResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (jsonResponseListener != null) {
                    jsonResponseListener.onFailure(error_msg);
                }
            }

        });
    }

    /**
     * Untagged POST that returns the raw body; a null params map is sent as an empty map.
     */
    public static void post(Context context, String url, HashMap<String, Object> params, final StringResponseListener stringResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(params);
        } else {
            params = new HashMap<String, Object>();
        }
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().post(context, url, params, new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Log.e("http", "请求回调--->" + response);
                if (stringResponseListener != null) {
                    stringResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (stringResponseListener != null) {
                    stringResponseListener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * GET counterpart of the tagged JSON POST, with the same completion, null handling and
     * logging, but routed through MyOkHttp's get.
     */
    public static void get(Context context, String url, String tag, HashMap<String, Object> params, final JsonResponseListener jsonResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, tag, params));
        } else {
            params = new HashMap<String, Object>();
        }
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().get(context, url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("http", "请求回调--->" + response.toString());
                if (jsonResponseListener != null) {
                    jsonResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (jsonResponseListener != null) {
                    jsonResponseListener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * Tagged GET that returns the raw response body string.
     */
    public static void get(Context context, String url, String tag, HashMap<String, Object> params, final StringResponseListener stringResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(CommonTools.completeParams(url, tag, params));
        } else {
            params = new HashMap<String, Object>();
        }
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().get(context, url, params, new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Log.e("http", "请求回调--->" + response);
                if (stringResponseListener != null) {
                    stringResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (stringResponseListener != null) {
                    stringResponseListener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * Untagged GET with JSON reply; only turnHashMapByErgodic is applied to params.
     */
    public static void get(Context context, String url, HashMap<String, Object> params, final JsonResponseListener jsonResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(params);
        } else {
            params = new HashMap<String, Object>();
        }
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().get(context, url, params, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.e("http", "请求回调--->" + response.toString());
                if (jsonResponseListener != null) {
                    jsonResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (jsonResponseListener != null) {
                    jsonResponseListener.onFailure(error_msg);
                }
            }
        });
    }

    /**
     * Untagged GET with raw String reply; null params become an empty map.
     */
    public static void get(Context context, String url, HashMap<String, Object> params, final StringResponseListener stringResponseListener) {
        if (params != null) {
            params = CommonTools.turnHashMapByErgodic(params);
        } else {
            params = new HashMap<String, Object>();
        }
        Log.e("http", "完整URL--->" + url + CommonTools.getParamsLog(params));
        MyOkHttp.get().get(context, url, params, new RawResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String response) {
                Log.e("http", "请求回调--->" + response);
                if (stringResponseListener != null) {
                    stringResponseListener.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                if (stringResponseListener != null) {
                    stringResponseListener.onFailure(error_msg);
                }
            }
        });
    }


    /**
     * Sends a POST through postWithHeader. params must be non-null, because keys are written into
     * it directly. The caller's map is changed in place: signing keys are added and then removed,
     * and any _tag_ the caller put there ends up in a header instead of the body.
     */
    public static void sendGetRequestWithHeaderParseOut(Context context, String url,
                                                        HashMap<String, Object> params, final JsonResponseListener listener) {
        params.put("_timestamp_", CommonTools.getTimeStamp());
        params.put("_key_", "YOUR_API_KEY");
        params.put("_version_", "1.0");
        HashMap<String, Object> headers = new HashMap<>();

        // A missing user_code falls back to "", so device is "|" with no stored code and "|A12"
        // for code A12; the null check also covers a stored null.
        String userCode = (String) SPUtils.get(context, "user_code", "");
        String device = "|" + (userCode == null ? "" : userCode);
        // For a current version of 2.3, app becomes android_group_2.3; the same value goes into
        // params for signing and into the headers.
        String app = "android_group_" + CommonTools.getCurrentVersion(context);
        //调试开关
        params.put("_debugging_", "0");
        params.put("_device_", device);
        params.put("_app_", app);
        //生成token
        String token = CommonTools.getNewKeyByHashMap(params);
        headers.put("_timestamp_", params.get("_timestamp_"));
        headers.put("_sign_", "1516156706182");
        // _tag_ is never set in this method, so this header carries whatever the caller put under
        // that key, or null.
        headers.put("_tag_", params.get("_tag_"));
        headers.put("_debugging_", params.get("_debugging_"));
        headers.put("_token_", token);
        headers.put("_version_", "1.0");
        headers.put("_device_", device);
        headers.put("_app_", app);
        //获取包名
        headers.put("_package_", LoginUtils.getPackageName(context));
        // Removing these after copying them into headers leaves only the caller's own fields in
        // the body; _key_ feeds the token and is not sent as a field.
        params.remove("_timestamp_");
        params.remove("_tag_");
        params.remove("_debugging_");
        params.remove("_device_");
        params.remove("_app_");
        params.remove("_version_");
        params.remove("_key_");

        MyOkHttp.get().postWithHeader(context, url, headers, params, new JsonResponseHandler() {

            @Override
            public void onFailure(int statusCode, String error_msg) {
                // String.valueOf turns a null message into "null", because Log.e rejects a null
                // message.
                Log.e("onFailure", String.valueOf(error_msg));
                if (listener != null) {
                    listener.onFailure(error_msg);
                }
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                if (listener != null) {
                    listener.onSuccess(response);
                }
                // Logged after the listener runs, so an exception thrown from onSuccess skips this
                // line.
                Log.e("onSuccess", response.toString());
            }

        });
    }


    /**
     * Drops pending requests that MyOkHttp started with this same Context.
     */
    public static void cancel(Context context) {
        MyOkHttp.get().cancel(context);
    }

}
