/*
 * Product data for the express fresh-flower page: basic goods fields plus spec groups, each a list
 * of selectable items with an id and a label.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 速活鲜花商品 express_life_flower/goods.php?act=index
 */
public class SHXHModel extends Base {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private GoodsDTO goods;

        public GoodsDTO getGoods() {
            return goods;
        }

        public static class GoodsDTO {
            private String goods_id;
            private String shop_price;
            private String goods_thumb;
            private String goods_name;
            /**
             * May be null or empty when the product has no specs; check before building the option
             * views.
             */
            private List<SpecificationSelDTO> specification_sel;

            public String getGoods_id() {
                return goods_id;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public List<SpecificationSelDTO> getSpecification_sel() {
                return specification_sel;
            }

            /**
             * One spec group; code picks one of its items by id and shows that item's label.
             */
            public static class SpecificationSelDTO {
                private List<ItemsDTO> items;

                public List<ItemsDTO> getItems() {
                    return items;
                }

                public static class ItemsDTO {
                    /**
                     * The option id, kept as a string; label is the text shown for it.
                     */
                    private String id;
                    private String label;

                    public String getId() {
                        return id;
                    }

                    public String getLabel() {
                        return label;
                    }
                }
            }
        }
    }
}
