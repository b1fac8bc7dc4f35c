/*
 * Builds the tab set from the saved account type and pairs a ViewPager with a bottom bar of text
 * tabs built in code, keeping the two in step. Page swipes and bar taps both end in selectTab,
 * which marks one TextView as selected so its colour state changes. Each resume checks whether the
 * first-login password change is still pending. Avatar-pick results are routed to the MeFragment
 * inside the "me" tab.
 */
package com.dorravik.syjee.im.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.config.preference.Preferences;
import com.dorravik.syjee.im.main.adapter.MainTabPagerAdapter;
import com.dorravik.syjee.im.main.fragment.MainTabFragment;
import com.dorravik.syjee.im.main.fragment.MeListFragment;
import com.dorravik.syjee.im.main.model.MainTab;
import com.dorravik.syjee.im.main.model.MainTab0;
import com.netease.nim.uikit.business.me.MeFragment;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 主页面：按账号类型显示 4 个或 5 个标签
 */
public class MainActivity extends UI {

    /**
     * 与 MeFragment 选择头像的请求码一致
     */
    private static final int PICK_AVATAR_REQUEST = 14;

    private ViewPager pager;
    private LinearLayout tabBar;
    private MainTabPagerAdapter adapter;
    private TextView[] tabViews;

    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pager = findViewById(R.id.main_tab_pager);
        tabBar = findViewById(R.id.main_tab_bar);

        String accountType = UserPreferences.getString("accountType");
        // Account type "0" gets the MainTab set. Any other value, including an empty one, gets
        // MainTab0.
        int count = "0".equals(accountType) ? MainTab.values().length : MainTab0.values().length;
        adapter = new MainTabPagerAdapter(getSupportFragmentManager(), this, pager, count, accountType);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });

        // selectTab loops over tabViews, so the bar must be built before the first selection.
        initTabBar();
        selectTab(pager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 首次登录必须先修改密码
        if (!"2".equals(Preferences.getString("oneflag"))) {
            startActivity(new Intent(this, ModifyPasswordActivity1.class));
        }
    }

    private void initTabBar() {
        // Converts 24dp to pixels, e.g. 72 px on a density-3 screen. setCompoundDrawables uses the
        // drawable's own bounds, so the bounds are set explicitly below.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        // Selected tabs draw in blue and all others in grey. The empty state set is the fallback
        // and must come last, because the first matching entry wins.
        ColorStateList textColor = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{0xFF2D7BE5, 0xFF888888});

        int count = adapter.getCount();
        tabViews = new TextView[count];
        tabBar.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(this);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.setTextColor(textColor);
            tab.setGravity(Gravity.CENTER);
            int icon = adapter.getPageIcon(i);
            if (icon != 0) {
                Drawable drawable = ContextCompat.getDrawable(this, icon);
                if (drawable != null) {
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    tab.setCompoundDrawables(null, drawable, null, null);
                }
            }
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            // Zero width with weight 1 splits the bar evenly among the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews[i] = tab;
        }
    }

    private void onTabClicked(int position) {
        // A tap on the tab already shown goes to that fragment instead of reselecting it; for
        // example, the session list scrolls to the top.
        if (pager.getCurrentItem() == position) {
            Fragment fragment = adapter.getItem(position);
            if (fragment instanceof MainTabFragment) {
                ((MainTabFragment) fragment).onCurrentTabClicked();
            }
            return;
        }
        // Switches without animation. selectTab is also reached through the page listener, and
        // running it twice does no harm.
        pager.setCurrentItem(position, false);
        selectTab(position);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the avatar-pick request is handled here. Other results stop after the superclass
        // call.
        if (requestCode != PICK_AVATAR_REQUEST) {
            return;
        }
        // 选头像是在本页面发起的，结果交给“我的”标签里的 MeFragment
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof MeListFragment) {
                MeFragment meFragment = ((MeListFragment) f).fragment;
                meFragment.onActivityResult(requestCode, resultCode, data);
                // On success, the path from the "file_path" extra is passed to updatePic.
                if (resultCode == RESULT_OK) {
                    meFragment.updatePic(data.getStringExtra("file_path"));
                }
            }
        }
    }
}
