/*
 * Order menu screen: it sets the title, wires the back icon and sends clicks on the six order
 * entries to OrderPresenter by view id. onCancel forwards to the presenter. Statistics calls use
 * the fixed page name "我的订单" at create, resume and pause.
 */
package com.garlario.travel.travel.view;

import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.common.view.TitleView;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.travel.presenter.OrderPresenter;

/**
 * 我的订单页面
 */
public class OrderActivity extends BaseActivity<TravelContract.OrderViewInter, TravelContract.OrderPresenterInter>
        implements TravelContract.OrderViewInter, View.OnClickListener {
    private TitleView titleView;
    private ImageView mIvBack;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_mine_order);
    }

    @Override
    protected void init() {
        titleView = (TitleView) findViewById(R.id.titleview);
        mIvBack = (ImageView) findViewById(R.id.title_back_company);
        titleView.setText_title("我的订单");
        // The create statistics call uses the same fixed name as onResume and onPause, so all
        // three events are logged under one page.
        UmengUtil.onCreateEventStatistics(this, "我的订单");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rel_airplane_order).setOnClickListener(this);
        findViewById(R.id.rel_hotel_order).setOnClickListener(this);
        findViewById(R.id.rel_car_order).setOnClickListener(this);
        findViewById(R.id.rel_train_order).setOnClickListener(this);
        findViewById(R.id.enter_plane).setOnClickListener(this);
        findViewById(R.id.commonorders).setOnClickListener(this);
        // The back icon finishes directly and skips the presenter.
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Nothing to load; the screen's entries are fixed in the layout.
     */
    @Override
    protected void initData() {

    }

    @Override
    public Loader<TravelContract.OrderPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<TravelContract.OrderPresenterInter>
                (this, new PresenterFactory<TravelContract.OrderPresenterInter>() {
                    @Override
                    public OrderPresenter create() {
                        // Unlike MinePresenter, this presenter is built without a reference to the
                        // activity.
                        return new OrderPresenter();
                    }
                });
    }

    @Override
    public void onLeft(View v) {
        super.onLeft(v);
        finish();
    }

    @Override
    public void onCancel() {
        // A cancel from the view is forwarded to the presenter's Cancle.
        presenter.Cancle();
    }

    @Override
    public void jumpAnim() {
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public void onClick(View view) {
        // All six entries share this listener; the presenter chooses the target from the view id.
        presenter.OnClick(view.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onReumeEventStatistics(this, "我的订单");
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this, "我的订单");
    }
}
