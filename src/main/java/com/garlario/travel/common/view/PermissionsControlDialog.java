/*
 * Builds a one-button dialog with no title bar from the context, button text and title given to
 * the constructor. The title is shown as the heading and again inside a message framed by two
 * fixed MainTag strings. Those values are read only when onCreateDialog runs, and a button tap is
 * handed to whichever listener is set at that moment.
 */
package com.garlario.travel.common.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.mian.MainTag;

/**
 * One-button dialog telling that the company has not opened the named module. The button reports
 * "enter" to the OneSubmitListener, which closes the dialog.
 */
@SuppressLint("ValidFragment")
public class PermissionsControlDialog extends DialogFragment {

    private final Context mContext;
    private final String mButtonText;
    private final String mTitle;
    /**
     * Optional; when it is null, the button closes the dialog itself.
     */
    private OnButtonDialog.OneSubmitListener mOneSubmitListener;

    public PermissionsControlDialog(Context context, String buttonText, String title) {
        this.mContext = context;
        this.mButtonText = buttonText;
        this.mTitle = title;
    }

    public void setOneSubmitListener(OnButtonDialog.OneSubmitListener oneSubmitListener) {
        this.mOneSubmitListener = oneSubmitListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(mContext, R.layout.layout_permissions_dialog, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_permission_title);
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_permission_msg);
        Button btnSubmit = (Button) view.findViewById(R.id.btn_permission_submit);
        tvTitle.setText(mTitle);
        // The message is the head string, then the title unchanged, then the foot string; for
        // example, a title "Hotel" sits between the two fixed parts.
        tvMsg.setText(MainTag.MOUDLEPUBLICHEAD + mTitle + MainTag.MOUDLEPUBLICFOOT);
        btnSubmit.setText(mButtonText);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, the dialog does not dismiss itself, so closing it is left
                // to the listener; "enter" is the only value ever passed.
                if (mOneSubmitListener != null) {
                    mOneSubmitListener.onSubmit("enter");
                } else {
                    dismiss();
                }
            }
        });
        dialog.setContentView(view);
        return dialog;
    }
}
