/*
 * Builds one radio button per list entry. On OK it maps the checked button back to its entry and
 * posts an EventBus event with the uuid and that entry's user name. Which event is posted depends
 * only on whether the context is a BindLoginActivity: that screen subscribes to
 * ToThirdSecondLogin, and LoginActivity subscribes to ToSecondLogin.
 */
package com.garlario.travel.login.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.login.model.PersonAcountModel;
import com.garlario.travel.login.view.BindLoginActivity;
import com.garlario.travel.speech.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 二次验证：一个账号对应多个用户时选择要登录的用户，选定后发出 ToSecondLogin（uuid、用户名）再次登录；
 * 在绑定页上则发出 ToThirdSecondLogin，为选定的用户继续绑定。
 * type 为登录方式，账号登录传 0
 */
public class LoginSecondVertifyDialog extends Dialog {
    /**
     * mContext creates the buttons, and it also decides which event type OK posts.
     */
    private Context mContext;
    private String mUuid;
    private List<PersonAcountModel> mList;
    private RadioGroup mRgAccount;

    /**
     * The list is kept by reference and read when the dialog is first created.
     */
    public LoginSecondVertifyDialog(Context context, int type, String uuid, List<PersonAcountModel> list) {
        super(context);
        mContext = context;
        mUuid = uuid;
        mList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_login_second_vertify);
        mRgAccount = (RadioGroup) findViewById(R.id.rg_second_vertify_account);
        for (int i = 0; i < mList.size(); i++) {
            RadioButton radioButton = new RadioButton(mContext);
            // Ids are position + 1, because RadioGroup reports -1 when nothing is checked. For
            // example, the third entry gets id 3, and OK maps it back to index 2.
            radioButton.setId(i + 1);
            radioButton.setText(mList.get(i).getDisplayMsg());
            mRgAccount.addView(radioButton);
            // If several entries are checked, the last one wins, since each check replaces the one
            // before.
            if (mList.get(i).isChecked()) {
                mRgAccount.check(radioButton.getId());
            }
        }
        findViewById(R.id.tv_second_vertify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_second_vertify_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the +1 of the ids. With no checked button this gives -1 - 1 = -2, so the
                // tap returns without posting or closing.
                int index = mRgAccount.getCheckedRadioButtonId() - 1;
                if (index < 0) {
                    return;
                }
                String userName = mList.get(index).getUserName();
                EventBus.getDefault().post(mContext instanceof BindLoginActivity ? new InitSwitchEvent.ToThirdSecondLogin(mUuid, userName)
                        : new InitSwitchEvent.ToSecondLogin(mUuid, userName));
                dismiss();
            }
        });
    }
}
