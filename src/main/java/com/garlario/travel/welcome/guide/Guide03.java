/*
 * Shows the third guide page: reloadData swaps in the item03 layout, hands it to GuideController
 * as page 3 and starts a four-step animation chain. One listener class serves all four animations
 * and tells them apart by identity. The order is img04, img01, img02, img03, and then index01
 * last. Before their steps, img02 and img03 are each moved into rl01 at the front of its child
 * list.
 */
package com.garlario.travel.welcome.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlario.travel.R;
import com.garlario.travel.welcome.guide.controller.GuideController;

public class Guide03 extends Activity {

        // 向导主窗体
        private RelativeLayout guide;
        private RelativeLayout index01;
        LinearInterpolator lir = new LinearInterpolator();
        private RelativeLayout rl01;
        /**
         * anim01 to anim04 are kept as fields because the listener compares the finished animation
         * against them with == to pick the next step.
         */
        private Animation anim01;
        private Animation anim02;
        private Animation anim03;
        private Animation anim04;
        private ImageView img01;
        private ImageView img02;
        private ImageView img03;
        private ImageView img04;

        // 加载向导文章资源
        private String[] guideName= null;

        // 加载向导UI
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_guide);
            guide = (RelativeLayout) findViewById(R.id.guide);

            guideName = new String[1];
            guideName[0] = getResources().getString(R.string.guide03_item01);
        }

        // 加载UI
        public void reloadData() {
            guide.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.layout_guide_item03, null);
            if (view != null) {
                ((ViewGroup) view).removeView(view);
            }

            guide.addView(view);
            GuideController.initGuideUI(this,view,guideName,3);

            img01 = (ImageView)view.findViewById(R.id.img01);
            img02 = (ImageView)view.findViewById(R.id.img02);
            img03 = (ImageView)view.findViewById(R.id.img03);
            img04 = (ImageView)view.findViewById(R.id.img04);
            index01 = (RelativeLayout)view.findViewById(R.id.index01);

            rl01  = (RelativeLayout)view.findViewById(R.id.rl01);

            // img04 runs first. anim01 to anim03 are built after it starts but within the same
            // call, so the fields are already set before any end callback compares against them.
            img04.setVisibility(View.VISIBLE);
            //先执行4号动画，有2号
            anim04 = AnimationUtils.loadAnimation(this, R.anim.anim_index_roate_04);
            anim04.setInterpolator(lir);
            anim04.setFillAfter(true);
            anim04.setAnimationListener(new MyAnimationListener());

            img04.startAnimation(anim04);

            anim01 = AnimationUtils.loadAnimation(this,R.anim.anim_index_roate_05);
            anim01.setInterpolator(lir);
            anim01.setFillAfter(true);
            anim01.setAnimationListener(new MyAnimationListener());

            anim02 = AnimationUtils.loadAnimation(this,R.anim.anim_index_roate_06);
            anim02.setInterpolator(lir);
            anim02.setFillAfter(true);
            anim02.setAnimationListener(new MyAnimationListener());

            anim03 = AnimationUtils.loadAnimation(this,R.anim.anim_index_roate_07);
            anim03.setInterpolator(lir);
            anim03.setFillAfter(true);
            anim03.setAnimationListener(new MyAnimationListener());
        }

    private class MyAnimationListener implements  Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each step shows its view, starts its animation, and that animation's end lands back
            // here to choose the next branch.
            if (animation == anim04) {
                img01.setVisibility(View.VISIBLE);
                img01.startAnimation(anim01);
            }else if (animation == anim01) {
                img02.setVisibility(View.VISIBLE);
                // A View that has a parent cannot be added to another ViewGroup (Android throws
                // IllegalStateException), so img02 is detached first. Index 0 puts it first among
                // rl01's children, drawn beneath later ones.
                ViewGroup p = (ViewGroup)img02.getParent();
                if (p != null) {
                    p.removeView(img02);
                }
                rl01.addView(img02,0);
                img02.startAnimation(anim02);
            }else if (animation == anim02) {
                img03.setVisibility(View.VISIBLE);
                ViewGroup p = (ViewGroup)img03.getParent();
                if (p != null) {
                    p.removeView(img03);
                }
                // img03 also goes in at index 0, so it lands before img02, which shifts to index
                // 1.
                rl01.addView(img03,0);
                img03.startAnimation(anim03);

                //img03 动画结束后
            }else if (animation == anim03) {
                Animation animation3 = AnimationUtils.loadAnimation(Guide03.this, R.anim.anim_index_roate_02);
                animation3.setInterpolator(new LinearInterpolator());
                animation3.setFillAfter(true);

                // Final step: index01 is animated and made visible; fillAfter keeps its end frame.
                index01.startAnimation(animation3);
                index01.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

}
