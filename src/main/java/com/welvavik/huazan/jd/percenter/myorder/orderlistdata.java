/*
 * Holds one order's formatted placement time and order number for orderlistadapter, both set once
 * in the constructor.
 */
package com.welvavik.huazan.jd.percenter.myorder;

/**
 * 一条订单：下单时间和订单号
 */
public class orderlistdata {
    String time;
    String ordernumber;

    public orderlistdata(String time, String ordernumber) {
        this.time = time;
        this.ordernumber = ordernumber;
    }

    public String getTime() {
        return time;
    }

    public String getOrdernumber() {
        return ordernumber;
    }
}
