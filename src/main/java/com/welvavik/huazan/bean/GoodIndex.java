/*
 * One goods card in home floors and recommendation lists: id, name, thumbnail, price text, type
 * tag and a new-goods badge flag.
 */
package com.welvavik.huazan.bean;

/**
 * 首页/推荐/猜你喜欢等商品列表里的一项（goods_list）
 */
public class GoodIndex {
    private String goods_id;
    private String goods_name;
    private String goods_thumb;
    private String shop_price;
    private String goods_type_tag;
    /**
     * Reads false when the key is missing.
     */
    private boolean is_show_new_goods_tag;

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_type_tag() {
        return goods_type_tag;
    }

    /**
     * The doubled "is" in the getter name comes from the JSON key is_show_new_goods_tag.
     */
    public boolean isIs_show_new_goods_tag() {
        return is_show_new_goods_tag;
    }
}
