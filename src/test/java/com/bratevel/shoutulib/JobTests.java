/*
 * All helpers run on the test thread. They wait by idling the main looper over and over, so posted
 * work runs between passes while real time passes for okhttp's own threads. idleUntil is the core:
 * idleFor, idleUntilAnswered and logIn are built on it. click and clickRow idle the looper once
 * after clicking, and texts walks the view tree depth first.
 */
package com.bratevel.shoutulib;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.activity.LogInActivity;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * What the job tests share: running the main looper while the stand-in server's answers come in
 * (okhttp answers on its own threads, then posts to the main looper), clicking real views,
 * reading what a screen shows and following the activity a screen starts.
 */
public final class JobTests {
    private JobTests() {
    }

    /** Runs the main looper until done is true; fails after 10 seconds. */
    public static void idleUntil(BooleanSupplier done) {
        // The deadline is in real time, not the looper's clock. done is checked before the
        // deadline, so a condition that turns true on the last pass still returns.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // idle runs only work already due at the looper's current time. Delayed posts wait
            // unless something advances its clock.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // Sleeping 20 ms between passes gives okhttp's threads time to answer and post
                // back.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interruption is rethrown unchecked, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs the looper until the app's calls to the server (OkHttpUtil3's client) are answered and handled. */
    public static void idleUntilAnswered() {
        // A call can finish and post its callback after the last idle in idleUntil. The extra idle
        // runs that post.
        idleUntil(() -> OkHttpUtil3.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in as the stand-in's reader (users.json: a card user) through LogInActivity, as a user does. */
    public static void logIn() {
        logIn("reader", "123456");
    }

    /** Logs in as username (a user of users.json, or one registered) through LogInActivity. */
    public static void logIn(String username, String password) {
        // Each log-in builds a fresh LogInActivity. It only finishes once the server's answer has
        // been handled. A refused log-in never finishes it, so idleUntil fails after 10 seconds.
        LogInActivity activity = Robolectric.buildActivity(LogInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(username);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        click(activity, R.id.login);
        idleUntil(activity::isFinishing);
    }

    /** Runs the main looper for ms milliseconds, so that answers to calls already sent arrive. */
    public static void idleFor(long ms) {
        // Unlike the shadow looper's idleFor, this wait passes real time and leaves the looper's
        // clock alone. For example, idleFor(500) makes about 25 passes of 20 ms each, running only
        // work already due.
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Clicks the view with this id and runs the looper. */
    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            // getResourceEntryName turns the id into its resource name for the failure message.
            fail("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row at position of a list (laid out, as on the screen) and runs the looper. */
    public static void clickRow(RecyclerView list, int position) {
        // Only rows that are laid out have a holder. A position scrolled off the screen gives null
        // and fails.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) {
            fail("no row " + position);
        }
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible TextViews under root, one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone hides its whole subtree, so none of its children are
        // read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditTexts and Buttons are TextViews too, so their texts are collected. Empty texts add
        // no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The texts that activity shows. */
    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Starts, as Android would, the activity that from started last; fails if it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        // Each call takes the started intent off the queue, so a second call returns the activity
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            fail(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            // The cast is unchecked. If T at the call site differs from the started class, the
            // ClassCastException is raised there.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
