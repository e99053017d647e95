/*
 * Holds one recommended goods entry from the cart response: id, name, thumbnail, shop price and
 * type tag. All five are strings exposed through getters only, and nothing in the class assigns
 * them.
 */
package com.welvavik.huazan.bean;

/**
 * 购物车推荐商品，flow.php?act=cart 的 cart_recomend_goods_list 一项
 */
public class ShopCartRecommond {
    private String id;
    private String name;
    private String thumb;
    private String shop_price;
    private String goods_type_tag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getThumb() {
        return thumb;
    }

    public String getShop_price() {
        return shop_price;
    }

    public String getGoods_type_tag() {
        return goods_type_tag;
    }
}
