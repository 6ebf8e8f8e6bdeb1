/*
 * Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp): a small working replacement on
 * OkHttp. Hands the body text of a 2xx answer to onSuccess; any other answer goes to onFailure.
 */
package com.tsy.sdk.myokhttp.response;

public abstract class RawResponseHandler implements IResponseHandler {

    @Override
    public final void onResponse(int statusCode, String body) {
        if (statusCode < 200 || statusCode >= 300) {
            onFailure(statusCode, "fail status=" + statusCode);
            return;
        }
        onSuccess(statusCode, body);
    }

    public abstract void onSuccess(int statusCode, String response);
}
