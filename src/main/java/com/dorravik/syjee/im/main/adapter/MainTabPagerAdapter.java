/*
 * Builds the main screen's tab pager from one of two tab sets: MainTab when accountType is "0",
 * and MainTab0 for any other value, including null. The constructor fills the inherited fragments
 * array, placing each tab's fragment at that tab's tabIndex. It reuses a fragment of the same
 * class that the FragmentManager already holds, or creates one by reflection. getCount,
 * getPageTitle and getPageIcon repeat the same "0" test, so the titles and icons line up with the
 * fragments the constructor placed.
 */
package com.dorravik.syjee.im.main.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.dorravik.syjee.im.common.ui.viewpager.SlidingTabPagerAdapter;
import com.dorravik.syjee.im.main.fragment.MainTabFragment;
import com.dorravik.syjee.im.main.model.MainTab;
import com.dorravik.syjee.im.main.model.MainTab0;

import java.util.List;

/**
 * 导航栏适配器
 *
 */
public class MainTabPagerAdapter extends SlidingTabPagerAdapter {

    /**
     * Decides which tab set is used. It is compared as "0".equals(accountType), so a null value
     * safely falls to the MainTab0 set.
     */
    String accountType;



    /**
     * Returns the number of MainTab constants whatever accountType is.
     */
    @Override
    public int getCacheCount() {
       return MainTab.values().length;
    }

    @SuppressWarnings("unchecked")
    public MainTabPagerAdapter(FragmentManager fm, Context context, ViewPager vp, int pageCount,String accountType) {

        // The application context is handed to the superclass, and getPageTitle later resolves its
        // strings through the inherited context field.
        super(fm, pageCount, context.getApplicationContext(), vp);
        this.accountType=accountType;

        if("0".equals(accountType))
        {

            for (MainTab tab : MainTab.values()) {

                MainTabFragment fragment = null;

                try {
                    // reuse an already attached fragment of this tab's class, if any
                    List<Fragment> fragmentList = fm.getFragments();
                    if (fragmentList != null)
                        for (Fragment f : fragmentList)
                            if (f.getClass() == tab.clazz) {
                                fragment = (MainTabFragment) f;
                                break;
                            }

                    // newInstance needs an accessible no-argument constructor. If it fails, the
                    // catch blocks below only print the trace, and this tab's slot in fragments is
                    // never assigned.
                    if (fragment == null)
                        fragment = tab.clazz.newInstance();

                    // Each fragment gets a back reference to this adapter and its own tab's data,
                    // whether it was reused or newly created.
                    fragment.setState(this);
                    fragment.attachTabData(tab);
                    // Slots are filled by tabIndex, not by loop order, so pager position p shows
                    // the tab whose tabIndex is p.
                    fragments[tab.tabIndex] = fragment;

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // Same lookup-or-create steps as above, using the MainTab0 constants.
            for (MainTab0 tab : MainTab0.values()) {

                MainTabFragment fragment = null;

                try {
                    List<Fragment> fragmentList = fm.getFragments();
                    if (fragmentList != null)
                        for (Fragment f : fragmentList)
                            if (f.getClass() == tab.clazz) {
                                fragment = (MainTabFragment) f;
                                break;
                            }

                    if (fragment == null)
                        fragment = tab.clazz.newInstance();

                    fragment.setState(this);
                    fragment.attachTabData(tab);
                    fragments[tab.tabIndex] = fragment;

                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public int getCount() {

        if("0".equals(accountType))
        {
            return MainTab.values().length ;
        }
        else
        {
            return MainTab0.values().length ;
        }

    }

    /**
     * Looks up the tab for the position in whichever set is active. For example, a position with
     * no matching tab leaves resId at 0 and yields an empty title instead of a failed resource
     * lookup.
     */
    @Override
    public CharSequence getPageTitle(int position) {

        int resId = 0;
        if("0".equals(accountType)) {
            final MainTab tab = MainTab.fromTabIndex(position);
            if (tab != null) {
                resId = tab.resId;
            }
        }
        else
        {
            final MainTab0 tab = MainTab0.fromTabIndex(position);
            if (tab != null) {
                resId = tab.resId;
            }
        }
        return resId != 0 ? context.getText(resId) : "";
    }

    @Override
    public int getPageIcon(int position) {

        if("0".equals(accountType)) {
            final MainTab tab = MainTab.fromTabIndex(position);
            // An unknown position gives icon 0, meaning no drawable.
            return tab != null ? tab.imgId : 0;
        }
        else
        {
            final MainTab0 tab = MainTab0.fromTabIndex(position);
            return tab != null ? tab.imgId : 0;
        }
    }

}
