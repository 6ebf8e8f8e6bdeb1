/*
 * Tests HttpTools against the replacement server, to which the proxy settings from
 * TestServer.start route each request. It checks how the header request splits a map into signed
 * headers and a body, what the tagged and untagged post and get overloads add to the body, and
 * that every overload reports a refused connection to its listener. Each test waits with
 * TestServer.waitFor, which runs the main looper until a listener has stored its result.
 */
package com.garlario.travel.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.garlario.travel.TestServer;
import com.garlario.travel.common.encryption.MD5;
import com.garlario.travel.common.tools.CommonTools;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.login.utils.LoginUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import server.ReplacementServer;

/** HttpTools through MyOkHttp and the JVM proxy to the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class HttpToolsTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private ReplacementServer mServer;

    @Before
    public void setUp() {
        // Reloads the seed data and the proxy settings before each test, so lastHeaders and
        // lastParams come from this test only.
        mServer = TestServer.start();
    }

    /**
     * An API call: the reserved keys go into headers with a token computed over the whole map (_key_ included),
     * the body and the caller's map keep only the caller's fields, and the server's JSON answer reaches the listener.
     */
    @Test
    public void headerRequestMovesReservedKeysIntoSignedHeaders() {
        // This stored user_code reappears in the _device_ header.
        SPUtils.put(mContext, "user_code", "U1001");
        HashMap<String, Object> params = new HashMap<>();
        params.put("_tag_", "nativeLogin");
        // The caller asks for 1.1, but the header sent carries 1.0, so the caller's value for this
        // reserved key is not used.
        params.put("_version_", "1.1");
        params.put("check", "password");
        params.put("account", "zhangsan");
        params.put("passwordkey", MD5.getMD5("zhangsan123456"));
        params.put("isSwitch", 0);
        // The one-element array lets the anonymous listener hand its result out to the test.
        final JSONObject[] answer = new JSONObject[1];
        HttpTools.sendGetRequestWithHeaderParseOut(mContext, URLConfig.apiServer, params, json(answer));
        TestServer.waitFor(() -> answer[0] != null);

        assertEquals("0", answer[0].optJSONObject("Result").optString("Code"));
        assertEquals("1001", answer[0].optJSONObject("Result").optJSONObject("data").optString("id"));
        Map<String, String> headers = mServer.lastHeaders();
        assertEquals("nativeLogin", headers.get("_tag_"));
        assertEquals("1.0", headers.get("_version_"));
        assertEquals("0", headers.get("_debugging_"));
        assertEquals("|U1001", headers.get("_device_"));
        assertEquals("android_group_1.0.0", headers.get("_app_"));
        assertEquals("1516156706182", headers.get("_sign_"));
        assertEquals(LoginUtils.getPackageName(mContext), headers.get("_package_"));
        Map<String, String> body = mServer.lastParams();
        // Only the caller's four fields travel in the body; _tag_ and _version_ went into headers.
        assertEquals(Set.of("check", "account", "passwordkey", "isSwitch"), body.keySet());
        // The integer 0 is sent as the string "0".
        assertEquals("0", body.get("isSwitch"));
        // The caller's map is left with these same keys, which shows the call removed _tag_ and
        // _version_ from it.
        assertEquals(body.keySet(), params.keySet());

        // Rebuilds the signed map from what arrived: the body fields, the six reserved header
        // values and _key_, which is not in the body.
        HashMap<String, Object> signed = new HashMap<>(body);
        for (String key : new String[]{"_tag_", "_timestamp_", "_version_", "_debugging_", "_device_", "_app_"}) {
            signed.put(key, headers.get(key));
        }
        signed.put("_key_", "YOUR_API_KEY");
        // The tokens match, so _token_ was computed over the whole map with _key_ included.
        assertEquals(CommonTools.getNewKeyByHashMap(signed), headers.get("_token_"));
    }

    /**
     * The tagged overloads complete the body with _tag_, _version_ and _timestamp_ (values as strings, no
     * headers); the untagged ones send only the caller's fields; raw answers reach the string listener.
     */
    @Test
    public void taggedOverloadsCompleteTheBodyAndUntaggedOnesDoNot() throws Exception {
        HashMap<String, Object> params = new HashMap<>();
        params.put("username", "zhangsan");
        params.put("msg_type", 1);
        final JSONObject[] answer = new JSONObject[1];
        // The tagged overload takes the tag as its own argument and puts it in the body.
        HttpTools.post(mContext, URLConfig.apiServer, "getunreadnewsinbox", params, json(answer));
        TestServer.waitFor(() -> answer[0] != null);

        // The server's answer to this request holds a Result array of two entries.
        assertEquals(2, answer[0].optJSONArray("Result").length());
        Map<String, String> body = mServer.lastParams();
        assertEquals("getunreadnewsinbox", body.get("_tag_"));
        assertEquals("1.0", body.get("_version_"));
        assertNotNull(body.get("_timestamp_"));
        // msg_type went in as the integer 1 and arrives as "1".
        assertEquals("1", body.get("msg_type"));
        // The tagged overloads put no reserved key into the headers.
        assertNull(mServer.lastHeaders().get("_tag_"));

        HashMap<String, Object> query = new HashMap<>();
        query.put("cmd", "GetUserCode");
        query.put("cellphone", "13800000001");
        final String[] raw = new String[1];
        // A host other than the API server still reaches the replacement server through the proxy.
        HttpTools.get(mContext, "http://crm.example/Base/Get_CusomterAndMemberInterface.aspx", query,
                new StringResponseListener() {
                    @Override
                    public void onSuccess(String response) {
                        raw[0] = response;
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        fail(error_msg);
                    }
                });
        TestServer.waitFor(() -> raw[0] != null);

        // The string listener gets the raw body text, which is parsed here only for the check.
        assertEquals("zhangsan", new JSONObject(raw[0]).optString("Datas"));
        // The untagged overload adds no _tag_, _version_ or _timestamp_ to the body.
        assertEquals(Set.of("cmd", "cellphone"), mServer.lastParams().keySet());
    }

    /** With the server out of reach, every overload hands the failure to its listener. */
    @Test
    public void failuresReachTheListenerOfEveryOverload() {
        // The port was opened and then closed again, so the connection is refused.
        String url = TestServer.unreachable();
        final int[] failures = new int[1];
        JsonResponseListener json = new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                fail();
            }

            @Override
            public void onFailure(String error_msg) {
                failures[0]++;
            }
        };
        StringResponseListener raw = new StringResponseListener() {
            @Override
            public void onSuccess(String response) {
                fail();
            }

            @Override
            public void onFailure(String error_msg) {
                failures[0]++;
            }
        };
        // These are eight overloads: post and get, each tagged and untagged, each with a JSON
        // listener and a string listener; the header request below makes nine calls.
        HttpTools.post(mContext, url, "t", new HashMap<>(), json);
        HttpTools.post(mContext, url, "t", new HashMap<>(), raw);
        HttpTools.post(mContext, url, new HashMap<>(), json);
        HttpTools.post(mContext, url, new HashMap<>(), raw);
        HttpTools.get(mContext, url, "t", new HashMap<>(), json);
        HttpTools.get(mContext, url, "t", new HashMap<>(), raw);
        HttpTools.get(mContext, url, new HashMap<>(), json);
        HttpTools.get(mContext, url, new HashMap<>(), raw);
        HttpTools.sendGetRequestWithHeaderParseOut(mContext, url, new HashMap<>(), json);
        // Nine failures are expected, one per call; any onSuccess fails the test.
        TestServer.waitFor(() -> failures[0] == 9);
    }

    /**
     * Builds a JSON listener that stores the answer in into[0] and fails the test on any failure
     * message.
     */
    private static JsonResponseListener json(final JSONObject[] into) {
        return new JsonResponseListener() {
            @Override
            public void onSuccess(JSONObject response) {
                into[0] = response;
            }

            @Override
            public void onFailure(String error_msg) {
                fail(error_msg);
            }
        };
    }
}
