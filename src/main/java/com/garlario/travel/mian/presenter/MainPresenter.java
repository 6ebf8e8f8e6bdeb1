/*
 * Drives the main screen. It reads the stored user through SPUtils, sends the start-up requests
 * through a MainInteractorImpl with this presenter as listener, and turns each JSON reply into
 * view updates or stored preferences. Replies come back on the success and fail callbacks below,
 * most of which read their payload from the reply's "Result" object. The user fields and switch
 * list loaded in init are shared with the tap handlers, and mCouponIds carries the ids from the
 * coupon-info reply to the later claim tap. init must run first, because it sets view and every
 * other method uses it.
 */
package com.garlario.travel.mian.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlario.travel.R;
import com.garlario.travel.base.app.App;
import com.garlario.travel.base.presenter.BasePresenter;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.ImageCycleView;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.mian.MainTag;
import com.garlario.travel.mian.contract.BusinessContract;
import com.garlario.travel.mian.contract.MainContract;
import com.garlario.travel.mian.interactor.MainInteractorImpl;
import com.garlario.travel.mian.model.HMAdviceInfo;
import com.garlario.travel.mian.view.MainSecActivity;
import com.garlario.travel.speech.view.UnitRobotActivity;
import com.garlario.travel.travel.view.ControlActivity;
import com.garlario.travel.travel.view.MineActivity;
import com.garlario.travel.update.UpdateManager;
import com.garlario.travel.vue.ConfigTag;
import com.garlario.travel.vue.view.VueRouteViewActivity;
import com.garlario.travel.web.GetAppUpdateUtil;
import com.garlario.travel.welcome.model.ADBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the main screen. On init it runs the start requests for the stored user (version,
 * trip id, H5 domain, user info, click record, login points, banner, skin, unread mark, coupons);
 * grid positions are 0 booking, 1 travel control, 2 mine, 3 assistant.
 */
