/*
 * Order-confirmation settings read before an order is placed: default address, cart lines with
 * discounts, totals, usable coupons and customer-service numbers. The nesting follows the JSON, so
 * data.cart_info.discount_info holds the total discount and its two parts, the new-user discount
 * and the coupon discount. Money values stay strings throughout, so any sum or comparison has to
 * parse them first. Coupon entries are the only objects here that carry local state.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 下单配置，flow.php?act=get_order_config 的返回
 */
public class PayNewsModel {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Check addr_info for empty before using the other address fields.
         */
        private AddressDefaultInfoDTO address_default_info;
        private CartInfoDTO cart_info;
        private TotalDTO total;
        /**
         * Coupons usable for this order; the selection state lives on each entry's transient check
         * flag.
         */
        private List<BonusListDTO> bonus_list;
        /**
         * A list of single-field entries, one phone number each.
         */
        private List<CustomerServiceNoListDTO> customer_service_no_list;

        public AddressDefaultInfoDTO getAddress_default_info() {
            return address_default_info;
        }

        public CartInfoDTO getCart_info() {
            return cart_info;
        }

        public TotalDTO getTotal() {
            return total;
        }

        public List<BonusListDTO> getBonus_list() {
            return bonus_list;
        }

        public List<CustomerServiceNoListDTO> getCustomer_service_no_list() {
            return customer_service_no_list;
        }

        /**
         * 默认收货地址；addr_info 为空表示没有地址
         */
        public static class AddressDefaultInfoDTO {
            /**
             * Per the comment on this class, an empty value means no address, so read the
             * remaining fields only when it is non-empty.
             */
            private String addr_info;
            private String consignee;
            private String tel;
            private String address;
            private String buyer_name;
            private String buyer_tel;
            private String province;
            private String city;
            private String district;

            public String getAddr_info() {
                return addr_info;
            }

            public String getConsignee() {
                return consignee;
            }

            public String getTel() {
                return tel;
            }

            public String getAddress() {
                return address;
            }

            public String getBuyer_name() {
                return buyer_name;
            }

            public String getBuyer_tel() {
                return buyer_tel;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getDistrict() {
                return district;
            }
        }

        public static class CartInfoDTO {
            private DiscountInfoDTO discount_info;
            private List<CartGoodsListDTO> cart_goods_list;

            public DiscountInfoDTO getDiscount_info() {
                return discount_info;
            }

            public List<CartGoodsListDTO> getCart_goods_list() {
                return cart_goods_list;
            }

            public static class DiscountInfoDTO {
                /**
                 * Combined discount text; nothing here checks it against the two parts below.
                 */
                private String total_discount_price;
                private NewUserDiscountDTO new_user_discount;
                private BonusDiscountDTO bonus_discount;

                public String getTotal_discount_price() {
                    return total_discount_price;
                }

                public NewUserDiscountDTO getNew_user_discount() {
                    return new_user_discount;
                }

                public BonusDiscountDTO getBonus_discount() {
                    return bonus_discount;
                }

                /**
                 * Title and amount of the new-user discount, both strings.
                 */
                public static class NewUserDiscountDTO {
                    private String discount_title;
                    private String discount_price;

                    public String getDiscount_title() {
                        return discount_title;
                    }

                    public String getDiscount_price() {
                        return discount_price;
                    }
                }

                /**
                 * The coupon applied to this order; it carries the same bonus_sn field as the
                 * entries in bonus_list.
                 */
                public static class BonusDiscountDTO {
                    private String bonus_title;
                    private String bonus_price;
                    private String bonus_type_name;
                    private String bonus_sn;

                    public String getBonus_title() {
                        return bonus_title;
                    }

                    public String getBonus_price() {
                        return bonus_price;
                    }

                    public String getBonus_type_name() {
                        return bonus_type_name;
                    }

                    public String getBonus_sn() {
                        return bonus_sn;
                    }
                }
            }

            /**
             * rec_id, price and quantity are all strings; parse the quantity before multiplying it
             * by the price.
             */
            public static class CartGoodsListDTO {
                private String rec_id;
                private String goods_thumb;
                private String goods_name;
                private String goods_attr;
                private String goods_price;
                private String goods_number;

                public String getRec_id() {
                    return rec_id;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_attr() {
                    return goods_attr;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public String getGoods_number() {
                    return goods_number;
                }
            }
        }

        /**
         * Order amount, shipping fee and a time-service fee, each as text.
         */
        public static class TotalDTO {
            private String amount;
            private String shipping_fee;
            /**
             * The doubled "fee" follows the JSON key; keep it when renaming the field, or it will
             * no longer match.
             */
            private String distinct_time_service_fee_fee;

            public String getAmount() {
                return amount;
            }

            public String getShipping_fee() {
                return shipping_fee;
            }

            public String getDistinct_time_service_fee_fee() {
                return distinct_time_service_fee_fee;
            }
        }

        /**
         * 可用优惠券；check 为本地选中状态
         */
        public static class BonusListDTO {
            private String bonus_sn;
            private String type_name;
            private String type_category_name;
            private String type_money;
            private String use_time_deadline;
            private String bonus_use_status;
            /**
             * transient keeps this out of the JSON mapping, so parsed entries start with it false.
             */
            private transient boolean check;

            /**
             * No-argument constructor used when the JSON parser creates the object.
             */
            public BonusListDTO() {
            }

            /**
             * Builds an entry in code; type_category_name and use_time_deadline stay null, so
             * display code must handle null there.
             */
            public BonusListDTO(String bonus_sn, String type_name, String type_money, String bonus_use_status, boolean check) {
                this.bonus_sn = bonus_sn;
                this.type_name = type_name;
                this.type_money = type_money;
                this.bonus_use_status = bonus_use_status;
                this.check = check;
            }

            public String getBonus_sn() {
                return bonus_sn;
            }

            public String getType_name() {
                return type_name;
            }

            public String getType_category_name() {
                return type_category_name;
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

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        public static class CustomerServiceNoListDTO {
            /**
             * A single number kept as text.
             */
            private String no;

            public String getNo() {
                return no;
            }
        }
    }
}
