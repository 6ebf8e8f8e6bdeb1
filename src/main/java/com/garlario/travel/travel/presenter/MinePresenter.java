/*
 * Drives the "mine" screen of the travel app. init reads the signed-in user's id, name, code,
 * account and gesture settings from SPUtils storage once. OnClick then maps each clicked view id
 * to a screen, mostly VueRouteViewActivity given a URLConfig address and a title under the
 * "enterTilte" extra. Before each click is handled, the feature switch list is reloaded for the
 * stored user, and entries gated on a switch fall back to a one-button permissions dialog. init
 * must run before OnClick, because both the view reference and the user fields come from it.
 */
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
 * Presenter bound to the mine view through BasePresenter; the user fields are cached once in init,
 * while the switch list is refreshed on each click.
 */
public class MinePresenter extends BasePresenter<TravelContract.MineViewInter> implements TravelContract.MinePresenterInter{
    private TravelContract.MineInteractorInter interactorInter;
    private TravelContract.MineViewInter viewInter;
    /**
     * These stay empty strings when nothing is stored, because each read in init uses "" as its
     * default; mUserCode is appended as is to the order-check URL.
     */
    private String mUserId, mUserName,mUserCode;
    /**
     * Names of enabled features; OnClick replaces it before each dispatch, so its contains checks
     * see the latest stored switches.
     */
    private List<String> mSwitchList = new ArrayList<>();
    private String mAccountName;
    /**
     * Gesture records stored for mAccountName, loaded once in init and passed to
     * LoginUtils.isOpenGesture when the personal info page opens.
     */
    private List<GestureModel> mGestureModelList;
    private Activity mActivity;

    /**
     * The activity is kept for its fragment manager, which shows the permissions dialog, and is
     * handed to the update check on the version entry.
     */
    public MinePresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // OnClick and permissions_control reach the context only through viewInter.getInstance(),
        // so they need init to have run first.
        viewInter = getMvpView();

        mUserId = (String) SPUtils.get(viewInter.getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(viewInter.getInstance(), "userName", "");
        mUserCode = (String) SPUtils.get(viewInter.getInstance(), "user_code", "");
        mAccountName = (String) SPUtils.get(viewInter.getInstance(), "account", "");
        // Gesture data is keyed by the account name read on the line above, so the order of these
        // two reads matters.
        mGestureModelList = SPUtils.getGestureDataList(viewInter.getInstance(),mAccountName);

    }

