/*
 * One cart line: record id, product id, texts, price and quantity as strings, the chosen
 * attributes and a festival flag. MyOrderBean reuses this type for the goods of an order, so
 * changes here affect both places.
 */
package com.welvavik.huazan.bean;

/**
 * 购物车商品，flow.php?act=cart 的 cart_goods_list 一项
 */
public class ShopCartGood {
    /**
     * rec_id names the cart row and is a separate field from goods_id.
     */
    private String rec_id;
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String goods_price;
    /**
     * Quantity and minimum quantity are strings; parse both before comparing, because as strings
     * "10" sorts before "9".
     */
    private String goods_number;
    private String min_number;
    /**
     * goods_attr holds display text and goods_attr_id the matching ids, both as single strings.
     */
    private String goods_attr;
    private String goods_attr_id;
    /**
     * A flag sent as a string, so compare it by string value.
     */
    private String is_festival;
    private String goods_type_tag;

    public String getRec_id() {
        return rec_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getGoods_number() {
        return goods_number;
    }

    public String getMin_number() {
        return min_number;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public String getIs_festival() {
        return is_festival;
    }

    public String getGoods_type_tag() {
        return goods_type_tag;
    }
}
