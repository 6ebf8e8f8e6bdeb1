/*
 * Holds shared constants for the main screen. These are paired tag and version strings for HTTP
 * calls, Chinese labels for each feature module and for access messages, known package names, and
 * where a downloaded APK is kept. No logic runs here beyond the static concatenation that builds
 * saveFileName.
 */
package com.garlario.travel.mian;

public class MainTag {

    //bannar广告栏接口
    public static final String HTTP_TAG_BANNER_GET = "banner.get";
    /**
     * Each HTTP_TAG_* value goes with the HTTP_VERSION_* value of the same suffix, and every
     * version shown here is 1.0.
     */
    public static final String HTTP_VERSION_BANNER_GET = "1.0";
    //bannar广告栏轮播图
    public static String cycleImages = "phone_api.index_img_carousel.php";

    //app版本接口
    public static final String HTTP_TAG_APPVER_GET = "appver.get";
    public static final String HTTP_VERSION_APPVER_GET = "1.0";

    /**
     * Unlike the other tags, this one holds a .php file name rather than a bare method name.
     */
    public static final String HTTP_TAG_APISTYLE2 = "apistyle2.php";
    public static final String HTTP_VERSION_APISTYLE2 = "1.0";

    //是否有未读消息接口
    public static final String HTTP_TAG_UNREADNEW_SINBOX = "getunreadnewsinbox";
    public static final String HTTP_VERSION_UNREADNEW_SINBOX = "1.0";

    //打卡提醒接口
    public static final String HTTP_TAG_CLOCK_REMIND = "Clock_Remind";
    public static final String HTTP_VERSION_CLOCK_REMIND = "1.0";

    //优惠券兑换
    public static final String HTTP_TAG_DiscountCoupon = "UserGetPresent";
    public static final String HTTP_VERSION_DiscountCoupon = "1.0";

    //优惠兑换
    public static final String HTTP_TAG_GetCoupon = "UserGetCard";
    public static final String HTTP_VERSION_GetCoupon = "1.0";

    /**
     * The module labels and messages below are plain static fields, not final, so they are not
     * compile-time constants and can be reassigned.
     */
    public static String MOUDLEAPPROVAL = "申请出差";
    public static String MOUDLEREIMBURSE = "申请报销";

    public static String MOUDLEPLANE = "国内机票";
    public static String MOUDLEINTERPLANE = "国际机票";
    public static String MOUDLETRAIN = "火车票";
    public static String MOUDLEHOTEL = "酒店";
    public static String MOUDLECAR = "用车";

    public static String MOUDLESETTING = "系统设置";
    public static String MOUDLENOTICE = "公告管理";
    public static String MOUDLEORDER = "订单管理";
    public static String MOUDLETRIP = "差旅在途";
    public static String MOUDLEPERSONINFO = "个人信息修改";
    /**
     * The head text ends where a module name would follow, and the foot text starts with the word
     * for module permission, so a label placed between them completes the sentence.
     */
    public static String MOUDLEPUBLICHEAD = "贵公司暂未开放";
    public static String MOUDLEPUBLICFOOT = "模块权限，请您可以联系贵公司管理员申请开通";

    public static String NOACCESS = "该系统正在升级维护中,请您稍后访问";

    public static String APPROVALWIPEMSG = "贵司尚未开通此模块，如需开通，请联系客户经理或通过在线客服咨询。";

    public static String APPROVALWIPEMSG2 = "贵公司尚未开通此模块，如需开通，可通过首页客服中心或拨打400-0000-000进行咨询。";

    public static String clexPackgName = "com.androidgroup.e";
    public static String tgPackgName = "com.example.tripggroup1";
    public static String publictripgPackgName = "com.example.publictripggroup";

    public static String androidspecialPackgName = "com.androidspecial.com";

    public static String garlarioTravelPackgName = "com.garlario.travel";

    public static String apkUrl = "https://download.example/shouji_apk/android_app.apk";

    public static final String savePath = "/sdcard/updatedemo/";

    /**
     * Both parts are constant expressions, so this is a compile-time constant with the value
     * /sdcard/updatedemo/UpdateDemoRelease.apk.
     */
    public static final String saveFileName = savePath + "UpdateDemoRelease.apk";

    /**
     * Being a compile-time constant, it is inlined into every class that reads it, so changing it
     * means recompiling those classes too.
     */
    public static final boolean isOrganFrame = true;

}
