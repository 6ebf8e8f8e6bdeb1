package com.garlario.travel.websocket.request;

/**
 * A request sent over the websocket; handed back to IWsCallback on timeout or error.
 */
public class Request<T> {
}
