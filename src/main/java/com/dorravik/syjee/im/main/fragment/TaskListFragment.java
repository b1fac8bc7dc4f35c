/*
 * Hosts the task tab. It registers under the task tab's container id, embeds a TaskFragment
 * through the activity, and listens for that fragment's clicks, opening TaskDetailActivity when a
 * task-detail click arrives.
 */
package com.dorravik.syjee.im.main.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.TaskDetailActivity;
import com.dorravik.syjee.im.main.model.MainTab0;
import com.netease.nim.uikit.OnclickCallBack;
import com.netease.nim.uikit.business.task.TaskFragment;
import com.netease.nim.uikit.common.activity.UI;

public class TaskListFragment extends MainTabFragment implements OnclickCallBack {

    private TaskFragment fragment;

    public TaskListFragment() {
        setContainerId(MainTab0.TASK.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    protected void onInit() {
        addTaskFragment();
    }

    /**
     * The host activity must be a UI, or the cast throws. The click callback is set on the
     * instance that addFragment returns, which need not be the one created above.
     */
    private void addTaskFragment() {
        fragment = new TaskFragment();
        fragment.setContainerId(R.id.task_fragment);
        UI activity = (UI) getActivity();
        fragment = (TaskFragment) activity.addFragment(fragment);
        fragment.setOnClickCallBack(this);
    }

    @Override
    public void onCurrentTabClicked() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(int type) {
       // Only TASK_DETAIL is handled, and the detail screen is started without extras.
       if(type ==TASK_DETAIL){
           Intent intent = new Intent(getContext(), TaskDetailActivity.class);
           startActivity(intent);
       }
    }

    @Override
    public void onClickStr(int type, String str) {

    }
}
