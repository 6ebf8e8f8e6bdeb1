/*
 * Fetches service protocol text through ServiceProtocolInteractorImpl and reports the outcome over
 * EventBus, touching the view only for the progress dialog.
 */
package com.garlario.travel.travel.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.travel.interactor.ServiceProtocolInteractorImpl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ServiceProtocolPresenter extends BasePresenter<TravelContract.ServiceProtocolViewInter> implements LoginBusinessContract.ServiceProtocolListener, TravelContract.ServiceProtocolPresenterInter{
    private TravelContract.ServiceProtocolInteractorInter interactor;
    private TravelContract.ServiceProtocolViewInter view;


    @Override
    public void init(Intent intent) {
        view = getMvpView();
        // view and interactor are set before super.init, so both exist once init returns.
        interactor = new ServiceProtocolInteractorImpl();

        Log.e("init----","我执行了....");
        super.init(intent);
    }

    @Override
    public void serviceProtocol(Context context, String type) {

        // The progress dialog stays up until the success callback, or the screen on the failure
        // event, dismisses it.
        view.showProgressDialog();
        // The presenter passes itself as the listener, so the interactor's result arrives in
        // onGetDataSuccess or onGetDataFail.
        interactor.serviceProtocol(context, type, this);
    }

    //获取数据成功回调
    @Override
    public void onGetDataSuccess(JSONObject object) {

        view.dismissProgressDialog();
        String content = object.optJSONObject("Result").optString("content");

        // Only a non-empty "content" under "Result" is posted; an empty one posts no event.
        if (!TextUtils.isEmpty(content)){

            EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolSuccess(content));
        }
    }

    //请求错误或失败回调
    @Override
    public void onGetDataFail(String msg) {

        // The failure message is passed along unchanged inside serviceProtocolFail.
        EventBus.getDefault().post(new InitSwitchEvent.serviceProtocolFail(msg));
    }


}
