/*
 * Shows the travel-management menu, whose layout, bound views and visible rows depend on
 * ConfigTag.mAppType and on a per-user list of switch names read through SPUtils. createView picks
 * one of two layouts. init, initEvent and initData then look up views in it, so each branch may
 * only touch views present in the layout chosen for the same app type. Every menu row is routed to
 * the presenter by view id. The lifecycle hooks report page statistics through UmengUtil, keyed by
 * the "enterTitle" intent extra.
 */
package com.garlario.travel.travel.view;

import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.tools.UmengUtil;
import com.garlario.travel.common.view.TitleView;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.travel.presenter.ControlPresenter;
import com.garlario.travel.vue.ConfigTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 差旅管控界面
 */

public class ControlActivity extends BaseActivity<TravelContract.ControlViewInter, TravelContract.ControlPresenterInter> implements TravelContract.ControlViewInter,View.OnClickListener {
    /**
     * Bound only when the app type is neither 3 nor 6; otherwise it stays null and is only used
     * under the same condition.
     */
    private TitleView titleView;
    private RelativeLayout mRlBack;
    private ImageView mIvMessage;
    private TextView mCompanyName;
    /**
     * Starts empty, so with no stored login model every contains check below fails and the
     * optional rows are hidden.
     */
    private List<String> mSwitchList=new ArrayList<>();
    /**
     * Set only when a login model exists; otherwise the statistics calls receive null.
     */
    private String mEnterTitle;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        // App types 3 and 6 share one layout and the rest another; the same test recurs in init,
        // initEvent and initData.
        if (ConfigTag.mAppType == 3||ConfigTag.mAppType == 6){
            setContentView(R.layout.layout_clex_travel_manage);
        }else {
            setContentView(R.layout.layout_travel_manage);
        }
    }

    @Override
    protected void init() {
        mRlBack = (RelativeLayout) findViewById(R.id.left_lay);
        // The title view and message icon are looked up only for the other layout.
        if (ConfigTag.mAppType != 3&&ConfigTag.mAppType != 6) {
            titleView = (TitleView) findViewById(R.id.titleview);
            mIvMessage = (ImageView) findViewById(R.id.image_message);
        }
        mCompanyName=(TextView)findViewById(R.id.company_name);
    }

    @Override
    protected void initEvent() {
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // These rows all go through onClick, so what each does is decided by the presenter from
        // the view id.
        findViewById(R.id.rel_approval).setOnClickListener(this);
        findViewById(R.id.rel_wipe).setOnClickListener(this);
        findViewById(R.id.rel_approval_check).setOnClickListener(this);
        findViewById(R.id.rel_out_apply).setOnClickListener(this);
        findViewById(R.id.rel_out_approval).setOnClickListener(this);
        findViewById(R.id.rel_standard).setOnClickListener(this);
        findViewById(R.id.rel_map).setOnClickListener(this);
        findViewById(R.id.rel_depart).setOnClickListener(this);
        findViewById(R.id.rel_position).setOnClickListener(this);
        findViewById(R.id.rel_staff).setOnClickListener(this);
        // The message, share and attendance rows differ between the two layouts, so only the
        // matching set gets listeners.
        if (ConfigTag.mAppType != 3&&ConfigTag.mAppType != 6) {
            mIvMessage.setOnClickListener(this);
            findViewById(R.id.share).setOnClickListener(this);
            findViewById(R.id.rel_share).setOnClickListener(this);
        }else {
            findViewById(R.id.rel_check_work_manager).setOnClickListener(this);
            findViewById(R.id.rel_chuchai_signed).setOnClickListener(this);
            findViewById(R.id.rel_receipt).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        // When no login model is stored, the title and company name stay unset and the attendance
        // and sign-in rows keep their layout visibility.
        LoginModel loginModel = (LoginModel) SPUtils.getModel(ControlActivity.this);
        if (loginModel!=null) {
            mSwitchList = SPUtils.getSwitchListData(ControlActivity.this,
                    loginModel.getId(), loginModel.getUsername());
            mEnterTitle = getIntent().getStringExtra("enterTitle");
            UmengUtil.onCreateEventStatistics(this, mEnterTitle);
            if (ConfigTag.mAppType == 3||ConfigTag.mAppType == 6) {
                // Each switch name shows a row and, where there is one, its divider, or hides
                // both; for example, a list of only "Staffmanagement" leaves the staff row visible
                // and hides position, department, excess-apply and excess-approval.
                if (mSwitchList.contains("Attendancemanagement")){
                    findViewById(R.id.rel_check_work_manager).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.rel_check_work_manager).setVisibility(View.GONE);
                }
                if (mSwitchList.contains("Signinonbusinesstrip")){
                    findViewById(R.id.rel_chuchai_signed).setVisibility(View.VISIBLE);
                    findViewById(R.id.v_chuchai_sign_line).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.rel_chuchai_signed).setVisibility(View.GONE);
                    findViewById(R.id.v_chuchai_sign_line).setVisibility(View.GONE);
                }
            } else {
                titleView.setText_title("差旅管控");
            }
            // TextUtils.isEmpty is true for null as well as "", so in either case the company name
            // is used.
            if (!TextUtils.isEmpty(loginModel.getCustomer_fullName())){
                mCompanyName.setText(loginModel.getCustomer_fullName());
            }else {
                mCompanyName.setText(loginModel.getCompany_name());
            }
        }
        if (mSwitchList.contains("Jobmanagement")) {
            findViewById(R.id.rel_position).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_position).setVisibility(View.GONE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.GONE);
        }
        if (mSwitchList.contains("Staffmanagement")) {
            findViewById(R.id.rel_staff).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_staff_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_staff).setVisibility(View.GONE);
            findViewById(R.id.v_rel_staff_line).setVisibility(View.GONE);
        }
        if (mSwitchList.contains("Jobmanagement")) {
            findViewById(R.id.rel_position).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_position).setVisibility(View.GONE);
            findViewById(R.id.v_rel_position_line).setVisibility(View.GONE);
        }
        if (mSwitchList.contains("Departmentmanagement")) {
            findViewById(R.id.rel_depart).setVisibility(View.VISIBLE);
            findViewById(R.id.v_rel_depart_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_depart).setVisibility(View.GONE);
            findViewById(R.id.v_rel_depart_line).setVisibility(View.GONE);
        }
        if (mSwitchList.contains("Excessiveapplication")) {
            findViewById(R.id.rel_out_apply).setVisibility(View.VISIBLE);
            findViewById(R.id.v_out_apply_line).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_out_apply).setVisibility(View.GONE);
            findViewById(R.id.v_out_apply_line).setVisibility(View.GONE);
        }
        if (mSwitchList.contains("Excessiveapproval")) {
            findViewById(R.id.rel_out_approval).setVisibility(View.VISIBLE);
            findViewById(R.id.v_out_approval).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rel_out_approval).setVisibility(View.GONE);
            findViewById(R.id.v_out_approval).setVisibility(View.GONE);
        }
        // For these app types the share rows are shown unconditionally, and the staff divider is
        // made visible even when the Staffmanagement check above hid it.
        if (ConfigTag.mAppType != 3&&ConfigTag.mAppType != 6) {
            findViewById(R.id.v_rel_staff_line).setVisibility(View.VISIBLE);
            findViewById(R.id.v_share_line).setVisibility(View.VISIBLE);
            findViewById(R.id.rel_share).setVisibility(View.VISIBLE);
            findViewById(R.id.share).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLeft(View v) {
        super.onLeft(v);
        // Both the title bar's left action and the back area close the screen.
        finish();
    }

    @Override
    public void jumpAnim() {
        this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public Loader<TravelContract.ControlPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<TravelContract.ControlPresenterInter>() {
            @Override
            public ControlPresenter create() {
                // The presenter receives this activity as its view.
                return new ControlPresenter(ControlActivity.this);
            }
        });
    }

    @Override
    public void onClick(View view) {
        presenter.OnClick(view.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so that the statistics tool can measure the time spent on
        // this page.
        UmengUtil.onReumeEventStatistics(this, mEnterTitle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtil.onPauseEventStatistics(this, mEnterTitle);
    }
}
