/*
 * Describes one model type from the server: its id, the name shown on its filter tag, and an
 * optional list of child types. The fragment indexes the child list by type id when it is not
 * null.
 */
package com.netease.nim.uikit.business.img;

import java.util.List;

public class ModelTypeData {

    public String model_type_id;
    public String service_type_name;

    public List<ChildModelTypeData> getChildtype() {
        return childtype;
    }

    public void setChildtype(List<ChildModelTypeData> childtype) {
        this.childtype = childtype;
    }

    public List<ChildModelTypeData> childtype;
    public String getModel_type_id() {

        return model_type_id;
    }

    public void setModel_type_id(String model_type_id) {
        this.model_type_id = model_type_id;
    }

    public String getService_type_name() {
        return service_type_name;
    }

    public void setService_type_name(String service_type_name) {
        this.service_type_name = service_type_name;
    }
}
