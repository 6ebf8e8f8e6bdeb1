/*
 * Resets a forgotten password in two steps, both handled by ForgetPresenter. The code button sends
 * the trimmed user name and phone to request a verification code. The reset button sends the user
 * name, the phone and the entered code. The presenter reports back through setEditCode,
 * setBtnCodeContent and setBtnCodeClickable, which fill the code field and update the code button.
 * On success it calls onResetSuccess, which closes the screen.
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
import com.garlario.travel.login.presenter.ForgetPresenter;

import org.jetbrains.annotations.Nullable;

/**
 * 忘记密码：输入用户名和手机号获取验证码，再用验证码重置密码
 */
public class ForgetPwdActivity extends BaseActivity<LoginContract.ForgetViewInter, LoginContract.ForgetPresenterInter>
        implements LoginContract.ForgetViewInter, View.OnClickListener {

    private TitleView mTitleView;
    private EditText mEtAccount;
    private EditText mEtPhone;
    private EditText mEtCode;
    private Button mBtnCode;
    private Button mBtnReset;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void init() {
        mTitleView = (TitleView) findViewById(R.id.titleview);
        mEtAccount = (EditText) findViewById(R.id.et_forget_account);
        mEtPhone = (EditText) findViewById(R.id.et_forget_phone);
        mEtCode = (EditText) findViewById(R.id.et_forget_code);
        mBtnCode = (Button) findViewById(R.id.btn_forget_code);
        mBtnReset = (Button) findViewById(R.id.btn_forget_reset);
        mTitleView.setText_title("忘记密码");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
        mBtnCode.setOnClickListener(this);
        mBtnReset.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_code:
                // Both fields are trimmed, so spaces typed around the user name or phone never
                // reach the presenter; the same holds for the reset step.
                presenter.requestCode(mEtAccount.getText().toString().trim(), mEtPhone.getText().toString().trim());
                break;
            case R.id.btn_forget_reset:
                // ForgetPresenter.resetPSW 依次传用户名、手机号、验证码
                presenter.resetPSW(mEtAccount.getText().toString().trim(), mEtPhone.getText().toString().trim(),
                        mEtCode.getText().toString().trim());
                break;
        }
    }

    @Override
    public void setEditCode(String code) {
        // Called by the presenter to put a code into the field; the reset tap later reads the code
        // back from this field.
        mEtCode.setText(code);
    }

    @Override
    public void setBtnCodeContent(String content) {
        // Changes only the text. Whether the button takes taps is set separately through
        // setBtnCodeClickable.
        mBtnCode.setText(content);
    }

    @Override
    public void setBtnCodeClickable(boolean clickable) {
        // With clickable false, taps do not fire onClick, so the code cannot be requested again
        // until the presenter turns the button back on.
        mBtnCode.setClickable(clickable);
    }

    // 重置成功后回到登录页
    @Override
    public void onResetSuccess() {
        // No result is set; LoginActivity opens this screen with startActivity and reads no
        // result.
        finish();
    }

    @Override
    public Loader<LoginContract.ForgetPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<LoginContract.ForgetPresenterInter>() {
            @Override
            public LoginContract.ForgetPresenterInter create() {
                return new ForgetPresenter();
            }
        });
    }
}
