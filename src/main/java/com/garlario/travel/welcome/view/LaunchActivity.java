/*
 * Launch screen that shows a random welcome image, plus the stored customer's name and logo when a
 * LoginModel is saved. After a fixed delay it moves to the main screen or the login screen,
 * depending on the stored isLogin flag. It is bound to LaunchPresenter through a loader, but the
 * view callbacks startActivity and onClick are empty here, so navigation comes only from
 * startActivityPage. The BaseActivity hooks split the work: createView sets the layout, init fills
 * the views, and initData schedules the delayed jump.
 */
package com.garlario.travel.welcome.view;

import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.login.view.LoginActivity;
import com.garlario.travel.mian.hm.HMMainActivity;
import com.garlario.travel.vue.ConfigTag;
import com.garlario.travel.welcome.contract.LaunchContract;
import com.garlario.travel.welcome.model.ADBean;
import com.garlario.travel.welcome.presenter.LaunchPresenter;

import java.util.Random;

import org.jetbrains.annotations.Nullable;

public class LaunchActivity extends BaseActivity<LaunchContract.LaunchViewInter,
        LaunchContract.LaunchPresenterInter> implements
        LaunchContract.LaunchViewInter, View.OnClickListener {

    /**
     * The delay in ms before leaving this screen, shorter than the 2000 ms used by InitLoading.
     */
    private static final int LOAD_DISPLAY_TIME = 1500;
    private RelativeLayout guide = null;
    private ImageView icon;
    private ImageView launch;
    private TextView company;
    /**
     * The Handler binds to the looper of the thread that constructs the activity, the main thread,
     * so the delayed navigation runs on the UI thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_launch);
    }

    @Override
    protected void init() {
        icon = (ImageView) findViewById(R.id.icon);
        launch = (ImageView) findViewById(R.id.launch);
        company = (TextView) findViewById(R.id.company);
        guide = (RelativeLayout) findViewById(R.id.guide);
        launch.setOnClickListener(this);
        guide.setOnClickListener(this);

        int[] welcomeImages = new int[10];
        // Types 1 and 2 get the _tg image set and types 3 and 6 the plain set; each set holds five
        // images.
        if (ConfigTag.mAppType == 1 || ConfigTag.mAppType == 2) { //按应用类型选择欢迎图
            welcomeImages = new int[]{R.drawable.welcome_page_one_tg, R.drawable
                    .welcome_page_two_tg, R.drawable.welcome_page_three_tg,
                    R.drawable.welcome_page_four_tg, R.drawable.welcome_page_five_tg};
        } else if (ConfigTag.mAppType == 3  || ConfigTag.mAppType == 6) {
            welcomeImages = new int[]{R.drawable.welcome_page_one, R.drawable.welcome_page_two,
                    R.drawable.welcome_page_three, R.drawable.welcome_page_four, R.drawable
                    .welcome_page_five};
        }
        // Any entry of the chosen array may be shown.
        int randomPic = new Random().nextInt(welcomeImages.length);
        // nextInt(length) returns a value from 0 to length-1, so for five images the index falls
        // between 0 and 4.
        launch.setImageDrawable(getResources().getDrawable(welcomeImages[randomPic]));

        // A saved LoginModel personalises the screen; without one, the layout's default text and
        // icon remain.
        LoginModel userMsg = (LoginModel) SPUtils.getModel(this);
        if (userMsg != null) {
            Log.e("dddd", String.valueOf(userMsg.getCustomer_fullName()));
            // Exceptions from setting the name or loading the logo are caught and ignored, so
            // personalisation problems do not stop the launch flow.
            try{
                company.setText(userMsg.getCustomer_fullName());
            }catch (Exception e){

            }

            try {
                // launch_icon is shown as the placeholder until the customer's logo finishes
                // loading.
                Glide.with(this).load(userMsg.getLogo_url()).placeholder(R.drawable.launch_icon)
                        .crossFade()
                        .into(new GlideDrawableImageViewTarget(icon) {
                            @Override
                            public void onResourceReady(GlideDrawable drawable, GlideAnimation<?
                                    super GlideDrawable> glideAnimation) {
                                super.onResourceReady(drawable, glideAnimation);

                            }
                        });
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void initData() {
        // Navigation is scheduled as soon as data setup runs, whatever the presenter later reports
        // about ads.
        startActivityPage();
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving with Back before the delay ends cancels the pending jump.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Loader<LaunchContract.LaunchPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<LaunchContract
                .LaunchPresenterInter>() {
            @Override
            public LaunchContract.LaunchPresenterInter create() {
                return new LaunchPresenter();
            }
        });
    }

    @Override
    public void getAd(ADBean bean) {
        // LaunchPresenter.adWork ignores both arguments and calls startActivity, which does
        // nothing in this class.
        presenter.adWork(bean, launch);
    }


    @Override
    public void startActivity() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 界面跳转  判断是否登录了等等
     **/
    private void startActivityPage() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // isLogin is read with a default of false, so a missing key sends the user to
                // LoginActivity; the cast relies on the stored value being a Boolean.
                if ((boolean) SPUtils.get(LaunchActivity.this, "isLogin", false)) {
                    startActivity(new Intent(LaunchActivity.this, HMMainActivity.class));
                } else {
                    startActivity(new Intent(LaunchActivity.this, LoginActivity.class));
                }
                // The transition is set after startActivity and before finish, so it applies to
                // this switch of screens.
                overridePendingTransition(R.anim.anim_out, R.anim.anim_in);
                finish();
            }
        }, LOAD_DISPLAY_TIME);

    }
}
