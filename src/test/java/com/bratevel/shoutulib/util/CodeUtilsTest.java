/*
 * Drives RegisterActivity's image captcha under Robolectric. The expected code is read from the
 * CodeUtils singleton and typed in lower case. Each register click is followed by idling the main
 * looper, so the error text's visibility can be asserted. A refresh then draws a new code, and the
 * input that was right before must now be reported wrong.
 */
package com.bratevel.shoutulib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The register screen's image captcha: the code typed must be the one of the image shown, in any
 * case; a new image makes the old code wrong. (The phone stays empty, so nothing is sent.)
 */
@RunWith(RobolectricTestRunner.class)
public class CodeUtilsTest {

    @Test
    public void typedCodeMustMatchTheImageShown() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.phone_code);
        TextView error = activity.findViewById(R.id.code_tv);
        View register = activity.findViewById(R.id.register);
        // CodeUtils is a singleton, so the code read here is the one the screen's image was drawn
        // from.
        String code = CodeUtils.getInstance().getCode();
        assertEquals(4, code.length());

        // Typing the code in lower case shows that the check ignores case.
        input.setText(code.toLowerCase());
        register.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, error.getVisibility());

        activity.findViewById(R.id.iv_refash).performClick();
        // The refresh draws a new code while the box still holds the old one, so the next check
        // has to fail.
        assertNotEquals(code, CodeUtils.getInstance().getCode());
        register.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("验证码有误", error.getText().toString());
    }
}
