/*
 * Base type for events; OnWebDataError holds a tip that keeps its preset text unless one is passed
 * in.
 */
package com.garlario.travel.speech.event;

public class BaseEvent {

    public static class OnWebDataError {
        public String tip = "网络不给力哦...";

        public OnWebDataError() {
        }

        public OnWebDataError(String tip) {
            this.tip = tip;
        }
    }

}
