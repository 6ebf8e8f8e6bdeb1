/*
 * Shows a popup with a large image, a close button and an "open" image that bobs up and down
 * without end. Tapping the open image does something only when a listener has been set. It then
 * plays a dismiss animation on the root frame, calls the listener when the animation ends, and
 * closes. The close button dismisses at once and never calls the listener. Views are looked up in
 * onActivityCreated, because getView() only returns the layout after onCreateView has inflated it.
 */
package com.garlario.travel.mian.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlario.travel.R;
import com.garlario.travel.common.tools.DisplayUtil;
import com.garlario.travel.common.view.MyYAnimation;

public class ShowFirstOrderDialog extends HMApprovalDetailMainDialogAbsDialog {
    private ImageView showInfoImg;//红包大图
    private ImageView closeImg;//关闭图片
    OnDialogDismisListener listener;

    /**
     * The system also restores the dialog through this constructor; initView uses the hosting
     * Activity.
     */
    public ShowFirstOrderDialog() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The window background is cleared before inflation, so only the layout's own image edges
        // show, without the default dark dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉dialog的黑色，设置透明
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.red_pager_layout, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every getView().findViewById in initView finds the inflated
        // layout.
        initView();
    }
    private void initView(){
        showInfoImg = (ImageView) getView().findViewById(R.id.showInfoImg);
        final FrameLayout rlRoot= (FrameLayout) getView().findViewById(R.id.rl_root);
        // Loaded once and reused; its end callback is the only place the listener is called.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.dialog_dismiss_anim);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // listener is non-null here, because the animation is only started after the null
                // check in the open-button click.
                listener.onDismiss();
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        ImageView openImg = (ImageView) getView().findViewById(R.id.iv_open);
        // The top padding comes from converting 650 with DisplayUtil.px2dip for this activity's
        // display.
        openImg.setPadding(0,DisplayUtil.px2dip(getActivity(),650),0,0);
        MyYAnimation animationY=new MyYAnimation(3,new AccelerateDecelerateInterpolator());
        // INFINITE repeat keeps the bobbing going for as long as the dialog is shown.
        animationY.setRepeatCount(Animation.INFINITE);
        openImg.startAnimation(animationY);
        openImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap on the open image is ignored and the dialog stays
                // open.
                if (null!=listener){
                    rlRoot.startAnimation(animation);
                }
            }
        });
        ((ImageView) getView().findViewById(R.id.closeImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Must be called before the user taps the open image, or that tap has no effect.
     */
    public void setOnDialogDismisListener(OnDialogDismisListener listener){this.listener = listener;}
    public interface OnDialogDismisListener{
        void onDismiss();
    }
}
