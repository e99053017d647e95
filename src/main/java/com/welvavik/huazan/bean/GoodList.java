/*
 * Same fields as GoodIndex, but each one has a setter, so a parser or the calling code can fill
 * the item field by field.
 */
package com.welvavik.huazan.bean;

/**
 * 商品列表项（fastjson 解析 goods_list / flower_list / cake_list）
 */
public class GoodList {
    /**
     * Ids stay strings; compare them with equals, not by parsing them as numbers.
     */
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String goods_type_tag;
    /**
     * Price is stored exactly as given, and nothing here checks that it is numeric.
     */
    private String shop_price;
    /**
     * A primitive boolean, so a missing key leaves it false.
     */
    private boolean is_show_new_goods_tag;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getGoods_type_tag() {
        return goods_type_tag;
    }

    public void setGoods_type_tag(String goods_type_tag) {
        this.goods_type_tag = goods_type_tag;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public boolean isIs_show_new_goods_tag() {
        return is_show_new_goods_tag;
    }

    /**
     * The setter name mirrors the getter's doubled "is" and follows the JSON key.
     */
    public void setIs_show_new_goods_tag(boolean is_show_new_goods_tag) {
        this.is_show_new_goods_tag = is_show_new_goods_tag;
    }
}
