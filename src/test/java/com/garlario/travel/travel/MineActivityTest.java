package com.garlario.travel.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.garlario.travel.web.HMUpdateTipActivity;

import org.junit.Before;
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

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Opens the mine page with the switch list the main screen hands over. */
    private MineActivity open(String account, String userId) {
        TestServer.login(account, "123456");
        Context ctx = RuntimeEnvironment.getApplication();
        ArrayList<String> switches = new ArrayList<>(SPUtils.getSwitchListData(ctx, userId, account));
        return Robolectric.buildActivity(MineActivity.class, new Intent()
                .putStringArrayListExtra("mSwitchList", switches).putExtra("enterTitle", "我的")).setup().get();
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void storedUser_rowsAndPages() {
        MineActivity activity = open("zhangsan", "1001");
        assertEquals("张三", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        ImageView icon = activity.findViewById(R.id.image_mine);
        assertEquals(R.drawable.icon_male, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("V1.0.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_coupon).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_new_loan).getVisibility());

        Intent info = click(activity, R.id.rel_personal_info);
        assertEquals(URLConfig.PersonalInfo + "?gestureOpen=false&isApp=true&showGesture=1", info.getStringExtra("startUrl"));
        assertEquals(OrderActivity.class.getName(), click(activity, R.id.rel_order).getComponent().getClassName());
        assertEquals(NewSettingsActivity.class.getName(), click(activity, R.id.rel_settings).getComponent().getClassName());

        // domain picker
        activity.findViewById(R.id.domain).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(1);
        assertEquals("当前域名：https://vue.host.example", ((TextView) activity.findViewById(R.id.domain)).getText().toString());
        URLConfig.tgApiServer = "https://main.host.example";
        URLConfig.domain_tag = 0;

        // version: appver.get, then the tip page (started at once, before the answer) shows update_tips
        Intent tipIntent = click(activity, R.id.rel_version);
        HMUpdateTipActivity tip = Robolectric.buildActivity(HMUpdateTipActivity.class, tipIntent).setup().get();
        assertEquals("版本信息", tip.getIntent().getStringExtra("enterTilte"));
        WebView webView = tip.findViewById(R.id.wv_update_tip);
        TestServer.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("新版本 2.0.0"));
    }

    @Test
    public void fewerSwitches_rowsHidden() {
        MineActivity activity = open("lisi", "1002");
        assertEquals("李四", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
        ImageView icon = activity.findViewById(R.id.image_mine);
        assertEquals(R.drawable.icon_female, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_coupon).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_new_loan).getVisibility());
    }

    @Test
    public void downloadComplete_installsTheDownloadedApk() {
        MineActivity activity = open("zhangsan", "1001");
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(new DownloadManager.Request(Uri.parse("http://download.example/app.apk")));
        // the download the update started has finished
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestServer.waitFor(() -> true);

        // unknown sources not allowed yet: the settings page is asked for, request 10010
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);

        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());
    }
}
