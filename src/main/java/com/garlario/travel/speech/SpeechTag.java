package com.garlario.travel.speech;

/**
 * 描述:语音机器人常量
 */
public class SpeechTag {

    // 当前技能(意图),首次进入为创建出差;每次解析机器人回复时被回复中的skill覆盖
    public static String CREATETRAVEL = "creattravel";

}
