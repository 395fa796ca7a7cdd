/*
 * Builds paths under the storage root as strings on every call, so a folder removed while the app
 * runs is made again by the next getImageCachePath.
 */
package com.bratevel.shoutulib.util;

import java.io.File;

/**
 * Folders under the app's storage root (CnkiPathUtil.getRootAppPath).
 */
public class FileUtil {

    public static String getRootFilePath() {
        return CnkiPathUtil.getRootAppPath();
    }

    /** The folder for avatars and photos, created when missing. */
    public static String getImageCachePath() {
        File dir = new File(getRootFilePath(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The file name of a user's avatar in the image folder. */
    public static String getUserAvatarName(String userId) {
        return "avatar_" + userId + ".jpg";
    }
}
