/*
 * Bundles six string fields, among them money and makeType, each with a public field and a plain
 * getter and setter. Nothing is checked or converted, so unset values stay null and money stays
 * text. Implementing Serializable allows an instance to be written with Java serialization.
 */
package com.netease.nim.uikit.business.task;

import java.io.Serializable;

public class TaskOne  implements Serializable {
    public String hxfl;
    public String gllx;
    public String makeType;
    public String money;
    public String kjdx;
    public String fzcd;

    public String getHxfl() {
        return hxfl;
    }

    public void setHxfl(String hxfl) {
        this.hxfl = hxfl;
    }

    public String getGllx() {
        return gllx;
    }

    public void setGllx(String gllx) {
        this.gllx = gllx;
    }

    public String getMakeType() {
        return makeType;
    }

    public void setMakeType(String makeType) {
        this.makeType = makeType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getKjdx() {
        return kjdx;
    }

    public void setKjdx(String kjdx) {
        this.kjdx = kjdx;
    }

    public String getFzcd() {
        return fzcd;
    }

    public void setFzcd(String fzcd) {
        this.fzcd = fzcd;
    }
}
