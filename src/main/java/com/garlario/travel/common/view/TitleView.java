/*
 * Compound title bar that inflates its layout into itself, sends taps on the left area to the
 * hosting activity and lets callers change only the centre text through setText_title.
 */
package com.garlario.travel.common.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.base.view.BaseActivity;

/**
 * Title bar: a back button on the left and the title in the middle. Back calls the hosting
 * BaseActivity's onLeft(View), or finish() for a plain Activity.
 */
public class TitleView extends RelativeLayout {

    private RelativeLayout mLeftLay;
    private TextView mTextTitle;

    public TitleView(Context context) {
        // Delegates, so both constructors inflate and wire the same views.
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_title_view, this, true);
        mLeftLay = (RelativeLayout) findViewById(R.id.left_lay);
        mTextTitle = (TextView) findViewById(R.id.text_title);
        mLeftLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Context host = getContext();
                // The BaseActivity test comes first, so such a host gets onLeft instead of finish.
                // A context that is not an Activity, such as a wrapping context, makes the tap do
                // nothing.
                if (host instanceof BaseActivity) {
                    ((BaseActivity<?, ?>) host).onLeft(v);
                } else if (host instanceof Activity) {
                    ((Activity) host).finish();
                }
            }
        });
    }

    public void setText_title(String title) {
        mTextTitle.setText(title);
    }
}
