/*
 * Converts dp to whole pixels with the screen density, adding 0.5 before truncating: 10 dp at
 * density 2.75 is 27.5, which gives 28.
 */
package com.netease.nim.uikit.common.util;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(float dpValue, Context context) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
