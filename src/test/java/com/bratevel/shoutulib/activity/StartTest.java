/*
 * Covers the start of the app. SplashActivity shows the agreement dialog unless the stored
 * SHOUTUXIEYI flag is set, then either logs in silently with a stored account or offers browsing.
 * Every path ends in MainActivity, where goMain picks the tab. The static mFragemntLists lets the
 * tests check which fragment shows. SPUtil's store, the log-in records and these statics outlive
 * each test, so the @Before sets the flag and each test stores its own log-in. The first test also
 * follows the update dialog to the UpdateService start.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.fragment.MyBookFragment;
import com.bratevel.shoutulib.fragment.MySourceFragment1;
import com.bratevel.shoutulib.updateutils.UpdateService;
import com.bratevel.shoutulib.url.ServerUrl;
import com.bratevel.shoutulib.util.LoginDataUtils;
import com.bratevel.shoutulib.util.SPUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: SplashActivity's agreement, its silent log-in or the "browse" choice, and
 * MainActivity's tabs with the lists the stand-in server gives them, and its update check.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** SPUtil's store outlives a test (MySharedPreferences keeps the first one): set the flag each time. */
    @Before
    public void agreementAccepted() {
        // Tests of the first run set the flag back to false themselves.
        SPUtil.getInstance().putBoolean("SHOUTUXIEYI", true);
    }

    @Test
    public void firstRunShowsTheAgreementThenBrowsingReachesTheHomeTab() {
        SPUtil.getInstance().putBoolean("SHOUTUXIEYI", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(JobTests.texts(agreement.getWindow().getDecorView()).contains("《首都图书馆app隐私政策》"));

        // the privacy link opens the web page screen
        TextView content = agreement.findViewById(R.id.dialog_content);
        Spanned text = (Spanned) content.getText();
        // The policy title is a ClickableSpan in the dialog text. Calling onClick on the first
        // span avoids simulating a touch at its coordinates.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page address is built on ServerUrl.BASE.
        assertEquals(ServerUrl.BASE + "opean/secondyinsi", page.getStringExtra("url"));
        assertEquals("首都图书馆app隐私政策", page.getStringExtra("title"));

        agreement.findViewById(R.id.dialog_agree).performClick();
        // Agreeing stores the flag, and the tip dialog follows a short delay that idleFor(200)
        // runs past.
        JobTests.idleFor(200);
        assertTrue(SPUtil.getInstance().getBoolean("SHOUTUXIEYI"));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("随便看看", ((TextView) tip.findViewById(R.id.tv_cancel_edit_dialog)).getText().toString());
        // This button, labelled 随便看看, finishes the splash and starts MainActivity without logging
        // in.
        tip.findViewById(R.id.tv_cancel_edit_dialog).performClick();
        assertTrue(splash.isFinishing());

        MainActivity main = JobTests.next(splash);
        JobTests.idleUntil(() -> JobTests.texts(main).contains("春季读书分享会"));
        // A guest lands on the source tab, index 0.
        assertTrue(main.findViewById(R.id.tab_source_layout).isSelected());
        String home = JobTests.texts(main);
        assertTrue(home, showsTheNews(home));
        assertTrue(home, home.contains("图书博览"));
        assertFalse(LoginDataUtils.isLoginState());

        // the update check finds a newer version; 立即更新 downloads it
        JobTests.idleUntil(() -> JobTests.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发现新版本：3.20"));
        // Storage permissions are granted before the click, so the download goes straight to
        // starting the service.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowDialog.getLatestDialog().findViewById(R.id.home_update_alert_ok).performClick();
        JobTests.idleFor(100);
        // The service is started on the application, so it is read from the application's shadow
        // and not the activity's.
        Intent update = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("apkurl").endsWith("/apkupdate/shoutu.apk"));
    }

    @Test
    public void aStoredUserIsLoggedInSilentlyAndReachesMainActivity() {
        // With the accepted password the splash logs in, and MainActivity opens with goMain "2" on
        // the my-library tab.
        storeLogin("123456");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = JobTests.next(waitForNext(splash));
        assertEquals("token-reader", ShoutuApplication.token);
        assertEquals("2", main.getIntent().getStringExtra("goMain"));
        assertTrue(main.findViewById(R.id.tab_mylib_layout).isSelected());

        JobTests.click(main, R.id.tab_source_layout);
        JobTests.idleUntil(() -> JobTests.texts(main).contains("北京历史文化讲座"));
        assertTrue(main.findViewById(R.id.tab_source_layout).isSelected());
        assertTrue(showsTheNews(JobTests.texts(main)));
        // Switching back to the source tab shows fragment 0 again.
        assertFalse(((MySourceFragment1) MainActivity.mFragemntLists[0]).isHidden());
    }

    @Test
    public void refusingTheAgreementClosesTheSplashAndARefusedLogInGoesOnAsAGuest() {
        SPUtil.getInstance().putBoolean("SHOUTUXIEYI", false);
        SplashActivity refused = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_disagree).performClick();
        JobTests.idleFor(200);
        assertTrue(refused.isFinishing());
        assertNull(shadowOf(refused).getNextStartedActivity());
        assertFalse(SPUtil.getInstance().getBoolean("SHOUTUXIEYI"));

        SPUtil.getInstance().putBoolean("SHOUTUXIEYI", true);
        storeLogin("wrong");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = JobTests.next(waitForNext(splash));
        // A refused password shows a toast and leaves the user logged out. MainActivity still
        // starts, with goMain "1" on the source tab.
        assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginDataUtils.isLoginState());
        assertEquals("1", main.getIntent().getStringExtra("goMain"));
        assertTrue(main.findViewById(R.id.tab_source_layout).isSelected());

        // a stored log-in whose password is gone goes on without logging in
        storeLogin("");
        // Only the start of MainActivity is awaited here; its tab is not checked.
        JobTests.next(waitForNext(Robolectric.buildActivity(SplashActivity.class).setup().get()));
    }

    @Test
    public void goMainPicksTheTabAndTheBookshelfTabAsksAGuestToLogIn() {
        // "1" and none give tab 0, "2" tab 1 (the tests above); "3" the bookshelf
        Intent intent = new Intent(app, MainActivity.class).putExtra("goMain", "3");
        // goMain "3" shows MyBookFragment at index 2 and hides the other two.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertTrue(main.findViewById(R.id.tab_mybook_layout).isSelected());
        assertTrue(MainActivity.mFragemntLists[2] instanceof MyBookFragment);
        assertFalse(MainActivity.mFragemntLists[2].isHidden());
        assertTrue(MainActivity.mFragemntLists[0].isHidden() && MainActivity.mFragemntLists[1].isHidden());

        JobTests.click(main, R.id.tab_source_layout);
        // For a guest, the bookshelf tab keeps the source tab selected and asks for a log-in
        // instead. Every shown dialog is searched because the update dialog may be the latest one.
        JobTests.click(main, R.id.tab_mybook_layout);
        assertTrue(main.findViewById(R.id.tab_source_layout).isSelected());
        assertTrue(MainActivity.mFragemntLists[2].isHidden());
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing()
                && JobTests.texts(dialog.getWindow().getDecorView()).contains("立即登录")));
    }

    /** Whether the news ticker shows the news (two of them a slide, in a random order). */
    private static boolean showsTheNews(String texts) {
        // (?s) lets . cross the line breaks between view texts. Any one title suffices because a
        // slide shows two news items in random order.
        return texts.matches("(?s).*(首图举办春季读书月活动|数字资源新增电子期刊|全市公共图书馆通借通还).*");
    }

    /** The log-in LogInActivity keeps: the server's data of reader, the name and this password. */
    private void storeLogin(String password) {
        // The splash reads the username and password records to log in again; the cached JSON is
        // the server data the log-in screen would keep.
        LoginDataUtils.saveLoginDataCache(app, "{\"token\":\"token-reader\",\"userType\":\"01\",\"name\":\"张读者\"}");
        LoginDataUtils.putRecord(app, "username", "reader");
        LoginDataUtils.putRecord(app, "password", password);
    }

    /** Lets the log-in answer come and the splash's 1 s wait pass; returns the splash once it started the next screen. */
    private static SplashActivity waitForNext(SplashActivity splash) {
        // Each poll advances the main looper by 100 ms, so the splash's one-second delay passes
        // while the log-in reply is awaited. The started screen is only peeked so that
        // JobTests.next can still take it.
        JobTests.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return splash;
    }
}
