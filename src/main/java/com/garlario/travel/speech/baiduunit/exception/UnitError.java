/*
 * A checked exception that carries only a message describing the failure.
 */
package com.garlario.travel.speech.baiduunit.exception;

/**
 * UNIT请求或解析出错
 */
public class UnitError extends Exception {

    public UnitError(String message) {
        super(message);
    }

}
