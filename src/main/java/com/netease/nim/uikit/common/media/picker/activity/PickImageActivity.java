/*
 * Starts the system content picker once, then turns its answer into a JPEG file in the app's
 * Pictures folder and finishes. onCreate launches ACTION_GET_CONTENT only on a fresh start.
 * onActivityResult hands the returned Uri to savePicked, which decodes it, crops it through
 * ThumbnailUtils when asked, and writes the file. The caller's intent drives it all: its extras
 * give the title, the crop flag and the output size, and setResult reports the outcome before
 * finish.
 */
package com.netease.nim.uikit.common.media.picker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;

import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the system picker for a picture, crops it when asked to, saves it as a JPEG file and returns
 * RESULT_OK with its path as the "file_path" extra (RESULT_CANCELED when there is none).
 */
public class PickImageActivity extends UI {
    public static final String EXTRA_TITLE_RES_ID = "title_res_id";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_OUTPUT_WIDTH = "crop_output_width";
    public static final String EXTRA_OUTPUT_HEIGHT = "crop_output_height";
    public static final String RESULT_FILE_PATH = "file_path";

    private static final int REQUEST_SYSTEM_PICKER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means no title extra, so setTitle is skipped and the theme's title stays.
        int titleResId = getIntent().getIntExtra(EXTRA_TITLE_RES_ID, 0);
        if (titleResId != 0) {
            setTitle(titleResId);
        }
        // Only on a fresh start: after a recreation such as a rotation, the earlier picker is
        // still pending and its result arrives here, so launching again would open a second
        // picker.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a missing intent and an intent without a Uri all give null. The result
        // is then RESULT_CANCELED, the same as a failed decode or write.
        String path = resultCode == RESULT_OK && data != null && data.getData() != null ? savePicked(data) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, path));
        }
        // Finishes in every case, so the activity lives only as long as one pick.
        finish();
    }

    /**
     * Decodes the picture, crops it to the asked size if asked and writes it as a JPEG; returns its
     * path, or null when it can't be read.
     */
    private String savePicked(Intent data) {
        // try-with-resources closes the input stream on every path, including the early null
        // return.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data that isn't an image, which ends as a cancel.
            if (bitmap == null) {
                return null;
            }
            if (getIntent().getBooleanExtra(EXTRA_CROP, false)) {
                // extractThumbnail scales and centre-crops to exactly width x height, 720 x 720
                // when the extras are missing; e.g. a 1440 x 1080 photo scales to 960 x 720 and
                // loses 120 pixels on each side.
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, getIntent().getIntExtra(EXTRA_OUTPUT_WIDTH, 720),
                        getIntent().getIntExtra(EXTRA_OUTPUT_HEIGHT, 720));
            }
            // The millisecond timestamp gives each pick its own file name in the folder
            // StorageUtil creates.
            File file = new File(StorageUtil.getSystemImagePath(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                // Quality 90 of 100; the output is always JPEG, which has no transparency,
                // whatever the source format was.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
