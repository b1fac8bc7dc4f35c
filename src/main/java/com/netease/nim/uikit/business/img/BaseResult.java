/*
 * Plain holder for the code and msg fields shared by server replies; the fields are public and
 * also have getters and setters.
 */
package com.netease.nim.uikit.business.img;

/**
 * The fields of every server reply: code (1 = success) and msg.
 */
public class BaseResult {
    public int code;
    public String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
