/*
 * Presenter for the control screen that turns taps on menu items into navigation. OnClick maps
 * each view id to a target screen, usually VueRouteViewActivity loaded with a URL from URLConfig
 * and a title, or ShareActivity for the two share items. Four items are gated by feature keys in
 * the user's stored switch list and show a permission dialog instead when the key is missing. init
 * must run before OnClick, because it caches the MVP view and the user id and name used for the
 * switch-list lookup.
 */
package com.garlario.travel.travel.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garlario.travel.R;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.OnButtonDialog;
import com.garlario.travel.common.view.PermissionsControlDialog;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.share.view.ShareActivity;
import com.garlario.travel.travel.contract.TravelContract;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ControlPresenter extends BasePresenter<TravelContract.ControlViewInter> implements TravelContract.ControlPresenterInter {
    private TravelContract.ControlPresenterInter interactorInter;
    private TravelContract.ControlViewInter viewInter;
    /**
     * Used only to reach the fragment manager when the permission dialog is shown, so it must be
     * non-null for a gated tap whose key is missing.
     */
    private Activity mActivity;
    private String mUserId;
    private String mUserName;
    /**
     * Starts empty and is replaced from SPUtils on every OnClick, so a change to the stored
     * switches takes effect on the next tap.
     */
    private List<String> mSwitchList = new ArrayList<>();

    /**
     * Only the Activity is kept here; the view and user values stay unset until init runs.
     */
    public ControlPresenter(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void init(Intent intent) {
        super.init(intent);
        // Cached once here; OnClick and permissions_control use it without a null check, so
        // calling either before init throws NullPointerException.
        viewInter = getMvpView();
        // Both values default to empty strings when absent and serve only as keys for the
        // switch-list lookup in OnClick.
        mUserId = (String) SPUtils.get(viewInter.getInstance(),"userId","");
        mUserName = (String) SPUtils.get(viewInter.getInstance(),"userName","");
    }


    @Override
    public boolean setLock() {
        return true;
    }

    @Override
    public void OnClick(int resId) {
        // Reloaded on every tap, whichever item was pressed, even though only four cases consult
        // it.
        mSwitchList = SPUtils.getSwitchListData(viewInter.getInstance(),mUserId,mUserName);
        // Each VueRouteViewActivity target reads the startUrl and enterTilte extras. jumpAnim runs
        // after startActivity in every case that opens a screen except rel_out_apply,
        // rel_out_approval and rel_receipt.
        switch (resId) {
            case R.id.rel_wipe://我的报销
                // Gated: the key must be in the switch list, otherwise the permission dialog names
                // the feature and nothing opens. The next three cases follow the same pattern with
                // their own keys.
                if (mSwitchList.contains("Myreimbursement")) {
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", URLConfig.MyAccountUrl);
                    intent.putExtra("enterTilte", "我的报销");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control("我的报销");
                }
                break;
            case R.id.rel_approval://我的申请
                if (mSwitchList.contains("Myapplication")) {
                    // Both values are read fresh from stored preferences on each tap, defaulting
                    // to empty strings.
                    String domain = (String) SPUtils.get(viewInter.getInstance(),"travelBusinessH5Domain","");
                    String version = (String) SPUtils.get(viewInter.getInstance(),"travelBusinessH5Version","");
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);

                    // A stored domain and version, both non-empty, override the fixed URL: domain
                    // D, route /r?a=1 and version 7 give D/r?a=1&version=7. If either is empty,
                    // the static URLConfig.MyApplyUrl is used instead.
                    if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(version)) {
                        String url = new URLConfig().dymicApprovaRoutUrl;

                        Log.e("tagh5domain", "我的申请 动态域名:" + domain + url+"&version="+version);
                        intent.putExtra("startUrl", domain + url+"&version="+version);
                    } else {
                        Log.e("tagh5domain", "我的申请:" + URLConfig.MyApplyUrl);
                        intent.putExtra("startUrl", URLConfig.MyApplyUrl);
                    }
                    intent.putExtra("enterTilte", "我的申请");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control("我的申请");
                }
                break;
            case R.id.rel_approval_check://我来审批
                if (mSwitchList.contains("Letmeexamineandapproveit")) {
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("enterTilte", "我来审批");
                    intent.putExtra("startUrl", new URLConfig().approvaRoutUrl);
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control("我来审批");
                }
                break;

            // Keys are matched as exact, case-sensitive strings, since List.contains compares with
            // equals.
            case R.id.rel_map://差旅在途
                if (mSwitchList.contains("Travelontheroad")) {
                    Intent intent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                    intent.putExtra("startUrl", new URLConfig().manager_map);
                    intent.putExtra("enterTilte", "差旅在途");
                    viewInter.getInstance().startActivity(intent);
                    viewInter.jumpAnim();
                } else {
                    permissions_control("差旅在途");
                }
                break;
            // This case and the following ones open their screens without consulting the switch
            // list.
            case R.id.rel_staff:
                Intent staffintent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                staffintent.putExtra("startUrl", new URLConfig().employeeSearch);
                staffintent.putExtra("enterTilte", "员工管理");
                viewInter.getInstance().startActivity(staffintent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_position:
                Intent positionintent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                positionintent.putExtra("startUrl", new URLConfig().positionUrl);
                positionintent.putExtra("enterTilte", "职务管理");
                viewInter.getInstance().startActivity(positionintent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_depart:
                Intent departIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                departIntent.putExtra("startUrl", new URLConfig().departDataUrl);
                departIntent.putExtra("enterTilte", "部门管理");
                viewInter.getInstance().startActivity(departIntent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_standard:
                Intent travelStandardintent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                travelStandardintent.putExtra("startUrl", new URLConfig().travelStandard);
                travelStandardintent.putExtra("enterTilte", "差旅标准");
                viewInter.getInstance().startActivity(travelStandardintent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_check_work_manager:
                Intent checkWorkIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                checkWorkIntent.putExtra("startUrl", URLConfig.HTTP_CHECKWORK_MANAGER_TEST);
                checkWorkIntent.putExtra("enterTilte", "考勤管理");
                viewInter.getInstance().startActivity(checkWorkIntent);
                viewInter.jumpAnim();



                break;
            case R.id.rel_out_apply:
                // 超标申请
                Intent applyintent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                applyintent.putExtra("enterTilte", "超标申请");
                applyintent.putExtra("startUrl", new URLConfig().outApplyByH5);
                viewInter.getInstance().startActivity(applyintent);
                break;
            case R.id.rel_out_approval:
                // 超标审批
                Intent approvalIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                approvalIntent.putExtra("startUrl", new URLConfig().outApprovalByH5);
                approvalIntent.putExtra("enterTilte", "超标审批");
                viewInter.getInstance().startActivity(approvalIntent);
                break;
            // The two share entries differ only in the domain_name and boolean flag extras that
            // ShareActivity receives.
            case R.id.share:
                Intent shareintent = new Intent(viewInter.getInstance(), ShareActivity.class);
                shareintent.putExtra("domain_name", "NewManage");
                shareintent.putExtra("flag", true);
                viewInter.getInstance().startActivity(shareintent);
                viewInter.jumpAnim();
                break;
            case R.id.rel_share:
                Intent shareintent_mine = new Intent(viewInter.getInstance(), ShareActivity.class);
                shareintent_mine.putExtra("domain_name", "NewMine");
                shareintent_mine.putExtra("flag", false);
                viewInter.getInstance().startActivity(shareintent_mine);
                viewInter.jumpAnim();
                break;

            case R.id.rel_receipt://发票
                Intent invoiceIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                invoiceIntent.putExtra("enterTilte", "报销凭证");
                invoiceIntent.putExtra("startUrl", URLConfig.MyInvoice);
                viewInter.getInstance().startActivity(invoiceIntent);
                break;
                case R.id.rel_chuchai_signed:
                    // Both branches open BusinessUrl followed by the stored travelId, so with no
                    // travelId stored the URL is BusinessUrl alone.
                    if(!SPUtils.get(viewInter.getInstance(),"travelId","").equals("")){
                        Intent signInIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        String signInUrl = URLConfig.BusinessUrl+SPUtils.get(viewInter.getInstance(),"travelId","");
                        signInIntent.putExtra("startUrl", signInUrl);
                        signInIntent.putExtra("enterTilte", "出差签到");
                        viewInter.getInstance().startActivity(signInIntent);
                        viewInter.jumpAnim();
                    }else {
                        Intent signInIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                        String signInUrl = URLConfig.BusinessUrl+SPUtils.get(viewInter.getInstance(),"travelId","");
                        signInIntent.putExtra("startUrl", signInUrl);
                        signInIntent.putExtra("enterTilte", "出差签到");
                        viewInter.getInstance().startActivity(signInIntent);
                        viewInter.jumpAnim();
                    }
                    break;
            case R.id.image_message:
                Intent messageIntent = new Intent(viewInter.getInstance(), VueRouteViewActivity.class);
                messageIntent.putExtra("startUrl", new URLConfig().messageCenterRouteUrl);
                messageIntent.putExtra("enterTilte", "收件箱");
                viewInter.getInstance().startActivity(messageIntent);
                viewInter.jumpAnim();
                break;
            // Ids not listed here do nothing, though the switch list has still been reloaded.
            default:
                break;
        }
    }




    /**
     * Shows a one-button dialog naming the feature in title. The button only dismisses the dialog,
     * so the user stays on the current screen.
     */
    public void permissions_control(String title){
        final PermissionsControlDialog permissionsControlDialog = new PermissionsControlDialog(viewInter.getInstance(), "确定",title);
        permissionsControlDialog.setOneSubmitListener(new OnButtonDialog.OneSubmitListener() {
            @Override
            public void onSubmit(String remark) {
                permissionsControlDialog.dismiss();

            }
        });
        // Shown through the constructor's Activity rather than the view, with a null fragment tag.
        permissionsControlDialog.show(mActivity.getFragmentManager(),null);

    }
}
