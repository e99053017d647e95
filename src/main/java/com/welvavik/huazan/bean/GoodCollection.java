/*
 * Response shape shared by the favourites and browsing-history requests: one goods list whose
 * items carry id, name, thumbnail, price text and type tag.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 商品列表：我的收藏 (user.php?act=collection_list) 和浏览足迹 (act=footmark_list)
 */
public class GoodCollection {
    private List<Collect> goods_list;

    public List<Collect> getGoods_list() {
        return goods_list;
    }

    /**
     * Price stays the string that was sent, and goods_type_tag goes along with goods_id wherever a
     * product is identified.
     */
    public static class Collect {
        private String goods_id;
        private String goods_name;
        private String goods_thumb;
        private String shop_price;
        private String goods_type_tag;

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
    }
}
