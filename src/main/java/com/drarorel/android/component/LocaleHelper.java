/*
 * Builds a Context whose resources resolve in the given language. It copies the current
 * configuration and sets the locale on the copy, leaving the original context's configuration
 * unchanged.
 */
package com.drarorel.android.component;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * 切换界面语言：给Activity的基础Context换上指定语言的配置。
 */
public class LocaleHelper {

    /**
     * @param context  Activity的原始基础Context
     * @param language 语言标签，如 "zh-CN"、"en"
     * @return 使用该语言资源的Context
     */
    public static Context onAttach(Context context, String language) {
        Locale locale = Locale.forLanguageTag(language);
        // Also changes the process-wide default locale, so formatting elsewhere in the app follows
        // the chosen language.
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
