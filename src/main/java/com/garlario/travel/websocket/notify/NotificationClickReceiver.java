/*
 * Handles a notification-click broadcast by opening VueRouteViewActivity on a URL built from
 * GetDeviceIdUtil's forward URL and id. Two stored boolean flags pick the branch, each read with
 * default false and checked in order. If "currentwebview" is set, a sticky "closepage" event is
 * posted first and then the id query is added. If only "isAddSuffix" is set, the id query is added
 * with no event. Otherwise only "&isApp=true" is appended.
 */
package com.garlario.travel.websocket.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garlario.travel.common.tools.GetDeviceIdUtil;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import org.greenrobot.eventbus.EventBus;

public class NotificationClickReceiver extends BroadcastReceiver{

    public NotificationClickReceiver(){
        super();
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        GetDeviceIdUtil.doFinishedRead(context);
        if ((boolean) SPUtils.get(context, "currentwebview",false)){
            EventBus.getDefault().postSticky("closepage");
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's Context is not an Activity.
            // With forward URL "u" and id 7 the extra is "u?id=7&isApp=true".
            Intent i = new Intent(context,VueRouteViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("startUrl", GetDeviceIdUtil.getmForwardH5Url()+"?id="+GetDeviceIdUtil.getmId() +"&isApp="+true);
            context.startActivity(i);
        }else if ((boolean) SPUtils.get(context, "isAddSuffix",false)){
                Intent i = new Intent(context, VueRouteViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("startUrl", GetDeviceIdUtil.getmForwardH5Url()+"?id="+GetDeviceIdUtil.getmId() +"&isApp="+true);
                context.startActivity(i);
            }else{
                Intent i = new Intent(context, VueRouteViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("startUrl", GetDeviceIdUtil.getmForwardH5Url()+"&isApp="+true);
                context.startActivity(i);
        }
    }
}
