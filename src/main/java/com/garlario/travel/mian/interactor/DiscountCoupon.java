/*
 * Declares two static fields, a user name and an Android Context, and nothing else.
 */
package com.garlario.travel.mian.interactor;

import android.content.Context;

public class DiscountCoupon {
    private static String user_name;
    private static Context this_context;
}
