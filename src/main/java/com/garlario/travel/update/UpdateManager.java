/*
 * Parses the update answer, compares versions and, on the user's consent, queues the apk with the
 * system DownloadManager. After the download, installation is started by the calling context when
 * it implements UpdateBroadcastReceiver.DownloadCompleteCallBack. Otherwise a receiver registered
 * here on the application context starts it, matching the download id. A malformed or missing
 * Result, or a version that is not newer, ends the check silently.
 */
package com.garlario.travel.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;

import com.garlario.travel.common.tools.UpdateUtil;
import com.garlario.travel.download.UpdateBroadcastReceiver;
import com.garlario.travel.mian.MainTag;
import com.garlario.travel.web.GetAppUpdateUtil;

import org.json.JSONObject;

/**
 * Reads an appver.get answer and, when its version is newer than the installed one, offers the
 * update with the server's tips; accepting downloads the apk through DownloadManager and installs it.
 */
public class UpdateManager {
    private Context mContext;

    public UpdateManager(Context context) {
        mContext = context;
    }

    public void checkUpdateInfo(String json, Activity activity) {
        JSONObject result = null;
        try {
            // A parse failure leaves result null, which the next check treats as no update.
            result = new JSONObject(json).optJSONObject("Result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result == null || !isNewer(result.optString("version"), GetAppUpdateUtil.getCurrentVersion(mContext))) {
            return;
        }
        // An empty or absent apk_url falls back to MainTag.apkUrl.
        final String apkUrl = TextUtils.isEmpty(result.optString("apk_url")) ? MainTag.apkUrl : result.optString("apk_url");
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本 V" + result.optString("version"))
                .setMessage(Html.fromHtml(result.optString("update_tips")))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
                        request.setTitle("版本更新");
                        final long downloadId = ((DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                        // The mine page installs finished downloads itself; from any other screen this does
                        if (!(mContext instanceof UpdateBroadcastReceiver.DownloadCompleteCallBack)) {
                            // Registered on the application context so the receiver can outlive
                            // the activity that showed the dialog.
                            final Context app = mContext.getApplicationContext();
                            app.registerReceiver(new UpdateBroadcastReceiver(new UpdateBroadcastReceiver.DownloadCompleteCallBack() {
                                @Override
                                public void onDownloadComplete(long referenceID) {
                                    // The receiver hears every completed download, so only the one
                                    // queued here starts an install.
                                    if (referenceID == downloadId) {
                                        UpdateUtil.installApp(app, referenceID);
                                    }
                                }
                            }), new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    /**
     * Compares dotted versions part by part: "2.0.0" is newer than "1.10.3".
     */
    private static boolean isNewer(String server, String local) {
        // Missing and non-numeric parts count as 0: "1.2" against "1.2.0" ends equal, and "1.10"
        // beats "1.9" because 10 > 9 numerically.
        String[] serverParts = server.split("\\."), localParts = local.split("\\.");
        for (int i = 0; i < Math.max(serverParts.length, localParts.length); i++) {
            int serverPart = i < serverParts.length ? parse(serverParts[i]) : 0;
            int localPart = i < localParts.length ? parse(localParts[i]) : 0;
            if (serverPart != localPart) {
                return serverPart > localPart;
            }
        }
        // Equal versions are not newer, so no dialog appears.
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
