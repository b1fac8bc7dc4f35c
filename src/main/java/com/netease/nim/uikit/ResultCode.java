/*
 * Groups integer result codes; each value is distinct, so callers can compare a returned code with
 * ==.
 */
package com.netease.nim.uikit;

public class ResultCode {
    //成功
    public static final int SUCCESS = 0x1314;
    //失败
    public static final int FAILED = 0x110;
    //异常
    public static final int ABNORMAL = 0x1315;
    //超时
    public static final int TIMEOUT = 0x911;
    //数据为空
    public static final int EMPTY = 0x120;
    //初始化
    public static final int INIT = 0x122;
}
