/*
 * Resolves the folder where picked and saved pictures go, under the app's external files
 * directory, and creates it when it is missing.
 */
package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

import com.netease.nim.uikit.api.NimUIKit;

import java.io.File;

public class StorageUtil {

    /**
     * The app's external Pictures folder, for saved pictures; it exists, and the path ends with the
     * separator.
     */
    public static String getSystemImagePath() {
        File dir = NimUIKit.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Creating the folder here lets callers write into it at once, and the trailing separator
        // lets them append a file name directly.
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
