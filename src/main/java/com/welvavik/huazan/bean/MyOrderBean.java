/*
 * Holds a parsed order list in which each entry carries an order's id, number, status code with
 * its display text, amount and goods. Every field is a string or a list, read only through
 * getters.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 订单列表，user.php?act=order_list 的 data
 */
public class MyOrderBean {

    private List<OrderListBean> order_list;

    public List<OrderListBean> getOrder_list() {
        return order_list;
    }

    public static class OrderListBean {
        private String order_id;
        private String order_sn;
        private String order_status;
        private String order_status_text;
        private String order_amount;
        /**
         * Each order's goods reuse the ShopCartGood type rather than a type of their own.
         */
        private List<ShopCartGood> goods_list;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_status_text() {
            return order_status_text;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public List<ShopCartGood> getGoods_list() {
            return goods_list;
        }
    }
}
