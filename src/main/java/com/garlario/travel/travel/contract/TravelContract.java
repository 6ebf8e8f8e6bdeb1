/*
 * Declares the MVP contracts for four travel screens: order, mine, control and service protocol.
 * Each screen gets a view interface that adds jumpAnim to the base view, a presenter interface
 * typed to that view, and an interactor interface. Only the service protocol interactor declares a
 * method, and it reports agreement data through a LoginBusinessContract listener.
 */
package com.garlario.travel.travel.contract;

import android.content.Context;

import com.garlario.travel.base.contract.BaseContract;
import com.garlario.travel.login.contract.LoginBusinessContract;

public interface TravelContract {

    interface OrderViewInter extends BaseContract.BaseViewInter {
        void jumpAnim();
    }
    interface OrderPresenterInter extends BaseContract.BasePresenterInter<OrderViewInter> {
        void OnClick(int resId);
        void Cancle();
    }
    interface OrderInteractorInter {

    }


    interface MineViewInter extends BaseContract.BaseViewInter {
        void jumpAnim();
    }
    interface MinePresenterInter extends BaseContract.BasePresenterInter<MineViewInter> {

        void OnClick(int resId);
    }
    interface MineInteractorInter {

    }

    interface ControlViewInter extends BaseContract.BaseViewInter {
        void jumpAnim();
    }
    interface ControlPresenterInter extends BaseContract.BasePresenterInter<ControlViewInter> {
        void OnClick(int resId);
    }
    interface ControlInteractorInter {

    }

    //获取服务协议
    interface ServiceProtocolViewInter extends BaseContract.BaseViewInter {
        void jumpAnim();
    }

    interface ServiceProtocolPresenterInter extends BaseContract.BasePresenterInter<ServiceProtocolViewInter> {
        void serviceProtocol(Context context, String type);
    }

    interface ServiceProtocolInteractorInter {
        /**
         * Nothing is returned from the call; the result reaches the caller only through the
         * listener's success or fail method.
         */
        void serviceProtocol(Context context, String type, LoginBusinessContract.ServiceProtocolListener listener);
    }


}
