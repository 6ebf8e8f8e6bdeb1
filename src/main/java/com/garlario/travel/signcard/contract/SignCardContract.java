/*
 * Declares the view and presenter interfaces for the sign-card screens and the interactor that
 * sends their server requests. Each presenter extends BaseContract.BasePresenterInter typed with
 * its own view interface, which binds it to that view. Interactor methods return nothing and
 * report through a BusinessContract listener, which SignCardInteractorImpl fills from its HTTP
 * callbacks.
 */
package com.garlario.travel.signcard.contract;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.base.contract.BaseContract;
import com.garlario.travel.signcard.event.SignCardEvent;
import com.garlario.travel.signcard.model.ClockListdModel;
import com.garlario.travel.signcard.model.HistoryRecordModel;
import com.garlario.travel.signcard.model.MorningSignCardModel;
import com.garlario.travel.signcard.model.NightSignCardModel;
import com.garlario.travel.signcard.model.SignCardModel;

import java.util.List;

public interface SignCardContract {
    interface SignCardViewInter extends BaseContract.BaseViewInter{
        /**
         * Receives the SignCardModel and its morning and night models as separate arguments,
         * although SignCardModel also has fields for both.
         */
        void initSignCardData(SignCardModel signCardModel,MorningSignCardModel mMorningSignCardModel,NightSignCardModel mNightSignCardModel);
    }
    interface SignCardPresenterInter extends BaseContract.BasePresenterInter<SignCardViewInter>{
        /**
         * Takes no user id because the interactor's clockDayList reads it from the stored
         * LoginModel.
         */
        void clockDayList(Context context);
        /**
         * Takes the card, morning and night views as one flat argument list; most are TextView, so
         * swapping two arguments still compiles and only shows up at run time.
         */
        void changeCardView(TextView tipText, RelativeLayout tipLayout, TextView tipData, TextView attendance, TextView workTime, TextView workcount,View line,
                            TextView morningStatus, RelativeLayout morningtipLayout,ImageView morningIcon,RelativeLayout nighttipLayout, TextView nightStatus,
                            RelativeLayout nightInfoLayout, ImageView nightIcon, RelativeLayout morningInfoLayout, TextView morningClockHouse, TextView morningClockAddress, TextView morningClockTime, TextView morningResult,
                            TextView nightClockHouse, TextView nightClockAddress, TextView nightClockTime, TextView nightResult, TextView nightType);

        void onClickSign(Context context, String type, SignCardModel signCardModel);

        void onClickHistoryRecord(Context context,SignCardModel signCardModel);
    }
    interface EmployeeUpClockViewInter extends BaseContract.BaseViewInter{
        void closeCardPage();
    }
    interface EmployeeUpClockPresenterInter extends BaseContract.BasePresenterInter<EmployeeUpClockViewInter>{
        /**
         * Same inputs as SignCardInteractorInter.employeeUpClock minus the listener; in
         * SignCardInteractorImpl an empty house name or address is replaced by the matching
         * default argument.
         */
        void EmployeeUpClock(Context mContext, String HouserName, String Address, SignCardModel signCardModel, Bitmap picture,String defalutHouName,
                             String CityName, double Lat, double Lng,String defaultAddress,String remark,String is_Correct,String isSpecial, String TypeS);
        void ForwardPositonPage(Context mContext,SignCardModel signCardModel,double latitude, double longitude,String CityName,String DetailAddress);

    }
    /**
     * Declares no methods of its own, so a position-tuning view needs only what BaseViewInter
     * requires.
     */
    interface PositionTuningViewInter extends BaseContract.BaseViewInter{

    }
    interface PositionTuningPresenterInter extends BaseContract.BasePresenterInter<PositionTuningViewInter>{
        void onClickListItem(Activity mActivity,SignCardEvent signCardEvent,String province,String city,double latitude,double longitude);
    }
    interface HsRecordViewInter extends BaseContract.BaseViewInter{
        void showHeadView(HistoryRecordModel historyRecordModel);
    }
    interface HsRecordPresenterInter extends BaseContract.BasePresenterInter<HsRecordViewInter>{
        /**
         * yearMonth goes unchanged into the year_month request parameter; its format is not
         * checked before sending.
         */
        void oldDayList(Context context, String yearMonth);
    }
    interface HsRecordDetailViewInter extends BaseContract.BaseViewInter{
        void showData(List<ClockListdModel> clockListdModelList);
    }
    interface HsRecordDetailPresenterInter extends BaseContract.BasePresenterInter<HsRecordDetailViewInter> {
        void clockInfoAll(Context context, String id);
    }


    /**
     * Each method puts a _tag_ naming the server operation into its request parameters and reports
     * through the matching BusinessContract listener.
     */
    interface SignCardInteractorInter {
        void clockDayList(Context mContext, BusinessContract.SignCardListener signCardListener);
        /**
         * If signCardModel requires a picture and it is null, SignCardInteractorImpl shows a toast
         * and returns, so neither listener method is called.
         */
        void employeeUpClock(Context context, String houseName, String address,
                             SignCardModel signCardModel, Bitmap picture, String defalutHouName, String cityName, double lat,
                             double lng,String defaultAddress,String remark,String isCorrect, String isSpecial,String typeS, BusinessContract.SignCardEmployeeUpClock signCardListener);
        void oldDayList(Context context, String yearMonth, BusinessContract.SignCardHsRecordListener signCardHsRecordListener);
        void clockInfoAll(Context context,String id,BusinessContract.ClockInfoAllListener ClockInfoAllListener);

    }
}
