/*
 * Provides a landscape signing pad. A touch listener draws line segments into an off-screen ARGB
 * bitmap, created on the first touch at the ImageView's size, and shows that bitmap in the view.
 * Button clicks go to the presenter together with the bitmap, the view, the user and trip ids from
 * the intent extras, and gesturesState. resumeCanvas swaps in a blank bitmap and clears the flag.
 * signSuccess returns result code 2 and closes the screen.
 */
package com.garlario.travel.sign.view;

import android.content.Intent;
import android.content.Loader;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.garlario.travel.R;
import com.garlario.travel.base.loader.BasePresenterLoader;
import com.garlario.travel.base.loader.PresenterFactory;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.sign.contract.SignContract;
import com.garlario.travel.sign.presenter.SignPresenter;

public class SignatureActivity extends BaseActivity<SignContract.SignViewInter, SignContract.SignPresenterInter> implements SignContract.SignViewInter, View.OnClickListener {
    /**
     * Shows baseBitmap, so the presenter can read the drawing back from this view's drawable.
     */
    private ImageView iv_canvas;//画布
    private Paint paint;//画笔
    /**
     * Draws into baseBitmap. It is null until the first touch and is replaced whenever the bitmap
     * is replaced.
     */
    private Canvas canvas;//画布
    private Bitmap baseBitmap;//图片
    private String travelid;//行程ID
    private String userid;//用户ID
    Button bu_back;//返回按钮
    Button bu_ok; //确定按钮
    Button bu_clear; //清除按钮
    Button button;
    //手势状态
    private boolean gesturesState = true;

    @Override
    protected void onResume() {
        // Changing the requested orientation can restart the activity. The check avoids asking
        // again once the screen is already landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void createView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.layout_signature);
    }

    @Override
    protected void init() {
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    private void initView() {
        bu_back = (Button) findViewById(R.id.bu_back);
        bu_clear = (Button) findViewById(R.id.bu_clear);
        // Width 5 and black apply to every segment drawn in the touch listener.
        bu_ok = (Button) findViewById(R.id.bu_ok);
        /**
         * 设置画笔
         */
        paint = new Paint();
        //画笔宽度
        paint.setStrokeWidth(5f);
        //画笔颜色
        paint.setColor(Color.BLACK);
        //获取控件
        iv_canvas = (ImageView) findViewById(R.id.gesture);
        //绑定控件
        bu_back = (Button) findViewById(R.id.bu_back);
        bu_clear = (Button) findViewById(R.id.bu_clear);
        bu_ok = (Button) findViewById(R.id.bu_ok);
        //点击监听
        bu_ok.setOnClickListener(this);
        bu_clear.setOnClickListener(this);
        // All three buttons share onClick, which forwards the clicked view to the presenter.
        bu_back.setOnClickListener(this);

        //设置触摸监听
        iv_canvas.setOnTouchListener(touch);
        Intent intent = getIntent();
        // getExtras() is null when the intent has no extras, and the call then throws. A missing
        // key leaves the id null.
        travelid = intent.getExtras().getString("travelid");
        userid = intent.getExtras().getString("userid");
    }

    /**
     * 触摸监听事件
     */
    private View.OnTouchListener touch = new View.OnTouchListener() {
        float startX;//屏幕触摸的X轴坐标
        float startY;//屏幕触摸的Y轴坐标

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Any touch, even one that draws nothing, re-arms gesturesState, so ok works again
            // after a clear.
            gesturesState = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The bitmap is created on first touch, when the view has its laid-out size.
                    // For example, a 1000x400 view gives 1000*400*4 = 1,600,000 bytes of ARGB_8888
                    // pixels.
                    if (baseBitmap == null) {
                        //创建画布
                        baseBitmap = Bitmap.createBitmap(iv_canvas.getWidth(), iv_canvas
                                .getHeight(), Bitmap.Config.ARGB_8888);
                        //创建画布
                        canvas = new Canvas(baseBitmap);
                        //设置画布给ImageView
                        iv_canvas.setImageBitmap(baseBitmap);
                    }
                    //事件发生时，记录坐标
                    startX = event.getX();
                    // The press point becomes the start of the first segment.
                    startY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //事件移动，动态更新
                    float stopX = event.getX();
                    float stopY = event.getY();
                    //绘制线
                    canvas.drawLine(startX, startY, stopX, stopY, paint);
                    //记录事件发生的坐标（画布的开始坐标）
                    startX = event.getX();
                    // Each move draws from the last point to the current one, then makes the
                    // current point the new start. For example, down at (10,10) and a move to
                    // (20,15) draw one segment, and the next segment starts at (20,15). Setting
                    // the bitmap again makes the view show the new stroke.
                    startY = event.getY();
                    //设置画布给ImageView
                    iv_canvas.setImageBitmap(baseBitmap);
                    break;
            }
            // Returning true for ACTION_DOWN is what makes the view deliver the later ACTION_MOVE
            // events to this listener.
            return true;
        }

    };

    @Override
    public Loader<SignContract.SignPresenterInter> onCreateLoader(int id, Bundle args) {
        return new BasePresenterLoader<>(this, new PresenterFactory<SignContract.SignPresenterInter>() {
            @Override
            public SignPresenter create() {
                return new SignPresenter();
            }
        });
    }

    @Override
    public void finshed() {
        finish();
    }

    @Override
    public void resumeCanvas() {
        gesturesState = false;
        // Before the first touch there is no bitmap to clear. The flag is still set to false, so
        // ok shows the toast until the next touch.
        if (baseBitmap != null) {
            //创建画布
            baseBitmap = Bitmap.createBitmap(iv_canvas.getWidth(), iv_canvas
                    .getHeight(), Bitmap.Config.ARGB_8888);
            //创建画布
            canvas = new Canvas(baseBitmap);
            //设置画布给ImageView
            iv_canvas.setImageBitmap(baseBitmap);

        }
    }

    @Override
    public void signSuccess() {
        dismissButtonDialog();
        Intent intent = new Intent();
        intent.putExtra("SignatureActivity", "SignatureActivity");
        // The caller receives result code 2 with an extra whose key and value are both
        // "SignatureActivity".
        setResult(2, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // The values are read at click time, so clearing the canvas and then tapping ok passes
        // gesturesState false.
        presenter.onClick(v, baseBitmap, iv_canvas, userid, travelid, gesturesState);
    }

    @Override
    public void onEnter() {
        super.onEnter();
        finish();
    }

    @Override
    public void onCancel() {
        super.onCancel();
        dismissButtonDialog();
    }

}
