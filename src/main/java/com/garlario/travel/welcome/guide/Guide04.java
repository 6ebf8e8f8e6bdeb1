/*
 * Shows the fourth guide page: reloadData swaps in the item04 layout and hands it to
 * GuideController as page 4. It slides ll01 off screen to the left, then reveals img02 with a
 * resource animation, then reveals index01. Each step starts from the previous step's end
 * callback. guide and guideName come from onCreate.
 */
package com.garlario.travel.welcome.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlario.travel.R;
import com.garlario.travel.welcome.guide.controller.GuideController;

public class Guide04 extends Activity {

        // 向导主窗体
        private RelativeLayout guide;
        private RelativeLayout index01;
        LinearInterpolator lir = new LinearInterpolator();
        private LinearLayout ll01;
        private ImageView img02;

        // 加载向导文章资源
        private String[] guideName= null;

        // 加载向导UI
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_guide);
            guide = (RelativeLayout) findViewById(R.id.guide);

            guideName = new String[1];
            guideName[0] = getResources().getString(R.string.guide04_item01);
        }

        // 加载UI
        public void reloadData() {
            guide.removeAllViews();
            View view = getLayoutInflater().inflate(R.layout.layout_guide_item04, null);
            if (view != null) {
                ((ViewGroup) view).removeView(view);
            }


            guide.addView(view);
            GuideController.initGuideUI(this,view,guideName,4);
            ll01  = (LinearLayout)view.findViewById(R.id.ll01);
            img02 = (ImageView)view.findViewById(R.id.img02);
            index01 = (RelativeLayout)view.findViewById(R.id.index01);
            //动画
            TranslateAnimation translateAnimation = new TranslateAnimation(
                                                            Animation.ABSOLUTE, 0.0f,
                                                            Animation.ABSOLUTE, -GuideController.getScreenWidth(this),
                                                            Animation.ABSOLUTE, 0.0f,
                                                            Animation.ABSOLUTE, 0.0f);
            // The slide moves ll01 left by exactly one screen width in absolute pixels, with y
            // unchanged. On a 1080 px wide screen it goes from x 0 to x -1080 over 300 ms.
            translateAnimation.setDuration(300);
            // A repeat count of 0 plays the slide once, so the reverse repeat mode never takes
            // effect; fillAfter keeps ll01 off screen.
            translateAnimation.setRepeatCount(0);
            translateAnimation.setRepeatMode(Animation.REVERSE);
            translateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态

            ll01.startAnimation(translateAnimation);

            // Attached after startAnimation but in the same call, before any frame runs, so the
            // end callback is still delivered.
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画结束后实现以下

                    img02.setVisibility(View.VISIBLE);

                    // Second step: img02 is shown and runs a resource animation with the shared
                    // linear interpolator.
                    Animation animation2 = AnimationUtils.loadAnimation(Guide04.this, R.anim.anim_index_roate_08);
                    animation2.setInterpolator(lir);
                    animation2.setFillAfter(true);

                    // This listener is set before img02.startAnimation; its end callback starts
                    // the index01 step.
                    animation2.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            //第二个动画执行结束后执行第三个动画
                            Animation animation3 = AnimationUtils.loadAnimation(Guide04.this, R.anim.anim_index_roate_02);
                            animation3.setInterpolator(new LinearInterpolator());
                            animation3.setFillAfter(true);

                            // index01 is made visible right after its animation starts, as the
                            // last step; fillAfter holds its end frame.
                            index01.startAnimation(animation3);
                            index01.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    img02.startAnimation(animation2);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

}
