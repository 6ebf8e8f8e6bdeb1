/*
 * Two-outcome callback: onSuccess delivers a typed result, onFail a message string.
 */
package com.garlario.travel.websocket.common;

public interface ICallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
