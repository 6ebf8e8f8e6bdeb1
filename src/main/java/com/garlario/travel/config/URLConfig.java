/*
 * Holds the API endpoint, the H5 host tgApiServer and the page routes made by appending hash paths
 * to it. Static routes are concatenated during class initialisation in declaration order. Instance
 * routes are concatenated in field initialisers on every construction. Several routes end in an
 * empty query value that callers complete.
 */
package com.garlario.travel.config;

/**
 * Addresses of the app: the API server (every request, operation in the _tag_ header) and the
 * H5 pages under tgApiServer. The static page addresses are fixed when the class loads; the
 * instance ones are built from tgApiServer on each `new URLConfig()`, so they follow the host
 * chosen in the domain picker (MineActivity writes tgApiServer and domain_tag).
 */
public class URLConfig {

    public static String apiServer = "https://api.host.example/index.php";
    /**
     * Must stay declared above the routes that use it, because static initialisers run in textual
     * order.
     */
    public static String tgApiServer = "https://main.host.example";
    /**
     * Index of tgApiServer in MineActivity's host list.
     */
    public static int domain_tag = 0;

    /**
     * Built once from the tgApiServer value current at class initialisation; assigning tgApiServer
     * later does not rebuild this or the static routes below.
     */
    public static String flightDynamic = tgApiServer + "/#/flight/dynamic?isApp=true";
    /**
     * Ends with an empty company_id value; callers append the id.
     */
    public static String share_url = tgApiServer + "/#/share/app?company_id=";
    /**
     * Ends with an empty user_code value; callers append the code.
     */
    public static String invite_url = tgApiServer + "/#/share/invite?user_code=";
    public static String HTTP_CHECKWORK_MANAGER_TEST = tgApiServer + "/#/checkwork/manager?isApp=true";
    public static String MyInvoice = tgApiServer + "/#/mine/invoice?isApp=true";
    /**
     * Ends with an empty travelId value; callers append the trip id.
     */
    public static String BusinessUrl = tgApiServer + "/#/travel/businessSign?isApp=true&travelId=";
    public static String orderCarRouteUrl = tgApiServer + "/#/order/car?isApp=true";
    public static String orderHotelRouteUrl = tgApiServer + "/#/order/hotel?isApp=true";
    public static String orderTrainRouteUrl = tgApiServer + "/#/order/train?isApp=true";
    public static String orderPlaneListRouteUrl = tgApiServer + "/#/order/plane?isApp=true";
    public static String enterPlaneListRouteUrl = tgApiServer + "/#/order/interPlane?isApp=true";
    public static String commonorderRoutUrl = tgApiServer + "/#/order/common?isApp=true";
    public static String chailvFootByH5 = tgApiServer + "/#/mine/travelFoot?isApp=true";
    public static String MyAccountUrl = tgApiServer + "/#/mine/account?isApp=true";
    public static String MyOrderUrl = tgApiServer + "/#/mine/order?isApp=true";
    public static String RecordUrl = tgApiServer + "/#/mine/record?isApp=true";
    public static String HelpInfoUrl = tgApiServer + "/#/mine/help?isApp=true";
    public static String TravelData = tgApiServer + "/#/mine/travelData?isApp=true";
    /**
     * Unlike its neighbours, this route carries no isApp=true flag.
     */
    public static String PersonalInfo = tgApiServer + "/#/mine/personalInfo";
    public static String MyApplyUrl = tgApiServer + "/#/approval/myApply?isApp=true";
    public static String myJifenUrl = tgApiServer + "/#/mine/integral?isApp=true";
    public static String MyCoupon = tgApiServer + "/#/mine/coupon?isApp=true";
    public static String unionPay = tgApiServer + "/#/mine/unionPay?isApp=true";
    public static String WelfareUrl = tgApiServer + "/#/mine/welfare?isApp=true";
    public static String MyinvoiceRequest = tgApiServer + "/#/mine/invoiceRequest?isApp=true";
    public static String newLoanUrl = tgApiServer + "/#/mine/loan?isApp=true";
    /**
     * Ends with an empty user_code value, to be completed by the caller.
     */
    public static String HTTP_ORDER_CHECK_URL = tgApiServer + "/#/order/check?isApp=true&user_code=";
    public static String PersonalCenter = tgApiServer + "/#/mine/center?isApp=true";

    /**
     * Not addresses but user-facing messages for a failed and a cancelled payment.
     */
    public static String WXFailed = "微信支付失败";
    public static String WXCancle = "微信支付已取消";

    /**
     * Instance routes read tgApiServer at construction, so an object created after the host is
     * changed carries the new host; one created earlier keeps the old one.
     */
    public String planeRoutUrl = tgApiServer + "/#/plane/search?isApp=true";
    public String hotelRoutUrl = tgApiServer + "/#/hotel/search?isApp=true";
    public String trainRoutUrl = tgApiServer + "/#/train/search?isApp=true";
    public String modifyPwdByH5 = tgApiServer + "/#/mine/modifyPwd?isApp=true";
    /**
     * A route without a host: the caller puts the stored H5 domain before it and "&version=" after.
     */
    public String dymicApprovaRoutUrl = "/#/approval/myApply?isApp=true";
    /**
     * Like its neighbours, this is complete as built and needs no appended value.
     */
    public String approvaRoutUrl = tgApiServer + "/#/approval/list?isApp=true";
    public String manager_map = tgApiServer + "/#/manager/map?isApp=true";
    public String employeeSearch = tgApiServer + "/#/manager/employee?isApp=true";
    public String positionUrl = tgApiServer + "/#/manager/position?isApp=true";
    public String departDataUrl = tgApiServer + "/#/manager/department?isApp=true";
    public String travelStandard = tgApiServer + "/#/manager/standard?isApp=true";
    public String outApplyByH5 = tgApiServer + "/#/approval/outApply?isApp=true";
    public String outApprovalByH5 = tgApiServer + "/#/approval/outApproval?isApp=true";
    public String messageCenterRouteUrl = tgApiServer + "/#/message/center?isApp=true";
}
