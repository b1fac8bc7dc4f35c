/*
 * Declares a click callback that receives one of twelve distinct integer type codes, 0x01 through
 * 0x0c, with onClickStr also carrying a string.
 */
package com.netease.nim.uikit;

public interface OnclickCallBack {
    int ADVANCED_TEAM = 0x01;
    //设置
    int SETTING = 0x02;
    //关于我们
    int ABOUT = 0x03;
    //修改密码
    int MODIFY_PWD = 0x04;
    //修改用户信息
    int MODIFY = 0x0b;
    //退出登录
    int LOGOUT = 0x05;
    //我的群组
    int TEAM = 0x06;
    //我的订单
    int ORDER_LIST = 0x07;
    int MODIFY_PIC = 0x08;
    int SEND_FIREND = 0x0c;

    int SHARE_PIC = 0x09;
    int TASK_DETAIL = 0x0a;

    void onClick(int type);

    void onClickStr(int type, String str);

}
