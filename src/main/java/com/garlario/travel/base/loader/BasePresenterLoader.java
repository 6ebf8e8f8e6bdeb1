package com.garlario.travel.base.loader;

import android.content.Context;
import android.content.Loader;

/**
 * Framework Loader that creates the presenter once through its factory and keeps it, so the same
 * presenter is delivered again after a restart of the loader.
 */
public class BasePresenterLoader<P> extends Loader<P> {

    private final PresenterFactory<P> mFactory;
    private P mPresenter;

    public BasePresenterLoader(Context context, PresenterFactory<P> factory) {
        super(context);
        this.mFactory = factory;
    }

    @Override
    protected void onStartLoading() {
        if (mPresenter != null) {
            deliverResult(mPresenter);
            return;
        }
        forceLoad();
    }

    @Override
    protected void onForceLoad() {
        mPresenter = mFactory.create();
        deliverResult(mPresenter);
    }

    @Override
    protected void onReset() {
        mPresenter = null;
    }
}
