package com.netease.nim.uikit.common.activity;

/**
 * What UI.setToolBar shows on the toolbar.
 */
public class ToolBarOptions {
    /**
     * Title as a string resource; 0 for none.
     */
    public int titleId = 0;
    /**
     * Title as text; used when titleId is 0.
     */
    public String titleString;
    /**
     * Navigation icon; 0 keeps the default "up" arrow.
     */
    public int navigateId = 0;
    /**
     * Whether the toolbar shows a navigate-up button (it acts as back).
     */
    public boolean isNeedNavigate = true;
}
