/*
 * All three kinds of button dialog share the single mButtonsDialog field, and each show method
 * first closes whatever is open there, so at most one is tracked at a time. presenter stays null
 * during createView, init, initData and initEvent, because the loader only delivers it afterwards.
 * Those hooks therefore must not use it.
 */
package com.garlario.travel.base.view;

import android.app.Activity;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garlario.travel.base.contract.BaseContract;
import com.garlario.travel.common.view.ButtonsDialog;
import com.garlario.travel.mian.MainTag;

/**
 * Base of the MVP screens. onCreate runs createView → init → initData → initEvent, then the
 * loader of the subclass (onCreateLoader) creates the presenter; onLoadFinished attaches this
 * view to it and calls its init(getIntent()) before onResume. It also carries the toast,
 * progress and button dialogs of BaseViewInter.
 */
public abstract class BaseActivity<V extends BaseContract.BaseViewInter, P extends BaseContract.BasePresenterInter<V>>
        extends Activity implements LoaderManager.LoaderCallbacks<P>, BaseContract.BaseViewInter {

    /**
     * One loader per activity, so one fixed id is enough.
     */
    private static final int PRESENTER_LOADER_ID = 1001;
    /**
     * Number offered by the make-call dialog when no other number is given.
     */
    private static final String SERVICE_PHONE = "400-0000-000";

    protected P presenter;
    private ProgressDialog mProgressDialog;
    private ButtonsDialog mButtonsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView(savedInstanceState);
        init();
        initData();
        initEvent();
        // The loader is started last, so the views made by the hooks above exist before
        // presenter.init can touch them.
        getLoaderManager().initLoader(PRESENTER_LOADER_ID, null, this);
    }

    protected abstract void createView(Bundle savedInstanceState);

    protected abstract void init();

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadFinished(Loader<P> loader, P data) {
        // A loader that keeps its presenter, like BasePresenterLoader, delivers the same object
        // again when it restarts. Without this check, the view would be attached a second time and
        // init would run twice.
        if (presenter == data) {
            return;
        }
        presenter = data;
        // The cast requires the subclass to implement V itself.
        presenter.attachView((V) this);
        presenter.init(getIntent());
    }

    @Override
    public void onLoaderReset(Loader<P> loader) {
        // Only the view is detached. The presenter field keeps its reference.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Back button of the title bar.
     */
    public void onLeft(View v) {
        finish();
    }

    /**
     * Enter of a two-button dialog shown without a listener.
     */
    public void onEnter() {
        dismissButtonDialog();
    }

    /**
     * Cancel of a two-button dialog shown without a listener.
     */
    public void onCancel() {
        dismissButtonDialog();
    }

    @Override
    public Context getInstance() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog() {
        // The dialog is created once and reused. The check below keeps repeated calls from
        // stacking several dialogs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage("加载中...");
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showOneButtonDialog(String msg, String buttonText, final ButtonsDialog.SubmitListener listener) {
        dismissButtonDialog();
        // A null second button text gives a dialog with a single button.
        mButtonsDialog = new ButtonsDialog(this, msg, buttonText, null);
        mButtonsDialog.setSubmitListener(new ButtonsDialog.SubmitListener() {
            @Override
            public void onSubmit(String result) {
                // The dialog is closed before the listener runs. This lets the listener open a new
                // dialog; if the order were reversed, this line would close that new dialog.
                dismissButtonDialog();
                if (listener != null) {
                    listener.onSubmit(result);
                }
            }
        });
        mButtonsDialog.show();
    }

    @Override
    public void showTwoButtonDialog(String msg, boolean cancelable, final ButtonsDialog.SubmitListener listener) {
        dismissButtonDialog();
        mButtonsDialog = new ButtonsDialog(this, msg, "确定", "取消");
        mButtonsDialog.setCancelable(cancelable);
        mButtonsDialog.setSubmitListener(new ButtonsDialog.SubmitListener() {
            @Override
            public void onSubmit(String result) {
                // This handler does not dismiss the dialog itself. With a listener, closing is
                // left to that listener; without one, onEnter or onCancel closes it.
                if (listener != null) {
                    listener.onSubmit(result);
                } else if (ButtonsDialog.ENTER.equals(result)) {
                    onEnter();
                } else {
                    onCancel();
                }
            }
        });
        mButtonsDialog.show();
    }

    @Override
    public void showMakeCallDialog(String phone) {
        final String number = phone == null ? SERVICE_PHONE : phone;
        dismissButtonDialog();
        mButtonsDialog = new ButtonsDialog(this, MainTag.APPROVALWIPEMSG2, "拨打", "取消");
        mButtonsDialog.setSubmitListener(new ButtonsDialog.SubmitListener() {
            @Override
            public void onSubmit(String result) {
                if (ButtonsDialog.ENTER.equals(result)) {
                    dismissButtonDialog();
                    // ACTION_DIAL only opens the dialer with the number filled in. No call is
                    // placed, and no call permission is needed.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
                } else {
                    // The default onCancel only closes the dialog. A subclass that overrides it
                    // decides what the cancel does.
                    onCancel();
                }
            }
        });
        mButtonsDialog.show();
    }

    @Override
    public void dismissButtonDialog() {
        if (mButtonsDialog != null && mButtonsDialog.isShowing()) {
            mButtonsDialog.dismiss();
        }
    }
}
