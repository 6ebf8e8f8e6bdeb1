package com.garlario.travel.speech.chatkit.model;

/**
 * 消息附带的提示语(IMessage.getHintList 的元素)
 */
public class Hint {

}
