/*
 * Holds the saved shipping addresses returned by the address list request. The data wraps one
 * list, and each entry carries the ids and texts needed both to show an address and to refill the
 * edit form.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 收货地址列表，address.php?act=list
 */
public class AddressListModel extends Base {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * May be null or empty when the user has no saved addresses; check before iterating.
         */
        private List<AddressListDTO> address_list;

        public List<AddressListDTO> getAddress_list() {
            return address_list;
        }

        /**
         * 一条地址；编辑时整条以 JSON 传给 AddAddressActivity。province/city/district 是地区 id，
         * addr_info 是地区名加详细地址。
         */
        public static class AddressListDTO {
            /**
             * Identifies the entry and is kept as a string like every other id in these models.
             */
            private String address_id;
            private String consignee;
            private String tel;
            private String address;
            private String addr_info;
            private String buyer_name;
            private String buyer_tel;
            /**
             * Region ids stored as strings, the same form as region_id in AddAddressModel's lists.
             */
            private String province;
            private String city;
            private String district;
            /**
             * This is the only flag in the entry held as a boolean, so the JSON value must parse
             * as true or false rather than "1" or "0".
             */
            private boolean is_default;

            public String getAddress_id() {
                return address_id;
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

            public String getAddr_info() {
                return addr_info;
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

            public boolean getIs_default() {
                return is_default;
            }
        }
    }
}
