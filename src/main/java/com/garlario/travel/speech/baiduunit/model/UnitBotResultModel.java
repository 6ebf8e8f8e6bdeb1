/*
 * Mutable holder for one bot reply, filled through setters and read by the chat views.
 * MessageHolders reads the option list for type 2 and 3 replies and the button list for type 6.
 * The reply type used there is supplied separately through the adapter, not read from this object.
 * title, url, target, context, image and flow have setters only, so nothing in this class reads
 * them back.
 */
package com.garlario.travel.speech.baiduunit.model;

import java.util.List;

/**
 * 百度UNIT机器人回复
 * type: 1 message, 2 radio, 3 multiple, 4 imagetext, 5 page, 6 button, 7 applyFormFinish
 * input: 0 打开输入框并允许语音输入, 其他 禁用输入框
 */
public class UnitBotResultModel {

    /**
     * Reply kind numbered as in the class comment; the chat rows add choice controls only for 2, 3
     * and 6 and show text alone otherwise.
     */
    private int type;
    private String echo;
    private String say;
    /**
     * Skill named by this reply; callers pass it along so that a choice is sent back under the
     * same skill.
     */
    private String skill;
    private int input;
    private String title;
    private String url;
    private String target;
    private String context;
    private String image;
    private String flow;
    // radio / multiple 的选项
    private List<OptionsModel> optionsModelList;
    // button 的按钮
    private List<OptionsModel> btnList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEcho() {
        return echo;
    }

    public void setEcho(String echo) {
        this.echo = echo;
    }

    public String getSay() {
        return say;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public int getInput() {
        return input;
    }

    public void setInput(int input) {
        this.input = input;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public List<OptionsModel> getOptionsModelList() {
        return optionsModelList;
    }

    public void setOptionsModelList(List<OptionsModel> optionsModelList) {
        this.optionsModelList = optionsModelList;
    }

    public List<OptionsModel> getBtnList() {
        return btnList;
    }

    public void setBtnList(List<OptionsModel> btnList) {
        this.btnList = btnList;
    }
}
