/*
 * Tests the web route containers and what their JavaScript bridge triggers: opening from the
 * booking grid, WeChat pay for each order kind, the pay-result wait panel, the assistant round
 * trip, and ModelMethod's field read. Helpers reach the platform WebView inside the SDK's WebView
 * so Robolectric's shadow can report loaded URLs, reloads and the object registered as "android";
 * tests call bridge methods directly, as page script would. WeChat is faked by installing a
 * package with pay-entry metadata, and pay responses go through the SDK's own sender to the entry
 * activity.
 */
package com.garlario.travel.vue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.base.app.App;
import com.garlario.travel.common.model.BaseModel;
import com.garlario.travel.common.model.ModelMethod;
import com.garlario.travel.common.tools.MD5;
import com.garlario.travel.common.view.WaitPayResultRel;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.mian.view.MainSecActivity;
import com.garlario.travel.speech.view.UnitRobotActivity;
import com.garlario.travel.vue.view.VueRouteViewActivity;
import com.garlario.travel.vue.view.VueRouteViewHotelActivity;
import com.garlario.travel.vue.view.VueRouteViewPlaneActivity;
import com.garlario.travel.web.H5WebActivity;
import com.garlario.travel.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VueRouteViewTest {

    @Before
    public void setUp() {
        // Only the server is started here; tests that need a user log in themselves.
        TestServer.start();
    }

    /** The container's X5 WebView as Robolectric sees it (the system WebView inside). */
    public static ShadowWebView web(android.app.Activity activity, int id) {
        // The SDK's WebView wraps a platform WebView returned by getView; only that one can be
        // passed to shadowOf.
        return shadowOf((android.webkit.WebView) ((WebView) activity.findViewById(id)).getView());
    }

    public static VueRouteViewActivity.JsBridge bridge(VueRouteViewActivity container) {
        // The object registered under "android" is the JsBridge, so calling its methods stands in
        // for page script.
        return (VueRouteViewActivity.JsBridge) web(container, R.id.vue_web_view).getJavascriptInterface("android");
    }

    public static VueRouteViewActivity container() {
        // The coupon page serves as a plain container for the bridge tests.
        Intent intent = new Intent().putExtra("startUrl", URLConfig.MyCoupon).putExtra("enterTilte", "我的优惠券");
        return Robolectric.buildActivity(VueRouteViewActivity.class, intent).setup().get();
    }

    private static String title(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void planeTileOpensTheContainerUnderItsTitleAndBackClosesIt() {
        TestServer.login("zhangsan", "123456");
        MainSecActivity main = Robolectric.buildActivity(MainSecActivity.class, new Intent().putExtra("enterTitle", "预订")).setup().get();
        GridView grid = (GridView) main.findViewById(R.id.gridview);
        // Grid position 0 is the plane tile; the plane container it starts must show the tile's
        // title and load planeRoutUrl.
        grid.performItemClick(null, 0, 0);
        VueRouteViewPlaneActivity plane = TestServer.next(VueRouteViewPlaneActivity.class);
        assertEquals("国内机票", title(plane));
        assertEquals(new URLConfig().planeRoutUrl, web(plane, R.id.vue_web_view).getLastLoadedUrl());
        // left_lay is the container's back area; clicking it finishes the activity.
        plane.findViewById(R.id.left_lay).performClick();
        assertTrue(plane.isFinishing());

        Bundle bundle = new Bundle();
        bundle.putString("title", "商旅出行");
        bundle.putString("startUrl", "https://main.host.example/ad/1");
        bundle.putString("jsonParam", "{}");
        // H5WebActivity reads title, startUrl and jsonParam from its extras; the test checks the
        // title shown and the URL loaded.
        H5WebActivity h5 = Robolectric.buildActivity(H5WebActivity.class, new Intent().putExtras(bundle)).setup().get();
        assertEquals("商旅出行", title(h5));
        assertEquals("https://main.host.example/ad/1", web(h5, R.id.h5_web_view).getLastLoadedUrl());
    }

    @Test
    public void payOfEachOrderKindEndsInWeChatNotInstalled() {
        VueRouteViewActivity container = container();
        // Each pair is an order id and the amount sent as totalcost; the first four ids end at the
        // WeChat check, while the last one makes the page report the order as missing.
        String[][] orders = {{"JP20240001", "1280"}, {"JD20240001", "480"}, {"YC20240001", "156.5"}, {"HC20240001", "73"},
                {"QT20240001", "10"}};
        String[] toasts = {"您还未安装微信客户端", "您还未安装微信客户端", "您还未安装微信客户端", "您还未安装微信客户端",
                "订单不存在: QT20240001"};
        for (int i = 0; i < orders.length; i++) {
            // The toast is reset each round so the wait sees this round's toast, not the last one.
            ShadowToast.reset();
            bridge(container).wxPay("{\"productOrderId\":\"" + orders[i][0] + "\",\"totalcost\":" + orders[i][1]
                    + ",\"obj\":{\"attach\":\"a\"}}");
            TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The order id is the assertion message, naming the row that failed.
            assertEquals(orders[i][0], toasts[i], ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        // An amount of 1 for the order paid above at 480 gives the amount-mismatch toast.
        bridge(container).wxPay("{\"productOrderId\":\"JD20240001\",\"totalcost\":1,\"obj\":{}}");
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付金额与订单金额不符", ShadowToast.getTextOfLatestToast());
    }

    /** WeChat's answer to a pay, delivered the way WeChat sends it. */
    private static void payResponse(int errCode) {
        // The response code is packed into a bundle and sent through MMessageActV2 aimed at
        // WXPayEntryActivity.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.garlario.travel";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        // Under Robolectric the send is only recorded, so the test takes the intent and builds the
        // entry activity from it; the entry must finish after handling it.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        sent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, sent).setup().get().isFinishing());
    }

    /** WeChat installed: a package with a pay entry; the SDK's check of WeChat's signature is off, the package has none. */
    private static void installWeChat() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.tencent.mm";
        info.applicationInfo.metaData = new Bundle();
        // This metadata names the class the SDK starts for a pay request, which payInWeChat then
        // expects as the started component.
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ReflectionHelpers.setField(App.api, "checkSignature", false);
    }

    /** Pays the order on the page and asserts that WeChat opens with the pay request. */
    private static void payInWeChat(VueRouteViewActivity page, String orderId, int totalcost) {
        bridge(page).wxPay("{\"productOrderId\":\"" + orderId + "\",\"totalcost\":" + totalcost + ",\"obj\":{\"attach\":\"a\"}}");
        Intent[] sent = new Intent[1];
        // The assignment inside the condition keeps the intent found, because the shadow hands out
        // each started intent only once.
        TestServer.waitFor(() -> (sent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm.PayEntry", sent[0].getComponent().getClassName());
        // signed by the server with the merchant key, which the app does not hold
        Bundle req = sent[0].getExtras();
        // The sign is the uppercased MD5 of appid, noncestr, package, partnerid, prepayid and
        // timestamp in that order plus the merchant key, rebuilt here from the request's extras.
        assertEquals(MD5.getMessageDigest(("appid=" + req.getString("_wxapi_payreq_appid") + "&noncestr="
                + req.getString("_wxapi_payreq_noncestr") + "&package=Sign=WXPay&partnerid=" + req.getString("_wxapi_payreq_partnerid")
                + "&prepayid=" + req.getString("_wxapi_payreq_prepayid") + "&timestamp=" + req.getString("_wxapi_payreq_timestamp")
                + "&key=merchantkey0123456789abcdefABCDEF").getBytes()).toUpperCase(), req.getString("_wxapi_payreq_sign"));
    }

    @Test
    public void payResultShowsTheWaitPanelThatReloadsThePageOrPayFailed() {
        installWeChat();
        Intent planeIntent = new Intent().putExtra("startUrl", new URLConfig().planeRoutUrl).putExtra("enterTilte", "国内机票");
        VueRouteViewPlaneActivity plane = Robolectric.buildActivity(VueRouteViewPlaneActivity.class, planeIntent).setup().get();
        // Both containers start a pay, with the hotel one last; the response shows the wait panel
        // on the hotel container only.
        payInWeChat(plane, "JP20240001", 1280);
        Intent intent = new Intent().putExtra("startUrl", new URLConfig().hotelRoutUrl).putExtra("enterTilte", "酒店");
        VueRouteViewHotelActivity hotel = Robolectric.buildActivity(VueRouteViewHotelActivity.class, intent).setup().get();
        WaitPayResultRel wait = (WaitPayResultRel) hotel.findViewById(R.id.vue_wait_pay);
        payInWeChat(hotel, "JD20240001", 480);
        payResponse(0);
        assertEquals(View.VISIBLE, wait.getVisibility());
        assertEquals(View.GONE, plane.findViewById(R.id.vue_wait_pay).getVisibility());
        // The panel's back button hides it and reloads the page once.
        wait.findViewById(R.id.wait_pay_back).performClick();
        assertEquals(View.GONE, wait.getVisibility());
        assertEquals(1, web(hotel, R.id.vue_web_view).getReloadInvocations());

        payResponse(0);
        // With no click, six seconds of main-looper time let the panel hide itself and reload the
        // page a second time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, wait.getVisibility());
        assertEquals(2, web(hotel, R.id.vue_web_view).getReloadInvocations());

        // Error code -2 gives the pay-failed toast.
        payResponse(-2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the assistant's greeting, as a user would before answering or leaving. */
    private static ListView greeted(ActivityController<UnitRobotActivity> robot) {
        ListView list = robot.get().findViewById(R.id.messagesList);
        // The greeting is the adapter's first item; the test waits for it before typing or
        // leaving.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
        return list;
    }

    /** Answers the assistant as a user would, the city and then the first vehicle, until it sends its form and is ended. */
    private static void finishForm(ActivityController<UnitRobotActivity> robot, String city) {
        ListView list = greeted(robot);
        ((EditText) robot.get().findViewById(R.id.messageInput)).setText(city);
        robot.get().findViewById(R.id.messageSendButton).performClick();
        // After the city is sent, three items are expected: greeting, the user's city, and the
        // answer with choices at index 2.
        TestServer.waitFor(() -> list.getAdapter().getCount() >= 3);
        TestServer.waitFor(() -> list.getLastVisiblePosition() >= 2);
        // getChildAt takes an index among the laid-out rows, so the first visible position is
        // subtracted from 2.
        View answer = list.getChildAt(2 - list.getFirstVisiblePosition());
        ((LinearLayout) answer.findViewById(R.id.messageChoices)).getChildAt(0).performClick();
        TestServer.waitFor(robot.get()::isFinishing);
        // The controller drives the remaining lifecycle steps so the finished assistant is torn
        // down as the platform would.
        robot.pause().stop().destroy();
    }

    @Test
    public void assistantsFinishedFormReachesThePageThatOpenedIt() {
        TestServer.login("zhangsan", "123456");
        ActivityController<VueRouteViewActivity> page = Robolectric.buildActivity(VueRouteViewActivity.class,
                new Intent().putExtra("startUrl", URLConfig.MyCoupon)).setup();
        VueRouteViewActivity container = page.get();
        bridge(container).toUnitRobot();
        // The page is paused to stand for being covered by the assistant, and resumed once it is
        // gone.
        page.pause();
        ActivityController<UnitRobotActivity> robot = TestServer.nextController(UnitRobotActivity.class);
        // The userid extra carries the logged-in user's id, 1001.
        assertEquals("1001", robot.get().getIntent().getStringExtra("userid"));
        finishForm(robot, "北京");
        page.resume();
        // Expected call is unitRobotResult with the form JSON escaped inside a JavaScript string:
        // destination from the typed city, vehicle from the first choice.
        String delivered = "javascript:unitRobotResult(\"{\\\"destination\\\":\\\"北京\\\",\\\"vehicle\\\":\\\"飞机\\\"}\")";
        assertEquals(delivered, web(container, R.id.vue_web_view).getLastLoadedUrl());

        // Back from the assistant with no form: a form finished later on the main screen's 小助手 tile stays out of the page
        bridge(container).toUnitRobot();
        page.pause();
        ActivityController<UnitRobotActivity> left = TestServer.nextController(UnitRobotActivity.class);
        greeted(left);
        // The assistant's back button ends it with no form.
        left.get().findViewById(R.id.iv_activity_unit_robot_back).performClick();
        left.pause().stop().destroy();
        page.resume();
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), UnitRobotActivity.class).putExtra("userid", "1001");
        // This assistant is opened directly, not through the page's bridge, so its form must leave
        // the page's last loaded URL unchanged.
        finishForm(Robolectric.buildActivity(UnitRobotActivity.class, tile).setup(), "上海");
        assertEquals(delivered, web(container, R.id.vue_web_view).getLastLoadedUrl());
    }

    /**
     * A BaseModel subclass with a single private field, giving the reflective read exactly one
     * value.
     */
    public static class Person extends BaseModel {
        private int age = 30;
    }

    @Test
    public void modelMethodReadsTheModelsOwnFields() throws Exception {
        Person person = new Person();
        // ModelMethod reads the private age field's value, 30, from the model.
        assertEquals(30, new ModelMethod<>(person).get());
        // One declared field gives a result of size 1.
        assertEquals(1, person.get(person).size());
    }
}
