/*
 * Declares a smaller presenter and view pair for a secondary screen. The presenter handles grid
 * item clicks and Cancle, the view offers only jumpAnim, and the interactor interface declares no
 * methods.
 */
package com.garlario.travel.mian.contract;

import android.view.View;
import android.widget.AdapterView;

import com.garlario.travel.base.contract.BaseContract;

public interface MainSecContract {
    interface MainSecPresenterInter extends BaseContract.BasePresenterInter<MainSecViewInter> {

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
        void Cancle();
    }

    interface MainSecViewInter extends BaseContract.BaseViewInter {
        void jumpAnim();
    }

    interface MainSecInteractorInter{

    }
}
