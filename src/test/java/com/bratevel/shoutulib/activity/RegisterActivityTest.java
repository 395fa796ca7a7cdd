/*
 * Drives registration opened from the log-in screen. A valid form finishes the register screen,
 * and the log-in screen then logs the new phone in and starts MainActivity. The second test
 * submits invalid forms one after another, reading the error labels and checking that no screen
 * starts. The captcha is read from CodeUtils' singleton, which holds the code the register screen
 * drew.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.util.CodeUtils;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register with phone, password and the image captcha (from the log-in screen), then the
 * log-in screen logs the new account in and goes on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private RegisterActivity openRegister() {
        // Clears any log-in kept by an earlier test in the process, so each test opens the log-in
        // screen as a guest.
        LoginDataUtils.loginOut(ShoutuApplication.getContext());
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        JobTests.click(logIn, R.id.register);
        return JobTests.next(logIn);
    }

    private static void fill(RegisterActivity activity, String phone, String pwd, String pwdAgain, String code) {
        ((EditText) activity.findViewById(R.id.phone_num)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.pwd_ensure)).setText(pwdAgain);
        ((EditText) activity.findViewById(R.id.phone_code)).setText(code);
        JobTests.click(activity, R.id.register);
    }

    private static String shown(RegisterActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden label reads as "", which is how the test sees that an error shown by an earlier
        // fill has been cleared.
        return view.isShown() ? view.getText().toString() : "";
    }

    @Test
    public void registerThenTheNewAccountIsLoggedIn() {
        RegisterActivity register = openRegister();
        // The captcha matches only while nothing redraws it between opening the screen and filling
        // the form.
        fill(register, "13912345678", "pass88", "pass88", CodeUtils.getInstance().getCode());
        JobTests.idleUntil(register::isFinishing);

        // Once registration finishes, LogInActivity is the next screen and logs in with the new
        // account, then finishes too.
        LogInActivity logIn = JobTests.next(register);
        JobTests.idleUntil(logIn::isFinishing);
        assertTrue(LoginDataUtils.isLoginState());
        // A newly registered account gets userType "02", and MainActivity is started with goMain
        // "2".
        assertEquals("02", ShoutuApplication.userType);
        assertEquals("13912345678", LoginDataUtils.getRecord(logIn, "username"));
        Intent main = shadowOf(logIn).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("2", main.getStringExtra("goMain"));
    }

    @Test
    public void theFormsChecksHoldTheRequestBack() {
        RegisterActivity register = openRegister();
        String code = CodeUtils.getInstance().getCode();

        // With every field empty, all four labels show their messages at once, so each field is
        // checked on its own.
        fill(register, "", "", "", "");
        assertEquals("请输入密码", shown(register, R.id.pwd_tv));
        assertEquals("请输入确认密码", shown(register, R.id.pwd_ensure_tv));
        assertEquals("请输入手机号", shown(register, R.id.phone_num_tv));
        assertEquals("请输入验证码", shown(register, R.id.code_tv));

        // passwords compared before their format; a phone is 11 digits
        fill(register, "1391234567", "abc", "abcd", code);
        // "abc" and "abcd" differ, so only the mismatch is reported and the too-short "abc" raises
        // nothing on pwd_tv. "1391234567" has ten digits and is refused.
        assertEquals("", shown(register, R.id.pwd_tv));
        assertEquals("密码不相同", shown(register, R.id.pwd_ensure_tv));
        assertEquals("手机号不正确", shown(register, R.id.phone_num_tv));

        fill(register, "13912340000", "abc12", "abc12", code);
        // Now the passwords agree, so their format is checked: "abc12" fails while "abc123" below
        // passes. The eleven-digit phone clears its label.
        assertEquals("密码格式不正确", shown(register, R.id.pwd_tv));
        assertEquals("", shown(register, R.id.phone_num_tv));
        // Runs the looper 300 ms so that any request would have had time to start a screen; none
        // started, so the form held it back.
        JobTests.idleFor(300);
        assertNull(shadowOf(register).getNextStartedActivity());

        // the server refuses a phone it knows, and says why
        fill(register, "13800000003", "abc123", "abc123", code);
        // 13800000003 passes every local check, so the refusal comes from the server as a toast,
        // and the screen stays.
        JobTests.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
