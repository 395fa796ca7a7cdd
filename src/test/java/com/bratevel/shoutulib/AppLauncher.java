/*
 * Drives the launch as a loop of at most ten steps. After each settle, the loop either answers the
 * newest showing dialog or builds the activity the current screen started. It stops when neither
 * is left. The path string records every screen and every answered dialog, and print reports the
 * screen the loop ends on. JobTests supplies log-in, looper idling and text collection.
 */
package com.bratevel.shoutulib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratevel.shoutulib.util.LoginDataUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start of the app: launches the manifest's MAIN/LAUNCHER activity (SplashActivity) under
 * Robolectric against the stand-in server (StandInPlugin starts it), answers its dialogs as a user
 * does (同意 to the privacy agreement; 随便看看, "browse", to the log-in tip; any other dialog, such as
 * the update notice, closed by touching outside it), follows the activities
 * it starts, and prints the screen it ends on (activity, tab, log-in, visible texts) and a PNG of it.
 * Surefire runs it only when asked for:
 *   mvn -q test -Dtest=AppLauncher [-Dlogin=reader:123456] [-Dshot.file=target/start.png]
 * -Dlogin=user:password logs in first through LogInActivity (which keeps the answer, the name and the
 * password in logindata), so the splash logs in silently with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The value is split at its first colon, so "reader:123456" gives "reader" and "123456",
        // and a password may hold further colons. The value needs a colon: without one,
        // substring(0, -1) throws.
        String login = System.getProperty("login");
        if (login != null) {
            JobTests.logIn(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        // The launcher activity is looked up in the manifest rather than named, and the first
        // match is used. An empty list makes get(0) throw.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
        Activity screen = Robolectric.buildActivity(cls, main).setup().get();
        StringBuilder path = new StringBuilder(cls.getSimpleName());
        // Ten steps bound a screen that keeps starting activities or showing dialogs. Answering a
        // dialog also uses up a step.
        for (int step = 0; step < 10; step++) {
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Dialogs come before started activities, and continue settles again after the answer.
            // A cancelled dialog stops showing, so the next pass moves on even though
            // getLatestDialog still returns it.
            if (dialog != null && dialog.isShowing()) {
                answer(dialog, path);
                continue;
            }
            // Only the screen built last is asked for the activity it started. Each call takes
            // that intent off the queue.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                break;
            }
            screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                    next.getComponent().getClassName()), next).setup().get();
            path.append(" -> ").append(screen.getClass().getSimpleName());
        }
        // The last screen gets a final settle, so answers it asked for are shown before printing.
        settle();
        print(screen, path.toString());
    }

    /**
     * Answers a dialog as a user does: clicks the splash's choices, closes any other one (the
     * update notice) by touching outside it.
     */
    private static void answer(Dialog dialog, StringBuilder path) {
        // dialog_agree is tried before tv_cancel_edit_dialog, and the first one found is clicked.
        // The cast expects both to be TextViews.
        for (int id : new int[]{R.id.dialog_agree, R.id.tv_cancel_edit_dialog}) {
            View choice = dialog.findViewById(id);
            if (choice != null) {
                path.append(" -> [").append(((TextView) choice).getText()).append(']');
                choice.performClick();
                return;
            }
        }
        // Neither choice is in this dialog, so its visible texts are recorded on one line. cancel
        // closes it the way a touch outside does, running any cancel listener.
        path.append(" -> [closed: ").append(JobTests.texts(dialog.getWindow().getDecorView()).replace('\n', ' ').trim())
                .append(']');
        dialog.cancel();
    }

    /** Lets the server's answers and the screens' delayed steps (the splash waits 1 s) run. */
    private static void settle() {
        // Waits about 3.5 s in three parts. The first 1500 ms of real time lets okhttp's threads
        // answer while due main-looper work runs. The second part advances the looper's own clock
        // by 1500 ms, which runs delayed posts such as the splash's 1 s wait. The last 500 ms lets
        // calls sent by those posts be answered.
        JobTests.idleFor(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        JobTests.idleFor(500);
    }

    private static void print(Activity screen, String path) throws Exception {
        View root = screen.getWindow().getDecorView();
        System.out.println("Path: " + path);
        System.out.println("Screen: " + screen.getClass().getName() + tab(screen));
        System.out.println("Logged in: " + (LoginDataUtils.isLoginState()
                ? LoginDataUtils.getRecord(screen, "username") + " (" + LoginDataUtils.getLoginName() + ")" : "no"));
        System.out.println("Texts:");
        for (String line : JobTests.texts(root).split("\n")) {
            System.out.println("  " + line);
        }
        // The bitmap takes the decor view's laid-out size. At xhdpi one dp is two pixels, so the
        // 360dp width gives 720 pixels. NATIVE graphics mode makes draw paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is made absolute so the printed location is the full one and getParentFile is
        // not null. mkdirs creates target when it is missing.
        File out = new File(System.getProperty("shot.file", "target/start.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("PNG: " + out);
    }

    /** ", tab N" for MainActivity: the tab whose layout is selected. */
    private static String tab(Activity screen) {
        // The number printed is the index in this array: 0 for source, 1 for my library, 2 for my
        // books. Screens without these views get no tab text.
        int[] tabs = {R.id.tab_source_layout, R.id.tab_mylib_layout, R.id.tab_mybook_layout};
        for (int i = 0; i < tabs.length; i++) {
            View tab = screen.findViewById(tabs[i]);
            if (tab != null && tab.isSelected()) {
                return ", tab " + i;
            }
        }
        return "";
    }
}
