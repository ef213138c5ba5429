/*
 * Each account job is driven end to end through Ui. A test opens a screen, types and taps, moves
 * to each screen it starts with Ui.follow, and leaves with Ui.back, which hands the child's result
 * to its parent. It then checks texts, toasts and Session. SMS codes are read back through
 * TestSupport.admin. Accounts are prepared or checked directly with TestSupport.signUp, signedIn
 * and logIn, and no two tests here use the same mobile number. Each follow must name the class the
 * screen really started, or its assertion fails.
 */
package com.lantano.gs.activity;

import static com.lantano.gs.Ui.back;
import static org.robolectric.Shadows.shadowOf;
import static com.lantano.gs.Ui.follow;
import static com.lantano.gs.Ui.open;
import static com.lantano.gs.Ui.shown;
import static com.lantano.gs.Ui.tap;
import static com.lantano.gs.Ui.text;
import static com.lantano.gs.Ui.toastAfter;
import static com.lantano.gs.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lantano.gs.R;
import com.lantano.gs.StandIn;
import com.lantano.gs.TestSupport;
import com.lantano.gs.Ui;
import com.lantano.gs.common.Session;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The account jobs (PLAN J3–J11) through the real screens, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit applies a public rule field like this one around every test in the class.
     */
    @Rule
    public final StandIn standIn = new StandIn();

    /**
     * Opens the main screen and switches to its "my" tab, which holds the login link, the account
     * row and the feedback entry that tests tap next.
     */
    private static MainActivity me() {
        MainActivity main = open(MainActivity.class);
        tap(main, R.id.main_tab_my);
        return main;
    }

    /** Taps "get code" and waits until the stand-in has "sent" a new one; returns the code. */
    private static String codeFor(android.app.Activity screen, String mobile) throws Exception {
        // Records the code already on file before the tap. Without it, the wait could accept a
        // code sent earlier to the same number and return at once.
        String before = lastCode(mobile);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the polled code out.
        String[] code = new String[1];
        tap(screen, R.id.get_code_tx);
        TestSupport.waitFor(() -> {
            code[0] = lastCode(mobile);
            return code[0] != null && !code[0].equals(before);
        });
        return code[0];
    }

    /**
     * Asks the admin endpoint for the last code sent to the number. A reply without an "ok" member
     * means none yet and yields null. An IOException is rethrown as an AssertionError, so a failed
     * call fails the test and needs no checked exception.
     */
    private static String lastCode(String mobile) {
        try {
            JsonObject reply = TestSupport.admin("code?mobile=" + mobile);
            return reply.has("ok") ? reply.get("ok").getAsString() : null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void registerWithAnSmsCode() throws Exception {
        MainActivity main = me();
        tap(main, R.id.login_tv);
        LoginActivity login = follow(main, LoginActivity.class);
        tap(login, R.id.register_tx);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.mobile_et, "13900000001");
        String code = codeFor(register, "13900000001");
        // Running the main looper one second on should move the get-code control's countdown one
        // step to 59秒, which shows a countdown started.
        Ui.later(1000);
        assertEquals("59秒", text(register, R.id.get_code_tx));

        type(register, R.id.password_et, "pw1234");
        type(register, R.id.confirm_password_et, "pw1234");
        type(register, R.id.auth_code_et, code);
        tap(register, R.id.register_btn);
        // The screen finishes only after the reply arrives, and Ui.back asserts isFinishing, so
        // this wait must come first.
        TestSupport.waitFor(register::isFinishing);
        back(register, login);
        // Once the register screen's result is delivered, login closes too, so it can be backed
        // out to main in turn.
        assertTrue(login.isFinishing());
        back(login, main);

        assertFalse(shown(main, R.id.login_tv));
        assertTrue(shown(main, R.id.name_accout_view));
        assertEquals("13900000001", text(main, R.id.name_tv));
        // TestSupport.logIn with the same credentials proves the password was stored, not just
        // shown. It fails with an AssertionError when refused.
        TestSupport.logIn("13900000001", "pw1234");
    }

    @Test
    public void registerShowsTheScreensChecksAndTheServersMessage() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        // With every field empty, the mobile number is the first check that fails.
        assertEquals("请输入手机号", toastAfter(() -> tap(register, R.id.register_btn)));
        type(register, R.id.mobile_et, "13900000002");
        type(register, R.id.auth_code_et, "000000");
        type(register, R.id.password_et, "pw1234");
        type(register, R.id.confirm_password_et, "pw9999");
        // All fields are filled but the passwords differ, so the mismatch toast is reached.
        assertEquals("两次输入的密码不一致", toastAfter(() -> tap(register, R.id.register_btn)));

        String code = codeFor(register, "13900000002");
        type(register, R.id.confirm_password_et, "pw1234");
        // Picks a code that surely differs from the sent one: if the real code happens to be
        // 000000, 000001 is typed instead.
        type(register, R.id.auth_code_et, code.equals("000000") ? "000001" : "000000");
        assertEquals("验证码错误", toastAfter(() -> tap(register, R.id.register_btn)));
        // A wrong code leaves the register screen open.
        assertFalse(register.isFinishing());
    }

    @Test
    public void logInThenLogOut() throws Exception {
        TestSupport.signUp("13900000003", "pw1234");
        MainActivity main = me();
        tap(main, R.id.login_tv);
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.mobile_et, "13900000003");
        type(login, R.id.password_et, "wrong1");
        // A wrong password gives a toast and keeps login open for another try.
        assertEquals("手机号或密码错误", toastAfter(() -> tap(login, R.id.login)));

        type(login, R.id.password_et, "pw1234");
        tap(login, R.id.login);
        TestSupport.waitFor(login::isFinishing);
        back(login, main);
        assertEquals("13900000003", text(main, R.id.name_tv));
        assertEquals("13900000003", text(main, R.id.accout_tv));

        tap(main, R.id.name_accout_view);
        AccoutSettingActivity settings = follow(main, AccoutSettingActivity.class);
        // Logout finishes the settings screen, so it can be backed out to main at once.
        tap(settings, R.id.loginout);
        back(settings, main);
        assertTrue(shown(main, R.id.login_tv));
        assertFalse(shown(main, R.id.name_accout_view));
        // After logout the Session token is an empty string, not null.
        assertEquals("", Session.getInstance().getToken());
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        TestSupport.signUp("13900000004", "old123");
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.find_password_tx);
        FindPasswordActivity find = follow(login, FindPasswordActivity.class);
        type(find, R.id.phone_et, "13900000004");
        // codeFor runs before type, so the code is typed only after it has arrived.
        type(find, R.id.code_et, codeFor(find, "13900000004"));
        tap(find, R.id.netx_btn);
        ResetPasswordActivity reset = follow(find, ResetPasswordActivity.class);
        type(reset, R.id.password_et, "new123");
        type(reset, R.id.confirm_password_et, "new123");
        tap(reset, R.id.reset_btn);
        TestSupport.waitFor(reset::isFinishing);
        back(reset, find);
        // The reset screen's result closes the find-password screen behind it as well.
        assertTrue(find.isFinishing());

        TestSupport.logIn("13900000004", "new123");
        // logIn with the old password must fail with an AssertionError carrying the
        // wrong-credentials message. If it succeeds, the IllegalStateException is not an
        // AssertionError, so the catch lets it through and fails the test.
        try {
            TestSupport.logIn("13900000004", "old123");
            throw new IllegalStateException("the old password still logs in");
        } catch (AssertionError expected) {
            assertTrue(expected.getMessage().contains("手机号或密码错误"));
        }
    }

    @Test
    public void changePassword() throws Exception {
        // signedIn leaves the account with the password secret1, which the old password typed here
        // and the later logIn calls rely on.
        TestSupport.signedIn("13900000005");
        AccoutSettingActivity settings = open(AccoutSettingActivity.class);
        tap(settings, R.id.edit_password_tx);
        EditPassWordActivity edit = follow(settings, EditPassWordActivity.class);
        type(edit, R.id.old_password_et, "wrong1");
        type(edit, R.id.password_et, "new123");
        type(edit, R.id.confirm_password_et, "new123");
        assertEquals("原密码错误", toastAfter(() -> tap(edit, R.id.reset_btn)));
        type(edit, R.id.old_password_et, "secret1");
        assertEquals("密码修改成功", toastAfter(() -> tap(edit, R.id.reset_btn)));
        // A successful change closes the screen by the time its toast shows.
        assertTrue(edit.isFinishing());
        TestSupport.logIn("13900000005", "new123");
    }

    @Test
    public void changeNickname() throws Exception {
        TestSupport.signedIn("13900000006");
        MainActivity main = me();
        tap(main, R.id.name_accout_view);
        AccoutSettingActivity settings = follow(main, AccoutSettingActivity.class);
        tap(settings, R.id.edit_name_view);
        EditTextActivity edit = follow(settings, EditTextActivity.class);
        // Before any change, the nickname field is prefilled with the mobile number.
        assertEquals("13900000006", text(edit, R.id.edit_tv));
        type(edit, R.id.edit_tv, "小租");
        tap(edit, R.id.save_btn);
        TestSupport.waitFor(edit::isFinishing);
        back(edit, settings);
        assertEquals("小租", text(settings, R.id.name_tx));
        // Ui.back asserts the child is finishing, so the settings screen, still open, is finished
        // by hand first.
        back(finish(settings), main);
        assertEquals("小租", text(main, R.id.name_tv));
        // The logIn reply's Name member shows the server kept the new nickname.
        assertEquals("小租", TestSupport.logIn("13900000006", "secret1").get("Name").getAsString());
    }

    /**
     * Finishes the screen and returns it, so the call fits straight into back.
     */
    private static AccoutSettingActivity finish(AccoutSettingActivity settings) {
        settings.finish();
        return settings;
    }

    @Test
    public void rebindPhone() throws Exception {
        TestSupport.signedIn("13900000007");
        AccoutSettingActivity settings = open(AccoutSettingActivity.class);
        tap(settings, R.id.edit_phone_view);
        EditBidingPhoneActivity bind = follow(settings, EditBidingPhoneActivity.class);
        type(bind, R.id.phone_et, "13900000077");
        type(bind, R.id.code_et, codeFor(bind, "13900000077"));
        type(bind, R.id.pw_et, "secret1");
        tap(bind, R.id.netx_btn);
        TestSupport.waitFor(bind::isFinishing);
        back(bind, settings);
        // The bound number is shown masked: for 13900000077, the first six digits 139000 and the
        // last digit 7 stay, with spaced asterisks between.
        assertEquals("139000 * * * 7", text(settings, R.id.bidding_phone_tx));
        TestSupport.logIn("13900000077", "secret1");
    }

    @Test
    public void rebindSendsNothingForABadPhone() throws Exception {
        TestSupport.signedIn("13900000010");
        EditBidingPhoneActivity bind = open(EditBidingPhoneActivity.class);
        type(bind, R.id.phone_et, "12345");
        assertEquals("手机号格式不正确", toastAfter(() -> tap(bind, R.id.get_code_tx)));
        // One second later the control still shows its idle label, so no countdown was started.
        Ui.later(1000);
        assertEquals("获取验证码", text(bind, R.id.get_code_tx));
        type(bind, R.id.code_et, "000000");
        type(bind, R.id.pw_et, "secret1");
        assertEquals("手机号格式不正确", toastAfter(() -> tap(bind, R.id.netx_btn)));
        // No dialog appeared after either tap, which this test reads as no request sent.
        assertNull("a request was sent", ShadowDialog.getLatestDialog());
    }

    @Test
    public void logInWhereThePhoneStateIsDenied() throws Exception {
        TestSupport.signUp("13900000011", "pw1234");
        // Denies READ_PHONE_STATE on the installed app's shadow TelephonyManager, so login has to
        // succeed without reading phone state.
        shadowOf(TestSupport.installedApp().getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(false);
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.mobile_et, "13900000011");
        type(login, R.id.password_et, "pw1234");
        tap(login, R.id.login);
        TestSupport.waitFor(login::isFinishing);
        assertEquals("13900000011", Session.getInstance().getUserInfo().getMobile());
    }

    @Test
    public void changeAvatar() throws Exception {
        TestSupport.signedIn("13900000008");
        AccoutSettingActivity settings = open(AccoutSettingActivity.class);
        tap(settings, R.id.head_view);
        // pickPicture answers the picture dialog, returns a file from the gallery, confirms the
        // crop and comes back to settings.
        Ui.pickPicture(settings);

        // The upload is asynchronous, so the wait lasts until Session holds a non-empty portrait.
        TestSupport.waitFor(() -> !Session.getInstance().getUserInfo().getPortrait().isEmpty());
        String portrait = Session.getInstance().getUserInfo().getPortrait();
        // The portrait returned by a fresh login must equal the one stored in the Session.
        assertEquals(portrait, TestSupport.logIn("13900000008", "secret1").get("Portrait").getAsString());
    }

    @Test
    public void myAccountShowsTheBalances() throws Exception {
        String token = TestSupport.signedIn("13900000009");
        // Places an order through TestSupport and marks it paid through admin, so the account has
        // deposit and rent totals to show.
        TestSupport.admin("pay?order=" + TestSupport.placeOrder(token, 7, 1));
        MyAccountActivity account = open(MyAccountActivity.class);
        // The balances load asynchronously, and an empty balance text means they have not arrived
        // yet.
        TestSupport.waitFor(() -> !text(account, R.id.balance_tv).isEmpty());
        assertEquals("0.00", text(account, R.id.balance_tv));
        assertEquals("1500.00", text(account, R.id.total_deposit_tv));
        assertEquals("1196.00", text(account, R.id.total_rent_tv));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        MainActivity main = me();
        tap(main, R.id.feedback_tx);
        FeedBackActivity feedback = follow(main, FeedBackActivity.class);
        // Sending with an empty message gives a toast and keeps the screen open.
        assertEquals("请输入留言或者建议", toastAfter(() -> tap(feedback, R.id.btn_send)));
        type(feedback, R.id.et_contact, "希望多一些相机");
        assertEquals("感谢您的反馈", toastAfter(() -> tap(feedback, R.id.btn_send)));
        // A successful send closes the feedback screen.
        assertTrue(feedback.isFinishing());
    }
}
