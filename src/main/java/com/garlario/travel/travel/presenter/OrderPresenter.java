/*
 * Routes taps on the order screen to booking pages in VueRouteViewActivity, each gated on a
 * feature switch. The switch list is read once in init for the stored user id and name. A missing
 * switch calls showMakeCallDialog(null) on the view, and Cancle asks the view to close its button
 * dialog.
 */
package com.garlario.travel.travel.presenter;

import android.content.Intent;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends BasePresenter<TravelContract.OrderViewInter> implements TravelContract.OrderPresenterInter{
    private TravelContract.OrderViewInter viewInter;
    private String mUserId, mUserName;
    /**
     * Filled once in init; OnClick only reads it.
     */
    private List<String> mSwitchList = new ArrayList<>();
    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter = getMvpView();

        mUserId = (String) SPUtils.get(viewInter.getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(viewInter.getInstance(), "userName", "");
        // Read once here rather than per click, so switches changed after init are not seen until
        // init runs again.
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(),mUserId,mUserName);
    }

    @Override
    public void OnClick(int resId) {
        switch (resId){
            case R.id.rel_car_order:
                // Car orders need "Vehicleuse" plus at least one of "Onlinecar" or "Transfercar",
                // and each of those branches opens the same orderCarRouteUrl. For example,
                // {"Vehicleuse", "Transfercar"} opens the page, while {"Onlinecar"} alone shows
                // the call dialog because "Vehicleuse" is missing.
                if (mSwitchList.contains("Vehicleuse")){
                    if (mSwitchList.contains("Onlinecar") && mSwitchList.contains("Transfercar") ){

                        Intent intent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    }else if(mSwitchList.contains("Onlinecar")){
                        Intent intent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();
                    }else if(mSwitchList.contains("Transfercar")){
                        Intent intent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                        intent.putExtra("startUrl", URLConfig.orderCarRouteUrl);
                        viewInter.getInstance().startActivity(intent);
                        viewInter.jumpAnim();

                    }else {

                        // Reached when "Vehicleuse" is present but neither car type is enabled.
                        viewInter.showMakeCallDialog(null);
                    }

                }else{

                    viewInter.showMakeCallDialog(null);
                }

                break;
            case R.id.rel_hotel_order:
                if (mSwitchList.contains("Hotel")){
                    Intent intent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderHotelRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                }else {
                    viewInter.showMakeCallDialog(null);
                }
                break;

            case R.id.rel_train_order:
                if (mSwitchList.contains("Train")){
                    Intent intent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderTrainRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                }else {
                    viewInter.showMakeCallDialog(null);
                }

                break;
            case R.id.rel_airplane_order:
                // Domestic flights check "Domesticairtickets", while the international entry below
                // checks "Internationalairticket".
                if (mSwitchList.contains("Domesticairtickets")){

                    Intent intent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.orderPlaneListRouteUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                }else {
                    viewInter.showMakeCallDialog(null);
                }

                break;

            case R.id.enter_plane:
                if (mSwitchList.contains("Internationalairticket")){
                    Intent intent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.enterPlaneListRouteUrl);
                    viewInter.getInstance().startActivity(intent);

                }else {
                    viewInter.showMakeCallDialog(null);
                }

                break;


                // Common orders have no switch check and open for every user.
                case R.id.commonorders:
                Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl",URLConfig.commonorderRoutUrl);

                viewInter.getInstance().startActivity(intent);
                break;
        }
    }

    @Override
    public void Cancle() {
        // Delegates straight to the view to dismiss its button dialog.
        viewInter.dismissButtonDialog();
    }

    @Override
    public boolean setLock() {
        return true;
    }
}
