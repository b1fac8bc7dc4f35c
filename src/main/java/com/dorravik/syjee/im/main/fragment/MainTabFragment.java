/*
 * Base class for the main-screen tab fragments. It inflates the layout that belongs to its tab
 * entry and, through onCurrent, runs the subclass's onInit at most once per instance.
 */
package com.dorravik.syjee.im.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorravik.syjee.im.common.ui.viewpager.SlidingTabPagerAdapter;
import com.dorravik.syjee.im.main.model.BaseTab;
import com.dorravik.syjee.im.main.model.MainTab;
import com.dorravik.syjee.im.main.model.MainTab0;
import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * 主页面的一个标签页
 */
public abstract class MainTabFragment extends TFragment {

    private boolean loaded = false;

    private BaseTab tabData;

    protected SlidingTabPagerAdapter adapter;

    public void setState(SlidingTabPagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void attachTabData(BaseTab tab) {
        this.tabData = tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Uses the attached tab entry if there is one. Otherwise it uses the first MainTab0 entry
     * whose class matches this fragment's class, and returns 0 if none matches.
     */
    private int getLayoutId() {
        if (tabData instanceof MainTab) {
            return ((MainTab) tabData).layoutId;
        }
        if (tabData instanceof MainTab0) {
            return ((MainTab0) tabData).layoutId;
        }
        // 还没绑定标签：按类找（两套标签里同一类用同一布局）
        for (MainTab0 tab : MainTab0.values()) {
            if (tab.clazz == getClass()) {
                return tab.layoutId;
            }
        }
        return 0;
    }

    /**
     * 第一次调用时初始化（onInit 只执行一次）
     */
    public void onCurrent() {
        // The flag lives only in this instance, so a recreated fragment runs onInit again.
        if (loaded) {
            return;
        }
        // The flag is set before onInit, so a call back into onCurrent from inside onInit does not
        // repeat it.
        loaded = true;
        onInit();
    }

    /**
     * Subclasses call onCurrent from onActivityCreated, after onCreateView, so getView() is
     * non-null here.
     */
    protected abstract void onInit();

    /**
     * 再次点击当前标签
     */
    public void onCurrentTabClicked() {
    }
}
