package com.garlario.travel.vue.view;

/**
 * 机票网页: the page container, started from the main screen's 机票 tile.
 */
public class VueRouteViewPlaneActivity extends VueRouteViewActivity {
}
