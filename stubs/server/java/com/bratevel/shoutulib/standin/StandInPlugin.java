/*
 * Part of the stand-in server (StandInServer): Robolectric runs it (META-INF/services) before it
 * creates the application of each test, so the stand-in runs and the settings point at it before
 * any app class reads ServerUrl or Odata, whichever test comes first.
 */
package com.bratevel.shoutulib.standin;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

public class StandInPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Later calls reuse the server that is already running.
        StandInServer.start();
    }
}
