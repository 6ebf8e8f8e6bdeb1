package com.garlario.travel.common.tools;

import android.content.Context;

/**
 * Pixel / dip conversion by the screen density.
 */
public class DisplayUtil {

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
