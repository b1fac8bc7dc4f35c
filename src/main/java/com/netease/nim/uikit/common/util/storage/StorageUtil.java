package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import com.netease.nim.uikit.api.NimUIKit;

import java.io.File;

public class StorageUtil {

    /**
     * A folder for saved pictures, which exists: the app's external Pictures folder, else its files
     * folder. The path ends with the separator.
     */
    public static String getSystemImagePath() {
        Context context = NimUIKit.getContext();
        File dir = null;
        try {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } catch (Exception e) {
            dir = null;
        }
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = new File(context.getFilesDir(), "images");
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith(File.separator) ? path : path + File.separator;
    }
}
