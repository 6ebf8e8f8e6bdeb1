package com.garlario.travel.sign.contract;

import org.json.JSONObject;

public interface BusinessContract {

    /**
     * Result callbacks for the signature confirmation: success gets the JSON body, failure gets a
     * message.
     */
    interface SignListener {
        /**
         * 确认行程
         *
         * @param result http 结果
         */
        void TravelRecordLinsenter(JSONObject result);

        /**
         * 确认行程
         *
         * @param msg http 结果
         */
        void TravelRecordFail(String msg);
    }

}
