/*
 * Generic listener whose fire method receives one notification event of type T.
 */
package com.garlario.travel.websocket.notify;

public interface INotifyListener<T> {

    /**
     * 在接受到通知时调用
     *
     */
    void fire(T event);
}
