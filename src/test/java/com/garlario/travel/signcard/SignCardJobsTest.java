/*
 * Runs the attendance screens end to end against the test server, with a logged-in user, location,
 * camera and storage permissions granted, and a fixed last-known GPS position. Tests enter through
 * the main screen, read today's card, and move on to the sign page, position tuning, history and a
 * day's detail, getting each started screen from TestServer.next. A logout follows every test.
 * text, startMain and openMain are static so SignCardRulesTest can use them too. openMain treats
 * the rule's hours "09:00-18:00" appearing in the work-time view as the sign that today's answer
 * has been shown.
 */
package com.garlario.travel.signcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.config.URLConfig;
import com.garlario.travel.signcard.view.CheckWorkHsRedcordActivity;
import com.garlario.travel.signcard.view.CheckWorkMainActivity;
import com.garlario.travel.signcard.view.CheckWorkSignActivity;
import com.garlario.travel.signcard.view.ClockInfoAllActivity;
import com.garlario.travel.signcard.view.PositionTuningActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The attendance jobs through the screens, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class SignCardJobsTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Grants these before any screen is built, so checks the screens make at creation already
        // see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Default position; one test moves the device with deviceAt before it logs in.
        deviceAt(31.2305, 121.4738);
    }

    /**
     * Sets only the GPS provider's last known fix on the shadow LocationManager; no location
     * updates are sent, so only code that reads the last known location sees it.
     */
    private static void deviceAt(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        // Pairs with the login each test makes.
        TestServer.logout();
    }

    /**
     * Casts the view found by id to TextView; a missing id gives a NullPointerException and a view
     * of another kind a ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The mine page's way in: CheckWorkMainActivity.openCheckWorkMainActivity, loaded from Clock_dayList. */
    static ActivityController<CheckWorkMainActivity> startMain() {
        // A plain Activity serves as the caller: openCheckWorkMainActivity starts from it, and the
        // intent it records is replayed to build the real screen.
        Activity mine = Robolectric.buildActivity(Activity.class).setup().get();
        CheckWorkMainActivity.openCheckWorkMainActivity(mine);
        // setup() runs create, start and resume, so the first load starts here; the controller is
        // returned so tests can pause and resume the screen later.
        return Robolectric.buildActivity(CheckWorkMainActivity.class, shadowOf(mine).getNextStartedActivity()).setup();
    }

    static ActivityController<CheckWorkMainActivity> openMain() {
        ActivityController<CheckWorkMainActivity> main = startMain();
        // Met only for users whose rule has these hours, which is why the test for a user without
        // a rule calls startMain and waits on its own condition.
        TestServer.waitFor(() -> "09:00-18:00".equals(text(main.get(), R.id.tv_check_work_time)));
        return main;
    }

    @Test
    public void todayCardShowsTheRuleAndUnsignedMorning() {
        TestServer.login("zhangsan", "123456");
        CheckWorkMainActivity main = openMain().get();
        assertEquals("请签到", text(main, R.id.tv_check_work_unsign_name));
        assertEquals(View.GONE, main.findViewById(R.id.rl_check_work_signed_morning).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_check_check_search_work).getVisibility());
    }

    @Test
    public void noRuleShowsNotConfigured() {
        TestServer.login("lisi", "123456");
        // startMain, not openMain: this user's screen never shows the work hours, so openMain's
        // wait would not be met.
        CheckWorkMainActivity main = startMain().get();
        TestServer.waitFor(() -> main.findViewById(R.id.rl_check_check_search_work).getVisibility() == View.VISIBLE);
        assertEquals("尚未配置考勤，无需打卡", text(main, R.id.tv_check_search_work_nocardtitle));
    }

    @Test
    public void clockInClosesTheSignPageAndTheCardShowsTheRecord() {
        TestServer.login("zhangsan", "123456");
        ActivityController<CheckWorkMainActivity> main = openMain();
        // The unsigned morning icon opens the sign page in sign-in mode, with the rule's building
        // as the place.
        main.get().findViewById(R.id.iv_check_work_unsign_morning).performClick();
        CheckWorkSignActivity sign = TestServer.next(CheckWorkSignActivity.class);
        assertEquals("签到", text(sign, R.id.tv_check_work_sign_title));
        assertEquals("加拉里奥大厦", text(sign, R.id.tv_check_work_sign_housename));
        ((EditText) sign.findViewById(R.id.et_check_work_sign_remark)).setText("早");
        // the server out of reach: the user is told, and the page stays for another try
        String server = URLConfig.apiServer;
        // The API base is swapped for one click only; the finally puts the real address back even
        // if an assertion fails, because later requests in this test and in other tests read the
        // same static field.
        URLConfig.apiServer = TestServer.unreachable();
        try {
            ShadowToast.reset();
            sign.findViewById(R.id.btn_check_work_sign_submit).performClick();
            // Any toast will do here, since the failure text is not checked; the wait covers the
            // answer arriving after the click returns.
            TestServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
            assertFalse(sign.isFinishing());
        } finally {
            URLConfig.apiServer = server;
        }
        // Same remark, with the server restored: this click succeeds and the page finishes itself.
        sign.findViewById(R.id.btn_check_work_sign_submit).performClick();
        TestServer.waitFor(sign::isFinishing);

        // Cycles the main screen through pause and resume, and then relies on the resume to bring
        // in the new record.
        main.pause().resume();
        TestServer.waitFor(() -> main.get().findViewById(R.id.rl_check_work_signed_morning).getVisibility() == View.VISIBLE);
        assertEquals("加拉里奥大厦", text(main.get(), R.id.tv_include_check_work_housename));
        // Only the format is checked, for example 08:55, since the time is the moment the clock-in
        // ran.
        assertTrue(text(main.get(), R.id.tv_include_check_work_sign_time).matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void clockWithoutTuningNamesTheRulesPlaceWhereTheDeviceIs() {
        // Moves the device before login and before the screens start, so the address and site
        // shown come from this spot rather than the default one.
        deviceAt(39.9105, 116.3975);
        TestServer.login("zhangsan", "123456");
        ActivityController<CheckWorkMainActivity> main = openMain();
        main.get().findViewById(R.id.iv_check_work_unsign_morning).performClick();
        CheckWorkSignActivity sign = TestServer.next(CheckWorkSignActivity.class);
        assertEquals("北京市东城区长安街1号", text(sign, R.id.tv_check_work_sign_address));
        sign.findViewById(R.id.btn_check_work_sign_submit).performClick();
        TestServer.waitFor(sign::isFinishing);
        main.pause().resume();
        TestServer.waitFor(() -> main.get().findViewById(R.id.rl_check_work_signed_morning).getVisibility() == View.VISIBLE);
        assertEquals("北京分公司", text(main.get(), R.id.tv_include_check_work_housename));
    }

    @Test
    public void positionTuningHandsThePlaceToTheSignPage() {
        TestServer.login("zhangsan", "123456");
        ActivityController<CheckWorkMainActivity> main = openMain();
        // The sign-border icon also opens the sign page, and its position link opens tuning.
        main.get().findViewById(R.id.iv_check_work_signborder).performClick();
        CheckWorkSignActivity sign = TestServer.next(CheckWorkSignActivity.class);
        sign.findViewById(R.id.tv_check_work_sign_position).performClick();
        PositionTuningActivity tuning = TestServer.next(PositionTuningActivity.class);
        ((LinearLayout) tuning.findViewById(R.id.ll_position_tuning_list)).getChildAt(0).performClick();
        assertTrue(tuning.isFinishing());
        assertEquals("当前位置", text(sign, R.id.tv_check_work_sign_housename));
        assertEquals("31.230500,121.473800", text(sign, R.id.tv_check_work_sign_address));
    }

    @Test
    public void positionTuningOffersOnlyTheRulesPlacesInRange() {
        TestServer.login("zhangsan", "123456");
        openMain().get().findViewById(R.id.iv_check_work_signborder).performClick();
        TestServer.next(CheckWorkSignActivity.class).findViewById(R.id.tv_check_work_sign_position).performClick();
        LinearLayout list = TestServer.next(PositionTuningActivity.class).findViewById(R.id.ll_position_tuning_list);
        // Two rows: the first is the device's own position (the row the previous test picks), and
        // the second is the rule's one place in range.
        assertEquals(2, list.getChildCount());
        assertEquals("加拉里奥大厦", ((TextView) list.getChildAt(1).findViewById(R.id.tv_item_signcard_head)).getText().toString());
    }

    /**
     * Scans the day rows in order for the first one whose text starts with the seed's 08:55
     * sign-in, and returns null when the month on screen has none.
     */
    private static View signedDay(LinearLayout days) {
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView times = days.getChildAt(i).findViewById(R.id.tv_item_signcard_text);
            if (times.getText().toString().startsWith("签到 08:55")) {
                return days.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void historyShowsTheMonthAndADaysDetails() {
        TestServer.login("zhangsan", "123456");
        ActivityController<CheckWorkMainActivity> main = openMain();
        main.get().findViewById(R.id.tv_activity_check_work_main_historyrecord).performClick();
        CheckWorkHsRedcordActivity history = TestServer.next(CheckWorkHsRedcordActivity.class);
        LinearLayout days = history.findViewById(R.id.ll_hs_record_list);
        // The month's tally line starting with its normal count marks the month's data as loaded.
        TestServer.waitFor(() -> text(history, R.id.tv_hs_record_count).startsWith("正常"));
        assertEquals("每天打卡2次", text(history, R.id.tv_hs_record_clockcount));
        View day = signedDay(days);
        if (day == null) {
            // the seed's records lie in the three days before today, which may be last month
            history.findViewById(R.id.tv_hs_record_prev).performClick();
            // Waits again for the earlier month, on the same list view, which the test expects to
            // be refilled.
            TestServer.waitFor(() -> signedDay(days) != null);
            day = signedDay(days);
        }
        // Opening the day lists its clocks, and the first one must name the building.
        day.performClick();
        ClockInfoAllActivity detail = TestServer.next(ClockInfoAllActivity.class);
        LinearLayout clocks = detail.findViewById(R.id.ll_clock_info_all_list);
        TestServer.waitFor(() -> clocks.getChildCount() > 0);
        assertTrue(((TextView) clocks.getChildAt(0).findViewById(R.id.tv_item_signcard_text)).getText().toString()
                .startsWith("加拉里奥大厦"));
    }
}
