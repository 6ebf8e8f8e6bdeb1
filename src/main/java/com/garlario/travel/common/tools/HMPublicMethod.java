package com.garlario.travel.common.tools;

/**
 * Holds the callback that receives the WeChat pay result code (0 paid, -1 failed, -2 cancelled).
 */
public class HMPublicMethod {

    public static WXPayResult payResult;

    public interface WXPayResult {
        void doResult(int code);
    }
}
