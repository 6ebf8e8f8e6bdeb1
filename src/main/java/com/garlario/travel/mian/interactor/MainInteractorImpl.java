/*
 * Builds the request parameters for each main-screen network call and passes the parsed JSON reply
 * to one BusinessContract.MainListener. Most methods put an endpoint name under "_tag_" and
 * "_version_" 1.0 into a HashMap. They send it to URLConfig.apiServer with
 * HttpTools.sendGetRequestWithHeaderParseOut. isClick instead calls HttpTools.get on a fixed full
 * URL. Several requests vary a parameter by the static ConfigTag.mAppType, read at call time. The
 * class has no fields, so each call is independent, and results arrive only through the listener
 * callbacks, which come in success and failure pairs for most endpoints.
 */
package com.garlario.travel.mian.interactor;

import android.content.Context;
import android.util.Log;

import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.mian.contract.BusinessContract;
import com.garlario.travel.mian.contract.MainContract;
import com.garlario.travel.vue.ConfigTag;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainInteractorImpl implements MainContract.MainInteractorInter {

    @Override
    public void initBannerData(Context context, String companyId, final BusinessContract.MainListener listener) {

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", "1");
        // The platform code follows the app type: mAppType 1 sends platform "1", 2 sends "0", and
        // 3 or 6 both send "3". Any other value sends no platform key at all.
        if (ConfigTag.mAppType == 1) {
            params.put("platform", "1");
        } else if (ConfigTag.mAppType == 2) {
            params.put("platform", "0");
        } else if (ConfigTag.mAppType == 3 || ConfigTag.mAppType == 6) {
            params.put("platform", "3");
        }
        params.put("companyid", companyId);
        params.put("_tag_", "banner.get");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                // The reply is logged and forwarded only when a listener was given; with a null
                // listener it is dropped.
                if (listener != null) {
                    Log.e("genglq", "Banner Data init success--->" + responseJson.toString());
                    listener.onBannerCallBack(responseJson);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed banner request is only logged, so the listener gets no callback.
                if (errorMessage != null) {
                    Log.e("genglq", "Banner Data init fail--->" + errorMessage);
                }
            }
        });
    }

    @Override
    public void checkUpdate(Context context, String versionCode, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // ctype maps app type 2 to "1" and app type 1 to "2". Other app types send the version
        // check without a ctype key.
        if (ConfigTag.mAppType == 2) {
            params.put("ctype", "1");
        } else if (ConfigTag.mAppType == 1) {
            params.put("ctype", "2");
        }
        // versionCode is sent as given, and the raw reply goes to onCheckVersionUpdate without
        // being inspected here.
        params.put("version", versionCode);
        params.put("type", "1");
        params.put("_tag_", "appver.get");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                // onSuccess calls the listener without a null check, so checkUpdate needs a
                // non-null listener.
                listener.onCheckVersionUpdate(responseJson);
                Log.e("检查版本更新onSuccess",responseJson.toString());
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failed check is only logged; no listener callback fires.
                Log.e("onSuccess", errorMessage);
            }
        });
    }

    @Override
    public void isClick(Context context, LoginModel userData, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // userData must be non-null, because its id is read before the request is sent.
        params.put("user_id", userData.getId());
        // Unlike the other calls, this one uses HttpTools.get with a fixed full URL. It sends only
        // user_id, with no _tag_ or _version_.
        HttpTools.get(context, "https://api.travel-service.example/index.php/commonApi/commonApi/getTurnList", params,
                new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                if (listener != null) {
                    listener.onIsClickCallBack(responseJson);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("genglq", errorMessage);
            }
        });
    }

    @Override
    public void switchSkin(Context context, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // An empty "del" value is always sent along with customer_type.
        params.put("del", "");
        // customer_type maps app type 1 to "1", 2 to "0" and 3 to "2". Unlike initBannerData, app
        // type 6 gets no customer_type here.
        if (ConfigTag.mAppType == 1) {
            params.put("customer_type", "1");
        } else if (ConfigTag.mAppType == 2) {
            params.put("customer_type", "0");
        } else if (ConfigTag.mAppType == 3) {
            params.put("customer_type", "2");
        }

        params.put("_tag_", "apistyle2.php");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                if (listener != null) {
                    listener.onSwitchSkinCallBack(responseJson);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Failures reach the listener through onSwitchSkinFailCallBack without a null
                // check, so a non-null listener is needed even though onSuccess checks for null.
                listener.onSwitchSkinFailCallBack(errorMessage);
                Log.e("onFailure", errorMessage);
            }
        });
    }

    @Override
    public void messageRed(Context context, String user_name, String type, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", user_name);
        params.put("msg_type", type);
        params.put("_tag_", "getunreadnewsinbox");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                Log.e("onSuccess", responseJson.toString());
                // Success depends on the "Result" array. A missing or empty array goes to the fail
                // callback with an empty message, so a reply of {"Result":[]} counts as a failure
                // even though the request itself succeeded.
                JSONArray result = responseJson.optJSONArray("Result");
                if (result != null && result.length() > 0) {
                    if (listener != null) {
                        listener.onMessageRedSuccessCallBack(responseJson);
                    }
                } else {
                    listener.onMessageRedFailCallBack("");
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("onFailure", errorMessage);
                if (listener != null) {
                    listener.onMessageRedFailCallBack(errorMessage);
                }
            }
        });
    }

    @Override
    public void getTravelId(Context context, String user_code, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        // user_code is sent under the key userID for the Clock_Remind endpoint, and the reply goes
        // unchanged to onTravelIdSuccess.
        params.put("userID", user_code);
        params.put("_tag_", "Clock_Remind");
        params.put("_version_", "1.0");
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject responseJson) {
                if (listener != null) {
                    listener.onTravelIdSuccess(responseJson);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                Log.e("onFailure", errorMessage);
                listener.onTravelIdFail(errorMessage);
            }
        });
    }

    @Override
    public void getCouponInfo(Context context, String user_name, String user_level, String customer_id, final BusinessContract.MainListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("_tag_", "UserGetPresent");
        params.put("_version_", "1.0");
        // user_name, user_level and customer_id are put into the map as given, with no checks.
        params.put("user_name", user_name);
        params.put("user_level", user_level);
        params.put("customer_id", customer_id);
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer,
                params, new JsonResponseListener() {

                    @Override
                    public void onSuccess(JSONObject responseJson) {
                        if (listener != null) {
                            listener.onCouponInfoSuccess(responseJson);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        listener.onCouponInfoFail(errorMessage);
                    }
                });
    }

    @Override
    public void getCoupon(Context context, String user_name, String compid, List selectCouponList, final BusinessContract.MainListener listener) {
        // Joins the selected coupon entries into one comma-separated string. For ["a","b","c"] the
        // loop appends "a,", then "b,", then "c", giving "a,b,c". An empty list leaves cpn as "".
        // The list must be non-null, since size() is called first.
        String cpn = "";
        if (selectCouponList.size() != 0) {
            // i starts at 1, so get(i - 1) reads each index once. The last element, where i equals
            // size, is appended without a trailing comma.
            for (int i = 1; i <= selectCouponList.size(); i++) {
                if (i == selectCouponList.size()) {
                    cpn += selectCouponList.get(i - 1);
                    // This log runs only once, after the final element, so it shows the whole
                    // joined string.
                    Log.e("优惠劵列表", cpn);
                } else {
                    cpn += selectCouponList.get(i - 1) + ",";
                }
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("_tag_", "UserGetCard");
        params.put("_version_", "1.0");
        params.put("user_name", user_name);
        // The joined ids go under the "id" key, type is fixed at "0", and compid is sent as
        // source_order.
        params.put("id", cpn);
        params.put("type", "0");
        params.put("source_order", compid);
        HttpTools.sendGetRequestWithHeaderParseOut(context, URLConfig.apiServer,
                params, new JsonResponseListener() {

                    @Override
                    public void onSuccess(JSONObject responseJson) {
                        if (listener != null) {
                            listener.onCouponSuccess(responseJson);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        listener.onCouponFail(errorMessage);
                    }
                });
    }

    @Override
    public void changeOpenH5Cache(Context context, String ins_id, final BusinessContract.MainListener listener) {
        // A raw HashMap is used here, though every key and value put into it is a String.
        HashMap params = new HashMap<>();
        params.put("config_name", "VueEditionManage");
        params.put("company_id", ins_id);
        params.put("_tag_", "Configs.GetConfigByCompany");
        params.put("_version_", "1.0");
        String apiServer = URLConfig.apiServer;
        // Logs the server address followed by the request data that CommonTools builds from params
        // with UTF-8. This happens before the request is sent.
        Log.e("tagChangeOpenH5Cache", apiServer + CommonTools.getRequestData(params, "UTF-8").toString());
        HttpTools.sendGetRequestWithHeaderParseOut(context,
                apiServer, params, new JsonResponseListener() {

                    @Override
                    public void onSuccess(JSONObject responseJson) {
                        if (listener != null) {
                            listener.changeOpenH5CacheSuccess(responseJson);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        listener.changeOpenH5CacheFail(errorMessage);
                    }
                });
    }

    @Override
    public void updateUserInfo(Context context, String username, final BusinessContract.MainListener listener) {
        HashMap params = new HashMap<>();
        params.put("username", username);
        params.put("_tag_", "newqueryuserinfo");
        params.put("_version_", "1.0");
        String url = URLConfig.apiServer;
        // The log shows HashMap.toString's {key=value} form after the "?", not an encoded query
        // string.
        Log.e("更新用户信息url", url + "?" + params.toString());
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {

            @Override
            public void onSuccess(JSONObject responseJson) {
                if (listener != null) {
                    listener.updateUserInfoSuccess(responseJson);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.updateUserInfoFail(errorMessage);
            }
        });
    }

    @Override
    public void getIntegralInfo(Context context, String userName, String companyId,final BusinessContract.MainListener listener) {
        HashMap params = new HashMap<>();
        params.put("member", userName);
        params.put("clientId", companyId);
        // firstTime is fixed at "0" and source at "Android"; member and clientId carry the user
        // name and the company id.
        params.put("firstTime", "0");
        params.put("source", "Android");
        params.put("_tag_", "Query_Integral_Rule_Login");
        params.put("_version_", "1.0");
        String url = URLConfig.apiServer;
        Log.e("登录送积分url", url + "?" + params.toString());
        HttpTools.sendGetRequestWithHeaderParseOut(context, url, params, new JsonResponseListener() {

            @Override
            public void onSuccess(JSONObject responseJson) {
                if (listener != null) {
                    listener.onIntegralSuccess(responseJson);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                listener.onIntegralFail(errorMessage);
            }
        });
    }
}
