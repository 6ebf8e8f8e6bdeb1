/*
 * Shows the first guide page and plays a chain of animations on it, each step started from the
 * previous step's end callback. The chain goes: img01 pops in, img01 shrinks slightly, img02
 * appears with a resource animation, and finally index01 appears through setText. onCreate runs
 * this once through init and reloadData.
 */
package com.garlario.travel.welcome.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlario.travel.R;
import com.garlario.travel.welcome.guide.controller.GuideController;

public class Guide01 extends Activity {

    // 向导主窗体
    private RelativeLayout guide;
    /**
     * Duration in milliseconds shared by both scale steps, 300 ms each.
     */
    private int druition = 300;
    private ImageView img01;
    private ImageView img02;
    private RelativeLayout index01;

    // 加载向导文章资源
    private String[] guideName = new String[4];

    // 加载向导UI
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        init();


    }

    /**
     * Fills only the first two of the four guideName slots; the other two stay null when the array
     * is passed to GuideController.
     */
    private void init() {
        guide = (RelativeLayout) findViewById(R.id.guide);

        guideName[0] = getResources().getString(R.string.guide01_item01);
        guideName[1] = getResources().getString(R.string.guide01_item02);

        reloadData();
    }

    // 加载UI
    public void reloadData() {
        // Clearing the container first means a repeated reloadData replaces the page instead of
        // stacking a second copy.
        guide.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.layout_guide_item01, null);
        //将item01 加载进来
        if (view != null) {
            ((ViewGroup) view).removeView(view);
        }
        //设置向导项目文件to UI
        //加载第一个向导项目的文章
        guide.addView(view);
        img01 = (ImageView) view.findViewById(R.id.img01);

        //进行向导文章加载
        GuideController.initGuideUI(this,view,guideName,1);

        img02 = (ImageView)view.findViewById(R.id.img02);
        index01 = (RelativeLayout)view.findViewById(R.id.index01);
        // img02 and index01 stay hidden until the end callbacks reveal them. Their fields are
        // assigned before any animation starts, so the listeners can use them.
        index01.setVisibility(View.GONE);
        img02.setVisibility(View.GONE);

        // Grows img01 from 0 to full size on both axes around its centre (pivot 0.5 of its own
        // width and height) over 300 ms.
        ScaleAnimation sa = new ScaleAnimation(0.0f, 1f, 0.0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(druition);
        sa.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        sa.setAnimationListener(new MyAnimationListener());

        img01.startAnimation(sa);

    }

    private class MyAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        /**
         * Second step: shrinks img01 from 1 to 0.95, i.e. to 95% of its size, and this shrink's
         * own end callback drives the img02 step.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            //动画结束后，实现2号动画
            ScaleAnimation sa = new ScaleAnimation(1f, 0.95f, 1f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            sa.setDuration(druition);
            sa.setFillAfter(true);//动画执行完后是否停留在执行完的状态
            img01.startAnimation(sa);
            // The listener is attached right after startAnimation in the same call, before any
            // frame can run, so the end callback still arrives.
            sa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //实现3号动画，文字出现
                    img02.setVisibility(View.VISIBLE);

                    // Third step runs a resource animation on img02 with a linear interpolator;
                    // when it ends, setText starts the last step.
                    Animation animation2 = AnimationUtils.loadAnimation(Guide01.this,R.anim.anim_index_roate_01);
                    animation2.setInterpolator(new LinearInterpolator());
                    animation2.setFillAfter(true);//动画执行完后是否停留在执行完的状态
                    img02.startAnimation(animation2);
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //实现4号动画，白线出现
                            setText();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Last step: reveals index01 and plays another resource animation on it; fillAfter holds the
     * final frame since nothing follows.
     */
    private void setText() {
        index01.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_index_roate_02);
        animation.setInterpolator(new LinearInterpolator());
        animation.setFillAfter(true);//动画执行完后是否停留在执行完的状态

        index01.startAnimation(animation);
    }
}
