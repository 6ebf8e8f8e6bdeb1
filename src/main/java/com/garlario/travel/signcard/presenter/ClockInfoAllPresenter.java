/*
 * Loads all clock records for one id and hands the parsed list to the view. clockInfoAll passes
 * this presenter to the interactor as its listener, so the reply comes back through
 * onClockInfoAllSuccess. init must run first, because it sets both the view and the interactor.
 */
package com.garlario.travel.signcard.presenter;

import android.content.Context;
import android.content.Intent;

import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.signcard.contract.BusinessContract;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.interactor.SignCardInteractorImpl;
import com.garlario.travel.signcard.model.ClockListdModel;
import com.garlario.travel.signcard.model.SignCardParser;

import java.util.List;

import org.json.JSONObject;

public class ClockInfoAllPresenter extends BasePresenter<SignCardContract.HsRecordDetailViewInter>
        implements SignCardContract.HsRecordDetailPresenterInter,BusinessContract.ClockInfoAllListener{

    private SignCardContract.HsRecordDetailViewInter view;
    private SignCardContract.SignCardInteractorInter impl;
    private List<ClockListdModel> mClockListdModelList;          //打卡集合

    @Override
    public void init(Intent intent) {
        super.init(intent);
        this.view = getMvpView();
        this.impl = new SignCardInteractorImpl();
    }

    @Override
    public void onClockInfoAllSuccess(JSONObject resultObject) {
        // The JSON object is turned back into text because the parser takes a string, and each
        // reply replaces the list from any earlier one.
        mClockListdModelList = new SignCardParser().parserClockList(resultObject.toString());
        view.showData(mClockListdModelList);
    }

    @Override
    public void onClockInfoAllFail(String errorMsg) {

    }

    @Override
    public void clockInfoAll(Context context,String id) {
        impl.clockInfoAll(context,id, this);
    }


}
