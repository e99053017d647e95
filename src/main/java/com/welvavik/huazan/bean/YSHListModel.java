/*
 * Read-only mapping of the goods list response: data wraps goods_list, and each row carries an id,
 * thumbnail, name, price and sales count as strings with getters only. Unlike YSHDetailsModel, it
 * does not extend Base.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 永生花商品列表 immortal_flower/category.php?act=goods_list
 */
public class YSHListModel {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<GoodsListDTO> goods_list;

        public List<GoodsListDTO> getGoods_list() {
            return goods_list;
        }

        public static class GoodsListDTO {
            private String goods_id;
            private String goods_thumb;
            private String goods_name;
            private String shop_price;
            /**
             * The sale number stays a string, like the price, so no parsing happens here.
             */
            private String goods_sale_number;

            public String getGoods_id() {
                return goods_id;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getGoods_sale_number() {
                return goods_sale_number;
            }
        }
    }
}
