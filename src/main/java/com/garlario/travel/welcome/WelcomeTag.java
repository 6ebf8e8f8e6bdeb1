package com.garlario.travel.welcome;

/**
 * 应用程序启动闪屏以及向导Activity页面需要
 *
 */
public class WelcomeTag {

    //读取广告的APi地址
    public static final String apistyle="apistyle.php";
    //读取首页广告栏的APi
    public static final String apiAdvice="Advertisingcolumn";
}
