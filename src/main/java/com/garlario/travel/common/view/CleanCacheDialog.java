package com.garlario.travel.common.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.garlario.travel.common.tools.CleanCache;
import com.garlario.travel.login.utils.LoginUtils;
import com.garlario.travel.speech.event.InitSwitchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 清理缓存确认框：确定后清空本地数据库与缓存目录并发出 cleanCacheSuccess，设置页据此把标签改为"清理缓存(0KB)"
 */
public class CleanCacheDialog extends AlertDialog {

    public CleanCacheDialog(final Context context, String message) {
        super(context);
        setMessage(message);
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginUtils.cleanDatabases(context);
                CleanCache.clearAllCache(context);
                EventBus.getDefault().post(new InitSwitchEvent.cleanCacheSuccess());
            }
        });
    }
}
