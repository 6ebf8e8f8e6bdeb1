/*
 * Stand-in for the Umeng share / sign-in SDK (com.umeng.socialize): the picture of a share,
 * named by a drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    private final int mResId;

    public UMImage(Context context, int resId) {
        this.mResId = resId;
    }
}
