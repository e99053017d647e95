/*
 * Holds one product line of an order with every value as a string, set once in the constructor and
 * read through getters. myorder_adaptertwo shows the thumbnail, name, attributes, price, and the
 * quantity prefixed with "x".
 */
package com.welvavik.huazan.jd.percenter.myorder;

/**
 * 订单里的一件商品
 */
public class myorder_adaDatatwo {
    private String goods_id;
    private String goods_number;
    private String goods_thumb;
    private String goods_name;
    private String goods_price;
    private String goods_attr;

    public myorder_adaDatatwo(String goods_id, String goods_number, String goods_thumb, String goods_name, String goods_price, String goods_attr) {
        this.goods_id = goods_id;
        this.goods_number = goods_number;
        this.goods_thumb = goods_thumb;
        this.goods_name = goods_name;
        this.goods_price = goods_price;
        this.goods_attr = goods_attr;
    }

    /**
     * Raw count string, such as "2", which myorder_adaptertwo renders as "x2".
     */
    public String getGoods_number() {
        return goods_number;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_attr() {
        return goods_attr;
    }
}
