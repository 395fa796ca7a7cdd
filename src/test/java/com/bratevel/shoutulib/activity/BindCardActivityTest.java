/*
 * Drives reader-card binding end to end under Robolectric. A phone account logs in, opens its
 * profile, follows the bind entry to BindCardActivity and submits card credentials. The card
 * log-in screen that follows is left to finish. The same phone account then logs in again, and the
 * checks read the cached log-in record and the application-wide fields, so the bind must have been
 * kept for that account.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.bean.LoginBean;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A phone account binds a reader card from its profile ("绑定读者证"); the card's log-in
 * follows, and the phone account is a card user from then on.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCardActivityTest {

    @Test
    public void theBoundPhoneAccountLogsInAsACardUser() {
        JobTests.logIn("13800000003", "abc123");
        PersonalInforActivity profile = Robolectric.buildActivity(PersonalInforActivity.class).setup().get();
        // The bind entry is checked for visibility before it is clicked, since a click on a hidden
        // view would prove nothing.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bindcard).getVisibility());
        JobTests.click(profile, R.id.bindcard);

        BindCardActivity bind = JobTests.next(profile);
        ((EditText) bind.findViewById(R.id.username)).setText("reader");
        ((EditText) bind.findViewById(R.id.password)).setText("123456");
        JobTests.click(bind, R.id.login);
        // Waits until the bind screen closes itself after the server's answer; only then is the
        // card log-in screen expected as the next started activity.
        JobTests.idleUntil(bind::isFinishing);
        LogInActivity cardLogIn = JobTests.next(bind);
        JobTests.idleUntil(cardLogIn::isFinishing);
        assertEquals("reader", LoginDataUtils.getRecord(cardLogIn, "username"));

        // Logging in with the phone number again reloads the account, so the assertions below see
        // what the phone account now carries rather than values left by the card log-in.
        JobTests.logIn("13800000003", "abc123");
        LoginBean bound = LoginDataUtils.getLoginBeanFromCache(ShoutuApplication.getContext());
        assertEquals("01", ShoutuApplication.userType);
        assertEquals("1", ShoutuApplication.bindType);
        assertEquals("0000000001", bound.cardAccount);
        assertTrue(LoginDataUtils.getIsBindCard());
    }
}
