// Plain stand-in for the hot-fix SDK's SophixManager (com.taobao.sophix): there is never a patch
// to load.
package com.taobao.sophix;

public class SophixManager {
    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /**
     * Empty here; Sophix would ask its server for a new patch and load it.
     */
    public void queryAndLoadNewPatch() {
    }
}
