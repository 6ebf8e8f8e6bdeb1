/*
 * A modal dialog that shows protocol text in two TextViews, each with two tappable, blue,
 * underlined ranges. The user-protocol ranges open HMServiceProtocalActivity with "用户协议及隐私政策". The
 * statement ranges open it with "免责声明". The OK button and all four links post showGoStudyPage on
 * EventBus and then dismiss. Back and outside taps are disabled, so one of these five paths always
 * closes it.
 */
package com.garlario.travel.mian.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.travel.view.HMServiceProtocalActivity;

import org.greenrobot.eventbus.EventBus;

public class UserProtocolDialog extends Dialog {
    private Context mContext;
    private TextView mTvOk;
    private TextView mTvContent;
    private TextView mTvContentBottom;

    public UserProtocolDialog(Context context) {
        super(context);
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // requestWindowFeature must run before setContentView; calling it after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_user_protocal_dialog, null);
        mTvOk = (TextView) view.findViewById(R.id.tv_user_protocal_ok);
        mTvContent = (TextView) view.findViewById(R.id.tv_user_protocal_content);
        mTvContentBottom = (TextView) view.findViewById(R.id.tv_user_protocal_content_bottom);
        setContentView(view);
        // With both flags off, the dialog can only close through OK or a link.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void initData() {
        // LinkMovementMethod is needed for ClickableSpan taps to reach their onClick.
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // The text comes from the inflated layout, and the offsets below are fixed character
        // indices into it. A change to that string needs new offsets, and an end past the text
        // length makes setSpan throw IndexOutOfBoundsException.
        SpannableString spannableString = new SpannableString(mTvContent.getText().toString());
        // Ends are exclusive: 96 to 106 covers 10 characters and 108 to 114 covers 6, each given
        // colour, underline and a click handler.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#44aadf")), 96, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 96, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextUserProtocolClick(), 96, 106, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#44aadf")), 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new TextFreeStatementClick(), 108, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Set after all spans are attached, so the TextView shows the styled copy instead of the
        // plain layout text.
        mTvContent.setText(spannableString);

        mTvContentBottom.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString2 = new SpannableString(mTvContentBottom.getText().toString());
        // The bottom text uses its own offsets: 13 to 24 covers 11 characters for the protocol
        // link and 25 to 31 covers 6 for the statement link.
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#44aadf")), 13, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new UnderlineSpan(), 13, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new TextUserProtocolClick(), 13, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new ForegroundColorSpan(Color.parseColor("#44aadf")), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new UnderlineSpan(), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString2.setSpan(new TextFreeStatementClick(), 25, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContentBottom.setText(spannableString2);

        mTvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posted before dismissing, the same as in both link handlers, so subscribers get
                // one event whichever path closes the dialog.
                EventBus.getDefault().post(new InitSwitchEvent.showGoStudyPage());
                UserProtocolDialog.this.dismiss();
            }
        });
    }

    //用户协议的点击事件
    private class TextUserProtocolClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Starts the protocol screen from mContext before dismissing; the inner class is
            // non-static so it can reach mContext and the dialog.
            HMServiceProtocalActivity.opeHMServiceProtocalActivity(mContext, "用户协议及隐私政策");
            EventBus.getDefault().post(new InitSwitchEvent.showGoStudyPage());
            UserProtocolDialog.this.dismiss();
        }
    }

    //免责声明的点击事件
    private class TextFreeStatementClick extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            // Same flow as the user-protocol link, but passes the disclaimer title.
            HMServiceProtocalActivity.opeHMServiceProtocalActivity(mContext, "免责声明");
            EventBus.getDefault().post(new InitSwitchEvent.showGoStudyPage());
            UserProtocolDialog.this.dismiss();
        }
    }
}
