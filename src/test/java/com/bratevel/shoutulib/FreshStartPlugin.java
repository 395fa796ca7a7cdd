/*
 * Resets state that lives in static fields across tests in one run: the log-in in LoginDataUtils,
 * ShoutuApplication's userType and bindType, and EventBus's sticky events. Each test then starts
 * without these values as another test left them.
 */
package com.bratevel.shoutulib;

import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Each Robolectric test is a new start of the app, as a new process would be: the log-in that an
 * earlier test left in the app's static fields and the sticky events it posted are gone (its
 * stored data is gone already: Robolectric gives every test a new application and new storage).
 * Registered in META-INF/services (one file for both plugins: Robolectric reads only one such file).
 */
public class FreshStartPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        LoginDataUtils.init("");
        ShoutuApplication.userType = "";
        ShoutuApplication.bindType = "";
        EventBus.getDefault().removeAllStickyEvents();
    }
}
