/*
 * Holds shared helpers for the guide pages: one fills a guide item's text views from an array of
 * strings, and one reads the screen width in pixels.
 */
package com.garlario.travel.welcome.guide.controller;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.garlario.travel.R;

/**
 * 向导页公共方法：把向导文章填进向导项目布局，取屏幕宽度
 */
public class GuideController {

    // 向导项目布局中依次放文章的文本框
    private static final int[] GUIDE_TEXT_IDS = {R.id.tv_guide_text01, R.id.tv_guide_text02};

    /**
     * 把 guideName 中的文章依次填入第 index 页向导项目的文本框，为 null 的项不填
     */
    public static void initGuideUI(Activity activity, View view, String[] guideName, int index) {
        // Stops at the shorter of the two arrays, so three strings fill only the two text views
        // and one string leaves the second view untouched.
        for (int i = 0; i < guideName.length && i < GUIDE_TEXT_IDS.length; i++) {
            TextView textView = (TextView) view.findViewById(GUIDE_TEXT_IDS[i]);
            if (textView != null && guideName[i] != null) {
                textView.setText(guideName[i]);
            }
        }
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
