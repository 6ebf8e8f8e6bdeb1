/*
 * Gson target for a pay prepay answer; fields have getters only and are filled by reflection.
 */
package com.garlario.travel.vue.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of WxPayApp (WeChat pay prepay), read with Gson.
 */
public class WeChatDataModel {

    /**
     * alternate lets each top-level field read either the lower-case or the capitalized key, so
     * "code" and "Code" both map here.
     */
    @SerializedName(value = "code", alternate = {"Code"})
    private int code;
    @SerializedName(value = "message", alternate = {"Message"})
    private String message;
    @SerializedName(value = "result", alternate = {"Result"})
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
