/*
 * Callback pairs for the sign-card requests: each interface receives either the response
 * JSONObject on success or an error message string on failure, and SignCardInteractorImpl forwards
 * its HTTP listener results into them.
 */
package com.garlario.travel.signcard.contract;

import org.json.JSONObject;

public interface BusinessContract {
    interface SignCardListener{
        void onSignCardSuccess(JSONObject jsonObject);
        void onSignCardFail(String errorMsg);
    }
    interface SignCardEmployeeUpClock{
        void onSignCardEmployeeUpClockSuccess(JSONObject jsonObject);
        void onSignCardEmployeeUpClockFail(String errorMsg);
    }
    interface SignCardHsRecordListener{
        void onSignCardHsRecordSuccess(JSONObject jsonObject);
        void onSignCardHsRecordFail(String errorMsg);
    }
    interface ClockInfoAllListener{
        void onClockInfoAllSuccess(JSONObject jsonObject);
        void onClockInfoAllFail(String errorMsg);
    }
}
