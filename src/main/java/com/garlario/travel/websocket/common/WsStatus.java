package com.garlario.travel.websocket.common;

/**
 * 客户端连接状态类
 *
 */
public enum  WsStatus {
    /**
     * Client connection states; ordinals follow this declared order.
     */
    AUTH_SUCCESS,       // 授权成功
    CONNECT_SUCCESS,    // 连接成功
    CONNECT_FAIL,       // 连接失败
    CONNECTING          // 连接中
}
