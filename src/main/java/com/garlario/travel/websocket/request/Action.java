package com.garlario.travel.websocket.request;

/**
 * The action of a websocket request; handed back to IWsCallback on timeout or error.
 */
public class Action {
}
