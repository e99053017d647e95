/*
 * Holds one parsed JSON payload: a top-level object with a data block, a pHPSESSID string, a uid
 * and a new_user_discount_info block, plus any fields inherited from Base. The classes are laid
 * out for Gson, whose annotation is imported. Gson fills fields by reflection, matching each JSON
 * key to a field name, so the snake_case field names are what bind fields to keys. Data moves one
 * way: the parser builds the tree of static nested classes, and callers walk it through getters
 * from DataDTO down to banner entries and the two goods lists. No method computes anything, and
 * any key the payload omits stays null.
 */
package com.welvavik.huazan.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson's reflective adapter also walks superclasses, so any non-static, non-transient fields Base
 * declares are read from the same JSON object as the fields below.
 */
public class YSHHomeModel extends Base {

    /**
     * Null when the payload has no data key or sends data as JSON null, so callers must check it
     * before reaching the lists.
     */
    private DataDTO data;
    private String pHPSESSID;
    /**
     * Declared as String, so a numeric uid still parses: Gson turns the JSON number 1024 into the
     * text "1024".
     */
    private String uid;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Gson reads and writes fields directly, not accessors, so the capitalised getter name has no
     * effect on which JSON key is matched.
     */
    public String getPHPSESSID() {
        return pHPSESSID;
    }

