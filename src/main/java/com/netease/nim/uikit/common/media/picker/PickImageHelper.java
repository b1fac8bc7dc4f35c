/*
 * Packs a PickImageOption into the extras of an intent for PickImageActivity, then starts that
 * activity for a result under the caller's request code.
 */
package com.netease.nim.uikit.common.media.picker;

import android.app.Activity;
import android.content.Context;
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
        /**
         * The default is 720 x 720, and both sizes are sent to the picking screen whether or not
         * crop is set.
         */
        public int cropOutputImageWidth = 720;
        public int cropOutputImageHeight = 720;
    }

    public static void pickImage(Context context, int requestCode, PickImageOption option) {
        // context must be an Activity: it is cast to one to start for a result, and any other
        // context fails with a ClassCastException.
        Intent intent = new Intent(context, PickImageActivity.class);
        intent.putExtra(PickImageActivity.EXTRA_TITLE_RES_ID, option.titleResId);
        intent.putExtra(PickImageActivity.EXTRA_CROP, option.crop);
        intent.putExtra(PickImageActivity.EXTRA_OUTPUT_WIDTH, option.cropOutputImageWidth);
        intent.putExtra(PickImageActivity.EXTRA_OUTPUT_HEIGHT, option.cropOutputImageHeight);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
