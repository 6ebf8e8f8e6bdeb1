package com.garlario.travel.common.view;

import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

/**
 * Turns a view back and forth around its vertical centre line, one turn every second, for the
 * given number of half swings per cycle.
 */
public class MyYAnimation extends Animation {
    private final int mTimes;
    private int mCenterX;

    public MyYAnimation(int times, Interpolator interpolator) {
        mTimes = times;
        setDuration(1000);
        setInterpolator(interpolator);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        mCenterX = width / 2;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float scaleX = (float) Math.cos(Math.PI * mTimes * interpolatedTime);
        t.getMatrix().setScale(scaleX, 1f, mCenterX, 0f);
    }
}
