/*
 * Fetches the attendance history for a chosen month and shows its summary. oldDayList forwards the
 * month to the interactor, with this presenter as the listener. onSignCardHsRecordSuccess then
 * parses the JSON text into one HistoryRecordModel, keeps it in a field and passes it to
 * view.showHeadView. init must run first, because it creates the view reference and the interactor
 * that both steps use.
 */
package com.garlario.travel.signcard.presenter;

import android.content.Context;
import android.content.Intent;

import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.signcard.contract.BusinessContract;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.interactor.SignCardInteractorImpl;
import com.garlario.travel.signcard.model.HistoryRecordModel;
import com.garlario.travel.signcard.model.SignCardParser;

import org.json.JSONObject;

public class HsReocrdPresenter extends BasePresenter<SignCardContract.HsRecordViewInter>
        implements SignCardContract.HsRecordPresenterInter,BusinessContract.SignCardHsRecordListener{

    private SignCardContract.HsRecordViewInter view;
    private SignCardContract.SignCardInteractorInter impl;
    private HistoryRecordModel mHistoryRecordModel;                    //打卡数据

    @Override
    public void init(Intent intent) {
        super.init(intent);
        this.view = getMvpView();
        this.impl = new SignCardInteractorImpl();
    }

    @Override
    public void onSignCardHsRecordSuccess(JSONObject resultObject) {
        // Each reply replaces the stored model, so the head view shows the month from the most
        // recent reply.
        mHistoryRecordModel = new SignCardParser().parserHisToryRecordInfo(resultObject.toString());
        view.showHeadView(mHistoryRecordModel);
    }

    @Override
    public void onSignCardHsRecordFail(String errorMsg) {

    }

    @Override
    public void oldDayList(Context context, String yearMonth) {
        // yearMonth selects the month. The result arrives in onSignCardHsRecordSuccess.
        impl.oldDayList(context, yearMonth, this);
    }
}
