/*
 * Covers the password change reached from the personal centre through its settings screen.
 * openFromSettings walks that navigation each time, and change fills the three fields and submits.
 * One test changes the password, confirms the log-out and logs in again with the new one. The
 * other feeds invalid forms and checks that each is refused by a toast, with no success dialog
 * ever shown.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Change the password from the settings of the personal centre; the user is logged out
 * and logs in again with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * Builds a fresh personal centre on every call; callers log in first.
     */
    private ChangePasswordActivity openFromSettings() {
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_setting);
        MySettingActivity settings = JobTests.next(centre);
        JobTests.click(settings, R.id.rl_changepassword);
        return JobTests.next(settings);
    }

    private static void change(ChangePasswordActivity activity, String old, String newPwd, String again) {
        ((EditText) activity.findViewById(R.id.et_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.et_new_password)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.et_new_password_again)).setText(again);
        JobTests.click(activity, R.id.btn_change);
    }

    @Test
    public void theNewPasswordLogsInAfterTheLogOut() {
        JobTests.logIn("13800000004", "abc123");
        ChangePasswordActivity activity = openFromSettings();
        change(activity, "abc123", "xyz789", "xyz789");
        // The success dialog appears only after the server answers, so the wait is on the dialog
        // rather than on a fixed time.
        JobTests.idleUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog tip = ShadowDialog.getLatestDialog();
        // Only the first line of the dialog's text is compared, which leaves any further text in
        // the dialog out of the check.
        assertEquals("修改密码成功，请重新登录。", JobTests.texts(tip.getWindow().getDecorView()).split("\n")[0]);
        tip.findViewById(R.id.tv_ok_edit_dialog).performClick();
        // Confirming the dialog logs the user out locally before the screen moves on.
        assertFalse(LoginDataUtils.isLoginState());
        // Takes the activity started after the log-out so that it is consumed; it is not inspected
        // further.
        JobTests.next(activity);

        // Logging in with the new password shows the change reached the server.
        JobTests.logIn("13800000004", "xyz789");
        assertEquals("13800000004", LoginDataUtils.getLoginName());
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        JobTests.logIn();
        ChangePasswordActivity activity = openFromSettings();

        // The checks run in order: a wrong old password, then a new one of only three characters,
        // then a repeat that differs in the last character; each case passes the checks before it,
        // so each toast names exactly one failure.
        change(activity, "654321", "xyz789", "xyz789");
        assertEquals("原密码输入错误", ShadowToast.getTextOfLatestToast());
        change(activity, "123456", "xyz", "xyz");
        assertEquals("新密码格式错误", ShadowToast.getTextOfLatestToast());
        change(activity, "123456", "xyz789", "xyz788");
        assertEquals("新密码两次输入不一致", ShadowToast.getTextOfLatestToast());
        // Idling 300 ms gives any request time to answer; no dialog means none of the forms
        // reached the success path.
        JobTests.idleFor(300);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
