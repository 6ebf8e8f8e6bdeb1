/*
 * Drives the daily attendance card. clockDayList asks the interactor for today's rule and clock
 * records, and onSignCardSuccess parses the reply into a day model plus morning and night records,
 * which it keeps in fields and pushes to the view. changeCardView reads those fields to fill the
 * card, showing a whitelist tip, a rest-day tip, or the sign views. In the sign views, each half
 * of the day shows either its stored record or a prompt to sign. The afternoon prompt depends on
 * whether the current time of day is earlier than the rule's end time, and clicks open the history
 * or sign screens.
 */
package com.garlario.travel.signcard.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.signcard.contract.BusinessContract;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.customview.SignCardUtil;
import com.garlario.travel.signcard.interactor.SignCardInteractorImpl;
import com.garlario.travel.signcard.model.MorningSignCardModel;
import com.garlario.travel.signcard.model.NightSignCardModel;
import com.garlario.travel.signcard.model.SignCardModel;
import com.garlario.travel.signcard.model.SignCardParser;
import com.garlario.travel.signcard.view.CheckWorkHsRedcordActivity;
import com.garlario.travel.signcard.view.CheckWorkSignActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class SignCardPresenter extends BasePresenter<SignCardContract.SignCardViewInter> implements SignCardContract.SignCardPresenterInter,BusinessContract.SignCardListener{

    private SignCardContract.SignCardViewInter view;
    private SignCardContract.SignCardInteractorInter impl;
    /**
     * Set only by onSignCardSuccess; while it is null, changeCardView and onClickHistoryRecord do
     * nothing.
     */
    private SignCardModel mSignCardModel;                    //打卡数据
    /**
     * Null means there is no morning record, which makes showSignView show the sign-in prompt
     * instead of the record details.
     */
    private MorningSignCardModel mMorningSignCardModel;      //上午打卡数据
    /**
     * Null means there is no afternoon record, so the sign-out prompt area is shown instead of the
     * details.
     */
    private NightSignCardModel mNightSignCardModel;          //下午打卡数据
    /**
     * The current time of day in milliseconds, taken from a parsed "HH:mm" text so that it sits on
     * the same date as endtime and the two compare by time only; it keeps its old value if parsing
     * fails.
     */
    private long curTime; //系统时间

    /**
     * The rule's end time in milliseconds on the same base date as curTime; it starts at zero and
     * stays unchanged when getEndTime cannot be parsed as "HH:mm".
     */
    private long endtime;

    @Override
    public void init(Intent intent) {
        super.init(intent);

        // The view and the interactor are captured here, so every other method relies on init
        // having run.
        this.view = getMvpView();
        this.impl = new SignCardInteractorImpl();
    }

    @Override
    public void onSignCardSuccess(JSONObject resultObject) {
        Log.e("考勤打卡结果", resultObject.toString());

        // One parser instance is kept so that the morning and night records are read from it after
        // parseSignCard has filled it.
        SignCardParser mSignCardParse = new SignCardParser();
        mSignCardModel = mSignCardParse.parseSignCard(resultObject.toString());
        mMorningSignCardModel = mSignCardParse.getMorningSignCardData();
        mNightSignCardModel = mSignCardParse.getNightSignCardData();


        // The view gets all three models together, and changeCardView later reads the same fields.
        view.initSignCardData(mSignCardModel, mMorningSignCardModel, mNightSignCardModel);
    }

    @Override
    public void onSignCardFail(String errorMsg) {
        view.showToast(errorMsg);
    }

    @Override
    public void clockDayList(Context context) {
        impl.clockDayList(context, this);
    }

    /**
     * 点击历史记录
     */
    @Override
    public void onClickHistoryRecord(Context mContext, SignCardModel mSignCardModel) {
        if (this.mSignCardModel != null) {
            // Uses the stored model, not the argument. getClockCount must hold a plain decimal
            // integer or Integer.parseInt throws NumberFormatException; for example, "2" opens the
            // history with a count of 2.
            CheckWorkHsRedcordActivity.openCheckWorkHsRedcordActivity(mContext, this.mSignCardModel.getId(), Integer.parseInt(this.mSignCardModel.getClockCount()));
        }
    }

    /**
     * 点击签到
     */
    @Override
    public void onClickSign(Context mContext, String mSignType, SignCardModel mSignCardModel) {
        // Unlike the history click, this passes the caller's model straight through without a null
        // check.
        CheckWorkSignActivity.openCheckWorkSignActivity(mContext, mSignType, mSignCardModel);
    }

    @Override
    public void changeCardView(TextView tipText, final RelativeLayout tipLayout, final TextView tipData,
                               final TextView attendance, final TextView workTime, final TextView workcount, View line,
                               final TextView morningStatus, final RelativeLayout morningtipLayout, final ImageView morningIcon,
                               final RelativeLayout nighttipLayout, final TextView nightStatus, final RelativeLayout nightInfoLayout,
                               final ImageView nightIcon, final RelativeLayout morningInfoLayout, final TextView morningClockHouse,
                               final TextView morningClockAddress, final TextView morningClockTime, final TextView morningResult,
                               final TextView nightClockHouse, final TextView nightClockAddress, final TextView nightClockTime,
                               final TextView nightResult, final TextView nightType) {
        // Without a loaded model the views keep whatever state they already had.
        if (mSignCardModel != null) {
            // The tip is hidden first and shown again only in the whitelist or rest-day cases.
            tipLayout.setVisibility(View.GONE);
            // A whitelisted rule shows its tip and, like a rest day, needs no sign views.
            if (mSignCardModel.getId() == 1) {
                tipText.setText("考勤白名单，无需打卡");
                tipLayout.setVisibility(View.VISIBLE);
            } else if (mSignCardModel.getClockWeek().equals("0")) {
                tipText.setText("今日休息，无需打卡");
                tipLayout.setVisibility(View.VISIBLE);
            } else {
                tipLayout.setVisibility(View.GONE);
                tipData.setText(SignCardUtil.getTime());
                attendance.setText("考勤");
                workTime.setText("工作时长");
                // Shows the working hours as begin-end; for example, "09:00" and "18:00" become
                // "09:00-18:00".
                workcount.setText(mSignCardModel.getBeginTime() + "-" + mSignCardModel.getEndTime());

                line.setVisibility(View.VISIBLE);

                /**
                 * 显示打卡View
                 */
                showSignView(morningStatus, morningtipLayout, morningIcon,
                        nighttipLayout, nightStatus, nightInfoLayout,
                        nightIcon, morningInfoLayout, morningClockHouse,
                        morningClockAddress, morningClockTime, morningResult,
                        nightClockHouse, nightClockAddress, nightClockTime,
                        nightResult, nightType);
            }
        }
    }

    private void showSignView(TextView morningStatus, RelativeLayout morningtipLayout, ImageView morningIcon,
                              RelativeLayout nighttipLayout, TextView nightStatus, RelativeLayout nightInfoLayout,
                              ImageView nightIcon, RelativeLayout morningInfoLayout, TextView morningClockHouse,
                              TextView morningClockAddress, TextView morningClockTime, TextView morningClockResult,
                              TextView nightClockHouse, TextView nightClockAddress, TextView nightClockTime,
                              TextView nightClockResult, TextView nightType) {

        /** 上午有打卡信息 */
        if (mMorningSignCardModel != null) {
            showMorningView(morningStatus, morningtipLayout, morningIcon,
                    morningInfoLayout, morningClockHouse,morningClockAddress,
                    morningClockTime, morningClockResult);
        } else {
            // With no morning record, the afternoon prompt is set here too; if an afternoon record
            // exists, showNightView below hides that prompt again.
            showCheckWorkType(nightStatus, nighttipLayout, nightType);

            /** 上午未打卡 */
            morningStatus.setVisibility(View.VISIBLE);
            morningtipLayout.setVisibility(View.GONE);
            morningStatus.setText("请签到");
            morningIcon.setBackgroundResource(R.drawable.icon_unsign_morning_bg);

        }

        /** 下午有打卡信息 */
        if (mNightSignCardModel != null) {

            showNightView(nighttipLayout, nightStatus,
                    nightInfoLayout, nightIcon, nightClockHouse,
                    nightClockAddress, nightClockTime, nightClockResult);

        } else {

            /** 下午未打卡 */
            nighttipLayout.setVisibility(View.VISIBLE);
            // Together with the line above, this gives the unsigned look: the prompt area and
            // status are shown, the details are hidden and the unsigned icon is set.
            nightStatus.setVisibility(View.VISIBLE);
            nightInfoLayout.setVisibility(View.GONE);
            nightIcon.setBackgroundResource(R.drawable.icon_unsign_night_bg);

            /**
             * 按当前时间是否早于下班时间切换签退提示
             */
            showCheckWorkType(nightStatus, nighttipLayout, nightType);
        }

    }

    /**
     * 显示上午的视图
     */
    private void showMorningView(TextView morningStatus, RelativeLayout morningtipLayout, ImageView morningIcon,
                                 RelativeLayout morningInfoLayout, TextView morningClockHouse,
                                 TextView morningClockAddress, TextView morningClockTime, TextView morningClockResult) {

        /** 上午已打卡 */
        morningStatus.setVisibility(View.GONE);
        morningtipLayout.setVisibility(View.VISIBLE);

        // Resource id 0 clears the icon background, so the signed look comes from the white
        // background set on the info layout.
        morningIcon.setBackgroundResource(0);
        morningInfoLayout.setBackgroundResource(R.drawable.icon_signed_white_bg);

        morningClockHouse.setText(mMorningSignCardModel.getHouseName());
        morningClockAddress.setText(mMorningSignCardModel.getAddress());

        // The stored time is parsed and reformatted. The text is replaced only when that gives a
        // non-empty string; otherwise the old text stays.
        if ( ! SignCardUtil.DateToStr( SignCardUtil.StrToDate(mMorningSignCardModel.getClockTime())).equals("")) {
            morningClockTime.setText(SignCardUtil.DateToStr( SignCardUtil.StrToDate(mMorningSignCardModel.getClockTime())));
        }

        // An iscorrect of 0 is a normal sign-in shown in black, and 1 shows the abnormal reason in
        // red; any other value leaves the label as it was.
        if (mMorningSignCardModel.getIscorrect() == 0) {
            morningClockResult.setText("签到");
            morningClockResult.setTextColor(view.getInstance().getResources().getColor(R.color.black));
        } else if (mMorningSignCardModel.getIscorrect() == 1) {
            morningClockResult.setText(mMorningSignCardModel.getAbnormal());
            morningClockResult.setTextColor(view.getInstance().getResources().getColor(R.color.red));
        }
    }

    /**
     * 显示下午的试图
     */
    private void showNightView(RelativeLayout nighttipLayout, TextView nightStatus, RelativeLayout nightInfoLayout,
                               ImageView nightIcon, TextView nightClockHouse,
                               TextView nightClockAddress, TextView nightClockTime, TextView nightClockResult) {
        /** 下午已打卡 */
        nighttipLayout.setVisibility(View.GONE);
        nightStatus.setVisibility(View.GONE);
        nightInfoLayout.setVisibility(View.VISIBLE);
        nightIcon.setBackgroundResource(0);
        nightClockHouse.setText(mNightSignCardModel.getHouseName());
        nightClockAddress.setText(mNightSignCardModel.getAddress());

        // Same rule as the morning side: the time text changes only when the reformatted clock
        // time is non-empty.
        if ( ! SignCardUtil.DateToStr( SignCardUtil.StrToDate(mNightSignCardModel.getClockTime())).equals("")) {
            nightClockTime.setText(SignCardUtil.DateToStr( SignCardUtil.StrToDate(mNightSignCardModel.getClockTime())));
        }

        // 0 shows a normal sign-out in black and 1 shows the abnormal reason in red; other values
        // leave the label untouched.
        if (mNightSignCardModel.getIscorrect() == 0) {
            nightClockResult.setText("签退");
            nightClockResult.setTextColor(view.getInstance().getResources().getColor(R.color.black));
        } else if (mNightSignCardModel.getIscorrect() == 1) {
            nightClockResult.setText(mNightSignCardModel.getAbnormal());
            nightClockResult.setTextColor(view.getInstance().getResources().getColor(R.color.red));
        }
    }


    private void showCheckWorkType(TextView nightStatus, RelativeLayout nighttipLayout, TextView nightType) {
        String from;
        // The type is set to "0" just before the test, so the time comparison below is the branch
        // that runs.
        mSignCardModel.setType("0");
        if (mSignCardModel.getType().equals("0")) {
            // The current time is cut to hours and minutes and parsed back, which drops the date
            // so that it lines up with the parsed end time.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            from = formatter.format(curDate);

            Calendar curCalendar = Calendar.getInstance();
            //首先要把String转成Date类，然后再调用转成毫秒函数，得到的就是毫秒数。
            try {
                curCalendar.setTime(new SimpleDateFormat("HH:mm").parse(from));
                curTime = curCalendar.getTimeInMillis();
            } catch (ParseException e) {
                // On a parse failure the previous curTime is used, which is zero on the first
                // call.
                e.printStackTrace();
            }

            Calendar endCalendar = Calendar.getInstance();
            //首先要把String转成Date类，然后再调用转成毫秒函数，得到的就是毫秒数。
            try {
                // getEndTime must be in "HH:mm" form, for example "18:00".
                endCalendar.setTime(new SimpleDateFormat("HH:mm").parse(mSignCardModel.getEndTime()));
                endtime = endCalendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Time curTimeOfDay = new Time();
            curTimeOfDay.set(curTime);

            Time endTimeOfDay = new Time();
            endTimeOfDay.set(endtime);

            // For example, at 17:45 with an end time of "18:00", the first branch shows the "<签退>"
            // tip; at 18:30 the second branch shows the "请签退" prompt.
            if (curTimeOfDay.before(endTimeOfDay)) {

                nightStatus.setVisibility(View.GONE);
                nighttipLayout.setVisibility(View.VISIBLE);
                nightType.setText("<签退>");
            } else {
                nighttipLayout.setVisibility(View.GONE);
                nightStatus.setVisibility(View.VISIBLE);
                nightStatus.setText("请签退");
            }
        } else {
            nightStatus.setVisibility(View.VISIBLE);
            nightStatus.setText("请签退");
        }
    }











}
