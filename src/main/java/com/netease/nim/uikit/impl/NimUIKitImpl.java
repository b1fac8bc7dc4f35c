/*
 * Holds one OnclickCallBack in a static field. Setting it replaces the previous one, and it is
 * cleared only by setting null. GalleryTest expects the image list fragment to be registered when
 * a picture's menu shows.
 */
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.OnclickCallBack;

/**
 * Keeps the callback that screens of the kit (e.g. PicActivity) report their actions to.
 */
public class NimUIKitImpl {
    private static OnclickCallBack onclickCallBack;

    public static OnclickCallBack getOnclickCallBack() {
        return onclickCallBack;
    }

    public static void setOnclickCallBack(OnclickCallBack callBack) {
        onclickCallBack = callBack;
    }
}
