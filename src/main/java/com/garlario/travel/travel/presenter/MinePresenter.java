package com.garlario.travel.travel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.OnButtonDialog;
import com.garlario.travel.common.view.PermissionsControlDialog;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.model.GestureModel;
import com.garlario.travel.login.utils.LoginUtils;
import com.garlario.travel.signcard.view.CheckWorkMainActivity;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.travel.view.NewSettingsActivity;
import com.garlario.travel.travel.view.OrderActivity;
import com.garlario.travel.vue.view.VueRouteViewActivity;
import com.garlario.travel.web.GetAppUpdateUtil;
import com.garlario.travel.web.HMUpdateTipActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter for the "mine" page. OnClick maps a clicked view id to a screen, mostly
 * VueRouteViewActivity with the page URL in "startUrl" and the title in "enterTilte", a key
 * spelled as the receiving screen reads it.
 */
public class MinePresenter extends BasePresenter<TravelContract.MineViewInter> implements TravelContract.MinePresenterInter{
    private TravelContract.MineInteractorInter interactorInter;
    private TravelContract.MineViewInter viewInter;
    private String mUserId, mUserName,mUserCode;
    private List<String> mSwitchList = new ArrayList<>();
    private String mAccountName;
    private List<GestureModel> mGestureModelList;
    private Activity mActivity;

    /**
     * The activity is kept for showing dialogs and for the update check; everything else goes
     * through viewInter.
     */
    public MinePresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        viewInter = getMvpView();

        // Login data comes from SPUtils with "" as the default, so these fields hold empty
        // strings, not null, when nothing is stored.
        mUserId = (String) SPUtils.get(viewInter.getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(viewInter.getInstance(), "userName", "");
        mUserCode = (String) SPUtils.get(viewInter.getInstance(), "user_code", "");
        mAccountName = (String) SPUtils.get(viewInter.getInstance(), "account", "");
        // The gesture list is keyed by account name and read only here, so a gesture change made
        // later is not seen until init runs again.
        mGestureModelList = SPUtils.getGestureDataList(viewInter.getInstance(),mAccountName);

    }

