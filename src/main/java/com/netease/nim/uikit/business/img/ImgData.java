/*
 * Holds one model entry as parsed by JSONObject.parseArray from the server's model_dt array: id,
 * picture, title, detail url, download count and author, all kept as strings. Every field is
 * public and also has a getter and setter. The fragment reads the detail url and title when a
 * model is tapped.
 */
package com.netease.nim.uikit.business.img;

import java.io.Serializable;

public class ImgData implements Serializable {
    public String model_id;
    public String model_pic;

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getModel_pic() {
        return model_pic;
    }

    public void setModel_pic(String model_pic) {
        this.model_pic = model_pic;
    }

    public String getModel_title() {
        return model_title;
    }

    public void setModel_title(String model_title) {
        this.model_title = model_title;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getDownnum() {
        return downnum;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public String model_title;
    public String detail_url;
    public String downnum;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String author;
}
