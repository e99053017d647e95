/*
 * Holds one order row for the order lists: its converted status, id, order number, goods, the list
 * it appears in and the total amount, all fixed at construction.
 */
package com.welvavik.huazan.jd.percenter.myorder;

import java.util.List;

/**
 * 订单列表的一行：type 为转换后的订单状态（1待付款 2待收货 3待评价），
 * position 为所在列表（0全部 1待付款 2待收货 3待评价）
 */
public class myorder_adaData {
    private String type;
    private String order_id;
    private String order_sn;
    /**
     * Goods of the order, shown by myorder_adaptertwo; the same list object passed to the
     * constructor is stored.
     */
    private List<myorder_adaDatatwo> list;
    private String position;
    private String total;

    public myorder_adaData(String type, String order_id, String order_sn, List<myorder_adaDatatwo> list, String position, String total) {
        this.type = type;
        this.order_id = order_id;
        this.order_sn = order_sn;
        this.list = list;
        this.position = position;
        this.total = total;
    }

    public String getType() {
        return type;
    }

    public String getorder_id() {
        return order_id;
    }

    //订单编号
    public String getBhao() {
        return order_sn;
    }

    public List<myorder_adaDatatwo> getList() {
        return list;
    }

    public String getPosition() {
        return position;
    }

    //订单总金额
    public String getTotal_() {
        return total;
    }
}
