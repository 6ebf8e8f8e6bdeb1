package com.garlario.travel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garlario.travel.R;

/**
 * Message dialog with an enter button and, when a cancel text is given, a cancel button. A click
 * reports ENTER or CANCEL to the SubmitListener; closing it is left to the listener.
 */
public class ButtonsDialog extends Dialog implements View.OnClickListener {

    public static final String ENTER = "enter";
    public static final String CANCEL = "cancel";

    private final String mMsg;
    private final String mEnterText;
    private final String mCancelText;
    private SubmitListener mSubmitListener;

    /**
     * @param cancelText null for a dialog with the enter button only
     */
    public ButtonsDialog(Context context, String msg, String enterText, String cancelText) {
        super(context);
        this.mMsg = msg;
        this.mEnterText = enterText;
        this.mCancelText = cancelText;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.mSubmitListener = submitListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_buttons_dialog);
        TextView tvMsg = (TextView) findViewById(R.id.tv_dialog_msg);
        Button btnEnter = (Button) findViewById(R.id.btn_dialog_enter);
        Button btnCancel = (Button) findViewById(R.id.btn_dialog_cancel);
        tvMsg.setText(mMsg);
        btnEnter.setText(mEnterText);
        btnEnter.setOnClickListener(this);
        if (mCancelText == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setText(mCancelText);
            btnCancel.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (mSubmitListener == null) {
            dismiss();
            return;
        }
        mSubmitListener.onSubmit(v.getId() == R.id.btn_dialog_enter ? ENTER : CANCEL);
    }

    public interface SubmitListener {
        void onSubmit(String result);
    }
}
