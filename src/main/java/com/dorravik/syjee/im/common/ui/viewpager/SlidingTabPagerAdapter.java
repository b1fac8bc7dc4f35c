/*
 * Base pager adapter whose pages come from a fixed-size array of tab fragments that subclasses
 * fill. It also sets how many pages the ViewPager keeps alive.
 */
package com.dorravik.syjee.im.common.ui.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dorravik.syjee.im.main.fragment.MainTabFragment;

/**
 * 主页面各标签页的适配器：子类在构造时填好 fragments
 */
public abstract class SlidingTabPagerAdapter extends FragmentPagerAdapter {

    protected MainTabFragment[] fragments;

    protected Context context;

    /**
     * getCacheCount() is called here, before the subclass constructor body runs, so an override
     * must not depend on subclass fields.
     */
    public SlidingTabPagerAdapter(FragmentManager fm, int count, Context context, ViewPager pager) {
        super(fm);
        // Slots start null. getItem returns whatever the subclass put at each index, and getCount
        // is always the count passed in.
        this.fragments = new MainTabFragment[count];
        this.context = context;
        // 保留这么多页面，切换标签时不销毁
        pager.setOffscreenPageLimit(getCacheCount());
    }

    /**
     * ViewPager 在当前页之外保留的页面数
     */
    public abstract int getCacheCount();

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    /**
     * 标签图标，0 表示没有
     */
    public int getPageIcon(int position) {
        return 0;
    }
}
