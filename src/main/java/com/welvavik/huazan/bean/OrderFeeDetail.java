/*
 * Data holder for an order's fee breakdown: totals, discount and bonus lines, delivery and on-time
 * charges, and delivery text. All values are strings. The getters for the price fields return "0"
 * and the getters for the two titles return "" when the stored value is null or empty. The display
 * code therefore never gets null from those getters, while delivery_tip and delivery_msg are
 * returned unchanged.
 */
package com.welvavik.huazan.bean;

import android.text.TextUtils;

public class OrderFeeDetail {
    /**
     * total_price :
     * total_discount_price :
     * total_final_price :
     * discount_title :
     * bonus_title :
     * discount_price : 0.00
     * bonus_price : 0
     * send_price : 0
     * ontime_price : 0
     * delivery_tip :
     * delivery_msg :
     */

    private String total_price;
    private String total_discount_price;
    private String total_final_price;
    private String discount_title;
    private String bonus_title;
    private String discount_price;
    private String bonus_price;
    private String send_price;
    private String ontime_price;
    private String delivery_tip;
    private String delivery_msg;

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so an unset total gives "0"
     * while "12.50" is returned as is.
     */
    public String getTotal_price() {
        return TextUtils.isEmpty(total_price) ? "0" : total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_discount_price() {
        return TextUtils.isEmpty(total_discount_price) ? "0" : total_discount_price;
    }

    public void setTotal_discount_price(String total_discount_price) {
        this.total_discount_price = total_discount_price;
    }

    public String getTotal_final_price() {
        return TextUtils.isEmpty(total_final_price) ? "0" : total_final_price;
    }

    public void setTotal_final_price(String total_final_price) {
        this.total_final_price = total_final_price;
    }

    /**
     * Titles fall back to an empty string rather than "0", so an absent discount shows no label.
     */
    public String getDiscount_title() {
        return TextUtils.isEmpty(discount_title) ? "" : discount_title;
    }

    public void setDiscount_title(String discount_title) {
        this.discount_title = discount_title;
    }

    public String getDiscount_price() {
        return TextUtils.isEmpty(discount_price) ? "0" : discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getBonus_title() {
        return TextUtils.isEmpty(bonus_title) ? "" : bonus_title;
    }

    public void setBonus_title(String bonus_title) {
        this.bonus_title = bonus_title;
    }

    public String getBonus_price() {
        return TextUtils.isEmpty(bonus_price) ? "0" : bonus_price;
    }

    public void setBonus_price(String bonus_price) {
        this.bonus_price = bonus_price;
    }

    /**
     * Delivery fee, defaulting to "0" when absent, like the other price getters.
     */
    public String getSend_price() {
        return TextUtils.isEmpty(send_price) ? "0" : send_price;
    }

    public void setSend_price(String send_price) {
        this.send_price = send_price;
    }

    public String getOntime_price() {
        return TextUtils.isEmpty(ontime_price) ? "0" : ontime_price;
    }

    public void setOntime_price(String ontime_price) {
        this.ontime_price = ontime_price;
    }

    /**
     * No default here, unlike the price fields, so this can return null and callers need to check
     * it.
     */
    public String getDelivery_tip() {
        return delivery_tip;
    }

    public void setDelivery_tip(String delivery_tip) {
        this.delivery_tip = delivery_tip;
    }

    public String getDelivery_msg() {
        return delivery_msg;
    }

    public void setDelivery_msg(String delivery_msg) {
        this.delivery_msg = delivery_msg;
    }
}
