/*
 * Drives password recovery from the log-in screen's forgot-password link. submit logs out first,
 * opens the form, fills the card number, the ID number and the new password twice, then sends it,
 * so every test starts logged out. A matching card and ID lead to a toast, the form closing and a
 * log-in screen where the card logs in with the new password. A mismatched pair keeps the form
 * open and shows the server's message.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Recover a password with the reader card and the ID number, from the log-in screen's
 * "forgot password"; the card then logs in with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {

    private FindPasswordActivity submit(String card, String idNumber, String password) {
        // Logging out first means the log-in screen starts logged out, whatever state an earlier
        // test left.
        LoginDataUtils.loginOut(ShoutuApplication.getContext());
        LogInActivity logIn = Robolectric.buildActivity(LogInActivity.class).setup().get();
        JobTests.click(logIn, R.id.forget_pwd);
        FindPasswordActivity activity = JobTests.next(logIn);
        ((EditText) activity.findViewById(R.id.phone_num)).setText(card);
        ((EditText) activity.findViewById(R.id.phone_code)).setText(idNumber);
        ((EditText) activity.findViewById(R.id.pwd)).setText(password);
        ((EditText) activity.findViewById(R.id.pwd_ensure)).setText(password);
        // The form reuses ids named after a phone registration: phone_num takes the card number,
        // phone_code the ID number, and register submits.
        JobTests.click(activity, R.id.register);
        return activity;
    }

    @Test
    public void aNewPasswordForTheCardLogsIn() {
        FindPasswordActivity activity = submit("0000000002", "110101198805056789", "renew8");
        // The form finishes only on success, so waiting on that marks the server's acceptance.
        JobTests.idleUntil(activity::isFinishing);
        assertEquals("找回密码成功！", ShadowToast.getTextOfLatestToast());

        // The screen started after recovery is a log-in screen, used here to log in with the new
        // password.
        LogInActivity logIn = JobTests.next(activity);
        ((EditText) logIn.findViewById(R.id.username)).setText("0000000002");
        ((EditText) logIn.findViewById(R.id.password)).setText("renew8");
        JobTests.click(logIn, R.id.login);
        JobTests.idleUntil(logIn::isFinishing);
        // The stored log-in name is the card holder's name from the server, not the card number
        // typed.
        assertEquals("李读者", LoginDataUtils.getLoginName());
    }

    @Test
    public void anIdNumberNotOfTheCardShowsTheServersMessage() {
        FindPasswordActivity activity = submit("0000000002", "110101199001011234", "other9");
        // Waits for any toast, since the server's rejection arrives asynchronously.
        JobTests.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("读者卡号与身份证号不符", ShadowToast.getTextOfLatestToast());
        // On rejection the form stays open so the input can be corrected.
        assertFalse(activity.isFinishing());
    }
}
