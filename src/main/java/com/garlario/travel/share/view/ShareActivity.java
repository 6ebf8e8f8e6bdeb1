/*
 * Builds the share screen that shows a QR image, hint texts and share options. init binds the
 * views, routes clicks on the four option rows to onClick, and asks for camera and storage access
 * on Android M and later. onResume reads the saved login model, picks the title from the "flag"
 * extra, and passes the QR image, both text views, that flag, the user code and the full name to
 * the presenter to fill in. Every click is handed to the presenter, and activity results are
 * forwarded to UMShareAPI. The presenter comes from a loader whose factory creates a
 * SharePresenter.
 */
package com.garlario.travel.share.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.TitleView;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.share.contract.ShareContract;
import com.garlario.travel.share.presenter.SharePresenter;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 *  分享页面显示
 *
 */
public class ShareActivity extends BaseActivity<ShareContract.ShareViewInter, ShareContract.SharePresenterInter> implements ShareContract.ShareViewInter, View.OnClickListener {
    //二维码
    private ImageView qr;
    /**
     * Option rows that act as buttons, each with this activity as its click listener.
     */
    private LinearLayout qqShare;
    private LinearLayout pyShare;

    private LinearLayout wxShare;

    /**
     * Filled by the presenter in onResume, not here.
     */
    private TextView share_hint;
    private TextView share_annotation;
    private LinearLayout shareCopy;
    private TitleView titleview;

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_activity_share);
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void init() {
        // These lookups need the layout that createView set. A missing id gives null, and the
        // setOnClickListener calls below would then throw.
        titleview= (TitleView) findViewById(R.id.titleview);
        share_hint= (TextView) findViewById(R.id.share_hint);
        share_annotation= (TextView) findViewById(R.id.share_annotation);
        qr= (ImageView) findViewById(R.id.qr);
        wxShare= (LinearLayout)findViewById(R.id.wx_share);
        pyShare= (LinearLayout)findViewById(R.id.py_share);
        qqShare= (LinearLayout)findViewById(R.id.qq_share);
        shareCopy= (LinearLayout)findViewById(R.id.share_copy);
        //点击监听
        wxShare.setOnClickListener(this);
        pyShare.setOnClickListener(this);
        qqShare.setOnClickListener(this);
        shareCopy.setOnClickListener(this);
        // The answer arrives in onRequestPermissionsResult with request code 103.
        getPermission();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cast expects a LoginModel. If the model is null, model.getUser_code() below throws.
        // A null name part is joined as the text "null", so lastname "Li" with a null firstname
        // becomes "Linull".
        LoginModel model= (LoginModel) SPUtils.getModel(ShareActivity.this);
        // The flag is read again on every resume and defaults to false. The same value picks the
        // title here and is passed to presenter.initData.
        if (getIntent().getBooleanExtra("flag",false)){
            titleview.setText_title("员工邀请");
        }else {
            titleview.setText_title("注册分享");
        }

        //初始化数据
        presenter.initData(qr,share_hint,share_annotation,getIntent().getBooleanExtra("flag",false),
                model.getUser_code(),model.getLastname()+model.getFirstname());
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 获取权限
     */
    private void getPermission() {
        // Below API 23 permissions are granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions are requested together if either one is missing.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                            PackageManager.PERMISSION_GRANTED) {
                // The code 103 must match the check in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,}, 103);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for request 103 are examined. Each grant result is paired with the
        // permission at the same index.
        if (requestCode == 103) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
            }
        }
        // super is called for every request code, so the base class still sees each result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Loader<ShareContract.SharePresenterInter> onCreateLoader(int id, Bundle args) {
        // The factory supplies a new SharePresenter whenever the loader needs to create one.
        return new BasePresenterLoader<>(this, new PresenterFactory<ShareContract.SharePresenterInter>() {
            @Override
            public ShareContract.SharePresenterInter create() {
                return new SharePresenter();
            }
        });
    }


    /**
     *  关闭当前页面
     * @param view  关闭按钮
     */
   @Override
   public void onLeft(View view) {
       finish();
   }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
// All clicks are forwarded unchanged, with the clicked view as the only argument.
presenter.onClick(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super so the share SDK receives the results of the screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);//回调友盟分享后的回调

    }


}
