/*
 * Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp): a small working replacement on
 * OkHttp. Hands a 2xx answer whose body is a JSON object to onSuccess; any other answer goes to
 * onFailure.
 */
package com.tsy.sdk.myokhttp.response;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseHandler implements IResponseHandler {

    @Override
    public final void onResponse(int statusCode, String body) {
        if (statusCode < 200 || statusCode >= 300) {
            onFailure(statusCode, "fail status=" + statusCode);
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onFailure(statusCode, "fail parse jsonobject, body=" + body);
            return;
        }
        onSuccess(statusCode, json);
    }

    public abstract void onSuccess(int statusCode, JSONObject response);
}
