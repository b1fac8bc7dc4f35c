package com.netease.nim.uikit.common.media.picker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Asks the system picker for a picture, crops it when asked to, saves it as a JPEG file and returns
 * RESULT_OK with its path as the "file_path" extra (RESULT_CANCELED when there is none).
 */
public class PickImageActivity extends UI {
    public static final String EXTRA_TITLE_RES_ID = "title_res_id";
    public static final String EXTRA_CROP = "crop";
    public static final String EXTRA_MULTI_SELECT = "multi_select";
    public static final String EXTRA_OUTPUT_WIDTH = "crop_output_width";
    public static final String EXTRA_OUTPUT_HEIGHT = "crop_output_height";
    public static final String RESULT_FILE_PATH = "file_path";

    private static final int REQUEST_SYSTEM_PICKER = 1;
    /** Pictures are decoded at most this large on their longer side when not cropped. */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int titleResId = getIntent().getIntExtra(EXTRA_TITLE_RES_ID, 0);
        if (titleResId != 0) {
            setTitle(titleResId);
        }
        if (savedInstanceState == null) {
            openSystemPicker();
        }
    }

    private void openSystemPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_SYSTEM_PICKER);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(this, "没有可以选择图片的应用");
            cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            cancel();
            return;
        }
        String path = savePicked(data.getData());
        if (path == null) {
            ToastHelper.showToast(this, "图片读取失败");
            cancel();
            return;
        }
        Intent result = new Intent();
        result.putExtra(RESULT_FILE_PATH, path);
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Decodes the picture, crops it if asked and writes it as a JPEG; returns its path or null.
     */
    private String savePicked(Uri uri) {
        boolean crop = getIntent().getBooleanExtra(EXTRA_CROP, false);
        int outWidth = getIntent().getIntExtra(EXTRA_OUTPUT_WIDTH, 0);
        int outHeight = getIntent().getIntExtra(EXTRA_OUTPUT_HEIGHT, 0);
        if (outWidth <= 0 || outHeight <= 0) {
            crop = false;
        }
        Bitmap bitmap = decode(uri, crop ? Math.max(outWidth, outHeight) : MAX_SIDE, crop);
        if (bitmap == null) {
            return null;
        }
        if (crop) {
            Bitmap cropped = centerCrop(bitmap, outWidth, outHeight);
            if (cropped != bitmap) {
                bitmap.recycle();
            }
            bitmap = cropped;
        }
        File file = new File(StorageUtil.getSystemImagePath(), "pick_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
            bitmap.recycle();
        }
    }

    /**
     * Decodes with a power-of-two sample size: the shorter side stays at least targetSide when
     * cropping, the longer side at most targetSide otherwise.
     */
    private Bitmap decode(Uri uri, int targetSide, boolean crop) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
        int sample = 1;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            int side = crop ? Math.min(bounds.outWidth, bounds.outHeight) : Math.max(bounds.outWidth, bounds.outHeight);
            while (crop ? side / (sample * 2) >= targetSide : side / sample > targetSide) {
                sample *= 2;
            }
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            return BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            close(in);
        }
    }

    /**
     * The centre of the picture with the width:height ratio, scaled to width x height.
     */
    private static Bitmap centerCrop(Bitmap source, int width, int height) {
        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int cropWidth = srcWidth;
        int cropHeight = srcHeight;
        if ((long) srcWidth * height > (long) srcHeight * width) {
            cropWidth = Math.max(1, Math.round(srcHeight * (float) width / height));
        } else {
            cropHeight = Math.max(1, Math.round(srcWidth * (float) height / width));
        }
        int left = (srcWidth - cropWidth) / 2;
        int top = (srcHeight - cropHeight) / 2;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(source, new Rect(left, top, left + cropWidth, top + cropHeight),
                new Rect(0, 0, width, height), new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
        return result;
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
