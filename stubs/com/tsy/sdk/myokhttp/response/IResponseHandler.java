/*
 * Stand-in for the MyOkHttp library (com.tsy.sdk.myokhttp), which no registry serves: a small
 * working replacement on OkHttp. This is the callback MyOkHttp hands each answer to, on the main
 * thread.
 */
package com.tsy.sdk.myokhttp.response;

public interface IResponseHandler {

    /**
     * An HTTP answer arrived (any status): its status code and body text.
     */
    void onResponse(int statusCode, String body);

    /**
     * The request failed (no answer, or the answer is not what the handler accepts).
     */
    void onFailure(int statusCode, String error_msg);
}
