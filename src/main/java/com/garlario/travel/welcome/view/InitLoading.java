/*
 * Entry activity that picks a loading background from ConfigTag.mAppType and schedules a one-shot
 * task on a java.util.Timer. That task switches to the UI thread to start the next screen, then
 * finishes this activity. onDestroy cancels the timer, so a screen closed early never starts the
 * next one.
 */
package com.garlario.travel.welcome.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.garlario.travel.R;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.vue.ConfigTag;
import com.garlario.travel.welcome.guide.GuideActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Launcher screen. It shows a loading background for LOAD_DISPLAY_TIME ms, then opens
 * the guide pages on a first run, LaunchActivity otherwise, and finishes.
 */
public class InitLoading  extends Activity{

    private static final int LOAD_DISPLAY_TIME = 2000;
    private LinearLayout mLLoadingLayout;
    /**
     * The Timer runs its task on its own background thread, which is why the navigation below is
     * wrapped in runOnUiThread.
     */
    private Timer mTimer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_loading);

        // When this is not the task root, the activity finishes before any view lookup or
        // scheduling, so no second navigation is queued.
        if (!isTaskRoot()) {
            finish();//解决当桌面点击进入程序又点击返回程序打开两次: 原因是开始的 就是非正常的  后来的才是正常的
            return;
        }
        mLLoadingLayout = (LinearLayout)findViewById(R.id.ll_loading);

        // Types 1 and 2 use the same drawable; any value other than 1, 2, 3 or 6 keeps the
        // layout's own background.
        if (ConfigTag.mAppType == 1) {
            mLLoadingLayout.setBackgroundResource(R.drawable.loading);
        } else if (ConfigTag.mAppType == 2) {
            mLLoadingLayout.setBackgroundResource(R.drawable.loading);
        } else if (ConfigTag.mAppType == 3){
            mLLoadingLayout.setBackgroundResource(R.drawable.hm_loading);
        } else if (ConfigTag.mAppType == 6) {
            mLLoadingLayout.setBackgroundResource(R.drawable.hm_garlario_travel);
        }

        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(InitLoading.this, isFristRun() ? GuideActivity.class : LaunchActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_out,R.anim.anim_in);
                        finish();
                    }
                });
            }
        }, LOAD_DISPLAY_TIME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving with Back during the loading screen cancels the pending jump.
        mTimer.cancel();
    }

    private boolean isFristRun(){
        // The stored value defaults to "1", so a missing key counts as a first run; the guide is
        // chosen until some other value is stored under "frist".
        String fristRun = (String) SPUtils.get(this, "frist", "1");
        if ("1".equals(fristRun)) {
            return true;
        }
        return false;
    }
}
