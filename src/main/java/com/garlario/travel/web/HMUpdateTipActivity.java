/*
 * Shows update notes as HTML in a portrait-only screen whose back button closes it. The notes do
 * not come from the intent: the activity registers on EventBus in onCreate and renders them only
 * when an InitSwitchEvent.sendUpdateTip event arrives while it is registered, such as the one
 * GetAppUpdateUtil posts. It also reports page views and dwell time to UmengUtil under the title
 * passed as the enterTilte extra, and it unregisters in onDestroy.
 */
package com.garlario.travel.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.garlario.travel.R;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.speech.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HMUpdateTipActivity extends Activity {

    private RelativeLayout mRlBack;
    private WebView mWvUpdateTip;
    private String mUpdateTips;//更新内容
    /**
     * Null when the activity is opened through openHMUpdateTipActivity, which adds no extras.
     */
    private String mEnterTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_hmupdate_tip);
        EventBus.getDefault().register(this);
        mEnterTitle = getIntent().getStringExtra("enterTilte");
        initView();
    }
    // 接收更新内容
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onUpdateTip(InitSwitchEvent.sendUpdateTip sendUpdateTip){
        // POSTING mode runs this on the thread that posted the event; each event replaces the
        // stored notes and renders them again.
        mUpdateTips=sendUpdateTip.getmUpdateTip();
        initData();
    }
    // 初始化控件
    private void initView() {
        mRlBack = (RelativeLayout)findViewById(R.id.rlback);
        mWvUpdateTip=(WebView)findViewById(R.id.wv_update_tip);
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    // 初始化数据
    private void initData() {
        // Empty notes leave the WebView blank, while the page-view statistic below is still
        // recorded.
        if (!mUpdateTips.equals("")){
            mWvUpdateTip.loadDataWithBaseURL(null, mUpdateTips, "text/html", "utf-8", null);

        }
        //自定义页面统计
        UmengUtil.onCreateEventStatistics(this, mEnterTitle);
    }



    @Override
    protected void onResume() {
        super.onResume();
        //页面停留时间统计
        UmengUtil.onReumeEventStatistics(this, mEnterTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //页面停留时间统计
        UmengUtil.onPauseEventStatistics(this, mEnterTitle);
    }



    // 销毁操作
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Starts the screen with no extras, so a caller that needs a statistics title must add
     * enterTilte itself.
     */
    public static void openHMUpdateTipActivity(Context context){
        Intent intent = new Intent(context,HMUpdateTipActivity.class);
        context.startActivity(intent);
    }
}
