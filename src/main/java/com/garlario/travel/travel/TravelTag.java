/*
 * Holds the request tag and version string for fetching the trip creation agreement.
 */
package com.garlario.travel.travel;

/**
 * 描述:Travel模块
 */
public class TravelTag {

    //创建行程协议
    public static final String HTTP_TAG_INDEX_AGREEMENT = "index.agreement.get";
    public static final String HTTP_VERSION_INDEX_AGREEMENT = "1.0";
}
