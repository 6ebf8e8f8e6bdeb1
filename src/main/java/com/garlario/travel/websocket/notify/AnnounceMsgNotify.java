package com.garlario.travel.websocket.notify;

/**
 * 系统公告通知: the notification that AnnounceMsgListener receives.
 */
public class AnnounceMsgNotify {
}
