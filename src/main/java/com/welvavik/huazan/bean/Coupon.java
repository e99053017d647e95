/*
 * One coupon on the my-coupons list. Every server value is a string, and one local flag tracks the
 * selection in the coupon dialog.
 */
package com.welvavik.huazan.bean;

/**
 * 一张优惠券，user.php?act=bonus 的 bonus_list 一项
 */
public class Coupon {
    private String type_name;
    private String type_category_name;
    private String bonus_sn;
    /**
     * Face value as text; parse it before doing any arithmetic.
     */
    private String type_money;
    private String use_time_deadline;
    /**
     * 可用(1/0)
     */
    private String bonus_use_status;
    /**
     * 选券弹窗里是否选中，只在本地
     */
    private transient boolean check;

    public String getType_name() {
        return type_name;
    }

    public String getType_category_name() {
        return type_category_name;
    }

    public String getBonus_sn() {
        return bonus_sn;
    }

    public String getType_money() {
        return type_money;
    }

    public String getUse_time_deadline() {
        return use_time_deadline;
    }

    public String getBonus_use_status() {
        return bonus_use_status;
    }

    /**
     * Reads false on a freshly parsed coupon, because transient keeps the flag out of the JSON
     * mapping.
     */
    public boolean isCheck() {
        return check;
    }

    /**
     * Changes only this coupon; nothing here clears the flag on other coupons.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }
}
