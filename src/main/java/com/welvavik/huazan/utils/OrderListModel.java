/*
 * Maps the order_list reply into nested objects for Gson: the top level holds data, data holds
 * order_list, and each order holds its goods_list. Field names must match the JSON keys exactly
 * because Gson binds by field name. The nested classes are static so Gson can create them without
 * an outer instance. Absent keys leave object fields null and int fields 0.
 */
package com.welvavik.huazan.utils;

import java.util.List;

/**
 * 订单列表，user.php?act=order_list 的返回（Gson）
 */
public class OrderListModel {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<OrderListDTO> order_list;

        public List<OrderListDTO> getOrder_list() {
            return order_list;
        }

        public static class OrderListDTO {
            private String order_id;
            private String order_sn;
            /**
             * Numeric status code, paired with the server's display text in order_status_text.
             */
            private int order_status;
            private String order_status_text;
            private String order_amount;
            private List<GoodsListDTO> goods_list;

            public String getOrder_id() {
                return order_id;
            }

            public String getOrder_sn() {
                return order_sn;
            }

            public int getOrder_status() {
                return order_status;
            }

            public String getOrder_status_text() {
                return order_status_text;
            }

            public String getOrder_amount() {
                return order_amount;
            }

            public List<GoodsListDTO> getGoods_list() {
                return goods_list;
            }

            public static class GoodsListDTO {
                private String goods_thumb;
                private String goods_name;
                private String goods_price;
                private String goods_number;
                private int refund_btn_status;
                private String order_refund_id;
                /**
                 * The order id is repeated on each goods item, so an item can be handled without
                 * its parent order.
                 */
                private String order_id;
                private String rec_id;
                private String goods_type;

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getGoods_number() {
                    return goods_number;
                }

                public int getRefund_btn_status() {
                    return refund_btn_status;
                }

                public String getOrder_refund_id() {
                    return order_refund_id;
                }

                public String getOrder_id() {
                    return order_id;
                }

                public String getRec_id() {
                    return rec_id;
                }

                public String getGoods_type() {
                    return goods_type;
                }

                /**
                 * goods_type is the only field with a setter, so it is the one value callers can
                 * change after parsing.
                 */
                public void setGoods_type(String goods_type) {
                    this.goods_type = goods_type;
                }
            }
        }
    }
}
