/*
 * Main screen after login. initData builds the four tiles, shows the user agreement until it has
 * been accepted and asks for location permission. Taps on tiles go to MainPresenter by position,
 * and taps on the message and coupon views go by view id. The presenter calls back through the
 * view methods to fill the banner, skin, unread mark and coupon alert. EventBus events mark the
 * agreement accepted, refresh user info and show the red packet. The screen stays registered from
 * init to onDestroy, where it also cancels its pending requests.
 */
package com.garlario.travel.mian.hm;

import android.Manifest;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.ImageCycleView;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.mian.MainTag;
import com.garlario.travel.mian.adapter.ImageAdapter;
import com.garlario.travel.mian.contract.MainContract;
import com.garlario.travel.mian.model.GrideModel;
import com.garlario.travel.mian.model.HMAdviceInfo;
import com.garlario.travel.mian.presenter.MainPresenter;
import com.garlario.travel.mian.view.ShowFirstOrderDialog;
import com.garlario.travel.mian.view.UserProtocolDialog;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.vue.view.VueRouteViewActivity;
import com.garlario.travel.welcome.model.ADBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: banner, skin, unread-message mark, coupon alert and the grid of tiles (booking,
 * travel control, mine, assistant), whose taps go to the presenter by position.
 */
public class HMMainActivity extends BaseActivity<MainContract.MainViewInter, MainContract.MainPresenterInter>
        implements MainContract.MainViewInter, View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageCycleView mBannerView;
    private ImageView mIvSkin;
    private ImageView mIvMessage;
    private View mMessageRed;
    private View mCouponAlert;
    private TextView mTvCoupon;
    private GridView mGridView;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_hm_main);
    }

    @Override
    protected void init() {
        mBannerView = (ImageCycleView) findViewById(R.id.icv_main_banner);
        mIvSkin = (ImageView) findViewById(R.id.iv_main_skin);
        mIvMessage = (ImageView) findViewById(R.id.iv_main_message);
        mMessageRed = findViewById(R.id.v_main_message_red);
        mCouponAlert = findViewById(R.id.rl_main_coupon);
        mTvCoupon = (TextView) findViewById(R.id.tv_main_coupon);
        mGridView = (GridView) findViewById(R.id.gv_main);
        // Matched by unregister in onDestroy. The three handlers below have no thread mode, so
        // they run on the thread that posts the event.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // ids and titles are parallel arrays: index i pairs one drawable with one title. The
        // tile's position is what MainPresenter.onItemClick receives, so position 2 is 我的.
        int[] ids = {R.drawable.main_tile_booking, R.drawable.main_tile_control, R.drawable.main_tile_mine, R.drawable.main_tile_robot};
        String[] titles = {"预订", "差旅管控", "我的", "小助手"};
        List<GrideModel> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            GrideModel model = new GrideModel();
            model.setId(ids[i]);
            model.setTitle(titles[i]);
            list.add(model);
        }
        // Display size in pixels, passed to ImageAdapter along with the tile list.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        mGridView.setAdapter(new ImageAdapter(this, list, width, height, null));
        // The agreement is shown until it has been accepted once (showGoStudyPage).
        if (!(boolean) SPUtils.get(this, "isAgreeUserProtocol", false)) {
            // SPUtils.get returns an Object that is cast and unboxed here. The default false means
            // a first launch shows the dialog.
            new UserProtocolDialog(this).show();
        }
        // Request code 1 comes back in onRequestPermissionsResult, which passes it on to the
        // presenter.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    protected void initEvent() {
        mGridView.setOnItemClickListener(this);
        mIvMessage.setOnClickListener(this);
        findViewById(R.id.tv_main_coupon_get).setOnClickListener(this);
        findViewById(R.id.iv_main_coupon_close).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is the tile index built in initData.
        presenter.onItemClick(parent, view, position, id);
    }

    @Override
    public void onClick(View v) {
        // Every click registered in initEvent, on the message icon or a coupon control, goes to
        // the presenter by view id; this screen handles none of them itself.
        presenter.onClick(v.getId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after super, so the presenter sees the grant results for request code 1 from
        // initData.
        presenter.permissionCallBack(requestCode, permissions, grantResults);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        presenter.Cancle();
    }

    @Subscribe
    public void onEvent(InitSwitchEvent.showGoStudyPage event) {
        // Sets the flag that initData checks, so later launches skip the agreement dialog.
        SPUtils.put(this, "isAgreeUserProtocol", true);
    }

    @Subscribe
    public void onEvent(InitSwitchEvent.updateUserInfo event) {
        presenter.updateUserInfo(event.getmUserName());
    }

    @Subscribe
    public void onEvent(InitSwitchEvent.showFirstOrderDialogEvent event) {
        // Only a show event opens the packet. Its image comes from the event, and its target page
        // is always URLConfig.MyCoupon.
        if (event.isShow()) {
            ADBean adBean = new ADBean();
            adBean.setImgUrl(event.getImageUrl());
            adBean.setContentUrl(URLConfig.MyCoupon);
            setImage(adBean);
        }
    }

    /**
     * Shows the red packet with the ad's image; opening it goes to the ad's page.
     */
    @Override
    public void setImage(final ADBean adbean) {
        ShowFirstOrderDialog dialog = new ShowFirstOrderDialog();
        // Whenever ShowFirstOrderDialog calls onDismiss, the ad's content url opens in
        // VueRouteViewActivity titled 我的优惠券, followed by the slide animation.
        dialog.setOnDialogDismisListener(new ShowFirstOrderDialog.OnDialogDismisListener() {
            @Override
            public void onDismiss() {
                Intent intent = new Intent(HMMainActivity.this, VueRouteViewActivity.class);
                intent.putExtra("startUrl", adbean.getContentUrl());
                intent.putExtra("enterTilte", "我的优惠券");
                startActivity(intent);
                jumpAnim();
            }
        });
        dialog.show(getFragmentManager(), "showFirstOrderDialog");
        // Runs the pending show transaction now, so the dialog's view exists when getView is
        // called next; without this step getView could still return null.
        getFragmentManager().executePendingTransactions();
        // The presenter receives the dialog's showInfoImg view together with the ad, and loads the
        // ad image into that view.
        presenter.downLoadImage((ImageView) dialog.getView().findViewById(R.id.showInfoImg), adbean);
    }

    @Override
    public void setBannerViews(List<HMAdviceInfo> adlist, ImageCycleView.ImageCycleViewListener adCycleViewListener) {
        mBannerView.setImageResources(adlist, adCycleViewListener);
    }

    @Override
    public void showPopWindow(String groupName) {
        TextView textView = new TextView(this);
        // The group name is framed by the two MainTag texts.
        textView.setText(MainTag.MOUDLEPUBLICHEAD + groupName + MainTag.MOUDLEPUBLICFOOT);
        textView.setBackgroundColor(0xCC000000);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(30, 30, 30, 30);
        // The width is four fifths of the display, for example 864 px on a 1080 px wide screen;
        // the last argument makes the window focusable.
        PopupWindow popupWindow = new PopupWindow(textView, getWindowManager().getDefaultDisplay().getWidth() * 4 / 5,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(mGridView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void updateMessageDrawable(boolean isHasMessage) {
        // The unread mark is a separate view that is only shown or hidden; the two callbacks below
        // each set one fixed state.
        mMessageRed.setVisibility(isHasMessage ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMessageRedSuccessDrawable() {
        updateMessageDrawable(true);
    }

    @Override
    public void updateMessageRedFailDrawable() {
        updateMessageDrawable(false);
    }

    @Override
    public void setImgSkin(String url) {
        presenter.glideImageWithUrl(R.drawable.main_skin, url, mIvSkin);
    }

    @Override
    public void couponInfoData(String company, List couponIds) {
        // The count is the size of couponIds: company A with three ids gives "A送您3张优惠券". The alert
        // stays visible until hidecouponAlert.
        mTvCoupon.setText(company + "送您" + couponIds.size() + "张优惠券");
        mCouponAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidecouponAlert() {
        mCouponAlert.setVisibility(View.GONE);
    }

    @Override
    public void jumpAnim() {
        // Called right after startActivity, so the slide animation applies to that transition.
        overridePendingTransition(R.anim.anim_right_in, R.anim.anim_left_out);
    }

    @Override
    public Loader<MainContract.MainPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<MainContract.MainPresenterInter>() {
            @Override
            public MainPresenter create() {
                // The presenter is given this activity; the anonymous factory also holds a
                // reference to it.
                return new MainPresenter(HMMainActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no event handler runs while the screen is being torn down.
        EventBus.getDefault().unregister(this);
        // answers still on their way would load images into a destroyed screen
        HttpTools.cancel(this);
        super.onDestroy();
    }
}
