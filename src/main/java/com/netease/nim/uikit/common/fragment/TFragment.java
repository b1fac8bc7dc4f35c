/*
 * Stores the container id that UI.addFragment both looks up and adds the fragment into, plus the
 * callback that subclasses report to. containerId stays 0 until setContainerId is called.
 */
package com.netease.nim.uikit.common.fragment;

import android.support.v4.app.Fragment;

import com.netease.nim.uikit.OnclickCallBack;

/**
 * Base fragment of the kit: the id of the container it goes in and the callback it reports to.
 */
public class TFragment extends Fragment {
    private int containerId;

    protected OnclickCallBack callBack;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void setOnClickCallBack(OnclickCallBack callBack) {
        this.callBack = callBack;
    }
}
