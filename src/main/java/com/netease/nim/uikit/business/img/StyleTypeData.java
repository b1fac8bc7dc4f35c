/*
 * Pairs a style type id with its name as two strings, reachable both as public fields and through
 * plain getters and setters that do no checks.
 */
package com.netease.nim.uikit.business.img;

public class StyleTypeData {

    public String   style_type_id;
    public String  style_type_name;

    public String getStyle_type_id() {
        return style_type_id;
    }

    public void setStyle_type_id(String style_type_id) {
        this.style_type_id = style_type_id;
    }

    public String getStyle_type_name() {
        return style_type_name;
    }

    public void setStyle_type_name(String style_type_name) {
        this.style_type_name = style_type_name;
    }
}
