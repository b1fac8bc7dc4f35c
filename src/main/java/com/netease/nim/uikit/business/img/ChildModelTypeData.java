/*
 * Holds a child type's id and name as two public string fields with getters and setters, a shape a
 * JSON parser can fill by matching property names.
 */
package com.netease.nim.uikit.business.img;

public class ChildModelTypeData {

    public String child_type_id;
    public String child_type_name;

    public String getChild_type_id() {
        return child_type_id;
    }

    public void setChild_type_id(String child_type_id) {
        this.child_type_id = child_type_id;
    }

    public String getChild_type_name() {
        return child_type_name;
    }

    public void setChild_type_name(String child_type_name) {
        this.child_type_name = child_type_name;
    }
}
