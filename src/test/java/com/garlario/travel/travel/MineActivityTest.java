/*
 * Tests the personal page, built with the switch list stored for the logged-in user. The tests
 * check the user's name, gender icon and gated rows, the page each row starts, the domain picker,
 * the version tip page, the app-type-specific order check row, and installing a downloaded APK.
 * Two accounts give the two cases: one with all switches and the male icon, one with fewer
 * switches and the female icon. Static config a test changes (domain, app type) is set back by
 * that test.
 */
package com.garlario.travel.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.travel.view.MineActivity;
import com.garlario.travel.travel.view.NewSettingsActivity;
import com.garlario.travel.travel.view.OrderActivity;
import com.garlario.travel.vue.ConfigTag;
import com.garlario.travel.web.HMUpdateTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;


/** Mine page (job 2): the stored user, rows by switch list, each row's page, version tips, install. */
@RunWith(RobolectricTestRunner.class)
public class MineActivityTest {

    /** Opened as the main screen's grid opens it (MainPresenter.onItemClick), with the stored switch list. */
    private MineActivity open(String account, String userId) {
        // Login must come before the stored switch list is read, because the list is looked up by
        // user id and account.
        TestServer.start();
        TestServer.login(account, "123456");
        Context ctx = RuntimeEnvironment.getApplication();
        // The stored list is copied into an ArrayList because putStringArrayListExtra takes only
        // that type.
        return Robolectric.buildActivity(MineActivity.class, new Intent().putExtra("enterTitle", "我的")
                .putStringArrayListExtra("mSwitchList", new ArrayList<>(SPUtils.getSwitchListData(ctx, userId, account))))
                .setup().get();
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * gatedRows doubles as the expected visibility of both the coupon and the new-loan row; the
     * icon is compared by the resource id its drawable was created from.
     */
    private static void assertUser(MineActivity activity, String name, int icon, int gatedRows) {
        assertEquals(name, ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        assertEquals(icon, shadowOf(((ImageView) activity.findViewById(R.id.image_mine)).getDrawable()).getCreatedFromResId());
        assertEquals(gatedRows, activity.findViewById(R.id.layout_coupon).getVisibility());
        assertEquals(gatedRows, activity.findViewById(R.id.layout_new_loan).getVisibility());
    }

    @Test
    public void storedUser_rowsAndPages() {
        MineActivity activity = open("zhangsan", "1001");
        assertUser(activity, "张三", R.drawable.icon_male, View.VISIBLE);
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        // The personal info page gets fixed query flags appended to its base URL.
        assertEquals(URLConfig.PersonalInfo + "?gestureOpen=false&isApp=true&showGesture=1",
                click(activity, R.id.rel_personal_info).getStringExtra("startUrl"));
        assertEquals(OrderActivity.class.getName(), click(activity, R.id.rel_order).getComponent().getClassName());
        assertEquals(NewSettingsActivity.class.getName(), click(activity, R.id.rel_settings).getComponent().getClassName());

        activity.findViewById(R.id.domain).performClick();
        // Item 1 is the second domain in the picker; the label then names that domain.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("当前域名：https://vue.host.example", ((TextView) activity.findViewById(R.id.domain)).getText().toString());
        // tgApiServer and domain_tag are static, so they are put back by hand to keep the picked
        // domain out of later tests.
        URLConfig.tgApiServer = "https://main.host.example";
        URLConfig.domain_tag = 0;

        // appver.get; the tip page, started before the answer comes, shows update_tips
        HMUpdateTipActivity tip = Robolectric.buildActivity(HMUpdateTipActivity.class, click(activity, R.id.rel_version)).setup().get();
        WebView webView = tip.findViewById(R.id.wv_update_tip);
        // The tip HTML arrives through loadDataWithBaseURL only after the version reply, so the
        // test waits for that call before reading its data.
        TestServer.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("新版本 2.0.0"));
    }

    /** App type 2's page has the order check row: it opens with the stored user code. */
    @Test
    public void groupEdition_orderCheckCarriesTheUserCode() {
        // mAppType is static; the finally block puts back 6 even when the assertion fails.
        ConfigTag.mAppType = 2;
        try {
            MineActivity activity = open("zhangsan", "1001");
            // Expected URL is the order check base followed by "U" and the stored user id 1001.
            assertEquals(URLConfig.HTTP_ORDER_CHECK_URL + "U1001", click(activity, R.id.rel_order_check).getStringExtra("startUrl"));
        } finally {
            ConfigTag.mAppType = 6;
        }
    }

    @Test
    public void fewerSwitches_rowsHidden() {
        // lisi with user id 1002 has fewer switches, so both gated rows are GONE and the female
        // icon is shown.
        assertUser(open("lisi", "1002"), "李四", R.drawable.icon_female, View.GONE);
    }

    @Test
    public void downloadComplete_installsTheDownloadedApk() {
        MineActivity activity = open("zhangsan", "1001");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download goes through Robolectric's shadow DownloadManager; its request is then
        // marked successful so the completion broadcast finds a finished download.
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://download.example/app.apk")));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The broadcast carries the download id, the only link between the event and the file to
        // install.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestServer.waitFor(() -> true);

        // installs from unknown sources not allowed yet: the settings page, request 10010
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        // Granting install permission before returning the settings result makes the next started
        // activity the installer intent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer is given the downloaded file's URI as DownloadManager reports it for this
        // id.
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());
    }
}
