/*
 * Robolectric tests of the start screens. Each test builds an activity, checks what it shows, and
 * follows the activities it starts in turn through TestServer.next, so a wrong order fails.
 * SharedPreferences ("frist" and a saved login model) and TestServer.login decide whether a route
 * ends at LoginActivity or HMMainActivity. texts gathers a view tree's text, and assertIndexShown
 * waits for a guide page's entrance animation.
 */
package com.garlario.travel.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.login.view.LoginActivity;
import com.garlario.travel.mian.hm.HMMainActivity;
import com.garlario.travel.welcome.guide.GuideActivity;
import com.garlario.travel.welcome.view.InitLoading;
import com.garlario.travel.welcome.view.LaunchActivity;
import com.garlario.travel.welcome.view.SplashActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private Context ctx;

    @Before
    public void setUp() {
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** The launch routing: InitLoading → LaunchActivity → login, or the main screen once logged in. */
    @Test
    public void launchRoutesToLoginThenToMainWhenLoggedIn() {
        // With "frist" at "0", InitLoading skips the guide and goes straight to LaunchActivity,
        // unlike the first-run test below where the key is unset.
        SPUtils.put(ctx, "frist", "0");
        InitLoading loading = Robolectric.buildActivity(InitLoading.class).setup().get();
        // The shadow records which drawable resource the background was created from, so the check
        // does not depend on how the image renders.
        assertEquals(R.drawable.hm_garlario_travel,
                shadowOf(loading.findViewById(R.id.ll_loading).getBackground()).getCreatedFromResId());
        TestServer.next(LaunchActivity.class);
        TestServer.next(LoginActivity.class);

        // The same InitLoading route, once a user is logged in, ends at HMMainActivity instead of
        // LoginActivity.
        TestServer.login("zhangsan", "123456");
        Robolectric.buildActivity(InitLoading.class).setup();
        LaunchActivity launch = TestServer.next(LaunchActivity.class);
        assertEquals("加拉里奥科技有限公司", ((TextView) launch.findViewById(R.id.company)).getText().toString());
        TestServer.next(HMMainActivity.class);
    }

    @Test
    public void splashShowsVersionAndRoutesByStoredUserCode() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Searching the whole decor view finds the version label wherever the layout places it.
        assertTrue(texts(splash.getWindow().getDecorView()).contains("v 1.0.0"));
        TestServer.next(LoginActivity.class);

        // A stored login model with a user_code sends SplashActivity to the main screen; the first
        // build, without one, went to login.
        SPUtils.putModel(ctx, LoginModel.saveLogoUrlUserMsg(ctx, new JSONObject().put("user_code", "U1001")));
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.next(HMMainActivity.class);
    }

    /** A first run shows Guide01 to Guide04 in turn, each running its chain until index01 shows, then LaunchActivity. */
    /** LocalActivityManager's launch asks the package manager for the SDK sandbox, which Robolectric can't answer. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Returning false makes every intent count as an ordinary activity launch, so the nested
         * guide pages can start.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /**
     * The shadow applies only to this test.
     */
    @Test
    @Config(shadows = NoSdkSandbox.class)
    public void firstRunShowsTheFourGuidePagesThenTheLaunchScreen() {
        // "frist" is unset here, so InitLoading treats this as a first run and opens
        // GuideActivity.
        Robolectric.buildActivity(InitLoading.class).setup();
        GuideActivity guide = TestServer.next(GuideActivity.class);
        // The first child of the content view is the current page; clicking it advances to the
        // next guide page.
        ViewGroup pages = (ViewGroup) guide.findViewById(android.R.id.content);
        int[] texts = {R.string.guide01_item02, R.string.guide02_item01, R.string.guide03_item01, R.string.guide04_item01};
        // For each of the four pages, the loop checks the page's text, waits for index01, then
        // clicks on; the fourth click ends the guide.
        for (int text : texts) {
            Activity page = guide.getLocalActivityManager().getCurrentActivity();
            assertTrue(texts(page.getWindow().getDecorView()).contains(ctx.getString(text)));
            assertIndexShown(page);
            pages.getChildAt(0).performClick();
        }
        assertTrue(guide.isFinishing());
        // The default "1" passed to get makes the check fail if the guide never stored the key.
        assertEquals("0", SPUtils.get(ctx, "frist", "1"));
        TestServer.next(LaunchActivity.class);
    }

    /**
     * Polls until index01 is visible and its animation has ended; getAnimation is checked for null
     * first, since it is null until an animation is set.
     */
    private static void assertIndexShown(Activity guide) {
        View index01 = guide.findViewById(R.id.index01);
        TestServer.waitFor(() -> index01.getVisibility() == View.VISIBLE
                && index01.getAnimation() != null && index01.getAnimation().hasEnded());
    }

    /**
     * Walks the view tree depth first and appends each TextView's text on its own line, so
     * contains can match any single label.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
