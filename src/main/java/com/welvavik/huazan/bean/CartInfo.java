/*
 * Data holder for a shopping cart: the goods in the cart, a recommended goods list with its title,
 * the item count, and the cart and final totals. Totals and counts are kept as strings, exactly as
 * received, with no parsing. DiscountInfo holds the total discount and two discount entries of the
 * same NewDiscountInfo type. One entry fills the discount_* fields and the other fills the bonus_*
 * fields, as the sample field comments show. Unlike OrderFeeDetail, these getters return stored
 * values unchanged, so absent fields come back as null.
 */
package com.welvavik.huazan.bean;

import java.util.List;

public class CartInfo {
    /**
     * Goods currently in the cart; null if the data had no such list.
     */
    private List<ShopCartGood> cart_goods_list;
    /**
     * Recommended goods shown with the cart, under the heading in cart_recomend_goods_title.
     */
    private List<ShopCartRecommond> cart_recomend_goods_list;
    /**
     * Item count kept as text; callers must parse it themselves to do arithmetic.
     */
    private String cart_goods_num;
    private String cart_recomend_goods_title;
    /**
     * Total before discounts, while total_final_price holds the amount after the discounts in
     * discount_info; both are kept as text.
     */
    private String total_cart_price;
    private String total_final_price;
    private DiscountInfo discount_info;

    public List<ShopCartGood> getCart_goods_list() {
        return cart_goods_list;
    }

    public void setCart_goods_list(List<ShopCartGood> cart_goods_list) {
        this.cart_goods_list = cart_goods_list;
    }

    public List<ShopCartRecommond> getCart_recomend_goods_list() {
        return cart_recomend_goods_list;
    }

    public void setCart_recomend_goods_list(List<ShopCartRecommond> cart_recomend_goods_list) {
        this.cart_recomend_goods_list = cart_recomend_goods_list;
    }

    public String getCart_goods_num() {
        return cart_goods_num;
    }

    public void setCart_goods_num(String cart_goods_num) {
        this.cart_goods_num = cart_goods_num;
    }

    public String getCart_recomend_goods_title() {
        return cart_recomend_goods_title;
    }

    public void setCart_recomend_goods_title(String cart_recomend_goods_title) {
        this.cart_recomend_goods_title = cart_recomend_goods_title;
    }

    public String getTotal_cart_price() {
        return total_cart_price;
    }

    public void setTotal_cart_price(String total_cart_price) {
        this.total_cart_price = total_cart_price;
    }

    public String getTotal_final_price() {
        return total_final_price;
    }

    public void setTotal_final_price(String total_final_price) {
        this.total_final_price = total_final_price;
    }

    public DiscountInfo getDiscount_info() {
        return discount_info;
    }

    public void setDiscount_info(DiscountInfo discount_info) {
        this.discount_info = discount_info;
    }

    /**
     * Groups the discount total with two entries that share one class: new_user_discount uses
     * discount_title and discount_price, and bonus_discount uses the bonus_* fields.
     */
    public static class DiscountInfo {
        /**
         * total_discount_price : 0.00
         * new_user_discount : {"discount_title":"","discount_price":""}
         * bonus_discount : {"bonus_title":"","bonus_price":"","bonus_type_name":"","bonus_sn":""}
         */
        String total_discount_price;
        /**
         * New-user discount; only its discount_title and discount_price are meant to be filled.
         */
        NewDiscountInfo new_user_discount;
        /**
         * Bonus entry; only bonus_title, bonus_price, bonus_type_name and bonus_sn are meant to be
         * filled.
         */
        NewDiscountInfo bonus_discount;

        public NewDiscountInfo getNew_user_discount() {
            return new_user_discount;
        }

        public void setNew_user_discount(NewDiscountInfo new_user_discount) {
            this.new_user_discount = new_user_discount;
        }

        public NewDiscountInfo getBonus_discount() {
            return bonus_discount;
        }

        public void setBonus_discount(NewDiscountInfo bonus_discount) {
            this.bonus_discount = bonus_discount;
        }

        public String getTotal_discount_price() {
            return total_discount_price;
        }

        public void setTotal_discount_price(String total_discount_price) {
            this.total_discount_price = total_discount_price;
        }

        /**
         * One class covers both kinds of discount entry, so on any instance the fields of the
         * other kind are normally left null.
         */
        public static class NewDiscountInfo {
            /**
             * bonus_title :
             * bonus_price :
             * bonus_type_name :
             * bonus_sn:
             */
            String discount_title;
            String discount_price;
            String bonus_title;
            String bonus_price;
            String bonus_type_name;
            String bonus_sn;

            public String getDiscount_title() {
                return discount_title;
            }

            public void setDiscount_title(String discount_title) {
                this.discount_title = discount_title;
            }

            public String getDiscount_price() {
                return discount_price;
            }

            public void setDiscount_price(String discount_price) {
                this.discount_price = discount_price;
            }

            public String getBonus_title() {
                return bonus_title;
            }

            public void setBonus_title(String bonus_title) {
                this.bonus_title = bonus_title;
            }

            public String getBonus_price() {
                return bonus_price;
            }

            public void setBonus_price(String bonus_price) {
                this.bonus_price = bonus_price;
            }

            public String getBonus_type_name() {
                return bonus_type_name;
            }

            public void setBonus_type_name(String bonus_type_name) {
                this.bonus_type_name = bonus_type_name;
            }

            public String getBonus_sn() {
                return bonus_sn;
            }

            public void setBonus_sn(String bonus_sn) {
                this.bonus_sn = bonus_sn;
            }
        }
    }
}
