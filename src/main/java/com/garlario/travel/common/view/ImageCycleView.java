package com.garlario.travel.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlario.travel.mian.model.HMAdviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one ImageView per banner, one shown at a time, moving on every 3 seconds.
 * The listener loads each image and receives taps.
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;
    private final List<ImageView> mImageViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCurrent;

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            showImage((mCurrent + 1) % mImageViews.size());
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResources(final List<HMAdviceInfo> infoList, final ImageCycleViewListener listener) {
        stopImageCycle();
        removeAllViews();
        mImageViews.clear();
        for (int i = 0; i < infoList.size(); i++) {
            final int position = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClick(infoList.get(position), position, v);
                }
            });
            listener.displayImage(infoList.get(i).getImgUrl(), imageView);
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mImageViews.add(imageView);
        }
        if (!mImageViews.isEmpty()) {
            showImage(0);
            startImageCycle();
        }
    }

    private void showImage(int index) {
        mCurrent = index;
        for (int i = 0; i < mImageViews.size(); i++) {
            mImageViews.get(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    public void startImageCycle() {
        if (mImageViews.size() > 1) {
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    public void stopImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopImageCycle();
    }

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(HMAdviceInfo info, int position, View imageView);
    }
}
