package com.garlario.travel.vue.view;

/**
 * 火车票网页: the page container, started from the main screen's 火车票 tile.
 */
public class VueRouteViewTrainActivity extends VueRouteViewActivity {
}
