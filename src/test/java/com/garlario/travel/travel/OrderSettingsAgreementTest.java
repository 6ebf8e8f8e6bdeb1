/*
 * Covers the order list, the settings screen and the agreement pages, with every test logged in as
 * an account lacking some switches. On the order list a switched row opens its route page, while
 * the hotel row shows a call dialog. The adapter test builds rows from TravelModel items and
 * checks that a row click is forwarded with its position. Cache cleaning is checked both cancelled
 * and confirmed, with the size in the confirmation text. The agreement pages are opened from
 * settings: the user agreement must be paged to its end and ignores the back key, while the
 * disclaimer and a failed load can be left with back.
 */
package com.garlario.travel.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.travel.adapter.OrderAdapter;
import com.garlario.travel.travel.model.TravelModel;
import com.garlario.travel.travel.view.HMServiceProtocalActivity;
import com.garlario.travel.travel.view.NewSettingsActivity;
import com.garlario.travel.travel.view.OrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/** Orders (job 3, 7), settings (job 4) and the agreement pages (job 5). */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingsAgreementTest {

    @Before
    public void setUp() {
        // Every test starts the server and logs in as lisi, whose switch list lacks Hotel.
        TestServer.start();
        TestServer.login("lisi", "123456");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void orders_openBySwitch_orCallDialogThatCancelDismisses() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        activity.findViewById(R.id.rel_airplane_order).performClick();
        assertEquals(URLConfig.orderPlaneListRouteUrl,
                shadowOf(activity).getNextStartedActivity().getStringExtra("startUrl"));

        // lisi has no Hotel switch: the call dialog instead of the page
        activity.findViewById(R.id.rel_hotel_order).performClick();
        // A null next intent shows the hotel click started no page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void orderAdapter_showsRowsAndForwardsClicks() {
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        // A one-element array lets the lambda record the clicked position, since captured locals
        // must be effectively final.
        int[] clicked = {-1};
        OrderAdapter adapter = new OrderAdapter(activity, Arrays.asList(new TravelModel("机票订单", R.drawable.icon_male),
                new TravelModel("酒店订单", R.drawable.icon_female)), (v, position) -> clicked[0] = position);
        // A null convertView makes the adapter inflate a fresh row; position 1 is the second
        // model.
        View row = adapter.getView(1, null, new ListView(activity));
        assertEquals("酒店订单", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        row.findViewById(R.id.item).performClick();
        assertEquals(1, clicked[0]);
    }

    @Test
    public void settings_cleanCache_thenLabelReadsZero() throws Exception {
        NewSettingsActivity activity = Robolectric.buildActivity(NewSettingsActivity.class,
                new Intent().putExtra("enterTilte", "系统设置")).setup().get();
        // 4096 bytes in the cache dir make the confirmation read 4KB (4096 / 1024).
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "img.cache"))) {
            out.write(new byte[4096]);
        }
        // A database is created as well, so the clean has to remove more than the cache dir's
        // files.
        activity.openOrCreateDatabase("local.db", 0, null).close();
        // cancelled: nothing is deleted
        activity.findViewById(R.id.rel_clean).performClick();
        // Cancel is tried first; the database still listed shows nothing was deleted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(Arrays.asList(activity.databaseList()).contains("local.db"));
        activity.findViewById(R.id.rel_clean).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否删除本地缓存：4KB", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> !dialog.isShowing());
        // After confirming, the label reads zero and both the cache file and the database are
        // gone.
        assertEquals("清理缓存(0KB)", text(activity, R.id.text_clean));
        assertEquals(0, activity.getCacheDir().listFiles().length);
        assertFalse(Arrays.asList(activity.databaseList()).contains("local.db"));

    }

    /** Settings' agreement or disclaimer row, then the page with index.agreement.get's content. */
    private HMServiceProtocalActivity openAgreement(String toFlag) {
        NewSettingsActivity settings = Robolectric.buildActivity(NewSettingsActivity.class).setup().get();
        // Any flag other than the disclaimer title opens the user agreement row.
        settings.findViewById(toFlag.equals("免责声明") ? R.id.rel_free_statement : R.id.rel_service_protocal).performClick();
        HMServiceProtocalActivity activity = TestServer.next(HMServiceProtocalActivity.class);
        // The content comes from the server, so the helper waits until the content view has text.
        TestServer.waitFor(() -> text(activity, R.id.tv_activity_service_protocal_content).length() > 0);
        return activity;
    }

    private static void back(HMServiceProtocalActivity activity) {
        // Down and up are both sent so the activity sees a full back-key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void agreement_pagesDownThenCloses_backKeyIgnored() {
        HMServiceProtocalActivity activity = openAgreement("用户协议及隐私政策");
        assertEquals("用户协议及隐私政策", text(activity, R.id.title_text_company));
        assertTrue(text(activity, R.id.tv_activity_service_protocal_content).contains("欢迎使用加拉里奥差旅服务"));
        // The user agreement hides its back area, and the back key leaves the activity running.
        assertEquals(View.GONE, activity.findViewById(R.id.rlback).getVisibility());
        back(activity);
        assertFalse(activity.isFinishing());

        // tv_next pages down one scroll-view height per click.
        TextView next = activity.findViewById(R.id.tv_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        ScrollView scroll = activity.findViewById(R.id.sv_activity_service_protocal);
        next.performClick();
        // the smooth scroll runs as frames are drawn; a page is the scroll view's own height
        TestServer.waitFor(() -> {
            scroll.computeScroll();
            return scroll.getScrollY() > 0;
        });
        // The second wait requires a full page, after which the scroll position must equal exactly
        // one height.
        TestServer.waitFor(() -> {
            scroll.computeScroll();
            return scroll.getScrollY() >= scroll.getHeight();
        });
        assertEquals(scroll.getHeight(), scroll.getScrollY());
        // Scrolling to the bottom (child height minus view height) changes the button to the
        // acknowledge text, and clicking it finishes the page.
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getHeight());
        assertEquals("我知道了", next.getText().toString());
        next.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The server out of reach: the toast, no spinner, and the back area to leave by. */
    @Test
    public void agreement_failedToLoad_canBeLeft() {
        // apiServer is static; it is saved here and restored in the finally block.
        String server = URLConfig.apiServer;
        URLConfig.apiServer = TestServer.unreachable();
        try {
            NewSettingsActivity settings = Robolectric.buildActivity(NewSettingsActivity.class).setup().get();
            settings.findViewById(R.id.rel_service_protocal).performClick();
            HMServiceProtocalActivity activity = TestServer.next(HMServiceProtocalActivity.class);
            TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
            // After the failure the loading dialog is no longer showing and the back area is
            // visible to leave by.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rlback).getVisibility());
            activity.findViewById(R.id.rlback).performClick();
            assertTrue(activity.isFinishing());
        } finally {
            URLConfig.apiServer = server;
        }
    }

    @Test
    public void disclaimer_leftWithBack() {
        HMServiceProtocalActivity activity = openAgreement("免责声明");
        assertEquals("免责声明", text(activity, R.id.title_text_company));
        // The disclaimer shows the back area, hides the paging button, and finishes on the back
        // key.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlback).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_next).getVisibility());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