    public void setPHPSESSID(String pHPSESSID) {
        this.pHPSESSID = pHPSESSID;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Declared after the accessors above. Field position in the source does not affect Gson's key
     * matching.
     */
    private NewUserDiscountInfoDTO new_user_discount_info;

    public NewUserDiscountInfoDTO getNew_user_discount_info() {
        return new_user_discount_info;
    }

    public void setNew_user_discount_info(NewUserDiscountInfoDTO new_user_discount_info) {
        this.new_user_discount_info = new_user_discount_info;
    }

    /**
     * Being static, it needs no enclosing YSHHomeModel instance to be created, so the parser can
     * build it on its own from the nested JSON object.
     */
    public static class NewUserDiscountInfoDTO{
        /**
         * Binds the JSON key status to statusX. For example, {"status":1} makes getStatusX()
         * return 1. Without the annotation, Gson would look for a key named statusX and leave the
         * field null.
         */
        @SerializedName("status")
        private Integer statusX;

        /**
         * Boxed, so it is null when status is absent. Assigning it to an int in that case throws
         * NullPointerException.
         */
        public Integer getStatusX() {
            return statusX;
        }

        public void setStatusX(Integer statusX) {
            this.statusX = statusX;
        }

        /**
         * Returned as the raw JSON text. Nothing here parses or checks it as a date.
         */
        public String getEffective_date() {
            return effective_date;
        }

        public void setEffective_date(String effective_date) {
            this.effective_date = effective_date;
        }

        private String effective_date;
    }

    /**
     * Groups the three parts under data: banner entries as a bare array, and the new and hot goods
     * each wrapped in their own object.
     */
    public static class DataDTO {
        /**
         * Gson fills a List field with an ArrayList in JSON array order, so banner position
         * follows the payload.
         */
        private List<BannerListDTO> banner_list;
        private NewGoodsListDTO new_goods_list;
        private HotGoodsListDTO hot_goods_list;

        /**
         * Returns the stored list itself, not a copy, so a caller that adds or removes entries
         * changes this model.
         */
        public List<BannerListDTO> getBanner_list() {
            return banner_list;
        }

        public void setBanner_list(List<BannerListDTO> banner_list) {
            this.banner_list = banner_list;
        }

        public NewGoodsListDTO getNew_goods_list() {
            return new_goods_list;
        }

        public void setNew_goods_list(NewGoodsListDTO new_goods_list) {
            this.new_goods_list = new_goods_list;
        }

        public HotGoodsListDTO getHot_goods_list() {
            return hot_goods_list;
        }

        public void setHot_goods_list(HotGoodsListDTO hot_goods_list) {
            this.hot_goods_list = hot_goods_list;
        }

        /**
         * One banner entry. Its three fields are all kept as strings, with no checks on their
         * values.
         */
        public static class BannerListDTO {
            private String img;
            private String type;
            /**
             * A numeric goods_id in the payload still parses, because Gson turns 57 into "57" for
             * a String field.
             */
            private String goods_id;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }
        }

        /**
         * The list sits inside an object, so the payload must have the shape "hot_goods_list":
         * {"goods_list": [...]}. A bare array under hot_goods_list makes Gson fail with
         * JsonSyntaxException (expected BEGIN_OBJECT but was BEGIN_ARRAY).
         */
        public static class HotGoodsListDTO {
            private List<GoodsListDTO> goods_list;

            public List<GoodsListDTO> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListDTO> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * Has the same fields as NewGoodsListDTO.GoodsListDTO but is a separate type, so an
             * item from one list cannot be passed where the other is expected. A field added to
             * one class must be added to the other, or the two lists stop reading the same keys.
             */
            public static class GoodsListDTO {
                /**
                 * Fields typed Object take whatever Gson's default Object adapter builds from the
                 * token: a string becomes String, a number becomes Double, an object becomes a map
                 * and an array becomes a List. For example, brand_id 7 arrives as Double 7.0, so
                 * casting it to Integer throws ClassCastException.
                 */
                private Object brand_id;
                private Object brand_logo;
                private Object brand_name;
                private Object brief;
                private Object category_name;
                private Object comment_rank;
                /**
                 * Accepts both 8 and 8.5, and also a numeric string such as "8.5". Non-numeric
                 * text fails the whole parse.
                 */
                private Double discount;
                private String goods_desc;
                private String goods_id;
                private String goods_img;
                private String goods_name;
                /**
                 * A separate key from sell_number below. One is String and the other Object, and
                 * nothing here ties them together.
                 */
                private String goods_sale_number;
                private String goods_sn;
                private String goods_thumb;
                /**
                 * Filled from key i. A whole number or a numeric string like "3" parses, but a
                 * fractional value such as 1.5 makes Gson throw JsonSyntaxException.
                 */
                private Integer i;
                private String id;
                private Object is_new;
                private String is_shipping;
                /**
                 * The _ori variants come from their own keys. No code here relates them to
                 * market_price or shop_price.
                 */
                private String market_price;
                private String market_price_ori;
                private String name;
                private String promote_end_date;
                private Object promote_end_date2;
                private String promote_price;
                /**
                 * Unlike the String prices, this field is Integer. A payload value of 19.9 cannot
                 * be read as an int, and the whole parse fails, not just this field.
                 */
                private Integer sale_price;
                private Object sell_number;
                private String seller_note;
                private String shop_price;
                private String shop_price_ori;
                private String short_name;
                private String short_style_name;
                private String thumb;
                private String type;
                private String url;

                /**
                 * The accessors follow a different order from the fields above. Gson ignores
                 * accessors, so the order is irrelevant to parsing.
                 */
                public String getPromote_price() {
                    return promote_price;
                }

                public void setPromote_price(String promote_price) {
                    this.promote_price = promote_price;
                }

                public Integer getI() {
                    return i;
                }

                public void setI(Integer i) {
                    this.i = i;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getGoods_sn() {
                    return goods_sn;
                }

                public void setGoods_sn(String goods_sn) {
                    this.goods_sn = goods_sn;
                }

                public String getShop_price_ori() {
                    return shop_price_ori;
                }

                public void setShop_price_ori(String shop_price_ori) {
                    this.shop_price_ori = shop_price_ori;
                }

                public String getMarket_price_ori() {
                    return market_price_ori;
                }

                public void setMarket_price_ori(String market_price_ori) {
                    this.market_price_ori = market_price_ori;
                }

                /**
                 * Because the type is Object, callers must test the runtime type with instanceof
                 * before using the value.
                 */
                public Object getComment_rank() {
                    return comment_rank;
                }

                public void setComment_rank(Object comment_rank) {
                    this.comment_rank = comment_rank;
                }

                public Object getSell_number() {
                    return sell_number;
                }

                public void setSell_number(Object sell_number) {
                    this.sell_number = sell_number;
                }

                public String getGoods_sale_number() {
                    return goods_sale_number;
                }

                public void setGoods_sale_number(String goods_sale_number) {
                    this.goods_sale_number = goods_sale_number;
                }

                public String getSeller_note() {
                    return seller_note;
                }

                public void setSeller_note(String seller_note) {
                    this.seller_note = seller_note;
                }

                public Object getIs_new() {
                    return is_new;
                }

                public void setIs_new(Object is_new) {
                    this.is_new = is_new;
                }

                public String getIs_shipping() {
                    return is_shipping;
                }

                public void setIs_shipping(String is_shipping) {
                    this.is_shipping = is_shipping;
                }

                public Object getBrief() {
                    return brief;
                }

                public void setBrief(Object brief) {
                    this.brief = brief;
                }

                public Object getBrand_name() {
                    return brand_name;
                }

                public void setBrand_name(Object brand_name) {
                    this.brand_name = brand_name;
                }

                public Object getBrand_id() {
                    return brand_id;
                }

                public void setBrand_id(Object brand_id) {
                    this.brand_id = brand_id;
                }

                public Object getBrand_logo() {
                    return brand_logo;
                }

                public void setBrand_logo(Object brand_logo) {
                    this.brand_logo = brand_logo;
                }

                public String getShort_name() {
                    return short_name;
                }

                public void setShort_name(String short_name) {
                    this.short_name = short_name;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public void setShop_price(String shop_price) {
                    this.shop_price = shop_price;
                }

                /**
                 * Null when sale_price is missing, and unboxing it then throws
                 * NullPointerException.
                 */
                public Integer getSale_price() {
                    return sale_price;
                }

                public void setSale_price(Integer sale_price) {
                    this.sale_price = sale_price;
                }

                /**
                 * Null when discount is missing. Unboxing it directly to a double throws in that
                 * case.
                 */
                public Double getDiscount() {
                    return discount;
                }

                public void setDiscount(Double discount) {
                    this.discount = discount;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public void setGoods_img(String goods_img) {
                    this.goods_img = goods_img;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getPromote_end_date() {
                    return promote_end_date;
                }

                public void setPromote_end_date(String promote_end_date) {
                    this.promote_end_date = promote_end_date;
                }

                /**
                 * Typed Object, unlike promote_end_date. The JSON number 123 becomes "123" in
                 * promote_end_date but Double 123.0 here.
                 */
                public Object getPromote_end_date2() {
                    return promote_end_date2;
                }

                public void setPromote_end_date2(Object promote_end_date2) {
                    this.promote_end_date2 = promote_end_date2;
                }

                public String getShort_style_name() {
                    return short_style_name;
                }

                public void setShort_style_name(String short_style_name) {
                    this.short_style_name = short_style_name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public void setGoods_thumb(String goods_thumb) {
                    this.goods_thumb = goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_desc() {
                    return goods_desc;
                }

                public void setGoods_desc(String goods_desc) {
                    this.goods_desc = goods_desc;
                }

                /**
                 * Any JSON type is accepted here. An array arrives as a List and an object as a
                 * map, not as text.
                 */
                public Object getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(Object category_name) {
                    this.category_name = category_name;
                }
            }
        }

        /**
         * Has the same wrapped shape as HotGoodsListDTO, so the payload needs "new_goods_list":
         * {"goods_list": [...]}.
         */
        public static class NewGoodsListDTO {
            private List<GoodsListDTO> goods_list;

            /**
             * Returns the live list. It is null, not empty, when goods_list is absent.
             */
            public List<GoodsListDTO> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListDTO> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * Outside code must write YSHHomeModel.DataDTO.NewGoodsListDTO.GoodsListDTO or import
             * it to tell it apart, because the simple name GoodsListDTO also names the class
             * inside HotGoodsListDTO.
             */
            public static class GoodsListDTO {
                /**
                 * Same Object handling as the hot list: numbers in these fields arrive as Double,
                 * not Integer or Long.
                 */
                private Object brand_id;
                private Object brand_logo;
                private Object brand_name;
                private Object brief;
                private Object category_name;
                private Object comment_rank;
                /**
                 * A numeric string is accepted, but an empty string "" is not a number and fails
                 * the parse.
                 */
                private Double discount;
                private String goods_desc;
                private String goods_id;
                private String goods_img;
                private String goods_name;
                private String goods_sale_number;
                private String goods_sn;
                private String goods_thumb;
                private Integer i;
                private String id;
                private Object is_new;
                private String is_shipping;
                private String market_price;
                private String market_price_ori;
                private String name;
                private String promote_end_date;
                private Object promote_end_date2;
                private String promote_price;
                /**
                 * Same Integer typing as the hot list. A decimal sale_price aborts parsing of the
                 * entire payload.
                 */
                private Integer sale_price;
                private Object sell_number;
                private String seller_note;
                private String shop_price;
                private String shop_price_ori;
                private String short_name;
                private String short_style_name;
                private String thumb;
                private String type;
                private String url;

                public String getPromote_price() {
                    return promote_price;
                }

                public void setPromote_price(String promote_price) {
                    this.promote_price = promote_price;
                }

                public Integer getI() {
                    return i;
                }

                public void setI(Integer i) {
                    this.i = i;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getGoods_sn() {
                    return goods_sn;
                }

                public void setGoods_sn(String goods_sn) {
                    this.goods_sn = goods_sn;
                }

                public String getShop_price_ori() {
                    return shop_price_ori;
                }

                public void setShop_price_ori(String shop_price_ori) {
                    this.shop_price_ori = shop_price_ori;
                }

                public String getMarket_price_ori() {
                    return market_price_ori;
                }

                public void setMarket_price_ori(String market_price_ori) {
                    this.market_price_ori = market_price_ori;
                }

                public Object getComment_rank() {
                    return comment_rank;
                }

                public void setComment_rank(Object comment_rank) {
                    this.comment_rank = comment_rank;
                }

                public Object getSell_number() {
                    return sell_number;
                }

                public void setSell_number(Object sell_number) {
                    this.sell_number = sell_number;
                }

                public String getGoods_sale_number() {
                    return goods_sale_number;
                }

                public void setGoods_sale_number(String goods_sale_number) {
                    this.goods_sale_number = goods_sale_number;
                }

                public String getSeller_note() {
                    return seller_note;
                }

                public void setSeller_note(String seller_note) {
                    this.seller_note = seller_note;
                }

                public Object getIs_new() {
                    return is_new;
                }

                public void setIs_new(Object is_new) {
                    this.is_new = is_new;
                }

                public String getIs_shipping() {
                    return is_shipping;
                }

                public void setIs_shipping(String is_shipping) {
                    this.is_shipping = is_shipping;
                }

                public Object getBrief() {
                    return brief;
                }

                public void setBrief(Object brief) {
                    this.brief = brief;
                }

                public Object getBrand_name() {
                    return brand_name;
                }

                public void setBrand_name(Object brand_name) {
                    this.brand_name = brand_name;
                }

                public Object getBrand_id() {
                    return brand_id;
                }

                public void setBrand_id(Object brand_id) {
                    this.brand_id = brand_id;
                }

                public Object getBrand_logo() {
                    return brand_logo;
                }

                public void setBrand_logo(Object brand_logo) {
                    this.brand_logo = brand_logo;
                }

                public String getShort_name() {
                    return short_name;
                }

                public void setShort_name(String short_name) {
                    this.short_name = short_name;
                }

                public String getMarket_price() {
                    return market_price;
                }

                public void setMarket_price(String market_price) {
                    this.market_price = market_price;
                }

                public String getShop_price() {
                    return shop_price;
                }

                public void setShop_price(String shop_price) {
                    this.shop_price = shop_price;
                }

                /**
                 * Check for null before unboxing, because an omitted sale_price leaves this null.
                 */
                public Integer getSale_price() {
                    return sale_price;
                }

                public void setSale_price(Integer sale_price) {
                    this.sale_price = sale_price;
                }

                public Double getDiscount() {
                    return discount;
                }

                public void setDiscount(Double discount) {
                    this.discount = discount;
                }

                public String getThumb() {
                    return thumb;
                }

                public void setThumb(String thumb) {
                    this.thumb = thumb;
                }

                public String getGoods_img() {
                    return goods_img;
                }

                public void setGoods_img(String goods_img) {
                    this.goods_img = goods_img;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getPromote_end_date() {
                    return promote_end_date;
                }

                public void setPromote_end_date(String promote_end_date) {
                    this.promote_end_date = promote_end_date;
                }

                /**
                 * May hold String, Double, a map, a List or null, depending on the JSON token
                 * sent.
                 */
                public Object getPromote_end_date2() {
                    return promote_end_date2;
                }

                public void setPromote_end_date2(Object promote_end_date2) {
                    this.promote_end_date2 = promote_end_date2;
                }

                public String getShort_style_name() {
                    return short_style_name;
                }

                public void setShort_style_name(String short_style_name) {
                    this.short_style_name = short_style_name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getGoods_id() {
                    return goods_id;
                }

                public void setGoods_id(String goods_id) {
                    this.goods_id = goods_id;
                }

                public String getGoods_thumb() {
                    return goods_thumb;
                }

                public void setGoods_thumb(String goods_thumb) {
                    this.goods_thumb = goods_thumb;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getGoods_desc() {
                    return goods_desc;
                }

                public void setGoods_desc(String goods_desc) {
                    this.goods_desc = goods_desc;
                }

                /**
                 * Inspect the runtime type before casting, because any JSON value type can be
                 * stored here.
                 */
                public Object getCategory_name() {
                    return category_name;
                }

                public void setCategory_name(Object category_name) {
                    this.category_name = category_name;
                }
            }
        }
    }
}
