/*
 * Shows either the disclaimer or the user agreement and privacy policy, chosen by the "toFlag"
 * intent extra, with text loaded by ServiceProtocolPresenter. Results arrive as EventBus events,
 * so the activity registers in createView and unregisters in onDestroy. In agreement mode the back
 * area is hidden and the back key swallowed, so the user leaves by reaching the end of the text
 * and tapping "我知道了". In disclaimer mode the back area and key work and the button is hidden once
 * the text loads.
 */
package com.garlario.travel.travel.view;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.toast.ToaskUtils;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.travel.presenter.ServiceProtocolPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务协议以及免责声明界面
 */

public class HMServiceProtocalActivity extends BaseActivity<TravelContract.ServiceProtocolViewInter, TravelContract.ServiceProtocolPresenterInter> implements TravelContract.ServiceProtocolViewInter {
    private RelativeLayout mRlBack;
    private TextView mTvTitle, mTvNext;
    private TextView mTvServiceContent;
    private ScrollView mScrollView;
    /**
     * Compared with equals in onResume, dispatchKeyEvent and the success handler, so callers must
     * always put "toFlag" into the intent.
     */
    private String mToFlag;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_service_protocal);
        // Without registration the two @Subscribe handlers below never receive the presenter's
        // result.
        EventBus.getDefault().register(HMServiceProtocalActivity.this);
    }

    @Override
    protected void init() {
        mRlBack = (RelativeLayout) findViewById(R.id.rlback);
        mTvNext = (TextView) findViewById(R.id.tv_next);
        mTvTitle = (TextView) findViewById(R.id.title_text_company);
        mScrollView = (ScrollView) findViewById(R.id.sv_activity_service_protocal);
        mTvServiceContent = (TextView) findViewById(R.id.tv_activity_service_protocal_content);
    }

    @Override
    protected void initEvent() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label doubles as its state: "下一步" pages down by the scroll view's
                // visible height, or at the end turns into "我知道了", which closes.
                if (mTvNext.getText().toString().equals("下一步")) {
                    // Compares against the text view's height; for example, with content 3000 and
                    // viewport 800 tall, taps at scrollY 0, 800 and 1600 page down, and once
                    // scrollY reaches 2200 or beyond the next tap changes the label.
                    if (mScrollView.getScrollY() < mTvServiceContent.getHeight() - mScrollView.getHeight()) {
                        mScrollView.smoothScrollBy(0, mScrollView.getHeight());
                    } else {
                        mTvNext.setText("我知道了");
                    }
                } else if (mTvNext.getText().equals("我知道了")) {
                    finish();
                }
            }
        });
        // The scroll listener needs API 23. On older devices the label switches on the tap at the
        // end.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Exact equality means the label changes only when the viewport's bottom edge
                    // meets the content's bottom.
                    int scrollContentHeight = mScrollView.getChildAt(0).getMeasuredHeight();
                    // 滚动到底部后按钮变为"我知道了"
                    if (view.getScrollY() + view.getHeight() == scrollContentHeight) {
                        mTvNext.setText("我知道了");
                    }
                }
            });
        }
    }

    @Override
    protected void initData() {
        // Lets the text view scroll its own content as well as being scrolled by the outer
        // ScrollView.
        mTvServiceContent.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Overload used by the success event; it renders the HTML and resets the text view's own
     * scroll to the top.
     */
    private void initData(String serviceContent) {
        mTvServiceContent.setText(Html.fromHtml(serviceContent));
        mTvServiceContent.scrollTo(0, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so the presenter request and title setup repeat each time the
        // screen returns to the foreground.
        mToFlag = getIntent().getStringExtra("toFlag");
        if (mToFlag.equals("免责声明")) {
            mRlBack.setVisibility(View.VISIBLE);
            mTvTitle.setText("免责声明");
        } else {
            mTvTitle.setText("用户协议及隐私政策");
            mRlBack.setVisibility(View.GONE);
        }
        // The outcome comes back only through the EventBus handlers below, not as a return value.
        presenter.serviceProtocol(HMServiceProtocalActivity.this, mToFlag);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mToFlag.equals("免责声明")) {
            return super.dispatchKeyEvent(event);
        } else {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the back key, so in agreement mode it cannot close the
                // screen; every other key dispatches normally.
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(HMServiceProtocalActivity.this);
    }

    /**
     * POSTING runs the handler on the posting thread, so these UI updates require that the event
     * be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void serviceProtocolSuccess(InitSwitchEvent.serviceProtocolSuccess event) {
        dismissProgressDialog();
        initData(event.getmServiceContent());
        if (mToFlag.equals("免责声明")) {
            // The disclaimer is left through the back area, so the paging button is not needed.
            mTvNext.setVisibility(View.GONE);
        } else {
            mTvNext.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void serviceProtocolFail(InitSwitchEvent.serviceProtocolFail event) {
        dismissProgressDialog();
        ToaskUtils.showToast(event.getmErrorMessage());
        // On failure the button is hidden and the back area shown, so the screen can be left.
        mTvNext.setVisibility(View.GONE);
        mRlBack.setVisibility(View.VISIBLE);
    }

    /**
     * Any flag other than "免责声明" opens the agreement mode.
     */
    public static void opeHMServiceProtocalActivity(Context context, String toFlag) {
        Intent intent = new Intent(context, HMServiceProtocalActivity.class);
        intent.putExtra("toFlag", toFlag);
        context.startActivity(intent);
    }

    @Override
    public void jumpAnim() {
        this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public Loader<TravelContract.ServiceProtocolPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<TravelContract.ServiceProtocolPresenterInter>() {
            @Override
            public TravelContract.ServiceProtocolPresenterInter create() {
                // Created without a reference to this view, so results can only reach it through
                // EventBus.
                return new ServiceProtocolPresenter();
            }
        });
    }
}
