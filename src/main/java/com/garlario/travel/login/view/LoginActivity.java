/*
 * Login screen with two forms, account-password and SMS code, switched by mLoginType, plus
 * third-party buttons and a link to password reset. Every action goes to LoginPresenter. The
 * presenter answers through loginSuccess, which opens HMMainActivity and closes this screen, or
 * through EventBus events. ToSecondLogin from the user-choice dialog starts a uuid login, while
 * toForwardMainPage and closeLoginPage either enter the main screen or just close this one. When
 * the bind screen returns OK, onActivityResult repeats the third-party login with the remembered
 * platform.
 */
package com.garlario.travel.login.view;

import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.login.contract.LoginContract;
import com.garlario.travel.login.presenter.LoginPresenter;
import com.garlario.travel.mian.hm.HMMainActivity;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.Nullable;

/**
 * 登录页：账号密码登录、短信验证码登录、忘记密码、第三方登录
 */
public class LoginActivity extends BaseActivity<LoginContract.LoginViewInter, LoginContract.LoginPresenterInter>
        implements LoginContract.LoginViewInter, View.OnClickListener {

    private LinearLayout mLlPassword;
    private LinearLayout mLlSms;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnLogin;
    private Button mBtnGetCode;
    private TextView mTvSwitch;
    private TextView mTvForget;
    private TextView mTvWechat;
    private TextView mTvQQ;
    private TextView mTvWeibo;
    // 0 账号密码登录，1 短信验证码登录
    private int mLoginType = 0;
    // 最近一次第三方登录的平台，绑定完成后用它再次登录
    private SHARE_MEDIA mThirdMedia;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void init() {
        mLlPassword = (LinearLayout) findViewById(R.id.ll_login_password);
        mLlSms = (LinearLayout) findViewById(R.id.ll_login_sms);
        mEtAccount = (EditText) findViewById(R.id.et_login_account);
        mEtPassword = (EditText) findViewById(R.id.et_login_password);
        mEtPhone = (EditText) findViewById(R.id.et_login_phone);
        mEtCode = (EditText) findViewById(R.id.et_login_code);
        mBtnLogin = (Button) findViewById(R.id.btn_login);
        mBtnGetCode = (Button) findViewById(R.id.btn_login_get_code);
        mTvSwitch = (TextView) findViewById(R.id.tv_login_switch);
        mTvForget = (TextView) findViewById(R.id.tv_login_forget);
        mTvWechat = (TextView) findViewById(R.id.tv_login_wechat);
        mTvQQ = (TextView) findViewById(R.id.tv_login_qq);
        mTvWeibo = (TextView) findViewById(R.id.tv_login_weibo);
        // The user-choice dialog posts ToSecondLogin back to this screen, so the screen must be
        // registered; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        mBtnLogin.setOnClickListener(this);
        mBtnGetCode.setOnClickListener(this);
        mTvSwitch.setOnClickListener(this);
        mTvForget.setOnClickListener(this);
        mTvWechat.setOnClickListener(this);
        mTvQQ.setOnClickListener(this);
        mTvWeibo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                if (mLoginType == 0) {
                    // Arguments go in the order user name, password, code, uuid, user code, type,
                    // second-verify flag. The password is sent untrimmed, and no WebView is
                    // passed.
                    presenter.login(mEtAccount.getText().toString().trim(), mEtPassword.getText().toString(), "", "", "", 0, 0, null);
                } else {
                    // An SMS login sends the phone as the user name with an empty password, so
                    // LoginPresenter never shows the reset-password prompt for it.
                    presenter.login(mEtPhone.getText().toString().trim(), "", mEtCode.getText().toString().trim(), "", "", 1, 0, null);
                }
                break;
            case R.id.btn_login_get_code:
                // The code request uses only the phone field; the account field plays no part.
                presenter.getVertifyCode(this, mEtPhone.getText().toString().trim());
                break;
            case R.id.tv_login_switch:
                // Flips between the two modes: 1 - 0 = 1 and 1 - 1 = 0. The two forms and the link
                // text then follow the new value.
                mLoginType = 1 - mLoginType;
                mLlPassword.setVisibility(mLoginType == 0 ? View.VISIBLE : View.GONE);
                mLlSms.setVisibility(mLoginType == 1 ? View.VISIBLE : View.GONE);
                // The link names the other mode, the one a tap would switch to.
                mTvSwitch.setText(mLoginType == 0 ? "短信验证码登录" : "账号密码登录");
                break;
            case R.id.tv_login_forget:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            case R.id.tv_login_wechat:
                authThirdLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.tv_login_qq:
                authThirdLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_login_weibo:
                authThirdLogin(SHARE_MEDIA.SINA);
                break;
        }
    }

    private void authThirdLogin(SHARE_MEDIA media) {
        mThirdMedia = media;
        // The typed account goes along as the user name of the third-party login, and it may be
        // empty.
        presenter.authThirdLogin(this, mEtAccount.getText().toString().trim(), media);
    }

    // 二次验证选定用户后，用 uuid 再次登录
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecondLogin(InitSwitchEvent.ToSecondLogin event) {
        // Flag 1 marks the uuid login of a second verification. The user name is the one chosen in
        // the dialog, the current mLoginType is kept, and password and code are empty.
        presenter.login(event.getmUserName(), "", "", event.getmUuid(), "", mLoginType, 1, null);
    }

    // 修改密码提示选择暂不修改：进入首页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onForwardMainPage(InitSwitchEvent.toForwardMainPage event) {
        // Reuses loginSuccess, so this path also opens HMMainActivity and closes the login page.
        loginSuccess();
    }

    // 修改密码提示选择去修改：关闭登录页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseLoginPage(InitSwitchEvent.closeLoginPage event) {
        finish();
    }

    @Override
    public void loginSuccess() {
        // The main screen starts before finish, so it replaces this screen in the back stack.
        startActivity(new Intent(this, HMMainActivity.class));
        finish();
    }

    @Override
    public void loginFail() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code is forwarded, because the Umeng SDK needs these results to deliver
        // its authorization callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // 绑定完成后第三方账号已绑定，再次第三方登录
        if (requestCode == LoginPresenter.REQUEST_BIND && resultCode == RESULT_OK) {
            // mThirdMedia was set by the authThirdLogin call that led to the bind screen.
            authThirdLogin(mThirdMedia);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init, so the destroyed screen stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Loader<LoginContract.LoginPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<LoginContract.LoginPresenterInter>() {
            @Override
            public LoginContract.LoginPresenterInter create() {
                return new LoginPresenter();
            }
        });
    }
}
