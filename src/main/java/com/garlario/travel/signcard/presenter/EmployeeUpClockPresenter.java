package com.garlario.travel.signcard.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.signcard.contract.BusinessContract;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.interactor.SignCardInteractorImpl;
import com.garlario.travel.signcard.model.SignCardModel;
import com.garlario.travel.signcard.view.PositionTuningActivity;

import org.json.JSONObject;

/**
 * Presenter for uploading an employee clock-in. It is also the listener that receives the upload
 * result.
 */
public class EmployeeUpClockPresenter  extends BasePresenter<SignCardContract.EmployeeUpClockViewInter>
    implements SignCardContract.EmployeeUpClockPresenterInter,BusinessContract.SignCardEmployeeUpClock{
    private SignCardContract.EmployeeUpClockViewInter view;
    private SignCardContract.SignCardInteractorInter impl;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        this.view = getMvpView();
        this.impl = new SignCardInteractorImpl();
    }

    @Override
    public void onSignCardEmployeeUpClockSuccess(JSONObject resultObject) {
        // Expects a "Result" object in the response. The page closes only when its Code is the
        // string "200"; any other code leaves the page open.
        JSONObject jObject = resultObject.optJSONObject("Result");
        if(jObject.optString("Code").equals("200")) {
            view.closeCardPage();
        }
    }

    @Override
    public void onSignCardEmployeeUpClockFail(String errorMsg) {
        view.showToast(errorMsg);
    }

    @Override
    public void EmployeeUpClock(Context context, String clockDate, String clockType,
                                SignCardModel mSignCardModel, Bitmap mBitmap, String picTime, String remark,
                                double latitude, double longiitude, String houseName, String houseId, String file, String position, String addressRemark) {

        // Every argument is passed through unchanged, and this presenter is registered to receive
        // the upload result.
        impl.employeeUpClock(context, clockDate, clockType, mSignCardModel, mBitmap, picTime,
                remark, latitude, longiitude, houseName, houseId, file, position, addressRemark, this);
    }

    @Override
    public void ForwardPositonPage(Context context, SignCardModel mSignCardModel, double latitude,
                                   double longitude, String picTime, String remark) {
        // Only opens the position tuning page with the current coordinates, photo time and remark.
        // Nothing is sent to the server here.
        PositionTuningActivity.openPositionTuningActivity(context, mSignCardModel, latitude, longitude, picTime, remark);
    }
}
