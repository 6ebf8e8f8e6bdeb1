/*
 * Returns a place picked on the position tuning screen. The click handler posts the place head,
 * the place text and the coordinates as a sendPositionName event on the default EventBus, then
 * finishes the activity. Any subscriber registered for that event receives the picked place.
 */
package com.garlario.travel.signcard.presenter;

import android.app.Activity;
import android.content.Intent;

import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.signcard.contract.SignCardContract;
import com.garlario.travel.signcard.event.SignCardEvent;

import org.greenrobot.eventbus.EventBus;

public class PositionTuningPresenter extends BasePresenter<SignCardContract.PositionTuningViewInter>
    implements SignCardContract.PositionTuningPresenterInter{

    private SignCardContract.PositionTuningViewInter view;

    @Override
    public void init(Intent intent) {
        super.init(intent);
        this.view = getMvpView();

    }

    @Override
    public void onClickListItem(Activity activity,SignCardEvent event, String placeHead, String placeText,
                                double latitude, double longiitude) {
        EventBus.getDefault().post(new SignCardEvent.sendPositionName(placeHead, placeText, latitude, longiitude));
        activity.finish();
    }


}
