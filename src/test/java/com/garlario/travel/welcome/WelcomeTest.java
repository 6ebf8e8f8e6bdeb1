package com.garlario.travel.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.login.view.LoginActivity;
import com.garlario.travel.mian.hm.HMMainActivity;
import com.garlario.travel.welcome.guide.Guide01;
import com.garlario.travel.welcome.guide.Guide02;
import com.garlario.travel.welcome.guide.Guide03;
import com.garlario.travel.welcome.guide.Guide04;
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

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private Context ctx;

    @Before
    public void setUp() {
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    /** Issue 2's launch routing: InitLoading → LaunchActivity → login, or the main screen once logged in. */
    @Test
    public void launchRoutesToLoginThenToMainWhenLoggedIn() {
        InitLoading loading = Robolectric.buildActivity(InitLoading.class).setup().get();
        assertEquals(R.drawable.hm_garlario_travel,
                shadowOf(loading.findViewById(R.id.ll_loading).getBackground()).getCreatedFromResId());
        TestServer.next(LaunchActivity.class);
        TestServer.next(LoginActivity.class);

        TestServer.login("zhangsan", "123456");
        Robolectric.buildActivity(InitLoading.class).setup();
        LaunchActivity launch = TestServer.next(LaunchActivity.class);
        assertEquals("加拉里奥科技有限公司", ((TextView) launch.findViewById(R.id.company)).getText().toString());
        TestServer.next(HMMainActivity.class);
    }

    @Test
    public void splashShowsVersionAndRoutesByStoredUserCode() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(texts(splash.getWindow().getDecorView()).contains("v 1.0.0"));
        TestServer.next(LoginActivity.class);

        SPUtils.putModel(ctx, LoginModel.saveLogoUrlUserMsg(ctx, new JSONObject().put("user_code", "U1001")));
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestServer.next(HMMainActivity.class);
    }

    /** Each guide page builds its item (text through GuideController) and runs its chain until index01 shows. */
    @Test
    public void guidePagesRunTheirAnimationsToTheEnd() {
        Guide01 guide01 = Robolectric.buildActivity(Guide01.class).setup().get();
        assertEquals(ctx.getString(R.string.guide01_item02),
                ((TextView) guide01.findViewById(R.id.tv_guide_text02)).getText().toString());
        assertIndexShown(guide01);

        Guide02 guide02 = Robolectric.buildActivity(Guide02.class).setup().get();
        guide02.reloadData();
        assertIndexShown(guide02);
        Guide03 guide03 = Robolectric.buildActivity(Guide03.class).setup().get();
        guide03.reloadData();
        assertIndexShown(guide03);
        Guide04 guide04 = Robolectric.buildActivity(Guide04.class).setup().get();
        guide04.reloadData();
        assertEquals(ctx.getString(R.string.guide04_item01),
                ((TextView) guide04.findViewById(R.id.tv_guide_text01)).getText().toString());
        assertIndexShown(guide04);
    }

    private static void assertIndexShown(Activity guide) {
        View index01 = guide.findViewById(R.id.index01);
        TestServer.waitFor(() -> index01.getVisibility() == View.VISIBLE
                && index01.getAnimation() != null && index01.getAnimation().hasEnded());
    }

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
