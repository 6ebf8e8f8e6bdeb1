/*
 * Chat message implementing IMessage, with every field but the hint list set by the constructor
 * and no setters. getHintList returns the list field itself, which starts empty.
 */
package com.garlario.travel.speech.chatkit.model;

import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天消息;机器人回复带有 UnitBotResultModel,用户消息为 null
 */
public class Message implements IMessage {

    private String id;
    private User user;
    private String text;
    private Date createdAt;
    private UnitBotResultModel unitBotResultModel;
    /**
     * Starts as an empty list, never null, so callers can iterate it without a check.
     */
    private List<Hint> hintList = new ArrayList<>();

    public Message(String id, User user, String text, Date createdAt, UnitBotResultModel unitBotResultModel) {
        this.id = id;
        this.user = user;
        this.text = text;
        this.createdAt = createdAt;
        this.unitBotResultModel = unitBotResultModel;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public Date getCreatedAt() {
        return createdAt;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public UnitBotResultModel getUnitBotResultModel() {
        return unitBotResultModel;
    }

    @Override
    public List<Hint> getHintList() {
        return hintList;
    }
}
