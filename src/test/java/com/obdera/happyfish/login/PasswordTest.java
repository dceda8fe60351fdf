/*
 * Tests the forgotten-password and change-password flows and the input rules around them. The
 * forgot flow starts from the login screen's link, then requests a code, enters it and sets a new
 * password, and is proved by logging in with the old and new passwords. The change flow starts
 * from main's Mine tab with a login already stored. Codes the server issued are read with
 * server.verifyCode and typed in, and server.actions shows which requests went out. The last test
 * calls LoginUtil.compareVerCode directly and walks the new-password button through the length
 * limits.
 */
package com.obdera.happyfish.login;

import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.core.security.digest.DigestUtil;
import com.obdera.happyfish.AppTest;
import com.obdera.happyfish.R;
import com.obdera.happyfish.app.view.MainActivity;
import com.obdera.happyfish.common.view.activity.ProxyActivity;
import com.obdera.happyfish.login.model.local.LoginPrefs;
import com.obdera.happyfish.login.util.LoginUtil;
import com.obdera.happyfish.login.view.impl.ChangePwdActivity;
import com.obdera.happyfish.login.view.impl.ForgetPwdActivity;
import com.obdera.happyfish.login.view.impl.LoginActivity;
import com.obdera.happyfish.login.view.impl.NewPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTest {

    /** The text of the latest LoginToast shown, or null. */
    private static String toast() {
        // Null until a toast has been shown; otherwise the message is read from the toast's own
        // view.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_login_message)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Opens the forgot-password screen the way a user does, through the link on a freshly built
     * login screen.
     */
    private static ForgetPwdActivity openForgetPwd() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_password).performClick();
        return next(ForgetPwdActivity.class);
    }

    private static LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.getWindow().getDecorView(), R.id.et_username, phone);
        type(login.getWindow().getDecorView(), R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void forgotPasswordSetsANewPasswordOnTheServer() throws Exception {
        final ForgetPwdActivity forget = openForgetPwd();
        final View root = forget.getWindow().getDecorView();
        type(root, R.id.et_username, "13700000003");
        // Asks for a code; the countdown becoming visible is the sign that the send finished.
        forget.findViewById(R.id.tv_message_state).performClick();
        waitUntil(() -> root.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        assertEquals("验证码已发送", toast());
        // While the countdown runs, the request link is INVISIBLE rather than GONE, so it keeps
        // its place in the layout.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_message_state).getVisibility());
        String shown = text(root, R.id.tv_countdown);
        // Five seconds of main-looper time must change the countdown text, which proves it ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotEquals(shown, text(root, R.id.tv_countdown));

        // Types the code the server issued for this phone, so the local check passes.
        type(root, R.id.et_login_ver, server.verifyCode("13700000003"));
        forget.findViewById(R.id.btn_login).performClick();
        NewPwdActivity newPwd = next(NewPwdActivity.class);
        // The new-password screen receives the account's id, 50003, as its "uid" extra.
        assertEquals("50003", newPwd.getIntent().getStringExtra("uid"));
        type(newPwd.getWindow().getDecorView(), R.id.et_password, "newpass88");
        newPwd.findViewById(R.id.btn_login).performClick();
        // The new-password screen finishing marks the new password as accepted.
        waitUntil(newPwd::isFinishing);

        // The old password is now refused and the new one admitted, which shows the change was
        // made on the server.
        typeLogin("13700000003", "654321");
        waitUntil(() -> "用户名或密码错误".equals(toast()));
        typeLogin("13700000003", "newpass88");
        next(ProxyActivity.class);
    }

    @Test
    public void changePasswordFromTheMineTabSavesTheNewPassword() throws Exception {
        // Stores a full login for user 50001 so that MainActivity opens straight onto its tabs
        // without logging in.
        LoginPrefs.setLoggedIn(true);
        LoginPrefs.saveUid("50001");
        LoginPrefs.getInstance().setUserType(1);
        LoginPrefs.getInstance().setLoginPhone("13800000001");
        LoginPrefs.getInstance().setLoginPwd("123456");
        LoginPrefs.getInstance().setOrganizeId("1001");
        LoginPrefs.getInstance().setUserId("U1001-01");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.activity_main_navigation)).setSelectedItemId(R.id.navigation_me);
        main.findViewById(R.id.tv_change_pwd).performClick();

        final ChangePwdActivity change = next(ChangePwdActivity.class);
        final View root = change.getWindow().getDecorView();
        // Opening the change screen sends a code to the stored phone at once and shows the number
        // with its middle four digits masked: 13800000001 becomes 138****0001.
        assertEquals("验证码已发送至138****0001", text(root, R.id.tv_already_send_v_code));
        waitUntil(() -> root.findViewById(R.id.tv_countdown).getVisibility() == View.VISIBLE);
        type(root, R.id.et_login_ver, server.verifyCode("13800000001"));
        type(root, R.id.et_password, "changed66");
        change.findViewById(R.id.btn_login).performClick();
        waitUntil(change::isFinishing);
        assertEquals("密码修改成功", toast());
        // The new password replaces the stored one, so later automatic logins use it.
        assertEquals("changed66", LoginPrefs.getInstance().getLoginPwd());
        // After a successful change the server no longer holds a code for this phone, so each code
        // works once.
        assertNull(server.verifyCode("13800000001"));
    }

    @Test
    public void refusedInputIsCaughtAndNothingIsSent() throws Exception {
        final ForgetPwdActivity forget = openForgetPwd();
        View root = forget.getWindow().getDecorView();
        // Baseline of server actions; only those after it are compared at the end.
        int before = server.actions().size();
        // With the phone field empty, the tap is refused locally.
        forget.findViewById(R.id.tv_message_state).performClick();
        assertEquals("请输入手机号", toast());

        type(root, R.id.et_username, "13900000002");
        forget.findViewById(R.id.tv_message_state).performClick();
        waitUntil(() -> "验证码已发送".equals(toast()));
        String code = server.verifyCode("13900000002");
        // Picks a six-digit code guaranteed to differ from the issued one.
        type(root, R.id.et_login_ver, code.equals("000000") ? "111111" : "000000");
        forget.findViewById(R.id.btn_login).performClick();
        assertEquals("验证码错误", toast());
        // A wrong code opens no new-password screen.
        assertNull(shadowOf(forget).getNextStartedActivity());

        type(root, R.id.et_login_ver, code);
        forget.findViewById(R.id.btn_login).performClick();
        NewPwdActivity newPwd = next(NewPwdActivity.class);
        Button confirm = newPwd.findViewById(R.id.btn_login);
        type(newPwd.getWindow().getDecorView(), R.id.et_password, "12345");
        // Five and then twenty-one characters both fall outside the six-to-twenty rule, so the
        // confirm button stays disabled.
        assertFalse(confirm.isEnabled());
        type(newPwd.getWindow().getDecorView(), R.id.et_password, "123456789012345678901");
        assertFalse(confirm.isEnabled());
        // One second of idling lets any request that had been queued reach the server before the
        // actions are compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the one request is the code sent to the typed phone; the code is still unused
        assertEquals(Collections.singletonList("+/user/sendMessage"), server.actions().subList(before, server.actions().size()));
        assertEquals(code, server.verifyCode("13900000002"));
    }

    @Test
    public void codeCheckAndLengthRules() throws Exception {
        // Builds the digest the server would send with a code: the code with the salt appended,
        // hashed.
        String digest = DigestUtil.digest("123456" + "YOUR_VERIFY_CODE_SALT");
        // The same phone twice and the matching code pass; the next three calls each change one
        // input to reach one refusal message.
        assertTrue(LoginUtil.compareVerCode("13800000001", "13800000001", "123456", digest).isPass);
        assertEquals("验证码错误", LoginUtil.compareVerCode("13800000001", "13800000001", "123457", digest).msg);
        assertEquals("手机号不正确", LoginUtil.compareVerCode("13800000001", "13800000002", "123456", digest).msg);
        assertEquals("请输入短信验证码", LoginUtil.compareVerCode("13800000001", "13800000001", "", digest).msg);
        // A null first phone and a null digest give the message for a missing phone or a code
        // never requested.
        assertEquals("手机号有误或尚未获取验证码", LoginUtil.compareVerCode(null, "13800000001", "123456", null).msg);

        NewPwdActivity newPwd = Robolectric.buildActivity(NewPwdActivity.class).setup().get();
        Button confirm = newPwd.findViewById(R.id.btn_login);
        // Lengths 5, 6, 20 and 21 sit on both sides of each bound, so the enabled flags show that
        // 6 and 20 are both allowed.
        String[] typed = {"12345", "123456", "12345678901234567890", "123456789012345678901"};
        boolean[] enabled = {false, true, true, false};
        for (int i = 0; i < typed.length; i++) {
            type(newPwd.getWindow().getDecorView(), R.id.et_password, typed[i]);
            // The typed string is the assertion message, so a failure names the length that broke
            // the rule.
            assertEquals(typed[i], enabled[i], confirm.isEnabled());
        }
    }
}
