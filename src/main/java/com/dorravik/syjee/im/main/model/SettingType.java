/*
 * Integer codes for kinds of settings rows: default, toggle, header, separator and line, numbered
 * 1 to 5.
 */
package com.dorravik.syjee.im.main.model;

public interface SettingType {
    /**
     * 默认
     */
    int TYPE_DEFAULE = 1;

    /**
     * 开关
     */
    int TYPE_TOGGLE = 2;

    /**
     * 头部
     */
    int TYPE_HEAD = 3;

    /**
     * 分割线
     */
    int TYPE_SEPERATOR = 4;

    /**
     * 线条
     */
    int TYPE_LINE = 5;


}
