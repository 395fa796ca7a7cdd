/*
 * Static helpers whose only shared state is one SecureRandom. They cover number parsing with a
 * fallback, little-endian byte reads and hex digests for keys. They also cover small Android
 * queries and tweaks for memory, running services, the status bar and the display cutout.
 */
package com.drarorel.android.component;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the readers and the app: parsing, hashing, memory, status bar.
 */
public class GeneralUtil {
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static int ParseInt(String value) {
        // Decimal, with 0 as the fallback, so "12abc" gives 0.
        return ParseInt(value, 10, 0);
    }

    /**
     * Parses value in the radix, skipping a "0x" or "#" prefix; returns def when it is not a
     * number. "0xFFFFFF" with radix 16 gives 0xFFFFFF.
     */
    public static int ParseInt(String value, int radix, int def) {
        if (value == null) {
            return def;
        }
        // Trimming lets " 42 " parse. Prefixes are stripped only in radix 16, so "0x10" in radix
        // 10 gives def.
        String s = value.trim();
        if (radix == 16) {
            if (s.startsWith("0x") || s.startsWith("0X")) {
                s = s.substring(2);
            } else if (s.startsWith("#")) {
                s = s.substring(1);
            }
        }
        try {
            // Parsing as long and then narrowing lets 8-digit hex colours through. "#FF000000"
            // parses to 4278190080, which becomes -16777216, that is 0xFF000000. Empty text, stray
            // characters or values beyond long range throw and give def.
            return (int) Long.parseLong(s, radix);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The 4 bytes at offset as a little-endian int. */
    public static int byte2int(byte[] b, int offset) {
        // Needs offset + 3 within b. For example, bytes 0x01 0x02 0x00 0x00 give 0x0201, which is
        // 513.
        return (b[offset] & 0xff) | (b[offset + 1] & 0xff) << 8 | (b[offset + 2] & 0xff) << 16 | (b[offset + 3] & 0xff) << 24;
    }

    /** Lower-case hex SHA-1 of the UTF-8 text. */
    public static String SHA1(String text) {
        return digest("SHA-1", text);
    }

    /** Disk-cache key of a rendered page: the MD5 of the file, page and zoom percent. */
    public static String getHashKey(String path, int page, int zoom) {
        // For example, path "a.caj", page 3 and zoom 150 hash the text "a.caj_3_150".
        return digest("MD5", path + "_" + page + "_" + zoom);
    }

    private static String digest(String algorithm, String text) {
        try {
            // Each byte becomes two hex characters, so SHA-1 gives 40 characters and MD5 gives 32.
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Wraps the checked exceptions for an unknown algorithm or charset into an unchecked
            // one, so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    /** Bytes the Java heap can still grow by. */
    public static long getAvailMem() {
        Runtime rt = Runtime.getRuntime();
        // maxMemory minus the memory in use, where in use is total minus free. This counts space
        // the heap has not claimed from the system yet.
        return rt.maxMemory() - (rt.totalMemory() - rt.freeMemory());
    }

    public static String TimeLongToString(long time) {
        // A new formatter on each call, because SimpleDateFormat is not thread-safe to share. It
        // uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 36 letters and digits; a length of 0
            // gives "".
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** The device's id (Android id), sent as the client id of the access log. */
    public static String GetSerialNumber(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // Compares the service's full class name exactly.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform has no such dimension.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the screen has a cutout (notch); known from Android 10 on. */
    public static boolean isNotch(Activity activity) {
        // Always false below Android 10, without querying the display.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && activity.getWindowManager().getDefaultDisplay().getCutout() != null;
    }

    /** Colours the status bar for the reader's theme: black with light icons when dark. */
    public static void setStatusBar(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        window.setStatusBarColor(dark ? Color.BLACK : Color.WHITE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            // Flips only the light-status-bar bit and keeps the other flags. Below Android 6 only
            // the colour changes and the icons keep their default look.
            decor.setSystemUiVisibility(dark ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
