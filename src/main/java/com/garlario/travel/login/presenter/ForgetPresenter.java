/*
 * Runs the forgot-password screen. requestCode validates the input and posts the user name and
 * phone. onPostDataSuccess checks that the returned value equals the account before asking the
 * interactor to check the phone, and onUserCodeSuccess starts a 60-second resend countdown and
 * sends the SMS code. resetPSW is a separate request whose outcome arrives in onResetSuccess or
 * onResetFail. The flag field blocks new code requests while the countdown runs, and detachView
 * cancels the timer.
 */
package com.garlario.travel.login.presenter;

import android.content.Intent;
import android.os.CountDownTimer;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.contract.LoginContract;
import com.garlario.travel.login.interactor.ForgetInteractorImpl;

/**
 * 类说明：忘记密码相关
 */
public class ForgetPresenter extends BasePresenter<LoginContract.ForgetViewInter> implements LoginContract.ForgetPresenterInter
        , LoginBusinessContract.ForgetListener {

    private LoginContract.ForgetInteractorInter impl;
    private LoginContract.ForgetViewInter view;
    /**
     * 1 allows requesting a code, and it is 0 while the resend countdown is running.
     */
    private int flag = 1;
    private CountDownTimer codeTimer;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        view = getMvpView();
        impl = new ForgetInteractorImpl();
    }

    //获取验证码
    @Override
    public void requestCode(String userName, String phone) {
        if (!getInternet()) {
            view.showToast(view.getInstance().getString(R.string.net_break));
        } else if (flag == 0) {
            view.showToast("验证码已发送,请耐心等候");
        } else if (userName.equals("")) {
            view.showToast("用户名不能为空");
        } else if (phone.equals("")) {
            view.showToast("手机号码不能为空");
        } else if (phone.length() != 11) {
            view.showToast("请输入正确的手机号码");
        } else {
            view.showProgressDialog();
            impl.postData(view.getInstance(), userName, phone, this);
        }
    }

    @Override
    public void resetPSW(String account, String phone, String smsCode) {
        view.showProgressDialog();
        impl.requestResetPSW(view.getInstance(), account, phone, smsCode, this);
    }

    @Override
    public void onPostDataSuccess(String account, String phone, String datas) {
        // A mismatch ends the chain here, and the countdown never starts.
        if (datas.equals(account)) {
            impl.checkUserCode(view.getInstance(), phone, this);
        } else {
            view.dismissProgressDialog();
            view.showToast("用户名与手机号不匹配,请您重新检测一下!");
        }
    }

    @Override
    public void onPostDataFail(String errorMessage) {
        view.dismissProgressDialog();
        view.showToast(errorMessage);
    }

    @Override
    public void onUserCodeSuccess(String phone) {
        // This is set before the timer starts, so repeated taps get the already-sent toast instead
        // of a second request.
        flag = 0;
        view.dismissProgressDialog();
        view.setBtnCodeClickable(false);
        // Ticks every 990 ms over 60 s. Adding 15 ms before dividing keeps a tick that arrives
        // slightly early from showing one second less; for example, 58995 ms gives 59010/1000 =
        // 59.
        codeTimer = new CountDownTimer(60000, 990) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setBtnCodeContent("(" + (millisUntilFinished + 15) / 1000 + "秒后可重发)");
            }

            @Override
            public void onFinish() {
                // Re-enables code requests once the countdown ends.
                flag = 1;
                view.setBtnCodeClickable(true);
                view.setBtnCodeContent("获取验证码");
            }
        };
        codeTimer.start();
        view.setEditCode(""); //清空验证码栏文字
        impl.sendSMSCode(view.getInstance(), phone);
    }

    @Override
    public void detachView() {
        super.detachView();
        // Cancelling stops onTick and onFinish from updating the view after it is detached.
        if (codeTimer != null) {
            codeTimer.cancel();
        }
    }

    @Override
    public void onUserCodeFail(String errorMessage) {
        view.dismissProgressDialog();
        view.showToast(errorMessage);
    }

    @Override
    public void onResetSuccess() {
        view.dismissProgressDialog();
        view.showToast("重置密码成功,新密码为:000000");
        view.onResetSuccess();
    }

    @Override
    public void onResetFail(String errorMessage) {
        view.dismissProgressDialog();
        String message;
        // Null, empty, and the literal text "null" all fall back to the generic failure message.
        if (errorMessage == null || "".equals(errorMessage) || "null".equals(errorMessage)) {
            message = "对不起,操作失败!";
        } else {
            message = errorMessage;
        }
        view.showToast(message);
    }

    @Override
    public void onRequesetFail() {
        view.dismissProgressDialog();
        view.showToast(view.getInstance().getString(R.string.net_error));
    }
}
