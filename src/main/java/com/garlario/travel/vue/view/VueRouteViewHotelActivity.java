package com.garlario.travel.vue.view;

/**
 * 酒店网页: the page container, started from the main screen's 酒店 tile.
 */
public class VueRouteViewHotelActivity extends VueRouteViewActivity {
}
