/*
 * Checks the share screen reached from the control screen: the QR code of the share link, copying
 * the link to the clipboard, the share buttons with and without the client apps installed, and
 * saving the QR by long press. setUp saves the static ConfigTag.mAppType, sets type 2 and logs in
 * through TestServer, and tearDown puts the saved value back. The QR is checked by decoding the
 * displayed bitmap with the ZXing reader, and the native graphics mode is what gives that bitmap
 * real pixels.
 */
package com.garlario.travel.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.share.view.ShareActivity;
import com.garlario.travel.travel.view.ControlActivity;
import com.garlario.travel.vue.ConfigTag;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Share (job 6): QR code of the link, copy, save, WeChat/Moments/QQ through UShareUtils. Under type 6 nothing on
 * screen opens the share, so these run under type 2, whose control screen has the share rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private int mAppType;

    @Before
    public void setUp() {
        mAppType = ConfigTag.mAppType;
        ConfigTag.mAppType = 2;
        TestServer.start();
        TestServer.login("zhangsan", "123456");
    }

    @After
    public void tearDown() {
        ConfigTag.mAppType = mAppType;
    }

    /** The control screen's share entries (R.id.share: invite staff, R.id.rel_share: register share). */
    private ShareActivity open(int entry) {
        // Builds a control screen and clicks the given entry; TestServer.next returns the share
        // screen that the click starts.
        Robolectric.buildActivity(ControlActivity.class).setup().get().findViewById(entry).performClick();
        return TestServer.next(ShareActivity.class);
    }

    private static String decode(ImageView qr) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // One int per pixel, row by row, in the ARGB form that RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The reader throws when it finds no QR code, so a bad image fails the test instead of
        // returning text.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void inviteStaff_qrCopyAndShareButtons() throws Exception {
        ShareActivity activity = open(R.id.share);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.share_annotation).getVisibility());
        assertEquals(ShareTag.share_hint, ((TextView) activity.findViewById(R.id.share_hint)).getText().toString());
        // The invite link ends with the logged-in user's company id C01.
        String link = URLConfig.share_url + "C01";
        assertEquals(link, decode(activity.findViewById(R.id.qr)));

        activity.findViewById(R.id.share_copy).performClick();
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, cm.getText().toString());
        assertEquals(ShareTag.copy_url, ShadowToast.getTextOfLatestToast());

        // no client installed
        for (int id : new int[]{R.id.wx_share, R.id.py_share, R.id.qq_share}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            assertEquals(ShareTag.not_app, ShadowToast.getTextOfLatestToast());
        }
        // with the clients installed the share goes to Umeng, whose stand-in shares nothing
        for (String pkg : new String[]{"com.tencent.mm", "com.tencent.mobileqq"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        for (int id : new int[]{R.id.wx_share, R.id.py_share, R.id.qq_share}) {
            ShadowToast.reset();
            activity.findViewById(id).performClick();
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
        }
    }

    @Test
    public void registerShare_inviteLink_longPressSavesQr() throws Exception {
        ShareActivity activity = open(R.id.rel_share);
        assertEquals(View.GONE, activity.findViewById(R.id.share_annotation).getVisibility());
        ImageView qr = activity.findViewById(R.id.qr);
        // The register link carries the user code and, as the recommending person, the URI-encoded
        // name.
        assertEquals(URLConfig.invite_url + "U1001&customer_tuijianperson=" + Uri.encode("张三"), decode(qr));

        // A long press asks whether to save the QR; confirming saves it, shows a success toast and
        // closes the dialog.
        qr.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否保存二维码", ((TextView) dialog.findViewById(R.id.tv_dialog_msg)).getText().toString());
        dialog.findViewById(R.id.btn_dialog_enter).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
    }
}
