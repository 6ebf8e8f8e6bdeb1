/*
 * Sends an employee's clock entry to the interactor and reacts to the reply. The entry carries
 * place names, coordinates, a photo bitmap, a remark and flags. This presenter is passed as the
 * listener, so onSignCardEmployeeUpClockSuccess or onSignCardEmployeeUpClockFail runs when the
 * request ends. Success can close the clock page, and failure shows the error text as a toast.
 * init must run before any other call so that the view and the interactor exist.
 */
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
        // The page closes only when the nested Result object has a Code string of exactly "200".
        // Any other code leaves the page open and shows no message.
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
    public void EmployeeUpClock(Context context, String houseName, String address,
                                SignCardModel mSignCardModel, Bitmap mBitmap, String defaultHouseName, String cityName,
                                double latitude, double longiitude, String defaultAddress, String remark, String isCorrect, String isSpecial, String signType) {

        // Every argument is forwarded unchanged and in the same order, with this presenter added
        // last as the callback.
        impl.employeeUpClock(context, houseName, address, mSignCardModel, mBitmap, defaultHouseName,
                cityName, latitude, longiitude, defaultAddress, remark, isCorrect, isSpecial, signType, this);
    }

    @Override
    public void ForwardPositonPage(Context context, SignCardModel mSignCardModel, double latitude,
                                   double longitude, String cityName, String detailAddress) {
        // Only opens the position tuning page with the current coordinates, city and address.
        // Nothing is sent to the server here.
        PositionTuningActivity.openPositionTuningActivity(context, mSignCardModel, latitude, longitude, cityName, detailAddress);
    }
}
