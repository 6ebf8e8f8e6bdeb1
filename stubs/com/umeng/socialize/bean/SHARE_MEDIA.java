/*
 * Stand-in for the Umeng share / sign-in SDK (com.umeng.socialize), which this build does not
 * have: the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
