/*
 * Base activity whose helpers subclasses call from onCreate onward. findView casts without a
 * check. setToolBar needs the layout, set by setContentView, to contain the Toolbar. addFragment
 * reads each fragment's container id, so setContainerId must be called before the fragment is
 * added.
 */
package com.netease.nim.uikit.common.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.netease.nim.uikit.common.fragment.TFragment;

/**
 * Base activity of the kit and the app.
 */
public class UI extends AppCompatActivity {

    private Handler handler;

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment, not here.
        return (T) findViewById(resId);
    }

    /**
     * Makes the Toolbar with the given id the action bar, with the title and navigate-up of the
     * options. Navigate-up acts as back.
     */
    public void setToolBar(int toolBarId, ToolBarOptions options) {
        Toolbar toolbar = findView(toolBarId);
        setSupportActionBar(toolbar);
        // A null title leaves the activity title as it is; an empty string blanks it.
        if (options.titleString != null) {
            setTitle(options.titleString);
        }
        if (options.isNeedNavigate) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The up arrow calls onBackPressed directly, so it behaves the same as the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * A handler on the main thread.
     */
    public final Handler getHandler() {
        // Made on first use and then kept for the life of the activity.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // With no focused view there is nothing to show the keyboard for and no window token to
        // hide it from, so the call does nothing.
        if (focus == null) {
            return;
        }
        if (isShow) {
            imm.showSoftInput(focus, 0);
        } else {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Adds the fragment to its container id once: if a fragment already sits in that container, that
     * one is returned; else the fragment is added and returned.
     */
    public TFragment addFragment(TFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment existing = fm.findFragmentById(fragment.getContainerId());
        // Any TFragment already in the container is returned, even one of another class, and the
        // given fragment is then not added.
        if (existing instanceof TFragment) {
            return (TFragment) existing;
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState without an exception,
        // but the add may then be lost if the activity is later restored.
        fm.beginTransaction().add(fragment.getContainerId(), fragment).commitAllowingStateLoss();
        return fragment;
    }
}
