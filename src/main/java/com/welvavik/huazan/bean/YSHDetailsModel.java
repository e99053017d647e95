/*
 * Read-only mapping of the goods details response: data holds goods, and goods holds the name,
 * price, meaning text, description, thumbnail, a gallery of images and a list of related goods.
 * Every field is private and has only a getter, so the values are filled from outside the class
 * and this code never changes them.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 永生花商品详情 immortal_flower/goods.php?act=index（properties 由页面直接读原始 JSON）
 */
public class YSHDetailsModel extends Base {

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
            private String goods_name;
            /**
             * The price is kept as the raw string, so any number formatting is left to the caller.
             */
            private String shop_price;
            private String flower_mean;
            private String goods_desc;
            private String goods_thumb;
            /**
             * Each gallery entry wraps a single img_url string.
             */
            private List<GalleryDTO> gallery;
            /**
             * Related goods carry the same five fields as a YSHListModel row, but as a separate
             * nested type.
             */
            private List<GoodsLikeListDTO> goods_like_list;

            public String getGoods_name() {
                return goods_name;
            }

            public String getShop_price() {
                return shop_price;
            }

            public String getFlower_mean() {
                return flower_mean;
            }

            public String getGoods_desc() {
                return goods_desc;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public List<GalleryDTO> getGallery() {
                return gallery;
            }

            public List<GoodsLikeListDTO> getGoods_like_list() {
                return goods_like_list;
            }

            public static class GalleryDTO {
                private String img_url;

                public String getImg_url() {
                    return img_url;
                }
            }

            public static class GoodsLikeListDTO {
                private String goods_id;
                private String goods_thumb;
                private String goods_name;
                private String shop_price;
                /**
                 * The sales count is also a string and is passed on as received.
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
}
