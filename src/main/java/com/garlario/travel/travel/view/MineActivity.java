/*
 * Builds the "mine" screen: it picks a layout by ConfigTag.mAppType, binds the rows, shows the
 * stored user's name, avatar and app version, and shows or hides rows by feature keys from the
 * launching intent. Most row clicks go to the presenter by view id; back, the avatar row and the
 * domain button are handled inline. The domain button writes the chosen host into the static
 * URLConfig fields, which other code reads. A receiver registered in init calls
 * onDownloadComplete, which installs the downloaded file. init must run before initEvent, since
 * initEvent uses newLoanLayout, domain and mRlChailvFoot that init assigns.
 */
package com.garlario.travel.travel.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.common.tools.UpdateUtil;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.download.UpdateBroadcastReceiver;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.travel.presenter.MinePresenter;
import com.garlario.travel.vue.ConfigTag;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import java.util.ArrayList;

/**
 * 我的页面
 */
public class MineActivity extends BaseActivity<TravelContract.MineViewInter, TravelContract.MinePresenterInter>
        implements TravelContract.MineViewInter, View.OnClickListener, UpdateBroadcastReceiver.DownloadCompleteCallBack {
    private RelativeLayout mRlMessage, mRlChuchaiSign, mRlChailvFoot, mRlMyCoupon, mRlCheckWorkManager, mRlCheckWork;
    private TextView mTvUserName, mTvVersion;
    private RelativeLayout newLoanLayout;
    private Button domain;
    private ImageView mIvAvatar;
    private LoginModel mLoginModel;
    /**
     * Candidate API hosts. A chosen entry's index is stored in URLConfig.domain_tag and used as
     * the dialog's checked row, so the order here must match existing domain_tag values.
     */
    final String items[] = {"https://main.host.example", "https://vue.host.example", "https://test.host.example", "https://vuetest.host.example", "https://gov.host.example"};
    /**
     * Feature keys from the intent extra "mSwitchList"; initData shows a row only when its key,
     * such as "Coupon", is in this list.
     */
    private ArrayList<String> mSwitchList;
    /**
     * Page name from the extra "enterTitle", passed to the statistics calls in initData, onResume
     * and onPause.
     */
    private String mEnterTitle;
    private String mCurrentVersion;
    /**
     * Created and registered in registBroadcast, unregistered in onDestroy.
     */
    private UpdateBroadcastReceiver receiver;
    /**
     * Id of the finished download. onDownloadComplete sets it and onActivityResult reuses it. It stays 0
     * until onDownloadComplete is first called.
     */
    private long mDownloadId;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // App types 3 and 6 get the clex layout. init, initEvent and initData repeat the same
        // 3-or-6 test before touching type-specific views, so keep those tests in step with this
        // one.
        if (ConfigTag.mAppType == 3 ||ConfigTag.mAppType == 6) {
            setContentView(R.layout.layout_clex_travel_mine);
        } else {
            setContentView(R.layout.layout_travel_mine);
        }
    }

    @Override
    protected void init() {
        mIvAvatar = (ImageView) findViewById(R.id.image_mine);
        mTvUserName = (TextView) findViewById(R.id.text_name);
        mTvVersion = (TextView) findViewById(R.id.text_version);
        if (ConfigTag.mAppType == 3||ConfigTag.mAppType == 6) {
            // mRlMessage is only assigned for types 3 and 6; initEvent sets its listener under the
            // same test.
            mRlMessage = (RelativeLayout) findViewById(R.id.rl_layout_main_anim_new_menu_meeting);
        } else {
            findViewById(R.id.image_message).setVisibility(View.VISIBLE);
        }
        mRlChuchaiSign = (RelativeLayout) findViewById(R.id.rel_chuchai_signed);
        mRlChailvFoot = (RelativeLayout) findViewById(R.id.rel_chailv_foot);
        mRlMyCoupon = (RelativeLayout) findViewById(R.id.layout_coupon);
        mRlCheckWorkManager = (RelativeLayout) findViewById(R.id.rel_check_work_manager);
        mRlCheckWork = (RelativeLayout) findViewById(R.id.rel_check_work);
        newLoanLayout = findViewById(R.id.layout_new_loan);
        domain = findViewById(R.id.domain);
        // Shows the host currently held in URLConfig.tgApiServer; the dialog in initEvent
        // refreshes this text after a pick.
        domain.setText("当前域名：" + URLConfig.tgApiServer);
        // For type 1, the message icon made visible just above is hidden again, so it ends up
        // shown only for types other than 1, 3 and 6.
        if (ConfigTag.mAppType == 1) {
            findViewById(R.id.image_message).setVisibility(View.GONE);
        }
        // Registration here is paired with unregisterReceiver in onDestroy.
        registBroadcast();
    }

    private void registBroadcast() {
        // On API 23 and above, storage write permission is requested at runtime with request code
        // 0 if not yet granted. The receiver below is registered whatever the answer is.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
        }
        // The receiver gets this activity as its DownloadCompleteCallBack, so a finished download
        // reaches onDownloadComplete with its id.
        receiver = new UpdateBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        this.registerReceiver(receiver, filter);
    }

    @Override
    protected void initEvent() {
        // Types 3 and 6 only wire the meeting row; the other types wire the order-check row and
        // the message icon, which exist only in the other layout.
        if (ConfigTag.mAppType == 3 || ConfigTag.mAppType == 6) {
            mRlMessage.setOnClickListener(this);
        } else {
            findViewById(R.id.rel_order_check).setOnClickListener(this);
            findViewById(R.id.image_message).setOnClickListener(this);
        }

        findViewById(R.id.rlback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //个人信息修改
        findViewById(R.id.rel_mine_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MineActivity.this, VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.PersonalCenter);
                intent.putExtra("enterTilte", "我的头像");
                startActivity(intent);
            }
        });
        findViewById(R.id.rel_order).setOnClickListener(this);
        findViewById(R.id.rel_personal_info).setOnClickListener(this);
        findViewById(R.id.rel_check_work).setOnClickListener(this);
        findViewById(R.id.rel_data).setOnClickListener(this);
        findViewById(R.id.rel_record).setOnClickListener(this);
        findViewById(R.id.rel_jifenId).setOnClickListener(this);
        findViewById(R.id.layout_coupon).setOnClickListener(this);
        findViewById(R.id.layout_unionpay).setOnClickListener(this);
        // These rows are wired only outside types 3 and 6, matching where initData shows them.
        if (ConfigTag.mAppType != 3&&ConfigTag.mAppType != 6) {
            findViewById(R.id.rel_ask).setOnClickListener(this);
            findViewById(R.id.layout_receipt).setOnClickListener(this);
            findViewById(R.id.rel_check_work_manager).setOnClickListener(this);
            findViewById(R.id.rel_chuchai_signed).setOnClickListener(this);
            mRlChailvFoot.setOnClickListener(this);
        }
        findViewById(R.id.rel_version).setOnClickListener(this);
        findViewById(R.id.rel_settings).setOnClickListener(this);
        newLoanLayout.setOnClickListener(this);
        domain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(MineActivity.this).setTitle("选择域名").setSingleChoiceItems(items, URLConfig.domain_tag, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        URLConfig.tgApiServer = items[which];
                        URLConfig.domain_tag = which;
                        domain.setText("当前域名：" + URLConfig.tgApiServer);
                        Log.e("tagyuming", "域名：" + URLConfig.tgApiServer);
                        dialog.dismiss();

                    }
                })

                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        // Read before the visibility checks below, which all call contains on this list.
        mSwitchList = getIntent().getStringArrayListExtra("mSwitchList");
        mEnterTitle = getIntent().getStringExtra("enterTitle");
        // When no model is stored, the name and avatar keep what the layout shows.
        mLoginModel = (LoginModel) SPUtils.getModel(this);
        if (mLoginModel != null) {
            // Last name then first name, joined with no separator.
            mTvUserName.setText(mLoginModel.getLastname() + mLoginModel.getFirstname());
            // Sex "0" picks the male icon; any other value picks the female one.
            if (mLoginModel.getSex().equals("0")) {
                mIvAvatar.setImageResource(R.drawable.icon_male);//这里是男
            } else {
                mIvAvatar.setImageResource(R.drawable.icon_female);//这里是女
            }
        }
        UmengUtil.onCreateEventStatistics(this, mEnterTitle);
        // The version name comes from the package manager, so a versionName of "2.3" shows "V2.3".
        // If the lookup fails, the trace is printed, mCurrentVersion stays null and the label
        // keeps its layout text.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            mCurrentVersion = info.versionName;
            mTvVersion.setText("V" + mCurrentVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The help row and its divider are made visible only for types other than 3 and 6.
        if(ConfigTag.mAppType != 3&&ConfigTag.mAppType != 6){
            //类型3和6不显示帮助与反馈
            findViewById(R.id.v_ask_line).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_ask).setVisibility(View.VISIBLE); }
        //类型3和6不显示考勤和出差标记
        if (ConfigTag.mAppType != 3 && ConfigTag.mAppType != 6) {
            // Each feature row is shown or hidden together with its divider line, so no stray
            // separator stays when a row is hidden.
            if (mSwitchList.contains("Checkworkattendance")) {
                mRlCheckWork.setVisibility(View.VISIBLE);
                findViewById(R.id.v_rel_check_work_line).setVisibility(View.VISIBLE);
            } else {
                mRlCheckWork.setVisibility(View.GONE);
                findViewById(R.id.v_rel_check_work_line).setVisibility(View.GONE);
            }
            if (mSwitchList.contains("Attendancemanagement")) {
                mRlCheckWorkManager.setVisibility(View.VISIBLE);
                findViewById(R.id.v_rel_check_work_manager_line).setVisibility(View.VISIBLE);
            } else {
                mRlCheckWorkManager.setVisibility(View.GONE);
                findViewById(R.id.v_rel_check_work_manager_line).setVisibility(View.GONE);
            }
            if (mSwitchList.contains("Signinonbusinesstrip")) {
                mRlChuchaiSign.setVisibility(View.VISIBLE);
                findViewById(R.id.v_chuchai_sign_line).setVisibility(View.VISIBLE);
            } else {
                mRlChuchaiSign.setVisibility(View.GONE);
                findViewById(R.id.v_chuchai_sign_line).setVisibility(View.GONE);
            }
        }
        //优惠券   不受 int类型 配置
        if (mSwitchList.contains("Coupon")) {
            mRlMyCoupon.setVisibility(View.VISIBLE);
            findViewById(R.id.v_mycoupon_line).setVisibility(View.VISIBLE);
        } else {
            mRlMyCoupon.setVisibility(View.GONE);
            findViewById(R.id.v_mycoupon_line).setVisibility(View.GONE);
        }

        // The new-loan row follows the "Travelexpenses" key for every app type.
        if (mSwitchList.contains("Travelexpenses")) {
            findViewById(R.id.v_new_loan_line).setVisibility(View.VISIBLE);
            newLoanLayout.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.v_new_loan_line).setVisibility(View.GONE);
            newLoanLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public Loader<TravelContract.MinePresenterInter> onCreateLoader(int id, Bundle args) {
        // The loader creates MinePresenter with this activity as its view; BaseActivity's
        // presenter field, used in onClick, holds the result.
        return new BasePresenterLoader<TravelContract.MinePresenterInter>
                (this, new PresenterFactory<TravelContract.MinePresenterInter>() {
                    @Override
                    public MinePresenter create() {
                        return new MinePresenter(MineActivity.this);
                    }
                });
    }

    @Override
    public void onLeft(View v) {
        super.onLeft(v);
        finish();
    }

    @Override
    public void jumpAnim() {
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public void onClick(View view) {
        // Every row that uses this listener goes to the presenter, which picks the action from the
        // view id.
        presenter.OnClick(view.getId());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the result for request 10010 comes back OK, installation is retried with the
        // download id remembered by onDownloadComplete.
        if (requestCode == 10010 && resultCode == RESULT_OK) {
            UpdateUtil.installApp(this, mDownloadId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onReumeEventStatistics(this, mEnterTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this, mEnterTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver is called only when registBroadcast actually created a receiver.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public void onDownloadComplete(long referenceID) {
        // The id is kept before installing, so onActivityResult can retry with the same download.
        mDownloadId = referenceID;
        UpdateUtil.installApp(this, mDownloadId);
    }
}
