package com.garlario.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.view.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ReplacementServer;

/**
 * Test helper: the replacement server reached through the JVM proxy (plain and CONNECT), its certificate
 * trusted through the JVM trust store properties, and waiting on the main looper.
 */
public class TestServer {

    private static ReplacementServer sServer;

    /** Starts the server once per JVM, reloads its seed data, points the proxy at it and trusts its certificate. */
    public static ReplacementServer start() {
        if (sServer == null) {
            sServer = ReplacementServer.start(0);
        }
        sServer.reset();
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(sServer.getPort()));
        }
        System.setProperty("javax.net.ssl.trustStore", sServer.trustStore().toString()); // the server's own certificate
        System.setProperty("javax.net.ssl.trustStorePassword", ReplacementServer.STORE_PASSWORD);
        return sServer;
    }

    public static ReplacementServer server() {
        return sServer;
    }

    /** An address on this machine where nothing listens: a request to it fails as with the network down. */
    public static String unreachable() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/index.php";
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Advances the clock by 100 ms and runs the main looper's due tasks until the condition holds (server
     * answers, delayed posts); fails after 10 s of real time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Logs in through the real LoginActivity and waits until the user and the switch list are stored. */
    public static void login(String account, String password) {
        start();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> (boolean) SPUtils.get(activity, "isLogin", false) && !SPUtils.getSwitchListData(activity,
                (String) SPUtils.get(activity, "userId", ""), (String) SPUtils.get(activity, "userName", "")).isEmpty());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the main screen the login opened is left to the caller
        }
    }

    /** Clears what a login stored. */
    public static void logout() {
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtils.FILE_NAME, 0).edit().clear().commit();
    }

    /** Waits for the next started Activity, checks its class and builds it with its Intent. */
    public static <T extends Activity> T next(Class<T> cls) {
        return nextController(cls).get();
    }

    /** As {@link #next}, with the controller that can end the Activity. */
    public static <T extends Activity> ActivityController<T> nextController(Class<T> cls) {
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(cls, next[0]).setup();
    }
}
