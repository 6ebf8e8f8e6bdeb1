/*
 * Feeds hand-made Clock_dayList answers straight into the main screen's presenter and checks how
 * today's card is drawn: a rest day, a night record without a morning one, and an unsigned night
 * before and after the end time. setUp reuses SignCardJobsTest's setup and openMain, so each test
 * starts with zhangsan logged in and the server's own card already shown, which answer then
 * overwrites. The last test makes the loaded rule require a photo and checks that the sign page
 * will not submit until a camera bitmap comes back.
 */
package com.garlario.travel.signcard;

import static com.garlario.travel.signcard.SignCardJobsTest.openMain;
import static com.garlario.travel.signcard.SignCardJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.base.view.BaseActivity;
import com.garlario.travel.signcard.model.SignCardModel;
import com.garlario.travel.signcard.presenter.SignCardPresenter;
import com.garlario.travel.signcard.view.CheckWorkMainActivity;
import com.garlario.travel.signcard.view.CheckWorkSignActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** SignCardParser's and SignCardPresenter's branches on today's card, and the sign page's photo rule. */
@RunWith(RobolectricTestRunner.class)
public class SignCardRulesTest {

    private CheckWorkMainActivity mMain;

    @Before
    public void setUp() {
        // Borrows the other class's server start, permissions and location before logging in;
        // because openMain waits, the server's card is on screen before any test answer arrives.
        new SignCardJobsTest().setUp();
        TestServer.login("zhangsan", "123456");
        mMain = openMain().get();
    }

    @After
    public void tearDown() {
        TestServer.logout();
    }

    /**
     * Builds one record, led by a comma so it follows the data object: type "1" goes under morning
     * and any other type under night, and the card shows only the hh:mm of clockTime, 18:30.
     */
    private static String clock(String type, int iscorrect, String abnormal) {
        return ",\"" + (type.equals("1") ? "morning" : "night") + "\":{\"type\":\"" + type + "\",\"houseName\":\"分部\",\"address\":\"南京路1号\",\"clockTime\":\"2024-05-06 18:30:00\","
                + "\"iscorrect\":" + iscorrect + ",\"abnormal\":\"" + abnormal + "\"}";
    }

    /** Hands a Clock_dayList answer to the screen's own presenter, as the interactor does. */
    private void answer(String clockWeek, String endTime, String records) throws Exception {
        // Reaches the private presenter held by BaseActivity, so the answer takes the same
        // onSignCardSuccess path as a server reply, on the test's thread.
        Field f = BaseActivity.class.getDeclaredField("presenter");
        f.setAccessible(true);
        ((SignCardPresenter) f.get(mMain)).onSignCardSuccess(new JSONObject("{\"Result\":{\"Code\":\"200\",\"data\":{"
                + "\"id\":11,\"beginTime\":\"00:00\",\"endTime\":\"" + endTime + "\",\"clockWeek\":\"" + clockWeek
                + "\",\"clockCount\":\"2\",\"pictureState\":\"0\"}" + records + "}}"));
    }

    @Test
    public void restDayShowsNoCards() throws Exception {
        // A clockWeek of "0" with no records brings up the rest-day notice in place of the cards.
        answer("0", "18:00", "");
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.rl_check_check_search_work).getVisibility());
        assertEquals("今日休息，无需打卡", text(mMain, R.id.tv_check_search_work_nocardtitle));
    }

    @Test
    public void nightRecordWithoutMorningRecord() throws Exception {
        // Only a type "2" record: the morning stays unsigned, and the night row shows its site,
        // its time and the abnormal text in place of a status.
        answer("1", "18:00", clock("2", 1, "早退"));
        assertEquals("请签到", text(mMain, R.id.tv_check_work_unsign_name));
        assertEquals(View.GONE, mMain.findViewById(R.id.rl_check_work_signed_morning).getVisibility());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.rl_check_work_signed_night).getVisibility());
        assertEquals("分部", text(mMain, R.id.tv_include_check_work_signed_night_site));
        assertEquals("18:30", text(mMain, R.id.tv_include_check_work_signed_night_time));
        assertEquals("早退", text(mMain, R.id.tv_include_check_work_signed_night_name));
    }

    @Test
    public void unsignedNightBeforeAndAfterTheEndTime() throws Exception {
        // The end times 24:00 and 00:00 fall on either side of any clock time, so with the morning
        // signed the outcome does not depend on when the test runs: sign-out button first, overdue
        // notice second.
        answer("1", "24:00", clock("1", 0, ""));
        assertEquals("签到", text(mMain, R.id.tv_include_check_work_sign_name));
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.rl_check_work_signnight).getVisibility());
        assertEquals("<签退>", text(mMain, R.id.tv_check_work_unsigned_name));
        assertEquals(View.GONE, mMain.findViewById(R.id.tv_check_work_signNight).getVisibility());

        answer("1", "00:00", clock("1", 0, ""));
        assertEquals(View.GONE, mMain.findViewById(R.id.rl_check_work_signnight).getVisibility());
        assertEquals(View.VISIBLE, mMain.findViewById(R.id.tv_check_work_signNight).getVisibility());
        assertEquals("请签退", text(mMain, R.id.tv_check_work_signNight));
    }

    @Test
    public void requiredPhotoMissingSendsNothing() throws Exception {
        // The rule the screen loaded lives in its private mSignCardModel; setting pictureState to
        // "1" after the load makes the photo required on the next sign page.
        Field f = CheckWorkMainActivity.class.getDeclaredField("mSignCardModel");
        f.setAccessible(true);
        SignCardModel rule = (SignCardModel) f.get(mMain);
        rule.setPictureState("1");
        mMain.findViewById(R.id.iv_check_work_unsign_morning).performClick();
        CheckWorkSignActivity sign = TestServer.next(CheckWorkSignActivity.class);
        assertEquals("拍照（必填）", text(sign, R.id.tv_check_work_sign_photo_tip));
        sign.findViewById(R.id.btn_check_work_sign_submit).performClick();
        // With no photo there is only a toast, and a freshly opened main screen confirms that no
        // morning record was stored.
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        assertFalse(sign.isFinishing());
        CheckWorkMainActivity fresh = openMain().get();
        assertEquals(View.GONE, fresh.findViewById(R.id.rl_check_work_signed_morning).getVisibility());

        sign.findViewById(R.id.iv_check_work_sign_photo).performClick();
        // The photo icon starts the camera for a result; the test answers with an 8x8 bitmap under
        // the "data" extra, the way a camera hands back a thumbnail.
        Intent camera = shadowOf(sign).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(sign).receiveResult(camera, Activity.RESULT_OK, photo);
        sign.findViewById(R.id.btn_check_work_sign_submit).performClick();
        TestServer.waitFor(sign::isFinishing);
    }
}
