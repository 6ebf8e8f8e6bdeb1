/*
 * Callback that receives either a typed result or a UnitError.
 */
package com.garlario.travel.speech.baiduunit.listener;

import com.garlario.travel.speech.baiduunit.exception.UnitError;

public interface OnResultListener<T> {
    void onResult(T result);
    void onError(UnitError error);
}
