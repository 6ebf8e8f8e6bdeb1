/*
 * Hosts the image editor. It decodes a Base64 image from the launch intent, scales it to the
 * screen, and shows it in a paintable view after the first layout pass. Button clicks go to a
 * presenter created through a loader. That presenter calls back into the view methods here to hide
 * the first-run guide, close the screen, undo the last stroke, or switch between pen and mosaic.
 * Saving renders the view's drawing cache to Base64, posts it on the default EventBus and finishes
 * the activity.
 */
package com.garlario.travel.graffiti.view;

import android.content.Loader;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.common.imageutil.ImageBase64;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.graffiti.CustomView.LineInfo;
import com.garlario.travel.graffiti.CustomView.PaintableImageView;
import com.garlario.travel.graffiti.contract.GraffitiContract;
import com.garlario.travel.graffiti.presenter.GraffitiPresenter;
import com.garlario.travel.vue.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：拍照插件-图片编辑
 * 描述：此类负责图片的编辑工作（涂鸦、撤销、加马赛克）
 */
public class GraffitiActivity extends BaseActivity<GraffitiContract.GraffitiViewInter, GraffitiContract.GraffitiPresenterInter> implements  GraffitiContract.GraffitiViewInter, View.OnClickListener {


    // 是否打开引导
    private boolean isOpenGuideFlag = false;
    // 是否是涂鸦
    private boolean isDrawMode = false;
    // 是否是马赛克
    private boolean isMosaicMode = false;

    /**
     * Holds the strokes. Undo, line-type changes and the saved snapshot all go through this view.
     */
    private PaintableImageView paintableImageView;

    // 引导背景
    private ImageView ivGuideBg;

    // 关闭
    private ImageView ivClose;

    // 完成
    private RelativeLayout rlSave;

    // 涂鸦
    private Button btnPaintBrush;

    // 马赛克
    private Button btnMosaic;

    // 撤销上一步
    private Button btnBack;

    // 编辑的图片资源
    private Bitmap mImageBitmap;

    @Override
    protected void initData() {

    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_image_edit);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void init() {
        // All of these ids come from layout_image_edit, which createView sets as the content view.
        ivClose = (ImageView) findViewById(R.id.iv_image_modify_close);
        rlSave = (RelativeLayout) findViewById(R.id.rl_finish_save);
        btnPaintBrush = (Button) findViewById(R.id.btn_snap_shot_layout_paintbrush);
        btnMosaic = (Button) findViewById(R.id.btn_snap_shot_layout_mosaic);
        btnBack = (Button) findViewById(R.id.btn_snap_shot_layout_back);
        paintableImageView = (PaintableImageView) findViewById(R.id.image_view);
        ivGuideBg = (ImageView) findViewById(R.id.iv_image_edit_guide);

        // 引导页是否点开过
        isOpenGuideFlag = (Boolean) SPUtils.get(this, "isOpenGuide", false);
        // 编辑的图片资源
        String base64Str = this.getIntent().getExtras().getString("base64Str");
        // The result may be null, so autoFitImageView checks mImageBitmap before handing it to the
        // view.
        mImageBitmap = ImageBase64.base64ToBitmap(base64Str);
        // 按屏幕尺寸缩放
        mImageBitmap =  ImageBase64.getBitmap(mImageBitmap, CommonTools.getScreenWidth(this), CommonTools.getScreenHeight(this));
        // The stored flag is set to true as soon as the guide is shown, so every later launch
        // takes the else branch, even if the guide was never tapped.
        if (!isOpenGuideFlag) {
            // 设置状态为已读
            SPUtils.put(this, "isOpenGuide", true);
            // 如果是第一次进入，则显示引导页
            ivGuideBg.setVisibility(View.VISIBLE);
        } else {
            ivGuideBg.setVisibility(View.GONE);
        }

        // Every one of these clicks goes to onClick below, which passes it to the presenter.
        ivGuideBg.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnPaintBrush.setOnClickListener(this);
        btnMosaic.setOnClickListener(this);
        rlSave.setOnClickListener(this);
        // The bitmap is applied only after the first global layout, when the view has been
        // measured. The listener then removes itself so that this runs once.
        paintableImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                autoFitImageView();
                ViewTreeObserver obs = paintableImageView.getViewTreeObserver();
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean) onward; older
                // devices use the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    obs.removeOnGlobalLayoutListener(this);
                } else {
                    obs.removeGlobalOnLayoutListener(this);
                }
            }
        });


    }

    private void autoFitImageView() {
        if (null != mImageBitmap) {
            paintableImageView.setImageBitmap(mImageBitmap);
        }
    }

    @Override
    public Loader<GraffitiContract.GraffitiPresenterInter> onCreateLoader(int i, Bundle bundle) {
        // The factory is how the loader obtains a GraffitiPresenter for this screen.
        return new BasePresenterLoader<GraffitiContract.GraffitiPresenterInter>(this, new PresenterFactory<GraffitiContract.GraffitiPresenterInter>() {
            @Override
            public GraffitiContract.GraffitiPresenterInter create() {
                return new GraffitiPresenter();
            }
        });
    }


    @Override
    public void hideGuide() {
        ivGuideBg.setVisibility(View.GONE);
    }

    @Override
    public void finshed() {
        finish();
    }

    @Override
    public void withdrawLastLine() {
        paintableImageView.withDrawLastLine();
    }

    @Override
    public void draw() {
        // Only the line type is switched here; how each type draws is decided inside
        // PaintableImageView.
        paintableImageView.setLineType(LineInfo.LineType.NormalLine);
    }

    @Override
    public void mosaic() {
        paintableImageView.setLineType(LineInfo.LineType.MosaicLine);
    }

    @Override
    public void save() {
        // The cache must be enabled first; otherwise getDrawingCache builds nothing and can return
        // null. The snapshot is what the view shows on screen, strokes included.
        paintableImageView.setDrawingCacheEnabled(true);
        String pictureBase64 = ImageBase64.convertIconToString(paintableImageView.getDrawingCache());
        // 发送编辑后的图片数据
        EventBus.getDefault().post(new MessageEvent(pictureBase64));
        // 完成返回上一页
        finish();
    }

    @Override
    public void onClick(View view) {
        // All click logic lives in the presenter, which calls back into the view methods above.
        presenter.onClick(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after the base class has finished its teardown.
        paintableImageView = null;
    }
}
