/*
 * Drives the signature screen under Robolectric against the test server, opening SignatureActivity
 * either directly with travelid and userid extras or through the web container's bridge. Each test
 * draws on the gesture view with made-up touch events, presses ok and reads the message in the
 * dialog that the server's answer brings up. Pressing ok with nothing drawn shows only a toast, so
 * submit is called only after a stroke. On success the screen finishes with result code 2, which
 * the container passes to its web view as a javascript call.
 */
package com.garlario.travel.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.sign.view.SignatureActivity;
import com.garlario.travel.vue.VueRouteViewTest;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {

    @Before
    public void setUp() {
        // Runs before every test; none of these tests logs in, and the user is given by the userid
        // extra instead.
        TestServer.start();
    }

    /**
     * Draws one stroke: a down at (10,10), a move to (60,40) 50 ms later and an up at 100 ms, all
     * sharing t as the gesture's down time.
     */
    private static void sign(SignatureActivity activity) {
        View canvas = activity.findViewById(R.id.gesture);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    /** Clicks ok and waits for the server's answer in the one-button dialog; gives its text. */
    private static String submit(SignatureActivity activity) {
        activity.findViewById(R.id.bu_ok).performClick();
        // The condition holds only once a dialog is showing and has the message view, that is,
        // once the server's answer has been turned into the dialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_msg)).getText().toString();
    }

    /**
     * setup() runs create, start and resume, so the screen is live and laid out when this returns;
     * an empty userid is passed as it is.
     */
    private static SignatureActivity open(String travelid, String userid) {
        Intent intent = new Intent().putExtra("travelid", travelid).putExtra("userid", userid);
        return Robolectric.buildActivity(SignatureActivity.class, intent).setup().get();
    }

    @Test
    public void pageSignatureConfirmsTheTripAndReturnsCode2ToThePage() {
        // Enters through the web container, whose bridge starts the signature screen;
        // TestServer.next gives back that started activity.
        VueRouteViewActivity container = VueRouteViewTest.container();
        VueRouteViewTest.bridge(container).toSignature("T2001", "1001");
        SignatureActivity signature = TestServer.next(SignatureActivity.class);

        // Pressing ok before any stroke gives only the sign-first toast and no dialog.
        signature.findViewById(R.id.bu_ok).performClick();
        assertEquals("请签字确认本次行程!", ShadowToast.getTextOfLatestToast());

        sign(signature);
        assertEquals("申请单已确认，提交成功！", submit(signature));
        // The success dialog is the latest one, and its enter button finishes the screen with
        // result code 2.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_enter).performClick();
        assertTrue(signature.isFinishing());
        assertEquals(2, shadowOf(signature).getResultCode());

        // Hands the signature's result back to the container as the platform would; code 2 must
        // come out as the javascript call signResult(2) on the web view.
        shadowOf(container).receiveResult(signature.getIntent(), 2, shadowOf(signature).getResultIntent());
        assertEquals("javascript:signResult(2)", VueRouteViewTest.web(container, R.id.vue_web_view).getLastLoadedUrl());
    }

    /** A tap signs too; left unanswered, the success dialog's page closes itself with code 2. */
    @Test
    public void tapSignsAndTheConfirmedPageClosesWithItsResult() {
        // A down and an up at the same point with no move in between: a bare tap still counts as a
        // signature.
        SignatureActivity tapped = open("T2002", "1001");
        View canvas = tapped.findViewById(R.id.gesture);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("申请单已确认，提交成功！", submit(tapped));
        // The enter button is never pressed, so the test polls until the screen finishes itself.
        TestServer.waitFor(tapped::isFinishing);
        assertEquals(2, shadowOf(tapped).getResultCode());
    }

    @Test
    public void repeatClearAndMissingFieldBranches() {
        // The first submission for T2001 and user 1001 succeeds, and a second screen for the same
        // pair gets the duplicate-submission message.
        SignatureActivity first = open("T2001", "1001");
        sign(first);
        assertEquals("申请单已确认，提交成功！", submit(first));

        SignatureActivity again = open("T2001", "1001");
        sign(again);
        assertEquals("该申请单已确认，请勿重复提交！", submit(again));

        // Clear wipes the stroke, so ok gives the sign-first toast again; the toast record is
        // reset first, so only a toast shown after this click is read.
        SignatureActivity cleared = open("T2002", "1001");
        sign(cleared);
        cleared.findViewById(R.id.bu_clear).performClick();
        ShadowToast.reset();
        cleared.findViewById(R.id.bu_ok).performClick();
        assertEquals("请签字确认本次行程!", ShadowToast.getTextOfLatestToast());

        // An empty userid ends in the failure dialog rather than a toast.
        SignatureActivity noUser = open("T2003", "");
        sign(noUser);
        assertEquals("确认失败，请重试！", submit(noUser));
    }
}
