/*
 * Keeps the Context it is given and does nothing else with it.
 */
package com.garlario.travel.speech.baiduunit;

import android.content.Context;

/**
 * 机器人提示语的适配器;本页面只创建它,提示语列表不显示
 */
public class HintAdapter {

    private Context mContext;

    public HintAdapter(Context context) {
        this.mContext = context;
    }

}
