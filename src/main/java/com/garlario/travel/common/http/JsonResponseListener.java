/*
 * Callback for replies parsed into a JSON object; failures carry only message text.
 */
package com.garlario.travel.common.http;

import org.json.JSONObject;

public interface JsonResponseListener {

    public void onSuccess(JSONObject response);

    public void onFailure(String error_msg);

}