public class MainPresenter extends BasePresenter<MainContract.MainViewInter> implements
        MainContract.MainPresenterInter, BusinessContract.MainListener {
    /**
     * Set in init from getMvpView; it stays null until then.
     */
    private MainContract.MainViewInter view;
    /**
     * Every request goes through this interactor, and each passes this presenter as its callback
     * target.
     */
    private MainContract.MainInteractorInter interactor = new MainInteractorImpl();
    /**
     * Used only to give UpdateManager an Activity for its update prompt.
     */
    private Activity mActivity;
    private String mUserId, mUserName, mUserCode, mCompanyId;
    /**
     * Feature keys the user has switched on, such as "Myapplication" or "Train". handleLogic and
     * isApprovalAndWipe test membership in it.
     */
    private List<String> mSwitchList = new ArrayList<>();
    /**
     * Filled by onCouponInfoSuccess and sent as-is when the claim button is tapped. It stays empty
     * if no coupon list has arrived.
     */
    private List<String> mCouponIds = new ArrayList<>();

    public MainPresenter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void init(Intent intent) {
        // super.init must come first, so that getMvpView returns the attached view.
        super.init(intent);
        view = getMvpView();
        // The user fields and switch list load before the login check. A missing login model
        // therefore still leaves them set, but mCompanyId stays null and no request is sent.
        mUserId = (String) SPUtils.get(view.getInstance(), "userId", "");
        mUserName = (String) SPUtils.get(view.getInstance(), "userName", "");
        mUserCode = (String) SPUtils.get(view.getInstance(), "user_code", "");
        mSwitchList = SPUtils.getSwitchListData(view.getInstance(), mUserId, mUserName);
        LoginModel loginModel = (LoginModel) SPUtils.getModel(view.getInstance());
        if (loginModel == null) {
            return;
        }
        mCompanyId = loginModel.getCompany_id();
        // Each request below is asynchronous, so its reply may arrive in any order, each on its
        // own callback.
        interactor.checkUpdate(view.getInstance(), GetAppUpdateUtil.getCurrentVersion(view.getInstance()), this);
        getTravelId(mUserCode);
        changeOpenH5Cache(mCompanyId);
        updateUserInfo(mUserName);
        interactor.isClick(view.getInstance(), loginModel, this);
        interactor.getIntegralInfo(view.getInstance(), mUserName, mCompanyId, this);
        // App types 3 and 6 are the company (third) builds: company banners and the third skin.
        if (ConfigTag.mAppType == 3 || ConfigTag.mAppType == 6) {
            initBannerDataToThird(mCompanyId);
            switchSkinToThird();
        } else {
            initBannerData();
            switchSkin();
        }
        // An empty msgType and userLevel are sent as they stand for the unread mark and the coupon
        // list.
        getMessageRed(mUserName, "");
        getCouponInfo(mUserName, "", mCompanyId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent intent;
        // Cases that open a page build an intent and break to the shared startActivity below. Case
        // 1 and unknown positions return early, so the shared code never sees an unset intent.
        switch (position) {
            case 0:
                intent = new Intent(view.getInstance(), MainSecActivity.class);
                intent.putExtra("enterTitle", "预订");
                break;
            case 1:
                // isApprovalAndWipe starts its own activity or shows a toast, so the shared launch
                // below is skipped.
                isApprovalAndWipe();
                return;
            case 2:
                intent = new Intent(view.getInstance(), MineActivity.class);
                // Re-reads the switch list rather than using mSwitchList, so MineActivity gets the
                // stored values at tap time.
                intent.putStringArrayListExtra("mSwitchList", new ArrayList<>(
                        SPUtils.getSwitchListData(view.getInstance(), mUserId, mUserName)));
                intent.putExtra("enterTitle", "我的");
                break;
            case 3:
                intent = new Intent(view.getInstance(), UnitRobotActivity.class);
                intent.putExtra("userid", mUserId);
                break;
            default:
                return;
        }
        view.getInstance().startActivity(intent);
        view.jumpAnim();
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.iv_main_message:
                openPage(new URLConfig().messageCenterRouteUrl, "收件箱");
                break;
            case R.id.tv_main_coupon_get:
                interactor.getCoupon(view.getInstance(), mUserName, mCompanyId, mCouponIds, this);
                break;
            case R.id.iv_main_coupon_close:
                view.hidecouponAlert();
                break;
        }
    }

    /**
     * The URL goes to VueRouteViewActivity as "startUrl", and the title goes under the extra key
     * spelled as written.
     */
    private void openPage(String url, String title) {
        Intent intent = new Intent(view.getInstance(), VueRouteViewActivity.class);
        intent.putExtra("startUrl", url);
        intent.putExtra("enterTilte", title);
        view.getInstance().startActivity(intent);
        view.jumpAnim();
    }

    @Override
    public void glideImageWithUrl(int resId, String url, ImageView iv) {
        // The same drawable serves as placeholder while loading and as the image on failure.
        Glide.with(view.getInstance()).load(url).placeholder(resId).error(resId).into(iv);
    }

    /**
     * Greys out a module tile whose feature switch the user lacks; tapping it then explains why.
     */
    @Override
    public void handleLogic(View rootView, TextView text, TextView sub_text, ImageView svg) {
        final String name = text.getText().toString();
        String[][] keys = {{MainTag.MOUDLEAPPROVAL, "Myapplication"}, {MainTag.MOUDLEREIMBURSE, "Myreimbursement"},
                {MainTag.MOUDLEPLANE, "Domesticairtickets"}, {MainTag.MOUDLEINTERPLANE, "Internationalairticket"},
                {MainTag.MOUDLETRAIN, "Train"}, {MainTag.MOUDLEHOTEL, "Hotel"}, {MainTag.MOUDLECAR, "Vehicleuse"},
                {MainTag.MOUDLEORDER, "Myorder"}, {MainTag.MOUDLETRIP, "Travelontheroad"}};
        // Several rows could match the same tile name; each matching row whose feature key is
        // missing reapplies the dimmed state. A tile whose key is present keeps its existing
        // listener untouched.
        for (String[] key : keys) {
            if (key[0].equals(name) && !mSwitchList.contains(key[1])) {
                sub_text.setText("暂未开放");
                svg.setAlpha(0.4f);
                // Replaces any earlier click listener on the tile, so the tap shows the popup
                // instead of opening the module.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.showPopWindow(name);
                    }
                });
            }
        }
    }

    /**
     * Shows an ad image; tapping it opens the ad's page.
     */
    @Override
    public void downLoadImage(ImageView iv, final ADBean adbean) {
        // Loads the image with hua_dong1 as placeholder and error image.
        glideImageWithUrl(R.drawable.hua_dong1, adbean.getImgUrl(), iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(adbean.getContentUrl(), adbean.getTitle());
            }
        });
    }

    /**
     * The location permission feeds App's position, which the car booking passes on.
     */
    @Override
    public void permissionCallBack(int permissionId, String[] permissions, int[] grantResults) {
        // Only the fine-location entry matters. A denial shows a toast and returns without
        // touching the stored position.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    view.showToast("未开启定位权限，用车时将无法获取您的位置");
                    return;
                }
                LocationManager manager = (LocationManager) view.getInstance().getSystemService(android.content.Context.LOCATION_SERVICE);
                // Walks every enabled provider. Each non-null last-known fix overwrites
                // App.mLatitude and App.mLongitude, so the last provider with a fix wins.
                for (String provider : manager.getProviders(true)) {
                    @SuppressWarnings("MissingPermission") Location location = manager.getLastKnownLocation(provider);
                    if (location != null) {
                        App.mLatitude = location.getLatitude();
                        App.mLongitude = location.getLongitude();
                    }
                }
            }
        }
    }

    @Override
    public void initBannerData() {
        // An empty company id asks for the general banners.
        interactor.initBannerData(view.getInstance(), "", this);
    }

    @Override
    public void initBannerDataToThird(String companyId) {
        interactor.initBannerData(view.getInstance(), companyId, this);
    }

    @Override
    public void Cancle() {
        view.dismissButtonDialog();
    }

    @Override
    public void switchSkin() {
        interactor.switchSkin(view.getInstance(), this);
    }

    @Override
    public void switchSkinToThird() {
        // Makes the same interactor call as switchSkin, so both builds ask for the skin the same
        // way.
        interactor.switchSkin(view.getInstance(), this);
    }

    @Override
    public void getMessageRed(String name, String msgType) {
        interactor.messageRed(view.getInstance(), name, msgType, this);
    }

    /**
     * Travel control holds the application and reimbursement pages: it opens when either is on.
     */
    @Override
    public void isApprovalAndWipe() {
        // Reloads the switch list from preferences first, so this check and later handleLogic
        // calls see the stored values.
        mSwitchList = SPUtils.getSwitchListData(view.getInstance(), mUserId, mUserName);
        if (mSwitchList.contains("Myapplication") || mSwitchList.contains("Myreimbursement")) {
            Intent intent = new Intent(view.getInstance(), ControlActivity.class);
            intent.putExtra("enterTitle", "差旅管控");
            view.getInstance().startActivity(intent);
            view.jumpAnim();
        } else {
            view.showToast(MainTag.APPROVALWIPEMSG);
        }
    }

    @Override
    public void changeOpenH5Cache(String companyId) {
        interactor.changeOpenH5Cache(view.getInstance(), companyId, this);
    }

    @Override
    public void updateUserInfo(String userName) {
        interactor.updateUserInfo(view.getInstance(), userName, this);
    }

    @Override
    public void getCouponInfo(String userName, String userLevel, String compid) {
        interactor.getCouponInfo(view.getInstance(), userName, userLevel, compid, this);
    }

    @Override
    public void getTravelId(String userCode) {
        interactor.getTravelId(view.getInstance(), userCode, this);
    }

    @Override
    public void onCheckCallBack(String json) {
        new UpdateManager(view.getInstance()).checkUpdateInfo(json, mActivity);
    }

    @Override
    public void onCheckVersionUpdate(JSONObject json) {
        // Passes the reply on as a string, so both update entry points end in
        // UpdateManager.checkUpdateInfo.
        onCheckCallBack(json.toString());
    }

    @Override
    public void onIsClickCallBack(JSONObject json) {
        Log.e("MainPresenter", "点击记录：" + json);
    }

    @Override
    public void onBannerCallBack(JSONObject json) {
        // A missing "Result" or "data" gives an empty list, and setBannerViews is still called
        // with it.
        JSONObject result = json.optJSONObject("Result");
        JSONArray array = result == null ? null : result.optJSONArray("data");
        List<HMAdviceInfo> list = new ArrayList<>();
        // Each entry maps "title", "image" and "url" to the HMAdviceInfo fields. optString gives
        // "" for a missing key.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            list.add(new HMAdviceInfo(item.optString("title"), item.optString("image"), item.optString("url")));
        }
        view.setBannerViews(list, new ImageCycleView.ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                glideImageWithUrl(R.drawable.hua_dong1, imageURL, imageView);
            }

            @Override
            public void onImageClick(HMAdviceInfo info, int position, View imageView) {
                // A banner with an empty link still shows but does nothing on tap.
                if (!TextUtils.isEmpty(info.getLinkUrl())) {
                    openPage(info.getLinkUrl(), info.getTitle());
                }
            }
        });
    }

    @Override
    public void onSwitchSkinCallBack(JSONObject json) {
        JSONObject result = json.optJSONObject("Result");
        // The skin is applied only when Result.data exists; otherwise the view keeps its current
        // skin.
        if (result != null && result.optJSONObject("data") != null) {
            view.setImgSkin(result.optJSONObject("data").optString("skin"));
        }
    }

    @Override
    public void onSwitchSkinFailCallBack(String msg) {
        Log.e("MainPresenter", "皮肤获取失败：" + msg);
    }

    @Override
    public void onMessageRedSuccessCallBack(JSONObject json) {
        view.updateMessageRedSuccessDrawable();
    }

    @Override
    public void onMessageRedFailCallBack(String msg) {
        view.updateMessageRedFailDrawable();
    }

    @Override
    public void onCouponSuccess(JSONObject json) {
        JSONObject result = json.optJSONObject("Result");
        // The alert is hidden only when Result.Code is the string "200". The top-level "Message"
        // is shown as a toast in every case.
        if (result != null && "200".equals(result.optString("Code"))) {
            view.hidecouponAlert();
        }
        view.showToast(json.optString("Message"));
    }

    @Override
    public void onCouponFail(String msg) {
        view.showToast(msg);
    }

    @Override
    public void onIntegralSuccess(JSONObject json) {
        // With no "add" key the default "0" applies, so no toast is shown.
        JSONObject result = json.optJSONObject("Result");
        // add is the points given for today's first login ("0" once they have been given).
        if (result != null && !"0".equals(result.optString("add", "0"))) {
            view.showToast(result.optString("Message"));
        }
    }

    @Override
    public void onIntegralFail(String msg) {
        Log.e("MainPresenter", "登录送积分失败：" + msg);
    }

    @Override
    public void updateUserInfoSuccess(JSONObject json) {
        JSONObject result = json.optJSONObject("Result");
        // Replaces the stored login model with one built from Result.data. Without data, the old
        // model stays.
        if (result != null && result.optJSONObject("data") != null) {
            SPUtils.putModel(view.getInstance(), LoginModel.saveLogoUrlUserMsg(view.getInstance(), result.optJSONObject("data")));
        }
    }

    @Override
    public void updateUserInfoFail(String msg) {
        Log.e("MainPresenter", "用户信息更新失败：" + msg);
    }

    @Override
    public void onCouponInfoSuccess(JSONObject json) {
        JSONObject result = json.optJSONObject("Result");
        JSONArray coupons = result == null ? null : result.optJSONArray("data");
        // An empty or missing list returns before mCouponIds is touched, so any ids from an
        // earlier reply are kept.
        if (coupons == null || coupons.length() == 0) {
            return;
        }
        // A fresh list replaces the old one, so ids never pile up across replies.
        mCouponIds = new ArrayList<>();
        for (int i = 0; i < coupons.length(); i++) {
            mCouponIds.add(coupons.optJSONObject(i).optString("id"));
        }
        // Passes Result.company and the ids so the view can show its coupon alert.
        view.couponInfoData(result.optString("company"), mCouponIds);
    }

    @Override
    public void onCouponInfoFail(String msg) {
        Log.e("MainPresenter", "优惠券获取失败：" + msg);
    }

    @Override
    public void onTravelIdSuccess(JSONObject json) {
        JSONObject result = json.optJSONObject("Result");
        // A reply without Result stores "", clearing any earlier trip id.
        SPUtils.put(view.getInstance(), "travelId", result == null ? "" : result.optString("travelId"));
    }

    @Override
    public void onTravelIdFail(String msg) {
        Log.e("MainPresenter", "行程获取失败：" + msg);
    }

    @Override
    public void changeOpenH5CacheSuccess(JSONObject json) {
        JSONObject result = json.optJSONObject("Result");
        // Domain and version are stored only when "domain" is present. A missing "version" is then
        // stored as "".
        if (result != null && result.has("domain")) {
            SPUtils.put(view.getInstance(), "travelBusinessH5Domain", result.optString("domain"));
            SPUtils.put(view.getInstance(), "travelBusinessH5Version", result.optString("version"));
        }
    }

    @Override
    public void changeOpenH5CacheFail(String msg) {
        Log.e("MainPresenter", "H5域名获取失败：" + msg);
    }

    @Override
    public boolean setLock() {
        return false;
    }
}
