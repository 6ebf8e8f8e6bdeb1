/*
 * A modal dialog built with a username and password and offering two buttons. Cancel posts
 * toForwardMainPage with the username and 0, then closes. Modify posts closeLoginPage, then opens
 * VueRouteViewActivity on the password-change page from URLConfig, passing both credentials and an
 * isOpenLogin flag. Back and outside taps are disabled, so only these buttons close it.
 */
package com.garlario.travel.mian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import org.greenrobot.eventbus.EventBus;

public class VertifyPwdRuleDialog extends Dialog {
    private Context mContext;
    private TextView mTvCancel;
    private TextView mTvModify;
    private String usernameStr;
    private String passwordStr;

    /**
     * The strings are held only to be sent with the button events and intent extras.
     */
    public VertifyPwdRuleDialog(Context context, String usernameStr, String passwordStr) {
        super(context);
        mContext = context;
        this.usernameStr = usernameStr;
        this.passwordStr = passwordStr;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        // Must precede setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_vertify_pwd_rule_dialog, null);
        mTvCancel = (TextView) view.findViewById(R.id.tv_vertify_pwd_rule_cancel);
        mTvModify = (TextView) view.findViewById(R.id.tv_vertify_pwd_rule_modify);
        setContentView(view);
        // Without these, dismissing by back or outside tap would skip both event posts.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initEvent() {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts before dismissing, so subscribers act on the username while this dialog is
                // still closing.
                EventBus.getDefault().post(new InitSwitchEvent.toForwardMainPage(usernameStr, 0));
                VertifyPwdRuleDialog.this.dismiss();
            }
        });
        mTvModify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // closeLoginPage is posted before the new activity starts.
                EventBus.getDefault().post(new InitSwitchEvent.closeLoginPage());
                Intent intent=new Intent(mContext, VueRouteViewActivity.class);
                intent.putExtra("username",usernameStr);
                intent.putExtra("password",passwordStr);
                intent.putExtra("isOpenLogin",true);
                // A new URLConfig is created just to read modifyPwdByH5 as the start URL.
                intent.putExtra("startUrl",new URLConfig().modifyPwdByH5);
                mContext.startActivity(intent);
                // Dismisses only after startActivity has been called, in both buttons alike.
                VertifyPwdRuleDialog.this.dismiss();
            }
        });
    }
}
