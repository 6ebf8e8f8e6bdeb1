/*
 * Read-only view of a chat message: id, text, time and sender, plus an attached bot result and
 * hints.
 */
package com.garlario.travel.speech.chatkit.model;

import com.garlario.travel.speech.baiduunit.model.UnitBotResultModel;

import java.util.Date;
import java.util.List;

public interface IMessage {

    String getId();

    String getText();

    Date getCreatedAt();

    IUser getUser();

    UnitBotResultModel getUnitBotResultModel();

    List<Hint> getHintList();
}