    //判断开通权限
    public void permissions_control(String content) {
        // The content string names the feature that is missing from the switch list. The dialog
        // has a single confirm button.
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(viewInter.getInstance(), "确定", content);
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void setSubmitListener(String statu) {
                // Confirming only closes the dialog; no other action follows.
                permissionsControlDialog.dismiss();
            }
        });
        // The dialog is shown through mActivity's platform fragment manager, so the activity
        // passed to the constructor must still be attached.
        permissionsControlDialog.show(mActivity.getFragmentManager(),null);
    }

    @Override
    public void OnClick(int resId) {
        // The feature switch list is reread on every click, so a changed permission applies at
        // once. Only "Myreimbursement", "Myorder" and "Myapplication" gate an entry here; the
        // other entries open unconditionally.
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(),mUserId,mUserName);
        switch (resId){
            case R.id.rel_chailv_foot:
                Intent intent1 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent1.putExtra("enterTilte","差旅足迹");
                intent1.putExtra("startUrl", URLConfig.chailvFootByH5);
                viewInter.getInstance().startActivity(intent1);
                viewInter.jumpAnim();

                break;
            case R.id.rel_mine_reimbursement: //我的报销
                if (mSwitchList.contains("Myreimbursement")){
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl",URLConfig.MyAccountUrl);
                    intent.putExtra("enterTilte","我的报销");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                }else {
                    permissions_control("我的报销");
                }

                break;
            case R.id.rel_order: //我的订单
                if (mSwitchList.contains("Myorder")){
                    // This entry opens the native OrderActivity, not the web view, but it still
                    // passes "startUrl" and a title.
                    Intent intent = new Intent(viewInter.getInstance(), OrderActivity.class);
                    intent.putExtra("startUrl",URLConfig.MyOrderUrl);
                    intent.putExtra("enterTilte","我的订单");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control("我的订单");
                }

                break;

            case R.id.rel_record: //我的记一笔
                Intent intent2 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent2.putExtra("startUrl",URLConfig.RecordUrl);
                intent2.putExtra("enterTilte","我的记一笔");
                viewInter.getInstance().startActivity(intent2);
                viewInter.jumpAnim();

                break;

            case R.id.rel_check_work:

                CheckWorkMainActivity.openCheckWorkMainActivity(viewInter.getInstance());

                break;

            case R.id.rel_check_work_manager: //考勤管理



                Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent.putExtra("startUrl", URLConfig.HTTP_CHECKWORK_MANAGER_TEST);
                intent.putExtra("enterTilte", "考勤管理");
                viewInter.getInstance().startActivity(intent);
                viewInter.jumpAnim();



                break;

            case R.id.rel_ask: //帮助咨询

                Intent intent3 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent3.putExtra("startUrl",URLConfig.HelpInfoUrl);
                intent3.putExtra("enterTilte","帮助咨询");
                viewInter.getInstance().startActivity(intent3);
                viewInter.jumpAnim();

                break;

            case R.id.rel_data://差旅数据
                Intent intent4 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                intent4.putExtra("startUrl",URLConfig.TravelData);
                intent4.putExtra("enterTilte","差旅数据");
                viewInter.getInstance().startActivity(intent4);
                viewInter.jumpAnim();

                break;

            case R.id.rel_personal_info://个人信息


                Intent intent5_1 = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                // The URL sends the gesture state as "gestureOpen". "showGesture=1" is added only
                // for loginType 0 without third-party login, e.g.
                // "...?gestureOpen=true&isApp=true&showGesture=1"; every other case ends at
                // "&isApp=true".
                Boolean is_open = false ;
                is_open = LoginUtils.isOpenGesture(mAccountName,mGestureModelList);// 获取是否打开的手势
                // These casts assume "isThirdLogin" was stored as a boolean and "loginType" as an
                // int; a value of another type makes the cast throw.
                boolean isThirdLogin = (boolean) SPUtils.get(viewInter.getInstance(),"isThirdLogin",false);
                int loginType = (int) SPUtils.get(viewInter.getInstance(),"loginType",0);

                Log.e("tagIsShow","个人信息--is_open:"+is_open);


                // gestureFlag is set to true on every path, whatever the login type.
                intent5_1.putExtra("gestureFlag",true);
                if(loginType == 0){

                    if (!isThirdLogin){
                        intent5_1.putExtra("startUrl",URLConfig.PersonalInfo+ "?gestureOpen="+is_open+"&isApp=true"+"&showGesture=1");
                    }else{
                        intent5_1.putExtra("startUrl",URLConfig.PersonalInfo+ "?gestureOpen="+is_open+"&isApp=true");
                    }

                }else{

                    intent5_1.putExtra("startUrl",URLConfig.PersonalInfo+ "?gestureOpen="+is_open+"&isApp=true" );
                }



                intent5_1.putExtra("enterTilte","个人信息");
                viewInter.getInstance().startActivity(intent5_1);
                viewInter.jumpAnim();

                break;

            case R.id.rel_settings: //设置
                Intent intent6 = new Intent(viewInter.getInstance(), NewSettingsActivity.class);
                intent6.putExtra("enterTilte","系统设置");
                viewInter.getInstance().startActivity(intent6);

                break;


            case R.id.rel_chuchai_signed:



                // The stored travelId is appended to BusinessUrl as it is; with no stored id the
                // bare BusinessUrl is opened.
                if(!SPUtils.get(viewInter.getInstance(),"travelId","").equals("")){


                    Intent intent8 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    intent8.putExtra("startUrl", URLConfig.BusinessUrl+SPUtils.get(viewInter.getInstance(),"travelId",""));
                    intent8.putExtra("enterTilte","出差签到");
                    viewInter.getInstance().startActivity(intent8);
                    viewInter.jumpAnim();

                }else{

                    Intent intent7 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    intent7.putExtra("startUrl",URLConfig.BusinessUrl+SPUtils.get(viewInter.getInstance(),"travelId",""));
                    intent7.putExtra("enterTilte","出差签到");
                    viewInter.getInstance().startActivity(intent7);
                    viewInter.jumpAnim();

                }

                break;

            case R.id.rel_version:

                // getPackageInfo can throw NameNotFoundException. Because the tip screen is
                // started inside the same try, any exception here means HMUpdateTipActivity is not
                // opened; the error is only printed.
                try {
                    PackageManager pm =viewInter.getInstance().getPackageManager();
                    PackageInfo pi =pm.getPackageInfo(viewInter.getInstance().getPackageName(), 0);
                    String nativeVersion = pi.versionName;
                    //判断是否要进行更新
                    GetAppUpdateUtil.getAppUpdateNetData(viewInter.getInstance(),nativeVersion,mActivity);

                    Intent intent8_1 = new Intent(viewInter.getInstance(),HMUpdateTipActivity.class);
                    intent8_1.putExtra("enterTilte","版本信息");
                    viewInter.getInstance().startActivity(intent8_1);
                    viewInter.jumpAnim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rel_mine_apply: //我的申请


                if (mSwitchList.contains("Myapplication")){

                    Intent intent9_1 ;

                    intent9_1 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);

                    // The dynamic H5 domain is used only when both domain and version are
                    // non-empty. For example, with domain D, route R and version "2", the URL is D
                    // + R + "&version=2". Otherwise the fixed MyApplyUrl is used.
                    String h5_domain_url = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Domain", "");
                    String h5_version = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Version", "");


                    if (( !(TextUtils.isEmpty(h5_domain_url))) && ( !(TextUtils.isEmpty(h5_version)) )){


                        // dymicApprovaRoutUrl is read through a new URLConfig instance, unlike the
                        // static URLs used elsewhere in this switch.
                        Log.e("tagh5domain","我的申请 动态域名:"+h5_domain_url+new URLConfig().dymicApprovaRoutUrl+"&version="+h5_version);

                        intent9_1.putExtra("startUrl",h5_domain_url+new URLConfig().dymicApprovaRoutUrl+"&version="+h5_version);


                    }else{

                        Log.e("tagh5domain","我的申请:"+new URLConfig().MyApplyUrl);

                        intent9_1.putExtra("startUrl",URLConfig.MyApplyUrl);
                    }



                    intent9_1.putExtra("enterTilte","我的申请");
                    viewInter.getInstance().startActivity(intent9_1);
                    viewInter.jumpAnim();

                }else{

                    permissions_control("我的申请");
                }

                break;

            case R.id.rel_jifenId: //我的积分



                Intent intent15 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent15.putExtra("enterTilte","我的积分");
                intent15.putExtra("startUrl",URLConfig.myJifenUrl);
                viewInter.getInstance().startActivity(intent15);

                break;



            case R.id.layout_coupon: //优惠券
                Intent intent12 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent12.putExtra("startUrl",URLConfig.MyCoupon);
                intent12.putExtra("enterTilte","我的优惠券");
                viewInter.getInstance().startActivity(intent12);
                viewInter.jumpAnim();

                break;

            case R.id.layout_receipt: //报销凭证
                Intent intent13 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent13.putExtra("enterTilte","报销凭证");
                intent13.putExtra("startUrl",URLConfig.MyInvoice);
                viewInter.getInstance().startActivity(intent13);
                break;

            case R.id.layout_unionpay:
                Intent intent14 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent14.putExtra("startUrl",URLConfig.unionPay);
                intent14.putExtra("enterTilte","银联签购单");
                viewInter.getInstance().startActivity(intent14);
                viewInter.jumpAnim();
                break;


            case R.id.image_message: //消息收件箱
                Intent intent16 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                // messageCenterRouteUrl is an instance member, so a fresh URLConfig is created to
                // read it. The meeting menu entry below opens the same inbox page.
                intent16.putExtra("startUrl",new URLConfig().messageCenterRouteUrl);
                intent16.putExtra("enterTilte","收件箱");
                viewInter.getInstance().startActivity(intent16);
                viewInter.jumpAnim();

                break;

            case R.id.layout_use_address:
                Intent intent17 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent17.putExtra("startUrl", URLConfig.WelfareUrl);
                viewInter.getInstance().startActivity(intent17);
                viewInter.jumpAnim();
                break;


            case R.id.layout_myinvoice:
                Intent intent18 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent18.putExtra("startUrl",URLConfig.MyinvoiceRequest);
                intent18.putExtra("enterTilte","报销凭证");
                viewInter.getInstance().startActivity(intent18);
                viewInter.jumpAnim();
                break;

            case R.id.layout_new_loan:
                Intent intent19 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent19.putExtra("startUrl",URLConfig.newLoanUrl);
                intent19.putExtra("enterTilte","借差旅费");
                // Only this entry passes the "page" and "isAdFlag" extras.
                intent19.putExtra("page","借差旅费");
                intent19.putExtra("isAdFlag",true);
                viewInter.getInstance().startActivity(intent19);
                break;

            case R.id.rel_order_check: //订单核对
                Intent intent20 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent20.putExtra("startUrl",URLConfig.HTTP_ORDER_CHECK_URL+mUserCode);
                intent20.putExtra("enterTilte","订单核对");
                viewInter.getInstance().startActivity(intent20);
                viewInter.jumpAnim();
                break;

            case R.id.rl_layout_main_anim_new_menu_meeting:
                Intent intent21 = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                intent21.putExtra("startUrl",new URLConfig().messageCenterRouteUrl);
                intent21.putExtra("enterTilte","收件箱");
                viewInter.getInstance().startActivity(intent21);
                viewInter.jumpAnim();
                break;
        }

    }

    @Override
    public boolean setLock() {
        return true;
    }

    /**
     * Clicks reach this presenter through OnClick(int) as view ids; this View overload does
     * nothing.
     */
    @Override
    public void onClick(View view) {

    }
}
