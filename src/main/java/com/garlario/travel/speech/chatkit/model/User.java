/*
 * Value holder for a chat participant implementing IUser; the online flag is stored but has no
 * getter here.
 */
package com.garlario.travel.speech.chatkit.model;

/**
 * 聊天用户(用户本人或客服机器人)
 */
public class User implements IUser {

    /**
     * Compared by MessagesListAdapter with its sender id to decide which side a message shows on.
     */
    private String id;
    private String name;
    private String avatar;
    private boolean online;

    public User(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

}
