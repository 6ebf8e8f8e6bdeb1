/*
 * Base activity for H5 web screens that fixes the setup order and wires a shared title bar.
 * onCreate calls createView and then init, so init can rely on views the subclass created.
 * initTitle expects that layout to contain left_lay and text_title and routes clicks on left_lay
 * to onLeft, which does nothing unless a subclass overrides it.
 */
package com.garlario.travel.web;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlario.travel.R;

public abstract class H5WebBaseActivity extends Activity implements BaseH5WebInter {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView(savedInstanceState);
        init();

    }

    protected abstract void createView(@Nullable Bundle savedInstanceState);

    protected abstract void init();

    @Override
    public Context getInstance() {
        return this;
    }

    @Override
    public void onLeft() {

    }

    @Override
    public void initTitle(String title) {
        Activity instance = (Activity) getInstance();
        if (instance != null) {
            RelativeLayout leftLay = (RelativeLayout) instance.findViewById(R.id.left_lay);
            TextView textView = (TextView) instance.findViewById(R.id.text_title);
            textView.setText(title);
            leftLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLeft();
                }
            });
        }
    }
}
