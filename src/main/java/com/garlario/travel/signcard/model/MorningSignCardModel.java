package com.garlario.travel.signcard.model;

/**
 * 今日上午的打卡记录；未打卡时解析器返回null
 */
public class MorningSignCardModel extends ClockListdModel {
}
