package com.garlario.travel.common.toast;

import android.widget.Toast;

import com.garlario.travel.base.app.App;

/**
 * Toast for code without a Context of its own: shown on the application Context.
 */
public class ToaskUtils {

    public static void showToast(String msg) {
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
    }
}
