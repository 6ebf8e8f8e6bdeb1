/*
 * Defines the presenter, view and interactor roles of the main screen. The presenter takes item
 * clicks, view clicks and permission results, and asks for banner, skin, message, coupon and user
 * data. The interactor performs each request with a Context and reports through the
 * BusinessContract.MainListener it is given. The view receives outcomes as banner lists, images,
 * message badges and coupon data.
 */
package com.garlario.travel.mian.contract;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.base.contract.BaseContract;
import com.garlario.travel.common.view.ImageCycleView;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.mian.model.HMAdviceInfo;
import com.garlario.travel.welcome.model.ADBean;

import java.util.List;

public interface MainContract {

    interface MainPresenterInter extends BaseContract.BasePresenterInter<MainViewInter> {

        /**
         * Same signature as AdapterView.OnItemClickListener.onItemClick, so the view can forward a
         * grid or list click unchanged.
         */
        void onItemClick(AdapterView<?> parent, View view, int position, long id);

        void onClick(final int id);

        void glideImageWithUrl(final int resId, final String url, final ImageView iv);
        void handleLogic(View rootView, TextView text, TextView sub_text, ImageView svg);

        void downLoadImage(ImageView iv, final ADBean adbean);

        /**
         * Parameters match Activity.onRequestPermissionsResult, where grantResults lines up by
         * index with permissions.
         */
        void permissionCallBack(int permissionId, String[] permissions, int[] grantResults);

        void initBannerData();

        void Cancle();

        void switchSkin();
        void switchSkinToThird();
        void getMessageRed(String name, String msgType);
        void isApprovalAndWipe();
        /**
         * Takes an explicit companyId while initBannerData() takes none, yet the interactor's
         * initBannerData always requires one.
         */
        void initBannerDataToThird(String companyId);
        void changeOpenH5Cache(String companyId);
        void updateUserInfo(String userName);
        void getCouponInfo(String userName, String userLevel,String compid);
        void getTravelId(String userCode);
    }

    interface MainViewInter extends BaseContract.BaseViewInter {

        void jumpAnim();

        void setImage(final ADBean adbean);

        /**
         * The cycle view's listener arrives together with the banner list, so the presenter
         * supplies its callbacks.
         */
        void setBannerViews(final List<HMAdviceInfo> adlist,final ImageCycleView.ImageCycleViewListener adCycleViewListener);

        void showPopWindow(String groupName);

        void updateMessageDrawable(boolean isHasMessage);

        void setImgSkin(String url);

        void hidecouponAlert();

        void updateMessageRedSuccessDrawable();

        void updateMessageRedFailDrawable();

        /**
         * couponIds is a raw List, like the one taken by the interactor's getCoupon, so element
         * types go unchecked at compile time.
         */
        void couponInfoData(String company, List couponIds);

    }

    interface MainInteractorInter{
        /**
         * Each method takes a Context and a MainListener, so the caller chooses on every call
         * which listener receives the result.
         */
        void checkUpdate(final Context context, final String versionCode, final BusinessContract.MainListener mListener);
        void isClick(Context context, LoginModel loinModel, BusinessContract.MainListener mListener);
        void initBannerData(Context context, String companyId, BusinessContract.MainListener mListener);
        void switchSkin(Context context, BusinessContract.MainListener mListener);
        void messageRed(Context context, String name, final  String msgType, BusinessContract.MainListener mListener);
        void changeOpenH5Cache(Context context, String companyId, BusinessContract.MainListener mListener);
        void updateUserInfo(final Context context, final String userName, final BusinessContract.MainListener mListener);
        void getCouponInfo(Context context, String userName, String userLevel, final String compid, BusinessContract.MainListener mListener);
        /**
         * getCoupon and getIntegralInfo have no counterpart among the presenter methods.
         */
        void getCoupon(Context context,String userName, String compid, final List couponIds, BusinessContract.MainListener mListener);
        void getIntegralInfo(Context context, String userName, String tripgCmpId, final BusinessContract.MainListener mListener);
        void getTravelId(final Context context, final String userCode, final BusinessContract.MainListener mListener);
    }
}
