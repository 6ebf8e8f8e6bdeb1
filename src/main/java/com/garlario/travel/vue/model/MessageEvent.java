package com.garlario.travel.vue.model;

/**
 * EventBus event: the picture edited in GraffitiActivity, as a Base64 string.
 */
public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
