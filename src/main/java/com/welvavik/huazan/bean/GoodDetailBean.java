/*
 * Wraps the combination-recommendation groups on product detail; each group holds a goods list and
 * a local flag.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 商品详情的组合推荐，goods.php?act=index 的 data.group_list。
 */
public class GoodDetailBean {

    /**
     * 一组组合：goods_list 第一个是当前商品，其余是搭配商品
     */
    public static class Group {
        /**
         * Index 0 is the current product, so the matching items start at index 1; a list of size 1
         * has no matching items.
         */
        private List<Recommend> goods_list;
        // 本地状态：点了“换一组”的那一组
        private transient boolean check;

        public List<Recommend> getGoods_list() {
            return goods_list;
        }

        /**
         * transient keeps the flag out of the JSON mapping, so every freshly parsed group starts
         * unchecked.
         */
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * The keys here are id, name and thumb, not the goods_id, goods_name and goods_thumb used
         * by the other goods models.
         */
        public static class Recommend {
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
    }
}
