/*
 * Shows the signed-in user's profile page: a name read from UserPreferences, an avatar loaded
 * through NimUIKit's user info provider, and rows for order list, settings, password change, about
 * and logout. onCreateView inflates the layout first; onActivityCreated then reads the account
 * type, wires the views and fills the data, so rootView exists before findViews runs. Row and
 * logout taps are forwarded as OnclickCallBack codes through the inherited callBack. Tapping the
 * avatar starts a cropped single-image pick whose result path is saved under "userpic"; updatePic
 * lets the host reload the avatar from a URL.
 */
package com.netease.nim.uikit.business.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.OnclickCallBack;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.preference.UserPreferences;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.media.picker.PickImageHelper;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class MeFragment extends TFragment implements View.OnClickListener {
    /**
     * The same request code starts the avatar pick and is matched in onActivityResult, so the two
     * uses must stay equal.
     */
    private static final int PICK_AVATAR_REQUEST = 14;
    private View rootView;
    private HeadImageView headImageView;
    private TextView nameTv;
    private FragmentActivity mContext;
    /**
     * Read once in onActivityCreated; only the value "0" shows the order-list row.
     */
    String accountType;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nim_me, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getActivity();
        // Must be read before findViews, which uses it to choose the order row's visibility.
        accountType = UserPreferences.getString("accountType");
        findViews();
        initData();
    }

    private void initData() {
        String name=UserPreferences.getString("accountname");
        nameTv.setText(name);
        String account = NimUIKit.getAccount();
        // Skips avatar loading when no account is signed in; a null UserInfo also leaves the
        // default image in place.
        if (!StringUtil.isEmpty(account)) {
            UserInfo userInfo = NimUIKit.getUserInfoProvider().getUserInfo(account);
            if (userInfo != null) {
                headImageView.loadAvatar(userInfo.getAvatar());
            }
        }
    }

    private void findViews() {
        headImageView = rootView.findViewById(R.id.head_image);
        nameTv = rootView.findViewById(R.id.nametv);
        RelativeLayout myorderRly = rootView.findViewById(R.id.myorder);
        RelativeLayout settingsRly = rootView.findViewById(R.id.settings);
        RelativeLayout modifypwdRly = rootView.findViewById(R.id.modifypwd);
        RelativeLayout aboutRly = rootView.findViewById(R.id.about);
        Button logoutBtn = rootView.findViewById(R.id.logout_btn);
        myorderRly.setOnClickListener(this);
        settingsRly.setOnClickListener(this);
        modifypwdRly.setOnClickListener(this);
        aboutRly.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        headImageView.setOnClickListener(this);

        // Putting the literal first keeps a null accountType from throwing. Null or any value
        // other than "0" hides the row with GONE, so it takes no layout space.
        if("0".equals(accountType)){
            myorderRly.setVisibility(View.VISIBLE);
        }else{
            myorderRly.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.myorder) {
            // callBack is inherited and not assigned here, so the host must set it before any row
            // or the logout button is tapped.
            callBack.onClick(OnclickCallBack.ORDER_LIST);
        } else if (id == R.id.settings) {
            callBack.onClick(OnclickCallBack.SETTING);
        } else if (id == R.id.modifypwd) {
            callBack.onClick(OnclickCallBack.MODIFY_PWD);
        } else if (id == R.id.about) {
            callBack.onClick(OnclickCallBack.ABOUT);
        } else if (id == R.id.logout_btn) {
            callBack.onClick(OnclickCallBack.LOGOUT);
        } else if (id == R.id.head_image) {
            PickImageHelper.PickImageOption option = new PickImageHelper.PickImageOption();
            option.titleResId = R.string.set_head_pic;
            option.crop = true;
            option.multiSelect = false;
            // Crop output is fixed at 720 by 720 pixels, a square avatar.
            option.cropOutputImageWidth = 720;
            option.cropOutputImageHeight = 720;
            PickImageHelper.pickImage(getContext(), PICK_AVATAR_REQUEST, option);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK){
            if(requestCode== PICK_AVATAR_REQUEST){
                // Only the picked file path is stored; the avatar view is not refreshed here, and
                // updatePic does that when given a URL.
                String path =data.getStringExtra("file_path");
                UserPreferences.saveString("userpic",path);
            }
        }
    }
    public void updatePic(String avatarUrl){
        headImageView.loadAvatar(avatarUrl);
    }
}
