/*
 * Holds one region-list response for the address form. The data object has one list per region
 * level, and each list item pairs a region id with its display name.
 */
package com.welvavik.huazan.bean;

import java.util.List;

/**
 * 省市区列表，address.php act=get_ajax_region；每次只带所请求的那一级。
 */
public class AddAddressModel extends Base {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    /**
     * Only the list for the requested level is expected, so the other two may be null; check each
     * one before iterating.
     */
    public static class DataDTO {
        private List<ProvinceListDTO> province_list;
        private List<CityListDTO> city_list;
        private List<DistrictListDTO> district_list;

        public List<ProvinceListDTO> getProvince_list() {
            return province_list;
        }

        public List<CityListDTO> getCity_list() {
            return city_list;
        }

        public List<DistrictListDTO> getDistrict_list() {
            return district_list;
        }

        /**
         * The province, city and district item classes have the same two string fields, so code
         * that handles one level can treat the others alike.
         */
        public static class ProvinceListDTO {
            private String region_id;
            private String region_name;

            public String getRegion_id() {
                return region_id;
            }

            public String getRegion_name() {
                return region_name;
            }
        }

        public static class CityListDTO {
            private String region_id;
            private String region_name;

            public String getRegion_id() {
                return region_id;
            }

            public String getRegion_name() {
                return region_name;
            }
        }

        public static class DistrictListDTO {
            private String region_id;
            private String region_name;

            public String getRegion_id() {
                return region_id;
            }

            public String getRegion_name() {
                return region_name;
            }
        }
    }
}
