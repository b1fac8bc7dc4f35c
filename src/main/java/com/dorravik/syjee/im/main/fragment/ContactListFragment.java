/*
 * Contacts tab whose only action opens the company directory. Its view is wired once, when the
 * activity is created, through the onCurrent guard in MainTabFragment.
 */
package com.dorravik.syjee.im.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.dorravik.syjee.im.R;
import com.dorravik.syjee.im.main.activity.OrgListActivity2;
import com.dorravik.syjee.im.main.model.MainTab;

/**
 * 通讯录标签：公司通讯录入口
 */
public class ContactListFragment extends MainTabFragment {

    public ContactListFragment() {
        // Ties the fragment to the container id from the CONTACT tab entry.
        setContainerId(MainTab.CONTACT.fragmentId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();
    }

    @Override
    protected void onInit() {
        getView().findViewById(R.id.contacts_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrgListActivity2.start(getActivity());
            }
        });
    }
}
