/*
 * Holds one picture's url. It is Serializable, so it can go into an Intent or Bundle as an extra.
 */
package com.netease.nim.uikit.business.task;

import java.io.Serializable;

public class TaskImg implements Serializable {
    public String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
