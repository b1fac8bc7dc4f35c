package com.netease.nim.uikit.common.activity;

/**
 * What UI.setToolBar shows on the toolbar.
 */
public class ToolBarOptions {
    /**
     * Title text; null keeps the activity's title.
     */
    public String titleString;
    /**
     * Whether the toolbar shows a navigate-up button (it acts as back).
     */
    public boolean isNeedNavigate = true;
}
