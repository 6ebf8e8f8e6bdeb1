/*
 * Drives the app on the Robolectric runner from its first screen through the first-run guide, the
 * launch screen and the login screen, and on to the main screen when an account is given. Each
 * screen it reaches goes through show, which lays it out at 480x800, prints its visible texts and
 * saves a PNG of it. TestServer is started first, and it hands over each later screen as an
 * instance of the class asked for.
 */
package com.garlario.travel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garlario.travel.welcome.WelcomeTest;
import com.garlario.travel.welcome.guide.GuideActivity;
import com.garlario.travel.welcome.view.InitLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (not a test): starts the replacement server, boots the app from its launcher and
 * follows it to the screen the code picks, printing each screen's texts and writing a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = WelcomeTest.NoSdkSandbox.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        Activity screen = Robolectric.buildActivity(InitLoading.class).setup().get();
        show(screen);
        // a first run: the four guide pages, a tap on each turns to the next
        GuideActivity guide = TestServer.next(GuideActivity.class);
        // The guide has four pages. Before each page is shown, the main looper is advanced three
        // seconds so that delayed posts (page changes, animations) run.
        for (int page = 0; page < 4; page++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The guide hosts its pages as child activities, so the current page is taken from the
            // LocalActivityManager rather than from the guide itself.
            show(guide.getLocalActivityManager().getCurrentActivity());
            ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        screen = TestServer.next(com.garlario.travel.welcome.view.LaunchActivity.class);
        show(screen);
        screen = TestServer.next(com.garlario.travel.login.view.LoginActivity.class);
        show(screen);
        // Login runs only when the "account" system property is set. The password falls back to ""
        // when its property is absent, so the button is pressed either way.
        String account = System.getProperty("account");
        if (account != null) {
            ((EditText) screen.findViewById(R.id.et_login_account)).setText(account);
            ((EditText) screen.findViewById(R.id.et_login_password)).setText(System.getProperty("password", ""));
            screen.findViewById(R.id.btn_login).performClick();
            screen = TestServer.next(com.garlario.travel.mian.hm.HMMainActivity.class);
            TestServer.waitFor(() -> true);
            show(screen);
        }
    }

    /**
     * The decor view is measured and laid out at exactly 480x800 so that it has the same size as
     * the bitmap it is drawn into. The PNG is named by the simple class name, so a second visit to
     * the same screen class overwrites the earlier picture.
     */
    private static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        // The output is one "== <class>" line followed by one indented line per text, in tree
        // order. EditText is a TextView, so typed input is printed too.
        System.out.println("== " + activity.getClass().getName() + texts);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The return value is ignored: false also comes back when the folder already exists, and
        // that case is fine.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first. A view that is INVISIBLE or GONE is skipped together with its
     * whole subtree, and empty texts are left out.
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
