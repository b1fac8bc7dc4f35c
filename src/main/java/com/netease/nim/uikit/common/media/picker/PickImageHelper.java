package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.netease.nim.uikit.common.media.picker.activity.PickImageActivity;

/**
 * Lets the user pick a picture: the result comes back to the activity of the given context, with the
 * path of the saved picture as the "file_path" extra.
 */
public class PickImageHelper {

    public static class PickImageOption {
        /**
         * Title of the picking screen (a string resource), 0 for none.
         */
        public int titleResId = 0;
        /**
         * Crop the picture to cropOutputImageWidth x cropOutputImageHeight.
         */
        public boolean crop = false;
        public boolean multiSelect = false;
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
    }

    public static void pickImage(Context context, int requestCode, PickImageOption option) {
        if (option == null) {
            option = new PickImageOption();
        }
        Activity activity = findActivity(context);
        Intent intent = new Intent(context, PickImageActivity.class);
        intent.putExtra(PickImageActivity.EXTRA_TITLE_RES_ID, option.titleResId);
        intent.putExtra(PickImageActivity.EXTRA_CROP, option.crop);
        intent.putExtra(PickImageActivity.EXTRA_MULTI_SELECT, option.multiSelect);
        intent.putExtra(PickImageActivity.EXTRA_OUTPUT_WIDTH, option.cropOutputImageWidth);
        intent.putExtra(PickImageActivity.EXTRA_OUTPUT_HEIGHT, option.cropOutputImageHeight);
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == context) {
                return null;
            }
            context = base;
        }
        return null;
    }
}
