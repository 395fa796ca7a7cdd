/*
 * Covers the settings screen reached from the personal centre. The version, the change-password
 * entry and "about" are checked, where the update check finds 3.20 and its dialog starts
 * UpdateService. Running that service ends in the package installer. The Wi-Fi-only switch must
 * survive reopening the screen, and clearing the cache empties the cache folder after its progress
 * delay.
 */
package com.bratevel.shoutulib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bratevel.shoutulib.JobTests;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.updateutils.UpdateService;
import com.bratevel.shoutulib.util.CnkiPathUtil;
import com.bratevel.shoutulib.util.SPUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings of the personal centre: Wi-Fi only downloads, message alerts, the cache and
 * its clearing, the change of password, and "about" with the update check (apkupdate/clcnapp.xml)
 * whose download (UpdateService) ends in the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class MySettingActivityTest {

    /**
     * Every call builds a fresh personal centre, so each returned screen reads the stored settings
     * again.
     */
    private MySettingActivity openSettings() {
        PersonalActivity_New centre = Robolectric.buildActivity(PersonalActivity_New.class).setup().get();
        JobTests.click(centre, R.id.tv_setting);
        return JobTests.next(centre);
    }

    @Test
    public void aboutFindsTheNewVersionAndItsDownloadOpensTheInstaller() {
        JobTests.logIn();
        MySettingActivity settings = openSettings();
        // The installed version is 3.19, lower than the 3.20 the update check offers.
        assertEquals("3.19", ((TextView) settings.findViewById(R.id.tv_code)).getText().toString());
        // Change password only starts its screen, so the started intent is enough here.
        JobTests.click(settings, R.id.rl_changepassword);
        assertEquals(ChangePasswordActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        JobTests.click(settings, R.id.rl_cord);
        AbortActivity about = JobTests.next(settings);
        // "About" compares versions asynchronously; its new-version notice shows once the answer
        // is in.
        JobTests.idleUntil(() -> JobTests.texts(about).contains("有新版本"));
        assertTrue(JobTests.texts(about).contains("首都图书馆App3.19"));

        JobTests.click(about, R.id.btn_check);
        // The dialog is shown after the check answers, so the test waits until it is on screen.
        JobTests.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：3.20", ((TextView) update.findViewById(R.id.home_update_alert_title)).getText().toString());
        // Accepting starts the download service rather than an activity, carrying the apk address
        // as the "apkurl" extra.
        update.findViewById(R.id.home_update_alert_ok).performClick();
        Intent start = shadowOf(about).getNextStartedService();
        assertTrue(start.getStringExtra("apkurl").endsWith("/apkupdate/shoutu.apk"));
        // Listing the started service as running lets the next check find the download already in
        // progress.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = start.getComponent();
        shadowOf(about.getSystemService(ActivityManager.class)).setServices(List.of(running));
        // With the service listed, a second tap only toasts and starts nothing new.
        JobTests.click(about, R.id.btn_check); // while the update downloads
        assertEquals("正在下载更新", ShadowToast.getTextOfLatestToast());

        // as on a device, the app's folder is on the external storage the update's provider shares
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(CnkiPathUtil.getRootAppPath()));
        // startCommand runs the download with the intent captured above; start id 1 stands for its
        // first command.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        // The installer is started from the application context, so the queue of the application
        // is watched.
        JobTests.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded apk is written into the app's root folder under its file name.
        assertTrue(new File(CnkiPathUtil.getRootAppPath(), "shoutu.apk").exists());
    }

    @Test
    public void theWifiOnlyChoiceIsKeptWhenTheScreenOpensAgain() {
        JobTests.logIn();
        MySettingActivity settings = openSettings();
        ToggleButton wifi = settings.findViewById(R.id.tb_wifi);
        // The stored choice depends on earlier tests, so the switch is first brought to on.
        if (!wifi.isChecked()) {
            wifi.performClick();
        }
        // A newly opened screen still shows on, so the choice was saved, not only shown.
        assertTrue(((ToggleButton) openSettings().findViewById(R.id.tb_wifi)).isChecked());

        // One click on yet another new screen turns the choice off again.
        openSettings().findViewById(R.id.tb_wifi).performClick();
        assertFalse(((ToggleButton) openSettings().findViewById(R.id.tb_wifi)).isChecked());
        // Off is stored as "0" under "wifi".
        assertEquals("0", SPUtil.getInstance().getString("wifi"));
    }

    @Test
    public void clearingTheCacheEmptiesItAfterTheProgress() throws Exception {
        JobTests.logIn();
        // A 2048-byte file gives the cache a known size.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        MySettingActivity settings = openSettings();
        TextView size = settings.findViewById(R.id.cache);
        // 2048 bytes divided by 1024 give 2, shown with two decimals as "2.00KB".
        assertEquals("2.00KB", size.getText().toString());

        JobTests.click(settings, R.id.clear_cache);
        // Clearing waits for the confirm dialog; "sure" confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The clearing finishes after a delayed progress step, so the looper runs 3 seconds ahead
        // before anything is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // An empty cache reads "0K", a different form from the sized value, and the file itself is
        // gone.
        assertEquals("0K", size.getText().toString());
        assertFalse(cached.exists());
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
    }
}
