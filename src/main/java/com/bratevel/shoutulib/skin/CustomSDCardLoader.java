/*
 * Skin loader that resolves a skin name to a file of that name in the app's private files
 * directory, and reports Integer.MAX_VALUE as its loader type.
 */
package com.bratevel.shoutulib.skin;

import android.content.Context;

import java.io.File;

import skin.support.load.SkinSDCardLoader;

public class CustomSDCardLoader extends SkinSDCardLoader {
    public static final int SKIN_LOADER_STRATEGY_SDCARD = Integer.MAX_VALUE;

    @Override
    protected String getSkinPath(Context context, String skinName) {
        // 此处为自定义地址哦
        return new File(context.getFilesDir(), skinName).getAbsolutePath();
    }

    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_SDCARD;
    }
}
