/*
 * Overlay that spins a loading image and counts down from WAIT_SECONDS, updating its text once a
 * second. When the countdown ends it stops the spin and calls WaitBackListener.onWaitBack.
 * initAnimation starts a run and may be called again. The back view's click handler is set
 * separately through setBackListener.
 */
package com.garlario.travel.common.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;

/**
 * 支付结果等待面板: shown over the page after a WeChat payment; it counts down while the result is
 * confirmed and then tells its listener to go back (the page reloads).
 */
public class WaitPayResultRel extends RelativeLayout {

    /**
     * Countdown length; the timer runs for this many seconds and ticks once per second.
     */
    private static final int WAIT_SECONDS = 5;

    /**
     * Public, so callers can cancel the countdown; each initAnimation call replaces it.
     */
    public CountDownTimer timer;
    private WaitBackListener mWaitBackListener;
    private View mBack;
    private ImageView mIvLoading;
    private TextView mTvWait;

    public WaitPayResultRel(Context context) {
        this(context, null);
    }

    public WaitPayResultRel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_wait_pay_result, this, true);
        mBack = findViewById(R.id.wait_pay_back);
        mIvLoading = (ImageView) findViewById(R.id.wait_pay_loading);
        mTvWait = (TextView) findViewById(R.id.wait_pay_text);
    }

    public void setWaitBackListener(WaitBackListener waitBackListener) {
        mWaitBackListener = waitBackListener;
    }

    public void setBackListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }

    // 开始等待动画与倒计时
    public void initAnimation() {
        // The pivot is at half the image's own width and height, so it spins in place.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000);
        // Repeats until onFinish clears it.
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        mIvLoading.startAnimation(rotate);
        // Cancelling before replacing matters: otherwise the earlier timer would still reach its
        // own onFinish and call the listener a second time.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(WAIT_SECONDS * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so adding 1 shows the seconds still running; at
                // 4300 ms left, 4300/1000 = 4, plus 1 gives 5.
                mTvWait.setText(getContext().getString(R.string.web_wait_pay, (int) (millisUntilFinished / 1000) + 1));
            }

            @Override
            public void onFinish() {
                mIvLoading.clearAnimation();
                // The listener may be unset; then the panel only stops spinning.
                if (mWaitBackListener != null) {
                    mWaitBackListener.onWaitBack();
                }
            }
        }.start();
    }

    public interface WaitBackListener {
        void onWaitBack();
    }
}
