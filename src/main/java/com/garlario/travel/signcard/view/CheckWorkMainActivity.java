/*
 * An Android screen that shows today's attendance card, with its morning sign-in and evening
 * sign-out states, and lets the user sign or re-sign either one. The base-class hooks set the
 * layout, ask for storage and location permissions and register on EventBus, bind the views, read
 * the entry title, and wire clicks to the presenter. Each onResume shows a progress dialog and
 * asks the presenter for the day's records. The presenter answers through initSignCardData, which
 * caches the three models and hands every card view back to the presenter to fill. A signFail
 * event posted on EventBus shows the "no attendance configured" panel instead.
 */
package com.garlario.travel.signcard.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.toast.ToaskUtils;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.event.SignCardEvent;
import com.garlario.travel.signcard.model.MorningSignCardModel;
import com.garlario.travel.signcard.model.NightSignCardModel;
import com.garlario.travel.signcard.model.SignCardModel;
import com.garlario.travel.signcard.presenter.SignCardPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the contract's view, while the presenter comes from the loader built in onCreateLoader
 * and is reached through the inherited presenter field.
 */
public class CheckWorkMainActivity extends BaseActivity<SignCardContract.SignCardViewInter, SignCardContract.SignCardPresenterInter> implements SignCardContract.SignCardViewInter {


    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so results for other requests are ignored.
     */
    private final int GET_LOCATION_WRITE_PERMISSION_REQUEST = 103;
    private ImageView mIvBack;
    private TextView mTvHistoryRecord;
    private TextView mTvWeekDay;
    private TextView mTvName;
    private TextView mTvWorkTime;
    private TextView mTvWorkLongTime;
    private View mHLine;
    private RelativeLayout mRlFixedSignNight;
    private TextView mTvFreeSignNight;
    /**
     * Label for the analytics calls made on create, resume and pause. It is null when the screen
     * is started without the "enterTitle" extra.
     */
    private String mEnterTitle;
    private String mCurDayWeek;
    private RelativeLayout mRlSignMorning;
    private ImageView mIvUnsignMorning;
    private RelativeLayout mRlSignNight;
    private ImageView mIvUnsignNight;
    private TextView mTvUnsignName;
    private TextView mTvMorningSignTime;
    private TextView mTvMorningSignName;
    private TextView mTvNightSignedoutTime;
    private TextView mTvNightSignedoutName;
    private TextView mTvNightSignedName;
    private TextView mTvHouseName;
    private TextView mTvMorAddressName;
    private RelativeLayout mRlReSignedAll;
    private RelativeLayout mRlResignedOut;
    private TextView mTvNightHouseName;
    private TextView mTvNightAddressName;
    private RelativeLayout mRlNoneCardInfo;
    private TextView mTvNoCardTitle;
    /**
     * The three models hold the last data from initSignCardData and stay null until the first
     * callback, so a click before then passes a null model to the presenter.
     */
    private SignCardModel mSignCardModel;
    private MorningSignCardModel mMorningSignCardModel;
    private NightSignCardModel mNightSignCardModel;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // The layout must be set here because init looks up every view by id in it.
        setContentView(R.layout.activity_check_work_main);
        checkLocationReadWritePermission();
        // Registration lets onReceiveFailEvent receive signFail events. It is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void init() {
        mIvBack = (ImageView) findViewById(R.id.titleLeft);
        mTvHistoryRecord = (TextView) findViewById(R.id.tv_activity_check_work_main_historyrecord);
        mTvWeekDay = (TextView) findViewById(R.id.tv_check_work_month_week);
        mTvName = (TextView) findViewById(R.id.tv_check_work_name);
        mTvWorkTime = (TextView) findViewById(R.id.tv_check_work_time);
        mTvWorkLongTime = (TextView) findViewById(R.id.tv_check_work_longtime);
        mHLine = (View) findViewById(R.id.v_check_work_line);
        mRlFixedSignNight = (RelativeLayout) findViewById(R.id.rl_check_work_signnight);
        mTvFreeSignNight = (TextView) findViewById(R.id.tv_check_work_signNight);
        mIvUnsignMorning = (ImageView) findViewById(R.id.iv_check_work_unsign_morning);
        mIvUnsignNight = (ImageView) findViewById(R.id.iv_check_work_signborder);
        mTvUnsignName = (TextView) findViewById(R.id.tv_check_work_unsign_name);
        mRlSignMorning = (RelativeLayout) findViewById(R.id.rl_check_work_signed_morning);
        mRlSignNight = (RelativeLayout) findViewById(R.id.rl_check_work_signed_night);
        mTvMorningSignTime = (TextView) findViewById(R.id.tv_include_check_work_sign_time);
        mTvMorningSignName = (TextView) findViewById(R.id.tv_include_check_work_sign_name);
        mTvNightSignedoutTime = (TextView) findViewById(R.id.tv_include_check_work_signed_night_time);
        mTvNightSignedoutName = (TextView) findViewById(R.id.tv_include_check_work_signed_night_name);
        mTvNightSignedName = (TextView) findViewById(R.id.tv_check_work_unsigned_name);
        mTvHouseName = (TextView) findViewById(R.id.tv_include_check_work_housename);
        mTvMorAddressName = (TextView) findViewById(R.id.tv_include_check_work_sign_address);
        mTvNightHouseName = (TextView) findViewById(R.id.tv_include_check_work_signed_night_site);
        mTvNightAddressName = (TextView) findViewById(R.id.tv_include_check_work_signed_night_address);
        mRlReSignedAll = (RelativeLayout) findViewById(R.id.rl_check_work_resigned_morning_all);
        mRlResignedOut = (RelativeLayout) findViewById(R.id.rl_check_work_resignedout_night_all);
        mRlNoneCardInfo = (RelativeLayout) findViewById(R.id.rl_check_check_search_work);
        mTvNoCardTitle = (TextView) findViewById(R.id.tv_check_search_work_nocardtitle);

    }


    @Override
    protected void initData() {
        // openCheckWorkMainActivity always puts "考勤" under this key, but other launchers may leave
        // it unset.
        mEnterTitle = getIntent().getStringExtra("enterTitle");
        UmengUtil.onCreateEventStatistics(this,mEnterTitle);
    }


    /**
     * Only caches the models for the click handlers and delegates all layout decisions, such as
     * visibility and texts, to presenter.changeCardView.
     */
    private void showData(SignCardModel signCardModel,MorningSignCardModel morningSignCardModel,NightSignCardModel nightSignCardModel) {
        mSignCardModel = signCardModel;
        mMorningSignCardModel = morningSignCardModel;
        mNightSignCardModel = nightSignCardModel;
        //展示考勤卡片相关信息
        presenter.changeCardView(mTvNoCardTitle,mRlNoneCardInfo,mTvWeekDay,mTvName,mTvWorkLongTime,mTvWorkTime,mHLine
                ,mTvUnsignName,mRlSignMorning,mIvUnsignMorning,mRlFixedSignNight,mTvFreeSignNight,mRlSignNight,
                mIvUnsignNight,mRlReSignedAll,mTvHouseName,mTvMorAddressName,mTvMorningSignTime,mTvMorningSignName
        ,mTvNightHouseName,mTvNightAddressName,mTvNightSignedoutTime,mTvNightSignedoutName,mTvNightSignedName);

    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvHistoryRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the cached day model, so the history screen gets whatever the last
                // refresh delivered.
                presenter.onClickHistoryRecord(CheckWorkMainActivity.this,mSignCardModel);
            }
        });

        mIvUnsignMorning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign type "1" is sent for the morning sign-in and "2" for the evening sign-out.
                presenter.onClickSign(CheckWorkMainActivity.this,"1",mSignCardModel);
            }
        });

        mIvUnsignNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSign(CheckWorkMainActivity.this,"2",mSignCardModel);
            }
        });

        // The re-sign panels reuse the same type codes as the unsigned icons, so redoing a morning
        // sign goes through the same presenter path as a first sign.
        mRlReSignedAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSign(CheckWorkMainActivity.this,"1",mSignCardModel);
            }
        });

        mRlResignedOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onClickSign(CheckWorkMainActivity.this,"2",mSignCardModel);
            }
        });
    }


    private void checkLocationReadWritePermission() {
        //android 6.0动态获取权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If even one of the three is missing, all three are requested together in a fixed
            // order. That order is what onRequestPermissionsResult relies on when it reads indexes
            // 0, 1 and 2.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION},
                        GET_LOCATION_WRITE_PERMISSION_REQUEST);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The length check skips interrupted requests, for which Android delivers empty result
        // arrays, and so avoids an out-of-bounds read.
        if (requestCode == GET_LOCATION_WRITE_PERMISSION_REQUEST && grantResults.length >= 3) {
            int WRITE_EXTERNAL_STORAGE_result = grantResults[0];
            //外部存储权限
            int READ_EXTERNAL_STORAGE_result = grantResults[1];
            //读外部存储权限
            int ACCESS_FINE_LOCATION_result=grantResults[2];
            //定位权限
            boolean WRITE_EXTERNAL_STORAGE = WRITE_EXTERNAL_STORAGE_result == PackageManager.PERMISSION_GRANTED;
            boolean READ_EXTERNAL_STORAGE = READ_EXTERNAL_STORAGE_result == PackageManager.PERMISSION_GRANTED;
            boolean ACCESS_FINE_LOCATION_BOL = ACCESS_FINE_LOCATION_result == PackageManager.PERMISSION_GRANTED;
            // 这里检查这3个权限
            int deniedCount = (WRITE_EXTERNAL_STORAGE ? 0 : 1)
                    + (READ_EXTERNAL_STORAGE ? 0 : 1)
                    + (ACCESS_FINE_LOCATION_BOL ? 0 : 1);
            if (deniedCount != 0) {
                // Only tells the user to enable the permissions in Settings under permission
                // management; nothing here asks again.
                ToaskUtils.showToast("请到设置-权限管理中开启");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The dialog is dismissed in initSignCardData once the presenter returns the day's data.
        showProgressDialog();
        // Reloading on every resume means the card shows fresh state after coming back from a sign
        // or history screen.
        presenter.clockDayList(this);
        UmengUtil.onReumeEventStatistics(this,mEnterTitle);

    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this,mEnterTitle);
    }

    @Override
    public void initSignCardData(SignCardModel signCardModel, MorningSignCardModel morningSignCardModel, NightSignCardModel nightSignCardModel) {
        // The progress dialog is dismissed before drawing, so it closes even if changeCardView
        // throws.
        dismissProgressDialog();
        showData(signCardModel,morningSignCardModel,nightSignCardModel);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so the views below can be changed
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveFailEvent(SignCardEvent.signFail event){

        // The text says attendance has not been configured and no clock-in is needed. The panel is
        // only made visible here and never hidden in this class.
        mTvNoCardTitle.setText("尚未配置考勤，无需打卡");
        mRlNoneCardInfo.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping a reference to the destroyed activity and
        // calling it afterwards.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Static entry point that sets the title extra read by initData, so analytics calls get a
     * non-null label.
     */
    public static void openCheckWorkMainActivity(Context context){
        Intent intent = new Intent(context,CheckWorkMainActivity.class);
        intent.putExtra("enterTitle","考勤");
        context.startActivity(intent);
    }

    @Override
    public Loader<SignCardContract.SignCardPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<SignCardContract.SignCardPresenterInter>() {
            @Override
            public SignCardContract.SignCardPresenterInter create() {
                return new SignCardPresenter();
            }
        });
    }

}
