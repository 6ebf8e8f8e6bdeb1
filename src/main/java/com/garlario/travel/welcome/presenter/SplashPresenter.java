/*
 * Presenter for the advertising splash screen. It receives the ad list from SplashInteractorImpl
 * through the SplashListener callbacks, keeps the first entry as an ADBean in bean, and hands it
 * to the view. An empty list, a parse error or a request failure sends the view on through
 * startActivity. Clicks forwarded from the view either skip the ad or also open its link in
 * H5WebActivity, and both stop the countdown. initViews loads the ad image with Glide and runs a
 * three-second countdown that navigates on finish unless mIsStopTimer was set.
 */
package com.garlario.travel.welcome.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.mian.contract.BusinessContract;
import com.garlario.travel.web.H5WebActivity;
import com.garlario.travel.welcome.contract.LaunchContract;
import com.garlario.travel.welcome.interactor.SplashInteractorImpl;
import com.garlario.travel.welcome.model.ADBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashPresenter extends BasePresenter<LaunchContract.SplashViewInter>
        implements LaunchContract.SplashPresenterInter, BusinessContract.SplashListener {

    /**
     * The countdown created by initViews; it stays null until then, which is why stopDownTimer
     * checks it before cancelling.
     */
    private CountDownTimer mDownTimer = null;
    private LaunchContract.SplashViewInter viewInter;
    private LaunchContract.SplashInteractorInter interactorInter;
    /**
     * Set once the user skips or taps the ad, so the countdown's onFinish does not navigate a
     * second time.
     */
    private boolean mIsStopTimer;
    /**
     * The last ad received in onSplashSuccess; onClick opens the ad link only when this is
     * non-null.
     */
    private ADBean bean = null;

    @Override
    public void init(Intent intent) {
        viewInter = getMvpView();
        interactorInter = new SplashInteractorImpl();

        super.init(intent);
    }

    @Override
    public void getSplashLoading() {
    }

    /**
     * 获取广告后直接跳转
     **/
    @Override
    public void adWork(ADBean bean, ImageView iv, Button bn, RelativeLayout splash_rl) {
        viewInter.startActivity();
    }

    @Override
    public boolean setLock() {
        return true;
    }

    /**
     * 取第一条广告交给界面，没有广告时直接跳转
     */
    @Override
    public void onSplashSuccess(JSONObject jsonObject) {
        JSONObject responseObj = jsonObject.optJSONObject("Result");
        JSONArray array = responseObj.optJSONArray("data");

        try {
            // Example: a data array of three ads yields an ADBean built from the first; an empty
            // array skips straight to the next screen.
            if (array.length() > 0) {
                JSONObject object = array.getJSONObject(0);

                String mediatype = object.optString("mediatype");
                String imgUrl = object.optString("url");
                String urllink = object.optString("urllink");

                ADBean adBean = new ADBean();
                adBean.setImgUrl(imgUrl);
                adBean.setContentUrl(urllink);

                bean  =adBean;
                viewInter.getAd(adBean);
            } else {
                viewInter.startActivity();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // getJSONObject throws when entry 0 is not an object; the screen still moves on
            // instead of stalling.
            viewInter.startActivity();
        }
    }


    @Override
    public void onSplashFail(String message) {
        viewInter.startActivity();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the ad area stops the countdown and advances the splash flow. It then
            // starts the web page on top, carrying the ad's title, its link and an empty JSON
            // object as jsonParam.
            case R.id.splash_rl:
                stopDownTimer();
                viewInter.startActivity();
                Intent adLinkIntent = new Intent(viewInter.getInstance(), H5WebActivity.class);

                if (bean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", bean.getTitle());
                    bundle.putString("startUrl", bean.getContentUrl());
                    bundle.putString("jsonParam", "{}");
                    adLinkIntent.putExtras(bundle);
                    viewInter.getInstance().startActivity(adLinkIntent);
                }

                break;
            // The skip button stops the countdown and proceeds without opening the link.
            case R.id.splash_bn:
                stopDownTimer();
                viewInter.startActivity();
                break;
        }
    }

    /**
     * 停止计时器
     */
    private void stopDownTimer() {
        if (null != mDownTimer)
            mDownTimer.cancel();
        // The flag is set even when no timer exists yet and is never cleared, so any countdown
        // started later will not navigate when it finishes.
        mIsStopTimer = true;
    }

    /**
     * 初始化计时器
     *
     * @param url
     */
    private void initViews(String url, ImageView iv, final Button bn, final RelativeLayout splash_rl) {
        // With an empty URL no image is loaded, and the ad area and skip button keep the
        // visibility the layout gives them; the countdown still starts.
        if (!TextUtils.isEmpty(url))
            Glide.with(viewInter.getInstance())
                    .load(url)
                    .placeholder(R.drawable.hm_garlario_travel)
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(iv) {
                        @Override
                        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            super.onResourceReady(drawable, glideAnimation);

                            // The ad area and the skip button appear only after the image has
                            // actually loaded, so a failed load leaves them as they were.
                            splash_rl.setVisibility(View.VISIBLE);
                            bn.setVisibility(View.VISIBLE);
                        }
                    });


        // The countdown runs 3000 ms with 1000 ms ticks. The label shows whole seconds by integer
        // division; for example, 2400 ms left shows as 2s.
        mDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                bn.setText("跳过 " + millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // onTick need not fire at zero, so the label is set to 0s explicitly before the
                // navigation check.
                bn.setText("跳过 0s");
                if (!mIsStopTimer)
                    viewInter.startActivity();
            }
        };
        //开启计时器
        mDownTimer.start();

    }
}
