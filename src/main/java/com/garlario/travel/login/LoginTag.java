/*
 * Holds string constants that mostly pair an HTTP_TAG_ request name with a matching HTTP_VERSION_
 * string. Every version here is "1.0" except HTTP_VERSION_BACKLOGINCHECK, which is "1.1".
 */
package com.garlario.travel.login;

public class LoginTag {
    /**
     * 解绑第三方账号
     */
    public static final String HTTP_VERSION_UNBINDTHIRDACCOUNT
            = "1.0";
    public static final String HTTP_TAG_UNBINDTHIRDACCOUNT = "UnBindThirdAccount";

    /**
     * 第三方账号是否绑定
     */
    public static final String HTTP_VERSION_THIRDISBIND
            = "1.0";
    public static final String HTTP_TAG_THIRDISBIND = "ThirdIsBind";
    /**
     * 绑定第三方账号
     */
    public static final String HTTP_VERSION_BINDTHIRDACCOUNT
            = "1.0";
    public static final String HTTP_TAG_BINDTHIRDACCOUNT = "BindThirdAccount";
    public static final String HTTP_VERSION_LOGIN_SENDJIFEN
            = "1.0";
    public static final String HTTP_TAG_LOGIN_SENDJIFEN = "Query_Integral_Rule_Login";
    /**
     * Paired with HTTP_VERSION_HOTEL_CHANGING, which is declared near the end of the class.
     */
    public final static String HTTP_HOTEL_CHANGING_URL = "Configs.GetConfigByCompany";
    /**
     * Its version, HTTP_VERSION_GETPERMISSIONLIST, is declared further down.
     */
    public final static String HTTP_TAG_GETPERMISSIONLIST = "commonApi.getPermissionList";

    public final static String HTTP_TAG_BACKLOGINCHECK = "backstagelogin";
    public final static String HTTP_VERSION_BACKLOGINCHECK
            = "1.1";
    public final static String HTTP_TAG_GETIDCODEBYTYPE = "GetIdyCodeByType";

    public final static String HTTP_VERSION_GETIDCODEBYTYPE
            = "1.0";
    public final static String HTTP_VERSION_INBOX_SETREAD
            = "1.0";

    public final static String HTTP_TAG_INBOX_SETREAD = "InBox.SetRead";
    public final static String HTTP_VERSION_NEWLOGIN

            = "1.0";

    public final static String HTTP_TAG_NEWLOGIN = "nativeLogin";

    public final static String HTTP_TAG_NEWQUERYUSERINFO = "newqueryuserinfo";

    public final static String HTTP_VERSION_NEWQUERYUSERINFO
            = "1.0";

    public final static String HTTP_TAG_NEWTRILATERAL_STAGELOGIN = "newTrilateralStageLogin";

    public final static String HTTP_VERSION_NEWTRILATERAL_STAGELOGIN = "1.0";

    public static final String HTTP_VERSION_GETPERMISSIONLIST = "1.0";
    // 获取酒店切换的接口的版本号
    public static final String HTTP_VERSION_HOTEL_CHANGING = "1.0";

    /**
     * The only field that is not final: a public static int that starts at 0 and that any code can
     * reassign at runtime.
     */
    public static int mIsSwitch = 0;

}
