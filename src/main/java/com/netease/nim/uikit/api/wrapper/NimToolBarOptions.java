/*
 * The empty title blanks the activity title, because UI.setToolBar skips only a null title.
 */
package com.netease.nim.uikit.api.wrapper;

import com.netease.nim.uikit.common.activity.ToolBarOptions;

/**
 * The kit's default toolbar: no title of its own, navigate-up shown.
 */
public class NimToolBarOptions extends ToolBarOptions {

    public NimToolBarOptions() {
        titleString = "";
    }
}
