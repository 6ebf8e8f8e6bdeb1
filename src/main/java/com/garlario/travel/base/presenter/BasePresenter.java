package com.garlario.travel.base.presenter;

import android.content.Intent;
import android.view.View;

import com.garlario.travel.base.contract.BaseContract;
import com.garlario.travel.common.tools.CommonTools;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Base of every presenter: holds the attached view (getMvpView) and the hooks that subclasses
 * override.
 */
public abstract class BasePresenter<V extends BaseContract.BaseViewInter> implements BaseContract.BasePresenterInter<V> {

    private V mMvpView;

    @Override
    public void attachView(V view) {
        this.mMvpView = view;
    }

    @Override
    public void detachView() {
        this.mMvpView = null;
    }

    public V getMvpView() {
        return mMvpView;
    }

    @Override
    public void init(Intent intent) {
    }

    @Override
    public void onClick(View v) {
    }

    public boolean setLock() {
        return false;
    }

    /**
     * Whether the device has a connected network, asked through the view's Context.
     */
    public boolean getInternet() {
        return CommonTools.getInternet(getMvpView().getInstance());
    }

    public void onRefreshImpl(RefreshLayout refreshLayout) {
    }

    public void onLoadImpl(RefreshLayout refreshLayout) {
    }
}
