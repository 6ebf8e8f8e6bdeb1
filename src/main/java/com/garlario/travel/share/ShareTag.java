/*
 * Holds the fixed text of the share screen as public static fields: the missing-client toast,
 * titles and a description for app shares, the copy confirmation, the QR hints, and per-variant
 * invite titles and texts. None of them is final, so an assignment anywhere changes that text for
 * the whole app.
 */
package com.garlario.travel.share;

public class ShareTag {
    public static String not_app ="您还没有安装应用，请先安装应用客户端!";
    /*分享APP内容*/
    public static  String clexTitle="示例甲集团";
    public static String publicTitle="示例乙集团";
    public static String tgTitle="示例丙集团";
    public static  String text="整合全球差旅资源，提供一站式差旅服务，提升费控管理价值，降低大差旅管理成本";
    public static  String copy_url="已复制链接到剪切板!";
    public static  String share_hint="将二维码分享到公司企业社群（QQ群、微信群),员工直接扫码提交申请加入！";

    /*企业邀请用户,文字分享*/
    public static  String invite_clex_title="示例甲集团";
    public static String invite_public_title="示例乙集团";
    public static String invite_tg_title="示例丙集团";
    public static  String invite_clex_text="分享二维码或链接地址，邀请企业注册使用示例甲APP，享受优质差旅服务。";
    public static  String invite_public_text="分享二维码或链接地址，邀请企业注册使用示例乙APP，享受优质差旅服务。";
    public static  String invite_tg_text="分享二维码或链接地址，邀请企业注册使用示例丙APP，享受优质差旅服务。";
    /*二维码分享提示*/
    public static  String invite_hint="分享二维码或链接地址，邀请企业注册使用示例乙APP，享受优质差旅服务。";
}
