/*
 * Shows every clock record of one day. The launcher passes the day's record id and date. The date
 * becomes the title, and the id goes to the presenter once, on the first onResume, with a progress
 * dialog shown. The presenter answers through showData, which closes the dialog and rebuilds one
 * row per record using the shared row layout.
 */
package com.garlario.travel.signcard.view;

import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.customview.SignCardUtil;
import com.garlario.travel.signcard.model.ClockListdModel;
import com.garlario.travel.signcard.presenter.ClockInfoAllPresenter;

import java.util.List;

/**
 * 某天的打卡详情：Clock_info_all
 */
public class ClockInfoAllActivity extends BaseActivity<SignCardContract.HsRecordDetailViewInter, SignCardContract.HsRecordDetailPresenterInter> implements SignCardContract.HsRecordDetailViewInter {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlClockList;
    /**
     * Limits the request to the first onResume. Later resumes keep the rows already shown.
     */
    private boolean mLoaded;

    public static void openClockInfoAllActivity(Context context, String id, String clockDate) {
        Intent intent = new Intent(context, ClockInfoAllActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("clockDate", clockDate);
        context.startActivity(intent);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_clock_info_all);
    }

    @Override
    protected void init() {
        mIvBack = (ImageView) findViewById(R.id.titleLeft);
        mTvTitle = (TextView) findViewById(R.id.tv_signcard_title);
        mLlClockList = (LinearLayout) findViewById(R.id.ll_clock_info_all_list);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getIntent().getStringExtra("clockDate"));
    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            showProgressDialog();
            presenter.clockInfoAll(this, getIntent().getStringExtra("id"));
        }
    }

    @Override
    public void showData(List<ClockListdModel> clockListdModelList) {
        dismissProgressDialog();
        // Cleared first, so a repeated delivery replaces the rows instead of adding to them.
        mLlClockList.removeAllViews();
        for (ClockListdModel clock : clockListdModelList) {
            View item = getLayoutInflater().inflate(R.layout.item_signcard_row, mLlClockList, false);
            // Records with iscorrect 1 show their abnormal text. Others show 签到 for type "1" and
            // 签退 for any other type, such as "2". clockTime is parsed and reformatted through
            // SignCardUtil before display.
            String result = clock.getIscorrect() == 1 ? clock.getAbnormal() : ("1".equals(clock.getType()) ? "签到" : "签退");
            ((TextView) item.findViewById(R.id.tv_item_signcard_head)).setText(
                    SignCardUtil.DateToStr(SignCardUtil.StrToDate(clock.getClockTime())) + "  " + result);
            String text = clock.getHouseName() + "  " + clock.getAddress();
            // The remark line is added only for a non-empty remark. The parser stores "" when the
            // remark is missing.
            if (clock.getRemark() != null && !clock.getRemark().equals("")) {
                text = text + "\n备注：" + clock.getRemark();
            }
            ((TextView) item.findViewById(R.id.tv_item_signcard_text)).setText(text);
            mLlClockList.addView(item);
        }
    }

    @Override
    public Loader<SignCardContract.HsRecordDetailPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<SignCardContract.HsRecordDetailPresenterInter>() {
            @Override
            public SignCardContract.HsRecordDetailPresenterInter create() {
                return new ClockInfoAllPresenter();
            }
        });
    }
}
