/*
 * Shows one month of attendance history and lets the user step between months. mMonth holds the
 * month being shown, and every change goes through loadMonth. loadMonth updates the title, opens
 * the progress dialog and asks the presenter for that month as "yyyy-MM". The presenter answers
 * through showHeadView, which closes the dialog, fills the summary counts and rebuilds one row per
 * day. Tapping a row opens ClockInfoAllActivity with that day's id and date.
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
import com.garlario.travel.signcard.model.HistoryListInfo;
import com.garlario.travel.signcard.model.HistoryRecordModel;
import com.garlario.travel.signcard.presenter.HsReocrdPresenter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 考勤历史：按月查询 Old_dayList，点击某天查看当天打卡详情
 */
public class CheckWorkHsRedcordActivity extends BaseActivity<SignCardContract.HsRecordViewInter, SignCardContract.HsRecordPresenterInter> implements SignCardContract.HsRecordViewInter {

    private ImageView mIvBack;
    private TextView mTvPrev;
    private TextView mTvNext;
    private TextView mTvMonth;
    private TextView mTvCount;
    private TextView mTvClockCount;
    private LinearLayout mLlDayList;
    /**
     * Starts at the current month. Only its year and month matter, because both formats used in
     * loadMonth drop the day.
     */
    private Calendar mMonth = Calendar.getInstance();
    /**
     * Guards the first load. onResume also runs when the user comes back from the day-detail page,
     * and without this flag the same month would be fetched again.
     */
    private boolean mLoaded;

    public static void openCheckWorkHsRedcordActivity(Context context, int id, int clockCount) {
        Intent intent = new Intent(context, CheckWorkHsRedcordActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("clockCount", clockCount);
        context.startActivity(intent);
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_check_work_hs_record);
    }

    @Override
    protected void init() {
        mIvBack = (ImageView) findViewById(R.id.titleLeft);
        mTvPrev = (TextView) findViewById(R.id.tv_hs_record_prev);
        mTvNext = (TextView) findViewById(R.id.tv_hs_record_next);
        mTvMonth = (TextView) findViewById(R.id.tv_hs_record_month);
        mTvCount = (TextView) findViewById(R.id.tv_hs_record_count);
        mTvClockCount = (TextView) findViewById(R.id.tv_hs_record_clockcount);
        mLlDayList = (LinearLayout) findViewById(R.id.ll_hs_record_list);
    }

    @Override
    protected void initData() {
        // A missing clockCount extra shows 0.
        mTvClockCount.setText("每天打卡" + getIntent().getIntExtra("clockCount", 0) + "次");
    }

    @Override
    protected void initEvent() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries across years, so stepping back from month 1 gives month 12
                // of the year before. No limit is put on how far either button can go.
                mMonth.add(Calendar.MONTH, -1);
                loadMonth();
            }
        });
        mTvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMonth.add(Calendar.MONTH, 1);
                loadMonth();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mLoaded) {
            mLoaded = true;
            loadMonth();
        }
    }

    /**
     * year_month 形如 2024-05
     */
    private void loadMonth() {
        // The title and the requested month are both formatted from the same mMonth, so they
        // always agree.
        mTvMonth.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(mMonth.getTime()));
        showProgressDialog();
        presenter.oldDayList(this, new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(mMonth.getTime()));
    }

    @Override
    public void showHeadView(HistoryRecordModel historyRecordModel) {
        // Closes the dialog opened in loadMonth.
        dismissProgressDialog();
        mTvCount.setText("正常 " + historyRecordModel.getmAnshi() + "  缺勤 " + historyRecordModel.getmQueqin()
                + "  异常 " + historyRecordModel.getmYiChang() + "  休息 " + historyRecordModel.getmXiuxi()
                + "  请假 " + historyRecordModel.getQingjia());
        // Rows are cleared first, so switching months replaces the list rather than appending to
        // it.
        mLlDayList.removeAllViews();
        for (final HistoryListInfo info : historyRecordModel.getHistoryListInfoList()) {
            View item = getLayoutInflater().inflate(R.layout.item_signcard_row, mLlDayList, false);
            ((TextView) item.findViewById(R.id.tv_item_signcard_head)).setText(info.getClockDate() + "  " + info.getWeek() + "  " + info.getState());
            // Examples: both times give "签到 08:30  签退 18:00", only a sign-out gives "签退 18:00",
            // and neither gives an empty line. The equals("") tests depend on the parser storing
            // "" for missing times.
            String times = "";
            if (!info.getMorningTime().equals("")) {
                times = "签到 " + info.getMorningTime() + "  ";
            }
            if (!info.getNightTime().equals("")) {
                times = times + "签退 " + info.getNightTime();
            }
            ((TextView) item.findViewById(R.id.tv_item_signcard_text)).setText(times);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // info is final, so each row's listener opens its own day.
                    ClockInfoAllActivity.openClockInfoAllActivity(CheckWorkHsRedcordActivity.this, info.getId(), info.getClockDate());
                }
            });
            mLlDayList.addView(item);
        }
    }

    @Override
    public Loader<SignCardContract.HsRecordPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<SignCardContract.HsRecordPresenterInter>() {
            @Override
            public SignCardContract.HsRecordPresenterInter create() {
                return new HsReocrdPresenter();
            }
        });
    }
}
