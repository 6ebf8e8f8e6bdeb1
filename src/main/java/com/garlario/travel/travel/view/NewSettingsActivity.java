/*
 * Settings screen as a plain Activity. onCreate builds the views, fills data, wires clicks and
 * then registers with the default EventBus, which onDestroy undoes. The cache row's label gets the
 * current cache size appended, and tapping it opens CleanCacheDialog. A cleanCacheSuccess event
 * resets that label. The protocol and disclaimer rows open HMServiceProtocalActivity with the
 * matching title.
 */
package com.garlario.travel.travel.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.common.tools.CleanCache;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.common.view.CleanCacheDialog;
import com.garlario.travel.speech.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */
public class NewSettingsActivity extends Activity implements View.OnClickListener {
    private TextView text_clean;
    private String mEnterTitle;
    private RelativeLayout rel_clean, rel_serviceProtocal, rel_freeStatement, rlback;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings);
        // init must come first because initData and initEvent use the views it looks up.
        init();
        initData();
        initEvent();
        EventBus.getDefault().register(this);
    }

    private void init() {
        rel_clean = (RelativeLayout) findViewById(R.id.rel_clean);
        rel_serviceProtocal = (RelativeLayout) findViewById(R.id.rel_service_protocal);
        rel_freeStatement = (RelativeLayout) findViewById(R.id.rel_free_statement);
        rlback = (RelativeLayout) findViewById(R.id.rlback);
        text_clean = (TextView) findViewById(R.id.text_clean);
    }

    private void initData() {
        try {
            String cacheSize = CleanCache.getTotalCacheSize(this);
            // The size is appended in brackets after the label's layout text. If the size lookup
            // throws, the label stays unchanged.
            text_clean.setText(text_clean.getText().toString() + " " + "(" + cacheSize + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The page name comes from the extra "enterTilte" and feeds the create, resume and pause
        // statistics calls.
        mEnterTitle = getIntent().getStringExtra("enterTilte");
        UmengUtil.onCreateEventStatistics(this, mEnterTitle);
    }

    private void initEvent() {
        rel_clean.setOnClickListener(this);
        rel_serviceProtocal.setOnClickListener(this);
        rel_freeStatement.setOnClickListener(this);
        rlback.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_service_protocal:
                HMServiceProtocalActivity.opeHMServiceProtocalActivity(this, "用户协议及隐私政策");
                break;
            case R.id.rel_free_statement:
                HMServiceProtocalActivity.opeHMServiceProtocalActivity(this, "免责声明");
                break;
            case R.id.rel_clean:
                try {
                    // The size is read again at tap time, so the dialog shows the current cache
                    // size rather than the one from initData.
                    String cacheSize = CleanCache.getTotalCacheSize(this);
                    CleanCacheDialog dialog = new CleanCacheDialog(this, "是否删除本地缓存：" + cacheSize);
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rlback:
                finish();
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only ACTION_DOWN of the back key is handled. It finishes the activity and returns true
        // so the key is consumed. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * With POSTING mode the handler runs on the thread that posts the event. It changes a view, so
     * the event has to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void cleanCacheSuccess(InitSwitchEvent.cleanCacheSuccess event) {
        text_clean.setText("清理缓存(0KB)");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onReumeEventStatistics(this, mEnterTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this, mEnterTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so the bus stops delivering events to
        // a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