    //判断开通权限
    public void permissions_control(String content) {
        // Built with the confirm label and the blocked entry's title as content; e.g. a click on
        // the reimbursement entry without the "Myreimbursement" switch passes "我的报销".
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(viewInter.getInstance(), "确定", content);
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void onSubmit(String result) {
                // The submit listener only closes the dialog; confirming triggers nothing else.
                permissionsControlDialog.dismiss();
            }
        });
        // Uses the fragment manager of the activity given to the constructor, with no tag.
        permissionsControlDialog.show(mActivity.getFragmentManager(),null);
    }

    @Override
    public void OnClick(int resId) {
        // Reloaded on every click for mUserId and mUserName, so a switch changed in storage takes
        // effect on the next click without running init again.
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(),mUserId,mUserName);
        switch (resId){
            case R.id.rel_chailv_foot:
                Intent footprintIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                footprintIntent.putExtra("enterTilte","差旅足迹");
                footprintIntent.putExtra("startUrl", URLConfig.chailvFootByH5);
                viewInter.getInstance().startActivity(footprintIntent);
                viewInter.jumpAnim();

                break;
            case R.id.rel_mine_reimbursement: //我的报销
                // Gated entry: it opens only when "Myreimbursement" is in the switch list,
                // otherwise the permissions dialog names the entry. "Myorder" and "Myapplication"
                // gate the order and application entries the same way.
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
                    // Orders open the native OrderActivity instead of the web route screen, still
                    // given a start URL and title as extras.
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
                Intent recordIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                recordIntent.putExtra("startUrl",URLConfig.RecordUrl);
                recordIntent.putExtra("enterTilte","我的记一笔");
                viewInter.getInstance().startActivity(recordIntent);
                viewInter.jumpAnim();

                break;

            case R.id.rel_check_work:

                // Attendance opens through CheckWorkMainActivity's own static launcher instead of
                // an intent built here.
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

                Intent helpIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                helpIntent.putExtra("startUrl",URLConfig.HelpInfoUrl);
                helpIntent.putExtra("enterTilte","帮助咨询");
                viewInter.getInstance().startActivity(helpIntent);
                viewInter.jumpAnim();

                break;

            case R.id.rel_data://差旅数据
                Intent travelDataIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                travelDataIntent.putExtra("startUrl",URLConfig.TravelData);
                travelDataIntent.putExtra("enterTilte","差旅数据");
                viewInter.getInstance().startActivity(travelDataIntent);
                viewInter.jumpAnim();

                break;

            case R.id.rel_personal_info://个人信息


                Intent personalInfoIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                Boolean is_open = false ;
                // is_open is concatenated into the query string below, so the page receives it in
                // its string form.
                is_open = LoginUtils.isOpenGesture(mAccountName,mGestureModelList);// 获取是否打开的手势
                // These casts unbox what SPUtils.get returns, with the defaults false and 0 when
                // nothing is stored.
                boolean isThirdLogin = (boolean) SPUtils.get(viewInter.getInstance(),"isThirdLogin",false);
                int loginType = (int) SPUtils.get(viewInter.getInstance(),"loginType",0);

                Log.e("tagIsShow","个人信息--is_open:"+is_open);


                // gestureFlag is set to true for every personal info launch, whatever the login
                // type.
                personalInfoIntent.putExtra("gestureFlag",true);
                // Only loginType 0 without a third-party login adds showGesture=1. For example,
                // loginType 0, isThirdLogin false and is_open true give PersonalInfo +
                // "?gestureOpen=true&isApp=true&showGesture=1", while loginType 1 gives the same
                // URL without the last parameter.
                if(loginType == 0){

                    if (!isThirdLogin){
                        personalInfoIntent.putExtra("startUrl",URLConfig.PersonalInfo+ "?gestureOpen="+is_open+"&isApp=true"+"&showGesture=1");
                    }else{
                        personalInfoIntent.putExtra("startUrl",URLConfig.PersonalInfo+ "?gestureOpen="+is_open+"&isApp=true");
                    }

                }else{

                    personalInfoIntent.putExtra("startUrl",URLConfig.PersonalInfo+ "?gestureOpen="+is_open+"&isApp=true" );
                }



                personalInfoIntent.putExtra("enterTilte","个人信息");
                viewInter.getInstance().startActivity(personalInfoIntent);
                viewInter.jumpAnim();

                break;

            case R.id.rel_settings: //设置
                Intent settingsIntent = new Intent(viewInter.getInstance(), NewSettingsActivity.class);
                settingsIntent.putExtra("enterTilte","系统设置");
                viewInter.getInstance().startActivity(settingsIntent);

                break;


            case R.id.rel_chuchai_signed:



                if(!SPUtils.get(viewInter.getInstance(),"travelId","").equals("")){


                    Intent signInIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    // The URL is BusinessUrl with the stored travelId appended, read again from
                    // SPUtils at launch time.
                    signInIntent.putExtra("startUrl", URLConfig.BusinessUrl+SPUtils.get(viewInter.getInstance(),"travelId",""));
                    signInIntent.putExtra("enterTilte","出差签到");
                    viewInter.getInstance().startActivity(signInIntent);
                    viewInter.jumpAnim();

                }else{

                    Intent signInIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                    signInIntent.putExtra("startUrl",URLConfig.BusinessUrl+SPUtils.get(viewInter.getInstance(),"travelId",""));
                    signInIntent.putExtra("enterTilte","出差签到");
                    viewInter.getInstance().startActivity(signInIntent);
                    viewInter.jumpAnim();

                }

                break;

            case R.id.rel_version:

                try {
                    // The installed versionName comes from the package manager and is passed to
                    // the update check together with mActivity.
                    PackageManager pm =viewInter.getInstance().getPackageManager();
                    PackageInfo pi =pm.getPackageInfo(viewInter.getInstance().getPackageName(), 0);
                    String nativeVersion = pi.versionName;
                    //判断是否要进行更新
                    GetAppUpdateUtil.getAppUpdateNetData(viewInter.getInstance(),nativeVersion,mActivity);

                    // The version info screen opens right after the update check call returns,
                    // whatever that check finds.
                    Intent versionIntent = new Intent(viewInter.getInstance(),HMUpdateTipActivity.class);
                    versionIntent.putExtra("enterTilte","版本信息");
                    viewInter.getInstance().startActivity(versionIntent);
                    viewInter.jumpAnim();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case R.id.rel_mine_apply: //我的申请


                if (mSwitchList.contains("Myapplication")){

                    Intent applyIntent ;

                    applyIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);

                    String h5_domain_url = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Domain", "");
                    String h5_version = (String) SPUtils.get(viewInter.getInstance(), "travelBusinessH5Version", "");


                    // The dynamic URL is used only when both stored values are non-empty. With
                    // domain D, route dymicApprovaRoutUrl R and version V it becomes D + R +
                    // "&version=" + V; if either value is empty, the fixed MyApplyUrl is used
                    // instead.
                    if (( !(TextUtils.isEmpty(h5_domain_url))) && ( !(TextUtils.isEmpty(h5_version)) )){


                        Log.e("tagh5domain","我的申请 动态域名:"+h5_domain_url+new URLConfig().dymicApprovaRoutUrl+"&version="+h5_version);

                        applyIntent.putExtra("startUrl",h5_domain_url+new URLConfig().dymicApprovaRoutUrl+"&version="+h5_version);


                    }else{

                        Log.e("tagh5domain","我的申请:"+URLConfig.MyApplyUrl);

                        applyIntent.putExtra("startUrl",URLConfig.MyApplyUrl);
                    }



                    applyIntent.putExtra("enterTilte","我的申请");
                    viewInter.getInstance().startActivity(applyIntent);
                    viewInter.jumpAnim();

                }else{

                    permissions_control("我的申请");
                }

                break;

            case R.id.rel_jifenId: //我的积分



                Intent jifenIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                jifenIntent.putExtra("enterTilte","我的积分");
                jifenIntent.putExtra("startUrl",URLConfig.myJifenUrl);
                viewInter.getInstance().startActivity(jifenIntent);

                break;



            case R.id.layout_coupon: //优惠券
                Intent couponIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                couponIntent.putExtra("startUrl",URLConfig.MyCoupon);
                couponIntent.putExtra("enterTilte","我的优惠券");
                viewInter.getInstance().startActivity(couponIntent);
                viewInter.jumpAnim();

                break;

            case R.id.layout_receipt: //报销凭证
                Intent receiptIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                receiptIntent.putExtra("enterTilte","报销凭证");
                receiptIntent.putExtra("startUrl",URLConfig.MyInvoice);
                viewInter.getInstance().startActivity(receiptIntent);
                break;

            case R.id.layout_unionpay:
                Intent unionPayIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                unionPayIntent.putExtra("startUrl",URLConfig.unionPay);
                unionPayIntent.putExtra("enterTilte","银联签购单");
                viewInter.getInstance().startActivity(unionPayIntent);
                viewInter.jumpAnim();
                break;


            case R.id.image_message: //消息收件箱
                Intent inboxIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                inboxIntent.putExtra("startUrl",new URLConfig().messageCenterRouteUrl);
                inboxIntent.putExtra("enterTilte","收件箱");
                viewInter.getInstance().startActivity(inboxIntent);
                viewInter.jumpAnim();

                break;

            case R.id.layout_use_address:
                Intent welfareIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                welfareIntent.putExtra("startUrl", URLConfig.WelfareUrl);
                viewInter.getInstance().startActivity(welfareIntent);
                viewInter.jumpAnim();
                break;


            case R.id.layout_myinvoice:
                Intent invoiceRequestIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                invoiceRequestIntent.putExtra("startUrl",URLConfig.MyinvoiceRequest);
                invoiceRequestIntent.putExtra("enterTilte","报销凭证");
                viewInter.getInstance().startActivity(invoiceRequestIntent);
                viewInter.jumpAnim();
                break;

            case R.id.layout_new_loan:
                Intent newLoanIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                newLoanIntent.putExtra("startUrl",URLConfig.newLoanUrl);
                newLoanIntent.putExtra("enterTilte","借差旅费");
                newLoanIntent.putExtra("page","借差旅费");
                // The page extra repeats the title, and isAdFlag is set only on this entry.
                newLoanIntent.putExtra("isAdFlag",true);
                viewInter.getInstance().startActivity(newLoanIntent);
                break;

            case R.id.rel_order_check: //订单核对
                Intent orderCheckIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                // mUserCode is the value read in init, or empty if none was stored, and is
                // appended directly to the order-check URL.
                orderCheckIntent.putExtra("startUrl",URLConfig.HTTP_ORDER_CHECK_URL+mUserCode);
                orderCheckIntent.putExtra("enterTilte","订单核对");
                viewInter.getInstance().startActivity(orderCheckIntent);
                viewInter.jumpAnim();
                break;

            case R.id.rl_layout_main_anim_new_menu_meeting:
                Intent meetingInboxIntent = new Intent(viewInter.getInstance(),VueRouteViewActivity.class);
                // Opens the same inbox route and title as the message icon case.
                meetingInboxIntent.putExtra("startUrl",new URLConfig().messageCenterRouteUrl);
                meetingInboxIntent.putExtra("enterTilte","收件箱");
                viewInter.getInstance().startActivity(meetingInboxIntent);
                viewInter.jumpAnim();
                break;
        }

    }

    @Override
    public boolean setLock() {
        return true;
    }

    @Override
    public void onClick(View view) {

    }
}
