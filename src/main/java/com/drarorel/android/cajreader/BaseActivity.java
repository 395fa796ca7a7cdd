/*
 * Gives every activity that extends it a process-wide language and theme override. The language is
 * applied once, when the base context is attached, so setDefaultLanguage must run before an
 * activity is created to affect it. The theme resource is applied lazily on the first getTheme
 * call, on a copy of the base context's theme, unless the activity opted out with
 * setUseDefaultTheme.
 */
package com.drarorel.android.cajreader;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.component.LocaleHelper;

public class BaseActivity extends FragmentActivity {

    /**
     * Static, so one value serves all activities; null or empty means the system locale.
     */
    private static String defaultLanguage;

    /**
     * Also static and shared; 0 means no override, so the framework theme is returned.
     */
    private static int mThemeResource;
    private Resources.Theme mTheme;
    private boolean useDefaultTheme = false;

    public static String getDefaultLanguage() {
        return defaultLanguage;
    }

    public static void setDefaultLanguage(String lang) {
        BaseActivity.defaultLanguage = lang;
    }

    public void setUseDefaultTheme(boolean useDefaultTheme) {
        this.useDefaultTheme = useDefaultTheme;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        if (TextUtils.isEmpty(defaultLanguage))
            super.attachBaseContext(newBase);
        else
            super.attachBaseContext(LocaleHelper.onAttach(newBase, defaultLanguage));
    }

    public static void setThemeResource(int resid) {
        mThemeResource = resid;
    }

    @Override
    public Resources.Theme getTheme() {
        // The checks run in order: an opt-out or no resource returns the framework theme,
        // otherwise the one built on the first call is cached.
        if (useDefaultTheme)
            return super.getTheme();
        if (mThemeResource == 0)
            return super.getTheme();
        if (mTheme != null)
            return mTheme;
        initializeTheme();
        return mTheme;
    }

    private void initializeTheme() {
        // The copy is built once from the base context's theme, then the override resource is
        // applied on top of it.
        final boolean first = mTheme == null;
        if (first) {
            mTheme = getResources().newTheme();
            Resources.Theme theme = getBaseContext().getTheme();
            if (theme != null) {
                mTheme.setTo(theme);
            }
        }
        onApplyThemeResource(mTheme, mThemeResource, first);
    }
}
