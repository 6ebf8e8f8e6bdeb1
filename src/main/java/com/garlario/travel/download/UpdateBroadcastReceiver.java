/*
 * Receives broadcasts and, for the download-complete action only, passes the finished download's
 * id to the callback given at construction.
 */
package com.garlario.travel.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监听新版本安装包下载完成，把下载id交给回调去安装
 */
public class UpdateBroadcastReceiver extends BroadcastReceiver {
    private DownloadCompleteCallBack mCallBack;

    public UpdateBroadcastReceiver(DownloadCompleteCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // -1 is returned when the extra is absent, so it serves as "no id" and is filtered out
            // below.
            long referenceID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (referenceID != -1 && mCallBack != null) {
                mCallBack.onDownloadComplete(referenceID);
            }
        }
    }

    public interface DownloadCompleteCallBack {
        void onDownloadComplete(long referenceID);
    }
}
