/*
 * Plain holder for one choice: MessageHolders shows and posts the title as display text, and sends
 * the value.
 */
package com.garlario.travel.speech.baiduunit.model;

/**
 * 机器人回复中的选项/按钮:title显示给用户,value发送给机器人
 */
public class OptionsModel {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
