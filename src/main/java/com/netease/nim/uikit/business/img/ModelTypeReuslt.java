/*
 * Wraps the server's list of model types, held under model_type_dt, on top of the fields of
 * BaseResult.
 */
package com.netease.nim.uikit.business.img;

import java.util.List;

public class ModelTypeReuslt extends BaseResult {
    public List<ModelTypeData> model_type_dt;

    public List<ModelTypeData> getModel_type_dt() {
        return model_type_dt;
    }

    public void setModel_type_dt(List<ModelTypeData> model_type_dt) {
        this.model_type_dt = model_type_dt;
    }
}
