package com.garlario.travel.vue;

/**
 * Build configuration. mAppType picks the product the code builds as: 1 公务版, 2 集团版,
 * 3 差旅e行, 4 special edition, 6 this app (package MainTag.garlarioTravelPackgName, art
 * hm_garlario_travel).
 */
public class ConfigTag {

    public static int mAppType = 6;

    private static final String WX_APP_ID = "wx0123456789abcdef";

    /**
     * The WeChat app id the app registers with and pays through.
     */
    public static String getAppID() {
        return WX_APP_ID;
    }
}
