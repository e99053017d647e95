/*
 * Coupon page payload: three totals plus the coupons for the requested status.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 我的优惠券，user.php?act=bonus&status=1|2|3：三种状态的张数和所请求状态的券。
 */
public class CouponsBean {
    /**
     * All three totals arrive with every request, whichever status was asked for.
     */
    private int count1;
    private int count2;
    private int count3;
    private List<Coupon> bonus_list;

    public int getCount1() {
        return count1;
    }

    public int getCount2() {
        return count2;
    }

    public int getCount3() {
        return count3;
    }

    public List<Coupon> getBonus_list() {
        return bonus_list;
    }
}
