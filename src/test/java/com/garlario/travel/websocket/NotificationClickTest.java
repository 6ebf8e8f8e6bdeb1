/*
 * Drives NotificationClickReceiver against the test server and checks the "startUrl" extra of the
 * VueRouteViewActivity each click opens, along with the server's unread inbox list. The Intent
 * sent carries no extras, so what a click opens comes from the state set before it. That state is
 * the forward URL and id on GetDeviceIdUtil, plus the SharedPreferences keys "currentwebview" and
 * "isAddSuffix".
 */
package com.garlario.travel.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.garlario.travel.TestServer;
import com.garlario.travel.common.http.HttpTools;
import com.garlario.travel.common.http.JsonResponseListener;
import com.garlario.travel.common.tools.GetDeviceIdUtil;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.vue.VueRouteViewTest;
import com.garlario.travel.vue.view.VueRouteViewActivity;
import com.garlario.travel.websocket.notify.NotificationClickReceiver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickTest {

    private static final String PAGE = "https://main.host.example/inbox/detail";

    /**
     * Returns the start URL of the next VueRouteViewActivity that TestServer reports, so each call
     * must follow exactly one click.
     */
    private static String click() {
        new NotificationClickReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());
        return TestServer.next(VueRouteViewActivity.class).getIntent().getStringExtra("startUrl");
    }

    private static JSONArray unread(Application app) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "zhangsan");
        params.put("_tag_", "getunreadnewsinbox");
        // A one-element array lets the anonymous listener hand the answer out; onFailure leaves it
        // null, so the waitFor below keeps polling.
        final JSONObject[] answer = new JSONObject[1];
        HttpTools.sendGetRequestWithHeaderParseOut(app, URLConfig.apiServer, params, new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject result) {
                answer[0] = result;
            }

            @Override
            public void onFailure(String message) {
            }
        });
        TestServer.waitFor(() -> answer[0] != null);
        // The server answers getunreadnewsinbox with Result as an array rather than an object,
        // hence optJSONArray.
        return answer[0].optJSONArray("Result");
    }

    @Test
    public void clickOpensTheForwardPageByItsThreeBranchesAndMarksTheMessageRead() {
        TestServer.start();
        TestServer.login("zhangsan", "123456");
        Application app = RuntimeEnvironment.getApplication();
        GetDeviceIdUtil.setmForwardH5Url(PAGE);
        GetDeviceIdUtil.setmId("M1");

        // a page is open (currentwebview): it is closed, the message opens in a new one
        VueRouteViewActivity open = VueRouteViewTest.container();
        // PAGE has no query, so the id and isApp flag start one with "?".
        assertEquals(PAGE + "?id=M1&isApp=true", click());
        assertTrue(open.isFinishing());
        // The unread list is fetched again on every poll until zhangsan has exactly one unread
        // message left.
        TestServer.waitFor(() -> unread(app).length() == 1);

        SPUtils.put(app, "currentwebview", false);
        SPUtils.put(app, "isAddSuffix", true);
        assertEquals(PAGE + "?id=M1&isApp=true", click());

        SPUtils.put(app, "currentwebview", false);
        SPUtils.put(app, "isAddSuffix", false);
        // When the forward URL already carries a query, only "&isApp=true" is joined, and the id
        // M1 still held by GetDeviceIdUtil is not added.
        GetDeviceIdUtil.setmForwardH5Url(PAGE + "?id=M2");
        assertEquals(PAGE + "?id=M2&isApp=true", click());
    }
}
