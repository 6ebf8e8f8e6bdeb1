/*
 * Runs the first-launch guide as an ActivityGroup that starts the four pages in PAGES one at a
 * time as embedded child activities. Each new page's window view replaces the previous one in a
 * single FrameLayout. A tap anywhere on the frame calls showNext, which destroys the current
 * child, advances mIndex and starts the next page. After the last page it stores "frist" as "0",
 * opens LaunchActivity and finishes.
 */
package com.garlario.travel.welcome.guide;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.welcome.view.LaunchActivity;

/**
 * 首次运行的向导：Guide01 到 Guide04 依次显示在本页中，点一下到下一页；Guide02 到 Guide04 在轮到时
 * 由这里调用 reloadData。看完后记下 "frist" 为 "0"，打开 LaunchActivity。
 */
public class GuideActivity extends ActivityGroup {

    private static final Class<?>[] PAGES = {Guide01.class, Guide02.class, Guide03.class, Guide04.class};
    private FrameLayout mPages;
    /**
     * -1 means no page is shown yet, so the first showNext skips the destroy step and starts index
     * 0.
     */
    private int mIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPages = new FrameLayout(this);
        setContentView(mPages);
        mPages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNext();
            }
        });
        showNext();
    }

    private void showNext() {
        if (mIndex >= 0) {
            getLocalActivityManager().destroyActivity("guide" + mIndex, true);
        }
        mIndex++;
        // With four pages, the tap on Guide04 (index 3) raises mIndex to 4, which ends the guide
        // instead of starting a page.
        if (mIndex == PAGES.length) {
            SPUtils.put(this, "frist", "0");
            startActivity(new Intent(this, LaunchActivity.class));
            finish();
            return;
        }
        mPages.removeAllViews();
        mPages.addView(getLocalActivityManager().startActivity("guide" + mIndex, new Intent(this, PAGES[mIndex])).getDecorView());
        Activity page = getLocalActivityManager().getCurrentActivity();
        if (page instanceof Guide02) {
            ((Guide02) page).reloadData();
        } else if (page instanceof Guide03) {
            ((Guide03) page).reloadData();
        } else if (page instanceof Guide04) {
            ((Guide04) page).reloadData();
        }
    }
}
