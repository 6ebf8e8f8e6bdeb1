/*
 * Exercises the main screen after a TestServer login. The tests cover the startup requests that
 * fill the banner, coupon alert, unread mark and stored settings, and the update offer through to
 * the installer. They also cover the tile grid and inbox, the user-protocol and first-order
 * dialogs, the booking grid, and the greyed-out modules of a user without switches. startMain logs
 * in, builds HMMainActivity and keeps its controller in mController, so that tearDown can pause,
 * stop and destroy it. click and the dialog helpers read Robolectric's record of started
 * activities and shown dialogs, and startMain clears the activity record so that only intents
 * fired after startup are seen.
 */
package com.garlario.travel.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.common.view.ImageCycleView;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.mian.hm.HMMainActivity;
import com.garlario.travel.mian.presenter.MainPresenter;
import com.garlario.travel.mian.view.MainSecActivity;
import com.garlario.travel.mian.view.UserProtocolDialog;
import com.garlario.travel.mian.view.loader.GlideLoader;
import com.garlario.travel.speech.event.InitSwitchEvent;
import com.garlario.travel.speech.view.UnitRobotActivity;
import com.garlario.travel.travel.view.ControlActivity;
import com.garlario.travel.travel.view.MineActivity;
import com.garlario.travel.vue.view.VueRouteViewActivity;
import com.garlario.travel.vue.view.VueRouteViewHotelActivity;
import com.garlario.travel.vue.view.VueRouteViewPlaneActivity;
import com.garlario.travel.vue.view.VueRouteViewTrainActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen and the booking grid, from a login, against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * Holds only the activity built by the latest startMain; tearDown shuts that one down, and any
     * other controller a test builds must be destroyed by the test itself.
     */
    private ActivityController<HMMainActivity> mController;

    @Before
    public void setUp() {
        TestServer.start();
    }

    @After
    public void tearDown() {
        if (mController != null) {
            // Shuts the activity down so it does not stay active into the next test.
            mController.pause().stop().destroy();
        }
    }

    private HMMainActivity startMain(String account) {
        TestServer.login(account, "123456");
        return startMain();
    }

    private HMMainActivity startMain() {
        // Cleared both before and after setup, because intents started during login or main-screen
        // startup would otherwise be returned by getNextStartedActivity in click and the tests.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        mController = Robolectric.buildActivity(HMMainActivity.class).setup();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return mController.get();
    }

    private Intent click(GridView grid, int position) {
        // The item id passed is the position itself. The result is the next started activity, or
        // null when the click started none, which userWithoutMessagesAndSwitchesIsToldSo relies
        // on.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Dialog shown(int viewId) {
        // Returns the first dialog in the shown list that contains the view id, or null when none
        // does; the list can still hold dialogs that were dismissed, as the protocol test shows.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    private static AlertDialog updateDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into the text "null", so dialogs without a
            // title are skipped instead of throwing; the match is on the title prefix, as in 发现新版本
            // V2.0.0.
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getTitle()).startsWith("发现新版本")) {
                return (AlertDialog) d;
            }
        }
        return null;
    }

    @Test
    public void startFillsTheScreenAndStoresWhatOtherPagesRead() throws Exception {
        TestServer.login("zhangsan", "123456");
        // An outdated stored user, so that the refresh (newqueryuserinfo) shows.
        SPUtils.putModel(mContext, LoginModel.saveLogoUrlUserMsg(mContext,
                new JSONObject("{id:'1001',username:'zhangsan',user_code:'U1001',company_id:'C01',company_name:'旧名'}")));
        final HMMainActivity a = startMain();
        final ImageCycleView banner = a.findViewById(R.id.icv_main_banner);
        final View coupon = a.findViewById(R.id.rl_main_coupon);
        // One wait covers every startup answer: the stored travel and H5 settings, the refreshed
        // company name, the unread mark, two banner pages, the coupon alert, the update dialog and
        // the login-reward toast.
        TestServer.waitFor(() -> "T2001".equals(SPUtils.get(mContext, "travelId", ""))
                && "https://vue.host.example".equals(SPUtils.get(mContext, "travelBusinessH5Domain", ""))
                && "1.0.3".equals(SPUtils.get(mContext, "travelBusinessH5Version", ""))
                && "加拉里奥科技".equals(((LoginModel) SPUtils.getModel(mContext)).getCompany_name())
                && a.findViewById(R.id.v_main_message_red).getVisibility() == View.VISIBLE
                && banner.getChildCount() == 2 && coupon.getVisibility() == View.VISIBLE
                && updateDialog() != null
                && ShadowToast.showedToast("登录奖励10积分"));
        assertEquals("加拉里奥科技送您1张优惠券", ((TextView) a.findViewById(R.id.tv_main_coupon)).getText().toString());
        assertEquals("发现新版本 V2.0.0", shadowOf(updateDialog()).getTitle().toString());
        TestServer.waitFor(() -> !(((ImageView) a.findViewById(R.id.iv_main_skin)).getDrawable() instanceof GradientDrawable));

        // Banner tap opens its page.
        banner.getChildAt(0).performClick();
        assertEquals("https://main.host.example/activity/1",
                shadowOf(a).getNextStartedActivity().getStringExtra("startUrl"));

        // Coupons: taking them hides the alert.
        a.findViewById(R.id.tv_main_coupon_get).performClick();
        TestServer.waitFor(() -> coupon.getVisibility() == View.GONE);
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateAcceptedOnTheMainScreenEndsInTheInstaller() {
        HMMainActivity a = startMain("zhangsan");
        TestServer.waitFor(() -> updateDialog() != null);
        // Accepting the update queues a download with the system DownloadManager, and the
        // Robolectric shadow records it.
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> true);
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = dm.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        // The id of the first queued download names the request whose status is then set to
        // successful through its shadow.
        long id = download.getLong(download.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The completion broadcast with that id must make the app start the installer for the
        // downloaded file, that is, an intent with the APK MIME type and the file's URI.
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestServer.waitFor(() -> true);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(dm.getUriForDownloadedFile(id), install.getData());
    }

    @Test
    public void tilesAndUnreadMarkOpenTheirPages() {
        HMMainActivity a = startMain("zhangsan");
        GridView grid = a.findViewById(R.id.gv_main);
        // The grid fills after startup. This account gets four tiles, and positions 0 to 3 open
        // the booking, control, mine and robot screens.
        TestServer.waitFor(() -> grid.getChildCount() == 4);
        assertEquals(MainSecActivity.class.getName(), click(grid, 0).getComponent().getClassName());
        assertEquals(ControlActivity.class.getName(), click(grid, 1).getComponent().getClassName());
        Intent mine = click(grid, 2);
        assertEquals(MineActivity.class.getName(), mine.getComponent().getClassName());
        // The mine screen receives the switch list stored under this user's id and account name.
        assertEquals(SPUtils.getSwitchListData(mContext, "1001", "zhangsan"), mine.getStringArrayListExtra("mSwitchList"));
        assertTrue(mine.getStringArrayListExtra("mSwitchList").contains("Travelexpenses"));
        Intent robot = click(grid, 3);
        assertEquals(UnitRobotActivity.class.getName(), robot.getComponent().getClassName());
        assertEquals("1001", robot.getStringExtra("userid"));

        a.findViewById(R.id.iv_main_message).performClick();
        Intent inbox = shadowOf(a).getNextStartedActivity();
        assertEquals(VueRouteViewActivity.class.getName(), inbox.getComponent().getClassName());
        // The unread icon opens the message-center route in the web route screen.
        assertEquals(new URLConfig().messageCenterRouteUrl, inbox.getStringExtra("startUrl"));
    }

    @Test
    public void protocolShowsUntilAcceptedAndFirstOrderDialogOpensCoupons() {
        // This account has not accepted the user protocol yet, so its dialog shows at startup.
        HMMainActivity a = startMain("lisi");
        Dialog protocol = shown(R.id.tv_user_protocal_ok);
        assertTrue(protocol instanceof UserProtocolDialog && protocol.isShowing());
        protocol.findViewById(R.id.tv_user_protocal_ok).performClick();
        assertFalse(protocol.isShowing());
        // A second main screen built after acceptance must show no new protocol dialog; the
        // dismissed one may still be listed, so d == protocol is allowed.
        ActivityController<HMMainActivity> second = Robolectric.buildActivity(HMMainActivity.class).setup();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertTrue(d == protocol || !(d instanceof UserProtocolDialog));
        }
        // Destroyed here because tearDown only handles mController.
        second.pause().stop().destroy();

        EventBus.getDefault().post(new InitSwitchEvent.showFirstOrderDialogEvent(true,
                "http://api.host.example/img/banner1.png"));
        // The event shows a fragment tagged showFirstOrderDialog, which is found by that tag right
        // after the post.
        View packet = a.getFragmentManager().findFragmentByTag("showFirstOrderDialog").getView();
        packet.findViewById(R.id.iv_open).performClick();
        // Opening the packet removes the fragment and starts the coupon page.
        TestServer.waitFor(() -> a.getFragmentManager().findFragmentByTag("showFirstOrderDialog") == null);
        assertEquals(URLConfig.MyCoupon, shadowOf(a).getNextStartedActivity().getStringExtra("startUrl"));

        // shown again and rebuilt by the system, as after a rotation: it still shows and closes
        EventBus.getDefault().post(new InitSwitchEvent.showFirstOrderDialogEvent(true,
                "http://api.host.example/img/banner1.png"));
        // Location permission is granted before the rebuild, so the recreated main screen starts
        // with it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        mController.recreate();
        Fragment rebuilt = mController.get().getFragmentManager().findFragmentByTag("showFirstOrderDialog");
        rebuilt.getView().findViewById(R.id.closeImg).performClick();
        // The close click removes the fragment through a transaction, and running pending
        // transactions applies it before the assertion.
        mController.get().getFragmentManager().executePendingTransactions();
        assertNull(mController.get().getFragmentManager().findFragmentByTag("showFirstOrderDialog"));
    }

    @Test
    public void bookingGridOpensEachService() {
        HMMainActivity a = startMain("zhangsan");
        click((GridView) a.findViewById(R.id.gv_main), 0);
        MainSecActivity sec = Robolectric.buildActivity(MainSecActivity.class).setup().get();
        GridView grid = sec.findViewById(R.id.gridview);
        // pages and urls are matched by grid position. URLs are compared by prefix because the
        // started URL may carry more parameters, and the airport entry includes this user's code
        // and name.
        Class<?>[] pages = {VueRouteViewPlaneActivity.class, VueRouteViewHotelActivity.class, VueRouteViewTrainActivity.class,
                VueRouteViewActivity.class, VueRouteViewActivity.class, VueRouteViewActivity.class};
        String[] urls = {new URLConfig().planeRoutUrl, new URLConfig().hotelRoutUrl, new URLConfig().trainRoutUrl,
                URLConfig.flightDynamic, URLConfig.tgApiServer + "/tripCar/car/zh?carType=all",
                URLConfig.tgApiServer + "/tripAirport/airport_services/zh?user_code=U1001&user_name=张三"};
        TestServer.waitFor(() -> grid.getChildCount() == 6);
        for (int i = 0; i < 6; i++) {
            Intent intent = click(grid, i);
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            // The actual URL is the failure message, so a mismatch shows what was started.
            assertTrue(intent.getStringExtra("startUrl"), intent.getStringExtra("startUrl").startsWith(urls[i]));
        }
    }

    @Test
    public void userWithoutMessagesAndSwitchesIsToldSo() {
        HMMainActivity a = startMain("lisi");
        // A separate presenter on the same activity lets the test call its methods directly.
        MainPresenter presenter = new MainPresenter(a);
        presenter.attachView(a);
        presenter.init(a.getIntent());
        // Showing the mark first means the wait below can only pass once getMessageRed has hidden
        // it for a user with no unread messages.
        a.updateMessageDrawable(true);
        presenter.getMessageRed("lisi", "");
        TestServer.waitFor(() -> a.findViewById(R.id.v_main_message_red).getVisibility() == View.GONE);

        // A module tile the user lacks is greyed and explains itself.
        View tile = View.inflate(a, R.layout.layout_gov_sec_item, null);
        TextView text = tile.findViewById(R.id.text), sub = tile.findViewById(R.id.sub_text);
        text.setText(MainTag.MOUDLEHOTEL);
        // handleLogic on an inflated tile labelled as the hotel module marks it as not yet open
        // for this user.
        presenter.handleLogic(tile, text, sub, (ImageView) tile.findViewById(R.id.img));
        assertEquals("暂未开放", sub.getText().toString());

        click((GridView) a.findViewById(R.id.gv_main), 0);
        MainSecActivity sec = Robolectric.buildActivity(MainSecActivity.class).setup().get();
        GridView grid = sec.findViewById(R.id.gridview);
        TestServer.waitFor(() -> grid.getChildCount() == 6);
        // Position 1 is the hotel tile. For this user it starts nothing and instead, once the main
        // looper runs, shows a permission message built from the MainTag head, the module name and
        // the MainTag foot.
        assertNull(click(grid, 1));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView msg = shown(R.id.tv_permission_msg).findViewById(R.id.tv_permission_msg);
        assertEquals(MainTag.MOUDLEPUBLICHEAD + "酒店" + MainTag.MOUDLEPUBLICFOOT, msg.getText().toString());
    }

    @Test
    public void noUpdateOfferedWhenTheAppIsCurrent() {
        // The installed version name is set to 2.0.0, the same as the offered V2.0.0, before the
        // main screen checks for updates.
        shadowOf(mContext.getPackageManager()).getInternalMutablePackageInfo(mContext.getPackageName()).versionName = "2.0.0";
        HMMainActivity a = startMain("zhangsan");
        // The coupon alert shows that the startup answers arrived; the extra 500 ms of idling
        // gives the update check time before the test asserts that no dialog appeared.
        TestServer.waitFor(() -> a.findViewById(R.id.rl_main_coupon).getVisibility() == View.VISIBLE);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNull(updateDialog());
    }

    @Test
    public void glideLoaderLoadsABannerImage() {
        ImageView view = new ImageView(mContext);
        // Fixed 100 by 100 layout params give the loader a size to load for.
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 100));
        new GlideLoader().displayImage(mContext, "http://api.host.example/img/banner1.png", view);
        TestServer.waitFor(() -> view.getDrawable() != null);
        // The drawable must come from the loaded image, not from the hua_dong1 resource.
        assertNotEquals(R.drawable.hua_dong1, shadowOf(view.getDrawable()).getCreatedFromResId());
    }
}
