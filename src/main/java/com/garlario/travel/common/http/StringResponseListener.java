/*
 * Callback for replies delivered as the raw, unparsed response body string.
 */
package com.garlario.travel.common.http;

public interface StringResponseListener {

    public void onSuccess(String response);

    public void onFailure(String error_msg);

}
