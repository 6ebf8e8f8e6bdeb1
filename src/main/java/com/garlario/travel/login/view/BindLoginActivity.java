/*
 * Binds an unbound third-party account to an account of this system. It reads the platform type
 * and third-party id from the intent and sends them with the typed account and password to
 * BindLoginPresenter. On success it returns RESULT_OK to the login screen. If the account maps to
 * several users, LoginSecondVertifyDialog shown on this screen posts ToThirdSecondLogin, which
 * becomes a uuid-based bind here. The EventBus registration lasts from init to onDestroy.
 */
package com.garlario.travel.login.view;

import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.view.TitleView;
import com.garlario.travel.login.contract.LoginContract;
import com.garlario.travel.login.presenter.BindLoginPresenter;
import com.garlario.travel.speech.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.Nullable;

/**
 * 第三方账号未绑定时，用本系统账号密码绑定（一个账号对应多个用户时为选定的用户绑定）；绑定成功后回到登录页，由登录页再次第三方登录
 */
public class BindLoginActivity extends BaseActivity<LoginContract.LoginBindViewInter, LoginContract.bindLoginPresenterInter>
        implements LoginContract.LoginBindViewInter, View.OnClickListener {

    private TitleView mTitleView;
    private EditText mEtAccount;
    private EditText mEtPassword;
    private Button mBtnBind;
    // 第三方平台类型（wechat、QQ、weibo）和第三方账号 id
    private String mLoginType;
    private String mThirdAccount;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_login);
    }

    @Override
    protected void init() {
        mTitleView = (TitleView) findViewById(R.id.titleview);
        mEtAccount = (EditText) findViewById(R.id.et_bind_account);
        mEtPassword = (EditText) findViewById(R.id.et_bind_password);
        mBtnBind = (Button) findViewById(R.id.btn_bind);
        mTitleView.setText_title("绑定账号");
        // Unregistered in onDestroy, so the choice from LoginSecondVertifyDialog reaches only a
        // live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Both extras are put in by LoginPresenter.GetAuthSuccess; getStringExtra gives null if
        // the screen starts without them.
        mLoginType = getIntent().getStringExtra("loginType");
        mThirdAccount = getIntent().getStringExtra("thirdAccount");
    }

    @Override
    protected void initEvent() {
        mBtnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind) {
            // The account is trimmed but the password is not, so spaces in a password are sent as
            // typed. The last argument is always empty here.
            presenter.loginBind(mEtAccount.getText().toString().trim(), mEtPassword.getText().toString(), mLoginType, mThirdAccount, "");
        }
    }

    // 二次验证选定用户后，为该用户继续绑定
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdSecondLogin(InitSwitchEvent.ToThirdSecondLogin event) {
        // Uses the platform type and third-party id read in initData, together with the uuid and
        // user name chosen in the dialog.
        presenter.secondLoginBind(event.getmUuid(), event.getmUserName(), mLoginType, mThirdAccount, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void bindLoginSuccess() {
        // RESULT_OK tells LoginActivity.onActivityResult to run the third-party login again, now
        // that the account is bound.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void bindLoginFail(String errorMess) {
    }

    @Override
    public Loader<LoginContract.bindLoginPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<LoginContract.bindLoginPresenterInter>() {
            @Override
            public LoginContract.bindLoginPresenterInter create() {
                return new BindLoginPresenter();
            }
        });
    }
}
