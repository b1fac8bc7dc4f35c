/*
 * Declares one callback that is handed an account string.
 */
package com.netease.nim.uikit.business.session;

public interface IHeadImgLongListener {

    // deal long click event on avatar.
    void onLongClickAvatar(String account);
}
