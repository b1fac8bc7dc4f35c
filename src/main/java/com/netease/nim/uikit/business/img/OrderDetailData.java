/*
 * Holds one order's details as plain strings, among them ids, amounts, dates, names and a
 * remittance account. Each value has a public field plus a matching getter and setter. No method
 * checks or converts anything, so every value is null until set, and amounts and dates stay in
 * whatever text form the caller supplies. Because the fields are public, a direct field write and
 * a setter call change the same value.
 */
package com.netease.nim.uikit.business.img;

public class OrderDetailData {
    public String orderId;
    public String gnflName;
    /**
     * This amount, payment and paidMoney are all text, so no sum or balance between them is
     * computed here; a caller needing numbers must parse them itself.
     */
    public String money;                  //解决费用
    public String payment;                //         剩余支付金额
    public String paidMoney;             //       已支付金额
    public String satisfactionName;
    public String orderNameProgress;     //      订单名字 进度
    public String drawing;                  //  图纸份数
    public String bussesName;              // 业务员名字
    /**
     * Date fields are unparsed strings and no format is enforced on them.
     */
    public String orderDates;
    public String yesimageDates;              // 效果图完成时间
    public String remitData;                  //汇款备注
    public String kf_acount;                 //汇款帐号
    public String moneyflag;
    public String imagepath;

    /**
     * Every getter and setter below only reads or writes the field of the same name, with no null
     * or format check.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGnflName() {
        return gnflName;
    }

    public void setGnflName(String gnflName) {
        this.gnflName = gnflName;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPaidMoney() {
        return paidMoney;
    }

    public void setPaidMoney(String paidMoney) {
        this.paidMoney = paidMoney;
    }

    public String getSatisfactionName() {
        return satisfactionName;
    }

    public void setSatisfactionName(String satisfactionName) {
        this.satisfactionName = satisfactionName;
    }

    public String getOrderNameProgress() {
        return orderNameProgress;
    }

    public void setOrderNameProgress(String orderNameProgress) {
        this.orderNameProgress = orderNameProgress;
    }

    public String getDrawing() {
        return drawing;
    }

    public void setDrawing(String drawing) {
        this.drawing = drawing;
    }

    public String getBussesName() {
        return bussesName;
    }

    public void setBussesName(String bussesName) {
        this.bussesName = bussesName;
    }

    public String getOrderDates() {
        return orderDates;
    }

    public void setOrderDates(String orderDates) {
        this.orderDates = orderDates;
    }

    public String getYesimageDates() {
        return yesimageDates;
    }

    public void setYesimageDates(String yesimageDates) {
        this.yesimageDates = yesimageDates;
    }

    public String getRemitData() {
        return remitData;
    }

    public void setRemitData(String remitData) {
        this.remitData = remitData;
    }

    public String getKf_acount() {
        return kf_acount;
    }

    public void setKf_acount(String kf_acount) {
        this.kf_acount = kf_acount;
    }

    public String getMoneyflag() {
        return moneyflag;
    }

    public void setMoneyflag(String moneyflag) {
        this.moneyflag = moneyflag;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
