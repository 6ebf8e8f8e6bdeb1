/*
 * Typed result callback whose timeout and error paths both hand back the Request and Action
 * involved.
 */
package com.garlario.travel.websocket.common;

import com.garlario.travel.websocket.request.Action;
import com.garlario.travel.websocket.request.Request;

public interface IWsCallback<T> {

    void onSuccess(T data);

    void onTimeout(Request request, Action action);

    void onError(String msg, Request request, Action action);

}
