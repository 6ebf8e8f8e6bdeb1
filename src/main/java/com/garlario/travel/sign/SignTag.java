/*
 * Holds the tag value sent as the _tag_ parameter for trip confirmation.
 */
package com.garlario.travel.sign;

public class SignTag {
    /**
     * 行程校验接口
     */
    public static final String ConfirmTravelRecord = "ConfirmTravelRecord";
}
