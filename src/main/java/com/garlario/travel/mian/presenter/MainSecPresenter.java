/*
 * Handles item taps and the refresh and load-more callbacks for the MainSec view. init must run
 * before onItemClick, because it stores the view and reads the saved user id and name that select
 * the switch list. Each tap reloads that list from SPUtils and opens a web view activity with
 * startUrl and enterTitle extras, or the car page. For positions 0, 1, 2, 4 and 5, the target
 * opens only when the matching switch name is present; otherwise permissions_control shows a
 * dialog with the service title. Positions 0, 1, 2 and 4 also need getInternet() to be true, or a
 * network-failure toast appears, while position 3 skips both checks.
 */
package com.garlario.travel.mian.presenter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.garlario.travel.R;
import com.garlario.travel.base.app.App;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.tools.CarJumpLogic;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.OnButtonDialog;
import com.garlario.travel.common.view.PermissionsControlDialog;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.mian.contract.MainSecContract;
import com.garlario.travel.mian.interactor.MainSecInteractorImpl;
import com.garlario.travel.vue.view.VueRouteViewActivity;
import com.garlario.travel.vue.view.VueRouteViewHotelActivity;
import com.garlario.travel.vue.view.VueRouteViewPlaneActivity;
import com.garlario.travel.vue.view.VueRouteViewTrainActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MainSecPresenter extends BasePresenter<MainSecContract.MainSecViewInter> implements
        MainSecContract.MainSecPresenterInter {
    /**
     * Set by init from getMvpView; the methods that use it assume init has already run.
     */
    private MainSecContract.MainSecViewInter view;
    /**
     * Created in the constructor; no method in this class calls it.
     */
    private MainSecContract.MainSecInteractorInter interactor;
    /**
     * The saved user id and name read in init. Together they select which switch list SPUtils
     * returns.
     */
    private String mUserId;
    private String mUserName;
    /**
     * Replaced on every item click, so changes to the stored switches take effect on the next tap.
     */
    private List<String> mSwitchList = new ArrayList<>();
    /**
     * The Activity passed to CarJumpLogic, and whose fragment manager shows the permission dialog.
     */
    private Activity mActivity;

    public MainSecPresenter(Activity mActivity) {
        Log.e("MainPresenter", "MainPresenter");
        interactor = new MainSecInteractorImpl();
        this.mActivity = mActivity;
    }

    @Override
    public void init(Intent intent) {
        view = getMvpView();
        // Both values fall back to "" when nothing is stored under "userId" or "userName".
        mUserId = (String) SPUtils.get(view.getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(view.getInstance(), "userName", "");
    }

    @Override
    public void onRefreshImpl(RefreshLayout refreshLayout) {
        super.onRefreshImpl(refreshLayout);

        // After the base class handles the refresh, the indicator is told to finish with a 2000 ms
        // delay.
        refreshLayout.finishRefresh(2000);
    }

    @Override
    public void onLoadImpl(RefreshLayout refreshLayout) {
        super.onLoadImpl(refreshLayout);
        // Load-more likewise finishes with a 2000 ms delay after the base class runs.
        refreshLayout.finishLoadMore(2000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mSwitchList = SPUtils.getSwitchListData(this.view.getInstance(), mUserId, mUserName);
        // Only positions 0 to 5 are handled; any other position does nothing.
        switch (position) {
            case 0:
                if (getInternet()) {
                    if (mSwitchList.contains("Domesticairtickets")) {
                        Intent intent = new Intent(this.view.getInstance(), VueRouteViewPlaneActivity.class);
                        // A new URLConfig instance is created to read planeRoutUrl, while position
                        // 3 reads flightDynamic statically.
                        intent.putExtra("startUrl", new URLConfig().planeRoutUrl);
                        intent.putExtra("enterTitle", "国内机票");
                        this.view.getInstance().startActivity(intent);
                        this.view.jumpAnim();
                    } else {
                        permissions_control("国内机票");
                    }

                } else {
                    this.view.showToast(this.view.getInstance().getString(R.string.net_fail));
                }
                break;
            case 1:
                if (getInternet()) {
                    if (mSwitchList.contains("Hotel")) {
                        Intent intent = new Intent(this.view.getInstance(), VueRouteViewHotelActivity.class);
                        intent.putExtra("startUrl", new URLConfig().hotelRoutUrl);
                        intent.putExtra("enterTitle", "酒店");
                        this.view.getInstance().startActivity(intent);
                        this.view.jumpAnim();
                    } else {
                        permissions_control("酒店");
                    }
                } else {
                    this.view.showToast(this.view.getInstance().getString(R.string.net_fail));
                }
                break;
            case 2:
                if (getInternet()) {
                    if (mSwitchList.contains("Train")) {
                        Intent intent = new Intent(this.view.getInstance(), VueRouteViewTrainActivity.class);
                        intent.putExtra("startUrl", new URLConfig().trainRoutUrl);
                        intent.putExtra("enterTitle", "火车票");
                        this.view.getInstance().startActivity(intent);
                        this.view.jumpAnim();
                    } else {
                        permissions_control("火车票");
                    }

                } else {
                    this.view.showToast(this.view.getInstance().getString(R.string.net_fail));
                }
                break;
            case 3:
                // Flight status opens with no network check and no switch check.
                Intent flightStatusIntent = new Intent(this.view.getInstance(), VueRouteViewActivity.class);
                flightStatusIntent.putExtra("startUrl", URLConfig.flightDynamic);
                flightStatusIntent.putExtra("enterTitle", "航班动态");
                this.view.getInstance().startActivity(flightStatusIntent);
                this.view.jumpAnim();
                break;
            case 4:
                //差旅专车
                if (getInternet()) {
                    // Vehicleuse gates the whole entry. Inside it, the mode passed to CarJumpLogic
                    // is 0 when both Onlinecar and Transfercar are present, 1 with only Onlinecar,
                    // 2 with only Transfercar, and 0 again when neither is present.
                    if (mSwitchList.contains("Vehicleuse")) {
                        if (mSwitchList.contains("Onlinecar") && mSwitchList.contains("Transfercar")) {
                            // App.mLatitude and App.mLongitude are passed with whatever values
                            // they hold at tap time.
                            CarJumpLogic.openCarPage(mActivity, this.view.getInstance(), 0, App.mLatitude, App.mLongitude);
                        } else {
                            if (mSwitchList.contains("Onlinecar")) {
                                CarJumpLogic.openCarPage(mActivity, this.view.getInstance(), 1, App.mLatitude, App.mLongitude);
                            } else if (mSwitchList.contains("Transfercar")) {
                                CarJumpLogic.openCarPage(mActivity, this.view.getInstance(), 2, App.mLatitude, App.mLongitude);
                            } else {
                                CarJumpLogic.openCarPage(mActivity, this.view.getInstance(), 0, App.mLatitude, App.mLongitude);
                            }
                        }
                    } else {
                        permissions_control("差旅专车");
                    }

                } else {
                    this.view.showToast(this.view.getInstance().getString(R.string.net_fail));
                }
                break;
            case 5:
                //机场服务
                if (mSwitchList.contains("Airportservices")) {
                    // A saved LoginModel must exist, since its user code and names are read
                    // without a null check.
                    LoginModel loginModel = (LoginModel) SPUtils.getModel(this.view.getInstance());
                    Intent airportIntent = new Intent(this.view.getInstance(), VueRouteViewActivity.class);
                    // The query joins last name and first name with no separator, so last name "A"
                    // and first name "B" send user_name=AB. lang is fixed to zh and appToIndex to
                    // 1.
                    String front_url = URLConfig.tgApiServer + "/tripAirport/airport_services/zh?user_code=" + loginModel.getUser_code() + "&user_name=" + loginModel.getLastname() + loginModel.getFirstname() + "&lang=zh&appToIndex=1";
                    airportIntent.putExtra("startUrl", front_url);
                    airportIntent.putExtra("enterTitle", "机场服务");
                    this.view.getInstance().startActivity(airportIntent);
                    this.view.jumpAnim();
                } else {
                    permissions_control("机场服务");
                }
                break;
        }
    }

    /**
     * Builds a PermissionsControlDialog from the view, "确定" and the service title; submitting only
     * dismisses it. It reads view, so init must have run first.
     */
    public void permissions_control(String title) {
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(view.getInstance(),
                "确定", title);
        permissionsControlDialog
                .setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
                    @Override
                    public void onSubmit(String result) {
                        permissionsControlDialog.dismiss();
                    }
                });
        // Shown through the Activity's framework FragmentManager with a null tag.
        permissionsControlDialog.show(mActivity.getFragmentManager(), null);
    }

    /**
     * Passes the cancel action to the view, which dismisses its button dialog.
     */
    @Override
    public void Cancle() {
        view.dismissButtonDialog();
    }

    /**
     * Always returns false.
     */
    @Override
    public boolean setLock() {
        return false;
    }
}
