/*
 * A single shared helper shares a web page through the share library, and its one result listener
 * turns the outcome into a toast on the current Context. Every getInstance call replaces that
 * Context, so shareWeb and the toasts use whichever page asked last. The two static checks walk
 * the installed packages looking for a fixed package name.
 */
package com.garlario.travel.common.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

/**
 * 友盟分享：把网页链接分享到微信、朋友圈、QQ；以及判断微信、QQ客户端是否已安装
 */
public class UShareUtils {
    private static UShareUtils mInstance;
    private Context mContext;

    private UShareUtils(Context context) {
        this.mContext = context;
    }

    public static UShareUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new UShareUtils(context);
        }
        // 分享需要当前页面，每次取用时更新
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * 分享网页链接
     *
     * @param url      链接地址
     * @param title    标题
     * @param text     描述
     * @param imgResId 缩略图资源
     * @param platform 分享平台
     */
    public void shareWeb(String url, String title, String text, int imgResId, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setThumb(new UMImage(mContext, imgResId));
        web.setDescription(text);
        // A Context that is not an Activity throws ClassCastException here.
        new ShareAction((Activity) mContext)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }

    /**
     * The listener reads mContext when the callback arrives, not when the share starts. A
     * getInstance call in between moves the toast to the newer Context.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The toast shows the error's message text, which can be "null".
            Toast.makeText(mContext, "分享失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        // A null list is treated as "not installed". The name must match exactly.
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);
        if (packageInfos != null) {
            for (PackageInfo info : packageInfos) {
                if (packageName.equals(info.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
