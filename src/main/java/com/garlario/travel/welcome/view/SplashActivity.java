/*
 * Splash screen for the ad layout. It draws under a transparent status bar, adds a version label
 * at the bottom, and forwards clicks on the ad area and the skip button to SplashPresenter.
 * initData calls startActivityPage, which at once opens HMMainActivity when a saved LoginModel has
 * a user code and LoginActivity otherwise, then finishes. onResume calls the presenter's
 * getSplashLoading each time the screen resumes. The view callbacks startActivity and getAd do
 * nothing here.
 */
package com.garlario.travel.welcome.view;

import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.login.view.LoginActivity;
import com.garlario.travel.mian.hm.HMMainActivity;
import com.garlario.travel.welcome.contract.LaunchContract;
import com.garlario.travel.welcome.model.ADBean;
import com.garlario.travel.welcome.presenter.SplashPresenter;

public class SplashActivity extends BaseActivity<LaunchContract.SplashViewInter,
        LaunchContract.SplashPresenterInter> implements View.OnClickListener, LaunchContract
        .SplashViewInter {

    private LoginModel mLoginModel;
    private TextView mVersionTV = null;
    private Button button = null;
    private ImageView imageView = null;
    private RelativeLayout splash_rl = null;

    @Override
    protected void onResume() {
        super.onResume();

        //开始后台请求  数据

        presenter.getSplashLoading();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_ad);
    }

    @Override
    protected void init() {
        imageView = (ImageView) findViewById(R.id.splash_iv);
        button = (Button) findViewById(R.id.splash_bn);
        splash_rl = (RelativeLayout) findViewById(R.id.splash_rl);
        // The skip button and the ad container both route through onClick to the presenter, which
        // tells them apart by view id.
        button.setOnClickListener(this);
        splash_rl.setOnClickListener(this);

        invadeStatusBar();
        addVersionView();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        startActivityPage();
    }

    private void addVersionView() {
        mVersionTV = new TextView(this);
        mVersionTV.setTextColor(getResources().getColor(R.color.white));
        mVersionTV.setTextSize(14);
        // The label text is fixed at "v 1.0.0" and is not read from the installed package.
        mVersionTV.setText("v " + "1.0.0");
        // addContentView places the label with FrameLayout params; bottom gravity plus a bottom
        // padding of 20 sp, converted to pixels, lifts it off the screen edge.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mVersionTV.setPadding(0, 0, 0, CommonTools.sp2px(this,20));
        addContentView(mVersionTV, lp);
    }

    protected void invadeStatusBar() {
        // This runs only on API 21 and later. It clears the translucent flag, extends the layout
        // under the status bar, and paints the bar transparent so the content reaches the top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled entirely by the presenter, which stops its countdown and navigates.
        presenter.onClick(v);
    }

    @Override
    public Loader<LaunchContract.SplashPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<LaunchContract
                .SplashPresenterInter>() {
            @Override
            public LaunchContract.SplashPresenterInter create() {
                return new SplashPresenter();
            }
        });
    }

    @Override
    public void startActivity() {

    }

    @Override
    public void getAd(ADBean bean) {

    }

    /**
     * 界面跳转  判断是否登录了等等
     **/
    public void startActivityPage() {
        // A saved model with a non-null user code counts as logged in; a missing model or a null
        // code both lead to LoginActivity.
        mLoginModel = (LoginModel) SPUtils.getModel(this);
        if (mLoginModel != null) {
            if (mLoginModel.getUser_code() != null) {
                startActivity(new Intent(this, HMMainActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
        }else{
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Called after startActivity and before finish, so the custom animation applies to this
        // transition.
        overridePendingTransition(R.anim.anim_out,R.anim.anim_in);
        finish();
    }
}
