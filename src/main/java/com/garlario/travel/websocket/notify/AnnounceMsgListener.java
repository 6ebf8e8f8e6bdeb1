/*
 * Listener tied through @NotifyClass to AnnounceMsgNotify, receiving each such event in fire.
 */
package com.garlario.travel.websocket.notify;

/**
 * 系统公告允许监听类
 *
 */
@NotifyClass(AnnounceMsgNotify.class)
public class AnnounceMsgListener implements INotifyListener<AnnounceMsgNotify> {

    @Override
    public void fire(AnnounceMsgNotify event) {
        // event 为接收到的公告数据
    }
}
