/*
 * Holds one row of the non-deliverable list: product image url, product name and delivery status
 * text, all fixed at construction.
 */
package com.welvavik.huazan.jd.mycar.orderpay;

/**
 * 不能配送列表的一项：商品图、商品名、配送状态（含“可以”为可配送）
 */
public class cantpsadadata {
    String url, name, psts;

    public cantpsadadata(String url, String name, String psts) {
        this.url = url;
        this.name = name;
        this.psts = psts;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getPsts() {
        return psts;
    }
}
