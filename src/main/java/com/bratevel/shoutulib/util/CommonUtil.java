/*
 * Stateless helpers shared by screens; the time helpers work in epoch seconds on one clock, and
 * the link rewriting builds on BaseClickableSpan.
 */
package com.bratevel.shoutulib.util;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.Toast;

public class CommonUtil {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15,
        // and 1 dp at 1.75 gives 2 instead of 1.
        return (int) (dpValue * scale + 0.5f);
    }

    public static long getCurrentTimeAsSecond() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Whole minutes from startSecond (epoch seconds) until now.
     */
    public static int getStayMinute(long startSecond) {
        // Integer division drops the partial minute, so 119 seconds count as 1.
        return (int) ((getCurrentTimeAsSecond() - startSecond) / 60);
    }

    /**
     * Turns the html's links into spans of spanClass that hand their url to the listener instead
     * of opening a browser.
     */
    public static SpannableStringBuilder setTextLinkOpenByWebView(String html, Class<? extends BaseClickableSpan> spanClass,
                                                                  BaseClickableSpan.IOnClickListener listener) {
        Spanned spanned = Html.fromHtml(html);
        SpannableStringBuilder builder = new SpannableStringBuilder(spanned);
        for (URLSpan urlSpan : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(urlSpan);
            int end = builder.getSpanEnd(urlSpan);
            // The flags are read before removeSpan so that the new span keeps the old span's range
            // behaviour.
            int flags = builder.getSpanFlags(urlSpan);
            builder.removeSpan(urlSpan);
            try {
                // spanClass needs a public no-argument constructor; if an instance cannot be made,
                // the link is left as plain text because its URLSpan is already removed.
                BaseClickableSpan span = spanClass.newInstance();
                span.setUrl(urlSpan.getURL());
                span.setOnClickListener(listener);
                builder.setSpan(span, start, end, flags);
            } catch (Exception e) {
                LogSuperUtil.i("Tag", "e=" + e);
            }
        }
        return builder;
    }
}
