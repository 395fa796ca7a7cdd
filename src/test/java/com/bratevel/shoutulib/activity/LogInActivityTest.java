/*
 * Drives the log-in screen through Robolectric: logIn clears any stored log-in, builds
 * LogInActivity, types the username and password and taps the log-in button. Each test then waits
 * for the asynchronous answer and checks the toast, the stored log-in data and whether the screen
 * closed.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * Log in with card or phone and password. The avatar of a tab opens LogInActivity for a
 * user who is not logged in; the answer of /login is stored in logindata.
 */
@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    private LogInActivity logIn(String username, String password) {
        // Logging out first makes every call start as a guest, so a log-in left by an earlier test
        // in the same process cannot make the assertions pass.
        LoginDataUtils.loginOut(ShoutuApplication.getContext());
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        JobTests.click(activity, R.id.login);
        return activity;
    }

    @Test
    public void logInStoresTheUserAndClosesTheScreen() {
        LogInActivity activity = logIn("reader", "123456");
        // A successful log-in finishes the screen, so waiting on isFinishing covers the whole
        // round trip instead of guessing a fixed delay.
        JobTests.idleUntil(activity::isFinishing);

        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(LoginDataUtils.isLoginState());
        assertEquals("张读者", LoginDataUtils.getLoginName());
        // The user type is kept in a static field of the application, which the log-in sets as a
        // side effect.
        assertEquals("01", ShoutuApplication.userType);
        assertEquals("reader", LoginDataUtils.getRecord(activity, "username"));
        assertEquals("0000000001", LoginDataUtils.getLoginBeanFromCache(activity).cardAccount);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysLoggedOut() {
        LogInActivity activity = logIn("reader", "wrong");
        // A refused log-in never finishes the screen, so the test waits for the first toast
        // instead.
        JobTests.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The screen stays open, letting the reader try again.
        assertFalse(activity.isFinishing());
        assertFalse(LoginDataUtils.isLoginState());
    }
}
