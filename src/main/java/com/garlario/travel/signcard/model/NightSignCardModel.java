package com.garlario.travel.signcard.model;

/**
 * 今日下午的打卡记录；未打卡时解析器返回null
 */
public class NightSignCardModel extends ClockListdModel {
}
