/*
 * Drives the login screens under Robolectric against TestServer and checks the outcome through
 * SPUtils, toasts, dialogs and started activities. Each test builds its own activities with
 * loginScreen or Robolectric.buildActivity, fills fields with type, clicks buttons and then waits
 * with TestServer.waitFor for the asynchronous answers before asserting. The paths covered are
 * password and SMS-code login, choosing among several users of one account, the forgotten-password
 * checks and reset, the password-rule dialog, and third-party binding and unbinding. setUp gives
 * every test a started TestServer and a new default EventBus, because activities from earlier
 * tests are left alive.
 */
package com.garlario.travel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.garlario.travel.R;
import com.garlario.travel.TestServer;
import com.garlario.travel.common.tools.SPUtils;
import com.garlario.travel.login.contract.LoginBusinessContract;
import com.garlario.travel.login.interactor.UnBindLoginInteractorImpl;
import com.garlario.travel.login.model.LoginModel;
import com.garlario.travel.login.utils.LoginSecondVertifyDialog;
import com.garlario.travel.login.view.BindLoginActivity;
import com.garlario.travel.login.view.ForgetPwdActivity;
import com.garlario.travel.login.view.LoginActivity;
import com.garlario.travel.mian.hm.HMMainActivity;
import com.garlario.travel.mian.view.VertifyPwdRuleDialog;
import com.garlario.travel.vue.view.VueRouteViewActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // a fresh default EventBus, so Activities of earlier tests (never destroyed) get no events
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // The field is not public, so reflective access has to be switched on before it can be
        // written.
        bus.setAccessible(true);
        // A static field takes null as its target object; once the instance is cleared, the next
        // EventBus.getDefault() call creates a new bus with no subscribers.
        bus.set(null, null);
        TestServer.start();
        ctx = RuntimeEnvironment.getApplication();
    }

    private LoginActivity loginScreen() {
        // setup() runs create, start and resume, so the views are laid out and clickable; the
        // activity is never destroyed, which is why setUp replaces the EventBus.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Casts the view to EditText, so passing the id of any other widget fails with
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void waitToast(String text) {
        // Calling equals on the expected text means a null latest toast (none shown yet) does not
        // throw; it just fails to match.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginStoresUserAndSwitchListThenOpensMain() {
        TestServer.login("zhangsan", "123456");
        // Each default differs from the expected value, so a key that was never written fails the
        // check instead of passing on the default.
        assertEquals("1001", SPUtils.get(ctx, "userId", ""));
        assertEquals("zhangsan", SPUtils.get(ctx, "account", ""));
        assertEquals("U1001", SPUtils.get(ctx, "user_code", ""));
        // Password login stores loginType 0; the SMS-code test expects 1.
        assertEquals(0, SPUtils.get(ctx, "loginType", -1));
        assertEquals(false, SPUtils.get(ctx, "isThirdLogin", true));
        LoginModel model = (LoginModel) SPUtils.getModel(ctx);
        assertEquals("加拉里奥科技有限公司", model.getCustomer_fullName());
        // keyed as MainSecPresenter (SP userId/userName) and ControlActivity (LoginModel id/username) read it
        List<String> switches = SPUtils.getSwitchListData(ctx, model.getId(), model.getUsername());
        assertEquals(switches, SPUtils.getSwitchListData(ctx, (String) SPUtils.get(ctx, "userId", ""),
                (String) SPUtils.get(ctx, "userName", "")));
        assertTrue(switches.contains("Attendancemanagement") && switches.contains("Travelexpenses"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        LoginActivity activity = loginScreen();
        type(activity, R.id.et_login_account, "zhangsan");
        type(activity, R.id.et_login_password, "654321");
        activity.findViewById(R.id.btn_login).performClick();
        waitToast("账号或密码错误");
        // isLogin is still false (its default when unset), and the activity is not finishing, so
        // the refused login kept the user on this screen.
        assertFalse((boolean) SPUtils.get(ctx, "isLogin", false));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity activity = loginScreen();
        // Switches the form to phone-and-code login before the phone field is filled.
        activity.findViewById(R.id.tv_login_switch).performClick();
        type(activity, R.id.et_login_phone, "13800000001");
        activity.findViewById(R.id.btn_login_get_code).performClick();
        // The toast masks the middle of the number: 13800000001 keeps its first three and last
        // four digits, which gives 138****0001.
        waitToast("验证码已发送至138****0001");
        // The code is read back from the server for this phone, so the test does not depend on a
        // fixed value.
        type(activity, R.id.et_login_code, TestServer.server().lastSmsCode("13800000001"));
        activity.findViewById(R.id.btn_login).performClick();
        // Expects HMMainActivity as the next screen started after the code login.
        TestServer.next(HMMainActivity.class);
        assertEquals("U1001", SPUtils.get(ctx, "user_code", ""));
        assertEquals(1, SPUtils.get(ctx, "loginType", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void code201AsksWhichUserThenLogsInWithUuid() {
        LoginActivity activity = loginScreen();
        type(activity, R.id.et_login_account, "wangwu");
        type(activity, R.id.et_login_password, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        // The login for this account answers with more than one user, so the app shows a choice
        // dialog instead of finishing the login.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginSecondVertifyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RadioGroup group = dialog.findViewById(R.id.rg_second_vertify_account);
        assertEquals(2, group.getChildCount());
        // Picks the second of the two users; afterwards the stored login must carry that user's
        // code U1004, not the U1001 of the first test account.
        group.getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_second_vertify_ok).performClick();
        TestServer.next(HMMainActivity.class);
        assertEquals("U1004", SPUtils.get(ctx, "user_code", ""));
    }

    @Test
    public void forgotPasswordValidatesInput() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.tv_login_forget).performClick();
        ForgetPwdActivity activity = TestServer.next(ForgetPwdActivity.class);
        // Checks run in order and stop at the first failure: empty user name, then empty phone,
        // then phone format. These toasts appear at once, so they are asserted without waiting.
        activity.findViewById(R.id.btn_forget_code).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_forget_account, "zhangsan");
        activity.findViewById(R.id.btn_forget_code).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of a mobile number, so the format check rejects it.
        type(activity, R.id.et_forget_phone, "1380000000");
        activity.findViewById(R.id.btn_forget_code).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_forget_account, "lisi");
        type(activity, R.id.et_forget_phone, "13800000001");
        activity.findViewById(R.id.btn_forget_code).performClick();
        // Both inputs now pass the local checks, so the request reaches the server and its
        // mismatch message arrives asynchronously, hence waitToast.
        waitToast("用户名与手机号不匹配,请您重新检测一下!");
    }

    /** Forgot password resets to 000000; a login with it shows the password rule dialog (both choices). */
    @Test
    public void resetPasswordThenPasswordRuleDialog() {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.et_forget_account, "zhangsan");
        type(forget, R.id.et_forget_phone, "13800000001");
        forget.findViewById(R.id.btn_forget_code).performClick();
        // Waits until the server has issued a code for this phone before reading it.
        TestServer.waitFor(() -> TestServer.server().lastSmsCode("13800000001") != null);
        // Right after sending, the code button shows the 60-second resend countdown.
        assertEquals("(60秒后可重发)", ((android.widget.Button) forget.findViewById(R.id.btn_forget_code)).getText().toString());
        type(forget, R.id.et_forget_code, TestServer.server().lastSmsCode("13800000001"));
        forget.findViewById(R.id.btn_forget_reset).performClick();
        // A successful reset finishes the screen, and the toast gives the new password 000000 that
        // is used below.
        TestServer.waitFor(forget::isFinishing);
        assertEquals("重置密码成功,新密码为:000000", ShadowToast.getTextOfLatestToast());

        LoginActivity activity = loginScreen();
        type(activity, R.id.et_login_account, "zhangsan");
        type(activity, R.id.et_login_password, "000000");
        activity.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VertifyPwdRuleDialog);
        // Cancelling the rule dialog still completes the login and opens the main screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_vertify_pwd_rule_cancel).performClick();
        TestServer.next(HMMainActivity.class);
        assertTrue(activity.isFinishing());

        LoginActivity again = loginScreen();
        type(again, R.id.et_login_account, "zhangsan");
        type(again, R.id.et_login_password, "000000");
        again.findViewById(R.id.btn_login).performClick();
        // getLatestDialog may still return the rule dialog dismissed in the first round, so
        // isShowing is also required to be sure the new one is up.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof VertifyPwdRuleDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // Choosing to change the password finishes the login screen and opens the web route screen
        // with the account name in the username extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_vertify_pwd_rule_modify).performClick();
        assertTrue(again.isFinishing());
        Intent modify = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VueRouteViewActivity.class.getName(), modify.getComponent().getClassName());
        assertEquals("zhangsan", modify.getStringExtra("username"));
    }

    /** WeChat id not bound → bind screen (nativeLogin + BindThirdAccount) → logged in; then unbind calls. */
    @Test
    public void thirdPartyLoginBindsThenLogsInAndUnbinds() throws Exception {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.tv_login_wechat).performClick();
        // A one-element array lets the lambda below store the intent, because a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent bindIntent = started[0];
        assertEquals(BindLoginActivity.class.getName(), bindIntent.getComponent().getClassName());
        // The third-party id handed to the bind screen is kept for the isBind query at the end.
        String uid = bindIntent.getStringExtra("thirdAccount");
        BindLoginActivity bind = Robolectric.buildActivity(BindLoginActivity.class, bindIntent).setup().get();
        // a refused account: the spinner goes and the server's message shows
        type(bind, R.id.et_bind_account, "zhangsan");
        type(bind, R.id.et_bind_password, "654321");
        // Cleared so that a toast count above zero can only come from this bind attempt.
        ShadowToast.reset();
        bind.findViewById(R.id.btn_bind).performClick();
        TestServer.waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(bind, R.id.et_bind_password, "123456");
        bind.findViewById(R.id.btn_bind).performClick();
        TestServer.waitFor(bind::isFinishing);
        // With the right password the account binds and the bind screen reports RESULT_OK to its
        // caller.
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // Delivers that result to the login screen as if the bind screen had returned, and this
        // carries the third-party login on to the main screen.
        shadowOf(activity).receiveResult(bindIntent, Activity.RESULT_OK, null);
        TestServer.next(HMMainActivity.class);
        // The default here is false, so only a stored true passes.
        assertEquals(true, SPUtils.get(ctx, "isThirdLogin", false));
        assertEquals("U1001", SPUtils.get(ctx, "user_code", ""));

        // unbinding: the interactor's public calls
        final JSONObject[] answer = new JSONObject[1];
        UnBindLoginInteractorImpl unbind = new UnBindLoginInteractorImpl();
        unbind.requestUnBindAccount(ctx, "U1001", "wechat", new LoginBusinessContract.UnBindAccountListener() {
            public void UnbindAccountSuccess(JSONObject jsonObject) { answer[0] = jsonObject; }
            public void UnbindLoginFail(String errorMess) { }
        });
        TestServer.waitFor(() -> answer[0] != null);
        assertEquals("200", answer[0].optJSONObject("Result").optString("statusCode"));
        // Reset so that the next wait does not pass on the unbind answer.
        answer[0] = null;
        unbind.requestThirdIsBind(ctx, "wechat", uid, new LoginBusinessContract.ThirdIsBindListener() {
            public void ThirdIsBindSuccess(JSONObject jsonObject) { answer[0] = jsonObject; }
            public void ThirdIsBindFail(String errorMess) { }
        });
        TestServer.waitFor(() -> answer[0] != null);
        // After the unbind, the server reports the same third-party id as not bound.
        assertEquals("0", answer[0].optJSONObject("Result").optString("isBind"));
    }

    @Test
    public void thirdPartyBindWithAnAccountOfSeveralUsersBindsTheChosenOne() {
        LoginActivity activity = loginScreen();
        activity.findViewById(R.id.tv_login_wechat).performClick();
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        BindLoginActivity bind = Robolectric.buildActivity(BindLoginActivity.class, started[0]).setup().get();
        type(bind, R.id.et_bind_account, "wangwu");
        type(bind, R.id.et_bind_password, "123456");
        bind.findViewById(R.id.btn_bind).performClick();
        // This account has several users, so binding also goes through the user-choice dialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginSecondVertifyDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioGroup) dialog.findViewById(R.id.rg_second_vertify_account)).getChildAt(1).performClick();
        dialog.findViewById(R.id.tv_second_vertify_ok).performClick();
        TestServer.waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // As in the single-user test, the bind result is fed back to the login screen, which
        // finishes the login as the chosen user U1004.
        shadowOf(activity).receiveResult(started[0], Activity.RESULT_OK, null);
        TestServer.next(HMMainActivity.class);
        assertEquals("U1004", SPUtils.get(ctx, "user_code", ""));
    }
}
