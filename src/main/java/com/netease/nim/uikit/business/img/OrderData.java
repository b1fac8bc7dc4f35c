/*
 * Plain holder for one order, kept as strings: its id, status name, creation date, title and
 * kf_acount, each with a public field and a getter and setter. Nothing is parsed or checked here,
 * so the creation date stays in whatever text form it was given.
 */
package com.netease.nim.uikit.business.img;

public class OrderData {
    public String order_id;
    public String order_name_status;
    public String order_create_date;
    public String order_title;
    public String kf_acount;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_name_status() {
        return order_name_status;
    }

    public void setOrder_name_status(String order_name_status) {
        this.order_name_status = order_name_status;
    }

    public String getOrder_create_date() {
        return order_create_date;
    }

    public void setOrder_create_date(String order_create_date) {
        this.order_create_date = order_create_date;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getKf_acount() {
        return kf_acount;
    }

    public void setKf_acount(String kf_acount) {
        this.kf_acount = kf_acount;
    }
}
