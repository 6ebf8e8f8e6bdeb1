/*
 * Shows the second guide page: reloadData swaps the item02 layout into the container and hands it
 * to GuideController as page 2. It then animates img01, and when that ends, img02's shrink and
 * img03's animation start together. When img03's animation finishes, index01 appears. guide and
 * guideName are prepared in onCreate, and reloadData depends on them.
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

public class Guide02 extends Activity {

    // 向导主窗体
    private RelativeLayout guide;
    private int druition = 300;
    private ImageView img01;
    private ImageView img02;
    private ImageView img03;
    private RelativeLayout index01;
    /**
     * One linear interpolator shared by several animations; it holds no per-animation state.
     */
    LinearInterpolator lir = new LinearInterpolator();

    // 加载向导文章资源
    private String[] guideName= null;

    // 加载向导UI
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guide);
        guideName = new String[1];
        guideName[0] = getResources().getString(R.string.guide02_item01);
        guide = (RelativeLayout) findViewById(R.id.guide);

    }

    /**
     * Requires onCreate to have set guide; it starts the img01 animation whose end callback begins
     * the rest of the chain.
     */
    public void reloadData() {
        guide.removeAllViews();
        View view = getLayoutInflater().inflate(R.layout.layout_guide_item02, null);
        if (view != null) {
            ((ViewGroup) view).removeView(view);
        }

        guide.addView(view);
        GuideController.initGuideUI(this,view,guideName,2);
        img01 = (ImageView)view.findViewById(R.id.img01);
        img02 = (ImageView)view.findViewById(R.id.img02);
        img03 = (ImageView)view.findViewById(R.id.img03);
        index01 = (RelativeLayout)view.findViewById(R.id.index01);

        Animation animation = AnimationUtils.loadAnimation(this,R.anim.anim_index_roate_01);
        animation.setFillAfter(true);
        animation.setAnimationListener(new MyAnimationListener());

        img01.startAnimation(animation);

    }

    /**
     * Called from the img02 step's end callback, so img03 animates at the same time as img02's
     * shrink; index01 waits for img03's end.
     */
    private void setShowAnim() {
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.anim_index_roate_01);
        animation.setInterpolator(lir);
        animation.setFillAfter(true);
        img03.startAnimation(animation);
        img03.setVisibility(View.VISIBLE);

        //1号动画结束后实现 2号动画
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animation3 = AnimationUtils.loadAnimation(Guide02.this, R.anim.anim_index_roate_02);
                animation3.setInterpolator(lir);
                animation3.setFillAfter(true);

                index01.startAnimation(animation3);
                index01.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    private class MyAnimationListener implements  Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            //实现2号动画
            img02.setVisibility(View.VISIBLE);

            // Shrinks img02 to 90% of its size (1 to 0.9 on both axes) around its centre over the
            // 300 ms druition.
            ScaleAnimation sa = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            sa.setDuration(druition);
            sa.setFillAfter(true);

            img02.startAnimation(sa);

            setShowAnim();

            // This end callback is empty, so nothing waits on the shrink; the next step is driven
            // by img03's animation instead.
            sa.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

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
}
